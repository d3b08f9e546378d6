package app.state;

import app.schedule.ActionDispatcher;
import app.schedule.SpriteEngine;

/**
 * Another name, in EventScheduler, of two things the project has under their main names:
 * <ul>
 * <li>sprite creation ({@link ActionDispatcher}): spawn/create/createEntry/layoutItem/dispatch
 * create a sprite of a kind at a place (with a frame speed: ActionDispatcher.dispatch; without:
 * ActionDispatcher.runCommand), activate/processEvent run a new sprite's start-up script;
 * <li>sprite geometry ({@link TimeMath}): the spawn origin and a sprite's corner and size.
 * </ul>
 * Each member hands on to the main name.
 */
public final class Layout {
    public static final Layout instance = new Layout();

    private Layout() {
    }

    public static int spawn(int kind, int x, int y, int depth, boolean flipped, int speed, boolean rich) {
        return ActionDispatcher.dispatch(kind, x, y, depth, flipped, speed, rich);
    }

    public static int spawn(int kind, int x, int y, int depth, boolean flipped, boolean withAction) {
        return ActionDispatcher.runCommand(kind, x, y, depth, flipped, withAction);
    }

    public static int create(int kind, int x, int y, int depth, boolean flipped, int speed, boolean rich) {
        return ActionDispatcher.dispatch(kind, x, y, depth, flipped, speed, rich);
    }

    public static int create(int kind, int x, int y, int depth, boolean flipped, boolean withAction) {
        return ActionDispatcher.runCommand(kind, x, y, depth, flipped, withAction);
    }

    public int createEntry(int kind, int x, int y, int depth, boolean flipped, int speed, boolean rich) {
        return ActionDispatcher.dispatch(kind, x, y, depth, flipped, speed, rich);
    }

    public int layoutItem(int kind, int x, int y, int depth, boolean flipped, int speed, boolean rich) {
        return ActionDispatcher.dispatch(kind, x, y, depth, flipped, speed, rich);
    }

    public int dispatch(int kind, int x, int y, int depth, boolean flipped, int speed, boolean rich) {
        return ActionDispatcher.dispatch(kind, x, y, depth, flipped, speed, rich);
    }

    public static void activate(int id) {
        ActionDispatcher.processEvent(id);
    }

    public static void processEvent(int id) {
        ActionDispatcher.processEvent(id);
    }

    public static int originX(SpriteEngine engine) {
        return TimeMath.originX(engine);
    }

    public static int originY(SpriteEngine engine) {
        return TimeMath.originY(engine);
    }

    public static int positionX(SpriteEngine engine, int id) {
        return TimeMath.getX(engine, id);
    }

    public static int positionY(SpriteEngine engine, int id) {
        return TimeMath.getY(engine, id);
    }

    public static int scaleX(SpriteEngine engine, int id) {
        return TimeMath.getWidth(engine, id);
    }

    public static int scaleY(SpriteEngine engine, int id) {
        return TimeMath.getHeight(engine, id);
    }
}
