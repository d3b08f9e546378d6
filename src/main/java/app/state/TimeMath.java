package app.state;

import java.util.Random;

/**
 * Random draws and time conversions in the game's fixed point (2880 = 1). The first argument of
 * a draw is its number of decimals: 0 (what the game uses) draws whole numbers.
 */
public final class TimeMath {

    private static final int ONE = 2880;
    private static final Random RANDOM = new Random();

    private TimeMath() {
    }

    /**
     * A uniform draw from lo to hi, both included, in steps of one unit divided by 10^decimals
     * (decimals 0..3): randomInRange(0, 2880, 11520) is one of 2880, 5760, 8640, 11520.
     */
    public static int randomInRange(int decimals, long lo, long hi) {
        long low = Math.min(lo, hi);
        long scale = pow10(decimals);
        long steps = (Math.max(lo, hi) - low) * scale / ONE;
        long k = (long) (RANDOM.nextDouble() * (steps + 1));
        return (int) (low + Math.min(k, steps) * ONE / scale);
    }

    public static int randomRange(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    public static int randomBetween(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    public static int random(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    public static int rangeValue(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    /** A draw from 0 to hi: randomStep(0, 2880) is 0 or 2880. */
    public static int randomStep(int decimals, long hi) {
        return randomInRange(decimals, 0L, hi);
    }

    /**
     * The random fraction added to a draw: a value in [0, 2880) in steps of one unit divided by
     * 10^decimals, so always 0 for whole-number draws.
     */
    public static int jitter(int decimals) {
        long scale = pow10(decimals);
        return (int) (RANDOM.nextInt((int) scale) * ONE / scale);
    }

    public static int randomOffset(int decimals) {
        return jitter(decimals);
    }

    public static int randomValue(int decimals) {
        return jitter(decimals);
    }

    public static int randomBase(int decimals) {
        return jitter(decimals);
    }

    public static int baseValue(int decimals) {
        return jitter(decimals);
    }

    public static int random(int decimals) {
        return jitter(decimals);
    }

    /** A fixed-point time as whole milliseconds (or a scene number): see Angle.toInt. */
    public static int toDuration(long fixed) {
        return Angle.toInt(fixed);
    }

    private static long pow10(int decimals) {
        long scale = 1;
        for (int i = Math.max(0, Math.min(decimals, 3)); i > 0; i--) {
            scale *= 10;
        }
        return scale;
    }
}
