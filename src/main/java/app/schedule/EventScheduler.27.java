package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Sprite;
import app.state.SpriteOps;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.pool.ValuePools;

/**
 * All methods are static and work through GameState globals: currentEntity selects whose slots are
 * read and written, and otherEntity is the group or list member being handled. Each method saves
 * currentEntity, otherEntity and activeMenu on entry and restores them before returning, so the
 * caller's context survives nested calls. activeMenu is never assigned here, but restoring it
 * undoes any change a nested call makes. Slot writes use put, which returns the previous
 * TimeValue. That value goes back to ValuePools.recycler and the new one comes from the current
 * pool, so a value read from a slot must not be kept after the slot is overwritten.
 */
public final class EventScheduler {
    private SpriteEngine state;

    // For each timer that has just reached 2880 (and whose slot is still 0), runs placeBlock on every member of group 10.
    public static final void spreadEvents(int i, long leftTimer, long rightTimer) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = i; // current entity
        // rebuildSlots2 runs only when the timers sum to more than zero, and it runs before any
        // slot is read, so the offsets below use the rebuilt values. Both timers can equal 2880 in
        // the same call; both placements then run, left first.
        if (leftTimer + rightTimer > 0L) {
            rebuildSlots2(GameState.currentEntity);
            if (leftTimer == 2880L) {
                if (((TimeValue) GameState.slotM2.get(GameState.currentEntity)).value == 0L) {
                    IntList2 list = SpriteEngine.groups[10];
                    // activeCounts[10] is raised for the length of the loop and lowered
                    // afterwards, and it is clamped so it never ends below zero. Entries equal to
                    // -1 are skipped. size is re-read on every pass, so members appended during
                    // the loop are visited too.
                    SpriteEngine.activeCounts[10]++;
                    for (int fp_i = 0; fp_i < list.size; fp_i++) {
                        if (list.items[fp_i] != -1) {
                            GameState.otherEntity = list.items[fp_i];
                            // Slot values are read again for every member. With counters[37] =
                            // 5760, the fourth argument is slotB - 2880 - 51120 = slotB - 54000,
                            // and the fifth is slotA - 5760 + 95040 (15840*6). Each argument is
                            // cast to int, so results outside the int range wrap.
                            placeBlock(GameState.otherEntity, (int) (((TimeValue) GameState.slotC.get(GameState.currentEntity)).value + 2880L), 0L, (int) (((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (2880L*GameState.counters[37])/5760L - 51120L), (int) (((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - GameState.counters[37] + (15840L*6)));
                        }
                    }
                    SpriteEngine.activeCounts[10]--;
                    if (SpriteEngine.activeCounts[10] < 0) { SpriteEngine.activeCounts[10] = 0; }
                }
            }
            if (rightTimer == 2880L) {
                if (((TimeValue) GameState.slotL2.get(GameState.currentEntity)).value == 0L) {
                    IntList2 list = SpriteEngine.groups[10];
                    SpriteEngine.activeCounts[10]++;
                    for (int fp_i = 0; fp_i < list.size; fp_i++) {
                        if (list.items[fp_i] != -1) {
                            GameState.otherEntity = list.items[fp_i];
                            // This differs from the left case only in the fourth argument, which
                            // subtracts the whole of counters[37] and adds 51120. For example,
                            // counters[37] = 5760 gives slotB + 45360.
                            placeBlock(GameState.otherEntity, (int) (((TimeValue) GameState.slotC.get(GameState.currentEntity)).value + 2880L), 0L, (int) (((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - GameState.counters[37] + 51120L), (int) (((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - GameState.counters[37] + (15840L*6)));
                        }
                    }
                    SpriteEngine.activeCounts[10]--;
                    if (SpriteEngine.activeCounts[10] < 0) { SpriteEngine.activeCounts[10] = 0; }
                }
            }
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    // When neither counters[38] nor counters[41] runs, starts counters[38] at 2880, notifies group 61 and spreads; otherwise resets slotJ to 2880.
    public static final void startSpread(int i) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = i; // current entity
        if (GameState.counters[38] == 0 && GameState.counters[41] == 0) {
            // This is set before group 61 is notified and before triggerSpread runs. Any nested
            // startSpread during that time sees counters[38] as nonzero and takes the reset branch
            // instead of starting again.
            GameState.counters[38] = 2880;
            IntList2 list = SpriteEngine.groups[61];
            SpriteEngine.activeCounts[61]++;
            for (int fp_i = 0; fp_i < list.size; fp_i++) {
                if (list.items[fp_i] != -1) {
                    GameState.otherEntity = list.items[fp_i];
                    updateSlot8(GameState.otherEntity);
                }
            }
            SpriteEngine.activeCounts[61]--;
            if (SpriteEngine.activeCounts[61] < 0) { SpriteEngine.activeCounts[61] = 0; }
            triggerSpread(GameState.currentEntity);
        } else {
            // This branch runs while either counter is nonzero. The counters themselves are left
            // unchanged; only slotJ is reset.
            ValuePools.recycler.release((TimeValue) GameState.slotJ.put(GameState.currentEntity, ValuePools.current().obtain(2880)));
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    // When slotD differs from the given destination, links this entity with the entities listed in its slotY
    // for each of six offsets (relative to the first listed entity) that it lies within 14400 of.
    public static final void mergeNeighbours(int i, long destination) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = i; // current entity
        // When slotY is empty, first() is -1 and the reference position is taken as 0 on both
        // axes. The link loops then find no members, so no links are made.
        if (((TimeValue) GameState.slotD.get(GameState.currentEntity)).value != destination) {
            // This entity's (slotA, slotB) is tested against the first listed entity at six
            // offsets: (+95040, -51120) here, then (+95040, +51120), (-95040, +51120), (-95040,
            // -51120), (0, -102240) and (0, +102240). Any two offsets differ by at least 95040 on
            // one axis, which is more than twice the 14400 tolerance. The link loops change only
            // slotK, never slotA or slotB, so at most one of the six blocks runs per call.
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                // slotY stays locked while it is walked. The loop scans the whole capacity and
                // uses isSet to skip unused entries.
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        // A slotK list with shareCount above zero is cloned, and the clone is
                        // stored before adding. This keeps other holders of the shared list
                        // unchanged.
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        // The first pass adds this entity to each listed entity's slotK. The
                        // second pass adds every listed entity to this entity's slotK, so each
                        // link is made in both directions.
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                // otherEntity is put back after each pass, so the next pass and the next offset
                // test start from the caller's value.
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value)) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 102240L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value)) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 102240L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int fp_i = 0; fp_i < saved_copyList2.capacity(); fp_i++) {
                    if (saved_copyList2.isSet(fp_i)) {
                        GameState.otherEntity = saved_copyList2.get(fp_i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    // Stores the distance to (targetX, targetY) in slotU; while it is below 103680, derives the heading (slotT)
    // and the step (slotS, slotR) toward the target, moves the sprite, and keeps it within 432000 of the origin.
    public static final void steerTowards(int i, long targetX, long targetY) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = i; // current entity
        // The distance is measured from the anchor point, with both coordinates shifted by
        // counters[37]. It is not measured from the sprite position used for the move below. The
        // result is cast to int before it is stored.
        ValuePools.recycler.release((TimeValue) GameState.slotU.put(GameState.currentEntity, ValuePools.current().obtain((int) Arith.distance(targetX - ((long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37]), targetY - ((long) TimeMath.anchorY(state, GameState.currentEntity) + GameState.counters[37])))));
        // At 103680 or more, only slotU changes. slotM, slotT, slotS, slotR and the position stay
        // as they were.
        if (((TimeValue) GameState.slotU.get(GameState.currentEntity)).value < 103680L) {
            int saved_current2 = GameState.currentEntity;
            // slotM is read before it is zeroed, so handleSlotClick(11) fires only when the mode
            // was nonzero. The handler runs after the reset, so it already sees 0.
            int saved_prevMode = ((TimeValue) GameState.slotM.get(GameState.currentEntity)).value;
            ValuePools.recycler.release((TimeValue) GameState.slotM.put(GameState.currentEntity, ValuePools.current().obtain(0)));
            if (saved_prevMode != 0) {
                GameScreen.instance.handleSlotClick(11, saved_current2);
            }
            // The heading below divides by the X difference. When that difference is under 14400,
            // the fixed 259200 is used instead, which also avoids a long division by zero when the
            // difference is 0.
            if (Math.abs(targetX - ((long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37])) < 14400L) {
                ValuePools.recycler.release((TimeValue) GameState.slotT.put(GameState.currentEntity, ValuePools.current().obtain(259200)));
            } else {
                // The slope is scaled by 2880 before atan. For example, a Y difference of 5760
                // over an X difference of 28800 gives atan(576).
                ValuePools.recycler.release((TimeValue) GameState.slotT.put(GameState.currentEntity, ValuePools.current().obtain((int) Arith.rescale(Arith.atan(2880L*(targetY - ((long) TimeMath.anchorY(state, GameState.currentEntity) + GameState.counters[37])) / (targetX - ((long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37]))) * 2880L))));
            }
            // The step grows as the target gets closer. 37440*(103680 - slotU)/2880 is evaluated
            // left to right with truncation, then multiplied by the rescaled cosine term and
            // divided by 2880. With slotU = 74880 the first part is 37440*28800/2880 = 374400;
            // with slotU = 0 it is 1347840.
            ValuePools.recycler.release((TimeValue) GameState.slotS.put(GameState.currentEntity, ValuePools.current().obtain((int) (37440L*(103680L-((TimeValue) GameState.slotU.get(GameState.currentEntity)).value)/2880L*Arith.rescale(Arith.cos(Angle.normalize((long) ((TimeValue) GameState.slotT.get(GameState.currentEntity)).value))*2880L)/2880L))));
            ValuePools.recycler.release((TimeValue) GameState.slotR.put(GameState.currentEntity, ValuePools.current().obtain((int) (37440L*(103680L-((TimeValue) GameState.slotU.get(GameState.currentEntity)).value)/2880L*Arith.rescale(Arith.sin((long) Angle.normalize((long) ((TimeValue) GameState.slotT.get(GameState.currentEntity)).value))*2880L)/2880L))));
            // Only the magnitude of the trigonometric result is kept. The sign depends on which
            // side of the anchor the target is on: positive when targetX is below the anchor X,
            // negative otherwise. The step therefore points away from the target on each axis, and
            // slotR follows the same rule with Y.
            if ((targetX < (long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37])) {
                ValuePools.recycler.release((TimeValue) GameState.slotS.put(GameState.currentEntity, ValuePools.current().obtain((int) Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.currentEntity)).value))));
            } else {
                // 0 - 2880*|slotS|/2880 equals -|slotS|.
                ValuePools.recycler.release((TimeValue) GameState.slotS.put(GameState.currentEntity, ValuePools.current().obtain((int) (0L - 2880L*Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.currentEntity)).value)/2880L))));
            }
            if ((targetY < (long) TimeMath.anchorY(state, GameState.currentEntity) + GameState.counters[37])) {
                ValuePools.recycler.release((TimeValue) GameState.slotR.put(GameState.currentEntity, ValuePools.current().obtain((int) Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.currentEntity)).value))));
            } else {
                ValuePools.recycler.release((TimeValue) GameState.slotR.put(GameState.currentEntity, ValuePools.current().obtain((int) (0L - 2880L*Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.currentEntity)).value)/2880L))));
            }
            // GameState.screen is not among the saved globals, so after return it still refers to
            // this entity's sprite.
            GameState.screen = state.getSprite(GameState.currentEntity);
            Sprite sprite = GameState.screen;
            int newX = TimeMath.posX(state, GameState.currentEntity) + ((TimeValue) GameState.slotS.get(GameState.currentEntity)).value;
            int posY = TimeMath.posY(state, GameState.currentEntity);
            SpriteOps.setPosition(sprite, newX, ((TimeValue) GameState.slotR.get(GameState.currentEntity)).value + posY);
            // If the new position lies more than 432000 from (0, 0), moveRadial receives the
            // negative of the excess. For example, a distance of 440000 passes -8000.
            if (Arith.distance(TimeMath.posX(state, GameState.currentEntity) - (0L), TimeMath.posY(state, GameState.currentEntity) - (0L)) > 432000L) {
                GameState.screen = state.getSprite(GameState.currentEntity);
                SpriteOps.moveRadial(GameState.screen, (int) (0L - (Arith.distance(TimeMath.posX(state, GameState.currentEntity) - (0L), TimeMath.posY(state, GameState.currentEntity) - (0L)) - 432000L)));
            }
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

}
