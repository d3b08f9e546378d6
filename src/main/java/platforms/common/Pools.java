package platforms.common;

import app.state.values.Counter;

/** Other names for the value pool and factory of {@link Labels}: the same {@link Counter}. */
public final class Pools {
    private Pools() {
    }

    public static final Counter recycler = Labels.valuePool;
    public static final Counter timeValuePool = Labels.valuePool;

    public static Counter factory() { return Labels.pool(); }

    public static Counter timeValues() { return Labels.pool(); }
}
