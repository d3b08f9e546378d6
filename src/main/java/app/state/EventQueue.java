package app.state;

/** Static calls that act on sprites and hand events on to the engine and the platform. */
public final class EventQueue {
}
