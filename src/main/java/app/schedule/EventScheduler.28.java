package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Every public method saves currentId, otherId and activeMenu, points currentId at its id and
 * restores all three before returning. Callers, and the recursive calls over children, therefore
 * see the globals unchanged. Any new exit path needs the same restore.
 */
public final class EventScheduler {
    private static EventScheduler instance = null;

    private SpriteEngine state;

    public static final void updateDay(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // Nothing happens while counters[26] is non-zero, but the globals are still restored.
        if (GameState.counters[26] == 0) {
            // A non-zero value loses 2880 per call, so 8640 becomes 5760. At zero, event 1 is
            // scheduled for this sprite instead.
            if (((TimeValue) GameState.children.get(GameState.currentId)).value != 0) {
                // The value that put replaces is handed back to Labels.pool. Every put in this
                // class follows the same pattern.
                Labels.pool.release((TimeValue) GameState.children.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.children.get(GameState.currentId)).value - 2880)));
                IntList2 group = SpriteEngine.groups[10];

                // activeCounts[10] is raised while group 10 is walked and lowered afterwards,
                // clamped so it never goes below zero. Entries of -1 are empty slots and are
                // skipped.
                SpriteEngine.activeCounts[10]++;
                for (int index = 0; index < group.count; index++) {
                    if (group.items[index] != -1) {
                        GameState.otherId = group.items[index];
                        refreshTimetable(GameState.otherId);
                    }
                }
                SpriteEngine.activeCounts[10]--;
                if (SpriteEngine.activeCounts[10] < 0) {
                    SpriteEngine.activeCounts[10] = 0;
                }
            } else {
                GameState.screen = spriteManager.getSprite(GameState.currentId);
                EventQueue.schedule(1, GameState.currentId, GameState.screen.objectIndex, 300, true);
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Marks this slot and, recursively, its children whose team equals time.
     */
    public static final void updateDayForSlot(int id, long time) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // stepY acts as a visited mark. It is set to 2880 before the children are walked, so a
        // slot already handled, or reached again through the recursion, is skipped.
        if (((TimeValue) GameState.stepY.get(GameState.currentId)).value == 0) {
            if (((TimeValue) GameState.team.get(GameState.currentId)).value == time) {
                Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(2880)));
                // counters[3] grows by 2880 for each slot marked.
                GameState.counters[3] = GameState.counters[3] + 2880;
                int previousOther = GameState.otherId;
                IntList children = (IntList) GameState.children.get(GameState.currentId);
                // The list stays locked for the walk, and has(index) skips unused positions. Each
                // recursive call restores currentId and otherId itself, so the loop keeps its
                // place.
                children.lock();
                for (int index = 0; index < children.size(); index++) {
                    if (children.has(index)) {
                        GameState.otherId = children.get(index);
                        // time passes through an int cast, so a time outside the int range reaches
                        // the children truncated.
                        updateDayForSlot(GameState.otherId, (int) time);
                    }
                }
                children.unlock();
                GameState.otherId = previousOther;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateDayWindow(int id, long time, long time2) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // Slot values are cleared before stepX and stepY are set and the layouts rebuilt.
        clearSlotValues(GameState.currentId);
        // stepY is -2880 when time2 lies more than 14400 below posY, 0 within 14400 either side,
        // and 2880 above that. With posY 50000, time2 30000 gives -2880, 60000 gives 0 and 70000
        // gives 2880.
        if (time2 < ((TimeValue) GameState.posY.get(GameState.currentId)).value - 4 * 3600L) {
            Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(-2880)));
        } else {
            if (Math.abs(time2 - ((TimeValue) GameState.posY.get(GameState.currentId)).value) <= 4 * 3600) {
                Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(0)));
            } else {
                Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(2880)));
            }
        }
        // A time equal to posX counts as 2880.
        if (time < ((TimeValue) GameState.posX.get(GameState.currentId)).value) {
            Labels.pool.release((TimeValue) GameState.stepX.put(GameState.currentId, Labels.factory().create(-2880)));
        } else {
            Labels.pool.release((TimeValue) GameState.stepX.put(GameState.currentId, Labels.factory().create(2880)));
        }
        updateSlotLayouts(GameState.currentId);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateWeek(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        if (GameState.counters[26] == 0) {
            IntList2 group = SpriteEngine.groups[10];

            SpriteEngine.activeCounts[10]++;
            for (int index = 0; index < group.count; index++) {
                if (group.items[index] != -1) {
                    GameState.otherId = group.items[index];
                    reloadTimetable(GameState.otherId);
                }
            }
            SpriteEngine.activeCounts[10]--;
            if (SpriteEngine.activeCounts[10] < 0) {
                SpriteEngine.activeCounts[10] = 0;
            }
            // counters[38] is zeroed after every timetable reload and before any notice is posted.
            // Both passes walk the same group 10.
            GameState.counters[38] = 0;
            IntList2 secondGroup = SpriteEngine.groups[10];

            SpriteEngine.activeCounts[10]++;
            for (int index = 0; index < secondGroup.count; index++) {
                if (secondGroup.items[index] != -1) {
                    GameState.otherId = secondGroup.items[index];
                    // 200 * 3600 is 720000.
                    postDailyNotice(GameState.otherId, 200 * 3600);
                }
            }
            SpriteEngine.activeCounts[10]--;
            if (SpriteEngine.activeCounts[10] < 0) {
                SpriteEngine.activeCounts[10] = 0;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateWeekForSlot(int id, long time) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // activated is the visited mark here. It is set before the children are walked, so each
        // slot is activated at most once.
        if (((TimeValue) GameState.activated.get(GameState.currentId)).value == 0) {
            if (((TimeValue) GameState.team.get(GameState.currentId)).value == time) {
                Labels.pool.release((TimeValue) GameState.activated.put(GameState.currentId, Labels.factory().create(2880)));
                GameState.counters[32] = GameState.counters[32] + 2880;
                GameState.counters[6] = GameState.counters[6] + 2880;
                resetOffsets(GameState.currentId);
                GameState.counters[4] = GameState.counters[4] + 2880;
                GameState.screen = spriteManager.getSprite(GameState.currentId);
                // counters[4] is raised before the delay is built, so the first activation passes
                // 216000 * 2880 / 2880 = 216000 to Angle.round and the second 432000. The product
                // is taken in long.
                EventQueue.schedule(13, GameState.currentId, GameState.screen.objectIndex, Angle.round(216000L * GameState.counters[4] / 2880), false);
                int previousOther = GameState.otherId;
                IntList children = (IntList) GameState.children.get(GameState.currentId);
                children.lock();
                for (int index = 0; index < children.size(); index++) {
                    if (children.has(index)) {
                        GameState.otherId = children.get(index);
                        updateWeekForSlot(GameState.otherId, (int) time);
                    }
                }
                children.unlock();
                GameState.otherId = previousOther;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Keeps the smallest distance so far in minDistance and the matching code in bestDirection.
     * minDistance is not reset here, so the caller must set it first. The test is a strict
     * less-than, so on a tie the neighbour checked earlier wins. The order is up-left, right,
     * down-left, down-right, left, up-right.
     */
    public static final void updateWeekWindow(int id, long time, long time2) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // For each free neighbouring cell, keep the one nearest to the target and remember its direction.
        if (((TimeValue) GameState.neighborUpLeft.get(GameState.currentId)).value == 0) {
            // Side neighbours sit 102240 away in x. Diagonal neighbours sit 51120 in x and 95040
            // in y. Each candidate position is measured against (time, time2).
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value - 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(2880)));
            }
        }
        if (((TimeValue) GameState.neighborRight.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value + 102240L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                // 8 * 24 * 60 is 11520, four steps of 2880. Up-left is 2880, up-right 5760, left
                // 8640, down-left 14400 and down-right 17280.
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(8 * 24 * 60)));
            }
        }
        if (((TimeValue) GameState.neighborDownLeft.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value - 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value + 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(14400)));
            }
        }
        if (((TimeValue) GameState.neighborDownRight.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value + 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value + 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.previousDirection.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.bestDirection.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(12 * 24 * 60)));
            }
        }
        if (((TimeValue) GameState.neighborLeft.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value - 102240L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(6 * 24 * 60)));
            }
        }
        if (((TimeValue) GameState.neighborUpRight.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value + 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create((int) ((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(4 * 24 * 60)));
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateMonth(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        GameState.screen = spriteManager.getSprite(GameState.currentId);
        // Scheduled every call, with no guard.
        EventQueue.schedule(3, GameState.currentId, GameState.screen.objectIndex, 200, false);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateMonthForSlot(int id, long time) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        if (((TimeValue) GameState.activated.get(GameState.currentId)).value == 0) {
            // A time of 0 matches any team.
            if ((time == 0) || ((TimeValue) GameState.team.get(GameState.currentId)).value == time) {
                Labels.pool.release((TimeValue) GameState.activated.put(GameState.currentId, Labels.factory().create(2880)));
                GameState.counters[32] = GameState.counters[32] + 2880;
                GameState.counters[6] = GameState.counters[6] + 2880;
                resetOffsets(GameState.currentId);
                GameState.counters[4] = GameState.counters[4] + 2880;
                GameState.screen = spriteManager.getSprite(GameState.currentId);
                // The delay here is a fixed 10, not the counter-scaled delay that
                // updateWeekForSlot uses.
                EventQueue.schedule(13, GameState.currentId, GameState.screen.objectIndex, 10, false);

                IntList2 group = SpriteEngine.groups[13];

                SpriteEngine.activeCounts[13]++;
                for (int index = 0; index < group.count; index++) {
                    if (group.items[index] != -1) {
                        GameState.otherId = group.items[index];
                        // Every live member of group 13 is checked with the same time and a step
                        // of 2880. Children are not walked here.
                        checkMilestones(GameState.otherId, (int) time, 2880);
                    }
                }
                SpriteEngine.activeCounts[13]--;
                if (SpriteEngine.activeCounts[13] < 0) {
                    SpriteEngine.activeCounts[13] = 0;
                }
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Only multiples of 2880 from 2880 to 57600 store anything. The index is 58 + time / 2880, so
     * 14400 writes persistedValues[63]. Any other time changes nothing, and value is narrowed to
     * int.
     */
    public static final void setMonthSlotValue(int id, long time, long value) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        if (time == 2880) {
            GameState.persistedValues[59] = (int) value;
        }
        if (time == 5760) {
            GameState.persistedValues[60] = (int) value;
        }
        if (time == 8640) {
            GameState.persistedValues[61] = (int) value;
        }
        if (time == 11520) {
            GameState.persistedValues[62] = (int) value;
        }
        if (time == 14400) {
            GameState.persistedValues[63] = (int) value;
        }
        if (time == 17280) {
            GameState.persistedValues[64] = (int) value;
        }
        if (time == 20160) {
            GameState.persistedValues[65] = (int) value;
        }
        if (time == 23040) {
            GameState.persistedValues[66] = (int) value;
        }
        if (time == 25920) {
            GameState.persistedValues[67] = (int) value;
        }
        if (time == 28800) {
            GameState.persistedValues[68] = (int) value;
        }
        if (time == 31680) {
            GameState.persistedValues[69] = (int) value;
        }
        if (time == 34560) {
            GameState.persistedValues[70] = (int) value;
        }
        if (time == 37440) {
            GameState.persistedValues[71] = (int) value;
        }
        if (time == 40320) {
            GameState.persistedValues[72] = (int) value;
        }
        if (time == 43200) {
            GameState.persistedValues[73] = (int) value;
        }
        if (time == 46080) {
            GameState.persistedValues[74] = (int) value;
        }
        if (time == 48960) {
            GameState.persistedValues[75] = (int) value;
        }
        if (time == 51840) {
            GameState.persistedValues[76] = (int) value;
        }
        if (time == 54720) {
            GameState.persistedValues[77] = (int) value;
        }
        if (time == 57600) {
            GameState.persistedValues[78] = (int) value;
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void rebuildView(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        ActionDispatcher actionDispatcher = ActionDispatcher.instance;
        // The new object is created at the scene origin. Its id becomes currentId below, while the
        // caller's id becomes creatorId.
        int newId = ActionDispatcher.dispatch(45, TimeMath.originX(spriteManager), TimeMath.originY(spriteManager), Integer.MAX_VALUE, false, 18, true);
        int outerCurrent = GameState.currentId;
        int savedCreator = GameState.creatorId;
        GameState.creatorId = GameState.currentId;
        GameState.currentId = newId;
        ActionDispatcher.processEvent(newId);
        // The creator's x is scaled by 2880 / 102240 before rounding. The result is stored as the
        // creator's stepX.
        Labels.pool.release((TimeValue) GameState.stepX.put(GameState.creatorId, Labels.factory().create((int) (Angle.round(2880L * TimeMath.xOf(spriteManager, GameState.creatorId) / 102240L) * 2880L))));
        // A stepX of 40320 is lowered one step to 37440.
        if (((TimeValue) GameState.stepX.get(GameState.creatorId)).value == 40320) {
            Labels.pool.release((TimeValue) GameState.stepX.put(GameState.creatorId, Labels.factory().create(((TimeValue) GameState.stepX.get(GameState.creatorId)).value - 2880)));
        }
        updateRegionBounds(GameState.currentId, TimeMath.xOf(spriteManager, GameState.creatorId), TimeMath.yOf(spriteManager, GameState.creatorId), 2880);
        // stepX maps back to x through 102240 / 2880, so 37440 lays out at 1329120.
        layoutTimeSlots(GameState.currentId, (int) (((TimeValue) GameState.stepX.get(GameState.creatorId)).value * 102240L / 2880L), 0);
        setTileValue(GameState.currentId, (int) ((TimeValue) GameState.team.get(GameState.creatorId)).value);
        IntList children = (IntList) GameState.children.get(GameState.creatorId);
        // A shared list is copied before it is changed.
        if (children.refCount > 0) {
            GameState.children.put(GameState.creatorId, children.clone());
            children = (IntList) GameState.children.get(GameState.creatorId);
        }
        // The new object joins the creator's children, which updateDayForSlot and
        // updateWeekForSlot later walk.
        children.add(GameState.currentId);
        refreshLayers(GameState.currentId);
        GameState.counters[7] = 0;
        clearSelection(GameState.currentId);
        // ownerId keeps the new object's id for the click below.
        int ownerId = GameState.currentId;
        int oldPosX = ((TimeValue) GameState.posX.get(GameState.currentId)).value;
        Labels.pool.release((TimeValue) GameState.posX.put(GameState.currentId, Labels.factory().create(0)));
        // handleSlotClick runs only when posX was non-zero before it was reset to 0.
        if (oldPosX != 0) {
            GameScreen.instance.handleSlotClick(11, ownerId);
        }
        refreshSlots2(GameState.currentId);
        redrawAll(GameState.currentId);

        IntList2 group = SpriteEngine.groups[10];

        SpriteEngine.activeCounts[10]++;
        for (int index = 0; index < group.count; index++) {
            if (group.items[index] != -1) {
                GameState.otherId = group.items[index];
                // Every live member of group 10 gets its periodic alarm initialised once the new
                // object is in place.
                initPeriodicAlarm(GameState.otherId);
            }
        }
        SpriteEngine.activeCounts[10]--;
        if (SpriteEngine.activeCounts[10] < 0) {
            SpriteEngine.activeCounts[10] = 0;
        }
        // currentId and creatorId are restored first, so attach runs for the caller's id, not the
        // new object.
        GameState.currentId = outerCurrent;
        GameState.creatorId = savedCreator;
        EventQueue.attach(spriteManager, GameState.currentId, true);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }
}
