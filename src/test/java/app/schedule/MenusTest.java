package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.state.ActionList;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.Rates;
import app.state.time.TimeValue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import platforms.Android.SolonGame;

/**
 * The menus as a player taps through them in the running game (the Activity under Robolectric,
 * touch through the game view): the main menu's pages and back, the options reached in a level
 * with their volume sliders, and the settings kept over a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenusTest {

    private ActivityController<SolonGame> activity;
    private View view;

    /** The game runs and shows the main menu (the screen is built once per process). */
    @Before
    public void startAtTheMainMenu() {
        activity = Robolectric.buildActivity(SolonGame.class).setup();
        view = ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
        GameState.persistedValues[83] = 0;                // the menu, not the level choice
        GameState.persistedValues[110] = 0;               // no more-games popup on this entry
        GameScreen.instance.resetAll();                   // splash, loading, then the main menu
        frames(1);
        for (int i = 0; i < 250 && GameScreen.instance.activeScene != 2; i++) {
            frames(1);
        }
        frames(2);
    }

    /** Later tests in this process see a fresh game's settings. */
    @After
    public void forgetTheSettings() {
        GameState.setDefaults();
        Rates.setSoundVolume(100);
        Rates.setMusicVolume(100);
    }

    @Test
    public void mainMenuPagesOpenAndBackReturnsToTheMenu() {
        tap(member(84, GameState.slotI, 1));              // Play
        tap(member(84, GameState.slotI, 7));              // Adventure: the level choice
        assertEquals(2880, GameState.persistedValues[57]);
        tap(member(84, GameState.slotI, 5));              // back to Play
        tap(member(84, GameState.slotI, 5));              // back to the menu
        assertTrue(member(84, GameState.slotI, 1) >= 0);
        tap(member(84, GameState.slotI, 2));              // Store
        assertEquals(3, GameScreen.instance.activeScene);
        tap(member(84, GameState.slotI, 10));             // back
        assertEquals(2, GameScreen.instance.activeScene);
        assertTrue(member(84, GameState.slotI, 4) >= 0);
        tap(member(84, GameState.slotI, 4));              // More games
        assertTrue(member(159, null, 0) >= 0);
        tap(member(161, null, 0));                        // its close button
        assertEquals(-1, member(159, null, 0));
        assertTrue(member(84, GameState.slotI, 1) >= 0);
    }

    @Test
    public void levelOptionsSetTheVolumesAndBackReturnsToTheOptions() {
        openLevelOptions();
        assertTrue(member(61, null, 0) >= 0);             // the sound player (the mute rules' group)
        tap(member(127, GameState.slotK, 3));             // Options (the button's touch area)
        assertTrue(SpriteEngine.groups[137].count > 0);   // the volume sliders
        drag(member(139, GameState.slotK, 1), 240);       // sound to the middle
        drag(member(139, GameState.slotK, 0), 165);       // music to a quarter
        assertEquals(144000, GameState.persistedValues[86], 2880);
        assertEquals(72000, GameState.persistedValues[85], 2880);
        assertEquals(50, Rates.soundVolume, 1);
        assertEquals(25, Rates.musicVolume, 1);
        tap(member(127, GameState.slotK, 6));             // back
        assertEquals(0, SpriteEngine.groups[137].count);
        assertTrue(member(127, GameState.slotK, 3) >= 0);
    }

    @Test
    public void savedSettingsAndProgressAreThereAfterARestart() {
        int visits = GameState.persistedValues[110];      // main-menu visits
        openLevelOptions();                               // Classic is chosen on the way (a setting)
        tap(member(127, GameState.slotK, 3));
        drag(member(139, GameState.slotK, 1), 165);       // sound to a quarter
        drag(member(139, GameState.slotK, 0), 315);       // music to three quarters
        int sound = GameState.persistedValues[86];
        int music = GameState.persistedValues[85];
        assertTrue(sound != 288000 && music != 288000);   // not the built-in volumes
        activity.pause().stop().destroy();                // the game leaves the screen
        GameState.setDefaults();                          // a new process: the built-in values
        GameState.loadPersistentVariables();              // ... and what was saved (initialize)
        assertEquals(0, GameState.persistedValues[57]);   // Classic (built in: 2880, Adventure)
        assertEquals(visits, GameState.persistedValues[110]);
        assertEquals(sound, GameState.persistedValues[86]);
        assertEquals(music, GameState.persistedValues[85]);
        startAtTheMainMenu();                             // the menu applies the saved volumes
        assertEquals(sound / 2880, Rates.soundVolume);
        assertEquals(music / 2880, Rates.musicVolume);
    }

    @Test
    public void storePagesShowTheirItemsStateAndTexts() {
        tap(member(84, GameState.slotI, 2));              // Store: the dynamite page
        assertEquals(2, page().tag);
        tap(member(121, null, 0));                        // Next: the cannon page
        frames(10);
        assertEquals(44, page().tag);                     // with texts 150 and 151
        tap(member(121, null, 0));                        // Next: the wand page
        frames(10);
        assertEquals(45, page().tag);
    }

    @Test
    public void storeNextPageLandsWhereTheFirstPageStood() {
        tap(member(84, GameState.slotI, 2));              // Store
        int left = page().bounds.getX();
        tap(member(121, null, 0));                        // Next: the page slides in from the right
        frames(10);
        assertEquals(left, page().bounds.getX(), 2880);
        tap(member(100, null, 0));                        // Prev
        frames(10);
        assertEquals(left, page().bounds.getX(), 2880);
    }

    @Test
    public void notEnoughCoinsPopupsButtonsBuyCoinsAndCloseItSoTheStoreAnswersAgain() {
        billing.Store.setPaid(true);                      // the test's own call
        EventQueue.deposit(-EventQueue.now());            // no coins
        try {
            tap(member(84, GameState.slotI, 2));          // Store
            tap(member(114, null, 0));                    // Buy: the not-enough-coins popup
            assertTrue(member(115, null, 0) >= 0);
            tap(member(84, GameState.slotI, 10));         // Menu, under the popup: no answer
            assertEquals(3, GameScreen.instance.activeScene);
            tap(member(123, null, 0));                    // coins bought for money
            assertEquals(billing.Store.COINS_PER_PURCHASE * 2880, EventQueue.now());
            tap(member(124, null, 0));                    // close
            assertEquals(-1, member(115, null, 0));
            tap(member(84, GameState.slotI, 10));         // Menu answers again
            assertEquals(2, GameScreen.instance.activeScene);
        } finally {
            billing.Store.setPaid(false);
        }
    }

    /** The store page (kind 116) built last. */
    private static ActionList page() {
        return GameScreen.instance.sceneManager.getSprite(member(116, null, 0));
    }

    /** Main menu -> Play -> Classic (a level) -> its options button: the options panel. */
    private void openLevelOptions() {
        tap(member(84, GameState.slotI, 1));
        tap(member(84, GameState.slotI, 6));
        assertEquals(4, GameScreen.instance.activeScene);
        assertTrue("the level has no options button (kind 24)", member(34, GameState.slotM, 5) >= 0);
        tap(member(34, GameState.slotM, 5));
        assertTrue(member(131, null, 0) >= 0);
    }

    /**
     * Id of a live sprite of group code whose slot holds units * 2880 (any, for a null slot), the
     * last built; -1 when there is none.
     */
    private static int member(int code, FreeIndexList slot, int units) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int found = -1;
        for (Object o : engine.backSprites) {
            ActionList s = (ActionList) o;
            for (short group : s.groupIds) {
                if (group == code && !s.inactive && (slot == null
                        || ((TimeValue) slot.get(engine.indexOf(s))).value == units * 2880)) {
                    found = engine.indexOf(s);
                }
            }
        }
        return found;
    }

    private void tap(int id) {
        assertTrue("no such sprite on screen", id >= 0);
        ActionList s = GameScreen.instance.sceneManager.getSprite(id);
        touch(MotionEvent.ACTION_DOWN, centreX(s), centreY(s));
        touch(MotionEvent.ACTION_UP, centreX(s), centreY(s));
        frames(3);
    }

    /** Drags sprite id sideways so that its centre ends at x (pixels). */
    private void drag(int id, float x) {
        assertTrue("no such sprite on screen", id >= 0);
        ActionList s = GameScreen.instance.sceneManager.getSprite(id);
        float from = centreX(s);
        float y = centreY(s);
        touch(MotionEvent.ACTION_DOWN, from, y);
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, from + (x - from) * step / 4, y);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    private float centreX(ActionList s) {
        return (s.bounds.getX() + s.bounds.getWidth() / 2f - SpriteEngine.viewX) / 2880f * view.getWidth() / 480;
    }

    private float centreY(ActionList s) {
        return (s.bounds.getY() + s.bounds.getHeight() / 2f - SpriteEngine.viewY) / 2880f * view.getHeight() / 800;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames(1);
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
        }
    }
}
