package app.schedule;

import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.RateManager;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.shared.Labels;

// Scheduling helpers that work on the entry selected by GameState.counterAa. Each method saves the
// shared cursor fields, works on the given index and restores the cursor before it returns.
public final class EventScheduler {

    /**
     * Places the entry so that time falls at half its width, stores its relative position in J and
     * feeds J / 2880 into one of two rates. GameState.screen is overwritten and not restored, as
     * in the other methods here.
     */
    public static final void syncTimeline(int index, long time) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        GameState.counterAa = index;
        GameState.screen = scheduler.getScreen(GameState.counterAa);
        // x is set half the width before time. For example, time 500 and width 200 give x 400.
        long randomTime = time - (TimeMath.getWidth(scheduler, GameState.counterAa) * 2880L / 5760L);
        EventQueue.setX(GameState.screen, (int) randomTime);

        clampDateRange(GameState.counterAa);
        // x and width are read again after the clamp, so J comes from the clamped centre rather
        // than from time itself.
        long rWidth2 = TimeMath.getX(scheduler, GameState.counterAa);
        long rHeight2 = TimeMath.getWidth(scheduler, GameState.counterAa);
        randomTime = rWidth2 + (rHeight2 * 2880L / 5760L);
        updateInterval(GameState.counterAa, (int) randomTime);

