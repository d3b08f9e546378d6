package app.state;

import app.schedule.SpriteEngine;

/** Other names of two sprite acts of {@link EventQueue}: placing a sprite and removing one. */
public final class Actions {

    private Actions() {
    }

    public static void setPosition(ActionList sprite, int x, int y) {
        EventQueue.setPosition(sprite, x, y);
    }

    public static void remove(SpriteEngine engine, int id, boolean runHandlers) {
        EventQueue.remove(engine, id, runHandlers);
    }
}
