package platforms.common;

import app.state.values.Counter;

/** Other names for the value pool and factory of {@link Labels}: the same {@link Counter}. */
public final class Platform {
    private Platform() {
    }

    public static final Counter recycler = Labels.valuePool;

    public static Counter pool() { return Labels.pool(); }
}
