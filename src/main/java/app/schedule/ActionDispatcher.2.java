package app.schedule;

import app.state.ActionList;
import app.state.Graphics;

/**
 * Turns numeric command and key codes into sprites on a shared engine, reporting the new sprite id
 * through GameState.currentSpriteId.
 */
public final class ActionDispatcher {

    /**
     * Both dispatchers call through this field, so it must be set before either of them runs.
     */
    private static SpriteEngine engine;

    /**
     * Adds one sprite for the given command at x, y and depth and returns its id. It returns -1
     * when nothing is created. Each case pairs a source index, two fixed numbers and a style
     * index, plus an action index when withAction is true. These pairs differ per command, so a
     * new case must copy all of them and not just the command number.
     */
    public static int runCommand(final int command, final int x, final int y, final int depth, final boolean flipped, final boolean withAction) {
        // The shared sprite slot is saved here and restored before returning.
        final int saved = app.state.GameState.currentSpriteId;
        // Starting from -1 means a case that creates nothing hands back -1 as its result.
        app.state.GameState.currentSpriteId = -1;
        switch (command) {
            // Command -2 creates nothing but still goes through the restore below, so it returns
            // -1 and leaves the saved slot in place.
            case -2: {
                break;
            }
            case 180: {
                // The id from add is written to the shared slot first, because the action lookup
                // just below reads it back from there.
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[4], 390, 90, x, y, depth, app.state.GameState.spriteStyles[1], flipped));
                // The action is set on the shape of the sprite just added. Without withAction the
                // sprite keeps whatever action create gave it.
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[1]);
                    break;
                }
                break;
            }
            case 182: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[3], 390, 94, x, y, depth, app.state.GameState.spriteStyles[0], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[0]);
                    break;
                }
                break;
            }
            case 145: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[24], 18, 18, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[10]);
                    break;
                }
                break;
            }
            case 156: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[19], 32, 34, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[7]);
                    break;
                }
                break;
            }
            case 136: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[42], 40, 40, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[17]);
                    break;
                }
                break;
            }
            case 133: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[41], 200, 25, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[16]);
                    break;
                }
                break;
            }
            case 110: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[161], 40, 40, x, y, depth, app.state.GameState.spriteStyles[43], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[70]);
                    break;
                }
                break;
            }
            case 107: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[150], 40, 40, x, y, depth, app.state.GameState.spriteStyles[43], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[55]);
                    break;
                }
                break;
            }
            case 61: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[153], 17, 12, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[56]);
                    break;
                }
                break;
            }
            case 54: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[154], 10, 10, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[57]);
                    break;
                }
                break;
            }
            case 111: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[95], 10, 10, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[44]);
                    break;
                }
                break;
            }
            case 39: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[96], 41, 41, x, y, depth, app.state.GameState.spriteStyles[7], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[45]);
                    break;
                }
                break;
            }
            case 74: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[89], 330, 127, x, y, depth, app.state.GameState.spriteStyles[3], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[38]);
                    break;
                }
                break;
            }
            case 43: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[90], 184, 70, x, y, depth, app.state.GameState.spriteStyles[1], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[39]);
                    break;
                }
                break;
            }
            case 42: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[91], 50, 50, x, y, depth, app.state.GameState.spriteStyles[3], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[40]);
                    break;
                }
                break;
            }
            case 75: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[92], 331, 375, x, y, depth, app.state.GameState.spriteStyles[6], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[41]);
                    break;
                }
                break;
            }
            case 60: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[93], 315, 81, x, y, depth, app.state.GameState.spriteStyles[1], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[42]);
                    break;
                }
                break;
            }
            case 58: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[94], 345, 141, x, y, depth, app.state.GameState.spriteStyles[3], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[43]);
                    break;
                }
                break;
            }
            case 138: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[34], 300, 5, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[12]);
                    break;
                }
                break;
            }
            case 81: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[80], 336, 247, x, y, depth, app.state.GameState.spriteStyles[3], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[35]);
                    break;
                }
                break;
            }
            case 59: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[83], 260, 20, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[36]);
                    break;
                }
                break;
            }
            case 130: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[109], 112, 52, x, y, depth, app.state.GameState.spriteStyles[1], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[48]);
                    break;
                }
                break;
            }
            case 2: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[113], 116, 16, x, y, depth, app.state.GameState.spriteStyles[1], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[49]);
                    break;
                }
                break;
            }
            case 6: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[117], 10, 11, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[50]);
                    break;
                }
                break;
            }
            case 22: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[133], 330, 98, x, y, depth, app.state.GameState.spriteStyles[2], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[52]);
                    break;
                }
                break;
            }
            case 32: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[144], 211, 82, x, y, depth, app.state.GameState.spriteStyles[40], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[53]);
                    break;
                }
                break;
            }
            case 90: {
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[51], 35, 35, x, y, depth, app.state.GameState.spriteStyles[4], flipped));
                if (withAction) {
                    ActionDispatcher.engine.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[23]);
                    break;
                }
                break;
            }
            // Unknown commands return -1 straight away and skip the restore below.
            default: {
                return -1;
            }
        }
        // The new id is read out before the slot gets its saved value back. After that, the slot
        // no longer holds it.
        final int result = app.state.GameState.currentSpriteId;
        app.state.GameState.currentSpriteId = saved;
        return result;
    }

    /**
     * Like runCommand, but each key creates a sprite from a source index alone, with no position,
     * style or action.
     */
    public static int runKeyAction(final int key, final boolean pressed) {
        // Stays -1 for keys that create nothing.
        int result = -1;
        final int saved = app.state.GameState.currentSpriteId;
        app.state.GameState.currentSpriteId = -1;
        switch (key) {
            // Key -2 creates nothing, and the method returns -1 after restoring the saved slot.
            case -2 -> {}
            // Source indices do not follow key order. For example, key 9 maps to 122 and key 10
            // maps to 123, so each line has to be checked on its own.
            case 38 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[106]));
            case 1 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[112]));
            case 88 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[107]));
            case 87 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[68]));
            case 122 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[108]));
            case 7 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[118]));
            case 8 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[120]));
            case 10 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[123]));
            case 9 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[122]));
            case 13 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[126]));
            case 12 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[125]));
            case 11 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[124]));
            // Unmatched keys return -1 here, before the restore.
            default -> {
                return result;
            }
        }
        // The result is copied out before the saved slot is written back.
        result = app.state.GameState.currentSpriteId;
        app.state.GameState.currentSpriteId = saved;
        return result;
    }

    /**
     * Rebuilds the panel scene from sprite group 25, then redraws the screen. This uses the
     * screen's sceneManager, not the dispatcher's engine. The shared sprite slots are not saved
     * here, so after a non-empty build both hold the last built id.
     */
    public static final void renderPanel() {
        final SpriteEngine scene = GameScreen.instance.sceneManager;
        // Size and colour are set before the scene is bound and reset, so the rebuild below draws
        // with them.
        Graphics.resize(600, 1000);
        Graphics.setColor(-8355712);
        // The scene is bound and then reset, in that order, before any sprites are built into it.
        Graphics.bind(scene, 0);
        Graphics.reset(scene, 0);
        // If the group yields no ids, neither loop runs, no action or event fires, and both sprite
        // slots keep their earlier values.
        final int[] buildSpriteIds = buildSpriteIds(app.state.GameState.spriteGroups[25]);
        // Each id passes through currentSpriteId and lastSpriteId in turn, so both end up equal to
        // the last id in the array.
        for (int i = 0; i < buildSpriteIds.length; ++i) {
            app.state.GameState.currentSpriteId = buildSpriteIds[i];
            app.state.GameState.lastSpriteId = app.state.GameState.currentSpriteId;
            // Only the first sprite gets action 53. Command 32 in runCommand uses the same action.
            if (i == 0) {
                scene.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[53]);
            }
        }
        // The second pass comes after every action is set, so processEvent sees the first sprite
        // with its action already in place.
        for (int j = 0; j < buildSpriteIds.length; ++j) {
            app.state.GameState.currentSpriteId = buildSpriteIds[j];
            app.state.GameState.lastSpriteId = app.state.GameState.currentSpriteId;
            // Only the first sprite's id is passed to processEvent. The rest just update the
            // slots.
            if (j == 0) {
                processEvent(app.state.GameState.currentSpriteId);
            }
        }
        // The redraw comes last, after the scene has been rebuilt and the event handled.
        GameScreen.instance.refresh();
    }

}
