/*
 * Checks ActionList sprites and their Bounds: box and circle hit tests, reuse from the pool,
 * animation groups, velocity moves and painting onto a real bitmap. Positions and sizes are fixed
 * point, so a pixel is U.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import platforms.common.Labels;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTypesTest {

    /**
     * One whole pixel in fixed point; every position below is a multiple of it.
     */
    private static final int U = 2880;

    @Test
    public void boxHitCountsTouchingEdgesAndRoundSpritesByTheirCircle() {
        short[] codes = {15};
        ActionList bubble = ActionList.create(codes, 15, 2, 20, 20, 100 * U, 100 * U, 0, null, false);
        Bounds probe = new Bounds(0, 0, 2 * U, 2 * U);

        // The box spans x 100..120 px, so a probe whose left edge is exactly at 120 still hits:
        // touching edges count.
        probe.moveTo(120 * U, 110 * U); // touches the right edge
        assertTrue(bubble.bounds.hitTest(probe, false));
        probe.moveTo(121 * U, 110 * U);
        assertFalse(bubble.bounds.hitTest(probe, false));

        // The probe covers 99..101 px, which overlaps the box corner. Its nearest point (101, 101)
        // is about 12.7 px from the centre (110, 110), beyond the 10 px radius, so the circle test
        // (true) misses.
        probe.moveTo(99 * U, 99 * U); // box corner, outside the circle
        assertTrue(bubble.bounds.hitTest(probe, false));
        assertFalse(bubble.bounds.hitTest(probe, true));
        // A probe over 109..111 px covers the centre at 110, so the circle test hits as well.
        probe.moveTo(109 * U, 109 * U); // centre
        assertTrue(bubble.bounds.hitTest(probe, true));

        // Releasing the bounds stops all hits and sets both the removed and inactive flags on the
        // sprite.
        bubble.bounds.release();
        assertFalse(bubble.bounds.hitTest(probe, false));
        assertTrue(bubble.removed);
        assertTrue(bubble.inactive);
    }

    @Test
    public void aPooledSpriteGetsANewTokenUnderEveryName() {
        ActionList first = ActionList.create(new short[] {40, 78}, 78, 24, 28, 28, 0, 0, 5, null, false);
        int oldToken = first.token;
        first.bounds.release();
        // After these two releases, the next create with code 78 gets the same object back from
        // the pool.
        Labels.release(first, 2);

        ActionList second = ActionList.create(new short[] {78}, 78, 24, 28, 28, 0, 0, 5, null, false);
        assertSame(first, second);
        // The reused object gets a fresh token, and serial, handle and kind all read that token.
        // The paired fields share one object, and the new size replaces the old.
        assertNotEquals(oldToken, second.token);
        assertEquals(second.token, second.serial);
        assertEquals(second.token, second.handle);
        assertEquals(second.token, second.kind);
        assertFalse(second.removed);
        assertFalse(second.inactive);
        assertSame(second.groupIds, second.actions);
        assertSame(second.bounds, second.action);
        assertEquals(28 * U, second.bounds.width());
    }

    @Test
    public void aOneShotAnimationEndsByItselfALoopingOneWhenRemoved() {
        ActionList s = ActionList.create(new short[] {46}, 46, 2, 10, 10, 0, 0, 0, null, false);
        Bounds.Group group = s.bounds.group;
        assertEquals(1, group.size());
        group.add(9, true);
        group.add(3, false);
        // tick returns true while some animation is running. After 150 + 100 = 250 ms, past 2 ×
        // 100 ms, one entry has ended by itself and the group shrinks from 3 to 2.
        assertTrue(group.tick(150));
        assertEquals(3, group.size());
        assertTrue(group.tick(100)); // 250 ms >= 2 * 100 ms: the one-shot is over
        assertEquals(2, group.size());
        group.remove(3);
        assertFalse(group.tick(10));
    }

    @Test
    public void velocityMovesTheBoxAndOtherTickNamesHandOn() {
        ActionList s = ActionList.create(new short[] {57}, 57, 2, 10, 10, 0, 0, 0, null, false);
        // The velocity is in fixed pixels per second: update(16) moves 1000 × 16 / 1000 = 16 px.
        // onTick(4) then adds 4 px by the same path.
        s.velocityX = 1000 * U; // 1000 px per second
        s.update(16);
        assertEquals(16 * U, s.bounds.left());
        s.onTick(4);
        assertEquals(20 * U, s.bounds.left());
    }

    @Test
    public void aSpriteIsPaintedInItsKindColourWithItsText() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        platforms.Android.Graphics g = new platforms.Android.Graphics(new Canvas(bitmap));
        g.setColor(0x000000);
        // A black background, so any pixel the sprite paints shows up as a change.
        g.fillRect(0, 0, 100, 100);
        // A 60 × 30 box at (10, 20) covers x 10..70 and y 20..50. Pixel (65, 45) lies inside it,
        // and (5, 5) lies outside.
        ActionList button = ActionList.create(new short[] {114}, 114, 2, 60, 30, 10 * U, 20 * U, 0, null, false);
        button.overlay.setText(0, "t114", false);
        button.bounds.paint(g);

        // Bounds.colour yields RGB only, so the opaque alpha is ORed in to match getPixel.
        int expected = 0xFF000000 | Bounds.colour(114, 2);  // in its starting state 2
        assertEquals(expected, bitmap.getPixel(65, 45)); // inside the box, right of the text
        assertEquals(0xFF000000, bitmap.getPixel(5, 5)); // outside
        boolean text = false;
        // Any pixel in the left part of the box that differs from the fill colour shows the text
        // was drawn over it.
        for (int x = 12; x < 40 && !text; x++) {
            for (int y = 22; y < 48 && !text; y++) {
                text = bitmap.getPixel(x, y) != expected;
            }
        }
        assertTrue(text);
    }
}
