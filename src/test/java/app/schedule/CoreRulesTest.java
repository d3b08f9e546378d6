package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.state.ActionList;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList2;
import app.state.time.TimeValue;
import game.timer.TimerDispatcher;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * The rules the jobs rest on, in the running game (the Activity started under Robolectric):
 * sprite timers, and a sprite's group membership, presets and clean-up. Fixed-point conversions
 * are FixedPointTest's, the copy-on-share guard and the value pool ValuesTest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreRulesTest {

    /** Timer kind 18 (TimerDispatcher.unlockLayer) shows its sprite. */
    private static final int SHOW = 18;
    /** A group no scene script builds; its preset and clean-up are ActionDispatcher's case 35. */
    private static final short GROUP = 35;

    private SpriteEngine engine;
    private TimerDispatcher timers;
    private int savedFlags;

    @Before
    public void startGame() {
        Robolectric.buildActivity(SolonGame.class).setup();
        engine = GameScreen.instance.sceneManager;
        timers = TimerDispatcher.getInstance();
        // bits 1 (presets on add and remove) and 2 (member list), whatever the data gives it
        savedFlags = GameState.pathTables[48][GROUP];
        GameState.pathTables[48][GROUP] = savedFlags | 3;
    }

    @After
    public void restoreFlags() {
        GameState.pathTables[48][GROUP] = savedFlags;
    }

    private int addHidden() {
        int id = engine.addSprite(ActionList.create(new short[] {GROUP}, GROUP, 2, 20, 20, 0, 0, 0, null, false));
        EventQueue.setVisible(engine.getSprite(id), false);
        return id;
    }

    private boolean shown(int id) {
        return engine.getSprite(id).bounds.visible;
    }

    // --- timers

    @Test
    public void timersFireOnceTheirDelayHasPassedSoonestFirstAndOnlyOnce() {
        int late = addHidden();
        int early = addHidden();
        int middle = addHidden();
        EventQueue.scheduleTimer(SHOW, late, engine.getSprite(late).token, 100, false);
        EventQueue.scheduleTimer(SHOW, early, engine.getSprite(early).token, 40, false);
        EventQueue.scheduleTimer(SHOW, middle, engine.getSprite(middle).token, 70, false);

        timers.update(33);
        assertFalse(shown(early) || shown(middle) || shown(late));
        timers.update(33); // 66 ms
        assertTrue(shown(early));
        assertFalse(shown(middle) || shown(late));
        timers.update(33); // 99 ms
        assertTrue(shown(middle));
        assertFalse(shown(late));
        timers.update(33); // 132 ms
        assertTrue(shown(late));

        // in one long step, the due timers still run in the order of their times
        EventQueue.scheduleTimer(SHOW, late, engine.getSprite(late).token, 20, false);
        EventQueue.scheduleTimer(SHOW, early, engine.getSprite(early).token, 10, false);
        timers.update(30);
        assertSame(engine.getSprite(late), GameState.screen);

        EventQueue.setVisible(engine.getSprite(early), false);
        timers.update(500);
        assertFalse(shown(early)); // a fired timer is gone
        for (int id : new int[] {late, early, middle}) {
            engine.removeSprite(id);
        }
    }

    @Test
    public void aTimerSetUnderAnOldHandleDoesNotFireForTheSpriteNowInItsSlot() {
        int slot = addHidden();
        int oldToken = engine.getSprite(slot).token;
        engine.removeSprite(slot);
        assertEquals(slot, addHidden()); // the freed slot is reused, under a new handle
        int newToken = engine.getSprite(slot).token;
        assertTrue(newToken != oldToken);

        EventQueue.scheduleTimer(SHOW, slot, oldToken, 10, false);
        timers.update(33);
        assertFalse(shown(slot));
        EventQueue.scheduleTimer(SHOW, slot, newToken, 10, false);
        timers.update(33);
        assertTrue(shown(slot));
        engine.removeSprite(slot);
    }

    // --- a sprite's life in its group

    @Test
    public void anAddedSpriteJoinsItsGroupWithItsPresets() {
        int id = addHidden();
        assertTrue(contains(SpriteEngine.groups[GROUP], id));
        assertEquals(5760, value(GameState.slotM, id));
        assertEquals(0, value(GameState.slotL, id));
        assertEquals(0, value(GameState.slotK, id));
        assertEquals(51120, value(GameState.slotJ, id));
        engine.removeSprite(id);
    }

    @Test
    public void aDestroyedSpriteLeavesItsGroupReleasesItsSlotsAndLosesItsTimers() {
        int id = addHidden();
        long before = timers.nextTime();
        int delay = (int) Math.min(500, before / 2);
        EventQueue.scheduleTimer(SHOW, id, engine.getSprite(id).token, delay, true);
        assertEquals(delay, timers.nextTime());
        Set<TimeValue> held = Collections.newSetFromMap(new IdentityHashMap<>());
        for (FreeIndexList slot : new FreeIndexList[] {GameState.slotM, GameState.slotL, GameState.slotK, GameState.slotJ}) {
            held.add((TimeValue) slot.get(id));
        }

        EventQueue.remove(engine, id, true);
        assertFalse(engine.getSprite(id).inactive); // takes part until the frame's event pass
        assertTrue(contains(SpriteEngine.groups[GROUP], id)); // gone only when the frame ends
        engine.processEvents();
        engine.flushQueued();

        assertNull(engine.getSprite(id));
        assertFalse(contains(SpriteEngine.groups[GROUP], id));
        assertEquals(before, timers.nextTime());
        for (FreeIndexList slot : new FreeIndexList[] {GameState.slotM, GameState.slotL, GameState.slotK, GameState.slotJ}) {
            assertFalse(slot.containsKey(id));
        }
        Set<TimeValue> back = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < 4; i++) {
            back.add(Labels.valueFactory().obtain(0));
        }
        assertEquals(held, back); // the released values come back from the pool
        back.forEach(Labels.valuePool::release);
    }

    @Test
    public void aGroupBeingWalkedIsCopiedBeforeASpriteJoinsOrLeavesIt() {
        int first = addHidden();
        IntList2 walked = SpriteEngine.groups[GROUP];
        SpriteEngine.activeCounts[GROUP]++; // a walk over the group begins, as the handlers do it
        int second = addHidden();
        assertTrue(SpriteEngine.groups[GROUP] != walked);
        assertFalse(contains(walked, second)); // the walk goes on over the list it began with
        assertTrue(contains(SpriteEngine.groups[GROUP], second));

        walked = SpriteEngine.groups[GROUP];
        SpriteEngine.activeCounts[GROUP]++;
        engine.removeSprite(first);
        assertTrue(contains(walked, first));
        assertFalse(contains(SpriteEngine.groups[GROUP], first));
        SpriteEngine.activeCounts[GROUP] = 0;
        engine.removeSprite(second);
    }

    private static int value(FreeIndexList slot, int id) {
        return ((TimeValue) slot.get(id)).value;
    }

    private static boolean contains(IntList2 group, int id) {
        for (int i = 0; i < group.count; i++) {
            if (group.items[i] == id) {
                return true;
            }
        }
        return false;
    }
}
