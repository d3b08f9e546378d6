package app.state.value;

/**
 * A boxed fixed-point number (2880 = 1) as stored in the GameState slot maps.
 *
 * <p>Some callers cast slot values to IntValue, most to {@link app.state.time.TimeValue}; both
 * read the same objects, so every value handed out is a TimeValue, which is an IntValue. The pools
 * ({@link app.state.values.Counter}) take either name back.
 */
public abstract class IntValue {
    /** The number, fixed point; callers read and write it directly. */
    public int value;
}
