package app.schedule;

import android.view.KeyEvent;

import app.state.GameState;
import app.state.Graphics;
import app.state.Tickable;
import game.timer.TimerDispatcher;

import java.util.Vector;

/**
 * The game screen. It builds the game once (tables, sprite engine, timers, the per-frame trackers
 * and both dispatchers), loads the first scene and then runs frames: {@link #frame} is the one
 * frame step, driven by {@link GameView} on the main looper or by a harness. A scene change asked
 * for with {@link #setPendingAction} takes effect at the start of the next frame.
 *
 * <p>Other names the callers use: {@link #current} is {@link #instance}; {@link #canvas} and
 * {@link #engine} hold the same sprite engine as {@link #sceneManager}; onStageLoaded hands on to
 * {@link #render}; post, report and fireEvent hand on to {@link #handleSlotClick}.
 */
public final class GameScreen {

    /** Scene built when the game starts: the splash (ActionDispatcher.showLevel0). */
    static final int FIRST_SCENE = 0;

    /** The one screen. */
    public static GameScreen instance;
    /** Other name of {@link #instance} (the same object). */
    public static GameScreen current;

    /** The sprite engine. */
    public final SpriteEngine sceneManager;
    /** Other name of {@link #sceneManager} (the same object). */
    public final SpriteEngine canvas;
    /** Other name of {@link #sceneManager} (the same object). */
    public final SpriteEngine engine;

    /** Size of the loaded scene in world units (2880 = 1 pixel): how far the view may scroll. */
    public int sceneWidth = 480 * 2880;
    public int sceneHeight = 800 * 2880;
    /** Number of the loaded scene (0..25). */
    public int activeScene;
    /**
     * Timers to cancel (TimerEntry: target, kind, token). The timer queue drops them on its next
     * tick, and then they leave this list.
     */
    public final Vector cancelledTimers = new Vector();
    /** Game time in milliseconds: the sum of the frame steps. */
    public long time;
    /** Game time at which the loaded scene was loaded. */
    public long sceneStart;

    /** The view that shows this screen, once there is one. */
    GameView view;

    private final TimerDispatcher timers;
    /** Ticked each frame after the timers, in this order. */
    private final Tickable[] trackers;
    private final MovementPlanner contacts;
    private final StateTracker overlaps;
    private final RegionLoader edges;
    private final InputRepeater keys;
    private final Overlay overlay = new Overlay(true);
    private int keyStates;
    private int pendingScene = -1;
    private boolean keepSprites;
    private boolean keepTimers;

    /**
     * Builds the game. GameState.initialize comes first: the SpriteEngine class reads the loaded
     * tables when it is loaded.
     */
    public GameScreen() {
        instance = this;
        current = this;
        GameState.initialize();
        engine = canvas = sceneManager = SpriteEngine.getInstance();
        timers = TimerDispatcher.getOrCreate(engine, this);
        contacts = new MovementPlanner(this, engine);
        overlaps = new StateTracker(this, engine);
        edges = new RegionLoader(this, engine);
        keys = new InputRepeater(this, engine);
        trackers = new Tickable[] {contacts, overlaps, edges, new ScheduledEvents(this, engine), keys};
        new ActionDispatcher(this, engine);
        new EventScheduler(this, engine);
        loadScene(FIRST_SCENE, false, false);
    }

