/*
 * Runs per-entity game rules once per tick: update walks entity groups taken from
 * SpriteEngine.groups, tests one condition per rule for each live entity, and calls that rule's
 * handler with a phase. Each rule keeps a FreeIndexList from entity id to the elapsed value when
 * it last fired, so a handler runs once when its condition starts, again after each gap of over
 * 100 while it holds, and once when it stops. Handlers take no entity argument: they read the
 * current entity from GameState.counterAa, which update sets (with counterY) just before each
 * call. They change GameState counters, mode values and slot maps that other rules test, so one
 * rule can start or end another on the same or a later tick. Handlers that spawn an entity point
 * counterAa at the new one while they work on it and put the old counterAa and counterZ back
 * before returning.
 */
package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Rates;
import app.state.TimeMath;
import app.state.Tickable;
import app.state.values.LongValue;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Implements Tickable, so update receives each frame's delta. The trigger maps are static and
 * shared by every instance, while elapsed belongs to one instance; a second instance would compare
 * its own elapsed against times stored by the first.
 */
final public class ScheduledEvents implements Tickable {
    // One map per rule: entity id -> time at which the rule last fired for that entity
    public static FreeIndexList timerExpiredTriggers = new FreeIndexList();
    public static FreeIndexList levelDoneTriggers = new FreeIndexList();
    public static FreeIndexList countdownTriggers = new FreeIndexList();
    public static FreeIndexList dayFlagTriggers = new FreeIndexList();
    public static FreeIndexList aboveTopTriggers = new FreeIndexList();
    public static FreeIndexList enteredTriggers = new FreeIndexList();
    public static FreeIndexList frameFlagTriggers = new FreeIndexList();
    public static FreeIndexList group50EmptyTriggers = new FreeIndexList();
    public static FreeIndexList levelFailedTriggers = new FreeIndexList();
    public static FreeIndexList group45EmptyTriggers = new FreeIndexList();
    public static FreeIndexList group35EmptyTriggers = new FreeIndexList();
    public static FreeIndexList loveLaneTriggers = new FreeIndexList();
    public static FreeIndexList heartRoadTriggers = new FreeIndexList();
    public static FreeIndexList failConditionTriggers = new FreeIndexList();
    public static FreeIndexList entityTimeoutTriggers = new FreeIndexList();
    public static FreeIndexList mutedTriggers = new FreeIndexList();
    public static FreeIndexList unmutedTriggers = new FreeIndexList();
    public static FreeIndexList boardFirstStageTriggers = new FreeIndexList();
    public static FreeIndexList boardSecondStageTriggers = new FreeIndexList();
    public static FreeIndexList boardThirdStageTriggers = new FreeIndexList();
    public static FreeIndexList activatedTriggers = new FreeIndexList();
    // SpriteEngine.removeSprite names the same maps after the triggers they clear.
    public static FreeIndexList cityTrigger = timerExpiredTriggers, farmTrigger = levelDoneTriggers, tollTrigger = countdownTriggers;
    public static FreeIndexList gateTrigger = dayFlagTriggers, ferryTrigger = aboveTopTriggers, mailTrigger = enteredTriggers;
    public static FreeIndexList shopTrigger = frameFlagTriggers, bonusTrigger = group50EmptyTriggers, failureTrigger = levelFailedTriggers;
    public static FreeIndexList purchaseTrigger = group45EmptyTriggers, rewardTrigger = group35EmptyTriggers, loveLaneTrigger = loveLaneTriggers;
    public static FreeIndexList heartRoadTrigger = heartRoadTriggers, tutorialTrigger = failConditionTriggers, idleTrigger = entityTimeoutTriggers;
    public static FreeIndexList scoreResetTrigger = mutedTriggers, maxScoreTrigger = unmutedTriggers, hintTrigger = boardFirstStageTriggers;
    public static FreeIndexList hintTwoTrigger = boardSecondStageTriggers, hintThreeTrigger = boardThirdStageTriggers, selectionTrigger = activatedTriggers;
    /**
     * Running sum of every delta passed to update. The trigger maps store snapshots of it, and the
     * gap of over 100 that allows phase 1 is measured against it, not against the screen clock.
     */
    private long elapsed = 0;
    /**
     * Used by handlers to fetch sprites, read the centre point and entity sizes, and refresh
     * entities.
     */
    private SpriteEngine engine;
    private GameScreen gameScreen;

    /**
     * Stores the two references and nothing else; the fired state lives in the static maps, not in
     * the instance.
     */
    public ScheduledEvents(GameScreen screen, SpriteEngine engine) {
        this.engine = engine;
        this.gameScreen = screen;
    }

    // Rule handlers take a phase: 0 = condition became true, 1 = still true after more than 100 ms, 2 = condition ended.

    private void onTimerExpired(int phase) {
        // Phases 1 and 2 do nothing. Phase 0 writes 0 into slotG2 for the entity, which makes the
        // rule's slotG2 == 2880 test false, so on the next tick update removes the map entry and
        // calls phase 2 instead of phase 1. The TimeValue displaced by put goes back to its pool
        // before advanceTimers runs.
        switch(phase) {
            case 0:
                Labels.timeValuePool.release((TimeValue) GameState.slotG2.put(GameState.counterAa, Labels.timeValues().obtain(0)));
                EventScheduler.advanceTimers(GameState.counterAa);
                return;
        }
    }

