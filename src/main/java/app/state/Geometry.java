/*
 * Gives several names to the same reads: the spawn origin's x and y, and a sprite's x, y, width
 * and height. Each method passes the engine, and the id where there is one, straight to the
 * matching TimeMath method and returns its result unchanged.
 */
package app.state;

import app.schedule.SpriteEngine;

/** Other names of the spawn origin and of sprite positions and sizes: see {@link TimeMath}. */
public final class Geometry {

    /**
     * The private constructor keeps the class from being instantiated; it holds no state.
     */
    private Geometry() {
    }

    /**
     * The view names read the spawn origin, so the view position here is TimeMath.originX and
     * originY.
     */
    public static int getViewX(SpriteEngine engine) {
        return TimeMath.originX(engine);
    }

    public static int getViewY(SpriteEngine engine) {
        return TimeMath.originY(engine);
    }

    public static int viewX(SpriteEngine engine) {
        return TimeMath.originX(engine);
    }

    public static int viewY(SpriteEngine engine) {
        return TimeMath.originY(engine);
    }

    public static int getX(SpriteEngine engine, int id) {
        return TimeMath.getX(engine, id);
    }

    public static int getY(SpriteEngine engine, int id) {
        return TimeMath.getY(engine, id);
    }

    public static int getWidth(SpriteEngine engine, int id) {
        return TimeMath.getWidth(engine, id);
    }

    public static int getHeight(SpriteEngine engine, int id) {
        return TimeMath.getHeight(engine, id);
    }

    /**
     * The short names match the get names one for one; when one target changes, its twin must
     * change with it so the two names still agree.
     */
    public static int x(SpriteEngine engine, int id) {
        return TimeMath.getX(engine, id);
    }

    public static int y(SpriteEngine engine, int id) {
        return TimeMath.getY(engine, id);
    }

    public static int width(SpriteEngine engine, int id) {
        return TimeMath.getWidth(engine, id);
    }

    public static int height(SpriteEngine engine, int id) {
        return TimeMath.getHeight(engine, id);
    }
}
