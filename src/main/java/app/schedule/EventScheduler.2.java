package app.schedule;

import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.core.Labels;

/**
 * Each routine runs with the given element as {@code GameState.counterAa} and restores the
 * previous element, iterated entry and active path afterwards.
 */
public final class EventScheduler {

    /** Enqueues every live entry of groups 57, 46 and 51, then resets slot F of the element. */
    public static final void refreshCellLists(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        // counterY has to be restored as well, because each group walk leaves it at the last live
        // entry it visited.
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Group 57.
        IntList2 specialGroup = SpriteEngine.groups[57];
        // The group's active count is raised for the whole walk and lowered afterwards. The clamp
        // below never leaves it under zero.
        SpriteEngine.activeCounts[57]++;
        // size is re-read on every pass, so entries appended to the group while enqueueing are
        // visited too. Entries equal to -1 are skipped.
        for (int k = 0; k < specialGroup.size; k++) {
            if (specialGroup.values[k] == -1) {
                continue;
            }
            GameState.counterY = specialGroup.values[k];
            EventQueue.enqueue(engine, GameState.counterY, true);
        }
        SpriteEngine.activeCounts[57]--;
        if (SpriteEngine.activeCounts[57] < 0) {
            SpriteEngine.activeCounts[57] = 0;
        }

        // Group 46.
        IntList2 group46 = SpriteEngine.groups[46];
        SpriteEngine.activeCounts[46]++;
        // Same walk as group 57: size is re-read each pass, and -1 entries are skipped.
        for (int k = 0; k < group46.size; k++) {
            if (group46.values[k] == -1) {
                continue;
            }
            GameState.counterY = group46.values[k];
            EventQueue.enqueue(engine, GameState.counterY, true);
        }
        SpriteEngine.activeCounts[46]--;
        if (SpriteEngine.activeCounts[46] < 0) {
            SpriteEngine.activeCounts[46] = 0;
        }

        // Group 51.
        IntList2 group51 = SpriteEngine.groups[51];
        SpriteEngine.activeCounts[51]++;
        // Same walk as group 57.
        for (int k = 0; k < group51.size; k++) {
            if (group51.values[k] == -1) {
                continue;
            }
            GameState.counterY = group51.values[k];
            EventQueue.enqueue(engine, GameState.counterY, true);
        }
        SpriteEngine.activeCounts[51]--;
        if (SpriteEngine.activeCounts[51] < 0) {
            SpriteEngine.activeCounts[51] = 0;
        }

        // Reset this element's slot F.
        Labels.timeline.register(
                (TimeValue) GameState.slotF.put(GameState.counterAa, Labels.timeFactory().create(0x0B40)));

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Resets slot L; when slot E equals the given delay and that delay is 8640, plays animation 5. */
    public static final void applyTimedAction(int phase, long delay) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Reset this element's slot L.
        Labels.timeline.register(
                (TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().create(0x0B40)));

        // Slot L is reset above whether or not this test passes. Both conditions must hold, so any
        // delay other than 8640 only resets slot L.
        if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value == delay && delay == 0x21C0) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.playAnimation(engine, GameState.screen, 5);
            logItemUsage(GameState.counterAa);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Picks the slot-release routine from persisted values 57 and 0. */
    public static final void dispatchMode(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Adventure selection in openMenuPage sets persisted value 57 to 2880 and Classic sets it
        // to 0. Any nonzero value takes the quiet release, which never refreshes the timers. Under
        // value 57 = 0, persisted value 0 of 0 or 2880 releases slots 20..23 only, and any other
        // value releases all six.
        if (GameState.persistedValues[57] == 0L) {
            if (GameState.persistedValues[0] == 0L) {
                releaseFinishedSlots(GameState.counterAa);
            } else if (GameState.persistedValues[0] == 0x0B40L) {
                releaseFinishedSlotsAlt(GameState.counterAa);
            } else {
                clearSlotsAndRefresh(GameState.counterAa);
            }
        } else {
            clearSlotsQuiet(GameState.counterAa);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Spawns a grid of elements owned by the current element and places each one. */
    public static final void buildGrid(int phase, long step) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
         int typeA = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Slot J starts at the given step, slot I at zero.
        Labels.timeline.register((TimeValue) GameState.slotJ.put(
                GameState.counterAa, Labels.timeFactory().create((int) step)));

        Labels.timeline.register((TimeValue) GameState.slotI.put(
                GameState.counterAa, Labels.timeFactory().create(0)));

        int xLimit = Angle.fromTicks(14400L);
        for (int colBase = 0; colBase < xLimit; colBase++) {
            // Slot H restarts at zero for each column.
            Labels.timeline.register((TimeValue) GameState.slotH.put(
                    GameState.counterAa, Labels.timeFactory().create(0)));

            int yLimit = Angle.fromTicks(11520L);
            for (int rowIdx = 0; rowIdx < yLimit; rowIdx++) {
                // Spawn a new element of type 89 at the origin.
                int spawnedType = ActionDispatcher.instance.dispatch(
                        89,
                        TimeMath.originX(engine),
                        TimeMath.originY(engine),
                        0x7FFFFFFF,
                        false,
                        48,
                        true);

                // The new element becomes the current one, the grid owner the other one.
               int newSelf = GameState.counterAa;
                // From here to the restore below, the new element is counterAa and the grid owner
                // is counterZ, so every slot read with counterZ is the owner's. newSelf holds the
                // owner's id.
                int prevSelf = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawnedType;

                // Replace the owner's list in slot K by a copy when it is not empty, then add the new element.
                IntList parentList = (IntList) GameState.slotK.get(GameState.counterZ);
                // An empty owner list is added to in place. A non-empty one is first replaced in
                // slot K by its clone, and the add then goes to the list re-read from slot K, not
                // to the one read first.
                if (parentList.size > 0) {
                    GameState.slotK.put(GameState.counterZ, parentList.clone());
                    parentList = (IntList) GameState.slotK.get(GameState.counterZ);
                }
                parentList.add(GameState.counterAa);

                // Place the element from the owner's slots M and G, offset by slots H and I.
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.placeSprite(GameState.screen,
                        (int) (((TimeValue) GameState.slotM.get(GameState.counterZ)).value + ((TimeValue) GameState.slotH.get(GameState.counterZ)).value * (TimeMath.offsetX(engine, GameState.counterAa) + 0xCA80L) / 0x0B40),
                        (int) (((TimeValue) GameState.slotG.get(GameState.counterZ)).value+ ((TimeValue) GameState.slotI.get(GameState.counterZ)).value * (TimeMath.offsetY(engine, GameState.counterAa) + 0xCA80L) / 0x0B40));

                // Hand the owner's current step to the new element.
                setElementStep(GameState.counterAa, (int)(long) ((TimeValue) GameState.slotJ.get(GameState.counterZ)).value);

                // Restore.
                GameState.counterAa = newSelf;
                // After this restore counterAa is the grid owner again, so the slot H and J
                // updates below change the owner and not the new element.
                GameState.counterZ = prevSelf;

                // Advance slots H and J.
                Labels.timeline.register((TimeValue) GameState.slotH.put(GameState.counterAa,
                        Labels.timeFactory().create(((TimeValue) GameState.slotH.get(GameState.counterAa)).value + 0x0B40)));

                // Slot J grows by 2880 for every element across all columns and never restarts, so
                // the n-th element spawned, counting from 0, receives step + 2880n; the third one
                // gets step + 5760.
                Labels.timeline.register((TimeValue) GameState.slotJ.put(GameState.counterAa,
                        Labels.timeFactory().create(((TimeValue) GameState.slotJ.get(GameState.counterAa)).value + 0x0B40)));
            }
            // Advance slot I.
            Labels.timeline.register((TimeValue) GameState.slotI.put(GameState.counterAa,
                    Labels.timeFactory().create(((TimeValue) GameState.slotI.get(GameState.counterAa)).value + 0x0B40)));
        }

        // typeA holds the caller's current element, saved before phase replaced it.
        GameState.counterAa = typeA;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Zeroes counters 20..25 when persisted value 57 is 2880, else counters 11..16. */
    public static final void clearPanelSlots(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Only exactly 2880 clears counters 20..25. Any other value, including other nonzero ones,
        // clears counters 11..16.
        if (GameState.persistedValues[57] == 0x0B40) {
            GameState.counters[20] = 0;
            GameState.counters[21] = 0;
            GameState.counters[22] = 0;
            GameState.counters[23] = 0;
            GameState.counters[24] = 0;
            GameState.counters[25] = 0;
        } else {
            GameState.counters[11] = 0;
            GameState.counters[13] = 0;
            GameState.counters[12] = 0;
            GameState.counters[15] = 0;
            GameState.counters[14] = 0;
            GameState.counters[16] = 0;
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Stores the value as the current level and sets the pending action derived from it. */
    public static final void setTimeSlot(int phase, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        GameState.currentLevel[0] = (int) value;

        // The argument simplifies to value + 11520, so value 2880 gives Angle.fromTicks(14400).
        // The level stores value cast to int, which keeps only the low 32 bits.
        GameScreen.instance.setPendingAction(Angle.fromTicks(8640L + value - 2880 + 5760), false, false);

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Releases slots 20..23 whose matching counter (11, 13, 12, 15) is zero. */
    public static final void releaseFinishedSlots(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Each released slot is cleared, counter 9 drops by 2880 and the timers are refreshed.
        if (GameState.counters[11] == 0) {
            if (GameState.counters[20] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[20] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[13] == 0) {
            if (GameState.counters[21] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[21] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[12] == 0) {
            if (GameState.counters[22] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[22] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[15] == 0) {
            if (GameState.counters[23] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[23] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Runs the main-menu action selected by the page value. */
    public static final void openMenuPage(int phase, long page) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Each page value is tested on its own. The page never changes inside the method, so at
        // most one branch runs, and an unknown value does nothing.
        if (page == 0x0B40) {
            initShop(GameState.counterAa);
        }

        // "More" page: spawn element 159 and build its layout.
        if (page == 0x2D00) {
            ActionDispatcher a_3 = ActionDispatcher.instance;
            int elem = ActionDispatcher.dispatch(0x9F, TimeMath.originX(engine), TimeMath.originY(engine), 0x7FFFFFFF, false, 6, true);
            // While the new element is processed and laid out, it is counterAa and the caller's
            // element is counterZ. Both are put back before the method's own restore. Navigation
            // happens only after the layout is built.
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = elem;
            ActionDispatcher.processEvent(elem);
            buildMainLayout(GameState.counterAa);
            EventQueue.navigate("/custom/MainMenu/More");
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        }

        // Missions page.
        if (page == 0x21C0) {
            EventQueue.navigate("/custom/MainMenu/Missions");
            // Both grid dimensions must equal 2880 for the queue to be cleared instead of spawning
            // element 152. Navigation to Missions happens in either case.
            if (Angle.gridWidth == 0x0B40 && Angle.gridHeight == 0x0B40) {
                EventQueue.clear();
            } else {
                // Spawn element 152 and build its buttons.
                int elem = ActionDispatcher.instance.dispatch(0x98, TimeMath.originX(engine), TimeMath.originY(engine), 0x7FFFFFFF, false, 2, true);
                // Same swap as the More page: the new element is current while its buttons are
                // built, then the caller's element and counterZ return.
                int savedAa = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = elem;
                ActionDispatcher.processEvent(elem);
                buildPurchaseButtons(GameState.counterAa);
                GameState.counterAa = savedAa;
                GameState.counterZ = savedZ;
            }
        }

        if (page == 0x3840) {
            // Reads slot M of the element passed in as phase. Exactly 5760 schedules the night
            // events, and any other value runs the shop, aspect and group 87 path.
            if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0x1680) {
                scheduleNightEvents(GameState.counterAa);
            } else {
                initShop(GameState.counterAa);
                updateAspects(GameState.counterAa);
                // Enqueue every live entry of group 87.
                IntList2 root = SpriteEngine.groups[87];
                SpriteEngine.activeCounts[87]++;
                // Same walk as in refreshCellLists, here over group 87.
                for (int k = 0; k < root.size; k++) {
                    if (root.values[k] == -1) {
                        continue;
                    }
                    GameState.counterY = root.values[k];
                    EventQueue.enqueue(engine, GameState.counterY, true);
                }
                SpriteEngine.activeCounts[87]--;
                if (SpriteEngine.activeCounts[87] < 0) {
                    SpriteEngine.activeCounts[87] = 0;
                }
            }
        }

        // Adventure mode selection.
        if (page == 0x4EC0) {
            EventQueue.navigate("/custom/MainMenu/Adventure");
            // scheduleDayEvents runs before persisted value 57 is set to 2880, so it still sees
            // the previous mode.
            scheduleDayEvents(GameState.counterAa);
            GameState.persistedValues[57] = 0x0B40;
        }

        // Classic mode selection.
        if (page == 0x4380) {
            EventQueue.navigate("/custom/MainMenu/Classic");
            GameScreen.instance.setPendingAction(Angle.fromTicks(11520), false, false);
            // Storing 0 here sends dispatchMode down the paths that refresh the timers.
            GameState.persistedValues[57] = 0;
        }

        // Shop page.
        if (page == 0x1680) {
            EventQueue.navigate("/custom/MainMenu/Shop");
            GameScreen.instance.setPendingAction(Angle.fromTicks(8640), false, false);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Same release as {@link #releaseFinishedSlots(int)}. */
    public static final void releaseFinishedSlotsAlt(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Each released slot is cleared, counter 9 drops by 2880 and the timers are refreshed.
        if (GameState.counters[11] == 0) {
            if (GameState.counters[20] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[20] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[13] == 0) {
            if (GameState.counters[21] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[21] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[12] == 0) {
            if (GameState.counters[22] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[22] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[15] == 0) {
            if (GameState.counters[23] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[23] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Copies into counter 45 the persisted value (59..78) that matches the key (2880..57600, step 2880). */
    public static final void copyTimeSlotValue(int phase, long key) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Key k * 2880 for k = 1..20 reads persisted value 58 + k, so 8640 = 3 * 2880 reads value
        // 61. A key off this grid leaves counter 45 unchanged.
        if (key == 0x0B40) {
            GameState.counters[45] = GameState.persistedValues[59];
        }
        if (key == 0x1680) {
            GameState.counters[45] = GameState.persistedValues[60];
        }
        if (key == 0x21C0) {
            GameState.counters[45] = GameState.persistedValues[61];
        }
        if (key == 0x2D00) {
            GameState.counters[45] = GameState.persistedValues[62];
        }
        if (key == 0x3840) {
            GameState.counters[45] = GameState.persistedValues[63];
        }
        if (key == 0x4380) {
            GameState.counters[45] = GameState.persistedValues[64];
        }
        if (key == 0x4EC0) {
            GameState.counters[45] = GameState.persistedValues[65];
        }
        if (key == 0x5A00) {
            GameState.counters[45] = GameState.persistedValues[66];
        }
        if (key == 0x6540) {
            GameState.counters[45] = GameState.persistedValues[67];
        }
        if (key == 0x7080) {
            GameState.counters[45] = GameState.persistedValues[68];
        }
        if (key == 0x7BC0) {
            GameState.counters[45] = GameState.persistedValues[69];
        }
        if (key == 0x8700) {
            GameState.counters[45] = GameState.persistedValues[70];
        }
        if (key == 0x9240) {
            GameState.counters[45] = GameState.persistedValues[71];
        }
        if (key == 0x9D80) {
            GameState.counters[45] = GameState.persistedValues[72];
        }
        if (key == 0xA8C0) {
            GameState.counters[45] = GameState.persistedValues[73];
        }
        if (key == 0xB400) {
            GameState.counters[45] = GameState.persistedValues[74];
        }
        if (key == 0xBF40) {
            GameState.counters[45] = GameState.persistedValues[75];
        }
        if (key == 0xCA80) {
            GameState.counters[45] = GameState.persistedValues[76];
        }
        if (key == 0xD5C0) {
            GameState.counters[45] = GameState.persistedValues[77];
        }
        if (key == 0xE100) {
            GameState.counters[45] = GameState.persistedValues[78];
        }
        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Releases slots 25, 24, 20..23 whose matching counter (16, 14, 11, 13, 12, 15) is zero. */
    public static final void clearSlotsAndRefresh(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Each released slot is cleared, counter 9 drops by 2880 and the timers are refreshed.
        if (GameState.counters[16] == 0 && GameState.counters[25] == 0x0B40) {
            GameState.counters[25] = 0;
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[14] == 0 && GameState.counters[24] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[24] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[11] == 0 && GameState.counters[20] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[20] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[13] == 0 && GameState.counters[21] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[21] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[12] == 0 && GameState.counters[22] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[22] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[15] == 0 && GameState.counters[23] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[23] = 0;
            refreshDayTimers(GameState.counterAa);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Adds 2880 to the slot (M, L, K, J, I or H) selected by the direction. */
    public static final void advanceGridPosition(int phase, long direction) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // The direction selects the slot: 2880 K, 5760 M, 8640 J, 11520 L, 14400 H, 17280 I. Any
        // other value changes nothing. The tests are independent, but the values are distinct, so
        // at most one slot moves.
        if (direction == 0x1680) {
            Labels.timeline.register((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotM.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x2D00) {
            Labels.timeline.register((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotL.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x0B40) {
            Labels.timeline.register((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotK.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x21C0) {
            Labels.timeline.register((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x4380) {
            Labels.timeline.register((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotI.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x3840) {
            Labels.timeline.register((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotH.get(GameState.counterAa)).value + 0x0B40)));
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Releases the same slots as {@link #clearSlotsAndRefresh(int)} without refreshing the timers. */
    public static final void clearSlotsQuiet(int phase) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Same tests and order as clearSlotsAndRefresh, and counter 9 is still lowered by 2880 per
        // release.
        if (GameState.counters[16] == 0 && GameState.counters[25] == 0x0B40) {
            GameState.counters[25] = 0;
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
        }
        if (GameState.counters[14] == 0 && GameState.counters[24] == 0x0B40) {
            GameState.counters[24] = 0;
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
        }
        if (GameState.counters[11] == 0 && GameState.counters[20] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[20] = 0;
        }
        if (GameState.counters[13] == 0 && GameState.counters[21] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[21] = 0;
        }
        if (GameState.counters[12] == 0 && GameState.counters[22] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[22] = 0;
        }
        if (GameState.counters[15] == 0 && GameState.counters[23] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[23] = 0;
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Subtracts 2880 from the slot (M, L, K, J, I or H) selected by the direction. */
    public static final void retreatGridPosition(int phase, long dir) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = phase;

        // Same direction-to-slot map as advanceGridPosition, subtracting 2880 instead.
        if (dir == 0x1680) {
            Labels.timeline.register((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotM.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x2D00) {
            Labels.timeline.register((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotL.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x0B40) {
            Labels.timeline.register((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotK.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x21C0) {
            Labels.timeline.register((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x4380) {
            Labels.timeline.register((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotI.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x3840) {
            Labels.timeline.register((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotH.get(GameState.counterAa)).value - 0x0B40)));
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }
}
