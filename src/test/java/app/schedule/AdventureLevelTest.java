package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.state.ActionList;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList2;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import platforms.Android.SolonGame;

/**
 * An adventure level in the running game (the Activity under Robolectric): a level chosen the
 * way a level-choice tile chooses it (EventScheduler.setTimeSlot, adventure mode) is built and
 * played until its board is empty; its stars are saved, the next level is unlocked, both survive
 * the save on pause, and the level choice ("menu" on the result panel) plays it. Reaching level 5
 * opens the unlock popup; level 3 gives its power-ups once.
 * The board is emptied by the game's own pop (updateMonthForSlot, what a match does to each
 * bubble), so the test does not depend on aiming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AdventureLevelTest {

    private static final int UNIT = 2880;

    private ActivityController<SolonGame> activity;
    private View view;

    @Before
    public void startTheGame() {
        activity = Robolectric.buildActivity(SolonGame.class).setup();
        view = ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
        GameState.setDefaults();
        GameState.resetPerLevelCounters();
        GameState.persistedValues[57] = UNIT;             // adventure, as the mode choice sets it
    }

    /** Later tests in this process see a fresh game's progress and no level under way. */
    @After
    public void forgetTheProgress() {
        GameState.setDefaults();
        GameState.resetPerLevelCounters();
    }

    @Test
    public void wonLevelSavesStarsAndUnlocksTheNextInTheLevelChoice() {
        play(1);
        assertEquals(5, GameScreen.instance.activeScene);
        assertTrue(SpriteEngine.groups[45].count > 0);    // the level's board
        assertEquals(1, SpriteEngine.groups[15].count);   // the shooter is loaded
        popEveryBubble();
        assertEquals(1, SpriteEngine.groups[140].count);  // the result panel
        assertEquals(3 * UNIT, GameState.persistedValues[59]);   // stars of level 1
        assertEquals(2 * UNIT, GameState.persistedValues[58]);   // level 2 reached

        activity.pause();                                  // the game's save point
        GameState.persistedValues[58] = 0;
        GameState.persistedValues[59] = 0;
        GameState.loadPersistentVariables();
        assertEquals(3 * UNIT, GameState.persistedValues[59]);
        assertEquals(2 * UNIT, GameState.persistedValues[58]);
        activity.resume();

        tap(member(144));                                  // "menu": back to the level choice
        frames(5);
        assertEquals(2, GameScreen.instance.activeScene);
        assertEquals(2, SpriteEngine.groups[90].count);   // tiles 1 and 2 can be played
        int tile2 = -1;
        for (int i = 0; i < SpriteEngine.groups[90].count; i++) {
            tile2 = Math.max(tile2, SpriteEngine.groups[90].items[i]);
        }
        tap(tile2);                                        // one tap opens it
        frames(5);
        assertEquals(6, GameScreen.instance.activeScene);
        assertEquals(2 * UNIT, GameState.currentLevel[0]);
    }

    @Test
    public void reachingLevelFiveOpensTheUnlockPopup() {
        GameState.persistedValues[58] = 4 * UNIT;
        play(4);
        popEveryBubble();
        assertEquals(5 * UNIT, GameState.persistedValues[58]);
        assertTrue(EventQueue.hasFlag("love_lane"));
        ActionList popup = GameScreen.instance.sceneManager.getSprite(member(179));
        assertEquals(27, popup.tag);                       // its "love lane" animation
        assertTrue(GameScreen.instance.sceneManager.getSprite(member(182)).bounds.visible);
    }

    @Test
    public void levelThreeGivesThreeDynamitesOnceWithTheirTip() {
        GameState.persistedValues[58] = 3 * UNIT;
        GameState.persistedValues[52] = UNIT;              // the start tips were seen
        int dynamites = GameState.persistedValues[80];
        play(3);
        assertEquals(dynamites + 3 * UNIT, GameState.persistedValues[80]);
        member(76);                                        // the tip that tells of them
        GameState.resetPerLevelCounters();                 // as leaving a level does
        play(3);
        assertEquals(dynamites + 3 * UNIT, GameState.persistedValues[80]);
    }

    @Test
    public void declinedBonusOfferOpensTheLevelChoiceWithLevelSixWhichPlays() {
        winLevelFourAndTakeNext();
        tap(member(164));                                  // "No"
        frames(10);
        assertEquals(2, GameScreen.instance.activeScene); // the level choice
        assertEquals(0, shown(163) + shown(164) + shown(165));
        assertEquals(6, SpriteEngine.groups[90].count);   // tiles 1 to 6 can be played
        int tile6 = -1;
        for (int i = 0; i < SpriteEngine.groups[90].count; i++) {
            tile6 = Math.max(tile6, SpriteEngine.groups[90].items[i]);
        }
        tap(tile6);
        frames(30);
        assertEquals(10, GameScreen.instance.activeScene);
        assertTrue(SpriteEngine.groups[45].count > 0);
        assertEquals(1, SpriteEngine.groups[15].count);   // the shooter is loaded
    }

    @Test
    public void bonusOfferBoughtWhileTheStoreAnswersUnpaidShowsTheDownloadDialog() {
        winLevelFourAndTakeNext();
        long wallet = EventQueue.now();
        tap(member(165));                                  // "Buy"
        frames(10);
        assertEquals(1, shown(152));                       // the download dialog
        assertEquals(wallet, EventQueue.now());
        tap(member(154));                                  // its "Cancel"
        frames(10);
        assertEquals(0, shown(152));
        assertEquals(1, shown(163));                       // back to the offer
    }

    @Test
    public void bonusOfferBoughtWithAPaidStoreChargesTheCoinsAndPlaysLevelFive() {
        billing.Store.setPaid(true);                       // the test's own call
        try {
            EventQueue.deposit(3 * UNIT);
            long wallet = EventQueue.now();
            winLevelFourAndTakeNext();
            tap(member(165));                              // "Buy"
            frames(30);
            assertEquals(wallet - 3 * UNIT, EventQueue.now());
            assertEquals(9, GameScreen.instance.activeScene);
            assertEquals(5 * UNIT, GameState.currentLevel[0]);
            assertEquals(1, SpriteEngine.groups[15].count);
        } finally {
            billing.Store.setPaid(false);
        }
    }

    /** Wins level 4 while level 5 is closed by coins, and takes "Next": the bonus-level offer. */
    private void winLevelFourAndTakeNext() {
        GameState.persistedValues[58] = 6 * UNIT;          // past level 5, so no unlock popup shows
        GameState.persistedValues[52] = UNIT;              // the start tips were seen
        play(4);
        popEveryBubble();
        tap(member(149));                                  // "Next"
        frames(10);
        assertEquals(1, shown(163));
    }

    /** Chooses adventure level n as its level-choice tile does, and lets it build. */
    private static void play(int level) {
        EventScheduler.setTimeSlot(0, level * UNIT);
        frames(20);
    }

    private static void popEveryBubble() {
        IntList2 bubbles = SpriteEngine.groups[45];
        for (int i = 0; i < bubbles.count; i++) {
            if (bubbles.items[i] != -1) {
                EventScheduler.updateMonthForSlot(bubbles.items[i], 0);
            }
        }
        frames(30);
    }

    private static int shown(int kind) {
        int shown = 0;
        for (Object o : GameScreen.instance.sceneManager.backSprites) {
            ActionList sprite = (ActionList) o;
            shown += !sprite.inactive && sprite.codes.length > 0 && sprite.codes[sprite.codes.length - 1] == kind ? 1 : 0;
        }
        return shown;
    }

    /** The shown sprite whose last group code is kind. */
    private static int member(int kind) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        for (Vector<?> list : new Vector<?>[] {engine.backSprites, engine.frontSprites}) {
            for (Object o : list) {
                ActionList sprite = (ActionList) o;
                if (!sprite.inactive && sprite.codes.length > 0 && sprite.codes[sprite.codes.length - 1] == kind) {
                    return engine.indexOf(sprite);
                }
            }
        }
        throw new AssertionError("No sprite " + kind);
    }

    private void tap(int id) {
        ActionList sprite = GameScreen.instance.sceneManager.getSprite(id);
        assertNotNull(sprite);
        float x = (sprite.bounds.left() + sprite.bounds.width() / 2f) / UNIT * view.getWidth() / 480f;
        float y = (sprite.bounds.top() + sprite.bounds.height() / 2f) / UNIT * view.getHeight() / 800f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 33, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    private static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(33L * n, TimeUnit.MILLISECONDS);
    }
}
