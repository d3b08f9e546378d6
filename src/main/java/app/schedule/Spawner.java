package app.schedule;

/**
 * Other name of the sprite-creating calls of {@link ActionDispatcher}: spawn creates a sprite of a
 * kind at a place, onCreated runs its start-up script. Each member hands on to the dispatcher.
 */
public final class Spawner {
    public static final Spawner instance = new Spawner();

    private Spawner() {
    }

    /** ActionDispatcher.runCommand: a sprite of kind at (x, y), with its action. */
    public static int spawn(int kind, int x, int y, int depth, boolean flipped, boolean withAction) {
        return ActionDispatcher.runCommand(kind, x, y, depth, flipped, withAction);
    }

    /** ActionDispatcher.dispatch: a sprite of kind at (x, y) with a frame speed. */
    public static int spawn(int kind, int x, int y, int depth, boolean flipped, int speed, boolean rich) {
        return ActionDispatcher.dispatch(kind, x, y, depth, flipped, speed, rich);
    }

    /** ActionDispatcher.processEvent: the new sprite's start-up script. */
    public static void onCreated(int id) {
        ActionDispatcher.processEvent(id);
    }
}
