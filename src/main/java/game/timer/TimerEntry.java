package game.timer;

/**
 * One pending timer of {@link TimerDispatcher}: which handler runs ({@link #kind}, 0..26), for which
 * sprite slot ({@link #target}), for which incarnation of that sprite ({@link #token}, compared
 * with the sprite's token when the timer falls due), and in how many milliseconds ({@link #time}).
 * Entries are pooled: the dispatcher hands used ones to {@code Labels.recycle(entry, 4)}.
 */
public final class TimerEntry {
    /** Sprite slot the timer belongs to. */
    public int target;
    /** Timer kind: the dispatcher's handler number. */
    public int kind;
    /** Token of the sprite when the timer was set; a reused slot carries another token. */
    public int token;
    /** Milliseconds left until the timer falls due. */
    public long time;
    /** Whether the timer counts for {@link TimerDispatcher#nextActiveTime()}. */
    public boolean active;

    /** A timer of the given kind for sprite slot target (with its token), due in time ms. */
    public TimerEntry(int kind, int target, int token, long time, boolean active) {
        this.kind = kind;
        this.target = target;
        this.token = token;
        this.time = time;
        this.active = active;
    }
}
