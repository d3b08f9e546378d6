package app.schedule;

import app.state.ActionList;
import app.state.Arith;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.Angle;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.value.Counter;
import app.state.value.TimeValue;
import platforms.common.Labels;

public final class EventScheduler {

    /**
     * Every method here saves counterAa, counterY and activeMenu, works on counterAaNum, and
     * restores all three before returning. That lets calls nest without disturbing the caller's
     * context.
     */
    public static final void refreshBoard(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        GameState.screen = sceneManager.getSprite(GameState.counterAa);
        EventQueue.queueSprite(sceneManager, GameState.screen, 47);
        // The entry that put replaces is handed back to Labels.counter.recycle.
        Labels.counter.recycle((TimeValue) GameState.slotG.put(GameState.counterAa, Labels.newValue().set(2880)));
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Adds one unit to counters[33] and raises one flag on the sprite for each slotH2 value from 1
     * to 6 units. Other values raise nothing.
     */
    public static final void advanceTimers(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        GameState.counters[33] += 2880L;
        // The slotH2 to flag mapping is 1->12, 2->11, 3->14, 4->13, 5->15, 6->16.
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 5760L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 11, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 11520L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 13, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 2880L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 12, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 8640L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 14, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 14400L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 15, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 17280L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 16, true);
        }