    /**
     * Fires while counters[27] is 2880 for entities of group 9; onGroup45Empty sets that counter
     * and onGroup35Empty clears it. Because the test reads a global counter, every live group 9
     * entity gets its own phase 0 on the same tick, so with three such entities groups 14 and 15
     * are refreshed three times.
     */
    private void onLevelDone(int phase) {
        switch(phase) {
            case 0:
                IntList2 group = SpriteEngine.groups[14];
                // activeCounts[14] is held one higher while the group is walked and lowered
                // afterwards; the clamp keeps it from ending below zero whatever happened to it
                // during the loop.
                ++SpriteEngine.activeCounts[14];

                int index;
                // length is the slot capacity and -1 entries are skipped as empty. counterY is set
                // to each id before refreshEntity and is left holding the last one visited.
                for(index = 0; index < group.length; ++index) {
                    if (group.ids[index] != -1) {
                        GameState.counterY = group.ids[index];
                        EventQueue.refreshEntity(this.engine, GameState.counterY, true);
                    }
                }

                --SpriteEngine.activeCounts[14];
                if (SpriteEngine.activeCounts[14] < 0) {
                    SpriteEngine.activeCounts[14] = 0;
                }

                group = SpriteEngine.groups[15];
                ++SpriteEngine.activeCounts[15];

                for(index = 0; index < group.length; ++index) {
                    if (group.ids[index] != -1) {
                        GameState.counterY = group.ids[index];
                        EventQueue.refreshEntity(this.engine, GameState.counterY, true);
                    }
                }

                --SpriteEngine.activeCounts[15];
                if (SpriteEngine.activeCounts[15] < 0) {
                    SpriteEngine.activeCounts[15] = 0;
                }

                // counterAa still holds the group 9 entity set by update, since the two loops
                // above change only counterY.
                EventScheduler.refreshAllSlots(GameState.counterAa);
                EventScheduler.updateIconState(GameState.counterAa);
        }

    }

    /**
     * Fires for group 12 entities whose slotK value is above 0 while counters[36] is 0. Setting
     * counters[38] does not touch either of those values, so the condition stays true and update
     * keeps calling phase 1, which does nothing, until slotK or counters[36] change.
     */
    private void onCountdown(int phase) {
        switch(phase) {
            case 0:
                GameState.counters[38] = 2880;
                EventScheduler.updateDay(GameState.counterAa);
        }

    }

    /**
     * Fires for group 12 entities whose slotJ is 2880 while counters[41] is 0. Phase 0 writes 0
     * back into slotJ, ending its own condition, so updateDay runs once each time slotJ rises to
     * 2880 again.
     */
    private void onDayFlag(int phase) {
        switch(phase) {
            case 0:
                Labels.timeValuePool.release((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.timeValues().obtain(0)));
                EventScheduler.updateDay(GameState.counterAa);
        }

    }

    /**
     * Fires when a group 15 entity's y is below -47520 (-16.5 × 2880). Nothing here moves the
     * entity, so the rule stays recorded as fired until its y rises to -47520 or above.
     */
    private void onAboveTop(int phase) {
        switch(phase) {
            case 0:
                TimeValue flag = (TimeValue) GameState.slotK2.get(GameState.counterAa);
                // With any other slotK2 value phase 0 does nothing, yet the rule still counts as
                // fired, so it is not retried until the entity comes back up and crosses the line
                // again.
                if (flag.value == 2880L) {
                    IntList2 group = SpriteEngine.groups[10];
                    ++SpriteEngine.activeCounts[10];

                    int index;
                    for(index = 0; index < group.length; ++index) {
                        if (group.ids[index] != -1) {
                            GameState.counterY = group.ids[index];
                            // Each live group 10 member gets its timetable rebuilt; only counterY
                            // changes here.
                            EventScheduler.rebuildTimetable(GameState.counterY);
                        }
                    }

                    --SpriteEngine.activeCounts[10];
                    if (SpriteEngine.activeCounts[10] < 0) {
                        SpriteEngine.activeCounts[10] = 0;
                    }

                    // counterAa is untouched by the loop, so this refreshes the entity that
                    // crossed the line.
                    EventQueue.refreshEntity(this.engine, GameState.counterAa, true);
                }
                break;
        }

    }

