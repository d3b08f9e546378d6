/*
 * Checks IntList behaviour while a list is being walked, and the sharing of value objects between
 * pools. A walk makes the callers' guard clone the list before a change, so the walked copy stays
 * as it was. A remove under a lock leaves an empty place until unlock. A released value comes back
 * from another factory with its new value written in.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import app.state.time.TimeValue;
import app.state.value.IntValue;
import app.state.values.LongValue;
import org.junit.Test;
import platforms.common.Labels;
import platforms.common.Platform;
import platforms.common.Pools;
import platforms.common.ValuePools;

public class ValuesTest {

    @Test
    public void aListChangedDuringAWalkIsCopiedAndTheWalkedListStaysAsItWas() {
        IntList[] slot = {new IntList(2)};
        slot[0].add(10);
        slot[0].add(11);

        IntList walked = slot[0];
        // beginIteration raises the counter that shareCount, count, refCount and lockCount all
        // read.
        walked.beginIteration();
        // the callers' guard, under two of its names
        assertEquals(1, walked.shareCount);
        assertEquals(1, walked.count);
        IntList list = slot[0];
        if (list.refCount > 0) {
            slot[0] = list.clone();
            list = slot[0];
        }
        list.add(12);
        list.remove(10);

        // The walked list still holds 10 and 11, because the changes went to the clone.
        assertEquals(2, walked.size());
        assertEquals(10, walked.get(0));
        walked.endIteration();
        assertEquals(0, walked.lockCount);
        assertEquals(11, slot[0].first());
        assertEquals(12, slot[0].top());
        assertEquals(2, slot[0].size());
    }

    @Test
    public void anIdRemovedDuringAWalkLeavesAnEmptyPlaceUntilTheWalkEnds() {
        IntList list = new IntList(1);
        list.add(4);
        list.add(5);
        list.add(6);
        list.lock();
        // Under the lock the removal only empties place 1: the size stays 3 and 6 stays at index
        // 2.
        list.remove(5);
        assertEquals(3, list.size());
        assertFalse(list.isSet(1));
        assertEquals(6, list.valueAt(2));
        // Unlocking compacts the list to [4, 6].
        list.unlock();
        assertEquals(2, list.size());
        assertEquals(6, list.get(1));
    }

    @Test
    public void aValueReleasedToAPoolComesBackFromItsFactory() {
        TimeValue v = Platform.pool().obtain(2880);
        Pools.recycler.release(v);
        // The factory hands back the released object itself and overwrites its value.
        assertSame(v, Labels.timeFactory().of(5760));
        assertEquals(5760, v.value);

        Labels.pool.release((IntValue) v);
        // The same object can go back through another pool and come out again.
        assertSame(v, ValuePools.current().obtain(8640));

        LongValue t = Labels.longValues().obtain(100L);
        Labels.longValuePool.release(t);
        assertSame(t, Labels.longValues().obtain(250L));
        assertEquals(250L, t.value);
    }
}
