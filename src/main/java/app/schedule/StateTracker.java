/*
 * Tracks a contact state for each pair of sprites made of one group 145 member and one group 15 or
 * group 39 member, and runs a per-child callback when a pair starts touching. States sit in two
 * maps keyed by a packed pair key: currentStates holds the last completed tick, and nextStates is
 * filled during the current tick. Each onTick applies removals queued by removeCellsFor,
 * propagates group 15 pairs and then group 39 pairs, advances pending timers, and finally swaps
 * the two maps. All of this state is static, and the constructor allows a single instance.
 */
package app.schedule;

import app.state.ActionList;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.FreeIndexList.KeyEnumerator;
import app.state.Tickable;
import app.state.time.TimeValue;
import platforms.common.Pools;

import java.util.Enumeration;

public final class StateTracker implements Tickable {
    private SpriteEngine engine;
    private GameScreen host;

    /**
     * These counters and lists are static and shared by propagateStatesA and propagateStatesB, so
     * the two must run one after the other, never nested.
     */
    private static int outerIndex, innerIndex, cellIndex, elapsedTime;
    private static IntList2 outerList, innerList, removeList;
    private static IntList currentCell;
    /**
     * Both state maps map a pair key to a STATE_ constant; pendingTimers maps a pair key to a
     * pooled TimeValue, and elapsedTimers holds the keys whose timers advance in onTick.
     */
    private static FreeIndexList currentStates;
    private static FreeIndexList nextStates;
    private static FreeIndexList elapsedTimers;
    private static FreeIndexList pendingTimers;
    private static int savedSelection;

    public static final Integer STATE_IDLE;
    public static final Integer STATE_WAITING;
    public static final Integer STATE_ACTIVE;
    public static final Integer STATE_DONE;
    public static final Integer STATE_CLOSED;

    private static Object lock;
    private static StateTracker instance;

    public StateTracker(GameScreen input, SpriteEngine manager) {
        this.engine = manager;
        this.host = input;

        currentStates = new FreeIndexList(100, 75, 1000);
        pendingTimers = new FreeIndexList(100, 75, 1000);
        nextStates = new FreeIndexList(100, 75, 1000);
        removeList = new IntList2();

        elapsedTimers = new FreeIndexList(100, 75, 1000);

        if (instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        } else {
            instance = this;
        }
    }

    // Packs an unordered id pair and a flag into one key: low id above bit 17, high id from bit 1, flag in bit 0.
    private static int packPairKey(int a, int b, boolean ignoreViewport) {
        // Ordering the ids makes the key independent of argument order: (5, 3) and (3, 5) both
        // give (3 << 17) + (5 << 1) = 393226 with the flag clear. The larger id must stay below
        // 65536, or it spills into the smaller id's bits.
        int hi = Math.max(a, b);
        int lo = Math.min(a, b);
        return (ignoreViewport ? 1 : 0) + ((lo << 17) + (hi << 1));
    }

    private static int unpackFirst(int key) {
        return key >> 17;
    }

    /**
     * Shifts off the flag bit and keeps 16 bits, which gives the larger id: for 393226, 196613 &
     * 65535 = 5. unpackFirst gives the smaller id, 3.
     */
    private static int unpackSecond(int key) {
        return (key >> 1) & 65535;
    }

    /**
     * Advances one pair by one tick. IDLE or ACTIVE go to WAITING on contact and to IDLE without
     * it; WAITING, DONE or CLOSED go to DONE on contact and to ACTIVE without it. A touch lasting
     * three ticks reads WAITING, DONE, DONE, then ACTIVE and IDLE once contact ends.
     */
    private static Integer nextStateFor(Integer currentState, boolean updated) {
        Integer result;

        // States are compared by reference, which works because each constant is a distinct new
        // Integer. A null value falls through to the Unknown state exception, so callers turn null
        // into STATE_IDLE first.
        if (currentState != STATE_IDLE && currentState != STATE_ACTIVE) {
            if (currentState == STATE_WAITING || currentState == STATE_DONE || currentState == STATE_CLOSED) {
                result = updated ? STATE_DONE : STATE_ACTIVE;
            } else {
                throw new RuntimeException("Unknown state");
            }
        } else {
            result = updated ? STATE_WAITING : STATE_IDLE;
        }

        return result;
    }