    /**
     * Fires for a group 15 entity whose y is below 1235520 (429 × 2880) while its slotJ is 0.
     * Phase 0 writes 2880 into slotJ, so the rule turns false on the next tick and does not repeat
     * until slotJ is reset to 0. It then spawns a kind 14 entity and, with counterAa pointing at
     * that new entity, places it, may set its tile value, and hands its slotH2 value to groups 10
     * and 88.
     */
    private void onEntered(int phase) {
        switch(phase) {
            case 0:
                // GameState.screen is a shared holder for the sprite being worked on; it is
                // fetched again after the spawn, so setY and setOffset act on the entering entity
                // and setPosition on the spawned one.
                GameState.screen = this.engine.getSprite(GameState.counterAa);
                // 2880 × 434 = 1249920, which is above the 1235520 limit the rule tests.
                EventQueue.setY(GameState.screen, 2880 * 434);
                Labels.timeValuePool.release((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.timeValues().obtain(2880)));
                EventQueue.setOffset(GameState.screen, 0);
                // spawn returns the id of the new entity, created at the engine's centre point;
                // processEvent below handles it while counterAa points at it.
                int spawned = ActionDispatcher.instance.spawn(14, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 18, true);
                // Saved so they can be put back before returning; in between, counterZ holds the
                // entering entity and counterAa the spawned one, which every call below acts on.
                int savedAa = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawned;
                ActionDispatcher.processEvent(spawned);
                // The next line's x is 2880·W/5760 − 2880·w/5760 in long integer division, that is
                // W/2 − w/2 for screen width W and entity width w: with 1000 and 200 it gives 500
                // − 100 = 400, and with 1001 the first term truncates to 500. The y is fixed at
                // 1350720 (469 × 2880).
                GameState.screen = this.engine.getSprite(GameState.counterAa);
                // Centre the spawned sprite horizontally on the screen
                EventQueue.setPosition(GameState.screen, (int)(2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L - 2880L * TimeMath.entityWidth(this.engine, GameState.counterAa) / 5760L), 1350720);
                // Runs only while modeValues[55] is 2880 and modeValues[57] is 0. Clearing [55]
                // first makes this one-shot, so later entries skip the tile value of 8640 (3 ×
                // 2880).
                if (GameState.modeValues[55] == 2880 && GameState.modeValues[57] == 0) {
                    GameState.modeValues[55] = 0;
                    EventScheduler.setTileValue(GameState.counterAa, 3 * 2880);
                }

                // counterAa is still the spawned entity here, so every live group 10 member
                // receives the spawned entity's slotH2 value in its own slotJ, with each displaced
                // TimeValue released to the pool.
                IntList2 group = SpriteEngine.groups[10];
                ++SpriteEngine.activeCounts[10];

                int index;
                for(index = 0; index < group.length; ++index) {
                    if (group.ids[index] != -1) {
                        GameState.counterY = group.ids[index];
                        Labels.timeValuePool.release((TimeValue) GameState.slotJ.put(GameState.counterY, Labels.timeValues().obtain(((TimeValue) GameState.slotH2.get(GameState.counterAa)).value)));
                    }
                }

                --SpriteEngine.activeCounts[10];
                if (SpriteEngine.activeCounts[10] < 0) {
                    SpriteEngine.activeCounts[10] = 0;
                }

                group = SpriteEngine.groups[88];
                ++SpriteEngine.activeCounts[88];

                for(index = 0; index < group.length; ++index) {
                    if (group.ids[index] != -1) {
                        GameState.counterY = group.ids[index];
                        // Each live group 88 member is advanced by the spawned entity's slotH2
                        // value, which is read again for each member.
                        EventScheduler.advanceGridPosition(GameState.counterY, ((TimeValue) GameState.slotH2.get(GameState.counterAa)).value);
                    }
                }

                --SpriteEngine.activeCounts[88];
                if (SpriteEngine.activeCounts[88] < 0) {
                    SpriteEngine.activeCounts[88] = 0;
                }

                // Puts back the ids saved before the spawn, so counterAa names the entering entity
                // again and counterZ holds what it held on entry.
                GameState.counterAa = savedAa;
                GameState.counterZ = savedZ;
                return;
        }

    }

    /**
     * Fires for a group 10 entity whose slotD holds 2880. Phase 0 writes 0 there, so the condition
     * ends on the next tick and drawOverview runs once per rise of slotD to 2880.
     */
    private void onFrameFlag(int phase) {
        switch(phase) {
            case 0:
                Labels.timeValuePool.release((TimeValue) GameState.slotD.put(GameState.counterAa, Labels.timeValues().obtain(0)));
                EventScheduler.drawOverview(GameState.counterAa);
                return;
        }
    }

    // Only acts when the condition ends
    private void onGroup50Empty(int phase) {
        // The condition is that group 50 has no live members, tested for each group 10 entity, so
        // phase 2 comes when group 50 gains a member after being empty. It acts only while
        // counters[26] is 2880, the value onFailCondition sets; otherwise the map entry is just
        // removed.
        switch(phase) {
            case 2:
                if (GameState.counters[26] == 2880) {
                    GameState.screen = this.engine.getSprite(GameState.counterAa);
                    // The sprite is fetched first because applyEffect takes its handle along with
                    // effect kind 0, the entity id and an angle passed through Angle.normalize.
                    EventQueue.applyEffect(0, GameState.counterAa, GameState.screen.handle, Angle.normalize((long) TimeMath.randomBetween(0, 2880000L, 5760000L) + TimeMath.randomValue(0)), true);
                    IntList2 group = SpriteEngine.groups[14];
                    ++SpriteEngine.activeCounts[14];

                    int index;
                    for(index = 0; index < group.length; ++index) {
                        if (group.ids[index] != -1) {
                            GameState.counterY = group.ids[index];
                            EventQueue.refreshEntity(this.engine, GameState.counterY, true);
                        }
                    }

                    --SpriteEngine.activeCounts[14];
                    if (SpriteEngine.activeCounts[14] < 0) {
                        SpriteEngine.activeCounts[14] = 0;
                    }

                    group = SpriteEngine.groups[15];
                    ++SpriteEngine.activeCounts[15];

                    for(index = 0; index < group.length; ++index) {
                        if (group.ids[index] != -1) {
                            GameState.counterY = group.ids[index];
                            EventQueue.refreshEntity(this.engine, GameState.counterY, true);
                        }
                    }

                    --SpriteEngine.activeCounts[15];
                    if (SpriteEngine.activeCounts[15] < 0) {
                        SpriteEngine.activeCounts[15] = 0;
                    }
                }
                break;
        }

    }

