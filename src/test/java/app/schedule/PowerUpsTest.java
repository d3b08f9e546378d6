package app.schedule;

import app.state.GameState;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The power-ups of a level (issue 7), played in the classic level: the buttons under the shooter
 * (cannon, dynamite, magic wand) are pressed and released like the player does, then the shooter is
 * shot. Stock is pu_canon [79], pu_dynamite [80], pu_magic_wand [81]; a button with none left shows
 * its tip (state 47) and does nothing. One process holds one game screen, so each test starts the
 * game over with GameScreen.resetAll().
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp-mdpi")
public class PowerUpsTest extends ClassicLevelPlay {
    private static final int CANNON = 79;
    private static final int DYNAMITE = 80;
    private static final int WAND = 81;
    private static final int BOARD = 52;

    /** Starts the game over with the given stock of each power-up and goes to the classic level. */
    private void startClassicLevel(int stock) {
        startGame();
        GameState.persistedValues[CANNON] = GameState.persistedValues[DYNAMITE] = GameState.persistedValues[WAND] = stock * 2880;
        // No popup over the level (they hold the power-ups, slotM 0): no more-games popup on this
        // menu entry, start tips seen, the game rated.
        GameState.persistedValues[110] = 0;
        GameState.persistedValues[52] = GameState.persistedValues[56] = 2880;
        playToClassicLevel();
        assertEquals(BOARD, count(45));
    }

    private static int count(int group) {
        IntList2 list = SpriteEngine.groups[group];
        int live = 0;
        for (int i = 0; list != null && i < list.count; i++) {
            if (list.items[i] != -1) {
                live++;
            }
        }
        return live;
    }

    private static long value(app.state.FreeIndexList slot, int id) {
        return ((TimeValue) slot.get(id)).value;
    }

    /** Bubbles on the board of this colour. */
    private static int onBoard(long colour) {
        IntList2 board = SpriteEngine.groups[45];
        int n = 0;
        for (int i = 0; i < board.count; i++) {
            if (board.items[i] != -1 && value(GameState.slotH2, board.items[i]) == colour) {
                n++;
            }
        }
        return n;
    }

    /** After the turn the next shooter is ready and carries no power-up. */
    private static void assertReadyForANormalShot() {
        assertEquals(2880, GameState.counters[31]);
        assertEquals(0, value(GameState.slotK2, first(15)));
    }

    @Test
    public void cannonBallFliesWithTheShotAndPopsWhatItPasses() {
        startClassicLevel(3);
        tap(240, 600);  // the cannon button
        frames(2);
        int shooter = first(15);
        assertEquals(2880, value(GameState.slotK2, shooter));
        assertEquals(2 * 2880, GameState.persistedValues[CANNON]);
        assertEquals(1, count(107));  // the ball, riding with the shooter
        int ball = first(107);
        assertEquals(TimeMath.getX(GameScreen.instance.sceneManager, shooter), TimeMath.getX(GameScreen.instance.sceneManager, ball));
        tap(240, 150);
        frames(60);
        assertTrue(count(45) < BOARD - 4);  // straight through the four rows, popping on its way
        assertEquals(0, count(107));        // gone past the top
        assertReadyForANormalShot();
    }

    @Test
    public void dynamiteBlastPopsTheBubblesAroundWhereItHits() {
        startClassicLevel(3);
        tap(135, 620);  // the dynamite button
        frames(2);
        assertEquals(5760, value(GameState.slotK2, first(15)));
        assertEquals(2 * 2880, GameState.persistedValues[DYNAMITE]);
        tap(240, 150);
        frames(60);
        assertTrue(count(45) < BOARD - 3);  // the blast's reach (command 110), not a stuck bubble
        assertEquals(0, count(110));
        assertReadyForANormalShot();
    }

    @Test
    public void magicWandMarksTheShooterAndATapOnTheMarkPopsItsColourAndSpendsOne() {
        startClassicLevel(3);
        int shooter = first(15);
        long colour = value(GameState.slotH2, shooter);
        tap(345, 620);  // the magic wand button
        frames(2);
        assertEquals(8640, value(GameState.slotK2, shooter));
        assertEquals(1, count(111));  // the wand's mark on the shooter, of the shooter's colour
        int mark = first(111);
        assertEquals(colour, value(GameState.slotM, mark));
        assertEquals(3 * 2880, GameState.persistedValues[WAND]);
        tap(TimeMath.getX(GameScreen.instance.sceneManager, mark) / 2880 + 5, TimeMath.getY(GameScreen.instance.sceneManager, mark) / 2880 + 5);
        frames(15);
        assertEquals(0, onBoard(colour));
        assertEquals(0, count(111));
        assertEquals(2 * 2880, GameState.persistedValues[WAND]);
        assertReadyForANormalShot();
    }

    @Test
    public void aPowerUpWithNoneLeftShowsItsTipAndCannotBeUsed() {
        startClassicLevel(0);
        assertEquals(3, count(86));
        IntList2 buttons = SpriteEngine.groups[86];
        for (int i = 0; i < buttons.count; i++) {
            int button = buttons.items[i];
            if (button != -1) {
                assertEquals(47, TimeMath.stateOf(GameScreen.instance.sceneManager, button));
                assertEquals(2880, value(GameState.slotG, button));
            }
        }
        tap(240, 600);
        tap(135, 620);
        tap(345, 620);
        frames(2);
        assertEquals(0, value(GameState.slotK2, first(15)));
        assertFalse(count(107) > 0 || count(111) > 0);
        assertEquals(0, GameState.persistedValues[CANNON] + GameState.persistedValues[DYNAMITE] + GameState.persistedValues[WAND]);
    }
}
