package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.core.Labels;

/*
 * Manages scheduled events, time windows, and progression logic.
 * Each method saves the shared context ids in GameState, works on them and
 * restores them before returning.
 */
public final class EventScheduler {

    public static final void refreshDayTimers(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        // This runs only when counters[9] exceeds 2880. Every member of group 11 is reset before
        // any member of group 12 starts spreading.
        if (GameState.counters[9] > 2880L) {
            IntList2 groupList = SpriteEngine.groups[11];
            // The group's activeCounts entry is raised for the walk and lowered after it, and the
            // clamp keeps it from going below zero. Entries of -1 are skipped.
            SpriteEngine.activeCounts[11]++;
            for (int i = 0; i < groupList.count; i++) {
                if (groupList.items[i] != -1) {
                    GameState.counterY = groupList.items[i];
                    resetDayOffset(GameState.counterY);
                }
            }
            SpriteEngine.activeCounts[11]--;
            if (SpriteEngine.activeCounts[11] < 0)
                SpriteEngine.activeCounts[11] = 0;
            IntList2 groupList1 = SpriteEngine.groups[12];
            SpriteEngine.activeCounts[12]++;
            for (int i = 0; i < groupList1.count; i++) {
                if (groupList1.items[i] != -1) {
                    GameState.counterY = groupList1.items[i];
                    startSpread(GameState.counterY);
                }
            }
            SpriteEngine.activeCounts[12]--;
            if (SpriteEngine.activeCounts[12] < 0)
                SpriteEngine.activeCounts[12] = 0;
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * On return, counters[45] is 2880 only when timeValue is one of six codes and the slot's entry
     * in the matching map is positive. The codes are 2880 for cycleValues, 5760 for offsetValues,
     * 8640 for levelValues, 11520 for linkedIds, 14400 for pendingLinks and 17280 for
     * secondaryMarks.
     */
    public static final void updateTimerMarks(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        // Cleared first, so any other timeValue, or a non-positive entry, leaves 0 and no earlier
        // mark carries over.
        GameState.counters[45] = 0;
        if (timeValue == 5760L) {
            if (((TimeValue)GameState.offsetValues.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 11520L) {
            if (((TimeValue)GameState.linkedIds.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 2880L) {
            if (((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 8640L) {
            if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 17280L) {
            if (((TimeValue)GameState.secondaryMarks.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 14400L) {
            if (((TimeValue)GameState.pendingLinks.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    public static final void rebuildSlots(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList list = (IntList)GameState.groupLinks.get(GameState.counterAa);
        // When the list is shared it is cloned first, so the clear empties only this slot's list
        // and other holders keep their contents.
        if (list.shareCount > 0) {
            GameState.groupLinks.put(GameState.counterAa, list.clone());
            list = (IntList)GameState.groupLinks.get(GameState.counterAa);
        }
        list.clear();
        // Then secondaryMarks and pendingLinks are zeroed for every member of group 45.
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                Labels.recycler.release((TimeValue)GameState.secondaryMarks.put(GameState.counterY, Labels.provider().obtain(0)));
                Labels.recycler.release((TimeValue)GameState.pendingLinks.put(GameState.counterY, Labels.provider().obtain(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * 23040 and 25920 shift the schedule with 0 and 2880. 28800 sets a pending action. 31680 and
     * 43200 share one branch. 46080 refreshes the sprites of group 115. Any other value changes
     * nothing.
     */
    public static final void applyTimeSlot(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        if (timeValue == 23040L) {
            shiftSchedule(GameState.counterAa, 0L);
        }
        if (timeValue == 25920L) {
            shiftSchedule(GameState.counterAa, 2880L);
        }
        if (timeValue == 28800L) {
            GameScreen.instance.setPendingAction((Angle.fromUnits(5760L)), false, false);
        }
        if (timeValue == 31680L || timeValue == 43200L) {
            // When both Angle flags equal 2880, the queued events run directly. Otherwise a
            // temporary slot is dispatched and the purchase buttons are built on it.
            if (Angle.primaryEnabled == 2880L && Angle.secondaryEnabled == 2880L) {
                EventQueue.runPending();
            } else {
                ActionDispatcher dispatcher = ActionDispatcher.instance;
                int tempSlot = ActionDispatcher.dispatch(152, TimeMath.areaWidth(engine),
                    TimeMath.areaHeight(engine), Integer.MAX_VALUE, false, 2, true);
                int savedInner = GameState.counterAa;
                int savedZInner = GameState.counterZ;
                // Inside the nested calls, counterZ holds the calling slot and counterAa the new
                // one. Both are put back before the outer restore.
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = tempSlot;
                ActionDispatcher.processEvent(tempSlot);
                buildPurchaseButtons(GameState.counterAa);
                GameState.counterAa = savedInner;
                GameState.counterZ = savedZInner;
            }
        }
        if (timeValue == 46080L) {
            IntList2 groupList = SpriteEngine.groups[115];
            SpriteEngine.activeCounts[115]++;
            for (int i = 0; i < groupList.count; i++) {
                if (groupList.items[i] != -1) {
                    GameState.counterY = groupList.items[i];
                    EventQueue.refreshSprite(engine, GameState.counterY, true);
                }
            }
            SpriteEngine.activeCounts[115]--;
            if (SpriteEngine.activeCounts[115] < 0)
                SpriteEngine.activeCounts[115] = 0;
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    public static final void resetSlotLinks(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                Labels.recycler.release((TimeValue)GameState.groupLinks.put(GameState.counterY, Labels.provider().obtain(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        // For each id in the slot's cycleValues list, linkFlags is zeroed and groupLinks is set to
        // 2880. This overrides the 0 written above for members of group 45.
        int savedInnerY = GameState.counterY;
        IntList innerList = (IntList)GameState.cycleValues.get(GameState.counterAa);
        // Every walk of an IntList is bracketed by beginIteration and endIteration, and entries
        // that are not set are skipped.
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                Labels.recycler.release((TimeValue)GameState.linkFlags.put(GameState.counterY, Labels.provider().obtain(0)));
                Labels.recycler.release((TimeValue)GameState.groupLinks.put(GameState.counterY, Labels.provider().obtain(2880)));
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        // updateLinkedEntry runs in its own pass, after every listed entry has had its linkFlags
        // and groupLinks written, so each call finds all of them already written.
        savedInnerY = GameState.counterY;
        innerList = (IntList)GameState.cycleValues.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                updateLinkedEntry(GameState.counterY);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Moves the slot's schedule by one step. A timeValue of 2880 steps one way and any other value
     * steps the other way. applyTimeSlot passes only 0 or 2880.
     */
    public static final void shiftSchedule(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList2 groupList = SpriteEngine.groups[103];
        SpriteEngine.activeCounts[103]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                prepareShift(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[103]--;
        if (SpriteEngine.activeCounts[103] < 0)
            SpriteEngine.activeCounts[103] = 0;
        // Every id linked to the slot is appended to the slot's pendingLinks before linkedIds is
        // cleared below, so those ids are kept in pendingLinks after the clear.
        int savedInnerY = GameState.counterY;
        IntList innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                IntList innerInnerList = (IntList)GameState.pendingLinks.get(GameState.counterAa);
                // When the list is shared it is cloned, so the add changes only this slot's list.
                // The map entry is read again on each pass, and the check is repeated each time.
                if (innerInnerList.shareCount > 0) {
                    GameState.pendingLinks.put(GameState.counterAa, innerInnerList.clone());
                    innerInnerList = (IntList)GameState.pendingLinks.get(GameState.counterAa);
                }
                innerInnerList.add(GameState.counterY);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        if (innerList.shareCount > 0) {
            GameState.linkedIds.put(GameState.counterAa, innerList.clone());
            innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        }
        innerList.clear();
        savedInnerY = GameState.counterY;
        innerList = (IntList)GameState.pendingLinks.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                EventQueue.refreshSprite(engine, GameState.counterY, true);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        // In this direction cycleValues steps 2880 -> 5760 -> 8640 and then wraps back to 2880,
        // and levelValues becomes -2880.
        if (timeValue == 2880L) {
            Labels.recycler.release((TimeValue)GameState.levelValues.put(GameState.counterAa, Labels.provider()
                    .obtain(-2880)));
            if (((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value == 8640L) {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(2880)));
            } else {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value + 2880)));
            }
        } else {
            // This is the reverse direction: cycleValues steps 8640 -> 5760 -> 2880 and then wraps
            // to 8640, and levelValues becomes 2880.
            Labels.recycler.release((TimeValue)GameState.levelValues.put(GameState.counterAa, Labels.provider()
                    .obtain(2880)));
            if (((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value == 2880L) {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(8640)));
            } else {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value - 2880)));
            }
        }
        // For example, a cycle value of 5760 gives 37440 as the second argument. A levelValues of
        // 2880 gives the full screen width as the third argument, and -2880 gives its negative.
        // The product is formed in long before the division.
        refreshWindowOne(GameState.counterAa, (int)(((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value + 31680L), (int)((long)((TimeValue)GameState.levelValues.get(GameState.counterAa)).value * TimeMath.screenWidth(GameScreen.instance) / 2880L));
        savedInnerY = GameState.counterY;
        innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                propagateSlots(GameState.counterY, (int)(0L - 6624000L * ((TimeValue)GameState.levelValues.get(GameState.counterAa)).value / 2880L));
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        // GameState.screen is not restored, so it still holds this slot's sprite after return.
        GameState.screen = engine.getSprite(GameState.counterAa);
        // This is evaluated left to right in long, so the first quotient is truncated before it is
        // scaled. With a screen width of 1000000, 2880000000 / 6624000 gives 434, times 2880000 is
        // 1249920000, and divided by 2880 that is 434000.
        EventQueue.schedule(17, GameState.counterAa, GameState.screen.layer, Angle.fromUnits(2880L * TimeMath.screenWidth((GameScreen.instance)) / 6624000L * 2880000L / 2880L), true);
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * The full refresh runs in a fixed order. modeValues is zeroed for group 45, then
     * rebuildSlots, resetSlotLinks, the per-entry layer refresh, finishLayerRefresh and the day
     * refresh of group 11. counters[0] is zeroed at the start and counters[41] at the end.
     */
    public static final void refreshAllLayers(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        GameState.counters[0] = 0;
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                Labels.recycler.release((TimeValue)GameState.modeValues.put(GameState.counterY, Labels.provider().obtain(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        // rebuildSlots runs before resetSlotLinks, and both run before the per-entry refresh, so
        // the entries are refreshed against links that are already rebuilt.
        rebuildSlots(GameState.counterAa);
        resetSlotLinks(GameState.counterAa);
        groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                refreshLayerEntry(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        finishLayerRefresh(GameState.counterAa);
        groupList = SpriteEngine.groups[11];
        SpriteEngine.activeCounts[11]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                refreshDayEntry(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[11]--;
        if (SpriteEngine.activeCounts[11] < 0)
            SpriteEngine.activeCounts[11] = 0;
        GameState.counters[41] = 0;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    public static final void applyDurationCap(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        int savedSlot = GameState.counterAa;
        int prevValue = ((TimeValue)GameState.levelValues.get(GameState.counterAa)).value;
        int newValue = (int)timeValue;
        Labels.recycler.release((TimeValue)GameState.levelValues.put(GameState.counterAa, Labels.provider()
                .obtain(newValue)));
        // handleSlotClick is raised only on a real change. Storing the same value again raises
        // nothing.
        if (prevValue != newValue) {
            GameScreen.instance.handleSlotClick(8, savedSlot);
        }
        // Everything below runs only when the new level is at or below persistedValues[58].
        if ((long)((TimeValue)GameState.levelValues.get(GameState.counterAa)).value <= GameState.persistedValues[58]) {
            onLevelCapReached(GameState.counterAa);
            IntList2 groupList = SpriteEngine.groups[88];
            SpriteEngine.activeCounts[88]++;
            for (int i = 0; i < groupList.count; i++) {
                if (groupList.items[i] != -1) {
                    GameState.counterY = groupList.items[i];
                    applyLevel(GameState.counterY, (int)(long)((TimeValue)GameState.levelValues.get(GameState.counterAa)).value);
                }
            }
            SpriteEngine.activeCounts[88]--;
            if (SpriteEngine.activeCounts[88] < 0)
                SpriteEngine.activeCounts[88] = 0;
            stampTileRings(GameState.counterAa, GameState.counters[45]);
            // Each of the four levels fires only when its persistedValues flag equals 2880. The
            // level is read again after advanceStage, so which persistedValues entry is zeroed
            // depends on the level that advanceStage leaves.
            if ((((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 14400L && GameState.persistedValues[102] == 2880L)
                || (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 28800L && GameState.persistedValues[103] == 2880L)
                || (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 43200L && GameState.persistedValues[104] == 2880L)
                || (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 57600L && GameState.persistedValues[105] == 2880L)) {
                advanceStage(GameState.counterAa, 2880L);
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 14400L) {
                    GameState.persistedValues[63] = 0;
                }
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 28800L) {
                    GameState.persistedValues[68] = 0;
                }
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 43200L) {
                    GameState.persistedValues[73] = 0;
                }
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 57600L) {
                    GameState.persistedValues[78] = 0;
                }
            }
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Creates three sprites at the same y. Each is set up with counterZ holding the calling slot
     * and with counterAa and counterY holding the new sprite, and those three are restored
     * afterwards.
     */
    public static final void rebuildLinkedSlots(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        // The first sprite's y is 1670400 plus the slot's offsetValues entry. With
        // persistedValues[57] at 0 that entry is -57600, giving a y of 1612800.
        if (GameState.persistedValues[57] == 0L) {
            Labels.recycler.release((TimeValue)GameState.offsetValues.put(GameState.counterAa, Labels.provider()
                    .obtain(-57600)));
        }
        int newSlot1 = engine.addSprite(
            (ActionList.create(GameState.dataTables[99], 117, 5, 80, 77, TimeMath.areaWidth(engine),
                TimeMath.areaHeight(engine), Integer.MAX_VALUE, null, false)));
        int savedZ1 = GameState.counterZ;
        int savedAa1 = GameState.counterAa;
        int savedY1 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot1;
        GameState.counterY = newSlot1;
        GameState.screen = engine.getSprite(GameState.counterAa);
        // x is half the screen width minus half the sprite width, which centres the sprite. Each
        // half is truncated separately.
        EventQueue.placeSprite(GameState.screen, (int)(2880L * TimeMath.screenWidth((GameScreen.instance)) / 5760L - 2880L * TimeMath.spriteWidth(engine, GameState.counterAa) / 5760L), (int)(1670400L + ((TimeValue)GameState.offsetValues.get(GameState.counterZ)).value));
        initSpawnedSprite(GameState.counterAa);
        GameState.counterAa = savedAa1;
        GameState.counterZ = savedZ1;
        GameState.counterY = savedY1;
        int newSlot2 = engine.addSprite(
            (ActionList.create(GameState.dataTables[100], 125, 5, 80, 77, TimeMath.areaWidth(engine),
                TimeMath.areaHeight(engine), Integer.MAX_VALUE, null, false)));
        int savedZ2 = GameState.counterZ;
        int savedAa2 = GameState.counterAa;
        int savedY2 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot2;
        GameState.counterY = newSlot2;
        // modeValues tags the second sprite with 5760 and the third with 8640. The first sprite
        // gets no tag here.
        Labels.recycler.release((TimeValue)GameState.modeValues.put(GameState.counterY, Labels.provider()
                .obtain(5760)));
        GameState.screen = engine.getSprite(GameState.counterAa);
        // The second sprite sits at x 273600. The third is placed so its right edge is 273600 in
        // from the screen's right edge, mirroring the second.
        EventQueue.placeSprite(GameState.screen, 273600, 1670400);
        initSpawnedSprite(GameState.counterAa);
        GameState.counterAa = savedAa2;
        GameState.counterZ = savedZ2;
        GameState.counterY = savedY2;
        int newSlot3 = engine.addSprite(
            (ActionList.create(GameState.dataTables[101], 126, 5, 80, 77, TimeMath.areaWidth(engine),
                TimeMath.areaHeight(engine), Integer.MAX_VALUE, null, false)));
        int savedZ3 = GameState.counterZ;
        int savedAa3 = GameState.counterAa;
        int savedY3 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot3;
        GameState.counterY = newSlot3;
        Labels.recycler.release((TimeValue)GameState.modeValues.put(GameState.counterY, Labels.provider()
                .obtain(8640)));
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.placeSprite(GameState.screen, (int)((long)TimeMath.screenWidth(GameScreen.instance) - TimeMath.spriteWidth(engine, GameState.counterAa) - 273600L), 1670400);
        initSpawnedSprite(GameState.counterAa);
        GameState.counterAa = savedAa3;
        GameState.counterZ = savedZ3;
        GameState.counterY = savedY3;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }
}
