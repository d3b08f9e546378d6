package app.schedule;

import app.state.Actions;
import app.state.GameState;
import app.state.Geometry;
import app.state.IntList;
import app.state.IntList2;
import app.state.value.IntValue;
import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * Static handlers that each run against the object id passed as mode. Every one makes that id
 * GameState.self while it runs and puts back self, eventId and context on exit, so handlers can
 * call one another and the caller still sees its own self afterwards.
 */
public final class EventScheduler {

    /**
     * Spawns eight child objects around the object given as mode and adds each to that object's
     * group list. That object is self for every spawn and is the parent each position is measured
     * from.
     */
    public static final void scheduleTimedEvents(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        setNotifyColor(GameState.self);
        setSeriesColors(GameState.self, (int) (long) ((IntValue) GameState.actionType.get(GameState.self)).value);
        Spawner spawner1 = Spawner.instance;
        int spawnedId1 = Spawner.spawn(74, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf1 = GameState.self;
        int outerOther1 = GameState.other;
        // While a child is set up, other is the parent and self is the new child. onCreated and
        // the position formulas below rely on this pairing, and both are put back once the child
        // is recorded.
        GameState.other = GameState.self;
        GameState.self = spawnedId1;
        Spawner.onCreated(spawnedId1);
        // Worked numbers for the centring below: parent x 1000 and width 400, child width 100
        // gives 1000 + 200 - 50 = 1150. Integer division drops the half unit on odd widths.
        GameState.target = sceneManager.getObject(GameState.self);
        // Centred horizontally on the creating object
        Actions.setPosition(GameState.target,
                (int) (Geometry.x(sceneManager, GameState.other) + 2880L * Geometry.width(sceneManager, GameState.other) / 5760L - 2880L * Geometry.width(sceneManager, GameState.self) / 5760L),
                (int) (Geometry.y(sceneManager, GameState.other) + 72000L));
        IntList children1 = (IntList) GameState.group.get(GameState.other);
        // A list with a positive shareCount is cloned and stored back under the parent before the
        // add, so the new child id lands in the parent's own list rather than in one counted as
        // shared. The same step follows every spawn.
        if (children1.shareCount > 0) {
            GameState.group.set(GameState.other, children1.clone());
            children1 = (IntList) GameState.group.get(GameState.other);
        }
        children1.add(GameState.self);
        GameState.self = outerSelf1;
        GameState.other = outerOther1;
        Spawner spawner2 = Spawner.instance;
        int spawnedId2 = Spawner.spawn(69, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, 5, true);
        int outerSelf2 = GameState.self;
        int outerOther2 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId2;
        Spawner.onCreated(spawnedId2);
        GameState.target = sceneManager.getObject(GameState.self);
        // Bottom-right corner of the parent, inset 72000 from both the right and bottom edges:
        // parent x + parent width - child width - 72000.
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + Geometry.width(sceneManager, GameState.other) - Geometry.width(sceneManager, GameState.self) - 72000L),
                (int) ((long) Geometry.y(sceneManager, GameState.other) + Geometry.height(sceneManager, GameState.other) - Geometry.height(sceneManager, GameState.self) - 72000L));
        IntList children2 = (IntList) GameState.group.get(GameState.other);
        if (children2.shareCount > 0) {
            GameState.group.set(GameState.other, children2.clone());
            children2 = (IntList) GameState.group.get(GameState.other);
        }
        children2.add(GameState.self);
        GameState.self = outerSelf2;
        GameState.other = outerOther2;
        // shift on the parent must be set here, before the next six spawns, because their x
        // positions read it back through other.
        GameState.counters[28] = 0;
        Labels.pool.release((IntValue) GameState.shift.set(GameState.self, Labels.pool().obtain(345600)));
        Spawner spawner3 = Spawner.instance;
        int spawnedId3 = Spawner.spawn(43, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf3 = GameState.self;
        int outerOther3 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId3;
        Spawner.onCreated(spawnedId3);
        GameState.target = sceneManager.getObject(GameState.self);
        // Three type-43 children stack in one column at parent x + shift (345600 as set above),
        // with tops 432000, 633600 and 835200 below parent y, so the rows are 201600 apart.
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L));
        initSpawnedObject(GameState.self);
        IntList children3 = (IntList) GameState.group.get(GameState.other);
        if (children3.shareCount > 0) {
            GameState.group.set(GameState.other, children3.clone());
            children3 = (IntList) GameState.group.get(GameState.other);
        }
        children3.add(GameState.self);
        GameState.self = outerSelf3;
        GameState.other = outerOther3;
        Spawner spawner4 = Spawner.instance;
        int spawnedId4 = Spawner.spawn(43, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf4 = GameState.self;
        int outerOther4 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId4;
        Spawner.onCreated(spawnedId4);
        GameState.target = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L));
        initSpawnedObject(GameState.self);
        IntList children4 = (IntList) GameState.group.get(GameState.other);
        if (children4.shareCount > 0) {
            GameState.group.set(GameState.other, children4.clone());
            children4 = (IntList) GameState.group.get(GameState.other);
        }
        children4.add(GameState.self);
        GameState.self = outerSelf4;
        GameState.other = outerOther4;
        Spawner spawner5 = Spawner.instance;
        int spawnedId5 = Spawner.spawn(43, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf5 = GameState.self;
        int outerOther5 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId5;
        Spawner.onCreated(spawnedId5);
        GameState.target = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L + 201600L));
        initSpawnedObject(GameState.self);
        IntList children5 = (IntList) GameState.group.get(GameState.other);
        if (children5.shareCount > 0) {
            GameState.group.set(GameState.other, children5.clone());
            children5 = (IntList) GameState.group.get(GameState.other);
        }
        children5.add(GameState.self);
        GameState.self = outerSelf5;
        GameState.other = outerOther5;
        Spawner spawner6 = Spawner.instance;
        int spawnedId6 = Spawner.spawn(42, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf6 = GameState.self;
        int outerOther6 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId6;
        GameState.target = sceneManager.getObject(GameState.self);
        // The type-42 children use the same three rows, 57600 left of that column: parent x +
        // 288000 with shift at 345600.
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value - 57600L),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L));
        IntList children6 = (IntList) GameState.group.get(GameState.other);
        if (children6.shareCount > 0) {
            GameState.group.set(GameState.other, children6.clone());
            children6 = (IntList) GameState.group.get(GameState.other);
        }
        children6.add(GameState.self);
        GameState.self = outerSelf6;
        GameState.other = outerOther6;
        Spawner spawner7 = Spawner.instance;
        int spawnedId7 = Spawner.spawn(42, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf7 = GameState.self;
        int outerOther7 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId7;
        GameState.target = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value - 57600L),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L));
        // Only the second and third children in this column get initIndexedObject, with 5760 and
        // 8640 respectively.
        initIndexedObject(GameState.self, 5760L);
        IntList children7 = (IntList) GameState.group.get(GameState.other);
        if (children7.shareCount > 0) {
            GameState.group.set(GameState.other, children7.clone());
            children7 = (IntList) GameState.group.get(GameState.other);
        }
        children7.add(GameState.self);
        GameState.self = outerSelf7;
        GameState.other = outerOther7;
        Spawner spawner8 = Spawner.instance;
        int spawnedId8 = Spawner.spawn(42, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf8 = GameState.self;
        int outerOther8 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId8;
        GameState.target = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.target, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value - 57600L),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L + 201600L));
        initIndexedObject(GameState.self, 8640L);
        IntList children8 = (IntList) GameState.group.get(GameState.other);
        if (children8.shareCount > 0) {
            GameState.group.set(GameState.other, children8.clone());
            children8 = (IntList) GameState.group.get(GameState.other);
        }
        children8.add(GameState.self);
        GameState.self = outerSelf8;
        GameState.other = outerOther8;
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    /**
     * Acts on self's actionType. 2880 stores the options and starts the pending action, 5760
     * resets counters and starts it, and 8640 or 11520 ends the run. Other values do nothing.
     */
    public static final void processSlotEvents(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        // Each test below reads actionType again instead of using else-if, so a value changed by
        // an earlier branch is seen by the later tests.
        if (((IntValue) GameState.actionType.get(GameState.self)).value == 2880L) {
            // persistedValues[0] must be written before configureSlotLimits, which picks its
            // limits from it.
            GameState.persistedValues[0] = (int) (long) ((IntValue) GameState.primaryOption.get(GameState.self)).value;
            GameState.persistedValues[2] = (int) (long) ((IntValue) GameState.secondaryOption.get(GameState.self)).value;
            configureSlotLimits(GameState.self);
            GameState.resetPerLevelCounters();
            Game.instance.setPendingAction(Game.instance.activeScene, false, false);
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 5760L) {
            if (GameState.persistedValues[57] == 2880L) {
                GameState.resetPerLevelCounters();
                Game.instance.setPendingAction(Game.instance.activeScene, false, false);
            } else {
                GameState.resetPerLevelCounters();
                Game.instance.setPendingAction(Game.instance.activeScene, false, false);
            }
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 8640L || ((IntValue) GameState.actionType.get(GameState.self)).value == 11520L) {
            finishTimerRun(GameState.self);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    public static final void updateBonusSlot(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        // Fires only while persistedValues[56] is 0 and [54] is a multiple of 11520 above 2880:
        // 11520 and 23040 pass, while 0 and 5760 do not. Setting [56] to 2880 first keeps it from
        // firing again until something clears it.
        if (GameState.persistedValues[56] == 0L && GameState.persistedValues[54] % 11520L == 0L && GameState.persistedValues[54] > 2880L) {
            GameState.persistedValues[56] = 2880;
            Spawner spawner = Spawner.instance;
            int spawnedId = Spawner.spawn(76, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, 2, true);
            int outerSelf = GameState.self;
            int outerOther = GameState.other;
            GameState.other = GameState.self;
            GameState.self = spawnedId;
            Spawner.onCreated(spawnedId);
            placeRatingIcons(GameState.self);
            GameState.self = outerSelf;
            GameState.other = outerOther;
        } else {
            Labels.pool.release((IntValue) GameState.lowerRight.set(GameState.self, Labels.pool().obtain(2880)));
        }
        // self is removed on both paths, after the spawned object has finished placeRatingIcons
        // with self as its other.
        Actions.remove(sceneManager, GameState.self, true);
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    public static final void finishTimerRun(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        // counters[18] is set before the object is removed and the game finished, so it already
        // holds 8640 when finishGame runs.
        GameState.counters[18] = 8640;
        Actions.remove(sceneManager, GameState.self, true);
        SolonGame.instance.finishGame();
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    public static final void stepSlotForward(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        if (((IntValue) GameState.actionType.get(GameState.self)).value == 2880L) {
            buildAlignmentGrid(GameState.self);
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 8640L) {
            // The argument reads the current lowerLeft before set replaces it, and the value
            // handed back by set goes back to the pool; 8640 becomes 5760. Nothing here bounds the
            // result.
            Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self,
                    Labels.pool().obtain(((IntValue) GameState.lowerLeft.get(GameState.self)).value - 2880)));
            // Reads lowerLeft again, so placeAspectLines gets the stepped value.
            placeAspectLines(GameState.self, (int) (long) ((IntValue) GameState.lowerLeft.get(GameState.self)).value);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    /**
     * Mirror of stepSlotForward. On 8640 lowerLeft rises by 2880 instead of falling, and on 2880
     * it runs computeRiseSetTimes instead of buildAlignmentGrid.
     */
    public static final void stepSlotBackward(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        if (((IntValue) GameState.actionType.get(GameState.self)).value == 2880L) {
            computeRiseSetTimes(GameState.self);
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 8640L) {
            Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self,
                    Labels.pool().obtain(((IntValue) GameState.lowerLeft.get(GameState.self)).value + 2880)));
            placeAspectLines(GameState.self, (int) (long) ((IntValue) GameState.lowerLeft.get(GameState.self)).value);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    /**
     * Table keyed by persistedValues[0]: 0 and 2880 give counters 8 and 10 the values 11520 and
     * 14400, 5760 gives 17280 and 14400, and 8640 gives 17280 and 8640. counters[9] always copies
     * counters[8]. Any other value leaves all three as they were.
     */
    public static final void configureSlotLimits(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;

        if (GameState.persistedValues[0] == 0L) {
            GameState.counters[8] = 11520;
            GameState.counters[10] = 14400;
            GameState.counters[9] = GameState.counters[8];
        } else {
            if (GameState.persistedValues[0] == 2880L) {
                GameState.counters[8] = 11520;
                GameState.counters[10] = 14400;
                GameState.counters[9] = GameState.counters[8];
            } else {
                if (GameState.persistedValues[0] == 5760L) {
                    GameState.counters[8] = 17280;
                    GameState.counters[10] = 14400;
                    GameState.counters[9] = GameState.counters[8];
                } else {
                    if (GameState.persistedValues[0] == 8640L) {
                        GameState.counters[8] = 17280;
                        GameState.counters[10] = 8640;
                        GameState.counters[9] = GameState.counters[8];
                    }
                }
            }
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    /**
     * group picks the row (-2880 lower, 0 middle, 2880 upper) and shift picks the side (-2880
     * left, anything else right). The chosen slot is set to 2880. A group value outside those
     * three changes nothing, and no other slot is cleared.
     */
    public static final void updateSlotLayouts(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        if (((IntValue) GameState.group.get(GameState.self)).value == -2880L) {
            if (((IntValue) GameState.shift.get(GameState.self)).value == -2880L) {
                Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self, Labels.pool().obtain(2880)));
            } else {
                Labels.pool.release((IntValue) GameState.lowerRight.set(GameState.self, Labels.pool().obtain(2880)));
            }
        }
        if (((IntValue) GameState.group.get(GameState.self)).value == 0L) {
            if (((IntValue) GameState.shift.get(GameState.self)).value == -2880L) {
                Labels.pool.release((IntValue) GameState.middleLeft.set(GameState.self, Labels.pool().obtain(2880)));
            } else {
                Labels.pool.release((IntValue) GameState.middleRight.set(GameState.self, Labels.pool().obtain(2880)));
            }
        }
        if (((IntValue) GameState.group.get(GameState.self)).value == 2880L) {
            if (((IntValue) GameState.shift.get(GameState.self)).value == -2880L) {
                Labels.pool.release((IntValue) GameState.upperLeft.set(GameState.self, Labels.pool().obtain(2880)));
            } else {
                Labels.pool.release((IntValue) GameState.upperRight.set(GameState.self, Labels.pool().obtain(2880)));
            }
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    public static final void resetSlotDefaults(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        // Restores limit to 28800000 and progress to 0, then clears both options and every slot.
        Labels.pool.release((IntValue) GameState.limit.set(GameState.self, Labels.pool().obtain(28800000)));
        Labels.pool.release((IntValue) GameState.progress.set(GameState.self, Labels.pool().obtain(0)));

        // The owner and old value are captured before the reset, so handleSlotClick is called only
        // when the option actually changed, and with the object it belonged to. Secondary is
        // handled before primary.
        int secondaryOwner = GameState.self;
        int previousSecondary = ((IntValue) GameState.secondaryOption.get(GameState.self)).value;
        Labels.pool.release((IntValue) GameState.secondaryOption.set(GameState.self, Labels.pool().obtain(-2880)));
        if (previousSecondary != -2880) {
            Game.instance.handleSlotClick(9, secondaryOwner);
        }

        int primaryOwner = GameState.self;
        int previousPrimary = ((IntValue) GameState.primaryOption.get(GameState.self)).value;
        Labels.pool.release((IntValue) GameState.primaryOption.set(GameState.self, Labels.pool().obtain(-2880)));
        if (previousPrimary != -2880) {
            Game.instance.handleSlotClick(10, primaryOwner);
        }

        Labels.pool.release((IntValue) GameState.shift.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.group.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.upperRight.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.upperLeft.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.middleRight.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.middleLeft.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.lowerRight.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self, Labels.pool().obtain(0)));
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }

    /**
     * Zeroes only shift and group; the six slot values set by updateSlotLayouts are left as they
     * are.
     */
    public static final void clearSlotValues(int mode) {
        SceneManager sceneManager = Game.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 activeMenu = GameState.context;
        GameState.self = mode;
        Labels.pool.release((IntValue) GameState.shift.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.group.set(GameState.self, Labels.pool().obtain(0)));
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = activeMenu;
    }
}
