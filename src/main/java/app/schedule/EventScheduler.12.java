package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.core.Labels;

/**
 * Every method here takes an entity index, points GameState.counterAa at it while it runs, and
 * restores counterAa, counterY and activeMenu before it returns. This lets these methods nest
 * inside callers that use the same globals.
 */
public final class EventScheduler {

    /**
     * While slot M is zero, moves the sprite towards the target point held in slots B and A.
     * Once the sprite is slow enough and close to rest it is snapped to the target and slot M
     * is set to 2880.
     *
     * @param slotIndex slot/entity index
     */
    public static final void refreshSlots2(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0L) {
            // Store the distance to the target in slot U
            Labels.store.add((TimeValue) GameState.slotU.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) Arith.magnitude(
                    ((TimeValue) GameState.slotB.get(GameState.counterAa)).value - ((long) TimeMath.centerX(engine, GameState.counterAa) + GameState.counters[37]),
                    ((TimeValue) GameState.slotA.get(GameState.counterAa)).value - ((long) TimeMath.centerY(engine, GameState.counterAa) + GameState.counters[37])
                ))
            ));

            // A horizontal distance under 14400 takes the fixed value 259200. This also keeps the
            // slope in the else branch from dividing by a zero distance, since long division by
            // zero throws ArithmeticException.
            if (Math.abs(((TimeValue) GameState.slotB.get(GameState.counterAa)).value - ((long) TimeMath.centerX(engine, GameState.counterAa) + GameState.counters[37])) < 14400L) {
                Labels.store.add((TimeValue) GameState.slotT.put(
                    GameState.counterAa,
                    Labels.timeFactory().of(259200)
                ));
            } else {
                // The slope is scaled by 2880 before the integer division so its fraction is kept.
                // For example, a dy of 2880 over a dx of 5760 gives 1440.
                Labels.store.add((TimeValue) GameState.slotT.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) Arith.magnitude(Arith.normalize(
                        2880L
                            * ((long) ((TimeValue) GameState.slotA.get(GameState.counterAa)).value - TimeMath.centerY(engine, GameState.counterAa) - GameState.counters[37])
                            / ((long) ((TimeValue) GameState.slotB.get(GameState.counterAa)).value - TimeMath.centerX(engine, GameState.counterAa) - GameState.counters[37])
                    ) * 2880L))
                ));
            }

            // 288000 / 2880 is 100, so the step is 100 × U × |sin·2880| / 2880, truncated at each
            // division. Only the size is set here; the sign comes from the comparison below.
            Labels.store.add((TimeValue) GameState.slotS.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) (288000L
                    * ((TimeValue) GameState.slotU.get(GameState.counterAa)).value / 2880L
                    * Arith.magnitude(Arith.sin(Angle.angleOf((long) ((TimeValue) GameState.slotT.get(GameState.counterAa)).value)) * 2880L)
                    / 2880L))
            ));

            // Same form as slot S but using cos. This value is also non-negative until the sign is
            // applied below.
            Labels.store.add((TimeValue) GameState.slotR.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) (288000L
                    * ((TimeValue) GameState.slotU.get(GameState.counterAa)).value / 2880L
                    * Arith.magnitude(Arith.cos((long) Angle.angleOf((long) ((TimeValue) GameState.slotT.get(GameState.counterAa)).value)) * 2880L)
                    / 2880L))
            ));

            // A target left of the centre makes the horizontal step negative. Otherwise the step
            // is positive. 0 - 2880·|S|/2880 equals -|S| exactly.
            if (((TimeValue) GameState.slotB.get(GameState.counterAa)).value < (long) TimeMath.centerX(engine, GameState.counterAa) + GameState.counters[37]) {
                Labels.store.add((TimeValue) GameState.slotS.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) (0L - 2880L
                        * Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value) / 2880L))
                ));
            } else {
                Labels.store.add((TimeValue) GameState.slotS.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value))
                ));
            }

            // The same sign rule applies vertically: a target above the centre gives a negative
            // step.
            if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value < (long) TimeMath.centerY(engine, GameState.counterAa) + GameState.counters[37]) {
                Labels.store.add((TimeValue) GameState.slotR.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) (0L - 2880L
                        * Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value) / 2880L))
                ));
            } else {
                Labels.store.add((TimeValue) GameState.slotR.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value))
                ));
            }

            // Apply movement to sprite
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.place(
                GameState.screen,
                TimeMath.posX(engine, GameState.counterAa)
                    + (int) (long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value,
                TimeMath.posY(engine, GameState.counterAa)
                    + (int) (long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value
            );

            // 2880 · counters[37] / 2880 is just counters[37], so the sprite counts as arrived
            // when slot U drops below that value.
            if (((TimeValue) GameState.slotU.get(GameState.counterAa)).value < 2880L * GameState.counters[37] / 2880L) {
                // Snapping needs both closeness and a speed under 72000. A sprite that is close
                // but still fast gets a rotation from the else branch instead.
                if (Arith.magnitude(TimeMath.motionX(engine, GameState.counterAa) - 0L,
                        TimeMath.motionY(engine, GameState.counterAa) - 0L) < 72000L) {
                    GameState.screen = engine.getSprite(GameState.counterAa);
                    EventQueue.place(GameState.screen, 0, 0);
                    int dx = (int) Arith.cos(0L, 0L);
                    int dy = (int) Arith.sin(0L, 0L);
                    EventQueue.offset(GameState.screen, dx, -dy);
                    // Moves to the target minus counters[37], the same offset that is added to the
                    // centre in the distance checks above.
                    EventQueue.moveTo(
                        GameState.screen,
                        (int) ((long) ((TimeValue) GameState.slotB.get(GameState.counterAa)).value - GameState.counters[37]),
                        (int) ((long) ((TimeValue) GameState.slotA.get(GameState.counterAa)).value - GameState.counters[37])
                    );
                    int mSlot = GameState.counterAa;
                    // The old value is read before the write, so the notification on the next
                    // lines fires only when slot M actually changes to 2880.
                    int oldMValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                    // Setting slot M to 2880 makes the check at the top of this method fail, so
                    // later calls leave the sprite where it is.
                    Labels.store.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                    if (oldMValue != 2880) {
                        GameScreen.instance.handleSlotClick(11, mSlot);
                    }
                } else {
                    GameState.screen = engine.getSprite(GameState.counterAa);
                    // The rotation is minus speed × 1728 / 2880. For example, a speed of 72000
                    // gives 72000 × 1728 / 2880 = 43200, so the rotation is -43200.
                    EventQueue.setRotation(
                        GameState.screen,
                        (int) (0L - 2880L
                            * Arith.magnitude(
                                TimeMath.motionX(engine, GameState.counterAa) - 0L,
                                TimeMath.motionY(engine, GameState.counterAa) - 0L
                            ) / 2880L
                            * 1728L / 2880L)
                    );
                }
            }
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * When slot M equals the given value and the slot J entry of the last slot K item is positive,
     * sets flag 54 on the sprite and lowers slot J of every slot K item by 2880.
     *
     * @param slotIndex slot/entity index
     * @param targetTime expected slot M value
     */
    public static final void refreshSlots(int slotIndex, long targetTime) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (targetTime == ((TimeValue) GameState.slotM.get(GameState.counterAa)).value) {
            // top() returns -1 for an empty slot K list, and that case counts as 0, so nothing is
            // lowered. Only the last item's slot J decides whether the whole list is lowered.
            long slotJCount = ((IntList) GameState.slotK.get(GameState.counterAa)).top() == -1 ? 0L
                    : ((TimeValue) GameState.slotJ.get(((IntList) GameState.slotK.get(GameState.counterAa)).top())).value;
            if (slotJCount > 0L) {
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.setFlag(engine, GameState.screen, 54, true);
                // counterY is overwritten by the loop, so it is saved here and put back after the
                // loop.
                int mSlot = GameState.counterY;
                IntList lst = (IntList) GameState.slotK.get(GameState.counterAa);
                // The list is locked while it is walked. isSet skips cleared entries, so holes do
                // not end the loop.
                lst.lock();
                int iter = 0;
                while (iter < lst.size()) {
                    if (lst.isSet(iter)) {
                        GameState.counterY = lst.valueAt(iter);
                        // Slot J is lowered by 2880 with no floor, so items already at or below
                        // zero go negative.
                        Labels.store.add((TimeValue) GameState.slotJ.put(
                            GameState.counterY,
                            Labels.timeFactory().of(((TimeValue) GameState.slotJ.get(GameState.counterY)).value - 2880)
                        ));
                    }
                    iter++;
                }
                lst.unlock();
                GameState.counterY = mSlot;
            }
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns effect 13 from the sprite at a random angle.
     *
     * @param slotIndex slot/entity index
     */
    public static final void spawnAtRandomAngle(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.spawn(13, GameState.counterAa, GameState.screen.layer,
            Angle.angleOf(TimeMath.randomRange(0, 14400L, 57600L) + 432000L * TimeMath.random(0) / 2880L), true);

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Shows the sprite once slot M is at most the given value.
     *
     * @param slotIndex slot/entity index
     * @param threshold largest M value that shows the sprite
     */
    public static final void showIfReached(int slotIndex, long threshold) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // The comparison is inclusive: a slot M exactly equal to the threshold also shows the
        // sprite.
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value <= threshold) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.setVisible(GameState.screen, true);
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * While slot P is empty, adds entries to slot K until the count expected for the sprite's
     * horizontal position is reached; otherwise enables the slot P entries once slot K holds
     * exactly that count.
     *
     * @param slotIndex slot/entity index
     */
    public static final void updateSpawns(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // count × 2880 is zero only when slot P is empty. insertEntry adds the new entity to this
        // sprite's slot P, so after the first insert, later calls take the else branch.
        if (((IntList) GameState.slotP.get(GameState.counterAa)).count() * 2880 == 0L) {
            // Left zone: centre X below 56880. Dividing the limits by 2880 gives caps of 2 entries
            // when C is 2880, 5 when C % 5760 is 0, and 3 when it is 2880. At most one entry is
            // added per call.
            if (TimeMath.centerX(engine, GameState.counterAa) < 56880L) {
                if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L) {
                    if (((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 5760L) {
                        insertEntry(GameState.counterAa);
                    }
                } else {
                    // With a negative C, Java's % gives a negative remainder, so neither branch
                    // matches and nothing is added.
                    if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 0L
                            && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 14400L) {
                        insertEntry(GameState.counterAa);
                    } else if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 2880L
                            && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 8640L) {
                        insertEntry(GameState.counterAa);
                    }
                }
            } else {
                // Right zone: centre X above screen width minus 159120 (153360 + 5760). The caps
                // are 3, 3 and 5 entries.
                if (TimeMath.centerX(engine, GameState.counterAa)
                        > TimeMath.screenWidth(GameScreen.instance) - 153360L - 5760L) {
                    if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L) {
                        if (((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 8640L) {
                            insertEntry(GameState.counterAa);
                        }
                    } else {
                        if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 0L
                                && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 8640L) {
                            insertEntry(GameState.counterAa);
                        } else if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 2880L
                                && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 14400L) {
                            insertEntry(GameState.counterAa);
                        }
                    }
                } else {
                    // Middle zone: a cap of 6 entries, or 4 when C is 2880.
                    if ((((TimeValue) GameState.slotC.get(GameState.counterAa)).value != 2880L
                            && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 17280L)
                            || (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                                && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 11520L)) {
                        insertEntry(GameState.counterAa);
                    }
                }
            }
        } else if ((((TimeValue) GameState.slotC.get(GameState.counterAa)).value != 2880L
                    && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 17280L)
                || (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                    && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 11520L)
                || TimeMath.centerX(engine, GameState.counterAa) < 56880L
                    && (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                        && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 5760L
                        || ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880
                            == 14400L - ((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L * 5760L / 2880L)
                || TimeMath.centerX(engine, GameState.counterAa)
                    > TimeMath.screenWidth(GameScreen.instance) - 153360L - 5760L
                    && (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                        && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 8640L
                        || ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880
                            == ((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L * 5760L / 2880L + 8640L)) {
            int savedIterIndex2 = GameState.counterY;
            IntList lst = (IntList) GameState.slotP.get(GameState.counterAa);
            lst.lock();
            int iter = 0;
            while (iter < lst.size()) {
                if (lst.isSet(iter)) {
                    GameState.counterY = lst.valueAt(iter);
                    // Every live entry in slot P is enabled, and this repeats on each call while
                    // the count matches.
                    EventQueue.setEnabled(engine, GameState.counterY, true);
                }
                iter++;
            }
            lst.unlock();
            GameState.counterY = savedIterIndex2;
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns entities 175 and 174 centred horizontally on the screen.
     * Their vertical positions depend on whether the given value is 2880.
     *
     * @param slotIndex slot/entity index
     * @param position layout selector
     */
    public static final void spawnPair(int slotIndex, long position) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // Only exactly 2880 selects the layout relative to the screen height. Any other value uses
        // fixed vertical positions.
        if (position == 2880L) {
            int first = ActionDispatcher.instance.dispatch(
                175,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            // counterZ is set to the creator while counterAa points at the new entity, and both
            // are restored before the next spawn.
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = first;
            GameState.screen = engine.getSprite(GameState.counterAa);
            // Centres horizontally: 2880·W/5760 − 2880·w/5760 is W/2 − w/2. For example, a screen
            // of 1152000 and a sprite of 288000 give 576000 − 144000 = 432000.
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                (int) (TimeMath.screenHeight(GameScreen.instance) - 489600L)
            );
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            int second = ActionDispatcher.instance.dispatch(
                174,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            savedAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = second;
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                (int) (TimeMath.screenHeight(GameScreen.instance) - 158400L)
            );
            // Only the second spawned entity, 174, goes through initSpawned.
            initSpawned(GameState.counterAa);
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        } else {
            int first = ActionDispatcher.instance.dispatch(
                175,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = first;
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                1008000
            );
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            int second = ActionDispatcher.instance.dispatch(
                174,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            savedAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = second;
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                1440000
            );
            initSpawned(GameState.counterAa);
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns entity 39 at the sprite's position and links the two through slots J and P.
     *
     * @param slotIndex slot/entity index
     */
    public static final void insertEntry(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        int spawned = ActionDispatcher.instance.dispatch(
            39,
            TimeMath.baseX(engine),
            TimeMath.baseY(engine),
            Integer.MAX_VALUE,
            false,
            true
        );
        int savedAa = GameState.counterAa;
        int savedZ = GameState.counterZ;
        // counterZ holds the creator (slotIndex) for the rest of this method, and counterAa holds
        // the new entity.
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spawned;
        // processEvent runs before the move, so the new entity is placed at the creator's centre
        // after its own setup.
        ActionDispatcher.instance.processEvent(GameState.counterAa);
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.moveTo(
            GameState.screen,
            TimeMath.centerX(engine, GameState.counterZ),
            TimeMath.centerY(engine, GameState.counterZ)
        );
        // Shared lists are copied before they are changed
        IntList indexList = (IntList) GameState.slotJ.get(GameState.counterAa);
        // An empty list is appended to in place without copying.
        if (indexList.count > 0) {
            GameState.slotJ.put(GameState.counterAa, (IntList) indexList.clone());
            indexList = (IntList) GameState.slotJ.get(GameState.counterAa);
        }
        // The link is two-way: the new entity's slot J records its creator, and the creator's slot
        // P records the new entity.
        indexList.add(GameState.counterZ);
        indexList = (IntList) GameState.slotP.get(GameState.counterZ);
        if (indexList.count > 0) {
            GameState.slotP.put(GameState.counterZ, (IntList) indexList.clone());
            indexList = (IntList) GameState.slotP.get(GameState.counterZ);
        }
        indexList.add(GameState.counterAa);
        GameState.counterAa = savedAa;
        GameState.counterZ = savedZ;

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Enable sprite if slot Y matches the given value.
     *
     * @param slotIndex slot/entity index
     * @param slotYTarget expected slot Y value
     */
    public static final void enableIfSlotYMatches(int slotIndex, long slotYTarget) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (((TimeValue) GameState.slotY.get(GameState.counterAa)).value == slotYTarget) {
            EventQueue.setEnabled(engine, GameState.counterAa, true);
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns entity 111 offset from the sprite and copies the sprite's slot h value
     * into the new entity's slot M.
     *
     * @param slotIndex slot/entity index
     */
    public static final void spawnFollower(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        int spawned = ActionDispatcher.instance.dispatch(
            111,
            TimeMath.baseX(engine),
            TimeMath.baseY(engine),
            Integer.MAX_VALUE,
            false,
            true
        );
        int savedAa = GameState.counterAa;
        int savedZ = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spawned;
        ActionDispatcher.instance.processEvent(GameState.counterAa);
        // Placed 51120 right of and 47520 below the creator's centre.
        refreshWindowTwo(
            GameState.counterAa,
            (int) (TimeMath.centerX(engine, GameState.counterZ) + 51120L),
            (int) (TimeMath.centerY(engine, GameState.counterZ) + 47520L)
        );
        // Slot M is written after processEvent and refreshWindowTwo, so it replaces any value
        // those calls stored there. It holds the creator's slot h value when this method returns.
        Labels.store.add((TimeValue) GameState.slotM.put(
            GameState.counterAa,
            Labels.timeFactory().of((int) (long) ((TimeValue) GameState.slotH2.get(GameState.counterZ)).value)
        ));
        GameState.counterAa = savedAa;
        GameState.counterZ = savedZ;

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Shows the sprites listed in slot A when slot H equals the given value.
     *
     * @param slotIndex slot/entity index
     * @param slotHTarget expected slot H value
     */
    public static final void showChildrenIfSlotHMatches(int slotIndex, long slotHTarget) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == slotHTarget) {
            int savedIterIndex2 = GameState.counterY;
            IntList lst = (IntList) GameState.slotA.get(GameState.counterAa);
            lst.lock();
            int iter = 0;
            while (iter < lst.size()) {
                if (lst.isSet(iter)) {
                    GameState.counterY = lst.valueAt(iter);
                    GameState.screen = engine.getSprite(GameState.counterY);
                    EventQueue.setVisible(GameState.screen, true);
                }
                iter++;
            }
            lst.unlock();
            GameState.counterY = savedIterIndex2;
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Updates every member of group 54, then the sprite itself and each entry of its slot K list.
     *
     * @param slotIndex slot/entity index
     */
    public static final void updateGroupAndLinked(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        IntList2 group = SpriteEngine.groups[54];
        // The active count for group 54 is raised while its members are updated. group.size is
        // read on every pass, so members appended during the loop are also visited. Entries of -1
        // are empty and skipped.
        SpriteEngine.activeCounts[54]++;
        int iter = 0;
        while (iter < group.size) {
            if (group.values[iter] != -1) {
                GameState.counterY = group.values[iter];
                updateGroupMember(GameState.counterY);
            }
            iter++;
        }
        SpriteEngine.activeCounts[54]--;
        // The count is clamped at zero in case a nested update already lowered it.
        if (SpriteEngine.activeCounts[54] < 0) {
            SpriteEngine.activeCounts[54] = 0;
        }
        // The order is fixed: group members first, then this sprite's bounds, then each slot K
        // entry.
        recalcSlotBounds(GameState.counterAa);

        int savedIterIndex2 = GameState.counterY;
        IntList lst = (IntList) GameState.slotK.get(GameState.counterAa);
        lst.lock();
        iter = 0;
        while (iter < lst.size()) {
            if (lst.isSet(iter)) {
                GameState.counterY = lst.valueAt(iter);
                applyRangeToSlots(GameState.counterY);
            }
            iter++;
        }
        lst.unlock();
        GameState.counterY = savedIterIndex2;

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Raises slot H to the given value when that value is larger.
     *
     * @param slotIndex slot/entity index
     * @param threshold new candidate value for slot H
     */
    public static final void raiseSlotH(int slotIndex, long threshold) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // Slot H only ever grows here: a lower or equal value leaves it unchanged. The (int) cast
        // truncates values outside the int range.
        if (threshold > ((TimeValue) GameState.slotH.get(GameState.counterAa)).value) {
            Labels.store.add((TimeValue) GameState.slotH.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) threshold)
            ));
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }
}
