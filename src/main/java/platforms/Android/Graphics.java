package platforms.Android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Drawing onto an android {@link Canvas} in the game's logical pixels (480 x 800): the caller
 * (the game view) scales the canvas to the screen before it wraps it. Colours are 0xRRGGBB; the
 * alpha byte is ignored, so every colour is opaque. {@link #setClip} replaces the clip, it does
 * not narrow it.
 */
public final class Graphics {

    /** Decoded placeholder images by resource path; a path without an image maps to null. */
    private static final HashMap<String, Bitmap> IMAGES = new HashMap<>();

    private final Canvas canvas;
    private final Paint paint = new Paint();
    /** Canvas save count before the current clip, to go back to when the clip is replaced. */
    private final int baseSave;
    private final Rect source = new Rect();
    private final Rect target = new Rect();

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        this.baseSave = canvas.save();
        paint.setAntiAlias(true);
        paint.setColor(0xFF000000);
    }

    /** Sets the colour of the following fills and texts (0xRRGGBB; the alpha byte is ignored). */
    public void setColor(int rgb) {
        paint.setColor(0xFF000000 | rgb);
    }

    /** Replaces the clip with the given rectangle. */
    public void setClip(int x, int y, int width, int height) {
        canvas.restoreToCount(baseSave);
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
    }

    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /** Fills the ellipse inside the given rectangle. */
    public void fillOval(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawOval(x, y, x + width, y + height, paint);
    }

    /**
     * Draws text with its left end at x and its baseline at y, at the given size in pixels; text
     * wider than maxWidth (when maxWidth > 0) is shrunk to fit.
     */
    public void drawString(String text, int x, int y, int size, int maxWidth) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        if (maxWidth > 0) {
            float width = paint.measureText(text);
            if (width > maxWidth) {
                paint.setTextSize(Math.max(1f, size * maxWidth / width));
            }
        }
        canvas.drawText(text, x, y, paint);
    }

    /** Width in pixels of text at the given size. */
    public int textWidth(String text, int size) {
        paint.setTextSize(size);
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * Draws the placeholder image at resource path (on the class path, e.g. "/images/sprite_15.png")
     * stretched over the given rectangle. Returns false, drawing nothing, when no such image exists.
     */
    public boolean drawImage(String path, int x, int y, int width, int height) {
        Bitmap image = image(path);
        if (image == null) {
            return false;
        }
        source.set(0, 0, image.getWidth(), image.getHeight());
        target.set(x, y, x + width, y + height);
        canvas.drawBitmap(image, source, target, null);
        return true;
    }

    private static Bitmap image(String path) {
        synchronized (IMAGES) {
            if (IMAGES.containsKey(path)) {
                return IMAGES.get(path);
            }
            Bitmap image = null;
            try (InputStream in = Graphics.class.getResourceAsStream(path)) {
                if (in != null) {
                    image = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                image = null;
            }
            IMAGES.put(path, image);
            return image;
        }
    }
}