    /**
     * Runs one frame of dt milliseconds: the scene change asked for since the last frame, touch
     * input, the sprites, the timers, the other trackers, the deferred sprite handlers and
     * removals, the view position, then a repaint of the view. A timer due inside the frame fires
     * once the sprites have moved up to its time; the frame's rest follows.
     */
    public void frame(long dt) {
        if (pendingScene >= 0) {
            int scene = pendingScene;
            pendingScene = -1;
            loadScene(scene, keepSprites, keepTimers);
        }
        time += dt;
        if (view != null) {
            view.touch.update(dt);
        }
        // The sprites move up to each timer due inside the frame, and the timer fires at its time.
        long left = dt;
        do {
            long next = timers.nextTime();
            long step = next > 0 && next < left ? next : left;
            engine.update(step);
            int cancelled = cancelledTimers.size();
            timers.onTick(step);
            for (; cancelled > 0; cancelled--) {
                cancelledTimers.removeElementAt(0);
            }
            left -= step;
        } while (left > 0);
        for (int i = 0; i < trackers.length; i++) {
            trackers[i].update(dt);
        }
        engine.processEvents();
        engine.flushQueued();
        engine.refreshView();
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Asks for scene (0..25) to be loaded at the start of the next frame. Unless keepSprites, the
     * sprites of the old scene are removed first; unless keepTimers, its timers are dropped. The
     * contacts, overlaps, edge crossings, held keys and touch of the old scene are forgotten, and
     * the new scene's sprites get their edge baseline once built.
     */
    public void setPendingAction(int scene, boolean keepSprites, boolean keepTimers) {
        pendingScene = scene;
        this.keepSprites = keepSprites;
        this.keepTimers = keepTimers;
    }

    /** Starts the game over from the first scene with fresh per-level counters. */
    public void resetAll() {
        GameState.resetPerLevelCounters();
        setPendingAction(FIRST_SCENE, false, false);
    }

    private void loadScene(int scene, boolean keepSprites, boolean keepTimers) {
        if (!keepSprites) {
            engine.clear();
            engine.clearTouched();
        }
        if (!keepTimers) {
            timers.clear();
            cancelledTimers.removeAllElements();
        }
        contacts.clearAll();
        overlaps.clearAll();
        edges.clearCaches();
        keys.reset();
        if (view != null) {
            view.touch.reset();
        }
        activeScene = scene;
        sceneStart = time;
        switch (scene) {
            case 0: ActionDispatcher.showLevel0(); break;
            case 1: ActionDispatcher.showLevel1(); break;
            case 2: ActionDispatcher.showLevel2(); break;
            case 3: ActionDispatcher.showLevel3(); break;
            case 4: ActionDispatcher.showLevel4(); break;
            case 5: ActionDispatcher.showLevel5(); break;
            case 6: ActionDispatcher.showLevel6(); break;
            case 7: ActionDispatcher.showLevel7(); break;
            case 8: ActionDispatcher.showLevel8(); break;
            case 9: ActionDispatcher.showLevel9(); break;
            case 10: ActionDispatcher.showLevel10(); break;
            case 11: ActionDispatcher.showLevel11(); break;
            case 12: ActionDispatcher.showLevel12(); break;
            case 13: ActionDispatcher.showLevel13(); break;
            case 14: ActionDispatcher.loadStage14(); break;
            case 15: ActionDispatcher.loadStage15(); break;
            case 16: ActionDispatcher.loadStage16(); break;
            case 17: ActionDispatcher.loadStage17(); break;
            case 18: ActionDispatcher.loadStage18(); break;
            case 19: ActionDispatcher.loadStage19(); break;
            case 20: ActionDispatcher.loadStage20(); break;
            case 21: ActionDispatcher.loadStage21(); break;
            case 22: ActionDispatcher.loadStage22(); break;
            case 23: ActionDispatcher.loadStage23(); break;
            case 24: ActionDispatcher.initScene(); break;
            case 25: ActionDispatcher.renderPanel(); break;
            default: throw new IllegalArgumentException("No scene " + scene);
        }
        edges.flushPending();
    }

    /**
     * A scene loader has built its sprites: the view may now scroll over the scene's size, its
     * position follows the focus sprite, and the view is repainted.
     */
    public void render() {
        sceneWidth = Graphics.width * 2880;
        sceneHeight = Graphics.height * 2880;
        engine.refreshView();
        if (view != null) {
            view.invalidate();
        }
    }

    /** Other name of {@link #render}. */
    public void onStageLoaded() {
        render();
    }

    /**
     * A variable (number code of the sprite's kind) of sprite id has changed value: the view is
     * repainted so that the change shows, also when no frame loop runs. Code 13 is a bubble's colour
     * (slotH2): its change handler shows and counts the new colour (a grid bubble of group 45 by
     * advanceByInterval, a shooter bubble by handleDuration). Code 12 is the shooter's power-up
     * (slotK2): the cannon (1) gives it the cannon ball (command 107, pops what it passes) that
     * flies with it as its slotK child; the magic wand (3) puts the wand's colour choice (111) on it.
     * Code 6 is a store page's item (slotM): applyTierSprites gives the page its state and texts.
     */
    public void handleSlotClick(int code, int id) {
        if (code == 6) {
            EventScheduler.applyTierSprites(id, ((app.state.time.TimeValue) GameState.slotM.get(id)).value);
        }
        if (code == 12 && SpriteEngine.groups[15].contains(id)) {
            long item = ((app.state.time.TimeValue) GameState.slotK2.get(id)).value;
            if (item == 2880) {
                int ball = ActionDispatcher.runCommand(107, app.state.TimeMath.getX(engine, id), app.state.TimeMath.getY(engine, id), Integer.MAX_VALUE, false, true);
                ActionDispatcher.processEvent(ball);
                ((app.state.IntList) GameState.slotK.get(id)).add(ball);
            } else if (item == 8640) {
                EventScheduler.spawnFollower(id);
            }
        }
        if (code == 13) {
            long colour = ((app.state.time.TimeValue) GameState.slotH2.get(id)).value;
            if (engine.getSprite(id) != null && SpriteEngine.groups[45].contains(id)) {
                EventScheduler.advanceByInterval(id, colour);
            } else {
                EventScheduler.handleDuration(id, colour);
            }
        }
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Other name of {@link #handleSlotClick}. */
    public void post(int code, int id) {
        handleSlotClick(code, id);
    }

    /** Other name of {@link #handleSlotClick}. */
    public void report(int code, int id) {
        handleSlotClick(code, id);
    }

    /** Other name of {@link #handleSlotClick}. */
    public void fireEvent(int code, int id) {
        handleSlotClick(code, id);
    }

    /** The host is paused: the pause overlay shows and any gesture in progress is dropped. */
    public void pause() {
        overlay.shown = true;
        if (view != null) {
            view.touch.reset();
        }
    }

    /** The game goes on: the pause overlay closes. */
    public void resume() {
        overlay.shown = false;
    }

    /** The overlay over the game (the pause overlay); see {@link Overlay#isShown}. */
    public Overlay getOverlay() {
        return overlay;
    }

    /**
     * A key went down or up. Returns false for a key the game does not use. Bits as the key
     * states of a game canvas: up 2, left 4, right 32, down 64, fire 256.
     */
    public boolean onKey(int keyCode, boolean down) {
        int bit;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: bit = 1 << 1; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: bit = 1 << 2; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: bit = 1 << 5; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: bit = 1 << 6; break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: bit = 1 << 8; break;
            default: return false;
        }
        keyStates = down ? keyStates | bit : keyStates & ~bit;
        return true;
    }

    /** The keys held now, as bits (see {@link #onKey}). */
    public int getKeyStates() {
        return keyStates;
    }

    /** Forgets the keys held. */
    public void clearKeys() {
        keyStates = 0;
    }

    /** Something shown over the game. While a blocking one shows, touch input pauses. */
    public static final class Overlay {
        private final boolean blocking;
        boolean shown;

        Overlay(boolean blocking) {
            this.blocking = blocking;
        }

        public boolean isShown() {
            return shown;
        }

        public boolean isBlocking() {
            return shown && blocking;
        }
    }
}
