package app.state.time;

import app.state.value.IntValue;

/**
 * The boxed fixed-point value (2880 = 1) kept per sprite in the slot maps. Values come from the
 * pool's factory ({@code Labels.pool().obtain(v)} and its other names) and go back to the pool
 * when a slot write replaces them.
 */
public class TimeValue extends IntValue {

    public TimeValue(int value) {
        this.value = value;
    }

    /** Sets the value and returns this box, so a fresh box can be filled where it is stored. */
    public TimeValue set(int value) {
        this.value = value;
        return this;
    }

    /** Other name of {@link #set(int)}. */
    public TimeValue withValue(int value) {
        return set(value);
    }
}
