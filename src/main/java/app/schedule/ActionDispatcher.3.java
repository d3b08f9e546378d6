package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.core.Labels;

// Runs the scripted actions attached to a sprite's action codes, one case per code.
public final class ActionDispatcher {
    private static GameScreen game;
    private static SpriteEngine engine;
    /**
     * Cases 7, 8, 10 and 87 call through this field, so it must be assigned before any of those
     * codes is dispatched.
     */
    public static ActionDispatcher instance = null;

    /**
     * Runs the handlers for every code on the sprite and then hands the sprite id to RegionLoader
     * once. This method calls itself for sprites it creates. It saves counterAa, counterY and
     * activeMenu on entry and restores them on exit, so a nested call leaves those values as it
     * found them. It does not save or restore counterZ or GameState.screen.
     */
    public static final void processEvent(int spriteId) {
        // The engine comes from the current screen on every call rather than from the static field
        // above.
        SpriteEngine spriteEngine = GameScreen.current.sceneManager;
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = spriteId;
        ActionList sprite = spriteEngine.getSprite(spriteId);
        int scheduled = 0;
        // The codes run from the last element back to the first. Reordering the array, or this
        // loop, changes the order in which handlers run.
        for (int index = sprite.codes.length - 1; index >= 0; index--) {
            short code = sprite.codes[index];
            // Only codes whose group flags have bit 0x4 set reach the switch. A code with the bit
            // set but no case does nothing here. Every code must be a valid index into groupFlags.
            if ((spriteEngine.groupFlags[code] & 0x4) != 0) {
                // This is reset for each flagged code so the handlers can post against the current
                // sprite. Nested processEvent calls overwrite it and it is not restored on return.
                // That is why some cases fetch the sprite again from the engine before posting.
                GameState.screen = sprite;
                switch (code) {
                    case 1: {
                        // Both branches set slotL to the screen's left edge afterwards. When
                        // startupFlag is nonzero, a new sprite is created and handled at once
                        // through a nested call before that write.
                        if (Config.startupFlag == 0L) {
                            EventScheduler.rebuildEntries(GameState.counterAa, 0L);
                        } else {
                            int newSprite = spriteEngine.addSprite(ActionList.create(GameState.resourceIds[151], 176, 2, 480, 600, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, null, false));
                            processEvent(newSprite);
                        }
                        Labels.queue.add((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().of(TimeMath.screenLeft(GameScreen.current))));
                        break;
                    }
                    case 6: {
                        EventQueue.post(GameState.screen, false);
                        EventScheduler.refreshScheduleSlots(GameState.counterAa);
                        break;
                    }
                    case 7: {
                        // This advances on every run of this case, whichever branch follows. The
                        // modulo test below depends on the step being 2880.
                        GameState.persistedValues[110] += 2880;
                        EventScheduler.updateAspects(GameState.counterAa);
                        // The day branch needs both flags equal to 2880, and then clears [83].
                        // Case 10 also clears [83], so the next run takes the night branch until
                        // something sets [83] again.
                        if (GameState.persistedValues[83] == 2880L && GameState.persistedValues[57] == 2880L) {
                            EventScheduler.scheduleDayEvents(GameState.counterAa);
                            GameState.persistedValues[83] = 0;
                        } else {
                            EventScheduler.scheduleNightEvents(GameState.counterAa);
                        }
                        // The badge fires on every fifth run of this case if persistedValues[110]
                        // starts at zero. The counter goes 2880, 5760, 8640, 11520, 14400, and
                        // 14400 % 14400 == 0. It also requires persistedValues[111] to be below
                        // 11520.
                        if (GameState.persistedValues[111] < 11520L && GameState.persistedValues[110] % 14400L == 0L) {
                            int badge = instance.dispatch(159, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, 6, true);
                            int savedAaLocal = GameState.counterAa;
                            int savedZ = GameState.counterZ;
                            // The new badge becomes counterAa and the current sprite is parked in
                            // counterZ. The nested processEvent restores counterAa to the badge,
                            // so layoutDayBands receives the badge. Both values are put back
                            // afterwards so the rest of this loop still sees the original sprite.
                            GameState.counterZ = GameState.counterAa;
                            GameState.counterAa = badge;
                            processEvent(badge);
                            EventScheduler.layoutDayBands(GameState.counterAa);
                            GameState.counterAa = savedAaLocal;
                            GameState.counterZ = savedZ;
                        }
                        break;
                    }
                    case 8: {
                        EventQueue.trackEvent("/custom/Store/Entered");
                        // The store action's sprite is handled before the rise/set and window
                        // refreshes run for this sprite.
                        int storeAction = instance.runKeyAction(122, true);
                        processEvent(storeAction);
                        EventScheduler.scheduleRiseSet(GameState.counterAa);
                        EventScheduler.refreshWindowOne(GameState.counterAa, 34560L, 0L);
                        break;
                    }
                    case 9: {
                        EventScheduler.refreshAll(GameState.counterAa);
                        break;
                    }
                    case 10: {
                        GameState.persistedValues[83] = 0;
                        EventScheduler.resetDailyCounters(GameState.counterAa);
                        GameState.counters[37] = 51120;
                        // The two commands are created and each is handled by a nested call
                        // straight away, in this order, before key action 13 runs.
                        int firstCommand = instance.runCommand(61, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, true);
                        processEvent(firstCommand);
                        int secondCommand = instance.runCommand(54, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, true);
                        processEvent(secondCommand);
                        instance.runKeyAction(13, true);
                        // The tracked event name depends on the same persistedValues[57] flag that
                        // case 7 and case 12 test.
                        if (GameState.persistedValues[57] == 2880L) {
                            EventQueue.trackEvent("/custom/Level " + Arith.format(GameState.currentLevel[0]) + "/Started");
                        } else {
                            EventQueue.trackEvent("/custom/Classic/Started");
                        }
                        break;
                    }
                    case 11: {
                        EventQueue.postTimer(14, GameState.counterAa, GameState.screen.kind, 150, false);
                        break;
                    }
                    case 12: {
                        // The first branch stores 5760 and the second 17280, and each lays out
                        // slots with the stored ticks. The last branch stores 0 and does not call
                        // layoutSlots.
                        if (GameState.persistedValues[57] == 2880L) {
                            Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(960 * 6)));
                            EventScheduler.layoutSlots(GameState.counterAa, (int) ((TimeValue) GameState.slotM.get(GameState.counterAa)).ticks);
                        } else if (GameState.persistedValues[0] == 0L) {
                            Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(960 * 18)));
                            EventScheduler.layoutSlots(GameState.counterAa, (int) ((TimeValue) GameState.slotM.get(GameState.counterAa)).ticks);
                        } else {
                            Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(0)));
                        }
                        break;
                    }
                    case 14: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1434240, false);
                        Labels.queue.add((TimeValue) GameState.slotC3.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        break;
                    }
                    case 16: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        // Each term is multiplied in long and divided by 5760, which halves it.
                        // The width and offset are halved separately and then subtracted. For
                        // example, width 480000 and offsetX 100000 give 240000 - 50000 = 190000.
                        // Each halving truncates on its own, so odd inputs can lose one unit per
                        // term. The long math keeps 2880 * width from overflowing int before the
                        // division.
                        EventQueue.moveX(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760));
                        break;
                    }
                    case 17: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(5760)));
                        break;
                    }
                    case 18: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 3)));
                        break;
                    }
                    case 20: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 4)));
                        break;
                    }
                    case 22: {
                        EventScheduler.applyColumnLabels(GameState.counterAa, GameState.persistedValues[2]);
                        EventScheduler.applyLabelPair(GameState.counterAa, Config.labelPair);
                        break;
                    }
                    case 23: {
                        // The timer angle is a random value between 2880000 and 8640000, plus a
                        // random offset.
                        EventQueue.postTimer(15, GameState.counterAa, GameState.screen.kind, Angle.of((long) TimeMath.randomRange(0, 2880000L, 8640000L) + TimeMath.randomOffset(0)), false);
                        // This runs only when slotK holds exactly 2880, the value that cases 16 to
                        // 24 write. The timer above is posted either way.
                        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).ticks == 2880L) {
                            EventScheduler.recomputeSlotWindow(GameState.counterAa);
                            EventScheduler.processDailyEvents(GameState.counterAa);
                        }
                        break;
                    }
                    case 24: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 5)));
                        break;
                    }
                    case 30: {
                        // && binds tighter than ||, so this checks four separate level/flag pairs.
                        // For example, when currentLevel[0] is 28800 (2880 * 10) and
                        // persistedValues[107] is 2880, postForId runs. Any other combination
                        // falls back to the timer.
                        if (GameState.currentLevel[0] == 2880 * 5 && GameState.persistedValues[106] == 2880L || GameState.currentLevel[0] == 2880 * 10 && GameState.persistedValues[107] == 2880L || GameState.currentLevel[0] == 2880 * 15 && GameState.persistedValues[108] == 2880L || GameState.currentLevel[0] == 2880 * 20 && GameState.persistedValues[109] == 2880L) {
                            EventQueue.postForId(spriteEngine, GameState.counterAa, true);
                        } else {
                            GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                            EventQueue.postTimer(21, GameState.counterAa, GameState.screen.kind, 10, false);
                        }
                        break;
                    }
                    case 33: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880 * 500, false);
                        EventScheduler.prepareTileValue(GameState.counterAa);
                        EventScheduler.setTileValue(GameState.counterAa, (int) ((TimeValue) GameState.slotD2.get(GameState.counterAa)).ticks);
                        break;
                    }
                    case 37: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2304000, false);
                        break;
                    }
                    case 38: {
                        EventScheduler.rebuildLinkedSlots(GameState.counterAa);
                        break;
                    }
                    case 39: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1440000, false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(1, 6, GameState.pathTables[8]);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 5, GameState.pathTables[8]);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(1, 5, GameState.pathTables[8]);
                        break;
                    }
                    case 43: {
                        // Each sprite handled here takes the current counters[28] and then moves
                        // it on by 2880. Successive sprites therefore get 0, 2880, 5760 and so on
                        // if the counter starts at zero.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(GameState.counters[28])));
                        GameState.counters[28] += 2880;
                        break;
                    }
                    case 44: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2016000, false);
                        break;
                    }
                    case 45: {
                        // counters[2] is handed out and advanced by 2880 in the same way as
                        // counters[28] in case 43. The frame and label changes below apply only to
                        // this sprite.
                        Labels.queue.add((TimeValue) GameState.slotD.put(GameState.counterAa, Labels.timeFactory().of(GameState.counters[2])));
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(1, GameState.pathTables[8], GameState.pathTables[8]);
                        GameState.counters[2] += 2880;
                        spriteEngine.getSpriteShape(GameState.counterAa).setLabel(0, Labels.lookup().resolve(Labels.stageCodes[7]), false);
                        break;
                    }
                    case 46: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880 * 500, false);
                        break;
                    }
                    case 47: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(TimeMath.screenLeft(GameScreen.current))));
                        break;
                    }
                    case 50: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2016000, false);
                        break;
                    }
                    case 51: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1440000, false);
                        break;
                    }
                    case 53: {
                        // Both axes use the same halving as the horizontal move: half the screen
                        // extent minus half the sprite's offset. For example, screenTop 200000 and
                        // offsetY 40000 give a y of 100000 - 20000 = 80000.
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(GameState.persistedValues[0])));
                        Labels.queue.add((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().of(GameState.persistedValues[2])));
                        // The group's active count is raised while its members are walked and
                        // lowered afterwards. It is clamped so it never goes below zero. Entries
                        // of -1 are skipped. counterY is left pointing at the last member visited
                        // until processEvent restores it on exit.
                        IntList2 group = spriteEngine.groups[34];
                        spriteEngine.activeCounts[34]++;
                        // group.size is read again on every pass, so the loop sees the list's size
                        // as it stands at each step.
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                EventScheduler.applyWhenAligned(GameState.counterY, 0L);
                            }
                        }
                        spriteEngine.activeCounts[34]--;
                        if (spriteEngine.activeCounts[34] < 0) {
                            spriteEngine.activeCounts[34] = 0;
                        }
                        IntList2 nextGroup = spriteEngine.groups[86];
                        spriteEngine.activeCounts[86]++;
                        for (int i = 0; i < nextGroup.size; i++) {
                            if (nextGroup.items[i] != -1) {
                                GameState.counterY = nextGroup.items[i];
                                Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[86]--;
                        if (spriteEngine.activeCounts[86] < 0) {
                            spriteEngine.activeCounts[86] = 0;
                        }
                        break;
                    }
                    case 54: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 55: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1440000, false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 57: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880 * 1100, false);
                        EventScheduler.placeCelestialBodies(GameState.counterAa);
                        break;
                    }
                    case 59: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 61: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        EventScheduler.resetTimers(GameState.counterAa);
                        break;
                    }
                    case 69: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 6)));
                        break;
                    }
                    case 70: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 7)));
                        break;
                    }
                    case 72: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 9)));
                        break;
                    }
                    case 74: {
                        EventScheduler.applyHourLabels(GameState.counterAa, GameState.persistedValues[0]);
                        EventScheduler.applyStatusLabels(GameState.counterAa, GameState.persistedValues[2]);
                        break;
                    }
                    case 75: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setLabel(14, Labels.lookup().resolve(Labels.stageCodes[96]), false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setLabel(15, Labels.lookup().resolve(Labels.stageCodes[97]), false);
                        EventScheduler.showLevelStats(GameState.counterAa);
                        break;
                    }
                    case 76: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        IntList2 group = spriteEngine.groups[34];
                        spriteEngine.activeCounts[34]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                EventScheduler.applyWhenAligned(GameState.counterY, 0L);
                            }
                        }
                        spriteEngine.activeCounts[34]--;
                        if (spriteEngine.activeCounts[34] < 0) {
                            spriteEngine.activeCounts[34] = 0;
                        }
                        IntList2 nextGroup = spriteEngine.groups[86];
                        spriteEngine.activeCounts[86]++;
                        for (int i = 0; i < nextGroup.size; i++) {
                            if (nextGroup.items[i] != -1) {
                                GameState.counterY = nextGroup.items[i];
                                Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[86]--;
                        if (spriteEngine.activeCounts[86] < 0) {
                            spriteEngine.activeCounts[86] = 0;
                        }
                        // The sprite takes the current counters[18]. Unlike case 43, the counter
                        // is then set to 2880 rather than advanced, so the next sprite gets 2880.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(GameState.counters[18])));
                        GameState.counters[18] = 2880;
                        break;
                    }
                    case 78: {
                        EventQueue.postLater(spriteEngine, GameState.screen, 24, true);
                        break;
                    }
                    case 87: {
                        // Key action 88 runs before the store action is created and handled. The
                        // panel is then placed relative to this sprite.
                        instance.runKeyAction(88, true);
                        int storeAction = instance.runKeyAction(122, true);
                        processEvent(storeAction);
                        int panel = instance.dispatch(89, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, 48, true);
                        int savedAaLocal = GameState.counterAa;
                        int savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = panel;
                        // This computes (width - (4 * offsetX + 155520)) / 2, because 11520 / 2880
                        // is 4. For example, width 1000000 and offsetX 50000 give (1000000 -
                        // 355520) / 2 = 322240. offsetX is read from the panel, since counterAa is
                        // the panel at this point. The result is stored on the parent sprite held
                        // in counterZ.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterZ, Labels.timeFactory().of((int) (2880L * (TimeMath.width(GameScreen.current) - (TimeMath.offsetX(spriteEngine, GameState.counterAa) * 11520L / 2880L + 155520L)) / 5760L))));
                        EventQueue.postForId(spriteEngine, GameState.counterAa, true);
                        GameState.counterAa = savedAaLocal;
                        GameState.counterZ = savedZ;
                        // This runs after counterAa is restored, so the window is scheduled for
                        // the original sprite, not the panel.
                        EventScheduler.scheduleWindow(GameState.counterAa);
                        int banner = spriteEngine.addSprite(ActionList.create(GameState.resourceIds[152], 91, 2, 277, 160, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, null, false));
                        int savedAaLocal2 = GameState.counterAa;
                        int savedZ2 = GameState.counterZ;
                        int savedY2 = GameState.counterY;
                        // The banner becomes counterAa and counterY, and the parent is kept in
                        // counterZ. This makes the slotK list read below belong to the parent,
                        // while process() receives the banner. All three values are restored after
                        // the list is processed.
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = banner;
                        GameState.counterY = banner;
                        processEvent(banner);
                        // slotK is read for the parent kept in counterZ, not for the banner.
                        IntList list = (IntList) GameState.slotK.get(GameState.counterZ);
                        if (list.count > 0) {
                            // Copy on write: a shared list is cloned before it is changed
                            GameState.slotK.put(GameState.counterZ, list.clone());
                            list = (IntList) GameState.slotK.get(GameState.counterZ);
                        }
                        list.process(GameState.counterAa);
                        GameState.counterAa = savedAaLocal2;
                        GameState.counterZ = savedZ2;
                        GameState.counterY = savedY2;
                        break;
                    }
                    case 90: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 91: {
                        EventQueue.move(GameState.screen, 288000, 100800);
                        break;
                    }
                    case 92: {
                        EventQueue.move(GameState.screen, 28800, 164160);
                        break;
                    }
                    case 94: {
                        EventQueue.move(GameState.screen, 374400, 734400);
                        break;
                    }
                    case 96: {
                        EventQueue.move(GameState.screen, 374400, 734400);
                        EventQueue.post(GameState.screen, false);
                        // The timer angle is a random value between 4320000 and 5760000, plus a
                        // random offset.
                        EventQueue.postTimer(18, GameState.counterAa, GameState.screen.kind, Angle.of((long) TimeMath.randomRange(0, 4320000L, 5760000L) + TimeMath.randomOffset(0)), false);
                        break;
                    }
                    case 103: {
                        EventQueue.moveView(3, 0);
                        break;
                    }
                    case 107: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 109: {
                        EventQueue.postLater(spriteEngine, GameState.screen, 19, true);
                        // The code posted here is this case's own code, 109.
                        EventQueue.postCode(1, 109, 0, false);
                        break;
                    }
                    case 110: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        EventQueue.postTimer(19, GameState.counterAa, GameState.screen.kind, 10, false);
                        break;
                    }
                    case 111: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 122: {
                        EventScheduler.resetRangeOffset(GameState.counterAa);
                        break;
                    }
                    case 131: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        EventScheduler.refreshByMode(GameState.counterAa);
                        break;
                    }
                    case 133: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        break;
                    }
                    case 136: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        break;
                    }
                    case 137: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        EventQueue.trackEvent("/custom/Volume");
                        break;
                    }
                    case 140: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        break;
                    }
                    case 145: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 146: {
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 152: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        EventScheduler.buildPurchaseButtons(GameState.counterAa);
                        IntList2 group = spriteEngine.groups[84];
                        spriteEngine.activeCounts[84]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[84]--;
                        if (spriteEngine.activeCounts[84] < 0) {
                            spriteEngine.activeCounts[84] = 0;
                        }
                        // The same reset to 0 of slotH is applied to group 84 first and then to
                        // group 89.
                        group = spriteEngine.groups[89];
                        spriteEngine.activeCounts[89]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[89]--;
                        if (spriteEngine.activeCounts[89] < 0) {
                            spriteEngine.activeCounts[89] = 0;
                        }
                        break;
                    }
                    case 156: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 159: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        IntList2 group = spriteEngine.groups[84];
                        spriteEngine.activeCounts[84]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[84]--;
                        if (spriteEngine.activeCounts[84] < 0) {
                            spriteEngine.activeCounts[84] = 0;
                        }
                        EventQueue.trackEvent("/custom/MoreGames/Displayed");
                        break;
                    }
                    case 163: {
                        // slotH is cleared for groups 89 and 84, and slotM is cleared for group
                        // 86, in that order.
                        IntList2 group = spriteEngine.groups[89];
                        spriteEngine.activeCounts[89]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[89]--;
                        if (spriteEngine.activeCounts[89] < 0) {
                            spriteEngine.activeCounts[89] = 0;
                        }
                        group = spriteEngine.groups[84];
                        spriteEngine.activeCounts[84]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[84]--;
                        if (spriteEngine.activeCounts[84] < 0) {
                            spriteEngine.activeCounts[84] = 0;
                        }
                        group = spriteEngine.groups[86];
                        spriteEngine.activeCounts[86]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[86]--;
                        if (spriteEngine.activeCounts[86] < 0) {
                            spriteEngine.activeCounts[86] = 0;
                        }
                        break;
                    }
                    case 169: {
                        EventQueue.postId(GameState.counterAa);
                        break;
                    }
                    case 176: {
                        EventQueue.postId(GameState.counterAa);
                        // Frame 2 rebuilds group 1 with 0L and posts and repositions this sprite.
                        // Every other frame rebuilds with 2880L and only records the promotion
                        // event.
                        if (TimeMath.frameIndex(spriteEngine, GameState.counterAa) == 2) {
                            IntList2 group = spriteEngine.groups[1];
                            spriteEngine.activeCounts[1]++;
                            for (int i = 0; i < group.size; i++) {
                                if (group.items[i] != -1) {
                                    GameState.counterY = group.items[i];
                                    EventScheduler.rebuildEntries(GameState.counterY, 0L);
                                }
                            }
                            spriteEngine.activeCounts[1]--;
                            if (spriteEngine.activeCounts[1] < 0) {
                                spriteEngine.activeCounts[1] = 0;
                            }
                            GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                            EventQueue.post(GameState.screen, false);
                            // This moves up by twice the sprite's y offset. For example, offsetY
                            // 300 gives moveY(-600).
                            EventQueue.moveY(GameState.screen, (int) (0L - TimeMath.offsetY(spriteEngine, GameState.counterAa) * 5760L / 2880L));
                        } else {
                            IntList2 group = spriteEngine.groups[1];
                            spriteEngine.activeCounts[1]++;
                            for (int i = 0; i < group.size; i++) {
                                if (group.items[i] != -1) {
                                    GameState.counterY = group.items[i];
                                    EventScheduler.rebuildEntries(GameState.counterY, 2880L);
                                }
                            }
                            spriteEngine.activeCounts[1]--;
                            if (spriteEngine.activeCounts[1] < 0) {
                                spriteEngine.activeCounts[1] = 0;
                            }
                            EventQueue.trackEvent("/custom/LoadingScreenPromotion/Displayed/" + TimeMath.promotionId(GameState.counterAa));
                        }
                        break;
                    }
                    case 179: {
                        // Group 179 is walked in three full passes. Every member's list is flushed
                        // before any list is processed, and all lists are processed before any
                        // offsets are applied. Merging the passes would interleave these steps
                        // across members.
                        IntList2 group = spriteEngine.groups[179];
                        spriteEngine.activeCounts[179]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                IntList list = (IntList) GameState.slotI.get(GameState.counterY);
                                // An empty list is changed in place and only a list with entries
                                // is cloned first, following the copy-on-write rule above.
                                if (list.count > 0) {
                                    GameState.slotI.put(GameState.counterY, list.clone());
                                    list = (IntList) GameState.slotI.get(GameState.counterY);
                                }
                                list.flush();
                            }
                        }
                        spriteEngine.activeCounts[179]--;
                        if (spriteEngine.activeCounts[179] < 0) {
                            spriteEngine.activeCounts[179] = 0;
                        }
                        group = spriteEngine.groups[179];
                        spriteEngine.activeCounts[179]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                IntList list = (IntList) GameState.slotI.get(GameState.counterY);
                                if (list.count > 0) {
                                    GameState.slotI.put(GameState.counterY, list.clone());
                                    list = (IntList) GameState.slotI.get(GameState.counterY);
                                }
                                list.process(GameState.counterAa);
                            }
                        }
                        spriteEngine.activeCounts[179]--;
                        if (spriteEngine.activeCounts[179] < 0) {
                            spriteEngine.activeCounts[179] = 0;
                        }
                        group = spriteEngine.groups[179];
                        spriteEngine.activeCounts[179]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                EventScheduler.applyGroupOffsets(GameState.counterY);
                            }
                        }
                        spriteEngine.activeCounts[179]--;
                        if (spriteEngine.activeCounts[179] < 0) {
                            spriteEngine.activeCounts[179] = 0;
                        }
                        // slotH grows by 2880 each time this case runs, and slotY mirrors the new
                        // value.
                        Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.timeFactory().of(((TimeValue) GameState.slotH.get(GameState.counterAa)).ticks + 2880)));
                        Labels.queue.add((TimeValue) GameState.slotY.put(GameState.counterAa, Labels.timeFactory().of((int) ((TimeValue) GameState.slotH.get(GameState.counterAa)).ticks)));
                        // The sprite is fetched again from the engine before each post instead of
                        // using the value set at the top of the loop.
                        GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 8640, true);
                        EventScheduler.scheduleTwoStageUpdate(GameState.counterAa);
                        GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                        EventQueue.post(GameState.screen, false);
                        // slotG is 0 only when slotH has just reached 2880, meaning the first run
                        // from zero, and 2880 on every later run. For example, slotH 0 becomes
                        // 2880 and G is 0; the next run gives 5760 and G is 2880.
                        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).ticks == 2880L) {
                            Labels.queue.add((TimeValue) GameState.slotG.put(GameState.counterAa, Labels.timeFactory().of(0)));
                        } else {
                            Labels.queue.add((TimeValue) GameState.slotG.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        }
                        break;
                    }
                    case 181: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 8640, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 182: {
                        // Value 1 is half the x offset minus half of slotL, using the same
                        // per-term halving as the moves. Value 3 stores slotL unchanged.
                        spriteEngine.getSpriteShape(GameState.counterAa).setValue(0, 1, (int) (2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760 - 2880L * ((TimeValue) GameState.slotL.get(GameState.counterAa)).ticks / 5760), false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setValue(0, 2, 0, false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setValue(0, 3, (int) ((TimeValue) GameState.slotL.get(GameState.counterAa)).ticks, false);
                        break;
                    }
                    case 183: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 11520, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 184: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 17280, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 185: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                }
            }
            // The first code visited, which is the last element of codes, triggers the schedule
            // call. That code's 0x4 flag does not matter, and the call runs only once per
            // processEvent. If codes is empty, the loop body never runs and RegionLoader is never
            // called for this sprite.
            if (scheduled == 0) {
                if ((spriteEngine.groupFlags[code] & 0x40) == 0) {}
                RegionLoader.getInstance().schedule(spriteId);
                scheduled = 1;
            }
        }
        // Only these three are restored. counterZ is restored inside the cases that change it, and
        // GameState.screen keeps the last sprite assigned to it.
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }
}