    /**
     * Fires for group 10 entities while counters[26] is 2880, which onFailCondition sets. Phase 0
     * applies effect 9 with 200 to the entity's sprite, then branches on modeValues[57]: 2880
     * selects the level branch, any other value the classic one. Nothing here clears counters[26],
     * so each entity gets phase 0 once per rise of the counter and only phase 1, which does
     * nothing, after that.
     */
    private void onLevelFailed(int phase) {
        switch(phase) {
            case 0:
                GameState.screen = this.engine.getSprite(GameState.counterAa);
                EventQueue.applyEffect(9, GameState.counterAa, GameState.screen.handle, 200, true);
                int spawned;
                int savedAa;
                int savedZ;
                if (GameState.modeValues[57] == 2880) {
                    // The tracked path puts the text form of currentLevel[0] between the fixed
                    // prefix and the Failed suffix.
                    EventQueue.trackEvent("/custom/Level" + Arith.toText(GameState.currentLevel[0]) + "/Failed");
                    spawned = ActionDispatcher.instance.spawn(140, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 2, true);
                    savedAa = GameState.counterAa;
                    savedZ = GameState.counterZ;
                    // counterZ takes the failing entity and counterAa the new entity while
                    // processEvent and refreshCityPanel run on it; both are restored right after.
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = spawned;
                    ActionDispatcher.processEvent(spawned);
                    EventScheduler.refreshCityPanel(GameState.counterAa);
                    GameState.counterAa = savedAa;
                    GameState.counterZ = savedZ;
                } else {
                    // The classic branch names the event after modeValues[0] instead of the level.
                    EventQueue.trackEvent("/custom/Classic " + Arith.toText(GameState.modeValues[0]) + "/Failed");
                    spawned = ActionDispatcher.instance.spawn(53, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 2, true);
                    savedAa = GameState.counterAa;
                    savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = spawned;
                    ActionDispatcher.processEvent(spawned);
                    // 6 × 2880 = 17280; the completion path in onGroup45Empty passes 5 × 2880 =
                    // 14400 to the same call.
                    EventScheduler.drawHorizonLayers(GameState.counterAa, 6 * 2880);
                    GameState.counterAa = savedAa;
                    GameState.counterZ = savedZ;
                }
                break;
        }

    }

    /**
     * Fires for each group 10 entity when group 45 has no live members. It resets the day offset
     * of group 11 members, sets counters[27] to 2880 and spawns a result entity for level or
     * classic mode, in the same pattern as onLevelFailed.
     */
    private void onGroup45Empty(int phase) {
        switch(phase) {
            case 0:
                // Both checks read global counters. If either fails, phase 0 does nothing but the
                // rule still counts as fired, so it is not retried until group 45 gains a member
                // and empties again. A failure set by onFailCondition earlier in the same tick
                // already blocks this.
                if (GameState.counters[26] == 0 && GameState.counters[1] == 2880) {
                    IntList2 group = SpriteEngine.groups[11];
                    ++SpriteEngine.activeCounts[11];

                    int index;
                    for(index = 0; index < group.length; ++index) {
                        if (group.ids[index] != -1) {
                            GameState.counterY = group.ids[index];
                            EventScheduler.resetDayOffset(GameState.counterY);
                        }
                    }

                    --SpriteEngine.activeCounts[11];
                    if (SpriteEngine.activeCounts[11] < 0) {
                        SpriteEngine.activeCounts[11] = 0;
                    }

                    // counters[27] of 2880 starts the level done rule for group 9 entities; that
                    // block runs earlier in update, so it fires on the next tick.
                    GameState.counters[27] = 2880;
                    int spawned;
                    int savedAa;
                    int savedZ;
                    if (GameState.modeValues[57] == 2880) {
                        // Keeps the larger of currentLevel[0] + 2880 and the stored value, so
                        // replaying an earlier level never lowers it. A currentLevel[0] of 11520
                        // gives 14400, the value the love lane rule waits for; 25920 gives 28800,
                        // the heart road value.
                        GameState.modeValues[58] = (int) Arith.max((long)GameState.currentLevel[0] + 2880, GameState.modeValues[58]);
                        spawned = ActionDispatcher.instance.spawn(140, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 2, true);
                        savedAa = GameState.counterAa;
                        savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = spawned;
                        ActionDispatcher.processEvent(spawned);
                        // In this branch the completion is tracked after processEvent has handled
                        // the spawned entity; the classic branch tracks it before spawning.
                        EventQueue.trackEvent("/custom/Level " + Arith.toText(GameState.currentLevel[0]) + "/Completed");
                        EventScheduler.refreshCityBuildings(GameState.counterAa);
                        GameState.counterAa = savedAa;
                        GameState.counterZ = savedZ;
                    } else {
                        EventQueue.trackEvent("/custom/Classic " + Arith.toText(GameState.modeValues[0]) + "/Completed");
                        spawned = ActionDispatcher.instance.spawn(53, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 2, true);
                        savedAa = GameState.counterAa;
                        savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = spawned;
                        ActionDispatcher.processEvent(spawned);
                        EventScheduler.drawHorizonLayers(GameState.counterAa, 5 * 2880);
                        GameState.counterAa = savedAa;
                        GameState.counterZ = savedZ;
                    }
                }
        }

    }

    /**
     * Fires for each group 10 entity when group 35 has no live members. In level mode it sets
     * counters[48] to 2880 and clears counters[27], which ends onLevelDone's condition on the next
     * tick, then resets the entity's anchor timers; in classic mode it does nothing.
     */
    private void onGroup35Empty(int phase) {
        switch(phase) {
            case 0:
                if (GameState.modeValues[57] == 2880) {
                    GameState.counters[48] = 2880;
                    GameState.counters[27] = 0;
                    EventScheduler.resetAnchorTimers(GameState.counterAa);
                }
        }

    }

