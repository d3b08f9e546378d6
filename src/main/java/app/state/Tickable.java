package app.state;

/**
 * Something the frame loop advances once per frame by the milliseconds since the last frame.
 *
 * <p>The callers wrote the one tick method under three names: {@code update(long)} (SpriteEngine,
 * RegionLoader, ScheduledEvents, sprites and scenes, and the loop's own call {@code t.update(dt)}),
 * {@code onTick(long)} (TimerDispatcher, StateTracker) and {@code tick(long)} (MovementPlanner,
 * InputRepeater). {@link #update(long)} is the one the loop calls; the other two names hand on to
 * it, so a caller may use any of them. A class that wrote its work under onTick or tick also
 * declares {@code update(long)} handing on to that method.
 */
public interface Tickable {

    /** Advances this object by dt milliseconds. */
    void update(long dt);

    /** Other name of {@link #update(long)}. */
    default void onTick(long dt) {
        update(dt);
    }

    /** Other name of {@link #update(long)}. */
    default void tick(long dt) {
        update(dt);
    }
}
