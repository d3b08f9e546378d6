/*
 * Turns raw pointer callbacks into down (1), drag (2) and up (4) phases and passes them to game
 * sprites and sprite groups. onTouch writes samples into a five-slot ring. It merges consecutive
 * drags and splits long single-pointer jumps into an up plus a new down. update runs once per
 * frame: it polls one sample, clamps it, offsets it by the view origin, and derives the phase from
 * the sample type and the held flag. Each phase goes first to dispatchTargets, which hit-tests
 * back sprites and calls handleEntity for the winners, and then to dispatchEvents, which applies
 * group-wide reactions through the static state in GameState and SpriteEngine.
 */
package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.Bounds;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

import java.util.Vector;

/**
 * Each GameView owns one handler per player index. The handler keeps its own sample ring, capture
 * and timers, and every game reaction goes through static GameState and SpriteEngine fields, with
 * GameState.counterAa and counterY naming the entity a callee works on.
 */
class TouchHandler {

    /**
     * enqueueSample writes the raw callback coordinates here, and update overwrites them with the
     * clamped, scaled posX and posY after each dispatched phase, so the units depend on which of
     * the two wrote last.
     */
    private int lastX;

    private int lastY;

    /**
     * True between a dispatched down and the next up. update uses it so a down fires only once,
     * and a drag or up fires only after a down.
     */
    private boolean held = false;

    private boolean pressed = false;

    /**
     * The sample most recently taken from the ring by updatePosition. It stays set when the ring
     * is empty, so update keeps seeing the same type frame after frame until a new sample arrives.
     */
    private PointerSample lastSample;

    /**
     * The newest sample written into the ring. onTouch compares each incoming event with its type,
     * and queueSample overwrites it in place while unpolled samples remain.
     */
    private PointerSample currentSample;

    /**
     * Write position of the ring. Starting at -1 makes the first advance land on slot 0.
     */
    private int headIndex = -1;

    /**
     * Read position of the ring. pollSample advances it with the same modulo-five wrap as
     * headIndex, so both walk slots 0 to 4 in the same order.
     */
    private int tailIndex = -1;

    /**
     * Samples written but not yet polled. queueSample merges into currentSample only while this is
     * above zero, and update clears paused only when it is zero.
     */
    private int queuedCount = 0;

    /**
     * Raised for each enqueued down and lowered for each polled up. onTouch ignores all input
     * while this exceeds 1 and the newest sample is an up.
     */
    private int pendingCount = 0;

    /**
     * Kept at the coordinates of the latest down, both when a down is enqueued and when a later
     * drag is merged into a down still in the ring.
     */
    private PointerSample pointerSample;

    /**
     * Fixed ring of five preallocated samples reused for every callback. The constructor fills
     * each slot, so set calls and field writes on ring entries always have an object.
     */
    private PointerSample[] samples = new PointerSample[5];

    /**
     * Pointer position where the drag timer last wrapped, x in slot 0 and y in slot 1. Case 139 in
     * handleEntity fires only when the current position differs from it.
     */
    private int[] timerIds = new int[2];

    final GameView game;

    /**
     * The bounds checkRegion tests against. setTarget replaces it for each candidate sprite and
     * clears the cached results.
     */
    Bounds target;

    /**
     * Pointer x after Angle.scaleX, clamped to 0..1382400; posY is built the same way with
     * Angle.scaleY and 0..2304000. Both keep their value while no new sample arrives.
     */
    private int posX;

    private int posY;

    /**
     * posX and posY plus SpriteEngine.viewX and viewY. They are recomputed every frame even
     * without a new sample, so a change of view origin moves the world position under a still
     * pointer.
     */
    private int screenX;

    private int screenY;

    /**
     * One bit per region test already run for the current target, with bit 1 for the box test;
     * resolvedResult holds the matching outcome bits. Both are cleared by setTarget.
     */
    private int resolvedFlags = 0;

    private int resolvedResult = 0;

    /**
     * Set while a blocking overlay is shown. onTouch drops input while it is set, and update
     * clears it once the overlay is gone and the ring has drained.
     */
    private boolean paused;

    /**
     * One accumulator that sums the update deltas received while the last sample is a drag.
     * resetTimers zeroes it on each new down.
     */
    private long[] elapsedTimers;

    /**
     * Wall-clock time in milliseconds of the latest onTouch call.
     */
    private long lastTimeMillis = 0L;

    /**
     * Fixed at construction. (playerIndex + 1) * 2880 equals 2880 only for index 0, and most
     * reactions below check for that value. Handlers for other indexes still reach the
     * PromoTracker calls, which receive the value as an argument.
     */
    private final int playerIndex;

    /**
     * Sprite captured on a down through bit 8 of its priority mask. It receives phase 8 during
     * drags and phase 16 from releaseTarget when the next up arrives.
     */
    ActionList hitTarget;

    /**
     * Serial of hitTarget at the moment it was captured. A later mismatch, or the removed flag,
     * marks the capture as stale.
     */
    int hitTargetId;

    /**
     * Squared distance from a sample to a point, with each axis difference passed through
     * Angle.scale first. onTouch compares the result with 57600, which is a scaled straight-line
     * distance of 240.
     */
    private int distanceSquared(int i, int j, PointerSample pointersample) {
        int k = Angle.scale(Math.abs(pointersample.x - i));
        int l = Angle.scale(Math.abs(pointersample.y - j));
        return k * k + l * l;
    }

    // High 16 bits: region-check flags, low 16 bits: event mask.
    private int getPriority(ActionList actionlist) {
        // The first action code, offset by 16, selects the table entry: a first action of 32 reads
        // priorityTable[16]. An empty action list, a code below 16, or one past the table end
        // gives 0, so the sprite matches no phase.
        int i = actionlist.actions.length == 0 ? -1 : actionlist.actions[0] - 16;
        return i < GameView.priorityTable.length && i >= 0 ? GameView.priorityTable[i] : 0;
    }

