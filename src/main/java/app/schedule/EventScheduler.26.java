package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Rates;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.core.Labels;

/**
 * Static scheduling steps that read and write per-entity TimeValue slots in GameState, keyed by
 * GameState.counterAa. Every method saves counterAa, counterY and activeMenu, points counterAa at
 * its entityId, and puts the three back on a normal return, so callers keep their own context. A
 * slot read casts get(...) to TimeValue and reads .value, so the entry must already exist for that
 * entity. A slot write uses put and hands the displaced TimeValue back to Labels.valuePool.
 */
public final class EventScheduler {

    private SpriteEngine state;

    /**
     * Sets the entity's range (slotL = minValue, slotM = maxValue) and its mode (slotK). For modes
     * 0 and 2880 it then places the sprite's centre at a percentage of that range.
     */
    public static final void recalcDailyCycle(int entityId, long mode, long minValue, long maxValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        // Save the script context; it is restored before returning.
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotM.put(GameState.counterAa,
                                Labels.values().obtain((int) maxValue)));
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotL.put(GameState.counterAa,
                                Labels.values().obtain((int) minValue)));
        entityId = GameState.counterAa;
        // The old mode is read before the put below replaces it, and the change test at 43 depends
        // on this order.
        int oldMode = ((TimeValue) GameState.slotK.get(GameState.counterAa)).value;
        int newMode = (int) mode;

        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotK.put(GameState.counterAa,
                                Labels.values().obtain(newMode)));
        // handleSlotClick(4, ...) fires only on an actual change, so repeating the same mode is
        // silent.
        if (oldMode != newMode)
            GameScreen.instance.handleSlotClick(4, entityId);
        // Only modes 0 and 2880 move the sprite. Any other mode leaves X as it was, but
        // clampDateRange still runs.
        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 0L) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            // X = L + pct*(M-L)/100 - width/2, because 2880*2880/288000/2880 reduces to 1/100 and
            // 2880*width/5760 to width/2. Example: pct 50, L 14400, M 28800 and width 5760 give
            // 14400 + 7200 - 2880 = 18720. Multiplying before dividing keeps the fraction. With a
            // percentage of at most 100, the long product stays in range for any int span.
            EventQueue.setX(
                    GameState.screen,
                    (int) (Rates.primaryPercent() * 2880 * 2880L
                            * ((long) ((TimeValue) GameState.slotM
                            .get(GameState.counterAa)).value - ((TimeValue) GameState.slotL
                            .get(GameState.counterAa)).value) / 288000L / 2880L
                            + ((TimeValue) GameState.slotL
                            .get(GameState.counterAa)).value
                            - 2880L
                            * TimeMath.width(engine,
                            GameState.counterAa) / 5760L));
        }

        // Same placement as mode 0, but using secondaryPercent.
        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 2880L) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue
                    .setX(GameState.screen,
                            (int) (Rates.secondaryPercent() * 2880 * 2880L
                                    * ((long) ((TimeValue) GameState.slotM
                                    .get(GameState.counterAa)).value - ((TimeValue) GameState.slotL
                                    .get(GameState.counterAa)).value)
                                    / 288000L
                                    / 2880L
                                    + ((TimeValue) GameState.slotL
                                    .get(GameState.counterAa)).value
                                    - TimeMath.width(engine,
                                    GameState.counterAa) * 2880L / 5760L));
        }

        // Runs after every write above, whatever the mode.
        clampDateRange(GameState.counterAa);
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshAll(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // counters[18] is set before the walk, so each resetWindows call sees it.
        GameState.counters[18] = 8640;
        IntList2 group = SpriteEngine.groups[10];
        // activeCounts[10] stays raised for the whole walk and is lowered afterwards. It is
        // clamped at zero so an unbalanced count cannot stay negative.
        SpriteEngine.activeCounts[10]++;

        for (entityId = 0; entityId < group.count; entityId++) {
            // -1 marks an empty entry in the group.
            if (group.items[entityId] != -1) {
                GameState.counterY = group.items[entityId];
                resetWindows(GameState.counterY);
            }
        }

        SpriteEngine.activeCounts[10]--;
        if (SpriteEngine.activeCounts[10] < 0)
            SpriteEngine.activeCounts[10] = 0;
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Lays out one row of child sprites for the entity. count is used up 2880 at a time, with one
     * sprite per step. Count 8640 yields three sprites, and count 4000 yields two (at 4000, then
     * 1120). Count 0 or less yields none. After the loop the entity's slotL is at most 0.
     */
    public static final void layoutSlots(int entityId, long count) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotL.put(GameState.counterAa,
                                Labels.values().obtain((int) count)));
        // slotI = 33*count - 14400, since 95040/2880 = 33. Count 8640 gives 270720, which is three
        // pitches of 95040 less one 14400 gap.
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotI.put(
                                GameState.counterAa,
                                Labels.values()
                                        .obtain((int) (95040L * count / 2880L - 14400L))));
        // slotH = screenWidth/2 - slotI/2, with each half truncated separately. This is the left
        // edge that centres a span of slotI on the screen.
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotH.put(
                                GameState.counterAa,
                                Labels.values()
                                        .obtain((int) (2880L * TimeMath.screenWidth(GameScreen.instance)
                                                / 5760L - 2880L
                                                * ((TimeValue) GameState.slotI
                                                .get(GameState.counterAa)).value
                                                / 5760L))));
        // The condition reads the entity's own slotL. counterAa must be back on the entity before
        // the decrement at 164, or the loop never ends.
        while (((TimeValue) GameState.slotL.get(GameState.counterAa)).value > 0L) {
            entityId = engine
                    .addSprite(ActionList.create(GameState.spriteTable[111], 37, 6, 28,
                            28, TimeMath.spawnX(engine), TimeMath.spawnY(engine),
                            Integer.MAX_VALUE, null, false));
            // counterAa, counterZ and counterY switch to the new sprite for processEvent and
            // placement. counterZ keeps the row's owner so that its slotH and slotL stay
            // reachable.
            int outerId = GameState.counterAa;
            int outerParent = GameState.counterZ;
            int outerTarget = GameState.counterY;

            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = entityId;
            GameState.counterY = entityId;
            ActionDispatcher.processEvent(entityId);
            GameState.screen = engine.getSprite(GameState.counterAa);
            // For L a multiple of 2880, x = H + (width + 14400)*(L/2880 - 1). The first sprite
            // (largest L) goes furthest right and the last sits at H, spaced width + 14400 apart.
            // The row fills the slotI span only when width + 14400 equals 95040. y = 1598400 -
            // height, so every bottom edge lands on the same line.
            EventQueue.setPosition(
                    GameState.screen,
                    (int) (((TimeValue) GameState.slotH
                                    .get(GameState.counterZ)).value
                                    + (TimeMath.width(engine, GameState.counterAa) + 14400L)
                                    * ((TimeValue) GameState.slotL
                                    .get(GameState.counterZ)).value / 2880L
                                    - TimeMath.width(engine, GameState.counterAa) - 14400L),
                    (int) (1425600L - TimeMath.height(engine,
                            GameState.counterAa) + 28800L + 144000L));
            // Each child's slotM gets the owner's slotL at the moment the child was made: 8640,
            // 5760, 2880 for count 8640.
            updateFirstSlot(GameState.counterAa,
                    (int) (long) ((TimeValue) GameState.slotL.get(GameState.counterZ)).value);
            // Restore before the decrement, so that it lands on the owner and not on the child.
            GameState.counterAa = outerId;
            GameState.counterZ = outerParent;
            GameState.counterY = outerTarget;
            Labels.valuePool
                    .release(
                            (TimeValue) GameState.slotL
                                    .put(GameState.counterAa,
                                            Labels.values()
                                                    .obtain(((TimeValue) GameState.slotL
                                                            .get(GameState.counterAa)).value - 2880)));
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Only kind 5760 does anything; any other kind returns with state unchanged. amount is added
     * to persistedValues[96], and each threshold unlocks once.
     */
    public static final void checkMilestones(int entityId, long kind, long amount) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        if (kind == 5760L) {
            GameState.persistedValues[96] = (int) amount
                    + GameState.persistedValues[96];
            // Both threshold checks run in the same call. One large amount can cross 720000 and
            // 2880000 together and fire both, in this order. isUnlocked keeps each from firing
            // again.
            if (GameState.persistedValues[96] >= 720000L && !EventQueue.isUnlocked("red_love")) {
                EventQueue.unlock("red_love");
                ActionDispatcher dispatcher = ActionDispatcher.instance;
                int spawnedId = ActionDispatcher.dispatch(179,
                        TimeMath.spawnX(engine), TimeMath.spawnY(engine),
                        Integer.MAX_VALUE, false, 25, true);

                // entityId and outerParent hold the caller's counterAa and counterZ while the
                // spawned sprite is set up with counterZ pointing back at the owner.
                entityId = GameState.counterAa;
                int outerParent = GameState.counterZ;

                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawnedId;
                ActionDispatcher.processEvent(spawnedId);
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.playAnimation(engine, GameState.screen, 25);
                spawnedId = GameState.counterAa;
                // kind is reused to hold the spawned sprite's old slotM. The kind test at 185 has
                // already passed and the second threshold sits inside it, so the reuse does not
                // affect that check.
                kind = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(8640)));
                // handleSlotClick(1, ...) fires only if slotM actually changed. slotL and slotK
                // below are written without any notification.
                if (kind != 8640L)
                    GameScreen.instance.handleSlotClick(1,
                            spawnedId);
                Labels.valuePool
                        .release((TimeValue) GameState.slotL.put(
                                GameState.counterAa,
                                Labels.values().obtain(2880)));
                Labels.valuePool
                        .release((TimeValue) GameState.slotK.put(
                                GameState.counterAa,
                                Labels.values().obtain(0)));
                GameState.counterAa = entityId;
                GameState.counterZ = outerParent;
            }

            // Same spawn as above, with animation 29, slotM 11520 and slotL 5760.
            if (GameState.persistedValues[96] >= 2880000L && !EventQueue.isUnlocked("feeling_it")) {
                EventQueue.unlock("feeling_it");
                ActionDispatcher dispatcher = ActionDispatcher.instance;
                int spawnedId = ActionDispatcher.dispatch(179,
                        TimeMath.spawnX(engine), TimeMath.spawnY(engine),
                        Integer.MAX_VALUE, false, 25, true);

                entityId = GameState.counterAa;
                int outerParent = GameState.counterZ;

                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawnedId;
                ActionDispatcher.processEvent(spawnedId);
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.playAnimation(engine, GameState.screen, 29);
                spawnedId = GameState.counterAa;
                kind = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(11520)));
                if (kind != 11520L)
                    GameScreen.instance.handleSlotClick(1,
                            spawnedId);
                Labels.valuePool
                        .release((TimeValue) GameState.slotL.put(
                                GameState.counterAa,
                                Labels.values().obtain(5760)));
                Labels.valuePool
                        .release((TimeValue) GameState.slotK.put(
                                GameState.counterAa,
                                Labels.values().obtain(0)));
                GameState.counterAa = entityId;
                GameState.counterZ = outerParent;
            }
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void showPromotion(int entityId, long x, long y, long expected) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // Acts, and logs, only on an exact slotM match.
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == expected) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.setPosition(GameState.screen, (int) x, (int) y);
            EventQueue.logEvent("/custom/SpalshScreenPromotion/Displayed/"
                    + TimeMath.nameOf(GameState.counterAa));
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Copies a stored persistedValues entry into slotM. persistedValues[2] == 2880 picks the set
     * starting at 13; anything else picks the set at 33. persistedValues[0] of 0, 2880, 5760 or
     * 8640 picks base + 0, 5, 10 or 15. Any other persistedValues[0] leaves slotM unchanged.
     */
    public static final void updateIconState(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        if (GameState.persistedValues[2] == 2880L) {
            if (GameState.persistedValues[0] == 0L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[13])));
            } else if (GameState.persistedValues[0] == 2880L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[18])));
            } else if (GameState.persistedValues[0] == 5760L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[23])));
            } else if (GameState.persistedValues[0] == 8640L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[28])));
            }
        } else if (GameState.persistedValues[0] == 0L) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[33])));
        } else if (GameState.persistedValues[0] == 2880) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[38])));
        } else if (GameState.persistedValues[0] == 5760) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[43])));
        } else if (GameState.persistedValues[0] == 8640) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[48])));
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void postDailyNotice(int entityId, long factor) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // counters[41] is latched to 2880 on first entry, so this block runs once until the latch
        // is cleared. counters[38], which advanceTimeline sets, also blocks it.
        if (GameState.counters[38] == 0 && GameState.counters[41] == 0) {
            GameState.counters[41] = 2880;
            if (GameState.counters[4] > 0L) {
                // slotE = counters[4]*factor/2880, capped at 2304000. For example, counters[4]
                // 5760 and factor 1440 give 2880.
                Labels.valuePool
                        .release((TimeValue) GameState.slotE.put(
                                GameState.counterAa,
                                Labels.values().obtain(
                                        (int) (GameState.counters[4] * factor / 2880L))));
                if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value > 2304000L) {
                    Labels.valuePool
                            .release((TimeValue) GameState.slotE.put(
                                    GameState.counterAa,
                                    Labels.values().obtain(2304000)));
                }

                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue
                        .startTween(10, GameState.counterAa, GameState.screen.handle,
                                Angle.fromFixed((long) ((TimeValue) GameState.slotE
                                        .get(GameState.counterAa)).value), true);
            } else {
                // When counters[4] is 0 or less, the tween uses whatever slotE already holds,
                // without the cap check.
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue
                        .startTween(10, GameState.counterAa, GameState.screen.handle,
                                Angle.fromFixed((long) ((TimeValue) GameState.slotE
                                        .get(GameState.counterAa)).value), true);
            }
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateEachSlot(int entityId, long targetX, long targetY) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        int loopTarget = GameState.counterY;
        // slotJ must hold an IntList for this entity. Members are walked between beginIteration
        // and endIteration, and slots that are not occupied are skipped.
        IntList members = (IntList) GameState.slotJ.get(GameState.counterAa);

        members.beginIteration();

        for (entityId = 0; entityId < members.size(); entityId++) {
            if (members.isOccupied(entityId)) {
                GameState.counterY = members.get(entityId);
                steerTowards(GameState.counterY, (int) targetX,
                        (int) targetY);
            }
        }

        members.endIteration();
        GameState.counterY = loopTarget;
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void checkTimeWindow(int entityId, long expected, long x, long y) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // Only an exact slotH match acts. Otherwise position, enabled state and tweens are left
        // untouched.
        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == expected) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            // Centre the sprite on the given point.
            EventQueue.setPosition(
                    GameState.screen,
                    (int) (x - 2880L
                            * TimeMath.width(engine, GameState.counterAa) / 5760L),
                    (int) (y - 2880L
                            * TimeMath.height(engine, GameState.counterAa) / 5760L));
            EventQueue.setEnabled(GameState.screen, true);
            EventQueue.startTween(25, GameState.counterAa,
                    GameState.screen.handle, 1600, false);
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Same walk over group 10 as refreshAll, but it zeroes each member's slotF and starts tween 0
     * on that member.
     */
    public static final void refreshAllSlots(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        GameState.counters[18] = 8640;
        IntList2 group = SpriteEngine.groups[10];
        SpriteEngine.activeCounts[10]++;

        for (entityId = 0; entityId < group.count; entityId++) {
            if (group.items[entityId] != -1) {
                GameState.counterY = group.items[entityId];
                Labels.valuePool
                        .release((TimeValue) GameState.slotF.put(
                                GameState.counterY,
                                Labels.values().obtain(0)));
                GameState.screen = engine.getSprite(GameState.counterY);
                EventQueue.startTween(0, GameState.counterY,
                        GameState.screen.handle, 100, true);
            }
        }

        SpriteEngine.activeCounts[10]--;
        if (SpriteEngine.activeCounts[10] < 0)
            SpriteEngine.activeCounts[10] = 0;
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateFirstSlot(int entityId, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // value is narrowed to int. layoutSlots passes the owner's slotL here.
        Labels.valuePool
                .release((TimeValue) GameState.slotM.put(GameState.counterAa,
                        Labels.values().obtain((int) value)));
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Acts only when slotM equals expected, and sets shape properties 0 and 1 together to the same
     * value.
     */
    public static final void updateStatusIcon(int entityId, long expected, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == expected) {
            if (GameState.persistedValues[2] == 0) {
                // When persistedValues[2] is 0, exactly 28800000 writes 0 to both properties
                // instead of being converted. With any other persistedValues[2], the same value is
                // converted like any other.
                if (value == 28800000L) {
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            0, Labels.scalars().wrap(0), true);
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            1, Labels.scalars().wrap(0), true);
                } else {
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            0,
                            Labels.scalars().wrap(
                                    Angle.fromFixed(value)), true);
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            1,
                            Labels.scalars().wrap(
                                    Angle.fromFixed(value)), true);
                }
            } else {
                engine.getSpriteShape(GameState.counterAa).setProperty(0,
                        Labels.scalars()
                                .wrap(Angle.fromFixed(value)), true);
                engine.getSpriteShape(GameState.counterAa).setProperty(1,
                        Labels.scalars()
                                .wrap(Angle.fromFixed(value)), true);
            }
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Steps slotM down by 2880. While it stays at 0 or above, group 37 members whose slotM equals
     * the pre-step value get their notice. Once it goes negative, the row is rebuilt from a fresh
     * slotM.
     */
    public static final void advanceTimeline(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release((TimeValue) GameState.slotM.put(GameState.counterAa,
                        Labels.values().obtain(((TimeValue) GameState.slotM.get(GameState.counterAa)).value - 2880)));
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value >= 0L) {
            IntList2 group = SpriteEngine.groups[37];
            SpriteEngine.activeCounts[37]++;

            for (entityId = 0; entityId < group.count; entityId++) {
                if (group.items[entityId] != -1) {
                    GameState.counterY = group.items[entityId];
                    // slotM + 2880 is the value before the step. A step from 8640 to 5760 notifies
                    // members holding 8640.
                    showNotice(GameState.counterY,
                            (int) (((TimeValue) GameState.slotM
                                    .get(GameState.counterAa)).value + 2880L));
                }
            }

            SpriteEngine.activeCounts[37]--;
            if (SpriteEngine.activeCounts[37] < 0)
                SpriteEngine.activeCounts[37] = 0;
        } else {
            // There are two rebuild paths. If persistedValues[57] is 2880, group 10 is toggled and
            // slotM restarts at 8640. Otherwise, if counters[26] is 0, counters[38] is set (which
            // blocks postDailyNotice) and slotM restarts at 17280 or at counters[10] -
            // counters[17].
            if (GameState.persistedValues[57] == 2880L) {
                IntList2 group = SpriteEngine.groups[10];
                SpriteEngine.activeCounts[10]++;

                for (entityId = 0; entityId < group.count; entityId++) {
                    if (group.items[entityId] != -1) {
                        GameState.counterY = group.items[entityId];
                        toggleOrder(GameState.counterY);
                    }
                }

                SpriteEngine.activeCounts[10]--;
                if (SpriteEngine.activeCounts[10] < 0)
                    SpriteEngine.activeCounts[10] = 0;
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(8640)));
            } else if (GameState.counters[26] == 0) {
                GameState.counters[38] = 2880;
                if (GameState.persistedValues[0] == 0L) {
                    Labels.valuePool
                            .release((TimeValue) GameState.slotM.put(
                                    GameState.counterAa,
                                    Labels.values().obtain(17280)));
                } else {
                    Labels.valuePool
                            .release((TimeValue) GameState.slotM.put(
                                    GameState.counterAa,
                                    Labels.values().obtain((int) ((long) GameState.counters[10]
                                            - GameState.counters[17]))));
                }

                layoutTrackSlot(GameState.counterAa);
            }

            // Runs on every negative path. If neither branch above reset slotM, it is still
            // negative here and layoutSlots creates no sprites.
            layoutSlots(GameState.counterAa,
                    (int) (long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void showNotice(int entityId, long expected) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // Exact slotM match only. advanceTimeline calls this with the pre-step value.
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == expected) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.switchAnimation(engine, GameState.screen, 24, true);
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Both bounds are offsets from counters[37]. Nothing orders them, so an endOffset below
     * startOffset is stored as it is.
     */
    public static final void layoutTimeSlots(int entityId, long startOffset, long endOffset) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release((TimeValue) GameState.slotB.put(GameState.counterAa,
                        Labels.values().obtain((int) (GameState.counters[37] + startOffset))));
        Labels.valuePool
                .release((TimeValue) GameState.slotA.put(GameState.counterAa,
                        Labels.values().obtain((int) (GameState.counters[37] + endOffset))));
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void layoutTrackSlot(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // slotK = 2880 + counters[8] - counters[9]; for example, 5760 and 2880 give 5760. slotK is
        // written directly, so unlike recalcDailyCycle no handleSlotClick fires on a change.
        Labels.valuePool
                .release((TimeValue) GameState.slotK.put(
                        GameState.counterAa,
                        Labels.values().obtain(
                                (int) (2880L + (long) GameState.counters[8]
                                        - GameState.counters[9]))));
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Unlike updateStatusIcon, this writes properties 1 and 2 and has no slotM check.
     */
    public static final void updateSecondaryIcon(int entityId, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        engine.getSpriteShape(GameState.counterAa).setProperty(1,
                Labels.scalars().wrap(Angle.fromFixed(value)), true);
        engine.getSpriteShape(GameState.counterAa).setProperty(2,
                Labels.scalars().wrap(Angle.fromFixed(value)), true);
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }
}