    /**
     * Computes a pair's state at most once per tick. The first call stores the result in
     * nextStates, and later calls in the same tick, such as one for the reversed pair (b, a),
     * return that stored value instead of advancing the state again.
     */
    private static Integer computeCellState(SpriteEngine engine, int a, int b, boolean ignoreViewport, boolean updateTimers) {
        int pairKey = packPairKey(a, b, ignoreViewport);
        ActionList spriteA = engine.getSprite(a), spriteB = engine.getSprite(b);
        Integer cached = (Integer) nextStates.get(pairKey);
        Integer currentState = cached, result;
        if (cached != null) {
            // If either sprite has become inactive, a cached pair is recomputed from the previous
            // tick's state as if there were no contact. The result is stored only when it differs
            // from that previous state.
            if (spriteA.inactive || spriteB.inactive) {
                currentState = (Integer) currentStates.get(pairKey);
                if (currentState == null) currentState = STATE_IDLE;
                result = nextStateFor(currentState, false);
                if (result != currentState) {
                    nextStates.put(pairKey, result);
                }
                return result;
            }

        } else {
            currentState = (Integer) currentStates.get(pairKey);
            if (currentState == null) currentState = STATE_IDLE;

            if (!spriteA.inactive && !spriteB.inactive) {
                boolean updated = spriteA.bounds.hitTest(spriteB.bounds, ignoreViewport);
                result = nextStateFor(currentState, updated);
                // A pair that stays idle is still recorded, so later visits in this tick hit the
                // cache.
                if (currentState == result && result == STATE_IDLE) {
                    // no change pending
                    nextStates.put(pairKey, STATE_IDLE);
                    return STATE_IDLE;
                }

                if (currentState == STATE_DONE || currentState == STATE_CLOSED) {
                    if (result == STATE_ACTIVE) {
                        // make sure timer was cleared.
                        Pools.timeValuePool.release((TimeValue) pendingTimers.remove(pairKey));
                    }
                }
            } else {
                result = nextStateFor(currentState, false);
            }

            nextStates.put(pairKey, result);
            return result;
        }

        // Reached only when a cached value exists and both sprites are active; the cached state is
        // returned unchanged.
        return currentState;
    }