    /**
     * Fires for group 13 entities while modeValues[58] is exactly 14400 (5 × 2880). The body
     * spawns kind 179, plays animation 27 on it, writes 2880 into its slotM and slotL and 0 into
     * its slotK.
     */
    private void onLoveLane(int phase) {
        switch(phase) {
            case 0:
                // The flag is tested and set before any work, so while it stays set, later phase 0
                // calls from other group 13 entities or from a later rise skip the whole body.
                if (!EventQueue.hasFlag("love_lane")) {
                    EventQueue.setFlag("love_lane");
                    int spawned = ActionDispatcher.instance.spawn(179, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 25, true);
                    int savedAa = GameState.counterAa;
                    int savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = spawned;
                    ActionDispatcher.processEvent(spawned);
                    GameState.screen = this.engine.getSprite(GameState.counterAa);
                    EventQueue.playAnimation(this.engine, GameState.screen, 27);
                    // spawned is reloaded from counterAa, so the click below gets whatever id
                    // counterAa holds after processEvent and playAnimation.
                    spawned = GameState.counterAa;
                    // slotM is read before it is overwritten so that handleSlotClick(1, id) runs
                    // only when the value actually changes to 2880; if the spawned entity already
                    // held 2880, no click is sent.
                    int previous = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                    Labels.timeValuePool.release((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeValues().obtain(2880)));
                    if (previous != 2880) {
                        GameScreen.instance.handleSlotClick(1, spawned);
                    }

                    Labels.timeValuePool.release((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeValues().obtain(2880)));
                    Labels.timeValuePool.release((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeValues().obtain(0)));
                    // Restores the group 13 entity and the counterZ held on entry, undoing the
                    // switch made for the spawn.
                    GameState.counterAa = savedAa;
                    GameState.counterZ = savedZ;
                }
        }

    }

    /**
     * Same steps as onLoveLane under the heart_road flag, fired by a modeValues[58] of exactly
     * 28800 (10 × 2880): animation 28, and 5760 (2 × 2880) written into slotM and slotL, with the
     * click sent only when slotM was not already 5760.
     */
    private void onHeartRoad(int phase) {
        switch(phase) {
            case 0:
                if (!EventQueue.hasFlag("heart_road")) {
                    EventQueue.setFlag("heart_road");
                    int spawned = ActionDispatcher.instance.spawn(179, TimeMath.centerX(this.engine), TimeMath.centerY(this.engine), Integer.MAX_VALUE, false, 25, true);
                    int savedAa = GameState.counterAa;
                    int savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = spawned;
                    ActionDispatcher.processEvent(spawned);
                    GameState.screen = this.engine.getSprite(GameState.counterAa);
                    EventQueue.playAnimation(this.engine, GameState.screen, 28);
                    spawned = GameState.counterAa;
                    int previous = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                    Labels.timeValuePool.release((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeValues().obtain(2 * 2880)));
                    if (previous != 2 * 2880) {
                        GameScreen.instance.handleSlotClick(1, spawned);
                    }

                    Labels.timeValuePool.release((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeValues().obtain(2 * 2880)));
                    Labels.timeValuePool.release((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeValues().obtain(0)));
                    GameState.counterAa = savedAa;
                    GameState.counterZ = savedZ;
                }
        }

    }

    /**
     * Fires for group 45 entities whose slotC is 37440 (13 × 2880) while slotV is 0. Rules later
     * in update, such as the group 45 and group 50 checks, see counters[26] at 2880 on the same
     * tick; the level failed rule, tested earlier, sees it on the next one.
     */
    private void onFailCondition(int phase) {
        switch(phase) {
            case 0:
                GameState.counters[26] = 2880;
                EventQueue.refreshEntity(this.engine, GameState.counterAa, true);
        }

    }

    /**
     * Fires for group 47 entities once currentTime minus the entity's slotM value exceeds 5760000
     * (2000 × 2880). Nothing here moves slotM, so the rule stays fired and its phase 1 calls do
     * nothing until slotM is written again.
     */
    private void onEntityTimeout(int phase) {
        switch(phase) {
            case 0:
                EventQueue.refreshEntity(this.engine, GameState.counterAa, true);
        }

    }

    /**
     * counters[43] of 2880 mutes music and sound. The rule walks group 61, so with several live
     * members both volumes are set once per member. A counter value of neither 2880 nor 0 matches
     * neither this rule nor onUnmuted and leaves the volumes unchanged.
     */
    private void onMuted(int phase) {
        switch(phase) {
            case 0:
                Rates.setMusicVolume(0);
                Rates.setSoundVolume(0);
        }

    }

    /**
     * When counters[43] goes from 2880 to 0, the muted rule's entry is removed with a phase 2 that
     * does nothing, and this rule's phase 0 sets both volumes back to 100.
     */
    private void onUnmuted(int phase) {
        switch(phase) {
            case 0:
                Rates.setMusicVolume(100);
                Rates.setSoundVolume(100);
        }

    }

