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
 * Slot-based update/animation methods for scene state.
 */
public final class EventScheduler {
    private SpriteEngine state;

    // ---- Group 45: linked entity lists ----

    /**
     * Resets the linked-entity list of every entity in group 45 so that it
     * holds the given entity, then merges the entity's link value into them.
     */
    public static final void refreshLayers(int slot) {
        // Like every method here, this one saves selfId, otherId and activeMenu, points selfId at
        // the given slot for the body and restores all three at the end. The nested calls between
        // these methods therefore leave their callers' values intact.
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = slot;
        IntList2 clearGroup = se.groups[45];
        { se.activeCounts[45]++;
        for (int i = 0; i < clearGroup.count; i++) {
            // A member of -1 marks an empty place in the group and is skipped.
            if (clearGroup.members[i] != -1) {
                GameState.otherId = clearGroup.members[i];
                IntList links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                // copy a shared list before changing it
                if (links.refCount > 0) {
                    GameState.linkedEntities.put(GameState.otherId, links.clone());
                    links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                }
                links.clear();
            }
        }
        se.activeCounts[45]--;
        if (se.activeCounts[45] < 0) se.activeCounts[45] = 0; }

        // Every list is cleared in the pass above before any is refilled, so each member's list
        // ends up holding only this slot.
        IntList2 addGroup = se.groups[45];
        { se.activeCounts[45]++;
        for (int i = 0; i < addGroup.count; i++) {
            if (addGroup.members[i] != -1) {
                GameState.otherId = addGroup.members[i];
                IntList links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                // This is the same copy step as in the first pass.
                if (links.refCount > 0) {
                    GameState.linkedEntities.put(GameState.otherId, links.clone());
                    links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                }
                links.add(GameState.selfId);
            }
        }
        se.activeCounts[45]--;
        if (se.activeCounts[45] < 0) se.activeCounts[45] = 0; }

        // On every member the link value is read from the slot, not from the member.
        IntList2 mergeGroup = se.groups[45];
        { se.activeCounts[45]++;
        for (int i = 0; i < mergeGroup.count; i++) {
            if (mergeGroup.members[i] != -1) {
                GameState.otherId = mergeGroup.members[i];
                mergeNeighbours(GameState.otherId,
                        (int) ((TimeValue) GameState.linkValue.get(
                                GameState.selfId)).value);
            }
        }
        se.activeCounts[45]--;
        if (se.activeCounts[45] < 0) se.activeCounts[45] = 0; }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Group 84: tile value ----

    /**
     * Sets the tile value of every entity in group 84.
     */
    public static final void applyTileIndex(int context, long tileIndex) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        IntList2 group = se.groups[84];
        { se.activeCounts[84]++;
        for (int i = 0; i < group.count; i++) {
            if (group.members[i] != -1) {
                GameState.otherId = group.members[i];
                // put returns the entity's previous value, which goes back to the pool. The
                // tileIndex is cut to int.
                Labels.pool.release((TimeValue) GameState.tileValue.put(
                        GameState.otherId, Labels.obtain().set((int) tileIndex)));
            }
        }
        se.activeCounts[84]--;
        if (se.activeCounts[84] < 0) se.activeCounts[84] = 0; }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Day value ----

    /**
     * Picks a random day value for the entity, retrying while the picked
     * value is not allowed by its counter.
     */
    public static final void updateDayFlags(int context) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        if (GameState.persistedValues[57] == 0L) {
            if (GameState.counters[26] == 0 && GameState.counters[27] == 0) {
                // Only the values 0 and 2880 and anything from 5760 up lead to a pick; any other
                // persisted value leaves dayValue as it was for the checks below.
                if (GameState.persistedValues[0] == 0L) {
                    Labels.pool.release((TimeValue) GameState.dayValue.put(
                            GameState.selfId, Labels.obtain().set(
                                    (int) ((long) TimeMath.randomInRange(0, 2880L, 11520L)
                                            + TimeMath.randomValue(0)))));
                }
                if (GameState.persistedValues[0] == 2880L) {
                    Labels.pool.release((TimeValue) GameState.dayValue.put(
                            GameState.selfId, Labels.obtain().set(
                                    (int) ((long) TimeMath.randomInRange(0, 2880L, 11520L)
                                            + TimeMath.randomValue(0)))));
                }
                if (GameState.persistedValues[0] >= 5760L) {
                    Labels.pool.release((TimeValue) GameState.dayValue.put(
                            GameState.selfId, Labels.obtain().set(
                                    (int) ((long) TimeMath.randomInRange(0, 2880L, 17280L)
                                            + TimeMath.randomValue(0)))));
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 11520L && GameState.counters[21] == 0) {
                    // The retry overwrites dayValue and restores selfId to this same entity, so
                    // the checks below test the newly picked value, not the rejected one.
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 14400L && GameState.counters[24] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 17280L && GameState.counters[25] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 2880L && GameState.counters[22] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 8640L && GameState.counters[23] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 5760L && GameState.counters[20] == 0) {
                    updateDayFlags(GameState.selfId);
                }
            }
        } else {
            // When persisted value 57 is set, no day value is picked and coins are collected
            // instead.
            collectCoins(GameState.selfId);
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Stage value, group 88 ----

    /**
     * Changes the entity's stage value, moving the matching counter back
     * and telling the entities of group 88 about the old and new value.
     */
    public static final void setTileValue(int context, long newVal) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        // An equal value does nothing: no counter changes and no group 88 call.
        if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value != newVal) {
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 8640L) {
                // Each old stage value moves its own counter back by 2880 before group 88 is told
                // which value was left.
                GameState.counters[15] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                8640L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 2880L) {
                GameState.counters[12] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                2880L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 11520L) {
                GameState.counters[13] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                11520L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 5760L) {
                GameState.counters[11] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                5760L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 14400L) {
                GameState.counters[14] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                14400L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 17280L) {
                GameState.counters[16] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                17280L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            IntList2 group = se.groups[88];
            { se.activeCounts[88]++;
            for (int i = 0; i < group.count; i++) {
                if (group.members[i] != -1) {
                    GameState.otherId = group.members[i];
                    // The new stage value is stored only below, so this passes the value held
                    // before the change.
                    advanceGridPosition(GameState.otherId,
                            (int) ((TimeValue) GameState.stageValue.get(
                                    GameState.selfId)).value);
                }
            } se.activeCounts[88]--;
            if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            int changedId = GameState.selfId;
            int oldAh = ((TimeValue) GameState.stageValue.get(GameState.selfId)).value;
            int newAh = (int) newVal;
            Labels.pool.release((TimeValue) GameState.stageValue.put(
                    GameState.selfId,
                    Labels.obtain().set(newAh)));
            // The outer test compared the long newVal; this one compares its int form, so the slot
            // click fires only when the stored int really changes.
            if (oldAh != newAh) {
                GameScreen.instance.handleSlotClick(13, changedId);
            }
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Movement towards a target point ----

    /**
     * Starts moving the entity and its attached entities towards the
     * given point and updates heading and queued targets.
     */
    public static final void updateEntityPositions(int context, long targetX, long targetY) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        // 4 * 3600 / 2880 is exactly 5, so the timer is five times the elapsed time; for example,
        // 576 gives 2880.
        Labels.pool.release((TimeValue) GameState.timerValue.put(
                GameState.selfId,
                Labels.obtain().set((int) (TimeMath.elapsedTime(
                        GameScreen.instance) * 4L * 3600L / 2880L))));

        IntList queue = (IntList) GameState.targetQueue.get(GameState.selfId);
        // A shared queue is copied before clearing, so other holders keep their entries.
        if (queue.refCount > 0) {
            GameState.targetQueue.put(GameState.selfId, queue.clone());
            queue = (IntList) GameState.targetQueue.get(GameState.selfId);
        }
        queue.clear();

        // The span is measured from the entity's position shifted by 51120 on x and 47520 on y.
        // The velocities and the group 39 notifications use the same anchor.
        Labels.pool.release((TimeValue) GameState.span.put(
                GameState.selfId,
                Labels.obtain().set((int) Arith.distance(
                        targetX - (TimeMath.positionX(
                                se, GameState.selfId
                                ) + 51120L),
                        targetY - (TimeMath.positionY(
                                se, GameState.selfId
                                ) + 47520L)))));

        // Velocity is the offset scaled by 2880 over the span, so an offset equal to the span
        // gives 2880 and half of it gives 1440. A span of 0 makes this long division throw
        // ArithmeticException.
        Labels.pool.release((TimeValue) GameState.velocityX.put(
                GameState.selfId,
                Labels.obtain().set((int) (2880L * (targetX
                        - TimeMath.positionX(se, GameState.selfId) - 51120L
                        ) / ((TimeValue) GameState.span.get(
                                GameState.selfId)).value))));

        Labels.pool.release((TimeValue) GameState.velocityY.put(
                GameState.selfId,
                Labels.obtain().set((int) (2880L * (targetY
                        - TimeMath.positionY(se, GameState.selfId) - 47520L
                        ) / ((TimeValue) GameState.span.get(
                                GameState.selfId)).value))));

        GameState.screen = se.getSprite(GameState.selfId);
        // The factor 960 * 3000 / 2880 is exactly 1000, so a velocity of 2880 is passed as
        // 2880000. The int cast wraps once the product leaves int range.
        EventQueue.setVelocity(GameState.screen,
                (int) (((TimeValue) GameState.velocityX.get(GameState.selfId)).value
                        * 960L * 3000L / 2880L) + 0,
                (int) (((TimeValue) GameState.velocityY.get(GameState.selfId)).value
                        * 960L * 3000L / 2880L) + 0);

        // attached entities move with the same velocity
        {
            // otherId is moved through the attached entities and restored afterwards, so the
            // caller's otherId survives the loop.
            int outerOther = GameState.otherId;
            IntList entries = (IntList) GameState.attachedEntities.get(GameState.selfId);
            entries.beginIteration();
            for (int j = 0; j < entries.capacity(); j++) {
                if (!entries.isUsed(j)) continue;
                GameState.otherId = entries.get(j);
                GameState.screen = se.getSprite(GameState.otherId);
                // Each attached entity takes this entity's velocity, read through selfId, not a
                // velocity of its own.
                EventQueue.setVelocity(GameState.screen,
                        (int) (((TimeValue) GameState.velocityX.get(GameState.selfId)).value
                                * 960L * 3000L / 2880L) + 0,
                        (int) (((TimeValue) GameState.velocityY.get(GameState.selfId)).value
                                * 960L * 3000L / 2880L) + 0);
            }
            entries.endIteration();
            GameState.otherId = outerOther;
        }

        IntList2 movers = se.groups[39];
        { se.activeCounts[39]++;
        for (int j = 0; j < movers.count; j++) {
            if (movers.members[j] != -1) {
                GameState.otherId = movers.members[j];
                notifyMove(GameState.otherId,
                        (int) (TimeMath.positionX(se, GameState.selfId) + 51120L),
                        (int) (TimeMath.positionY(se, GameState.selfId) + 47520L),
                        (int) targetX,
                        (int) targetY);
            }
        }
        se.activeCounts[39]--;
        if (se.activeCounts[39] < 0) se.activeCounts[39] = 0; }

        // The queue was cleared above, so this branch runs only when calls made since then, such
        // as the group 39 notifications, put entries back into it. Multiplying the size by 2880
        // does not change the sign test.
        if (((IntList) GameState.targetQueue.get(GameState.selfId)).size() * 2880 > 0L) {
            // This guard also keeps the divisor in computeLinearFit away from zero: that call's bx
            // minus ax works out to targetX minus positionX minus 51120, which is more than 144000
            // from zero here.
            if (Math.abs(targetX
                    - TimeMath.positionX(se, GameState.selfId)
                    - 51120L) > 144000L) {
                Labels.pool.release((TimeValue) GameState.offsetX.put(
                        GameState.selfId,
                        Labels.obtain().set((int) (0L
                                - ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                        ? 0
                                        : TimeMath.positionX(
                                                se,
                                                ((IntList) GameState.targetQueue.get(
                                                        GameState.selfId)).first()))
                                        + 47520L)))));
                Labels.pool.release((TimeValue) GameState.offsetY.put(
                        GameState.selfId,
                        Labels.obtain().set((int) (0L
                                - ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                        ? 0
                                        : TimeMath.positionY(
                                                se,
                                                ((IntList) GameState.targetQueue.get(
                                                        GameState.selfId)).first()))
                                        + 47520L)))));
                computeLinearFit(GameState.selfId,
                        (int) (TimeMath.positionX(
                                se, GameState.selfId)
                                + 51120L
                                + ((TimeValue) GameState.offsetX.get(
                                        GameState.selfId)).value),
                        (int) (TimeMath.positionY(
                                se, GameState.selfId)
                                + 47520L
                                + ((TimeValue) GameState.offsetY.get(
                                        GameState.selfId)).value),
                        (int) (((TimeValue) GameState.offsetX.get(
                                GameState.selfId)).value
                                + targetX),
                        (int) (((TimeValue) GameState.offsetY.get(
                                GameState.selfId)).value
                                + targetY));
                // A first queue entry of -1 counts as position 0.
                updateWindows(GameState.selfId,
                        (int) ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                ? 0 : TimeMath.positionX(
                                        se,
                                        ((IntList) GameState.targetQueue.get(
                                                GameState.selfId)).first()))
                                + 51120L
                                + ((TimeValue) GameState.offsetX.get(
                                        GameState.selfId)).value),
                        (int) ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                ? 0 : TimeMath.positionY(
                                        se,
                                        ((IntList) GameState.targetQueue.get(
                                                GameState.selfId)).first()))
                                + 51120L
                                + ((TimeValue) GameState.offsetY.get(
                                        GameState.selfId)).value));
                if (((TimeValue) GameState.bounceState.get(
                        GameState.selfId)).value < 0L) {
                    layoutTargets(GameState.selfId,
                            (int) targetX, (int) targetY);
                }
            } else {
                layoutTargets(GameState.selfId,
                        (int) targetX, (int) targetY);
            }
            GameState.screen = se.getSprite(GameState.selfId);
            // The integer divisions cut the heading down to a multiple of 1000 before conversion:
            // 12345 becomes 12000 and -12345 becomes -12000.
            EventQueue.applyAngle(2,
                    GameState.selfId, GameState.screen.handle,
                    Angle.fromFixed(
                            2880000L * (2880L * ((TimeValue) GameState.heading.get(
                                    GameState.selfId)).value / 2880000L) / 2880L), true);
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Position and zoom, group 10 ----

    /**
     * Places the entity and its child entities at the given point and
     * adds it to or removes it from the watchers of group 10 by zoom.
     */
    public static final void updateRegionBounds(int context, long ax, long ay, long zoomLevel) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        Labels.pool.release((TimeValue) GameState.zoomValue.put(
                GameState.selfId, Labels.obtain().set((int) zoomLevel)));

        GameState.screen = se.getSprite(GameState.selfId);
        EventQueue.setPosition(GameState.screen,
                (int) ax, (int) ay);

        { int outerOther = GameState.otherId;
        IntList children = (IntList) GameState.childEntities.get(
                GameState.selfId);
        children.beginIteration();
        for (int j = 0; j < children.capacity(); j++) {
            if (!children.isUsed(j)) continue;
            GameState.otherId = children.get(j);
            GameState.screen = se.getSprite(GameState.otherId);
            // Children are placed at the entity's position as read back after the setPosition call
            // above, so that call must stay first.
            EventQueue.setPosition(GameState.screen,
                    TimeMath.positionX(se, GameState.selfId),
                    TimeMath.positionY(se, GameState.selfId));
        }
        children.endIteration();
        GameState.otherId = outerOther; }

        { int outerOther = GameState.otherId;
        IntList spanned = (IntList) GameState.span.get(
                GameState.selfId);
        spanned.beginIteration();
        for (int j = 0; j < spanned.capacity(); j++) {
            if (!spanned.isUsed(j)) continue;
            GameState.otherId = spanned.get(j);
            GameState.screen = se.getSprite(GameState.otherId);
            EventQueue.setPosition(GameState.screen,
                    TimeMath.positionX(se, GameState.selfId),
                    TimeMath.positionY(se, GameState.selfId));
        }
        spanned.endIteration();
        GameState.otherId = outerOther; }

        layoutTimeSlots(GameState.selfId,
                TimeMath.positionX(se, GameState.selfId),
                TimeMath.positionY(se, GameState.selfId));

        // Only a zoom of exactly 2880 adds this entity to the watchers of each group 10 member;
        // every other zoom removes it.
        if (zoomLevel == 2880L) {
            IntList2 group = se.groups[10];
            { se.activeCounts[10]++;
            for (int j = 0; j < group.count; j++) {
                if (group.members[j] != -1) {
                    GameState.otherId = group.members[j];
                    IntList watchers = (IntList) GameState.watchers.get(
                            GameState.otherId);
                    // The list is shared, so it is replaced in the map by a copy before adding,
                    // and the other holders keep their contents.
                    if (watchers.refCount > 0) {
                        GameState.watchers.put(GameState.otherId, watchers.clone());
                        watchers = (IntList) GameState.watchers.get(GameState.otherId);
                    }
                    watchers.add(GameState.selfId);
                }
            } se.activeCounts[10]--;
            if (se.activeCounts[10] < 0) se.activeCounts[10] = 0; }
        } else {
            IntList2 group = se.groups[10];
            { se.activeCounts[10]++;
            for (int j = 0; j < group.count; j++) {
                if (group.members[j] != -1) {
                    GameState.otherId = group.members[j];
                    IntList watchers = (IntList) GameState.watchers.get(
                            GameState.otherId);
                    // The same copy step happens before removing.
                    if (watchers.refCount > 0) {
                        GameState.watchers.put(GameState.otherId, watchers.clone());
                        watchers = (IntList) GameState.watchers.get(GameState.otherId);
                    }
                    watchers.remove(GameState.selfId);
                }
            } se.activeCounts[10]--;
            if (se.activeCounts[10] < 0) se.activeCounts[10] = 0; }
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Linear fit: slope and intercept ----

    /**
     * Computes slope and intercept of the line through two points.
     */
    public static final void computeLinearFit(int context, long ax, long ay, long bx, long by) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        Labels.pool.release((TimeValue) GameState.slope.put(
                GameState.selfId,
                Labels.obtain().set((int) (2880L * (by - ay) / (bx - ax)))));
        // With the example above, the intercept is 5 - 5760 * 10 / 2880 = -15.
        Labels.pool.release((TimeValue) GameState.intercept.put(
                GameState.selfId,
                Labels.obtain().set((int) (ay - ((TimeValue) GameState.slope.get(
                        GameState.selfId)).value * ax / 2880L))));

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Row of spawned entities ----

    /**
     * Spawns a row of entities, each placed one step further along x
     * from the base point.
     */
    public static final void fillRowGrid(int context, long baseX, long baseY, long count, long zoom, long tileKind) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        Labels.pool.release((TimeValue) GameState.rowIndex.put(
                GameState.selfId, Labels.obtain().set(2880)));

        // rowIndex starts at 2880 and grows by 2880, so count is read in the same steps: 8640
        // spawns three entities, and anything below 2880 spawns none.
        while (((TimeValue) GameState.rowIndex.get(
                GameState.selfId)).value <= count) {
            ActionDispatcher dispatcher =
                    ActionDispatcher.instance;
            // The sprite is created at the scene origin and moved to its row position by
            // updateRegionBounds below.
            int sprite = ActionDispatcher.dispatch(
                    45,
                    TimeMath.originX(se),
                    TimeMath.originY(se),
                    Integer.MAX_VALUE, false, 18, true);
            int oldSelf = GameState.selfId;
            int oldCreator = GameState.creatorId;

            // selfId is switched to the new sprite so the calls below act on it. Both ids are put
            // back before rowIndex is advanced, because the advance reads rowIndex through selfId.
            GameState.creatorId = GameState.selfId;
            GameState.selfId = sprite;

            ActionDispatcher.processEvent(sprite);

            // rowIndex is kept on the creator, so it is read through creatorId while selfId is the
            // new sprite. The first entity lands at baseX, the second at baseX + 102240 and the
            // third at baseX + 204480.
            updateRegionBounds(GameState.selfId,
                    (int) (102240L * (
                            ((TimeValue) GameState.rowIndex.get(
                                    GameState.creatorId)).value
                                    - 2880L) / 2880L + baseX),
                    (int) baseY,
                    (int) zoom);
            // A tileKind of 0 leaves the spawned entity's stage value unchanged.
            if (tileKind != 0L) {
                setTileValue(GameState.selfId, (int) tileKind);
            }

            GameState.selfId = oldSelf;
            GameState.creatorId = oldCreator;
            Labels.pool.release((TimeValue) GameState.rowIndex.put(
                    GameState.selfId,
                    Labels.obtain().set(
                            ((TimeValue) GameState.rowIndex.get(
                                    GameState.selfId)).value
                                    + 2880)));
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

}
