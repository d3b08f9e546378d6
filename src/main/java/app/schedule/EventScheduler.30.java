package app.schedule;

import app.state.ActionList;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Power;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Slot event handlers. Each handler makes the given slot the current one,
 * runs its actions and then restores the previous slot context.
 */
public final class EventScheduler {

    /**
     * Adds two table-driven children and two dispatched children under the slot, runs
     * updateCounter for each live entry of group 122, then writes counters[46] as a duration into
     * attributes 4 and 7 of the slot. selfIndex, iterIndex and activeMenu are restored on return,
     * but currentNode stays on the last node set.
     */
    public static final void scheduleSunEvents(int slot, long firstValue, long secondValue) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        // 2880/5760 is one half, so this is half the screen minus half the node. A 1000-wide
        // screen and a 200-wide node give 500 - 100 = 400. Multiplying in long before dividing
        // keeps the halving exact apart from truncation.
        GameState.currentNode = game.getNode(GameState.selfIndex);
        // Center the node on the screen
        EventQueue.setPosition(GameState.currentNode, (int) (2880L * Power.screenWidth(GameScreen.instance) / 5760L - 2880L * Power.width(game, GameState.selfIndex) / 5760L),
                (int) (2880L * Power.screenHeight(GameScreen.instance) / 5760L - 2880L * Power.height(game, GameState.selfIndex) / 5760L));
        // The child's index is known only after addEntity returns, so its context is set up after
        // this call.
        int child = game.addEntity(ActionList.create(GameState.slotRanges[11], 164, 6, 177, 58, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, GameState.pathTables[1], false));
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          int innerIter = GameState.iterIndex;
          // parentIndex must take the outer slot before selfIndex moves to the child, because the
          // Power.posX and Power.height reads below use parentIndex.
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.iterIndex = child;
          game.getAttributes(GameState.iterIndex).setTable(GameState.waveTables[3]);
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Left child: inset 43200 from the parent's left edge, with its bottom 57600 above the
          // parent's bottom. A parent at y 0 with height 1000000 and a child of height 200000 give
          // y = 1000000 - 200000 - 57600 = 742400.
          EventQueue.setPosition(GameState.currentNode, (int) (Power.posX(game, GameState.parentIndex) + 43200L),
                  (int) ((long) Power.posY(game, GameState.parentIndex) + Power.height(game, GameState.parentIndex) - Power.height(game, GameState.selfIndex) - 57600L));
          // Copy the parent's child list before changing it if it is shared
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              // The list is read again from the map so the add goes into the stored copy, not the
              // shared original.
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          // Each replaced value goes back to the recycler. firstValue and secondValue are cut to
          // int, so bits above 32 are lost.
          Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain((int) firstValue)));
          Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain((int) secondValue)));
          // Restoring the outer context here parents the next child to the same slot.
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
          GameState.iterIndex = innerIter;
        }
        child = game.addEntity(ActionList.create(GameState.slotRanges[12], 165, 6, 156, 58, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, GameState.pathTables[1], false));
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          int innerIter = GameState.iterIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.iterIndex = child;
          game.getAttributes(GameState.iterIndex).setTable(GameState.waveTables[4]);
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Mirror of the first child: inset 43200 from the parent's right edge. Parent x 0,
          // parent width 2000000 and child width 300000 give 2000000 - 300000 - 43200 = 1656800.
          EventQueue.setPosition(GameState.currentNode, (int) ((long) Power.posX(game, GameState.parentIndex) + Power.width(game, GameState.parentIndex) - Power.width(game, GameState.selfIndex) - 43200L),
                  (int) ((long) Power.posY(game, GameState.parentIndex) + Power.height(game, GameState.parentIndex) - Power.height(game, GameState.selfIndex) - 57600L));
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain((int) firstValue)));
          Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain((int) secondValue)));
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
          GameState.iterIndex = innerIter;
        }
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        // Unlike the two children above, the dispatched children get no limit value, data value or
        // wave table. This block leaves iterIndex alone, so it does not save it.
        child = ActionDispatcher.dispatch(105, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, false, 2, true);
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.currentNode = game.getNode(GameState.selfIndex);
          EventQueue.setPosition(GameState.currentNode, (int) (Power.posX(game, GameState.parentIndex) + 630720L), (int) (Power.posY(game, GameState.parentIndex) + 302400L));
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          // Same copy-before-change rule as above, so the shared list seen by other holders stays
          // unchanged.
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
        }
        ActionDispatcher dispatcher2 = ActionDispatcher.instance;
        child = ActionDispatcher.dispatch(105, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, false, 2, true);
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Same x as the previous dispatched child. The y is 576000 lower (878400 - 302400).
          EventQueue.setPosition(GameState.currentNode, (int) (Power.posX(game, GameState.parentIndex) + 630720L), (int) (Power.posY(game, GameState.parentIndex) + 878400L));
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
        }
        IntList2 bindings = SpriteEngine.groups[122];
        // activeCounts is raised for the length of the walk and clamped at zero afterwards.
        // Entries set to -1 are skipped.
        SpriteEngine.activeCounts[122]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                updateCounter(GameState.iterIndex);
            }
        }
        SpriteEngine.activeCounts[122]--;
        if (SpriteEngine.activeCounts[122] < 0) {
            SpriteEngine.activeCounts[122] = 0;
        }
        // selfIndex is the slot again here, not a child, so both attributes are written on the
        // slot.
        game.getAttributes(GameState.selfIndex).setValue(4, Labels.durationFactory().create(TimeMath.toDuration((long) GameState.counters[46])), true);
        game.getAttributes(GameState.selfIndex).setValue(7, Labels.durationFactory().create(TimeMath.toDuration((long) GameState.counters[46])), true);
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Prepares the slot, rebuilds entries for each live binding of group 45, then runs key action
     * 38 and processes its result. The anchor timers are reset only while persistedValues[57] is
     * zero.
     */
    public static final void refreshSchedule(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        prepareSlot(GameState.selfIndex);
        int layer = 45;
        IntList2 bindings = SpriteEngine.groups[layer];
        SpriteEngine.activeCounts[layer]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                rebuildEntries(GameState.iterIndex);
            }
        }
        SpriteEngine.activeCounts[layer]--;
        if (SpriteEngine.activeCounts[layer] < 0) {
            SpriteEngine.activeCounts[layer] = 0;
        }
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        int pending = ActionDispatcher.runKeyAction(38, true);
        ActionDispatcher.processEvent(pending);
        // resetDailyCounters and resetAnchorTimers test the same flag.
        if (GameState.persistedValues[57] == 0L) {
           resetAnchorTimers(GameState.selfIndex);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Inserts {@code value} into the sorted thresholds 29..33; a displaced
     * threshold is inserted again further down.
     */
    public static final void adjustBaseThreshold(int slot, long value) {
        // The thresholds are taken to be ascending. With 10,20,30,40,50 and value 25, 30 is
        // displaced and 25 takes its place. The call repeats with 30, which replaces 40; then 40
        // replaces 50; then 50 matches no branch and is dropped. The result is 10,20,25,30,40. A
        // value equal to a threshold lands after it, and a value not below [33] changes nothing.
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        if (value < GameState.persistedValues[29]) {
            // slotLimits carries the displaced threshold into the next call. After the last level
            // it holds the value that fell off the end.
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[29])));
            // The stored threshold is cut to int.
            GameState.persistedValues[29] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[30]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[30])));
            GameState.persistedValues[30] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[31]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[31])));
            GameState.persistedValues[31] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[32]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[32])));
            GameState.persistedValues[32] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[33]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[33])));
            GameState.persistedValues[33] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Calls refreshQueue with value as an int for each live binding of group 170, then either sets
     * a pending action or schedules event 23 for the slot.
     */
    public static final void scheduleWindowUpdate(int slot, long value, long extra) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        int layer = 170;
        IntList2 bindings = SpriteEngine.groups[layer];
        SpriteEngine.activeCounts[layer]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                refreshQueue(GameState.iterIndex, (int) value);
            }
        }
        SpriteEngine.activeCounts[layer]--;
        if (SpriteEngine.activeCounts[layer] < 0) {
            SpriteEngine.activeCounts[layer] = 0;
        }
        // A pending action is set only when value is exactly 288000. It also needs 2880000 or more
        // to have passed since the slot's data value, or Config.waitFlag to be 0. Exactly 2880000
        // counts as passed.
        if (value == 288000L && (((long) Power.currentTime(GameScreen.instance) - ((TimeValue) GameState.slotData.get(GameState.selfIndex)).value >= 2880000L) || Config.waitFlag == 0L)) {
            GameScreen.instance.setPendingAction(TimeMath.toDuration(5760L), false, false);
        } else {
            // Schedule the event for the rest of the waiting time
            GameState.currentNode = game.getNode(GameState.selfIndex);
            // With a data value of 1000000 and a current time of 1500000, elapsed is 500000 and
            // the delay before conversion is 2380000.
            EventQueue.schedule(23, GameState.selfIndex, GameState.currentNode.handle, TimeMath.toDuration(2880000L - ((long) Power.currentTime(GameScreen.instance) - ((TimeValue) GameState.slotData.get(GameState.selfIndex)).value)),
                    false);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Clears the slot base, counters 44 and 49 and the event queue, and adds 2880 to
     * persistedValues[54] on every call. Counters 8, 9 and 10 then depend on persistedValues[57]
     * and [0]; the remaining counters get fixed values.
     */
    public static final void resetDailyCounters(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        Labels.recycler.release((TimeValue) GameState.slotBase.put(GameState.selfIndex, Labels.valueFactory().obtain(0)));
        GameState.counters[44] = 0;
        GameState.counters[49] = 0;
        EventQueue.reset(0);
        GameState.persistedValues[54] = GameState.persistedValues[54] + 2880;
        if (GameState.persistedValues[57] == 0L) {
          // Only the [0] == 0 case sets the slot base to 2880. Every other case leaves it at the 0
          // set above. When [0] is none of 0, 2880, 5760 or 8640, counters 8, 9 and 10 keep their
          // previous values.
          if (GameState.persistedValues[0] == 0L) {
            GameState.counters[8] = 8640;
            GameState.counters[10] = 17280;
            // In every branch counters[9] starts equal to counters[8].
            GameState.counters[9] = GameState.counters[8];
            Labels.recycler.release((TimeValue) GameState.slotBase.put(GameState.selfIndex, Labels.valueFactory().obtain(2880)));
          }
          else if (GameState.persistedValues[0] == 2880L) {
            GameState.counters[8] = 11520;
            GameState.counters[10] = 14400;
            GameState.counters[9] = GameState.counters[8];
          }
          else if (GameState.persistedValues[0] == 5760L) {
            GameState.counters[8] = 17280;
            GameState.counters[10] = 14400;
            GameState.counters[9] = GameState.counters[8];
          }
          else if (GameState.persistedValues[0] == 8640L) {
            GameState.counters[8] = 17280;
            GameState.counters[10] = 8640;
            GameState.counters[9] = GameState.counters[8];
          }
        }
        else {
          // Same values as the 8640 case.
          GameState.counters[8] = 17280;
          GameState.counters[10] = 8640;
          GameState.counters[9] = GameState.counters[8];
        }
        GameState.counters[19] = 2880;
        GameState.counters[26] = 0;
        GameState.counters[43] = 0;
        GameState.counters[27] = 0;
        GameState.counters[31] = 2880;
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Inserts {@code value} into the sorted thresholds 34..38; a displaced
     * threshold is inserted again further down.
     */
    public static final void adjustThresholdBand(int slot, long value) {
        // Same insertion scheme as adjustBaseThreshold, over thresholds 34..38.
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        if (value < GameState.persistedValues[34]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[34])));
            GameState.persistedValues[34] = (int) value;
            adjustThresholdBand(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[35]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[35])));
            GameState.persistedValues[35] = (int) value;
            adjustThresholdBand(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[36]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[36])));
            GameState.persistedValues[36] = (int) value;
            adjustThresholdBand(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[37]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[37])));
            GameState.persistedValues[37] = (int) value;
            adjustThresholdBand(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[38]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[38])));
            GameState.persistedValues[38] = (int) value;
            adjustThresholdBand(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    public static final void initPeriodicAlarm(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        // Only schedule once
        if (GameState.counters[36] == 0) {
          // The flag is set before scheduling, so any nonzero counters[36] blocks later calls
          // until something clears it.
          GameState.counters[36] = 2880;
          GameState.currentNode = game.getNode(GameState.selfIndex);
          EventQueue.schedule(4, GameState.selfIndex, GameState.currentNode.handle, TimeMath.toDuration(144000L), true);
          // 2000 is passed as is, not through TimeMath.toDuration like the delay above.
          EventQueue.schedule(5, GameState.selfIndex, GameState.currentNode.handle, 2000, false);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Clears the slot's data value, then inserts {@code value} into the sorted
     * thresholds 39..43; a displaced threshold is inserted again further down.
     */
    public static final void adjustAlarmThreshold(int slot, long value) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        // This runs at every recursion level, not only the first, so the data value is 0 however
        // far the displacement goes.
        Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain(0)));
        if (value < GameState.persistedValues[39]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[39])));
            GameState.persistedValues[39] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[40]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[40])));
            GameState.persistedValues[40] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[41]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[41])));
            GameState.persistedValues[41] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[42]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[42])));
            GameState.persistedValues[42] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[43]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[43])));
            GameState.persistedValues[43] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Sets counters[48], dispatches an anchor under the slot, places it and aligns each live
     * binding of group 88 to the anchor's value.
     */
    public static final void resetAnchorTimers(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        GameState.counters[48] = 2880;
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        int anchor = ActionDispatcher.dispatch(15, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, false, 18, true);
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = anchor;
          // processEvent runs before positioning, and the width read below is the anchor's.
          ActionDispatcher.processEvent(anchor);
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Horizontally centered as in scheduleSunEvents (half screen minus half width). The y is
          // fixed at 1425600.
          EventQueue.setPosition(GameState.currentNode, (int) (2880L * Power.screenWidth(GameScreen.instance) / 5760L - Power.width(game, GameState.selfIndex) * 2880L / 5760L), 1425600);
          EventQueue.setOffset(GameState.currentNode, -201600);
          // resetDailyCounters adds 2880 to [54] on each call, so once it has run from [54] = 0
          // this test fails.
          if (GameState.persistedValues[54] == 0L && GameState.persistedValues[57] == 0L)
          {
            setTileValue(GameState.selfIndex, 2880L);
          }
          IntList2 bindings = SpriteEngine.groups[88];
          SpriteEngine.activeCounts[88]++;
          for (int i = 0; i < bindings.size; i++) {
              if (bindings.items[i] != -1) {
                  GameState.iterIndex = bindings.items[i];
                  // slotAnchors is read for selfIndex, which is the anchor here, not the slot. The
                  // changes to iterIndex in this loop are undone only by the outer restore at the
                  // end.
                  alignToAnchor(GameState.iterIndex, (int) (long) ((TimeValue) GameState.slotAnchors.get(GameState.selfIndex)).value);
              }
          }
          SpriteEngine.activeCounts[88]--;
          if (SpriteEngine.activeCounts[88] < 0) {
              SpriteEngine.activeCounts[88] = 0;
          }
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Inserts {@code value} into the sorted thresholds 44..48; a displaced
     * threshold is inserted again further down.
     */
    public static final void adjustSecondThreshold(int slot, long value) {
        // Same insertion scheme as adjustBaseThreshold, over thresholds 44..48.
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        if (value < GameState.persistedValues[44]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[44])));
            GameState.persistedValues[44] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[45]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[45])));
            GameState.persistedValues[45] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[46]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[46])));
            GameState.persistedValues[46] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[47]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[47])));
            GameState.persistedValues[47] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[48]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[48])));
            GameState.persistedValues[48] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, (int) (long) ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }
}
