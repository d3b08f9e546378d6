package platforms.Android;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.schedule.GameScreen;
import app.schedule.InputRepeater;
import app.schedule.SpriteEngine;
import app.state.ActionList;
import app.state.GameState;
import app.state.IntList2;
import app.state.TimeMath;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (issue 6): the Activity starts on the splash scene (with its promotions), goes on to
 * the loading scene and reaches the main menu by itself, a tap reaches the button under it, held keys reach InputRepeater, Back and finishGame end
 * the Activity, resetAll starts over. One process holds one game screen, so each test first brings
 * the game back to its start with GameScreen.resetAll().
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartTest {
    private static final int SPLASH = 0;
    private static final int LOADING = 1;
    private static final int MAIN_MENU = 2;
    private static final int STORE = 3;

    private SolonGame game;
    private View view;

    /**
     * Starts the Activity, starts the game over and runs frames until the main menu shows. The
     * count of main-menu visits (persisted value 110) starts at 0: every fifth visit opens the
     * more-games popup over the menu.
     */
    private void startAtMainMenu() {
        game = Robolectric.buildActivity(SolonGame.class).setup().get();
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        GameState.persistedValues[110] = 0;
        GameScreen.instance.resetAll();
        frames(1);
        assertEquals(SPLASH, GameScreen.instance.activeScene);
        int promotions = 0;
        for (Object shown : GameScreen.instance.sceneManager.backSprites) {
            promotions += ((ActionList) shown).codes[0] == 169 ? 1 : 0;
        }
        assertEquals(2, promotions);                      // the splash promotions
        frames(155);
        assertEquals(LOADING, GameScreen.instance.activeScene);
        frames(35);
        assertEquals(MAIN_MENU, GameScreen.instance.activeScene);
    }

    private static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(33L * n, TimeUnit.MILLISECONDS);
    }

    private void touch(int action, ActionList sprite) {
        float x = (sprite.bounds.left() + sprite.bounds.width() / 2f) / 2880f * view.getWidth() / 480f;
        float y = (sprite.bounds.top() + sprite.bounds.height() / 2f) / 2880f * view.getHeight() / 800f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames(1);
    }

    /** The main-menu button of the given kind (group 84 holds the buttons). */
    private static int button(int kind) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        IntList2 buttons = SpriteEngine.groups[84];
        for (int i = 0; i < buttons.count; i++) {
            ActionList sprite = buttons.items[i] == -1 ? null : engine.getSprite(buttons.items[i]);
            if (sprite != null && sprite.codes[sprite.codes.length - 1] == kind) {
                return buttons.items[i];
            }
        }
        throw new AssertionError("No button " + kind);
    }

    @Test
    public void startsOnSplashAndLoadingScenesAndReachesMainMenu() {
        startAtMainMenu();
        assertEquals(5, SpriteEngine.groups[84].count);
    }

    @Test
    public void tapOnStoreButtonPressesItAndOpensStore() {
        startAtMainMenu();
        int store = button(95);
        ActionList sprite = GameScreen.instance.sceneManager.getSprite(store);
        touch(MotionEvent.ACTION_DOWN, sprite);
        assertEquals(17, TimeMath.stateOf(GameScreen.instance.sceneManager, store));
        touch(MotionEvent.ACTION_UP, sprite);
        frames(1);
        assertEquals(STORE, GameScreen.instance.activeScene);
    }

    @Test
    public void heldKeyReachesInputRepeater() throws Exception {
        startAtMainMenu();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        frames(1);
        Field held = InputRepeater.class.getDeclaredField("currentMask");
        held.setAccessible(true);
        assertEquals(2, held.getInt(InputRepeater.getInstance()));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        frames(1);
        assertEquals(0, held.getInt(InputRepeater.getInstance()));
    }

    @Test
    public void backKeyEndsActivity() {
        startAtMainMenu();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void finishGameEndsActivity() {
        startAtMainMenu();
        game.finishGame();
        assertTrue(game.isFinishing());
    }

    @Test
    public void resetAllStartsOverFromSplashScene() {
        startAtMainMenu();
        GameScreen.instance.resetAll();
        frames(1);
        assertEquals(SPLASH, GameScreen.instance.activeScene);
        assertNotNull(GameScreen.instance.sceneManager.getSprite(1));
        frames(190);
        assertEquals(MAIN_MENU, GameScreen.instance.activeScene);
    }
}
