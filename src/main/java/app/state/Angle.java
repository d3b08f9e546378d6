package app.state;

import app.Config;

/**
 * Conversions between the game's fixed point (2880 = 1) and whole numbers, touch scaling from
 * view pixels to the 480 x 800 logical screen, and a few shared flags the callers keep here.
 */
public final class Angle {

    private static final int ONE = 2880;

    /** Size in pixels of the view the touches come from; the game view sets it when laid out. */
    public static int viewWidth = 480;
    public static int viewHeight = 800;

    /**
     * Purchases through the console service are possible (2880) or not (0); both must be 2880
     * for the buy path, otherwise the store popup (sprite 152) is shown.
     */
    public static int purchaseEnabled;
    public static int purchaseReady;

    /** Key bits ignored by the key auto-repeat, and the value it is reset to every tick. */
    public static int blockedMask;
    public static int previousBlockedMask;
    /** Keys are ignored while set (unless an overlay is shown). */
    public static boolean suspended;

    private Angle() {
    }

    /** A fixed-point value as the nearest whole number (halves round up): 8640 -> 3, 124800 -> 43. */
    public static int toInt(long fixed) {
        return (int) Math.floorDiv(fixed + ONE / 2, ONE);
    }

    public static int of(long fixed) {
        return toInt(fixed);
    }

    public static int toFixed(long fixed) {
        return toInt(fixed);
    }

    public static int fromFixed(long fixed) {
        return toInt(fixed);
    }

    public static int fromTicks(long fixed) {
        return toInt(fixed);
    }

    public static int fromUnits(long fixed) {
        return toInt(fixed);
    }

    public static int toAngle(long fixed) {
        return toInt(fixed);
    }

    public static int toWhole(long fixed) {
        return toInt(fixed);
    }

    public static int normalize(long fixed) {
        return toInt(fixed);
    }

    public static int angleOf(long fixed) {
        return toInt(fixed);
    }

    public static int round(long fixed) {
        return toInt(fixed);
    }

    public static int floor(long fixed) {
        return toInt(fixed);
    }

    public static int quantize(long fixed) {
        return toInt(fixed);
    }

    public static int convert(long fixed) {
        return toInt(fixed);
    }

    public static String format(long fixed) {
        return Arith.format(fixed);
    }

    /** A distance in view pixels as whole logical units (the screen is 480 units wide). */
    public static int scale(int pixels) {
        return (int) ((long) pixels * Config.width / viewWidth);
    }

    /** A view x in pixels as a fixed-point logical x (the screen is 1382400 wide). */
    public static int scaleX(int pixels) {
        return (int) ((long) pixels * Config.width * ONE / viewWidth);
    }

    /** A view y in pixels as a fixed-point logical y (the screen is 2304000 high). */
    public static int scaleY(int pixels) {
        return (int) ((long) pixels * Config.height * ONE / viewHeight);
    }
}
