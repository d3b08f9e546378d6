package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.StageResources;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Loads stages 14 through 23, one method each, always in the same order. Each sets up the scene
 * and event queue and turns levelTiles[n] into sprite ids. A first pass queues per-sprite timers,
 * a second pass runs processEvent, and then the screen is notified. Everything here is static and
 * writes shared GameState fields, so two loads running at once would overwrite each other's
 * counters.
 */
public final class ActionDispatcher {

    private static GameScreen game;

    /**
     * Timers are chosen by a sprite's position in the id list, not by its id. Reordering
     * levelTiles[23] or changing buildSpriteIds shifts which sprite gets which delay. Every delay
     * is a multiple of 2880: 2880, 8640 (3 x 2880), 11520 (4 x), 14400 (5 x) and 17280 (6 x). All
     * the stage loaders use this same set of five.
     */
    public static final void loadStage23() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        // The stage is set on s before s is handed to attach and bind, so those calls receive the
        // engine already holding this stage's resources.
        s.setStage(StageResources.forStage(23));
        // Every stage loader uses the same bounds and the same select, attach and bind arguments.
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        // The length of this list limits what can fire. A case index at or beyond tilemap.length
        // is never reached. An empty list queues no timers and runs no events, but onStageLoaded
        // is still called.
        int[] tilemap = buildSpriteIds(GameState.levelTiles[23]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            // Both counters are set for every entry, including entries that get no timer. Any code
            // reached from obtain, getSpriteShape or processEvent that reads them sees the current
            // entry's id. After the loop they still hold the last id.
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // This range and the switch cases below share no index. The if does not skip the
            // switch, so an index in both would queue two timers for one sprite. Here indices 20
            // to 25 give six sprites a delay of 11520.
            if ( i >= 20 && i <= 25 ) {
                // Labels.timer() is asked for a new deadline at every enqueue, not once per stage.
                // The result of obtain is cast to TimeValue, so any other type throws
                // ClassCastException.
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            switch (i) {
                // The wave table is the only thing set for this index; it gets no timer.
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 35:
                case 42:
                case 50:
                case 51: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 36:
                case 44:
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                case 37:
                case 40:
                case 41:
                case 46: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 38:
                case 39:
                case 47:
                case 48:
                case 49:
                case 52:
                case 53: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 43:
                case 45:
                case 54:
                case 55: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                // This is the last timed index, one below the processEvent limit of 57. It has the
                // same delay as the 38 to 53 group.
                case 56: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        // This second pass starts only after every timer has been queued. Merging it into the
        // first loop would run processEvent for early sprites before the later sprites' timers
        // exist.
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // i >= 0 always holds, so only the upper bound matters. Entries past index 57 never
            // reach processEvent, though the counters are still updated for them.
            if (i >= 0 && i <= 57) {
                processEvent(GameState.counterY);
            }
        }
        // Called once, after both passes, even when the list is empty.
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage22() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(22));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[22]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Stage 22 uses two ranges: 39 to 45 at 11520 and 26 to 32 at 14400. They overlap
            // neither each other nor any switch case; indices 33 to 35 just above the second range
            // use 8640 instead.
            if ( i >= 39 && i <= 45 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 26 && i <= 32 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 58:
                case 59:
                case 60:
                case 61:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 11:
                case 24:
                case 25:
                case 46:
                case 47:
                case 48:
                case 49:
                case 62:
                case 70:
                case 71:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 12:
                case 66:
                case 67:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 13:
                case 33:
                case 34:
                case 35:
                case 63:
                case 64:
                case 65:
                case 68:
                case 69:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 56:
                case 57:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                // This is the last timed index, one below the processEvent limit of 75.
                case 74:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            if (i >= 0 && i <= 75) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage21() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(21));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[21]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // This stage has no range checks, so every timed index is listed in the switch.
            // Indices 15 to 21 get no timer.
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 25:
                case 26:
                case 27: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 11:
                case 22:
                case 23:
                case 24:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 12:
                case 28:
                case 31:
                case 32:
                case 45:
                case 46:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 13:
                case 29:
                case 41:
                case 42:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 14:
                case 30:
                case 37:
                case 38:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 49:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Only indices 0 to 50 are processed, one above the last timed index 49.
            if (i >= 0 && i <= 50) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage20() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(20));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[20]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indices 27 to 34 get the shortest delay, 2880, which case 12 also uses. Cases 26 and
            // 35 on either side use other delays, so the range cannot widen.
            if ( i >= 27 && i <= 34 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
            }

            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 40:
                case 41:
                case 42:
                case 43:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 11:
                case 35:
                case 38:
                case 39:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 12:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 46:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            if (i >= 0 && i <= 47) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage19() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(19));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[19]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Stage 19 uses three ranges: 62 to 68 at 8640, 70 to 75 at 17280 and 76 to 81 at
            // 11520. Index 69, between two of them, is handled by the switch at 14400.
            if ( i >= 76 && i <= 81 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 62 && i <= 68 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
            }
            if ( i >= 70 && i <= 75 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
            }
            switch (i) {
                // In this stage the wave table goes to index 8, not index 7 as in the other
                // stages. Index 7 gets nothing.
                case 8: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 11:
                case 24:
                case 46:
                case 52:
                case 53:
                case 54:
                case 55:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 12:
                case 29:
                case 30:
                case 31:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 69:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 13:
                case 18:
                case 19:
                case 20:
                case 21:
                case 39:
                case 40:
                case 41:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 14:
                case 16:
                case 17:
                case 22:
                case 23:
                case 42:
                case 43:
                case 44:
                case 45:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 15:
                case 26:
                case 27:
                case 28:
                case 33:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 32: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // The limit of 141 is far above the last timed index, 81. Entries 82 to 141 reach
            // processEvent without a timer.
            if (i >= 0 && i <= 141) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage18() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(18));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[18]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // This stage has no range checks. Indices 14, 20 to 29, 32, 34 and 39 to 44 get no
            // timer.
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 33:
                case 49:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 15:
                case 16:
                case 31:
                case 35:
                case 36:
                case 46: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 17:
                case 18:
                case 30:
                case 37:
                case 45:
                case 50:
                case 51:
                case 52:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 19:
                case 38: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 53:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Only indices 0 to 54 are processed, one above the last timed index 53.
            if (i >= 0 && i <= 54) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage17() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(17));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[17]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // This stage has no range checks. The 14400 group is the largest in any stage, with
            // seventeen indices, plus case 65.
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 11:
                case 17:
                case 36:
                case 37:
                case 45:
                case 46:
                case 47:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 61:
                case 62:
                case 63:
                case 64:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 18:
                case 38:
                case 39:
                case 40:
                case 41:
                case 50:
                case 51:
                case 52:
                case 53:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 19:
                case 42:
                case 43:
                case 44:
                case 48:
                case 49:
                case 59:
                case 60:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 65:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            if (i >= 0 && i <= 66) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage16() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(16));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[16]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indices 16 to 26 get 11520, which case 14 also uses. Index 15 between them uses
            // 17280, so the range cannot extend down to 14.
            if ( i >= 16 && i <= 26 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 34:
                case 38:
                case 39:
                case 40: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 14: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 15:
                case 27:
                case 28: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 41:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Only indices 0 to 42 are processed, one above the last timed index 41.
            if (i >= 0 && i <= 42) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage15() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(15));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[15]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indices 30 to 55 and 70 to 75 share the delay 11520. They stay separate because
            // indices 56 to 69 between them use 8640, 2880 and 14400.
            if ( i >= 30 && i <= 55 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 70 && i <= 75 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            // Indices 76 to 82 get 14400, and case 83 continues with the same delay. Indices 28
            // and 29 fall in no range or case and get no timer.
            if ( i >= 76 && i <= 82 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 25:
                case 26:
                case 27:
                case 56:
                case 63: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 57:
                case 58:
                case 62:
                case 64:
                case 65:
                case 69: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 59:
                case 60:
                case 61:
                case 66:
                case 67:
                case 68: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 83:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Only indices 0 to 84 are processed, one above the last timed index 83.
            if (i >= 0 && i <= 84) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage14() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(14));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[14]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Stage 14 uses two ranges: 32 to 37 at 14400 and 42 to 50 at 11520. Indices 38 to 41
            // between them are handled by the switch.
            if ( i >= 32 && i <= 37 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
            }
            if ( i >= 42 && i <= 50 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 9:
                case 10:
                case 18:
                case 23:
                case 24:
                case 25: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 17:
                case 21:
                case 22:
                case 27:
                case 28:
                case 29:
                case 40:
                case 41:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 14:
                case 26:
                case 30:
                case 31:
                case 38:
                case 39: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 15:
                case 16:
                case 19:
                case 20: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                // Index 112 is far past the other timed indices, the highest of which is 50, so 51
                // to 111 get no timer. The list must have at least 113 entries for this case to
                // fire.
                case 112:
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Only indices 0 to 113 are processed, one above the last timed index 112.
            if (i >= 0 && i <= 113) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }
}
