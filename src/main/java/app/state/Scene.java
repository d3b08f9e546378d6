package app.state;

import platforms.Android.Graphics;

/**
 * A scene's backdrop, which the sprite engine keeps in slot 0, ticks with the sprites and paints
 * under them ({@code scene.layer().paint(g)}). The backdrop covers the scene's size in the scene's
 * background colour, both as the scene's loader set them ({@link app.state.Graphics}); placeholder
 * art: the image {@code /images/scene_<id>.png} on the class path, when there is one, is drawn
 * instead of the colour. The backdrop follows the view ({@link #onScroll}) and may drift by
 * itself.
 */
public class Scene implements Tickable {

    private final int id;
    private final Layer layer = new Layer();
    private boolean disposed;
    /** Drift not yet applied to the scroll, in thousandths of a world unit. */
    private long driftRemX;
    private long driftRemY;

    /** The scene with the given id (the scene number, 0..25). */
    public Scene(int id) {
        this.id = id;
    }

    /** The backdrop layer. */
    public Layer layer() {
        return layer;
    }

    /** The view moved; the backdrop takes the new offset (world units). */
    public void onScroll(int x, int y) {
        layer.scrollX = x;
        layer.scrollY = y;
    }

    /** A live scene's backdrop covers the whole scene; a disposed scene draws nothing. */
    public boolean isOpaque() {
        return !disposed;
    }

    /** Ends the scene: its backdrop is no longer drawn and no longer moves. */
    public void dispose() {
        disposed = true;
        layer.driftX = 0;
        layer.driftY = 0;
    }

    /** Moves the backdrop by its drift over dt ms. */
    @Override
    public void update(long dt) {
        if (disposed || (layer.driftX == 0 && layer.driftY == 0)) {
            return;
        }
        long moveX = layer.driftX * dt + driftRemX;
        long moveY = layer.driftY * dt + driftRemY;
        layer.scrollX += (int) (moveX / 1000);
        layer.scrollY += (int) (moveY / 1000);
        driftRemX = moveX % 1000;
        driftRemY = moveY % 1000;
    }

    /** The backdrop: a placeholder image or the background colour over the scene's size. */
    public final class Layer {
        int scrollX;
        int scrollY;
        /** Drift in world units per second (0 = still). */
        public int driftX;
        public int driftY;

        /** Draws the backdrop in logical pixels, shifted against the scroll offset. */
        public void paint(Graphics g) {
            if (disposed) {
                return;
            }
            int x = -Math.floorDiv(scrollX, Bounds.UNIT);
            int y = -Math.floorDiv(scrollY, Bounds.UNIT);
            int width = app.state.Graphics.width;
            int height = app.state.Graphics.height;
            if (!g.drawImage("/images/scene_" + id + ".png", x, y, width, height)) {
                g.setColor(app.state.Graphics.color);
                g.fillRect(x, y, width, height);
            }
        }
    }
}
