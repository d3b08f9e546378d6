package app.schedule;

/**
 * One pointer event as TouchHandler queues it: the position in device pixels and the type
 * (1 press, 2 move, 4 release).
 */
final class PointerSample {
    int x;
    int y;
    /** 1 press, 2 move, 4 release. */
    int type;

    /** Overwrites this sample (the ring reuses its samples). */
    void set(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