    /**
     * Applies group-wide reactions to a phase after dispatchTargets has handled the hit sprites. A
     * down runs only the group 15 sweep. An up sweeps groups 34, 77, 80, 84, 90, 114, 127, 128 and
     * 151, then runs the four PromoTracker refreshes. A drag does nothing here. Each top-level
     * sweep skips members listed in SpriteEngine.slotOwners.
     */
    private void dispatchEvents(int i) {
        int j = posX;
        int k = posY;
        int l = screenX;
        int i1 = screenY;
        // Example: playerIndex 0 gives 2880 and passes the gates below; index 1 gives 5760 and
        // fails every j1 == 2880 check.
        int j1 = (playerIndex + 1) * 2880;
        if (i == 4) {
            // Each member receives event 5. The same walk repeats for groups 77, 80, 127, 128 and
            // 151, while 84, 90 and 114 change the condition or the action. activeCounts is raised
            // around each walk, and its decrement is floored at zero.
            IntList2 intlist2 = SpriteEngine.groups[34];
            SpriteEngine.activeCounts[34]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    // counterAa publishes the member to the called code, which reads the current
                    // entity from GameState.
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[34]--;
            if (SpriteEngine.activeCounts[34] < 0) {
                SpriteEngine.activeCounts[34] = 0;
            }
        }
        if (i == 1) {
            IntList2 intlist2 = SpriteEngine.groups[15];
            SpriteEngine.activeCounts[15]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    // The down sweep acts only when screenY lies strictly between 0 and 1238400,
                    // counters[31] is 2880, counters[18] is 8640, the member's slotJ is 2880 and
                    // its slotK2 is not 8640.
                    if (j1 == 2880 && i1 < 1238400L && i1 > 0L && GameState.counters[31] == 2880 && GameState.counters[18] == 8640 && (((TimeValue) GameState.slotJ.get(GameState.counterAa)).value == 2880L) && (((TimeValue) GameState.slotK2.get(GameState.counterAa)).value != 8640L)) {
                        // slotK2 picks an extra step: 0 updates every group 61 member, and 2880
                        // queues event (13, 15). Any other value that passed the gate skips both.
                        if (((TimeValue) GameState.slotK2.get(GameState.counterAa)).value == 0L) {
                            IntList2 intlist3 = SpriteEngine.groups[61];
                            SpriteEngine.activeCounts[61]++;
                            for (int k2 = 0; k2 < intlist3.count; k2++) {
                                if (intlist3.items[k2] != -1) {
                                    GameState.counterY = intlist3.items[k2];
                                    EventScheduler.updateSlot11(GameState.counterY);
                                }
                            }
                            SpriteEngine.activeCounts[61]--;
                            if (SpriteEngine.activeCounts[61] < 0) {
                                SpriteEngine.activeCounts[61] = 0;
                            }
                        } else if (((TimeValue) GameState.slotK2.get(GameState.counterAa)).value == 2880L) {
                            EventQueue.queueEvent(13, 15, 0, false);
                        }
                        // Receives screenX and screenY, the pointer position with the view origin
                        // added.
                        EventScheduler.updateEntityPositions(GameState.counterAa, l, i1);
                        IntList2 intlist4 = SpriteEngine.groups[23];
                        SpriteEngine.activeCounts[23]++;
                        for (int i3 = 0; i3 < intlist4.count; i3++) {
                            if (intlist4.items[i3] != -1) {
                                GameState.counterY = intlist4.items[i3];
                                EventScheduler.resetSchedule(GameState.counterY);
                            }
                        }
                        SpriteEngine.activeCounts[23]--;
                        if (SpriteEngine.activeCounts[23] < 0) {
                            SpriteEngine.activeCounts[23] = 0;
                        }
                        // counters[44] grows by 2880 per member handled, while counters[31] drops
                        // to 0. Because the gate needs counters[31] == 2880, a later member in
                        // this same walk passes only if something in between sets it back.
                        GameState.counters[44] = GameState.counters[44] + 2880;
                        GameState.counters[31] = 0;
                        // The group 11 step runs only while persistedValues[2] is 0.
                        if (GameState.persistedValues[2] == 0) {
                            IntList2 intlist5 = SpriteEngine.groups[11];
                            SpriteEngine.activeCounts[11]++;
                            for (int j3 = 0; j3 < intlist5.count; j3++) {
                                if (intlist5.items[j3] != -1) {
                                    GameState.counterY = intlist5.items[j3];
                                    EventScheduler.advanceDayCounter(GameState.counterY);
                                }
                            }
                            SpriteEngine.activeCounts[11]--;
                            if (SpriteEngine.activeCounts[11] < 0) {
                                SpriteEngine.activeCounts[11] = 0;
                            }
                        }
                        // counters[49] also grows by 2880 per member handled, and every group 130
                        // member then refreshes.
                        GameState.counters[49] = GameState.counters[49] + 2880;
                        IntList2 intlist6 = SpriteEngine.groups[130];
                        SpriteEngine.activeCounts[130]++;
                        for (int k3 = 0; k3 < intlist6.count; k3++) {
                            if (intlist6.items[k3] != -1) {
                                GameState.counterY = intlist6.items[k3];
                                EventScheduler.refreshLevelIcons(GameState.counterY);
                            }
                        }
                        SpriteEngine.activeCounts[130]--;
                        if (SpriteEngine.activeCounts[130] < 0) {
                            SpriteEngine.activeCounts[130] = 0;
                        }
                    }
                }
            }
            SpriteEngine.activeCounts[15]--;
            if (SpriteEngine.activeCounts[15] < 0) {
                SpriteEngine.activeCounts[15] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[77];
            SpriteEngine.activeCounts[77]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[77]--;
            if (SpriteEngine.activeCounts[77] < 0) {
                SpriteEngine.activeCounts[77] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[80];
            SpriteEngine.activeCounts[80]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[80]--;
            if (SpriteEngine.activeCounts[80] < 0) {
                SpriteEngine.activeCounts[80] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[84];
            SpriteEngine.activeCounts[84]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    // Group 84 members receive event 5 only when TimeMath.stateOf reports 17 for
                    // them.
                    if (j1 == 2880 && TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[84]--;
            if (SpriteEngine.activeCounts[84] < 0) {
                SpriteEngine.activeCounts[84] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[90];
            SpriteEngine.activeCounts[90]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    // Acts only when the member's slotL list has a first entry whose slotH value
                    // is 2880. An empty list, where first() returns -1, counts as 0 and fails the
                    // check.
                    if (j1 == 2880 && (((IntList) GameState.slotL.get(GameState.counterAa)).first() == -1 ? 0L : ((TimeValue) GameState.slotH.get(((IntList) GameState.slotL.get(GameState.counterAa)).first())).value) == 2880L) {
                        // counterY is saved and restored around the list walk so the enclosing
                        // code keeps its value. Each list entry is published through counterY for
                        // clearEmptyCell.
                        int l2 = GameState.counterY;
                        IntList intlist7 = (IntList) GameState.slotL.get(GameState.counterAa);
                        // beginIteration and endIteration bracket the walk, and indexes for which
                        // has returns false are skipped.
                        intlist7.beginIteration();
                        for (int j4 = 0; j4 < intlist7.size(); j4++) {
                            if (intlist7.has(j4)) {
                                GameState.counterY = intlist7.get(j4);
                                EventScheduler.clearEmptyCell(GameState.counterY);
                            }
                        }
                        intlist7.endIteration();
                        GameState.counterY = l2;
                    }
                }
            }
            SpriteEngine.activeCounts[90]--;
            if (SpriteEngine.activeCounts[90] < 0) {
                SpriteEngine.activeCounts[90] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[114];
            SpriteEngine.activeCounts[114]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        // set returns the previous TimeValue, which goes back to Labels.valuePool,
                        // and a fresh 0 from Labels.values() takes its place. Every group 114
                        // member is reset on any up, after handleEntity case 114 has already read
                        // slotM.
                        Labels.valuePool.release((TimeValue) GameState.slotM.set(GameState.counterAa, Labels.values().obtain(0)));
                    }
                }
            }
            SpriteEngine.activeCounts[114]--;
            if (SpriteEngine.activeCounts[114] < 0) {
                SpriteEngine.activeCounts[114] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[127];
            SpriteEngine.activeCounts[127]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[127]--;
            if (SpriteEngine.activeCounts[127] < 0) {
                SpriteEngine.activeCounts[127] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[128];
            SpriteEngine.activeCounts[128]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[128]--;
            if (SpriteEngine.activeCounts[128] < 0) {
                SpriteEngine.activeCounts[128] = 0;
            }
        }
        if (i == 4) {
            IntList2 intlist2 = SpriteEngine.groups[151];
            SpriteEngine.activeCounts[151]++;
            for (int l1 = 0; l1 < intlist2.count; l1++) {
                if (intlist2.items[l1] != -1 && !SpriteEngine.slotOwners.contains(intlist2.items[l1])) {
                    GameState.counterAa = intlist2.items[l1];
                    if (j1 == 2880) {
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                    }
                }
            }
            SpriteEngine.activeCounts[151]--;
            if (SpriteEngine.activeCounts[151] < 0) {
                SpriteEngine.activeCounts[151] = 0;
            }
        }
        if (i == 4) {
            // The four refreshes run on every up, in the order D, C, B, A. Each receives posX,
            // posY, screenX, screenY and the player value.
            PromoTracker.refreshUnitGroupD(j, k, l, i1, j1);
        }
        if (i == 4) {
            PromoTracker.refreshUnitGroupC(j, k, l, i1, j1);
        }
        if (i == 4) {
            PromoTracker.refreshUnitGroupB(j, k, l, i1, j1);
        }
        if (i == 4) {
            PromoTracker.refreshUnitGroupA(j, k, l, i1, j1);
        }
    }

    /**
     * Merges a sample into the newest unpolled one instead of using a new ring slot. The
     * coordinates are overwritten, and the type changes only when flag is true. If everything has
     * already been polled, the sample is enqueued with type k.
     */
    private void queueSample(int i, int j, int k, boolean flag) {
        if (queuedCount > 0) {
            currentSample.x = i;
            currentSample.y = j;
            if (flag) {
                currentSample.type = k;
            }
            // A merged sample that is still a down also moves pointerSample, keeping it at the
            // latest down position.
            if (currentSample.type == 1) {
                pointerSample.x = currentSample.x;
                pointerSample.y = currentSample.y;
            }
        } else {
            enqueueSample(i, j, k);
        }
    }

    /**
     * Runs one sprite's reactions for a phase value from dispatchTargets or releaseTarget: 1, 4, 8
     * or 16. Each switch case acts only for the phases it tests. Most cases fire only for
     * playerIndex 0; cases 161 to 176 pass the player value on to PromoTracker instead.
     */
    private void handleEntity(ActionList actionlist, int i) {
        int j = posX;
        int k = posY;
        int l = screenX;
        int i1 = screenY;
        int j1 = (playerIndex + 1) * 2880;
        // counterAa becomes the sprite's index in game.sprites. Every case reads and writes the
        // sprite's slots through it.
        GameState.counterAa = game.sprites.indexOf(actionlist);
        // The PromoTracker handlers below read the sprite as currentId.
        GameState.currentId = GameState.counterAa;
        // PromoTracker's handlers read the entity as currentId.
        GameState.currentId = GameState.counterAa;
        // Action codes are read from last to first, which sets the order of reactions when a
        // sprite carries several codes.
        for (int k1 = actionlist.actions.length - 1; k1 >= 0; k1--) {
            switch (actionlist.actions[k1]) {
                case 32:
                    if (i == 4 && j1 == 2880) {
                        int i2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int l2 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Case 32 on up obtains an id from ActionDispatcher.dispatch(76, …) at the
                        // sprite list origin. It runs processEvent and placeRatingIcons with
                        // counterAa set to that id and counterZ to this sprite, then restores both
                        // so the remaining action codes still see this sprite.
                        int j3 = ActionDispatcher.dispatch(76, TimeMath.originX(game.sprites), TimeMath.originY(game.sprites), Integer.MAX_VALUE, false, 2, true);
                        int l3 = GameState.counterAa;
                        int j4 = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = j3;
                        ActionDispatcher.processEvent(j3);
                        EventScheduler.placeRatingIcons(GameState.counterAa);
                        GameState.counterAa = l3;
                        GameState.counterZ = j4;
                    }
                    break;

                case 34:
                    if (i == 1 && j1 == 2880) {
                        int j2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Both phases act only while slotL holds 2880. Down sends event 17; up
                        // sends event 5 and then calls dispatchByTimeSlot.
                        if (((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 2880L) {
                            GameState.screen = game.sprites.getSprite(GameState.counterAa);
                            EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                        }
                    }
                    if (i == 4 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 2880L) {
                            GameState.screen = game.sprites.getSprite(GameState.counterAa);
                            EventQueue.sendEvent(game.sprites, GameState.screen, 5);
                            EventScheduler.dispatchByTimeSlot(GameState.counterAa);
                        }
                    }
                    break;

                case 59:
                    if (i == 4 && j1 == 2880) {
                        // Case 59 walks the sprite's slotL list, calling renderLayer for each
                        // entry on up and refreshAllLabels on down. counterY carries each entry
                        // and is restored afterwards.
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int i4 = GameState.counterY;
                        IntList intlist = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist.beginIteration();
                        for (int l4 = 0; l4 < intlist.size(); l4++) {
                            if (intlist.has(l4)) {
                                GameState.counterY = intlist.get(l4);
                                EventScheduler.renderLayer(GameState.counterY);
                            }
                        }
                        intlist.endIteration();
                        GameState.counterY = i4;
                    }
                    if (i == 1 && j1 == 2880) {
                        int i3 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int l3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int j4 = GameState.counterY;
                        IntList intlist1 = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist1.beginIteration();
                        for (int i5 = 0; i5 < intlist1.size(); i5++) {
                            if (intlist1.has(i5)) {
                                GameState.counterY = intlist1.get(i5);
                                EventScheduler.refreshAllLabels(GameState.counterY);
                            }
                        }
                        intlist1.endIteration();
                        GameState.counterY = j4;
                    }
                    break;

                case 77:
                    // Cases 77, 80, 128, 151 and 160 share a shape: down sends event 17 to the
                    // sprite, and up acts only if TimeMath.stateOf then reports 17. Cases 84 and
                    // 86 use the same shape with an extra slot condition on the down.
                    if (i == 1 && j1 == 2880) {
                        int j2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                    }
                    if (i == 4 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            // With slotM at 2880, the up also stores 2880 in persistedValues[56],
                            // opens link text 385 and records a page view. In either branch, every
                            // group 76 member gets its sprite flag set.
                            if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L) {
                                GameState.persistedValues[56] = 2880;
                                EventQueue.openLink(Labels.texts[385]);
                                IntList2 intlist4 = SpriteEngine.groups[76];
                                SpriteEngine.activeCounts[76]++;
                                for (int i4 = 0; i4 < intlist4.count; i4++) {
                                    if (intlist4.items[i4] != -1) {
                                        GameState.counterY = intlist4.items[i4];
                                        EventQueue.setSpriteFlag(game.sprites, GameState.counterY, true);
                                    }
                                }
                                SpriteEngine.activeCounts[76]--;
                                if (SpriteEngine.activeCounts[76] < 0) {
                                    SpriteEngine.activeCounts[76] = 0;
                                }
                                EventQueue.trackPage("/custom/Rating/Yes");
                            } else {
                                IntList2 intlist3 = SpriteEngine.groups[76];
                                SpriteEngine.activeCounts[76]++;
                                for (int l3 = 0; l3 < intlist3.count; l3++) {
                                    if (intlist3.items[l3] != -1) {
                                        GameState.counterY = intlist3.items[l3];
                                        EventQueue.setSpriteFlag(game.sprites, GameState.counterY, true);
                                    }
                                }
                                SpriteEngine.activeCounts[76]--;
                                if (SpriteEngine.activeCounts[76] < 0) {
                                    SpriteEngine.activeCounts[76] = 0;
                                }
                            }
                        }
                    }
                    break;

                case 80:
                    if (i == 1 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                    }
                    if (i == 4 && j1 == 2880) {
                        int i3 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j4 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            IntList2 intlist5 = SpriteEngine.groups[76];
                            SpriteEngine.activeCounts[76]++;
                            for (int j5 = 0; j5 < intlist5.count; j5++) {
                                if (intlist5.items[j5] != -1) {
                                    GameState.counterY = intlist5.items[j5];
                                    EventQueue.setSpriteFlag(game.sprites, GameState.counterY, true);
                                }
                            }
                            SpriteEngine.activeCounts[76]--;
                            if (SpriteEngine.activeCounts[76] < 0) {
                                SpriteEngine.activeCounts[76] = 0;
                            }
                        }
                    }
                    break;

                case 84:
                    if (i == 1 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int l3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Down sends event 17 only when slotH is 2880. The up runs
                        // updateCannonEffect if the state reads 17.
                        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == 2880L) {
                            GameState.screen = game.sprites.getSprite(GameState.counterAa);
                            EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                        }
                    }
                    if (i == 4 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i4 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            EventScheduler.updateCannonEffect(GameState.counterAa);
                        }
                    }
                    break;

