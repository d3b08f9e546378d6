package app.state;

import app.schedule.SpriteEngine;

/**
 * Coordinate helpers; the random draws used to scatter positions and speeds. The sprite engine's
 * names for the spawn origin and sprite positions hand on to {@link TimeMath}.
 */
public final class Coords {

    private Coords() {
    }

    public static int between(int decimals, long lo, long hi) {
        return TimeMath.randomInRange(decimals, lo, hi);
    }

    public static int offset(int decimals) {
        return TimeMath.jitter(decimals);
    }

    public static int originX(SpriteEngine engine) {
        return TimeMath.originX(engine);
    }

    public static int originY(SpriteEngine engine) {
        return TimeMath.originY(engine);
    }

    public static int xOf(SpriteEngine engine, int id) {
        return TimeMath.getX(engine, id);
    }

    public static int yOf(SpriteEngine engine, int id) {
        return TimeMath.getY(engine, id);
    }
}
