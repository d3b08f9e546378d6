package app.state;

import app.schedule.SpriteEngine;

/** Another name of the sprite geometry of {@link TimeMath}: each member hands on to the main name. */
public final class Power {

    private Power() {
    }

    public static int originX(SpriteEngine engine) {
        return TimeMath.originX(engine);
    }

    public static int originY(SpriteEngine engine) {
        return TimeMath.originY(engine);
    }

    public static int posX(SpriteEngine engine, int id) {
        return TimeMath.getX(engine, id);
    }

    public static int posY(SpriteEngine engine, int id) {
        return TimeMath.getY(engine, id);
    }

    public static int width(SpriteEngine engine, int id) {
        return TimeMath.getWidth(engine, id);
    }

    public static int height(SpriteEngine engine, int id) {
        return TimeMath.getHeight(engine, id);
    }
}
