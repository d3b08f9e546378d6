package app.state.values;

import app.state.time.TimeValue;
import app.state.value.IntValue;
import java.util.ArrayDeque;

/**
 * The pool of boxed values ({@link TimeValue}), and its factory: a value released here comes back
 * from {@link #obtain(int)}. Every slot write hands the value it replaced back to the pool:
 * {@code pool.release((TimeValue) slot.put(id, pool().obtain(v)))}.
 *
 * <p>The callers were written with many names for the same two acts. {@link #release(IntValue)}
 * and {@link #obtain(int)} do the work; each other name hands on to one of them.
 */
public final class Counter {
    private final ArrayDeque<TimeValue> free = new ArrayDeque<>();

    /**
     * Takes a value back for reuse. Null (the old value of an empty slot) is ignored. Every value
     * this pool hands out is a TimeValue, so that is what it keeps.
     */
    public void release(IntValue v) {
        if (v instanceof TimeValue t) {
            free.push(t);
        }
    }

    public void recycle(IntValue v) { release(v); }

    public void add(IntValue v) { release(v); }

    public void enqueue(IntValue v) { release(v); }

    public void register(IntValue v) { release(v); }

    public void set(IntValue v) { release(v); }

    /** A value holding {@code value}: the last one released if there is one, else a new one. */
    public TimeValue obtain(int value) {
        TimeValue t = free.poll();
        return t == null ? new TimeValue(value) : t.set(value);
    }

    public TimeValue of(int value) { return obtain(value); }

    public TimeValue offset(int value) { return obtain(value); }

    public TimeValue after(int value) { return obtain(value); }

    public TimeValue create(int value) { return obtain(value); }

    /** A fixed-point value computed in long arithmetic; it fits an int. */
    public TimeValue create(long value) { return obtain((int) value); }

    public TimeValue box(int value) { return obtain(value); }

    public TimeValue pick(int value) { return obtain(value); }

    public TimeValue withValue(int value) { return obtain(value); }

    /** A value to be filled by the caller ({@code ((TimeValue) pool.acquire()).withValue(v)}). */
    public TimeValue acquire() { return obtain(0); }
}