    /**
     * The three board rules watch group 86 entities' slotE for 2880, 5760 and 8640 (1, 2 and 3 ×
     * 2880), each gated by its own modeValues entry [79], [80] or [81] being 0. Since slotE holds
     * one value per entity, at most one of the three holds for an entity at a time.
     */
    private void onBoardFirstStage(int phase) {
        switch(phase) {
            case 0:
                EventScheduler.refreshBoard(GameState.counterAa);
        }

    }

    /**
     * Second stage: slotE of 5760 with modeValues[80] at 0; same refresh as the first stage.
     */
    private void onBoardSecondStage(int phase) {
        switch(phase) {
            case 0:
                EventScheduler.refreshBoard(GameState.counterAa);
        }

    }

    /**
     * Third stage: slotE of 8640 with modeValues[81] at 0; same refresh again.
     */
    private void onBoardThirdStage(int phase) {
        switch(phase) {
            case 0:
                EventScheduler.refreshBoard(GameState.counterAa);
        }

    }

    /**
     * Fires for group 179 entities whose slotY is 2880 while slotG is 0. Phase 0 notifies each id
     * held in the entity's slotE list, setting counterY to it for the call and restoring the entry
     * value afterwards.
     */
    private void onActivated(int phase) {
        switch(phase) {
            case 0:
                int savedY = GameState.counterY;
                IntList linked = (IntList) GameState.slotE.get(GameState.counterAa);
                // The list stays locked while it is walked and is unlocked after the loop;
                // has(index) skips positions that hold no id.
                linked.lock();

                int index;
                for(index = 0; index < linked.size(); ++index) {
                    if (linked.has(index)) {
                        GameState.counterY = linked.get(index);
                        EventScheduler.notifyStateChanged(GameState.counterY);
                    }
                }

                linked.unlock();
                GameState.counterY = savedY;
        }

    }