                case 86:
                    if (i == 1 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Down sends event 17 only when slotM is 2880, slotG is 0, slotL is 2880
                        // and counters[31] is 2880. The up runs applyItemEffects if the state then
                        // reads 17.
                        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L && ((TimeValue) GameState.slotG.get(GameState.counterAa)).value == 0L && ((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 2880L && GameState.counters[31] == 2880L) {
                            GameState.screen = game.sprites.getSprite(GameState.counterAa);
                            EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                        }
                    }
                    if (i == 4 && j1 == 2880) {
                        int i3 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j4 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            EventScheduler.applyItemEffects(GameState.counterAa);
                        }
                    }
                    break;

                case 90:
                    if (i == 1 && j1 == 2880) {
                        int j2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int l3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Both phases require the first slotL entry's slotH to be 2880, the same
                        // test as the group 90 sweep. Down runs clearIfEmpty and up runs
                        // processCell for each entry.
                        if ((((IntList) GameState.slotL.get(GameState.counterAa)).first() == -1 ? 0L : ((TimeValue) GameState.slotH.get(((IntList) GameState.slotL.get(GameState.counterAa)).first())).value) == 2880L) {
                            int j4 = GameState.counterY;
                            IntList intlist2 = (IntList) GameState.slotL.get(GameState.counterAa);
                            intlist2.beginIteration();
                            for (int k5 = 0; k5 < intlist2.size(); k5++) {
                                if (intlist2.has(k5)) {
                                    GameState.counterY = intlist2.get(k5);
                                    EventScheduler.clearIfEmpty(GameState.counterY);
                                }
                            }
                            intlist2.endIteration();
                            GameState.counterY = j4;
                        }
                    }
                    if (i == 4 && j1 == 2880) {
                        int i2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if ((((IntList) GameState.slotL.get(GameState.counterAa)).first() == -1 ? 0L : ((TimeValue) GameState.slotH.get(((IntList) GameState.slotL.get(GameState.counterAa)).first())).value) == 2880L) {
                            int k3 = GameState.counterY;
                            IntList intlist3 = (IntList) GameState.slotL.get(GameState.counterAa);
                            intlist3.beginIteration();
                            for (int l4 = 0; l4 < intlist3.size(); l4++) {
                                if (intlist3.has(l4)) {
                                    GameState.counterY = intlist3.get(l4);
                                    EventScheduler.processCell(GameState.counterY);
                                }
                            }
                            intlist3.endIteration();
                            GameState.counterY = k3;
                        }
                    }
                    break;

