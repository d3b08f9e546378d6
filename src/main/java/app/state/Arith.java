package app.state;

/**
 * Fixed-point arithmetic of the game: 2880 stands for 1, angles are degrees in the same fixed
 * point (777600 = 270 degrees, counted counter-clockwise from +x with y pointing up; callers
 * negate y for the screen).
 */
public final class Arith {

    /** One whole unit in fixed point. */
    private static final int ONE = 2880;

    private Arith() {
    }

    /** Length of the vector (dx, dy), in the units of its parts (truncated). */
    public static long distance(long dx, long dy) {
        long ax = Math.abs(dx);
        long ay = Math.abs(dy);
        if (ax < (1L << 31) && ay < (1L << 31)) {
            return sqrt(ax * ax + ay * ay);
        }
        return (long) Math.hypot(ax, ay);
    }

    public static long hypot(long dx, long dy) {
        return distance(dx, dy);
    }

    public static long magnitude(long dx, long dy) {
        return distance(dx, dy);
    }

    /** A product of two fixed values brought back to fixed point: x / 2880, truncated. */
    public static long rescale(long x) {
        return x / ONE;
    }

    /** The size of a product of two fixed values, in fixed point: |x| / 2880. */
    public static long magnitude(long x) {
        return Math.abs(rescale(x));
    }

    /** Integer square root (floor); 0 for a negative argument. sqrt(v * 2880) is the fixed root of v. */
    public static long sqrt(long n) {
        if (n <= 0) {
            return 0;
        }
        long r = (long) Math.sqrt(n);
        while (r * r > n) {
            r--;
        }
        while ((r + 1) * (r + 1) <= n) {
            r++;
        }
        return r;
    }

    /**
     * Fixed base to a whole exponent, multiplied out left to right with truncation:
     * pow(b, 2) = b * b / 2880; pow(b, 0) = 2880; a negative exponent gives the reciprocal.
     */
    public static long pow(long base, long exponent) {
        long result = ONE;
        for (long i = Math.abs(exponent); i > 0; i--) {
            result = result * base / ONE;
        }
        if (exponent < 0) {
            return result == 0 ? 0 : (long) ONE * ONE / result;
        }
        return result;
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    /** Sine of a whole number of degrees, in fixed point (sin(90) = 2880). */
    public static long sin(long degrees) {
        return sineOf(degrees * ONE);
    }

    /** Cosine of a whole number of degrees, in fixed point. */
    public static long cos(long degrees) {
        return sineOf(degrees * ONE + 90L * ONE);
    }

    /** x part of a vector of the given fixed length at a fixed-point angle: length * cos(angle). */
    public static long dirX(long length, long angle) {
        return length * sineOf(angle + 90L * ONE) / ONE;
    }

    /** y part (y up) of a vector of the given fixed length at a fixed-point angle: length * sin(angle). */
    public static long dirY(long length, long angle) {
        return length * sineOf(angle) / ONE;
    }

    public static long cos(long length, long angle) {
        return dirX(length, angle);
    }

    public static long sin(long length, long angle) {
        return dirY(length, angle);
    }

    public static long toX(long length, long angle) {
        return dirX(length, angle);
    }

    public static long toY(long length, long angle) {
        return dirY(length, angle);
    }

    /** Arc tangent of a fixed-point slope, as a fixed-point angle in (-90, 90) degrees. */
    public static long atan(long slope) {
        return Math.round(ONE * Math.toDegrees(StrictMath.atan((double) slope / ONE)));
    }

    public static long normalize(long slope) {
        return atan(slope);
    }

    /**
     * Heading of the screen offset (dx, dy) (y pointing down), as a fixed-point angle in
     * [0, 360) degrees, so that dirX/dirY of it (y negated) point along the offset.
     */
    public static long direction(long dx, long dy) {
        long angle = Math.round(ONE * Math.toDegrees(StrictMath.atan2(-dy, dx)));
        return Math.floorMod(angle, 360L * ONE);
    }

    /**
     * Text of a fixed-point number: whole numbers as integers ("3" for 8640), others with up
     * to three decimals ("0.5" for 1440).
     */
    public static String format(long value) {
        long thousandths = Math.round(Math.abs(value) * 1000.0 / ONE);
        String sign = value < 0 && thousandths != 0 ? "-" : "";
        long whole = thousandths / 1000;
        long fraction = thousandths % 1000;
        if (fraction == 0) {
            return sign + whole;
        }
        String digits = String.format("%03d", fraction).replaceAll("0+$", "");
        return sign + whole + "." + digits;
    }

    public static String toText(long value) {
        return format(value);
    }

    /** Sine of a fixed-point angle, in fixed point, rounded to the nearest unit. */
    private static long sineOf(long angle) {
        long reduced = Math.floorMod(angle, 360L * ONE);
        return Math.round(ONE * StrictMath.sin(Math.toRadians((double) reduced / ONE)));
    }
}