    /**
     * Tests the rules in a fixed order each tick, so a handler that changes shared state affects
     * rules later in this tick and earlier ones only on the next. In each block a true test with
     * no map entry gives phase 0; an entry older than 100 gives phase 1 with a new timestamp; a
     * false test with an entry removes it and gives phase 2. Each put or remove hands the
     * displaced LongValue back to its pool.
     */
    @Override
    public void update(long delta) {
        // elapsed grows before any test, so times stored this tick include this delta. A rule
        // first true at elapsed 40 stores 40; with deltas of 16, phase 1 fires at 152 (112 after
        // 40) and stores 152, then again at 264.
        this.elapsed += delta;
        GameState.activeMenu = SpriteEngine.groups[33];
        // The count check skips the walk for an empty group; length is the slot capacity, so the
        // loop still passes over -1 entries.
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                // Ids in SpriteEngine.slotOwners are skipped entirely, so no phase runs for them
                // and an entry they already have in a trigger map stays until they leave it.
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    // Conditions and handlers read counterAa while the trigger maps are keyed by
                    // counterY; both hold the same id at this point.
                    GameState.counterAa = GameState.counterY;
                    // slotG2 must be 2880 and currentTime minus slotF2 must reach slotE2; the test
                    // is >=, so equality fires. With slotF2 at 1000 and slotE2 at 500 it fires
                    // once currentTime is 1500 or more.
                    if (((TimeValue) GameState.slotG2.get(GameState.counterAa)).value == 2880L && (long) TimeMath.currentTime(GameScreen.instance) - ((TimeValue) GameState.slotF2.get(GameState.counterAa)).value >= ((TimeValue) GameState.slotE2.get(GameState.counterAa)).value) {
                        if (!timerExpiredTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) timerExpiredTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onTimerExpired(0);
                        } else if (this.elapsed - ((LongValue) timerExpiredTriggers.get(GameState.counterY)).value > 100L) {
                            // Refreshing the stored time keeps phase 1 to gaps of over 100 instead
                            // of every tick once the first 100 has passed.
                            Labels.longValuePool.release((LongValue) timerExpiredTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onTimerExpired(1);
                        }
                    } else if (timerExpiredTriggers.containsKey(GameState.counterY)) {
                        // The stored LongValue is removed and pooled before phase 2 runs, so the
                        // handler already sees the rule as not fired.
                        Labels.longValuePool.release((LongValue) timerExpiredTriggers.remove(GameState.counterY));
                        this.onTimerExpired(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[9];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // A global counter, not a per-entity value: every live group 9 entity turns
                    // true and false together.
                    if (GameState.counters[27] == 2880) {
                        if (!levelDoneTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) levelDoneTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onLevelDone(0);
                        } else if (this.elapsed - ((LongValue) levelDoneTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) levelDoneTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onLevelDone(1);
                        }
                    } else if (levelDoneTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) levelDoneTriggers.remove(GameState.counterY));
                        this.onLevelDone(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[12];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // slotK must be above 0, so a negative or zero value never fires; counters[36]
                    // must be 0.
                    if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value > 0L && GameState.counters[36] == 0) {
                        if (!countdownTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) countdownTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onCountdown(0);
                        } else if (this.elapsed - ((LongValue) countdownTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) countdownTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onCountdown(1);
                        }
                    } else if (countdownTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) countdownTriggers.remove(GameState.counterY));
                        this.onCountdown(2);
                    }
                }
            }
        }

        // Group 12 is walked a second time, so the countdown rule has run for every member before
        // any day flag test, and this walk sees what those handlers changed.
        GameState.activeMenu = SpriteEngine.groups[12];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    if (((TimeValue) GameState.slotJ.get(GameState.counterAa)).value == 2880L && GameState.counters[41] == 0) {
                        if (!dayFlagTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) dayFlagTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onDayFlag(0);
                        } else if (this.elapsed - ((LongValue) dayFlagTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) dayFlagTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onDayFlag(1);
                        }
                    } else if (dayFlagTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) dayFlagTriggers.remove(GameState.counterY));
                        this.onDayFlag(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[15];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // The test is strict: a y of exactly -47520 does not fire.
                    if (TimeMath.entityY(this.engine, GameState.counterAa) < -47520L) {
                        if (!aboveTopTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) aboveTopTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onAboveTop(0);
                        } else if (this.elapsed - ((LongValue) aboveTopTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) aboveTopTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onAboveTop(1);
                        }
                    } else if (aboveTopTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) aboveTopTriggers.remove(GameState.counterY));
                        this.onAboveTop(2);
                    }
                }
            }
        }

        // Group 15 is walked again after the above-top rule has run for all its members.
        GameState.activeMenu = SpriteEngine.groups[15];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // onEntered writes 2880 into slotJ, so this turns false on the next tick even
                    // if y stays below the limit.
                    if (TimeMath.entityY(this.engine, GameState.counterAa) < 1235520L && ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value == 0L) {
                        if (!enteredTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) enteredTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onEntered(0);
                        } else if (this.elapsed - ((LongValue) enteredTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) enteredTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onEntered(1);
                        }
                    } else if (enteredTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) enteredTriggers.remove(GameState.counterY));
                        this.onEntered(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[10];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // onFrameFlag clears slotD, so a true test here lasts one tick unless
                    // something writes 2880 again.
                    if (((TimeValue) GameState.slotD.get(GameState.counterAa)).value == 2880L) {
                        if (!frameFlagTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) frameFlagTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onFrameFlag(0);
                        } else if (this.elapsed - ((LongValue) frameFlagTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) frameFlagTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onFrameFlag(1);
                        }
                    } else if (frameFlagTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) frameFlagTriggers.remove(GameState.counterY));
                        this.onFrameFlag(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[10];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // counters[26] is set by onFailCondition, whose block runs later in this
                    // method, so a failure is seen here on the following tick.
                    if (GameState.counters[26] == 2880) {
                        if (!levelFailedTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) levelFailedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onLevelFailed(0);
                        } else if (this.elapsed - ((LongValue) levelFailedTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) levelFailedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onLevelFailed(1);
                        }
                    } else if (levelFailedTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) levelFailedTriggers.remove(GameState.counterY));
                        this.onLevelFailed(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[13];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Exact match: once onGroup45Empty raises modeValues[58] above 14400, this
                    // turns false and phase 2, which does nothing, runs.
                    if (GameState.modeValues[58] == 14400L) {
                        if (!loveLaneTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) loveLaneTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onLoveLane(0);
                        } else if (this.elapsed - ((LongValue) loveLaneTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) loveLaneTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onLoveLane(1);
                        }
                    } else if (loveLaneTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) loveLaneTriggers.remove(GameState.counterY));
                        this.onLoveLane(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[13];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Exact match on 28800, the heart road value; any other value ends the rule.
                    if (GameState.modeValues[58] == 28800L) {
                        if (!heartRoadTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) heartRoadTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onHeartRoad(0);
                        } else if (this.elapsed - ((LongValue) heartRoadTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) heartRoadTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onHeartRoad(1);
                        }
                    } else if (heartRoadTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) heartRoadTriggers.remove(GameState.counterY));
                        this.onHeartRoad(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[45];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // slotC must equal 37440 exactly and slotV must be 0.
                    if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 13 * 2880 && ((TimeValue) GameState.slotV.get(GameState.counterAa)).value == 0L) {
                        if (!failConditionTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) failConditionTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onFailCondition(0);
                        } else if (this.elapsed - ((LongValue) failConditionTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) failConditionTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onFailCondition(1);
                        }
                    } else if (failConditionTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) failConditionTriggers.remove(GameState.counterY));
                        this.onFailCondition(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[47];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Strictly greater than 5760000: with slotM at 100000 it fires once
                    // currentTime exceeds 5860000.
                    if ((long) TimeMath.currentTime(GameScreen.instance) - ((TimeValue) GameState.slotM.get(GameState.counterAa)).value > 5760000L) {
                        if (!entityTimeoutTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) entityTimeoutTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onEntityTimeout(0);
                        } else if (this.elapsed - ((LongValue) entityTimeoutTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) entityTimeoutTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onEntityTimeout(1);
                        }
                    } else if (entityTimeoutTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) entityTimeoutTriggers.remove(GameState.counterY));
                        this.onEntityTimeout(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[61];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Group 61 is walked once for muting and again below for unmuting; both read
                    // the same global counter.
                    if (GameState.counters[43] == 2880) {
                        if (!mutedTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) mutedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onMuted(0);
                        } else if (this.elapsed - ((LongValue) mutedTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) mutedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onMuted(1);
                        }
                    } else if (mutedTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) mutedTriggers.remove(GameState.counterY));
                        this.onMuted(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[61];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // At most one of the two volume rules holds at a time, because counters[43]
                    // cannot be 2880 and 0 at once.
                    if (GameState.counters[43] == 0) {
                        if (!unmutedTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) unmutedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onUnmuted(0);
                        } else if (this.elapsed - ((LongValue) unmutedTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) unmutedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onUnmuted(1);
                        }
                    } else if (unmutedTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) unmutedTriggers.remove(GameState.counterY));
                        this.onUnmuted(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[86];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // First board stage: slotE of 2880 while modeValues[79] is 0.
                    if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value == 2880L && GameState.modeValues[79] == 0L) {
                        if (!boardFirstStageTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) boardFirstStageTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onBoardFirstStage(0);
                        } else if (this.elapsed - ((LongValue) boardFirstStageTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) boardFirstStageTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onBoardFirstStage(1);
                        }
                    } else if (boardFirstStageTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) boardFirstStageTriggers.remove(GameState.counterY));
                        this.onBoardFirstStage(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[86];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Second board stage: slotE of 5760 while modeValues[80] is 0.
                    if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value == 2 * 2880 && GameState.modeValues[80] == 0L) {
                        if (!boardSecondStageTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) boardSecondStageTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onBoardSecondStage(0);
                        } else if (this.elapsed - ((LongValue) boardSecondStageTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) boardSecondStageTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onBoardSecondStage(1);
                        }
                    } else if (boardSecondStageTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) boardSecondStageTriggers.remove(GameState.counterY));
                        this.onBoardSecondStage(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[86];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Third board stage: slotE of 8640 while modeValues[81] is 0.
                    if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value == 3 * 2880 && GameState.modeValues[81] == 0L) {
                        if (!boardThirdStageTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) boardThirdStageTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onBoardThirdStage(0);
                        } else if (this.elapsed - ((LongValue) boardThirdStageTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) boardThirdStageTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onBoardThirdStage(1);
                        }
                    } else if (boardThirdStageTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) boardThirdStageTriggers.remove(GameState.counterY));
                        this.onBoardThirdStage(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[179];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // slotY must be 2880 and slotG 0; onActivated changes neither, so the rule
                    // holds until another part changes them.
                    if (((TimeValue) GameState.slotY.get(GameState.counterAa)).value == 2880L && ((TimeValue) GameState.slotG.get(GameState.counterAa)).value == 0L) {
                        if (!activatedTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) activatedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onActivated(0);
                        } else if (this.elapsed - ((LongValue) activatedTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) activatedTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onActivated(1);
                        }
                    } else if (activatedTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) activatedTriggers.remove(GameState.counterY));
                        this.onActivated(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[10];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // count × 2880 is 0 when group 50 has no live entries. The test is the same
                    // for every group 10 entity, so with k of them the handler runs k times on the
                    // tick group 50 changes state.
                    if (SpriteEngine.groups[50].count * 2880 == 0) {
                        if (!group50EmptyTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) group50EmptyTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onGroup50Empty(0);
                        } else if (this.elapsed - ((LongValue) group50EmptyTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) group50EmptyTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onGroup50Empty(1);
                        }
                    } else if (group50EmptyTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) group50EmptyTriggers.remove(GameState.counterY));
                        this.onGroup50Empty(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[10];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Same pattern on group 45; this block comes after the fail-condition block,
                    // so a failure set this tick already reaches onGroup45Empty's counters[26]
                    // check.
                    if (SpriteEngine.groups[45].count * 2880 == 0) {
                        if (!group45EmptyTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) group45EmptyTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onGroup45Empty(0);
                        } else if (this.elapsed - ((LongValue) group45EmptyTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) group45EmptyTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onGroup45Empty(1);
                        }
                    } else if (group45EmptyTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) group45EmptyTriggers.remove(GameState.counterY));
                        this.onGroup45Empty(2);
                    }
                }
            }
        }

        GameState.activeMenu = SpriteEngine.groups[10];
        if (GameState.activeMenu.count != 0) {
            for(int index = 0; index < GameState.activeMenu.length; ++index) {
                if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                    GameState.counterY = GameState.activeMenu.ids[index];
                    GameState.counterAa = GameState.counterY;
                    // Same pattern on group 35; it runs after the group 45 check, so counters[27]
                    // set by onGroup45Empty can be cleared here in the same tick.
                    if (SpriteEngine.groups[35].count * 2880 == 0) {
                        if (!group35EmptyTriggers.containsKey(GameState.counterY)) {
                            Labels.longValuePool.release((LongValue) group35EmptyTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onGroup35Empty(0);
                        } else if (this.elapsed - ((LongValue) group35EmptyTriggers.get(GameState.counterY)).value > 100L) {
                            Labels.longValuePool.release((LongValue) group35EmptyTriggers.put(GameState.counterY, Labels.longValues().obtain(this.elapsed)));
                            this.onGroup35Empty(1);
                        }
                    } else if (group35EmptyTriggers.containsKey(GameState.counterY)) {
                        Labels.longValuePool.release((LongValue) group35EmptyTriggers.remove(GameState.counterY));
                        this.onGroup35Empty(2);
                    }
                }
            }
        }

        // Every tick each grid bubble keeps its hit sensor (kind 39): one while it has free
        // neighbour places, none once it is surrounded (updateSpawns).
        GameState.activeMenu = SpriteEngine.groups[45];
        // Unlike the rule blocks there is no trigger map, no phase and no 100 gap, and no count
        // check; this loop comes last, so it sees every change the handlers made this tick.
        for(int index = 0; index < GameState.activeMenu.length; ++index) {
            if (GameState.activeMenu.ids[index] != -1 && !SpriteEngine.slotOwners.containsKey(GameState.activeMenu.ids[index])) {
                // The id is passed directly; counterY and counterAa are not set here and still
                // hold whatever the last rule block or handler left in them.
                EventScheduler.updateSpawns(GameState.activeMenu.ids[index]);
            }
        }
    }
}
