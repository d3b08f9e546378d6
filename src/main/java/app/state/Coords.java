package app.state;

/** Coordinate helpers; the random draws used to scatter positions and speeds. */
public final class Coords {

    private Coords() {
    }

    public static int between(int decimals, long lo, long hi) {
        return TimeMath.randomInRange(decimals, lo, hi);
    }

    public static int offset(int decimals) {
        return TimeMath.jitter(decimals);
    }
}