                case 111:
                    // Case 111 on down updates groups 45, 111, 86, 15 and 10 in that order,
                    // passing this sprite's slotM value to group 45. It then queues event (0,
                    // 111).
                    if (i == 1 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        IntList2 intlist8 = SpriteEngine.groups[45];
                        SpriteEngine.activeCounts[45]++;
                        for (int i6 = 0; i6 < intlist8.count; i6++) {
                            if (intlist8.items[i6] != -1) {
                                GameState.counterY = intlist8.items[i6];
                                EventScheduler.updateMonthForSlot(GameState.counterY, ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
                            }
                        }
                        SpriteEngine.activeCounts[45]--;
                        if (SpriteEngine.activeCounts[45] < 0) {
                            SpriteEngine.activeCounts[45] = 0;
                        }
                        IntList2 intlist9 = SpriteEngine.groups[111];
                        SpriteEngine.activeCounts[111]++;
                        for (int k6 = 0; k6 < intlist9.count; k6++) {
                            if (intlist9.items[k6] != -1) {
                                GameState.counterY = intlist9.items[k6];
                                EventQueue.setSpriteFlag(game.sprites, GameState.counterY, true);
                            }
                        }
                        SpriteEngine.activeCounts[111]--;
                        if (SpriteEngine.activeCounts[111] < 0) {
                            SpriteEngine.activeCounts[111] = 0;
                        }
                        IntList2 intlist10 = SpriteEngine.groups[86];
                        SpriteEngine.activeCounts[86]++;
                        for (int l6 = 0; l6 < intlist10.count; l6++) {
                            if (intlist10.items[l6] != -1) {
                                GameState.counterY = intlist10.items[l6];
                                EventScheduler.applyTimedAction(GameState.counterY, 8640L);
                            }
                        }
                        SpriteEngine.activeCounts[86]--;
                        if (SpriteEngine.activeCounts[86] < 0) {
                            SpriteEngine.activeCounts[86] = 0;
                        }
                        IntList2 intlist11 = SpriteEngine.groups[15];
                        SpriteEngine.activeCounts[15]++;
                        for (int i7 = 0; i7 < intlist11.count; i7++) {
                            if (intlist11.items[i7] != -1) {
                                GameState.counterY = intlist11.items[i7];
                                EventScheduler.updateMonth(GameState.counterY);
                            }
                        }
                        SpriteEngine.activeCounts[15]--;
                        if (SpriteEngine.activeCounts[15] < 0) {
                            SpriteEngine.activeCounts[15] = 0;
                        }
                        IntList2 intlist12 = SpriteEngine.groups[10];
                        SpriteEngine.activeCounts[10]++;
                        for (int j7 = 0; j7 < intlist12.count; j7++) {
                            if (intlist12.items[j7] != -1) {
                                GameState.counterY = intlist12.items[j7];
                                // Each group 10 member's slotX is replaced by a fresh 2880 value,
                                // and the old TimeValue returns to the pool.
                                Labels.valuePool.release((TimeValue) GameState.slotX.set(GameState.counterY, Labels.values().obtain(2880)));
                            }
                        }
                        SpriteEngine.activeCounts[10]--;
                        if (SpriteEngine.activeCounts[10] < 0) {
                            SpriteEngine.activeCounts[10] = 0;
                        }
                        EventQueue.queueEvent(0, 111, 0, false);
                    }
                    break;

                case 114:
                    if (i == 1 && j1 == 2880) {
                        int i2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Down arms the sprite by setting slotM to 2880. The up below acts only if
                        // slotM is still 2880, and it resets slotM to 0 before anything else.
                        // dispatchEvents later resets slotM for all group 114 members on any up.
                        Labels.valuePool.release((TimeValue) GameState.slotM.set(GameState.counterAa, Labels.values().obtain(2880)));
                    }
                    if (i == 4 && j1 == 2880) {
                        int j2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L) {
                            Labels.valuePool.release((TimeValue) GameState.slotM.set(GameState.counterAa, Labels.values().obtain(0)));
                            // When both Angle flags are 2880, each group 8 member gets buyItem
                            // with this sprite's slotJ, slotL and slotK values. Otherwise an id
                            // from dispatch(152, …) goes through buildPurchaseButtons, using the
                            // same counterAa and counterZ swap as case 32.
                            if (Angle.purchaseEnabled == 2880L && Angle.purchaseReady == 2880L) {
                                IntList2 intlist7 = SpriteEngine.groups[8];
                                SpriteEngine.activeCounts[8]++;
                                for (int k4 = 0; k4 < intlist7.count; k4++) {
                                    if (intlist7.items[k4] != -1) {
                                        GameState.counterY = intlist7.items[k4];
                                        EventScheduler.buyItem(GameState.counterY, ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value, ((TimeValue) GameState.slotL.get(GameState.counterAa)).value, ((TimeValue) GameState.slotK.get(GameState.counterAa)).value);
                                    }
                                }
                                SpriteEngine.activeCounts[8]--;
                                if (SpriteEngine.activeCounts[8] < 0) {
                                    SpriteEngine.activeCounts[8] = 0;
                                }
                            } else {
                                int i5 = ActionDispatcher.dispatch(152, TimeMath.originX(game.sprites), TimeMath.originY(game.sprites), Integer.MAX_VALUE, false, 2, true);
                                int l5 = GameState.counterAa;
                                int j6 = GameState.counterZ;
                                GameState.counterZ = GameState.counterAa;
                                GameState.counterAa = i5;
                                ActionDispatcher.processEvent(i5);
                                EventScheduler.buildPurchaseButtons(GameState.counterAa);
                                GameState.counterAa = l5;
                                GameState.counterZ = j6;
                            }
                        }
                    }
                    break;

