package app.state;

/**
 * The size and background colour of the scene being built, as the scene loaders set them before
 * they build its sprites ({@code Graphics.resize(600, 1000); Graphics.setColor(0xFF808080)} in
 * ActionDispatcher.renderPanel). The scene's backdrop ({@link Scene.Layer}) covers this size in this
 * colour, and the game screen reads them (the size is the world the view may scroll over, the
 * colour the background it passes to the sprite engine's paint). Not the drawing class: that is
 * platforms.Android.Graphics.
 */
public final class Graphics {

    /** Scene width and height in logical pixels (480 x 800 until a loader sets them). */
    public static int width = 480;
    public static int height = 800;
    /** Background colour, 0xRRGGBB (the alpha byte is ignored when drawn). */
    public static int color = 0x000000;

    private Graphics() {
    }

    /** Sets the scene size in logical pixels. */
    public static void resize(int w, int h) {
        width = w;
        height = h;
    }

    /** Sets the background colour. */
    public static void setColor(int rgb) {
        color = rgb;
    }
}