        // A K value of 2880 routes J to persistedValues[86] and the alternate rate. Any other
        // value routes it to [85] and the main rate.
        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 2880) {
            GameState.persistedValues[86] = (int) ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value;

            // The cast applies before the division, so the rate is J / 2880 truncated. J 144000
            // gives 50, and J 2879 gives 0.
            RateManager.setAltRate((int) ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value / 2880);
        } else {
            // Start sounds play only on the call where J is positive while the stored [85] is
            // still zero. [85] is overwritten just below, so this test must run before that write.
            if (GameState.persistedValues[85] == 0
                    && ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value > 0) {
                FreeIndexList group = Canvas2.groups[61];
                // mark the group as being iterated while its members are visited
                Canvas2.groupDepth[61]++;
                for (int i = 0; i < group.size; i++) {
                    if (group.entries[i] != -1) {
                        GameState.counterY = group.entries[i];

                        playStartSound(GameState.counterY);
                    }
                }
                Canvas2.groupDepth[61]--;
                // The depth never stays below zero after this pass.
                if (Canvas2.groupDepth[61] < 0) {
                    Canvas2.groupDepth[61] = 0;
                }
            }

            GameState.persistedValues[85] = (int) ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value;

            RateManager.setRate((int) ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value / 2880);
        }

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }

    /**
     * Acts only while G and V are both zero. It releases the entries in P, sets a timer, sets V to
     * 2880, adds 2880 to counters 32 and 40, undoes the entry's H2 count and adds an effect chosen
     * by H2.
     */
    public static final void refreshEvents(int index) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        GameState.counterAa = index;

        // only entries whose G and V slots are both still zero are processed
        if (((TimeValue) GameState.slotG.get(GameState.counterAa)).value == 0
                && ((TimeValue) GameState.slotV.get(GameState.counterAa)).value == 0) {
            // release every entry linked through the P slot
            slotY = GameState.counterY;
            // Unused slots are skipped. counterY points at each released entry in turn and is put
            // back after the loop.
            IntList sTs = ((IntList) (GameState.slotP.get(GameState.counterAa)));
            sTs.lock();
            for (int i = 0; i < sTs.slotCount(); i++) {
                if (!sTs.isUsed(i)) continue;
                GameState.counterY = sTs.valueAt(i);
                EventQueue.release(scheduler, GameState.counterY, true);
            }
            sTs.unlock();
            GameState.counterY = slotY;

            GameState.screen = scheduler.getScreen(GameState.counterAa);
            // 2880 * 120 is 345600.
            EventQueue.setTimer(GameState.screen, 2880 * 120);

            // V becomes 2880 here, so the G and V test above fails on later calls until V is
            // zeroed again.
            Labels.recycler.release((TimeValue) GameState.slotV.set(GameState.counterAa,
                    Labels.allocator().obtain(2880)));
            GameState.counters[32] += 2880;
            GameState.counters[40] += 2880;
            // resetOffsets lowers the counter for this H2 value and dispatches group 10 before any
            // effect is added.
            resetOffsets(GameState.counterAa);

            // each H2 value adds its own effect
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 2880) {
                // Effect ids do not follow H2 order: 8640 adds 38, and 11520 adds 37. Every
                // matching branch also posts event 13 with 250. H2 values other than these six add
                // no effect and post nothing.
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        35, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 5760) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        36, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 11520) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        37, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 8640) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        38, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 14400) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        39, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 17280) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        40, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
        }

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }

    public static final void updateInterval(int index, long time) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        // M must differ from L, or the long division throws ArithmeticException. time - L must
        // stay within about 1.1e10 either way, or the product with 829440000 overflows long.
        GameState.counterAa = index;

        // position of time between the L and M slot values, scaled
        long s = 829440000L * (time - ((TimeValue) GameState.slotL.get(GameState.counterAa)).value)
                / ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value
                - ((TimeValue) GameState.slotL.get(GameState.counterAa)).value);

        // J becomes 288000 * (time - L) / (M - L), because 829440000 is 288000 * 2880. For
        // example, L 0, M 100 and time 50 give s 414720000 and J 144000. Time outside L..M is not
        // clamped, so J can fall below 0 or rise above 288000.
        Labels.recycler.release((TimeValue) GameState.slotJ.set(GameState.counterAa,
                Labels.allocator().obtain((int) (s / 2880L))));

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }

    /**
     * Subtracts 2880 from the counter paired with the entry's H2 value: 2880 to 12, 5760 to 11,
     * 8640 to 15, 11520 to 13, 14400 to 14, 17280 to 16. Other values touch no counter. It then
     * calls dispatchMode for each live member of group 10.
     */
    public static final void resetOffsets(int index) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        GameState.counterAa = index;


        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 5760) {
            GameState.counters[11] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 14400) {
            GameState.counters[14] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 17280) {
            GameState.counters[16] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 8640) {
            GameState.counters[15] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 2880) {
            GameState.counters[12] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 11520) {
            GameState.counters[13] -= 2880;
        }

        FreeIndexList group = Canvas2.groups[10];
        // mark the group as being iterated while its members are visited
        Canvas2.groupDepth[10]++;
        for (int i = 0; i < group.size; i++) {
            // An entry of -1 is an empty place in the group and is skipped.
            if (group.entries[i] != -1) {
                GameState.counterY = group.entries[i];

                dispatchMode(GameState.counterY);
            }
        }
        Canvas2.groupDepth[10]--;
        if (Canvas2.groupDepth[10] < 0) {
            Canvas2.groupDepth[10] = 0;
        }

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }


    // Creates three linked entries below the current one and posts event 20 for it.
    public static final void buildLayout(int index, long time) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        GameState.counterAa = index;
        {
            // first entry, aligned to the parent's left edge
            int entry = Layout.instance.createEntry(143,
                    TimeMath.getOriginX(scheduler), TimeMath.getOriginY(scheduler),
                    Integer.MAX_VALUE, false, 52, true);
            // counterZ is borrowed to hold the parent while counterAa holds the new entry. Both
            // are put back at the end of the block.
            int slotX2 = GameState.counterAa;
            int slotZ2 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa; // parent
            GameState.counterAa = entry;
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            int startTime = TimeMath.getX(scheduler, GameState.counterZ);
            // Every child is placed 662400 below the parent's y. The sum is done in long before
            // the int cast.
            int endTime = (int) (TimeMath.getY(scheduler,
                    GameState.counterZ) + 662400L);
            EventQueue.setPosition(GameState.screen, startTime, endTime);

            // The three children get M values 2880, 5760 and 8640 in creation order.
            Labels.recycler.release(
                    (TimeValue) GameState.slotM.set(
                            GameState.counterAa, Labels.allocator().obtain(
                                    2880)));

            // lists shared with another owner are copied before they are changed
            IntList sTs = (IntList) GameState.slotK.get(GameState.counterZ);
            if (sTs.shareCount > 0) {
                GameState.slotK.set(GameState.counterZ, sTs.clone());
                sTs = (IntList) GameState.slotK
                        .get(GameState.counterZ);
            }
            // Links go both ways, so the parent's K list holds the child and the child's K list
            // holds the parent. redrawAll walks this list.
            sTs.add(GameState.counterAa);
            sTs = (IntList) GameState.slotK.get(GameState.counterAa);
            if (sTs.shareCount > 0) {
                GameState.slotK.set(GameState.counterAa, sTs.clone());
                sTs = (IntList) GameState.slotK
                        .get(GameState.counterAa);
            }
            sTs.add(GameState.counterZ);

            GameState.counterAa = slotX2;
            GameState.counterZ = slotZ2;
        }
        {
            // second entry, centered on the parent
            int entry = Layout.instance.createEntry(143,
                    TimeMath.getOriginX(scheduler), TimeMath.getOriginY(scheduler),
                    Integer.MAX_VALUE, false, 52, true);
            int slotX2 = GameState.counterAa;
            int slotZ2 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa; // parent
            GameState.counterAa = entry;
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            // Centre alignment is parent x + parent width / 2 - child width / 2. For example, x
            // 1000 with widths 600 and 200 gives 1200.
            int startTime = (int) (TimeMath.getX(scheduler,
                    GameState.counterZ)
                    + (2880L * TimeMath.getWidth(scheduler,
                    GameState.counterZ) / 5760L) - (2880L * TimeMath
                    .getWidth(scheduler, GameState.counterAa) / 5760L));
            int endTime = (int) (TimeMath.getY(scheduler,
                    GameState.counterZ) + 662400L);
            EventQueue.setPosition(GameState.screen, startTime, endTime);

            Labels.recycler.release(
                    (TimeValue) GameState.slotM.set(
                            GameState.counterAa, Labels.allocator().obtain(
                                    5760)));

            IntList sTs = (IntList) GameState.slotK.get(GameState.counterAa);
            if (sTs.shareCount > 0) {
                GameState.slotK.set(GameState.counterAa, sTs.clone());
                sTs = (IntList) GameState.slotK
                        .get(GameState.counterAa);
            }
            sTs.add(GameState.counterZ);
            sTs = (IntList) GameState.slotK.get(GameState.counterZ);
            if (sTs.shareCount > 0) {
                GameState.slotK.set(GameState.counterZ, sTs.clone());
                sTs = (IntList) GameState.slotK
                        .get(GameState.counterZ);
            }
            sTs.add(GameState.counterAa);

            GameState.counterAa = slotX2;
            GameState.counterZ = slotZ2;
        }
        {
            // third entry, aligned to the parent's right edge
            int entry = Layout.instance.createEntry(143,
                    TimeMath.getOriginX(scheduler), TimeMath.getOriginY(scheduler),
                    Integer.MAX_VALUE, false, 52, true);
            int slotX2 = GameState.counterAa;
            int slotZ2 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa; // parent
            GameState.counterAa = entry;
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            // Right alignment is parent x + parent width - child width, for example 1000 + 600 -
            // 200 = 1400. The sum is taken in long before the int cast.
            int startTime = (int) (((long) TimeMath.getX(scheduler,
                    GameState.counterZ) + TimeMath.getWidth(scheduler,
                    GameState.counterZ)) - TimeMath.getWidth(scheduler,
                    GameState.counterAa));
            int endTime = (int) (TimeMath.getY(scheduler,
                    GameState.counterZ) + 662400L);
            EventQueue.setPosition(GameState.screen, startTime, endTime);

            Labels.recycler.release((TimeValue) GameState.slotM.set(
                    GameState.counterAa, Labels.allocator().obtain(
                            8640)));

            IntList sTs = (IntList) GameState.slotK.get(GameState.counterAa);
            if (sTs.shareCount > 0) {
                GameState.slotK.set(GameState.counterAa, sTs.clone());
                sTs = (IntList) GameState.slotK
                        .get(GameState.counterAa);
            }
            sTs.add(GameState.counterZ);
            sTs = (IntList) GameState.slotK.get(GameState.counterZ);
            if (sTs.shareCount > 0) {
                GameState.slotK.set(GameState.counterZ, sTs.clone());
                sTs = (IntList) GameState.slotK
                        .get(GameState.counterZ);
            }
            sTs.add(GameState.counterAa);

            GameState.counterAa = slotX2;
            GameState.counterZ = slotZ2;
        }
        {
            // counterAa is back to index here, so event 20 is posted for the parent, and only
            // after all three children exist.
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            EventQueue.post(20, GameState.counterAa,
                    GameState.screen.layer, 250, false);
        }

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }

    /**
     * Steers each entry linked in K towards this entry's position plus counters[37] on both axes.
     * For example, x 100, y 40 and counters[37] 10 give (110, 50).
     */
    public static final void redrawAll(int index) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        GameState.counterAa = index;

        // move every entry linked through the K slot, offset by counters[37]
        int slotX2 = GameState.counterY;
        IntList sTs = ((IntList) (GameState.slotK.get(GameState.counterAa)));
        sTs.lock();
        for (int i = 0; i < sTs.slotCount(); i++) {
            if (!sTs.isUsed(i)) continue;
            GameState.counterY = sTs.valueAt(i);
            // The sums are taken in long and cast back to int, so a result beyond int range wraps.
            steerTowards(
                    GameState.counterY,
                    (int) ((long) TimeMath.getX(scheduler, GameState.counterAa) + GameState.counters[37]),
                    (int) ((long) TimeMath.getY(scheduler, GameState.counterAa) + GameState.counters[37]));
        }
        sTs.unlock();
        GameState.counterY = slotX2;

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }

    public static final void applyTransition(int index, long time) {
        int slotX = GameState.counterAa;
        int slotY = GameState.counterY;
        FreeIndexList slotZ = GameState.activeList;
        Canvas2 scheduler = Game.instance.canvas;

        GameState.counterAa = index;

        if (time == 2880) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(8640)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
        }
        if (time == 5760) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(8640)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
        }
        if (time == 8640) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(20160)));
        }
        if (time == 11520) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(28800)));
        }
        if (time == 14400) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(5760)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
        }
        if (time == 17280) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
        }
        if (time == 20160) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(28800)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(43200)));
        }
        if (time == 23040) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
        }
        if (time == 25920) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
        }
        if (time == 28800) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(57600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
        }
        if (time == 31680) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
        }
        if (time == 34560) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(129600)));
        }
        if (time == 37440) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(129600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
        }
        if (time == 40320) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(43200)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
        }
        if (time == 43200) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(288000)));
        }
        if (time == 46080) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(187200)));
        }
        if (time == 48960) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(115200)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
        }
        if (time == 51840) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(57600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
        }
        if (time == 54720) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
        }
        if (time == 57600) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(230400)));
        }

        GameState.counterAa = slotX;
        GameState.counterY = slotY;
        GameState.activeList = slotZ;
    }
}
