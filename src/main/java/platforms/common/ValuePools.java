package platforms.common;

import app.state.values.Counter;

/** Other names for the value pool and factory of {@link Labels}: the same {@link Counter}. */
public final class ValuePools {
    private ValuePools() {
    }

    public static final Counter recycler = Labels.valuePool;

    public static Counter current() { return Labels.pool(); }
}