    /**
     * Advances the state of every live pair of a group 145 member and a different group 15 member.
     * When a pair turns WAITING, refreshLayout runs for each set entry of the group 145 member's
     * slotL list. While engine.busy is set, pairs whose sprites are both inactive are skipped.
     */
    public static final void propagateStatesA() {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        outerList = engine.groups[145];
        SpriteEngine.activeCounts[145]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            if (outerList.items[outerIndex] != -1 && !engine.slotOwners.contains(outerList.items[outerIndex])) {
                GameState.currentId = outerList.items[outerIndex];
                innerList = engine.groups[15];
                SpriteEngine.activeCounts[15]++;
                for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                    if (innerList.items[innerIndex] != -1 && !engine.slotOwners.contains(innerList.items[innerIndex])) {
                        GameState.otherId = innerList.items[innerIndex];
                        if (GameState.otherId != GameState.currentId && (!engine.busy || (!engine.getSprite(GameState.otherId).inactive || !engine.getSprite(GameState.currentId).inactive))) {
                            Integer result = computeCellState(engine, GameState.currentId, GameState.otherId, false, false);
                            if (result == STATE_WAITING) {
                                savedSelection = GameState.childId;
                                currentCell = (IntList) GameState.slotL.get(GameState.currentId);
                                // GameState.childId is overwritten for each child and restored
                                // from savedSelection once the bracketed walk ends.
                                currentCell.beginIteration();

                                for (cellIndex = 0; cellIndex < currentCell.size(); cellIndex++) {
                                    if (currentCell.isSet(cellIndex)) {
                                        GameState.childId = currentCell.get(cellIndex);
                                        EventScheduler.refreshLayout(GameState.childId);
                                    }
                                }

                                currentCell.endIteration();
                                GameState.childId = savedSelection;
                            }
                        }
                    }
                }
                SpriteEngine.activeCounts[15]--;
                if (SpriteEngine.activeCounts[15] < 0) SpriteEngine.activeCounts[15] = 0;
            }
        }
        SpriteEngine.activeCounts[145]--;
        if (SpriteEngine.activeCounts[145] < 0) SpriteEngine.activeCounts[145] = 0;
    }

    /**
     * Same as propagateStatesA, with group 39 as the inner group and clearCityRoutes as the
     * per-child call.
     */
    public static final void propagateStatesB() {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        outerList = engine.groups[145];
        SpriteEngine.activeCounts[145]++;
        for (outerIndex = 0; outerIndex < outerList.size; outerIndex++) {
            if (outerList.items[outerIndex] != -1 && !engine.slotOwners.contains(outerList.items[outerIndex])) {
                GameState.currentId = outerList.items[outerIndex];
                innerList = engine.groups[39];
                SpriteEngine.activeCounts[39]++;
                for (innerIndex = 0; innerIndex < innerList.size; innerIndex++) {
                    if (innerList.items[innerIndex] != -1 && !engine.slotOwners.contains(innerList.items[innerIndex])) {
                        GameState.otherId = innerList.items[innerIndex];
                        if (GameState.otherId != GameState.currentId && (!engine.busy || (!engine.getSprite(GameState.otherId).inactive || !engine.getSprite(GameState.currentId).inactive))) {
                            Integer result = computeCellState(engine, GameState.currentId, GameState.otherId, false, false);
                            if (result == STATE_WAITING) {
                                savedSelection = GameState.childId;
                                currentCell = (IntList) GameState.slotL.get(GameState.currentId);
                                currentCell.beginIteration();

                                for (cellIndex = 0; cellIndex < currentCell.size(); cellIndex++) {
                                    if (currentCell.isSet(cellIndex)) {
                                        GameState.childId = currentCell.get(cellIndex);
                                        EventScheduler.clearCityRoutes(GameState.childId);
                                    }
                                }

                                currentCell.endIteration();
                                GameState.childId = savedSelection;
                            }
                        }
                    }
                }
                SpriteEngine.activeCounts[39]--;
                if (SpriteEngine.activeCounts[39] < 0) SpriteEngine.activeCounts[39] = 0;
            }
        }
        SpriteEngine.activeCounts[145]--;
        if (SpriteEngine.activeCounts[145] < 0) SpriteEngine.activeCounts[145] = 0;
    }

    public static StateTracker getInstance() {
        return instance;
    }

    /**
     * Only queues the matching keys of currentStates; flushRemovals deletes them and releases
     * their timers at the start of the next onTick, so the map is not changed while it is being
     * enumerated.
     */
    public void removeCellsFor(int spriteId) {
        KeyEnumerator keys = currentStates.keys();
        int key;

        while (keys.hasMoreElements()) {
            key = keys.nextKey();
            if (unpackFirst(key) == spriteId || unpackSecond(key) == spriteId) {
                removeList.add(key);
            }
        }
    }

    @Override
    public void onTick(long elapsed) {
        flushRemovals();

        // The compound assignment narrows the long sum into the int total, so a large total wraps
        // around.
        elapsedTime += elapsed;

        if (SpriteEngine.groups[15].size > 0 && SpriteEngine.groups[145].size > 0) {
            propagateStatesA();
        }

        if (SpriteEngine.groups[39].size > 0 && SpriteEngine.groups[145].size > 0) {
            propagateStatesB();
        }

        int key;
        KeyEnumerator keys = elapsedTimers.keys();
        TimeValue timer;
        // A key without a timer gets a pooled TimeValue of 0, and an existing timer grows by a
        // fixed 100 per tick regardless of elapsed. A key listed on three ticks reads 0, 100, 200.
        while (keys.hasMoreElements()) {
            key = keys.nextKey();
            timer = (TimeValue) pendingTimers.get(key);
            if (timer == null) {
                Pools.timeValuePool.release((TimeValue) pendingTimers.put(key, Pools.timeValues().obtain(0)));
            } else {
                timer.value += 100;
            }
        }
        elapsedTimers.clear();

        // The states computed this tick become current; the old buffer is reused for the next tick.
        FreeIndexList next = currentStates;
        currentStates = nextStates;
        nextStates = next;
        // After the swap, only pairs visited this tick remain in currentStates, so a pair skipped
        // for one tick starts again from STATE_IDLE.
        nextStates.clear();
    }

    /** The frame loop's name for onTick. */
    @Override
    public void update(long elapsed) {
        onTick(elapsed);
    }

    public final void flushRemovals() {
        // Skips -1 entries, deletes each queued key and releases its pending timer, then empties
        // the list.
        if (removeList.liveCount != 0) {
            for (int i = 0; i < removeList.size; i++) {
                if (removeList.items[i] != -1) {
                    currentStates.remove(removeList.items[i]);
                    Pools.timeValuePool.release((TimeValue) pendingTimers.remove(removeList.items[i]));
                }
            }
            removeList.clear();
        }
    }

    /**
     * Returns every pending TimeValue to the pool before clearing. The null checks let it run
     * before any instance exists; elapsedTimers and elapsedTime are left as they are.
     */
    public final void clearAll() {
        if (currentStates != null) currentStates.clear();

        if (pendingTimers != null) {
            Enumeration pending = pendingTimers.elements();
            while (pending.hasMoreElements()) {
                Pools.timeValuePool.release((TimeValue) pending.nextElement());
            }
            pendingTimers.clear();
        }

        if (nextStates != null) nextStates.clear();

        if (removeList != null) removeList.clear();
    }

    static {
        elapsedTime = 0;
        // new Integer gives each state its own object, which the reference comparisons in
        // nextStateFor and computeCellState depend on.
        STATE_IDLE = new Integer(1);
        STATE_WAITING = new Integer(2);
        STATE_ACTIVE = new Integer(3);
        STATE_DONE = new Integer(4);
        STATE_CLOSED = new Integer(5);
        lock = new Object();
        instance = null;
    }
}