                case 128:
                    if (i == 1 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int l3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                    }
                    if (i == 4 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i4 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            EventScheduler.handleLevelResult(GameState.counterAa);
                        }
                    }
                    break;

                case 133:
                    // Cases 133 and 136 share the same body: markCell17 for each slotL entry on
                    // down, and handleCode17 for each entry on up.
                    if (i == 1 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int i3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int i4 = GameState.counterY;
                        IntList intlist1 = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist1.beginIteration();
                        for (int l5 = 0; l5 < intlist1.size(); l5++) {
                            if (intlist1.has(l5)) {
                                GameState.counterY = intlist1.get(l5);
                                EventScheduler.markCell17(GameState.counterY);
                            }
                        }
                        intlist1.endIteration();
                        GameState.counterY = i4;
                    }
                    if (i == 4 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int j4 = GameState.counterY;
                        IntList intlist3 = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist3.beginIteration();
                        for (int k6 = 0; k6 < intlist3.size(); k6++) {
                            if (intlist3.has(k6)) {
                                GameState.counterY = intlist3.get(k6);
                                EventScheduler.handleCode17(GameState.counterY);
                            }
                        }
                        intlist3.endIteration();
                        GameState.counterY = j4;
                    }
                    break;

                case 136:
                    if (i == 1 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int j4 = GameState.counterY;
                        IntList intlist4 = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist4.beginIteration();
                        for (int l6 = 0; l6 < intlist4.size(); l6++) {
                            if (intlist4.has(l6)) {
                                GameState.counterY = intlist4.get(l6);
                                EventScheduler.markCell17(GameState.counterY);
                            }
                        }
                        intlist4.endIteration();
                        GameState.counterY = j4;
                    }
                    if (i == 4 && j1 == 2880) {
                        int j2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int k4 = GameState.counterY;
                        IntList intlist6 = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist6.beginIteration();
                        for (int i7 = 0; i7 < intlist6.size(); i7++) {
                            if (intlist6.has(i7)) {
                                GameState.counterY = intlist6.get(i7);
                                EventScheduler.handleCode17(GameState.counterY);
                            }
                        }
                        intlist6.endIteration();
                        GameState.counterY = k4;
                    }
                    break;

                case 139:
                    // The drag repeat fires only when at least 30 in accumulated update deltas
                    // have built up and the pointer has left the position recorded at the last
                    // wrap. dispatchTargets calls this before update wraps the timer. Example:
                    // with 35 accumulated, the call happens, then the timer drops to 5 and the
                    // current position is recorded.
                    if (i == 8 && elapsedTimers[0] >= 30L && (timerIds[0] != j || timerIds[1] != k) && j1 == 2880) {
                        int i2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        EventScheduler.syncTimeline(GameState.counterAa, l);
                    }
                    break;

                case 147:
                    if (i == 4 && j1 == 2880) {
                        int i2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int l3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        // Up opens link text 383 for slotM 2880 and link text 384 for 5760,
                        // recording the same page view for both. Any other value opens nothing.
                        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L) {
                            EventQueue.openLink(Labels.texts[383]);
                            EventQueue.trackPage("/custom/PromotionPopup/Maya_Pyramid");
                        }
                        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L) {
                            EventQueue.openLink(Labels.texts[384]);
                            EventQueue.trackPage("/custom/PromotionPopup/Maya_Pyramid");
                        }
                    }
                    break;

                case 151:
                    if (i == 1 && j1 == 2880) {
                        int j2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                    }
                    if (i == 4 && j1 == 2880) {
                        int i2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k4 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            EventScheduler.onDownloadChoice(GameState.counterAa);
                        }
                    }
                    break;

                case 156:
                    if (i == 4 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        // openMoreGamesLink runs on up for each slotL entry, with counterY set to
                        // that entry.
                        int i3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        int l4 = GameState.counterY;
                        IntList intlist2 = (IntList) GameState.slotL.get(GameState.counterAa);
                        intlist2.beginIteration();
                        for (int i5 = 0; i5 < intlist2.size(); i5++) {
                            if (intlist2.has(i5)) {
                                GameState.counterY = intlist2.get(i5);
                                EventScheduler.openMoreGamesLink(GameState.counterY);
                            }
                        }
                        intlist2.endIteration();
                        GameState.counterY = l4;
                    }
                    break;

                case 157:
                    if (i == 4 && j1 == 2880) {
                        int k2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int j3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        EventQueue.openLink(Labels.texts[378]);
                        EventQueue.trackPage("/custom/MoreGames/Bouncy_Bill");
                    }
                    break;

                case 160:
                    if (i == 1 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k3 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        GameState.screen = game.sprites.getSprite(GameState.counterAa);
                        EventQueue.sendEvent(game.sprites, GameState.screen, 17);
                    }
                    if (i == 4 && j1 == 2880) {
                        int l2 = l - TimeMath.entityX(game.sprites, GameState.counterAa);
                        int k4 = i1 - TimeMath.entityY(game.sprites, GameState.counterAa);
                        if (TimeMath.stateOf(game.sprites, GameState.counterAa) == 17) {
                            EventQueue.openLink(Labels.texts[377]);
                            EventQueue.trackPage("/custom/MoreGames/More");
                        }
                    }
                    break;

                case 161:
                    // Cases 161, 164, 165, 169 and 176 are not gated by the player value here.
                    // They pass it to PromoTracker together with both positions.
                    if (i == 1) {
                        PromoTracker.promoteQueuedUnit(j, k, l, i1, j1);
                    }
                    if (i == 4) {
                        PromoTracker.collectQueuedUnit(j, k, l, i1, j1);
                    }
                    break;

                case 164:
                    if (i == 1) {
                        PromoTracker.applyUnitPromotion(j, k, l, i1, j1);
                    }
                    if (i == 4) {
                        PromoTracker.collectIdleUnit(j, k, l, i1, j1);
                    }
                    break;

                case 165:
                    if (i == 1) {
                        PromoTracker.applyUnitUpgrade(j, k, l, i1, j1);
                    }
                    if (i == 4) {
                        PromoTracker.collectSingleUnit(j, k, l, i1, j1);
                    }
                    break;

                case 169:
                    if (i == 1) {
                        PromoTracker.trackSplashScreenPromo(j, k, l, i1, j1);
                    }
                    break;

                case 176:
                    if (i == 1) {
                        PromoTracker.trackLoadingScreenPromo(j, k, l, i1, j1);
                    }
                    break;
            }
        }
    }

    /**
     * Replaces the tested bounds and clears both cache masks, since cached region results apply to
     * one target only.
     */
    private void setTarget(Bounds bounds) {
        target = bounds;
        resolvedResult = 0;
        resolvedFlags = 0;
    }

    /**
     * Zeroes each accumulator and sets the matching recorded x to -1. Because posX is clamped to
     * at least 0, the first repeat check after a down never matches the recorded position.
     */
    private void resetTimers() {
        for (int i = 0; i < elapsedTimers.length; i++) {
            elapsedTimers[i] = 0L;
            timerIds[i * 2] = -1;
        }
    }

    /**
     * Finds the back sprites that receive a phase. k is the mask of roles still unfilled. A down
     * looks for bit 1 (receive the down) and bit 8 (capture). An up first releases any capture,
     * then looks for bit 4. A drag leaves k at 0, skips the scan, and only repeats phase 8 to a
     * valid capture.
     */
    private void dispatchTargets(int i) {
        Vector vector = game.sprites.backSprites;
        int j = vector.size();
        int k = 0;
        if (i == 1) {
            k = 9;
        } else if (i == 2) {
            if (hitTarget != null) {
                // A capture is valid while its serial matches hitTargetId and it is not removed.
                // Otherwise it is dropped here, and drags reach no sprite until the next capture.
                if (hitTargetId == hitTarget.serial && !hitTarget.removed) {
                    handleEntity(hitTarget, 8);
                } else {
                    hitTarget = null;
                }
            }
        } else if (i == 4) {
            releaseTarget();
            k = 4;
        }
        // The scan runs from the end of backSprites to the start and stops once k is 0, so each
        // role goes to the first qualifying sprite found. Example: k starts at 9, sprite A with
        // mask 1 takes the down (k becomes 8), sprite B with mask 9 is only captured, and the loop
        // ends.
        for (int l = j - 1; l >= 0 && k != 0; l--) {
            ActionList actionlist = (ActionList)vector.elementAt(l);
            Bounds bounds = actionlist.bounds;
            if (bounds != null && !actionlist.removed) {
                int i1 = getPriority(actionlist);
                // The high half holds region flags per role. A zero flag selects the box test in
                // checkRegion; a set flag selects the probe hitTest.
                int j1 = i1 >> 16;
                i1 = i1 & 0xffff & k;
                if (i1 != 0) {
                    // Each candidate resets the region cache. The down and capture checks on one
                    // sprite share a box result, while the next sprite is tested afresh.
                    setTarget(bounds);
                    if (i == 1) {
                        if ((i1 & 1) != 0 && checkRegion(j1 & 1)) {
                            handleEntity(actionlist, 1);
                            // Clearing bit 1 (k &= -2) stops later sprites from also receiving the
                            // down, even if their region check passes.
                            k &= -2;
                        }
                        // Bit 8 captures the entity as hitTarget for later repeats and the
                        // release, unless GameView.refusesCapture returns true for it.
                        if ((i1 & 8) != 0 && checkRegion(j1 & 8) && !game.refusesCapture(actionlist)) {
                            setCurrentTarget(actionlist);
                            k &= -9;
                        }
                    } else if (i != 2) {
                        // On an up, only the first sprite whose mask has bit 4 and whose region
                        // matches gets phase 4; clearing the bit ends the scan.
                        if (i == 4 && (i1 & 4) != 0 && checkRegion(j1 & 4)) {
                            handleEntity(actionlist, 4);
                            k &= -5;
                        }
                    }
                }
            }
        }
        // Clears the target afterwards, so no bounds stay referenced between frames.
        setTarget(null);
    }

    /**
     * Writes a new sample at the next ring slot, found by advancing headIndex modulo five: after
     * slot 4 comes slot 0. The slot's existing object is reused through set.
     */
    private void enqueueSample(int i, int j, int k) {
        lastX = i;
        lastY = j;
        headIndex = (headIndex + 1) % samples.length;
        currentSample = samples[headIndex];
        currentSample.set(i, j, k);
        // Only a down updates pointerSample and pendingCount; drags and ups only take a slot.
        if (k == 1) {
            pointerSample.x = i;
            pointerSample.y = j;
        }
        queuedCount++;
        if (k == 1) {
            pendingCount++;
        }
    }

    /**
     * Adds the update delta to every accumulator. update calls it each frame while the last sample
     * is a drag, so a pointer held still keeps accumulating.
     */
    private void addElapsed(long l) {
        for (int i = 0; i < elapsedTimers.length; i++) {
            elapsedTimers[i] = elapsedTimers[i] + l;
        }
    }

    /**
     * Passing null clears the capture but leaves hitTargetId unchanged.
     */
    private void setCurrentTarget(ActionList actionlist) {
        hitTarget = actionlist;
        if (actionlist != null) {
            hitTargetId = actionlist.serial;
        }
    }

   private void updatePosition() {

    // Fetch the next pointer sample from the queue.
    PointerSample pointersample = pollSample();
    // Consumes at most one sample per call, so a burst of callbacks is spread over several frames.
    // With an empty ring, posX, posY and lastSample keep their values.
    if (pointersample != null) {

        // Clamp X to [0, 1382400].
        posX = Math.min(
                1382400,
                Math.max(Angle.scaleX(pointersample.x), 0)
        );

        // Clamp Y to [0, 2304000].
        posY = Math.min(
                2304000,
                Math.max(Angle.scaleY(pointersample.y), 0)
        );

        // Remember the last input processed.
        lastSample = pointersample;
    }

    // Offset the position by the view origin.
    screenX = posX + SpriteEngine.viewX;
    screenY = posY + SpriteEngine.viewY;
}

    /**
     * Tests the pointer against target, using resolvedFlags and resolvedResult as a per-target
     * cache. A zero argument tests a box of game.hitHalfWidth by game.hitHalfHeight around the
     * world pointer. Any other value moves game.probe to that box's corner and returns
     * target.hitTest.
     */
    private boolean checkRegion(int i) {
        boolean flag = true;
        if ((i != 0 ? 1 : 0) == 0) {
            if ((resolvedFlags & 1) != 0) {
                if ((resolvedResult & 1) == 0) {
                    flag = false;
                }
            } else {
                int left = target.getX();
                int right = left + target.getWidth();
                int top = target.getY();
                int bottom = top + target.getHeight();
                // Example: a world pointer at (100, 200) with half sizes 10 and 10 gives a box
                // spanning 90..110 by 190..210. A target at x 105 with width 20 spans 105..125 and
                // overlaps it, since 110 is not below 105.
                int boxLeft = (posX + SpriteEngine.viewX) - game.hitHalfWidth;
                int boxTop = (posY + SpriteEngine.viewY) - game.hitHalfHeight;
                int boxRight = boxLeft + game.hitHalfWidth * 2;
                int boxBottom = boxTop + game.hitHalfHeight * 2;
                // Only a box lying entirely to one side of the target is rejected; touching edges
                // count as a hit.
                if (boxRight < left || boxLeft > right || boxTop > bottom || boxBottom < top) {
                    flag = false;
                }
                // Caches the box result, so a second role check on the same target skips the
                // arithmetic.
                resolvedFlags |= 1;
                if (flag) {
                    resolvedResult |= 1;
                }
            }
        } else if ((resolvedFlags & 4) != 0) {
            if ((resolvedResult & 4) == 0) {
                flag = false;
            }
        } else {
            resolvedResult |= 4;
            // The probe goes to screenX and screenY less the half sizes, the same corner the box
            // test derives from posX and the view origin.
            game.probe.moveTo(screenX - game.hitHalfWidth, screenY - game.hitHalfHeight);
            flag = target.hitTest(game.probe, true);
            if (flag) {
                resolvedResult |= 4;
            }
        }
        return flag;
    }

    /**
     * Sends phase 16 to a valid capture and clears it. dispatchTargets calls this at the start of
     * every up scan, before any sprite gets phase 4.
     */
    private void releaseTarget() {
        if (hitTarget != null) {
            if (hitTarget.serial == hitTargetId && !hitTarget.removed) {
                handleEntity(hitTarget, 16);
                hitTarget = null;
                hitTargetId = -1;
            }
        }
    }

    /**
     * Returns the oldest unpolled sample, or null when the ring is empty. The returned object
     * stays in the ring, and a later enqueue that wraps around to its slot rewrites its fields.
     */
    private synchronized PointerSample pollSample() {
        PointerSample pointersample;
        if (queuedCount == 0) {
            pointersample = null;
        } else {
         tailIndex = (tailIndex + 1) % samples.length;
            PointerSample pointersample1 = samples[tailIndex];
            queuedCount--;
            // An up leaving the ring lowers pendingCount, the counterpart of enqueueSample raising
            // it for each down.
            if (pointersample1.type == 4) {
                pendingCount--;
            }
            pointersample = samples[tailIndex];
        }
        return pointersample;
    }

    /**
     * Empties the ring by resetting its indices and counts, and drops the held state and any
     * capture. The five sample objects stay allocated for reuse.
     */
    public synchronized void reset() {
        held = false;
        lastSample = null;
        currentSample = null;
        headIndex = -1;
        tailIndex = -1;
        pendingCount = 0;
        queuedCount = 0;
        currentSample = null;
        setCurrentTarget(null);
        setTarget(null);
    }

    /**
     * Entry point for raw pointer callbacks, where k is the event type: 1 down, 2 drag, 4 up. It
     * records the call time, then writes or merges a sample for update to consume later. Input is
     * dropped while paused, or when more than one down is pending and the newest sample is an up.
     */
    public void onTouch(int i, int j, int k) {
        long l = System.currentTimeMillis();
        lastTimeMillis = l;
        if (pendingCount <= 1 || currentSample.type != 4) {
            if (!paused) {
                // A down that is the first input, or that follows an up, is enqueued. A down while
                // the newest sample is still a down is treated as a drag of it.
                if (k == 1) {
                    if (currentSample == null) {
                        enqueueSample(i, j, k);
                    } else if (currentSample.type == 4) {
                        enqueueSample(i, j, k);
                    } else if (currentSample.type == 1) {
                        queueSample(i, j, 2, false);
                    }
                } else if (currentSample != null) {
                    if (k == 2) {
                        if (currentSample.type <= 2) {
                            int i1 = 4 - queuedCount;
                            // With one pointer, 4 - queuedCount at least 2, and a jump whose
                            // squared scaled distance exceeds 57600, the drag is split. The newest
                            // sample becomes an up at its own position, and a new down is enqueued
                            // at the new point. Example: queuedCount 1 gives 3, so a long jump is
                            // split.
                            if (game.pointers.length == 1 && i1 >= 2 && distanceSquared(i, j, currentSample) > 57600) {
                                queueSample(currentSample.x, currentSample.y, 4, true);
                                enqueueSample(i, j, 1);
                            } else if (currentSample.type == 2) {
                                queueSample(i, j, k, false);
                            } else {
                                enqueueSample(i, j, 2);
                            }
                        } else  if (currentSample.type == 4) {
                            if (currentSample.type == 2) {
                                queueSample(i, j, k, false);
                            } else {
                                enqueueSample(i, j, 2);
                            }
                        }
                    } else if (k == 4) {
                        // Samples here only ever have type 1, 2 or 4, so every up that reaches
                        // this point is enqueued.
                        if (currentSample.type <= 4) {
                            enqueueSample(i, j, 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called once per frame with the elapsed delta. While no blocking overlay is shown, it polls
     * one sample and turns its type into a phase. A down fires once, on the first frame. A drag
     * fires every frame while held and adds the delta to the timer. An up fires once and clears
     * held. The phase goes to dispatchTargets first and dispatchEvents second.
     */
    public final void update(long l) {
        if (game.session.getOverlay() == null || !game.session.getOverlay().isBlocking()) {
            // Unpausing waits for an empty ring, so samples queued before the overlay, including
            // the injected up, are consumed first.
            if (paused && queuedCount == 0) {
                paused = false;
            }
            updatePosition();
            if (lastSample != null) {
                int i = 0;
                // Because lastSample persists, frames without new input repeat the last type. A
                // down adds nothing more, a drag keeps firing phase 2, and an up yields 0 once
                // held is false.
                if (lastSample.type == 1) {
                    if (!held) {
                        held = true;
                        resetTimers();
                        i = 1;
                    }
                } else if (lastSample.type == 2) {
                    addElapsed(l);
                    if (held) {
                        i = 2;
                    }
                }
                if (lastSample.type == 4) {
                    if (held) {
                        i = 4;
                    }
                    held = false;
                }
                if (i != 0) {
                    dispatchTargets(i);
                    dispatchEvents(i);
                    // Wraps the accumulator to its remainder and records where the wrap happened;
                    // for example, 47 becomes 17. This runs after dispatchTargets, so case 139
                    // sees the unwrapped total.
                    if (i == 2 && elapsedTimers[0] >= 30L) {
                        elapsedTimers[0] = elapsedTimers[0] % 30L;
                        timerIds[0] = posX;
                        timerIds[1] = posY;
                    }
                    lastX = posX;
                    lastY = posY;
                }
            }
        } else {
            // When a blocking overlay appears, an up at the last sample's raw coordinates is
            // passed to onTouch, then input is paused. The up stays queued until the overlay
            // closes. The next frame polls it while still paused, and the frame after that clears
            // paused because queuedCount is then 0.
            if (!paused && lastSample != null) {
                onTouch(lastSample.x, lastSample.y, 4);
            }
            paused = true;
        }
    }

    /**
     * Creates the five ring samples and the pointer copy up front. The single elapsed timer and
     * the two-slot timerIds fit resetTimers, which writes timerIds[i * 2] for each timer.
     */
    public TouchHandler(GameView gameview, int i) {
        game = gameview;
        resolvedFlags = 0;
        resolvedResult = 0;
        held = false;
        pressed = false;
        headIndex = -1;
        tailIndex = -1;
        queuedCount = 0;
        pendingCount = 0;
        lastTimeMillis = 0L;
        samples = new PointerSample[5];
        pointerSample = new PointerSample();
        elapsedTimers = new long[1];
        timerIds = new int[2];
        playerIndex = i;
        for (int j = 0; j < samples.length; j++) {
            samples[j] = new PointerSample();
        }
    }
}
