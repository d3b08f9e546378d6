/*
 * Pins down the arithmetic the game's fixed-point values rely on, with 2880 as one whole. It
 * covers rounding and text output, products and roots, sine and cosine in whole degrees, angle
 * helpers in fixed degrees, random draws with a given number of decimals, and scaling of device
 * pixels to the logical screen.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** The fixed-point rules the game rests on: 2880 = 1, angles in fixed degrees. */
public class FixedPointTest {

    // --- fixed point <-> whole numbers and text

    @Test
    public void toIntRoundsToTheNearestWhole() {
        assertEquals(3, Angle.toInt(8640));
        assertEquals(43, Angle.toInt(124800));    // 43.33
        assertEquals(1, Angle.toInt(1440));       // a half rounds up
        assertEquals(0, Angle.toInt(1439));
        // -1441 / 2880 is about -0.5003, just past minus a half, so it goes to -1.
        assertEquals(-1, Angle.toInt(-1441));
    }

    @Test
    public void formatWritesWholesPlainAndFractionsWithDecimals() {
        assertEquals("3", Arith.format(8640));
        assertEquals("0", Arith.format(0));
        assertEquals("0.5", Arith.format(1440));
        // -3600 / 2880 = -1.25 exactly, so two decimals are written.
        assertEquals("-1.25", Arith.format(-3600));
    }

    // --- multiply, divide, roots

    @Test
    public void powMultipliesFixedValuesWithTruncation() {
        // The product is rescaled by 2880: 2 × 2 = 11520, which is 4. Exponent 0 gives one (2880),
        // and -1 gives the reciprocal, 0.5 = 1440.
        assertEquals(5760L * 5760L / 2880L, Arith.pow(5760, 2));
        assertEquals(2880, Arith.pow(12345, 0));
        assertEquals(1440, Arith.pow(5760, -1));
        assertEquals(3, Arith.pow(100, 2));       // 10000 / 2880 = 3.47 truncates
    }

    @Test
    public void rescaleDividesProductsBackAndMagnitudeDropsTheSign() {
        // -8639 / 2880 is about -2.9997; the result -2 shows truncation toward zero, not flooring.
        assertEquals(-2, Arith.rescale(-8639));
        assertEquals(2, Arith.magnitude(-8639));
    }

    @Test
    public void sqrtIsTheIntegerRootAndDistanceTheVectorLength() {
        assertEquals(5760, Arith.sqrt(11520L * 2880L)); // the fixed root of 4
        // Raw values give the floor of the root (√15 is about 3.87, so 3), and a negative input
        // gives 0.
        assertEquals(3, Arith.sqrt(15));
        assertEquals(0, Arith.sqrt(-4));
        // The vector (3, -4) in fixed point has length 5, which is 14400.
        assertEquals(14400, Arith.distance(8640, -11520));
        // The squares add up to 2.5e19, more than a long holds, yet the test requires the exact
        // answer.
        assertEquals(5_000_000_000L, Arith.distance(3_000_000_000L, 4_000_000_000L));
    }

    // --- angles and trigonometry

    @Test
    public void sineAndCosineOfWholeDegrees() {
        assertEquals(0, Arith.sin(0));
        // sin and cos take whole degrees and return fixed values: sin 30° = 0.5 = 1440.
        assertEquals(1440, Arith.sin(30));
        assertEquals(2880, Arith.sin(90));
        assertEquals(0, Arith.sin(180));
        assertEquals(-2880, Arith.sin(-90));
        assertEquals(2880, Arith.cos(360));
        assertEquals(0, Arith.cos(90));
    }

    @Test
    public void dirXYSplitALengthAtAFixedAngle() {
        // These angles are fixed degrees: 777600 = 270 × 2880 and 518400 = 180 × 2880.
        assertEquals(0, Arith.dirX(352000, 777600));       // 270 degrees: straight down
        assertEquals(-352000, Arith.dirY(352000, 777600)); // y up; callers negate it
        assertEquals(-189000, Arith.dirX(189000, 518400)); // 180 degrees
    }

    @Test
    public void atanGivesFixedDegreesOfAFixedSlope() {
        assertEquals(0, Arith.atan(0));
        // A slope of one (2880) gives 45°. A slope of 576, which is 0.2, gives about 11.31° × 2880
        // = 32573.
        assertEquals(45 * 2880, Arith.atan(2880));
        assertEquals(32573, Arith.atan(576));              // 11.31 degrees
    }

    @Test
    public void directionIsTheHeadingOfAScreenOffset() {
        assertEquals(0, Arith.direction(100, 0));
        // Screen y grows downward, so a negative dy points up, which is 90°.
        assertEquals(90 * 2880, Arith.direction(0, -100));  // up the screen
        assertEquals(180 * 2880, Arith.direction(-100, 0));
        assertEquals(270 * 2880, Arith.direction(0, 100));
    }

    // --- random draws

    @Test
    public void wholeDrawsStayInRangeAndReachBothEnds() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 2000; i++) {
            // With 0 decimals the draw is a whole between 1 and 4, as a multiple of 2880, and
            // jitter(0) must add nothing. 2000 draws are expected to hit all four values.
            int v = TimeMath.randomInRange(0, 2880, 11520) + TimeMath.jitter(0);
            assertTrue(v >= 2880 && v <= 11520 && v % 2880 == 0);
            seen.add(v);
        }
        assertEquals(4, seen.size());
    }

    @Test
    public void decimalsRefineTheStep() {
        for (int i = 0; i < 500; i++) {
            // One decimal refines the step to 288, a tenth, and jitter(1) gives a fraction in [0,
            // 1) in tenths.
            int v = TimeMath.randomInRange(1, 2880, 0);   // bounds in either order
            assertTrue(v >= 0 && v <= 2880 && v % 288 == 0);
            int f = TimeMath.jitter(1);
            assertTrue(f >= 0 && f < 2880 && f % 288 == 0);
        }
    }

    // --- touch scaling

    @Test
    public void pixelsScaleToTheLogicalScreen() {
        int w = Angle.viewWidth;
        int h = Angle.viewHeight;
        // The view size is shared static state, so it is restored in finally even when an
        // assertion fails.
        try {
            Angle.viewWidth = 960;
            Angle.viewHeight = 1600;
            // A 960 px wide view maps to a 480 wide logical screen, so 960 device px give 480 ×
            // 2880. Likewise 1600 px give 800 × 2880, and plain scale gives whole pixels: 480
            // device px become 240.
            assertEquals(1382400, Angle.scaleX(960));
            assertEquals(2304000, Angle.scaleY(1600));
            assertEquals(240, Angle.scale(480));
        } finally {
            Angle.viewWidth = w;
            Angle.viewHeight = h;
        }
    }
}
