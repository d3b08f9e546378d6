package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.tracker.PageTracker;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.state.ActionList;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import billing.Store;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * What the game sends out of itself (issue 8), in the running game (the Activity started under
 * Robolectric, taps through its view): links opened through ACTION_VIEW Intents, sounds played
 * through the SoundPool at the volumes set, analytics paths, purchases through the store
 * stand-in (billing.Store, which answers unpaid unless a test sets it paid) and the console service
 * attached at the start. One process holds one game screen, so each test starts the game over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class OutwardCallsTest {
    private static final int MAIN_MENU = 2;
    private static final int STORE = 3;

    private SolonGame game;
    private View view;

    private ActivityController<SolonGame> started;

    /** Ends the Activity as an exit does (its services stop) and leaves the store unpaid. */
    @After
    public void exitGame() {
        Store.setPaid(false);
        if (started != null) {
            game.finish();
            started.pause().stop().destroy();
        }
    }

    /** Starts the Activity from its launcher Intent, starts the game over and runs to the main menu. */
    private void startAtMainMenu() {
        startAtMainMenu(0);
    }

    /**
     * The same, the main menu having been shown visits times before (persisted value 110): the
     * fifth visit opens the more-games popup with the promotions.
     */
    private void startAtMainMenu(int visits) {
        startGame();
        GameState.persistedValues[110] = visits * 2880;
        GameState.persistedValues[111] = 0;
        GameScreen.instance.resetAll();
        frames(190);
        assertEquals(MAIN_MENU, GameScreen.instance.activeScene);
    }

    private void startGame() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        started = Robolectric.buildActivity(SolonGame.class, launcher).setup();
        game = started.get();
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(33L * n, TimeUnit.MILLISECONDS);
    }

    private static SpriteEngine engine() {
        return GameScreen.instance.sceneManager;
    }

    /** Presses and releases on the middle of sprite id, a frame apart. */
    private void tap(int id) {
        ActionList sprite = engine().getSprite(id);
        assertNotNull("no sprite " + id, sprite);
        float x = (sprite.bounds.left() + sprite.bounds.width() / 2f) / 2880f * view.getWidth() / 480f;
        float y = (sprite.bounds.top() + sprite.bounds.height() / 2f) / 2880f * view.getHeight() / 800f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 33, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    /** The live sprites on screen in group code (a kind's template lists the kind among its codes). */
    private static List<Integer> ofKind(int code) {
        List<Integer> found = new ArrayList<>();
        SpriteEngine engine = engine();
        List<Object> painted = new ArrayList<>(engine.backSprites);
        painted.addAll(engine.frontSprites);
        for (Object each : painted) {
            ActionList sprite = (ActionList) each;
            if (!sprite.inactive && !sprite.removed) {
                for (short c : sprite.codes) {
                    if (c == code) {
                        found.add(engine.indexOf(sprite));
                        break;
                    }
                }
            }
        }
        return found;
    }

    private static int onlyOfKind(int kind) {
        List<Integer> found = ofKind(kind);
        assertEquals("sprites of kind " + kind + ": " + found, 1, found.size());
        return found.get(0);
    }

    /** The main-menu button of the given kind (group 84 holds the buttons). */
    private static int button(int kind) {
        IntList2 buttons = SpriteEngine.groups[84];
        for (int i = 0; i < buttons.count; i++) {
            ActionList sprite = buttons.items[i] == -1 ? null : engine().getSprite(buttons.items[i]);
            if (sprite != null && sprite.codes[sprite.codes.length - 1] == kind) {
                return buttons.items[i];
            }
        }
        throw new AssertionError("No button " + kind);
    }

    /** The address of the Activity the game started last, and that none other was started. */
    private String openedLink() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no link opened", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertNull("more than one link opened", shadowOf(game).getNextStartedActivity());
        return intent.getDataString();
    }

    private static long slotM(int id) {
        return ((TimeValue) GameState.slotM.get(id)).value;
    }

    // --- sound

    private static ShadowSoundPool soundPool() throws Exception {
        Field pool = SolonGame.Audio.class.getDeclaredField("pool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(SolonGame.audio));
    }

    /** The sound file the SoundPool loads for sound id; notifies the pool that it has loaded. */
    private String loaded(int id) throws Exception {
        String path = new File(game.getCacheDir(), "sound_" + id + ".wav").getPath();
        soundPool().notifyPathLoaded(path, true);
        return path;
    }

    @Test
    public void soundOfEvent81PlaysAtTheSavedVolumeAndNotAtZero() throws Exception {
        GameState.persistedValues[86] = 100 * 2880;
        startAtMainMenu();
        // the menu's first page button turns the menu into the mode choice, with sound 81
        tap(button(93));
        String path = loaded(81);
        List<ShadowSoundPool.Playback> played = soundPool().getPathPlaybacks(path);
        assertEquals(1, played.size());
        assertEquals(1f, played.get(0).leftVolume, 0.001f);

        // the saved sound volume (volume_sfx) is set on the way to the menu
        GameState.persistedValues[86] = 50 * 2880;
        GameScreen.instance.resetAll();
        frames(190);
        tap(button(93));
        played = soundPool().getPathPlaybacks(path);
        assertEquals(2, played.size());
        assertEquals(0.5f, played.get(1).leftVolume, 0.001f);
        assertEquals(0.5f, played.get(1).rightVolume, 0.001f);

        GameState.persistedValues[86] = 0;
        GameScreen.instance.resetAll();
        frames(190);
        tap(button(93));
        assertEquals(2, soundPool().getPathPlaybacks(path).size());
        GameState.persistedValues[86] = 100 * 2880;
    }

    // --- links

    /** Starts adventure level 5 as its tile does: not rated yet, the rate-us popup opens on it. */
    private static void playLevelFive() {
        GameState.persistedValues[56] = 0;
        GameState.persistedValues[57] = 2880;
        GameState.persistedValues[52] = 2880;              // the start tips were seen
        GameState.persistedValues[58] = 5 * 2880;
        EventScheduler.setTimeSlot(0, 5 * 2880);
        frames(20);
    }

    @Test
    public void rateUsYesOpensTheRatingLinkAndSavesRatedNew() {
        startAtMainMenu();
        PageTracker.pages.clear();
        playLevelFive();
        assertTrue(PageTracker.pages.contains("/custom/Rating/Displayed"));
        int yes = onlyOfKind(77);
        assertEquals(2880, slotM(yes));
        tap(yes);
        assertEquals(2880, GameState.persistedValues[56]);
        assertEquals(Labels.texts[385], openedLink());
        assertEquals("/custom/Rating/Yes", PageTracker.pages.get(PageTracker.pages.size() - 1));
        frames(1);
        assertTrue(ofKind(76).isEmpty());
        assertTrue(ofKind(77).isEmpty());
        assertTrue(ofKind(80).isEmpty());
    }

    @Test
    public void rateUsLaterClosesThePopupWithoutLinkOrRatedNew() {
        startAtMainMenu();
        playLevelFive();
        tap(onlyOfKind(80));
        frames(1);
        assertEquals(0, GameState.persistedValues[56]);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ofKind(76).isEmpty());
        assertTrue(ofKind(77).isEmpty());
    }

    @Test
    public void eachMoreGamesButtonOpensItsLink() {
        startAtMainMenu();
        PageTracker.pages.clear();
        tap(button(120));
        onlyOfKind(159);
        assertEquals("/custom/MoreGames/Displayed", PageTracker.pages.get(0));
        assertNull(shadowOf(game).getNextStartedActivity());

        tap(onlyOfKind(157));
        assertEquals(Labels.texts[378], openedLink());
        List<Integer> items = ofKind(156);
        assertEquals(3, items.size());
        List<String> opened = new ArrayList<>();
        for (int item : items) {
            tap(item);
            opened.add(openedLink());
        }
        assertEquals(new HashSet<>(Arrays.asList(Labels.strings[379], Labels.strings[380], Labels.strings[381])),
                new HashSet<>(opened));
        tap(onlyOfKind(160));
        assertEquals(Labels.texts[377], openedLink());
        assertTrue(PageTracker.pages.containsAll(Arrays.asList("/custom/MoreGames/Bouncy_Bill",
                "/custom/MoreGames/Katoombaa", "/custom/MoreGames/Hoopz", "/custom/MoreGames/Hungry_Fish",
                "/custom/MoreGames/More")));

        // the close button removes the popup and its links
        tap(onlyOfKind(161));
        frames(2);
        assertTrue(ofKind(159).isEmpty());
        assertTrue(ofKind(157).isEmpty());
        assertTrue(ofKind(156).isEmpty());
    }

    @Test
    public void eachPromotionButtonOfTheFifthMenuVisitOpensItsLink() {
        startAtMainMenu(4);
        onlyOfKind(159);
        List<Integer> panels = ofKind(147);
        assertEquals(2, panels.size());
        List<String> opened = new ArrayList<>();
        for (int panel : panels) {
            PageTracker.pages.clear();
            tap(panel);
            opened.add(openedLink());
            assertEquals(Arrays.asList("/custom/PromotionPopup/Maya_Pyramid"), PageTracker.pages);
        }
        assertEquals(new HashSet<>(Arrays.asList(Labels.texts[383], Labels.texts[384])), new HashSet<>(opened));
    }

    /** The store address of a promoted game, with the referrer that says where it was chosen. */
    private String promotionLink(int promo, String where) {
        String campaign = TimeMath.getCampaignName(promo);
        return "https://example.com/store/details?id=" + campaign.toLowerCase() + "&referrer=utm_source%3D"
                + game.getPackageName() + "%26utm_medium%3DGameCrossPromotion%26utm_content%3D" + where
                + "%26utm_campaign%3D" + campaign;
    }

    @Test
    public void loadingScreenPromotionOpensThePromotedGameWithItsReferrer() {
        startGame();
        // the loading scene that shows a promotion instead of its progress (Config.startupFlag)
        app.Config.startupFlag = 1;
        try {
            PageTracker.pages.clear();
            GameScreen.instance.resetAll();
            frames(160);                                  // the splash, then the loading scene
            int promo = onlyOfKind(176);
            String campaign = TimeMath.getCampaignName(promo);
            assertTrue(PageTracker.pages.contains("/custom/LoadingScreenPromotion/Displayed/" + campaign));
            tap(promo);
            assertEquals(promotionLink(promo, "LoadingScreen"), openedLink());
            assertTrue(PageTracker.pages.contains("/custom/LoadingScreenPromotion/Selected/" + campaign));
        } finally {
            app.Config.startupFlag = 0;
        }
    }

    @Test
    public void splashScreenPromotionOpensThePromotedGameWithItsReferrer() {
        startGame();
        GameScreen.instance.resetAll();
        frames(2);
        int promo = ofKind(169).get(0);                   // the first splash promotion
        PageTracker.pages.clear();
        tap(promo);
        assertEquals(promotionLink(promo, "SplashScreen"), openedLink());
        assertEquals(Arrays.asList("/custom/SpalshScreenPromotion/Selected/" + TimeMath.getCampaignName(promo)),
                PageTracker.pages);
    }

    // --- store

    private void openStore() {
        tap(button(95));
        frames(1);
        assertEquals(STORE, GameScreen.instance.activeScene);
    }

    private static long slot(app.state.FreeIndexList slots, int id) {
        return ((TimeValue) slots.get(id)).value;
    }

    @Test
    public void powerUpBoughtWithCoinsArrivesAndChargesTheWallet() {
        // the test's own call: the store takes payment, so purchases can be made through it
        Store.setPaid(true);
        startAtMainMenu();
        // coins won in play wait on the device (persisted value 82) until the store's wallet takes them
        GameState.persistedValues[82] = 100 * 2880;
        long wallet = EventQueue.now();
        PageTracker.pages.clear();
        openStore();
        assertEquals(0, GameState.persistedValues[82]);
        assertEquals(wallet + 100 * 2880, EventQueue.now());
        wallet = EventQueue.now();

        // the first page offers dynamite (item 34560): 1, 2, 3 or 5 for 24, 45, 60 or 90 coins
        List<Integer> offers = ofKind(114);
        assertEquals(4, offers.size());
        int buy = offers.get(1);
        assertEquals(34560, slot(GameState.slotJ, buy));
        long price = slot(GameState.slotL, buy);
        long count = slot(GameState.slotK, buy);
        long dynamite = GameState.persistedValues[80];
        PageTracker.pages.clear();
        tap(buy);
        assertEquals(dynamite + count, GameState.persistedValues[80]);
        assertEquals(wallet - price, EventQueue.now());
        assertEquals(Arrays.asList("/custom/Wallet/Charge/" + price / 2880, "/custom/Store/Buy/Dynamite/" + price / 2880),
                PageTracker.pages);
        assertTrue(ofKind(152).isEmpty());
        assertTrue(Store.purchases.isEmpty());
    }

    @Test
    public void coinPurchaseLeftUnpaidAddsNothingAndOffersTheDownloadWhoseInstallButtonOpensItsLink() {
        startAtMainMenu();
        GameState.persistedValues[82] = 10 * 2880;
        openStore();
        long wallet = EventQueue.now();
        long kept = GameState.persistedValues[82];
        Store.purchases.clear();
        PageTracker.pages.clear();
        // the store answers unpaid: buying coins for money cannot be done, the game offers the
        // console's download instead
        tap(onlyOfKind(104));
        assertEquals(wallet, EventQueue.now());
        assertEquals(kept, GameState.persistedValues[82]);
        assertTrue(Store.purchases.isEmpty());
        int dialog = onlyOfKind(152);
        assertNull(shadowOf(game).getNextStartedActivity());

        // "what is it" turns into the install button, which opens the download and closes the dialog
        List<Integer> what = ofKind(153);
        assertFalse(what.isEmpty());
        tap(what.get(0));
        assertEquals(8640, slotM(what.get(0)));
        assertNull(shadowOf(game).getNextStartedActivity());
        tap(what.get(0));
        assertEquals(Labels.strings[382], openedLink());
        frames(1);
        assertTrue(ofKind(152).isEmpty());
        assertTrue(ofKind(153).isEmpty());
        assertTrue(ofKind(154).isEmpty());
        assertEquals(Arrays.asList("/custom/PlayscapeDownload/WhatsPlayscape", "/custom/PlayscapeDownload/Install"),
                PageTracker.pages);
        assertEquals(wallet, EventQueue.now());
    }

    @Test
    public void coinPurchasePaidAddsTheCoinsBought() {
        startAtMainMenu();
        openStore();
        // only the test's own call makes the store answer paid
        Store.setPaid(true);
        long wallet = EventQueue.now();
        Store.purchases.clear();
        tap(onlyOfKind(104));
        assertEquals(Arrays.asList("coins"), Store.purchases);
        assertEquals(wallet + Store.COINS_PER_PURCHASE * 2880L, EventQueue.now());
        assertTrue(ofKind(152).isEmpty());
    }

    @Test
    public void powerUpLeftUnpaidIsNotBoughtAndTheDialogCancels() {
        startAtMainMenu();
        GameState.persistedValues[82] = 100 * 2880;
        openStore();
        long kept = GameState.persistedValues[82];
        long dynamite = GameState.persistedValues[80];
        tap(ofKind(114).get(0));
        assertEquals(dynamite, GameState.persistedValues[80]);
        assertEquals(kept, GameState.persistedValues[82]);
        onlyOfKind(152);
        PageTracker.pages.clear();
        // the callers build the dialog's buttons twice over (its start-up script builds them too)
        tap(ofKind(154).get(0));
        frames(1);
        assertTrue(ofKind(152).isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Arrays.asList("/custom/PlayscapeDownload/Cancel"), PageTracker.pages);
    }

    @Test
    public void levelMusicLoopsAtTheMusicVolume() throws Exception {
        startAtMainMenu();
        // what the music slider and the level's sound player call (syncTimeline, playStartSound)
        app.state.Rates.setMusicVolume(40);
        try {
            EventQueue.request(12, 61, 1, true);
            List<ShadowSoundPool.Playback> played = soundPool().getPathPlaybacks(loaded(12));
            assertEquals(1, played.size());
            assertEquals(0.4f, played.get(0).leftVolume, 0.001f);
            assertEquals(-1, played.get(0).loop);
        } finally {
            app.state.Rates.setMusicVolume(100);
        }
    }

    // --- analytics

    @Test
    public void analyticsEventsArriveInOrder() {
        startAtMainMenu();
        PageTracker.pages.clear();
        tap(button(95));
        frames(2);
        assertEquals(STORE, GameScreen.instance.activeScene);
        assertEquals(Arrays.asList("/custom/MainMenu/Shop", "/custom/Store/Entered"), PageTracker.pages);
    }

    // --- console service

    @Test
    public void startAttachesConsoleServiceWithTheLaunchIntent() throws Exception {
        startAtMainMenu();
        assertNotNull(ServiceManager.socialService);
        BlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();
        ServiceManager.request(0, 4, new Object[] {"hello"}, (task, cause, result, extra) -> heard.add(new Object[] {task, cause, result}), true);
        Object[] answer = heard.poll(5, TimeUnit.SECONDS);
        assertEquals(4, answer[0]);
        assertEquals(0, answer[1]);
        assertEquals(Intent.ACTION_MAIN, answer[2]);
    }
}