        // This is an exact match: counters[34] is set only on the call that brings counters[33] to
        // 65 units (187200). A count that passes 65 without landing on it never sets it.
        if (GameState.counters[33] == 187200L) {
            GameState.counters[34] = 2880;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * durationVal from 1 to 6 units selects an event and a tally: 1->10/counters[12], 2->9/[11],
     * 3->4/[15], 4->3/[13], 5->7/[14], 6->8/[16]. Any other value changes nothing.
     */
    public static final void handleDuration(int counterAaNum, long durationVal) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        if (durationVal == 5760L) {
            // With counters[19] at one unit the event is queued on the sprite; otherwise targets
            // are placed from a random value. The tally grows by one unit either way.
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 9);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[11] += 2880L;
        } else if (durationVal == 2880L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 10);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[12] += 2880L;
        } else if (durationVal == 11520L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 3);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[13] += 2880L;
        } else if (durationVal == 8640L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 4);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[15] += 2880L;
        } else if (durationVal == 14400L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 7);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[14] += 2880L;
        } else if (durationVal == 17280L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 8);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[16] += 2880L;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Intersects the line held in slotR/slotS with the circle at (row0, row1) of radius slotW for
     * the sprite counterAaNum. The distance to the nearer hit is kept in slotE.
     */
    public static final void updateWindows(int counterAaNum, long row0, long row1) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // Quadratic coefficients for the line y = r * x + s meeting the circle around (row0, row1) of radius w
        // (fixed point, 2880 == 1).
        Labels.counter.recycle((TimeValue) GameState.slotT.put(GameState.counterAa, Labels.newValue()
            .set((int) (2880L + Arith.pow((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L))))));
        // u is 2(r*s - row0 - r*row1). Each product of two fixed-point values is divided by 2880
        // once to return to scale.
        Labels.counter.recycle((TimeValue) GameState.slotU.put(GameState.counterAa, Labels.newValue().set((int) (5760L * ((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value * ((TimeValue) GameState.slotS.get(GameState.counterAa)).value / 2880L - row0
            - ((TimeValue) GameState.slotR.get(GameState.counterAa)).value * row1 / 2880L)
            / 2880L))));
        // v is s squared - 2*s*row1 + row0 squared + row1 squared - w squared.
        Labels.counter.recycle((TimeValue) GameState.slotV.put(GameState.counterAa,
            Labels.newValue()
                .set((int) (Arith.pow((long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L)) - 5760L * ((TimeValue) GameState.slotS.get(GameState.counterAa)).value / 2880L * row1 / 2880L + Arith.pow(row0, Angle.toFixed(5760L))
                    + Arith.pow(row1, Angle.toFixed(5760L)) - Arith.pow((long) ((TimeValue) GameState.slotW.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L))))));
        // Discriminant: negative means the line misses the circle.
        Labels.counter.recycle((TimeValue) GameState.slotB.put(GameState.counterAa,
            Labels.newValue()
                .set((int) (Arith.pow((long) ((TimeValue) GameState.slotU.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L)) - 11520L * ((TimeValue) GameState.slotT.get(GameState.counterAa)).value / 2880L * ((TimeValue) GameState.slotV.get(GameState.counterAa)).value / 2880L))));
        // On a negative discriminant only counters[42] is cleared; slotX through slotE keep
        // whatever they held before.
        if (((TimeValue) GameState.slotB.get(GameState.counterAa)).value < 0L) {
            GameState.counters[42] = 0;
        } else {
            // The discriminant is multiplied by 2880 before the root so the result stays in the
            // 2880 == 1 scale: a discriminant of 11520 (4) gives sqrt(33177600) = 5760 (2).
            Labels.counter.recycle(
                (TimeValue) GameState.slotB.put(GameState.counterAa, Labels.newValue().set(
                    (int) Arith.sqrt(((TimeValue) GameState.slotB.get(GameState.counterAa)).value * 2880L))));
            // These are both roots, -u plus or minus the root over 2t. The numerator is scaled by
            // 2880 before dividing by the fixed-point 2t so the quotient keeps the same scale.
            // slotX takes the plus root and slotY the minus root.
            Labels.counter.recycle(
                (TimeValue) GameState.slotX.put(GameState.counterAa, Labels.newValue().set(
                    (int) (2880L * (0L - ((TimeValue) GameState.slotU.get(GameState.counterAa)).value + ((TimeValue) GameState.slotB.get(GameState.counterAa)).value) / (5760L * ((TimeValue) GameState.slotT.get(GameState.counterAa)).value / 2880L)))));
            Labels.counter.recycle(
                (TimeValue) GameState.slotY.put(GameState.counterAa, Labels.newValue().set(
                    (int) (2880L * (0L - ((TimeValue) GameState.slotU.get(GameState.counterAa)).value - ((TimeValue) GameState.slotB.get(GameState.counterAa)).value) / (5760L * ((TimeValue) GameState.slotT.get(GameState.counterAa)).value / 2880L)))));
            // This is the y on the line at each root: slotZ pairs with slotX and slotA pairs with
            // slotY.
            Labels.counter.recycle((TimeValue) GameState.slotZ.put(GameState.counterAa, Labels.newValue().set(
                (int) ((long) ((TimeValue) GameState.slotX.get(GameState.counterAa)).value * ((TimeValue) GameState.slotR.get(GameState.counterAa)).value / 2880L + ((TimeValue) GameState.slotS.get(GameState.counterAa)).value))));
            Labels.counter.recycle((TimeValue) GameState.slotA.put(GameState.counterAa, Labels.newValue().set(
                (int) ((long) ((TimeValue) GameState.slotY.get(GameState.counterAa)).value * ((TimeValue) GameState.slotR.get(GameState.counterAa)).value / 2880L + ((TimeValue) GameState.slotS.get(GameState.counterAa)).value))));
            // Distances from the sprite's center to both intersection points; the nearer one is kept.
            Labels.counter.recycle((TimeValue) GameState.slotC.put(GameState.counterAa,
                Labels.newValue()
                    .set((int) Arith.hypot(
                        ((TimeValue) GameState.slotX.get(GameState.counterAa)).value
                            - (TimeMath.getX(sceneManager, GameState.counterAa) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterAa) / 5760L + ((TimeValue) GameState.slotF.get(GameState.counterAa)).value),
                        ((TimeValue) GameState.slotZ.get(GameState.counterAa)).value
                            - (TimeMath.getY(sceneManager, GameState.counterAa) + 2880L * TimeMath.getHeight(sceneManager, GameState.counterAa) / 5760L + ((TimeValue) GameState.slotG.get(GameState.counterAa)).value)))));
            Counter counter = Labels.counter;
            FreeIndexList slots = GameState.slotD;
            int current = GameState.counterAa;
            TimeValue fresh = Labels.newValue();
            long dx = ((TimeValue) GameState.slotY.get(GameState.counterAa)).value
                - (TimeMath.getX(sceneManager, GameState.counterAa) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterAa) / 5760L + ((TimeValue) GameState.slotF.get(GameState.counterAa)).value);
            long pointY = ((TimeValue) GameState.slotA.get(GameState.counterAa)).value;
            // This is the same center as above, since height * 2880 / 5760 halves the height.
            long centerY = TimeMath.getY(sceneManager, GameState.counterAa) + TimeMath.getHeight(sceneManager, GameState.counterAa) * 2880L / 5760L;
            counter.recycle((TimeValue) slots.put(current, fresh.set((int) Arith.hypot(dx, pointY - (((TimeValue) GameState.slotG.get(GameState.counterAa)).value + centerY)))));
            Labels.counter.recycle(
                (TimeValue) GameState.slotE.put(GameState.counterAa, Labels.newValue().set(
                    (int) Arith.min(((TimeValue) GameState.slotC.get(GameState.counterAa)).value, ((TimeValue) GameState.slotD.get(GameState.counterAa)).value))));
            // A value of one unit here marks that slotE was set by this call.
            GameState.counters[42] = 2880;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Spawns two child sprites of the current one and adds both to its slotF list. It then sets
     * its layer parameters from idxA and idxB.
     */
    public static final void scheduleEvents(int counterAaNum, long offset, long idxA, long idxB) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // An offset of 13 units (37440) shifts the first child 10 units left through slotM. Any
        // other offset leaves slotM as it was.
        if (offset == 37440L) {
            Labels.counter.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.newValue().set(-28800)));
        }

        ActionDispatcher dispatcher = ActionDispatcher.instance;
        int spriteId = dispatcher.dispatch(113, TimeMath.originX(sceneManager), TimeMath
            .originY(sceneManager), Integer.MAX_VALUE, false, 2, true);
        int savedCounterAa = GameState.counterAa;
        int savedCounterZ = GameState.counterZ;
        // Context switches to the new sprite with counterZ holding the parent, so the position and
        // slotM reads below use the parent.
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spriteId;
        GameState.screen = sceneManager.getSprite(GameState.counterAa);
        // The child is placed 6 units right of and below the parent's origin, plus the parent's
        // slotM horizontally.
        EventQueue.placeSprite(GameState.screen,
            (int) (TimeMath.getX(sceneManager, GameState.counterZ) + 17280L + ((TimeValue) GameState.slotM.get(GameState.counterZ)).value),
            (int) (TimeMath.getY(sceneManager, GameState.counterZ) + 17280L));
        markSpecialRewards(GameState.counterAa, (int) offset);
        IntList children = (IntList) GameState.slotF.get(GameState.counterZ);
        // Copy on write: a list with shareCount above zero is replaced in slotF by its clone
        // before the add. Other holders of the shared list then don't see the new child.
        if (children.shareCount > 0) {
            GameState.slotF.put(GameState.counterZ, children.clone());
            children = (IntList) GameState.slotF.get(GameState.counterZ);
        }

        children.add(GameState.counterAa);
        GameState.counterAa = savedCounterAa;
        GameState.counterZ = savedCounterZ;
        spriteId = sceneManager.addSprite(ActionList.create(GameState.indexTable[47], 114, 5, 106, 42, TimeMath
            .originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, GameState.pathTables[1], false));
        savedCounterAa = GameState.counterAa;
        savedCounterZ = GameState.counterZ;
        int savedCounterY = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spriteId;
        // getLayer is called with counterY, so it too points at the new sprite for the sound.
        GameState.counterY = spriteId;
        sceneManager.getLayer(GameState.counterY).play(GameState.waveTables[21]);
        GameState.screen = sceneManager.getSprite(GameState.counterAa);
        // The child is centered horizontally on the parent, at parent x + parent width/2 - child
        // width/2, and placed 130 units below the parent's y.
        EventQueue.placeSprite(GameState.screen,
            (int) (TimeMath.getX(sceneManager, GameState.counterZ) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterZ) / 5760L - 2880L * TimeMath
                .getWidth(sceneManager, GameState.counterAa) / 5760L),
            (int) (TimeMath.getY(sceneManager, GameState.counterZ) + 374400L));
        placeTargets(GameState.counterAa, (int) idxA, (int) idxB, (int) offset);
        // The list is read again from slotF rather than reusing the earlier reference, since the
        // calls in between may have stored another list.
        children = (IntList) GameState.slotF.get(GameState.counterZ);
        if (children.shareCount > 0) {
            GameState.slotF.put(GameState.counterZ, children.clone());
            children = (IntList) GameState.slotF.get(GameState.counterZ);
        }

        children.add(GameState.counterAa);
        GameState.counterAa = savedCounterAa;
        GameState.counterZ = savedCounterZ;
        GameState.counterY = savedCounterY;
        // Back in the parent's context, parameters 0 and 7 take idxA and parameters 2 and 5 take
        // idxB.
        sceneManager.getLayer(GameState.counterAa).setParam(0, Labels.source().of(Angle.toFixed(idxA)), true);
        sceneManager.getLayer(GameState.counterAa).setParam(7, Labels.source().of(Angle.toFixed(idxA)), true);
        sceneManager.getLayer(GameState.counterAa).setParam(2, Labels.source().of(Angle.toFixed(idxB)), true);
        sceneManager.getLayer(GameState.counterAa).setParam(5, Labels.source().of(Angle.toFixed(idxB)), true);
        // When idxA is below 10 units, ranges are also set on parameters 0 and 7 (28800) and 3 and
        // 6 (14400).
        if (idxA < 28800L) {
            sceneManager.getLayer(GameState.counterAa).setParamRange(0, 1, 28800, true);
            sceneManager.getLayer(GameState.counterAa).setParamRange(7, 1, 28800, true);
            sceneManager.getLayer(GameState.counterAa).setParamRange(3, 1, 14400, true);
            sceneManager.getLayer(GameState.counterAa).setParamRange(6, 1, 14400, true);
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    public static final void scheduleWindow(int counterAaNum, long cellsStart, long cellsEnd, long slotIndex, long levelIdx) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // Passes the sprite's center. 2880 * w / 5760 halves w; for example, 57600 gives 28800.
        fillRowGrid(GameState.counterAa, (int) (TimeMath.getX(sceneManager, GameState.counterAa) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterAa) / 5760L), (int) (TimeMath.getY(sceneManager,
            GameState.counterAa) + 2880L * TimeMath
                .getHeight(sceneManager, GameState.counterAa) / 5760L),
            (int) cellsStart, (int) cellsEnd, (int) slotIndex, (int) levelIdx);
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Logs the declined offer. It then either queues every member of group 163 when slotL is zero,
     * or records the level in persistedValues and sets a pending action.
     */
    public static final void offerBonusLevel(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        EventQueue.trackEvent("/custom/BuyBonusLevel/" + Arith.format((int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)) + "/No");
        if (((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 0L) {
            IntList2 group = SpriteEngine.groups[163];
            // activeCounts[163] stays raised while the group is walked and is clamped at zero
            // after the decrement.
            ++SpriteEngine.activeCounts[163];
            int index = 0;
            while (true) {
                if (index >= group.size) {
                    --SpriteEngine.activeCounts[163];
                    if (SpriteEngine.activeCounts[163] < 0) {
                        SpriteEngine.activeCounts[163] = 0;
                    }
                    break;
                }

                // -1 marks an empty entry, which is skipped.
                if (group.items[index] != -1) {
                    GameState.counterY = group.items[index];
                    EventQueue.queueSprite(sceneManager, GameState.counterY, true);
                }

                ++index;
            }
        } else {
            GameState.persistedValues[83] = 2880;
            // persistedValues[58] only grows: it becomes slotM plus one unit when that exceeds the
            // stored value.
            GameState.persistedValues[58] = (int) Arith.max(GameState.persistedValues[58], ((TimeValue) GameState.slotM.get(GameState.counterAa)).value + 2880L);
            GameScreen.instance.setPendingAction(Angle.toFixed(5760L), false, false);
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    public static final void purchaseBonusLevel(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // Both flags must be exactly one unit. Otherwise dialog 152 is opened with purchase
        // buttons instead.
        if (Angle.purchaseEnabled == 2880L && Angle.purchaseReady == 2880L) {
            IntList2 group = SpriteEngine.groups[122];
            ++SpriteEngine.activeCounts[122];
            int index = 0;
            while (true) {
                if (index >= group.size) {
                    --SpriteEngine.activeCounts[122];
                    if (SpriteEngine.activeCounts[122] < 0) {
                        SpriteEngine.activeCounts[122] = 0;
                    }

                    // counters[47] is read only after chargeWallet has run for every member of
                    // group 122. The loop exit is where the purchase is finished or logged as not
                    // enough money.
                    if (GameState.counters[47] == 2880L) {
                        EventQueue.trackEvent("/custom/BuyBonusLevel/" + Arith
                            .format((int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)) + "/Yes");
                        resetBonusCounters(GameState.counterAa);
                        IntList2 bonusGroup = SpriteEngine.groups[163];
                        ++SpriteEngine.activeCounts[163];
                        index = 0;
                        while (true) {
                            if (index >= bonusGroup.size) {
                                --SpriteEngine.activeCounts[163];
                                if (SpriteEngine.activeCounts[163] < 0) {
                                    SpriteEngine.activeCounts[163] = 0;
                                }
                                break;
                            }

                            if (bonusGroup.items[index] != -1) {
                                GameState.counterY = bonusGroup.items[index];
                                EventQueue.queueSprite(sceneManager, GameState.counterY, true);
                            }

                            ++index;
                        }

                        GameState.purchasedLevels[0] = (int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
                        // The pending action is slotM plus 4 units. For slotM = 5 (14400), 8640 +
                        // 14400 - 2880 + 5760 = 25920, which is 9 units.
                        GameScreen.instance.setPendingAction(Angle.toFixed(8640L + ((TimeValue) GameState.slotM.get(GameState.counterAa)).value - 2880L + 5760L), false, false);
                    } else {
                        EventQueue.trackEvent("/custom/BuyBonusLevel/" + Arith.format((int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)) + "/Yes/NotEnoughMoney");
                    }
                    break;
                }

                if (group.items[index] != -1) {
                    GameState.counterY = group.items[index];
                    chargeWallet(GameState.counterY, 8640L);
                }

                ++index;
            }
        } else {
            ActionDispatcher dispatcher = ActionDispatcher.instance;
            int dialogId = dispatcher.dispatch(152, TimeMath.originX(sceneManager), TimeMath
                .originY(sceneManager), Integer.MAX_VALUE, false, 2, true);
            int savedCounterAa = GameState.counterAa;
            int savedCounterZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            // processEvent and buildPurchaseButtons run with the dialog as the current sprite and
            // the caller in counterZ.
            GameState.counterAa = dialogId;
            dispatcher.processEvent(dialogId);
            buildPurchaseButtons(GameState.counterAa);
            GameState.counterAa = savedCounterAa;
            GameState.counterZ = savedCounterZ;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Clears one of persistedValues[102] to [105] when slotM is 5, 10, 15 or 20 units. Any other
     * slotM clears nothing.
     */
    public static final void resetBonusCounters(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400L) {
            GameState.persistedValues[102] = 0;
        }

        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 28800L) {
            GameState.persistedValues[103] = 0;
        }

        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 43200L) {
            GameState.persistedValues[104] = 0;
        }

        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 57600L) {
            GameState.persistedValues[105] = 0;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }
}
