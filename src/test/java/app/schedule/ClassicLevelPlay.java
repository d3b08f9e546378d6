package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.state.IntList2;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.robolectric.Robolectric;
import platforms.Android.SolonGame;

/**
 * What the classic-level tests do as a player: start the game over, go from the main menu to the
 * classic level by taps, let frames pass and tap the game view. One process holds one game screen.
 */
abstract class ClassicLevelPlay {
    static final int CLASSIC = 4;

    View view;

    /** Starts the game over; the caller may change saved values before the level is reached. */
    void startGame() {
        SolonGame game = Robolectric.buildActivity(SolonGame.class).setup().get();
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        app.state.GameState.persistedValues[110] = 0;  // no more-games popup over the menu
        app.state.GameState.persistedValues[0] = 0;    // difficulty 0 and the first mode, unless
        app.state.GameState.persistedValues[2] = 2880; // the test sets others
        app.state.GameState.persistedValues[56] = 2880; // rated: no rate-us popup over the level
        GameScreen.instance.resetAll();
    }

    /** From the start, taps "play" then "classic" and checks the level is reached. */
    void playToClassicLevel() {
        frames(205);
        tap(75, 604);   // "play": the mode choice
        frames(20);
        tap(252, 678);  // classic
        frames(45);
        assertEquals(CLASSIC, GameScreen.instance.activeScene);
    }

    /** The Activity started the game's services; later test classes start their own. */
    @After
    public void stopServices() {
        if (ServiceManager.isInitialized()) {
            ServiceManager.destroy();
        }
    }

    static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(33L * n, TimeUnit.MILLISECONDS);
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 33, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    static int first(int group) {
        IntList2 list = SpriteEngine.groups[group];
        for (int i = 0; i < list.count; i++) {
            if (list.items[i] != -1) {
                return list.items[i];
            }
        }
        throw new AssertionError("group " + group + " is empty");
    }
}
