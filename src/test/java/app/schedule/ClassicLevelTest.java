package app.schedule;

import analytics.tracker.PageTracker;
import app.Config;
import app.state.EventQueue;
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
 * The classic level (issue 7): reached from the main menu, a tap above the shooter shoots it, three
 * or more of a colour pop and the score counts; the level is done when the board is empty and
 * failed when a bubble stands in the last row (13), and the score goes into the high scores. One
 * process holds one game screen, so each test starts the game over with GameScreen.resetAll().
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp-mdpi")
public class ClassicLevelTest extends ClassicLevelPlay {
    /** Colour of the bottom row of a new classic board (difficulty 0: rows 4, 1, 2, 3). */
    private static final int BOTTOM_COLOUR = 3 * 2880;

    /**
     * Starts the game over and goes from the main menu to the classic level by taps; the start tip,
     * which holds play until its "OK", was seen.
     */
    private void startClassicLevel() {
        startGame();
        GameState.persistedValues[52] = 2880;
        playToClassicLevel();
    }

    private static int count(int group) {
        return SpriteEngine.groups[group].count;
    }

    private static boolean tracked(String part, String end) {
        for (String page : PageTracker.pages) {
            if (page.contains(part) && page.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inHighScores(int score) {
        for (int i = 9; i <= 48; i++) {
            if (GameState.persistedValues[i] == score) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shotAtBubblesOfItsColourPopsThemAndScores() {
        startClassicLevel();
        assertEquals(52, count(45));
        java.util.Map<Integer, Integer> bottomRow = new java.util.HashMap<>();  // id -> token
        IntList2 board = SpriteEngine.groups[45];
        for (int i = 0; i < board.count; i++) {
            if (board.items[i] != -1 && ((TimeValue) GameState.slotH2.get(board.items[i])).value == BOTTOM_COLOUR) {
                bottomRow.put(board.items[i], GameScreen.instance.sceneManager.getSprite(board.items[i]).token);
            }
        }
        assertEquals(13, bottomRow.size());
        int shooter = first(15);
        assertEquals(2880, ((TimeValue) GameState.slotJ.get(shooter)).value);  // ready to shoot
        EventScheduler.setTileValue(shooter, BOTTOM_COLOUR);
        app.state.Bounds glow = GameScreen.instance.sceneManager.getSprite(first(65)).bounds;
        assertTrue(glow.visible);                      // the start glow over the shooter
        tap(240, 150);
        frames(60);
        assertFalse(glow.visible);                     // hidden by the first shot
        for (java.util.Map.Entry<Integer, Integer> bubble : bottomRow.entrySet()) {
            app.state.ActionList now = GameScreen.instance.sceneManager.getSprite(bubble.getKey());
            assertTrue(now == null || now.token != bubble.getValue());  // popped and gone
        }
        assertTrue(Config.score >= 14 * 15 / 2 * 2880);  // 14 popped (the row and the shot)
    }

    @Test
    public void levelIsDoneWhenTheBoardIsEmptyAndTheScoreGoesIntoTheHighScores() {
        startClassicLevel();
        EventScheduler.setTileValue(first(15), BOTTOM_COLOUR);
        tap(240, 150);
        frames(60);
        IntList2 board = SpriteEngine.groups[45];
        for (int i = 0; i < board.count; i++) {
            if (board.items[i] != -1) {
                EventQueue.remove(GameScreen.instance.sceneManager, board.items[i], true);
            }
        }
        frames(10);
        assertEquals(1, count(53));  // the result panel
        assertTrue(tracked("/custom/Classic", "/Completed"));
        assertTrue(Config.score > 0);
        assertTrue(inHighScores(Config.score));
        java.util.List<Integer> sheet = shownOfKind(75);  // its stats sheet: the score and the best of difficulty 0
        assertEquals(1, sheet.size());
        long best = ((TimeValue) GameState.slotM.get(sheet.get(0))).value;
        assertEquals(GameState.persistedValues[9], best);
        assertTrue(best >= Config.score);
    }

    @Test
    public void missedShotsCountDownAndThenTheBoardDropsARow() {
        startClassicLevel();
        int countdown = first(12);
        for (int miss = 1; miss <= 7; miss++) {
            int board = count(45);
            EventScheduler.setTileValue(first(15), (5 + miss % 2) * 2880);  // colours not on the board
            tap(240, 150);
            frames(90);
            if (miss < 7) {
                assertEquals((6 - miss) * 2880, ((TimeValue) GameState.slotM.get(countdown)).value);
            } else {
                assertTrue(count(45) >= board + 1 + 13);  // the shot and a new row of 13
                assertEquals(6 * 2880, ((TimeValue) GameState.slotM.get(countdown)).value);
            }
        }
    }

    @Test
    public void aColourLeavingTheBoardGrowsItAndPlayGoesOn() {
        startClassicLevel();
        int board = count(45);
        EventScheduler.refreshDayTimers(first(10));  // what a colour's last pop calls
        frames(30);
        assertTrue(count(45) > board);                // new bubbles under the lowest row
        assertEquals(0, GameState.counters[38]);      // the spread is over
        tap(240, 150);
        frames(90);
        assertEquals(1, count(15));                   // and the next shot is loaded
        assertEquals(2880, GameState.counters[31]);
    }

    @Test
    public void gameOptionsShowTheThreeDifficultiesWithTheStoredOneChosen() {
        startClassicLevel();
        GameState.persistedValues[0] = 2880;          // the stored difficulty, for this panel only
        tap(445, 629);                                 // "Panel 4": the game options
        frames(5);
        GameState.persistedValues[0] = 0;
        java.util.List<Integer> difficulties = shownOfKind(43);
        for (int id : difficulties) {
            long chosen = ((TimeValue) GameState.slotL.get(id)).value;
            assertEquals(((TimeValue) GameState.slotM.get(id)).value == 2880 ? 2880 : 0, chosen);
        }
        assertEquals(3, difficulties.size());
    }

    @Test
    public void pausePanelsTopButtonResumesTheLevelAsItStands() {
        startClassicLevel();
        int board = count(45);
        tap(445, 699);                                 // "Options": the pause panel
        frames(5);
        assertEquals(4, shownOfKind(132).size());
        assertTrue(GameState.counters[18] != 8640);    // play stops
        tap(240, 277);                                 // its top button
        frames(5);
        assertEquals(0, shownOfKind(132).size());
        assertEquals(CLASSIC, GameScreen.instance.activeScene);
        assertEquals(board, count(45));
        EventScheduler.setTileValue(first(15), BOTTOM_COLOUR);
        tap(240, 150);
        frames(60);
        assertTrue(Config.score > 0);               // the next shot flew and popped
    }

    /** Ids of the sprites on screen with the group code kind among their codes, in drawing order. */
    private static java.util.List<Integer> shownOfKind(int kind) {
        java.util.List<Integer> shown = new java.util.ArrayList<>();
        for (Object each : GameScreen.instance.sceneManager.backSprites) {
            app.state.ActionList sprite = (app.state.ActionList) each;
            for (int code : sprite.codes) {
                if (!sprite.removed && code == kind) {
                    shown.add(GameScreen.instance.sceneManager.indexOf(sprite));
                }
            }
        }
        return shown;
    }

    @Test
    public void fourthGamesRateUsPopupLiesOverThePowerUpsAndItsOkTakesTheTap() {
        startGame();
        GameState.persistedValues[52] = 2880;         // the start tips were shown
        GameState.persistedValues[54] = 3 * 2880;     // three classic games played, not rated
        GameState.persistedValues[56] = 0;
        playToClassicLevel();
        assertTrue(tracked("/custom/Rating", "/Displayed"));
        tap(377, 570);                                 // the middle of its "OK"
        assertTrue(tracked("/custom/Rating", "/Yes"));
        GameState.persistedValues[56] = 0;
    }

    @Test
    public void newGameChoiceShowsItsDifficultyRowsAndItsExitEndsTheGame() {
        startClassicLevel();
        tap(240, 768);                                 // "Panel 1": the new game's choice
        frames(5);
        assertEquals(4, count(58));
        tap(102, 570);                                 // its corner button
        frames(2);
        assertTrue(platforms.Android.SolonGame.instance.isFinishing());
    }

    @Test
    public void newGameChoiceSavesDifficultyAndModeAndStartsTheLevelAgainWithFiveColouredRows() {
        startClassicLevel();
        tap(240, 768);                                 // "Panel 1": the new game's choice
        frames(5);
        tap(240, 367);                                 // the second difficulty's strip
        tap(377, 570);                                 // its corner button: page 2, the modes
        frames(5);
        assertEquals(2, count(58));
        tap(240, 401);                                 // the second mode
        tap(377, 570);                                 // "OK"
        frames(45);
        assertEquals(2880, GameState.persistedValues[0]);
        assertEquals(0, GameState.persistedValues[2]);
        assertEquals(0, count(53));
        assertEquals(65, count(45));                   // five rows, each bubble with a colour
        IntList2 board = SpriteEngine.groups[45];
        for (int i = 0; i < board.count; i++) {
            assertTrue(board.items[i] == -1 || ((TimeValue) GameState.slotH2.get(board.items[i])).value > 0);
        }
    }

    @Test
    public void poppedBubblesStillGoWhenTheLevelStartsAgainAfterTwelveMinutes() {
        startClassicLevel();
        // Twelve minutes in the level: the new game and its shot end 1 s before the clock of the
        // level's first start would run past an int.
        GameScreen.instance.time += Integer.MAX_VALUE / 2880 - TimeMath.currentTime(GameScreen.instance) / 2880 - 3000;
        tap(240, 768);                                 // "Panel 1": the new game's choice
        frames(5);
        tap(377, 570);                                 // its corner button: page 2, the modes
        frames(5);
        tap(377, 570);                                 // "OK": the level starts again
        frames(45);
        EventScheduler.setTileValue(first(15), BOTTOM_COLOUR);
        tap(240, 150);
        frames(30);
        assertTrue(count(47) > 0);                     // popped bubbles
        frames(120);
        assertEquals(0, count(47));                    // gone 2 s after they came
    }

    @Test
    public void classicLevelAtTheHardestDifficultyDealsColouredBubblesAndPlays() {
        startGame();
        GameState.persistedValues[52] = 2880;
        GameState.persistedValues[0] = 8640;          // difficulty 3, stored
        playToClassicLevel();
        IntList2 board = SpriteEngine.groups[45];
        for (int i = 0; i < board.count; i++) {
            long colour = board.items[i] == -1 ? 2880 : ((TimeValue) GameState.slotH2.get(board.items[i])).value;
            assertTrue(colour >= 2880 && colour <= 6 * 2880);
        }
        int bubbles = count(45);
        tap(240, 150);
        frames(150);
        assertTrue(count(45) != bubbles);              // the shot stuck, or popped its colour
        assertEquals(1, count(15));                    // and the next shot is loaded
        assertEquals(2880, GameState.counters[31]);
    }

    @Test
    public void helpPanelsCornerButtonTurnsItsPagesAndOkClosesIt() {
        startClassicLevel();
        tap(35, 699);                                  // "Panel 3"
        frames(5);
        assertEquals(1, shownOfKind(71).size());
        tap(377, 570);                                 // its corner button: page 2
        frames(5);
        assertEquals(1, shownOfKind(72).size());       // with a way back
        tap(377, 570);                                 // page 3
        frames(5);
        assertEquals(1, shownOfKind(69).size());
        tap(377, 570);                                 // "OK"
        frames(5);
        assertEquals(0, count(53));
    }

    @Test
    public void levelFailsWhenABubbleReachesTheLastRow() {
        startClassicLevel();
        EventScheduler.updateRegionBounds(first(45), 0, 12 * 95040, 13 * 2880);
        frames(10);
        assertEquals(2880, GameState.counters[26]);
        assertEquals(1, count(53));
        assertTrue(tracked("/custom/Classic", "/Failed"));
        java.util.List<Integer> shown = shownOfKind(149);  // its "next" button (slotM 8640)
        app.state.Bounds next = GameScreen.instance.sceneManager.getSprite(shown.get(shown.size() - 1)).bounds;
        tap((next.left() + next.width() / 2) / 2880, (next.top() + next.height() / 2) / 2880);
        frames(5);
        assertEquals(1, count(53));                   // the new game's choice: four difficulty rows
        assertEquals(4, count(58));
    }
}
