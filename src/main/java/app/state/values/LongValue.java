package app.state.values;

import java.util.ArrayDeque;

/**
 * A boxed long (a time in milliseconds), kept per sprite by ScheduledEvents' trigger maps. Its
 * pool is {@code Labels.longValuePool}, which is also the factory {@code Labels.longValues()}.
 */
public final class LongValue {
    public long value;

    private LongValue(long value) {
        this.value = value;
    }

    /** Pool of LongValues: a value released here comes back from {@link #obtain(long)}. */
    public static final class Pool {
        private final ArrayDeque<LongValue> free = new ArrayDeque<>();

        /** Takes a value back for reuse; null (an empty slot's old value) is ignored. */
        public void release(LongValue v) {
            if (v != null) {
                free.push(v);
            }
        }

        /** A value holding {@code value}: a released one if there is one, else a new one. */
        public LongValue obtain(long value) {
            LongValue v = free.poll();
            if (v == null) {
                return new LongValue(value);
            }
            v.value = value;
            return v;
        }
    }
}
