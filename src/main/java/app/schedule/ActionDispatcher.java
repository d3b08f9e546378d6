package app.schedule;

import app.state.ActionList;
import app.state.GameState;
import app.state.data.TimeValue;
import platforms.core.Labels;

/**
 * Builds sprites by action id through a SpriteEngine kept in static fields. Every constructor call
 * overwrites those fields, so the engine used by the static dispatch method is always the one from
 * the most recent construction. Before any instance exists the engine is null, and every id that
 * creates a sprite then throws a NullPointerException.
 */
public final class ActionDispatcher {
    private static GameScreen game;
    private static SpriteEngine engine;
    /** Most recently constructed instance. */
    public static ActionDispatcher instance = null;

    /**
     * Stores both arguments in the shared static fields and records this object as the current
     * instance. A later construction replaces all three for every caller.
     */
    public ActionDispatcher(GameScreen game, SpriteEngine engine) {
        ActionDispatcher.game = game;
        ActionDispatcher.engine = engine;
        // Points to the latest instance even while older instances are still referenced elsewhere.
        ActionDispatcher.instance = this;
    }

    /**
     * Creates the sprite for the given action id. When {@code rich} is set, the
     * sprite's timer and wave data are attached as well. {@code GameState.counterY}
     * is used as the working slot and restored to its previous value afterwards.
     *
     * @return the new sprite's id, or -1 when nothing was created
     */
    public static int dispatch(int actionId, int x, int y, int scale, boolean parentRef, int frameSpeed, boolean rich) {
        // The caller's value of the shared working slot is saved here and put back after the
        // switch. Nested or interleaved users of GameState.counterY therefore see their own value
        // again once dispatch returns normally.
        int savedResult = GameState.counterY;
        // -1 is what the method returns when no sprite is created. It must be set before the
        // switch so that case -2 returns it.
        GameState.counterY = -1;
        switch (actionId) {
            // -2 is an accepted id that creates nothing. counterY keeps the -1 set above, so the
            // method returns -1 and the caller's value is restored.
            case -2:
                break;
            case 3:
                // In every case the second argument to ActionList.create repeats the case label. A
                // new case must keep the two in sync. Cases that pass null here never attach a
                // wave.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[114], 3, frameSpeed, 123, 103, x, y, scale, null, parentRef));
                break;

            case 4:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[115], 4, frameSpeed, 357, 234, x, y, scale, null, parentRef));
                break;

            case 5:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[116], 5, frameSpeed, 480, 48, x, y, scale, null, parentRef));
                break;

            case 14:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[110], 14, frameSpeed, 40, 40, x, y, scale, null, parentRef));
                break;

            case 15:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[105], 15, frameSpeed, 40, 40, x, y, scale, null, parentRef));
                break;

            case 16:
                // Rule across the switch: every case that passes a pathTables entry also sets a
                // wave when rich is true, and every case passing null sets none. Keep the pair
                // together when adding or editing a case.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[127], 16, frameSpeed, 170, 63, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // This reads the new sprite's id back from counterY, so it only works after
                    // the addSprite result has been stored there. Moving it above the assignment
                    // would target the caller's saved id or -1.
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[51]);
                }
                break;

            // Cases 17, 18, 20 and several others pass the same 60 and 58 pair after frameSpeed,
            // but each uses its own resource index.
            case 17:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[128], 17, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                break;

            case 18:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[129], 18, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                break;

            case 19:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[130], 19, frameSpeed, 44, 15, x, y, scale, null, parentRef));
                break;

            case 20:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[131], 20, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                break;

            case 21:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[132], 21, frameSpeed, 48, 48, x, y, scale, null, parentRef));
                break;

            case 23:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[75], 23, frameSpeed, 92, 108, x, y, scale, null, parentRef));
                if (rich) {
                    // The value from bind is cast to TimeValue, so a bind that returns any other
                    // type throws ClassCastException before the timer is added. The offset is 0
                    // here; other cases use multiples of 2880.
                    Labels.timers.add((TimeValue) GameState.slotK.bind(GameState.counterY, Labels.clock().offset(0)));
                }
                break;

            case 24:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[134], 24, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    // 14400 = 5 × 2880. The offsets in this switch are whole multiples of 2880,
                    // from -1× (case 162) up to 16× (case 124).
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(14400)));
                }
                break;

            case 25:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[136], 25, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    // 8640 = 3 × 2880. The same slotM offset is used by case 149.
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(8640)));
                }
                break;

            case 26:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[137], 26, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(14400)));
                }
                break;

            case 27:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[138], 27, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(11520)));
                }
                break;

            case 28:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[140], 28, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(17280)));
                }
                break;

            case 29:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[141], 29, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                break;

            case 30:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[142], 30, frameSpeed, 32, 33, x, y, scale, null, parentRef));
                break;

            case 31:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[143], 31, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    // 2880 is the base step of the offsets, 1 × 2880. Case 93 uses it too, but on
                    // slotI.
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(2880)));
                }
                break;

            case 37:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[111], 37, frameSpeed, 28, 28, x, y, scale, null, parentRef));
                break;

            case 44:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[97], 44, frameSpeed, 27, 27, x, y, scale, null, parentRef));
                break;

            case 45:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[104], 45, frameSpeed, 37, 37, x, y, scale, GameState.pathTables[11], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[47]);
                }
                break;

            case 46:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[155], 46, frameSpeed, 27, 27, x, y, scale, null, parentRef));
                break;

            case 50:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[158], 50, frameSpeed, 27, 27, x, y, scale, null, parentRef));
                break;

            case 51:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[156], 51, frameSpeed, 27, 27, x, y, scale, null, parentRef));
                break;

            case 53:
                // 396 and 458 are shared by cases 53, 76, 115, 152 and 163. Their path tables and
                // waves differ.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[37], 53, frameSpeed, 396, 458, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[13]);
                }
                break;

            case 57:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[103], 57, frameSpeed, 34, 34, x, y, scale, null, parentRef));
                break;

            case 62:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[81], 62, frameSpeed, 112, 106, x, y, scale, null, parentRef));
                break;

            case 63:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[74], 63, frameSpeed, 45, 45, x, y, scale, null, parentRef));
                break;

            case 64:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[82], 64, frameSpeed, 48, 69, x, y, scale, null, parentRef));
                break;

            // Uses the same numbers as case 23 (92, 108) with a different resource, and attaches
            // no timer.
            case 65:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[76], 65, frameSpeed, 92, 108, x, y, scale, null, parentRef));
                break;

            case 67:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[79], 67, frameSpeed, 47, 44, x, y, scale, null, parentRef));
                break;

            case 69:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[88], 69, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                break;

            case 70:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[85], 70, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                break;

            case 71:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[86], 71, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                if (rich) {
                    // 23040 = 8 × 2880. Cases 100 and 135 use the same offset with slotI and
                    // slotK.
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(23040)));
                }
                break;

            case 72:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[87], 72, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                break;

            case 76:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[84], 76, frameSpeed, 396, 458, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[37]);
                }
                break;

            case 77:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[77], 77, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                break;

            case 78:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[73], 78, frameSpeed, 28, 28, x, y, scale, null, parentRef));
                break;

            case 80:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[78], 80, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                break;

            case 89:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[71], 89, frameSpeed, 75, 79, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[33]);
                }
                break;

            case 91:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[152], 91, frameSpeed, 277, 160, x, y, scale, null, parentRef));
                break;

            case 92:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[59], 92, frameSpeed, 455, 202, x, y, scale, null, parentRef));
                break;

            case 93:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[62], 93, frameSpeed, 114, 116, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // Both calls use the id now in counterY. The timer is added before the wave is
                    // set. Each depends only on the sprite already existing, not on the other.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(2880)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[28]);
                }
                break;

            case 94:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[60], 94, frameSpeed, 224, 324, x, y, scale, null, parentRef));
                break;

            case 95:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[63], 95, frameSpeed, 114, 116, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(5760)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[29]);
                }
                break;

            case 96:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[61], 96, frameSpeed, 224, 96, x, y, scale, null, parentRef));
                break;

            case 97:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[67], 97, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(14400)));
                }
                break;

            case 98:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[69], 98, frameSpeed, 203, 63, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[32]);
                }
                break;

            case 99:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[58], 99, frameSpeed, 160, 59, x, y, scale, null, parentRef));
                break;

            case 100:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[55], 100, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(23040)));
                }
                break;

            case 101:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[49], 101, frameSpeed, 30, 30, x, y, scale, null, parentRef));
                break;

            case 102:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[57], 102, frameSpeed, 137, 58, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // 28800 = 10 × 2880.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(28800)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[27]);
                }
                break;

            case 103:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[54], 103, frameSpeed, 480, 51, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[26]);
                }
                break;

            case 104:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[48], 104, frameSpeed, 241, 37, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // 31680 = 11 × 2880.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(31680)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[22]);
                }
                break;

            case 105:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[13], 105, frameSpeed, 34, 34, x, y, scale, null, parentRef));
                break;

            case 106:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[149], 106, frameSpeed, 202, 77, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[54]);
                }
                break;

            case 108:
                // Passes pathTables[1] like most path cases. Only cases 45, 112, 115, 131, 140,
                // 152, 160 and 163 use another index.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[72], 108, frameSpeed, 38, 27, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[34]);
                }
                break;

            case 109:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[160], 109, frameSpeed, 150, 150, x, y, scale, null, parentRef));
                break;

            case 112:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[43], 112, frameSpeed, 148, 156, x, y, scale, GameState.pathTables[5], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[18]);
                }
                break;

            case 113:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[46], 113, frameSpeed, 86, 95, x, y, scale, null, parentRef));
                break;

            case 114:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[47], 114, frameSpeed, 106, 42, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[21]);
                }
                break;

            case 115:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[52], 115, frameSpeed, 396, 458, x, y, scale, GameState.pathTables[3], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[24]);
                }
                break;

            case 116:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[53], 116, frameSpeed, 314, 188, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[25]);
                }
                break;

            case 117:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[99], 117, frameSpeed, 80, 77, x, y, scale, null, parentRef));
                break;

            case 118:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[50], 118, frameSpeed, 28, 27, x, y, scale, null, parentRef));
                break;

            case 119:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[64], 119, frameSpeed, 114, 116, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(8640)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[30]);
                }
                break;

            case 120:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[65], 120, frameSpeed, 114, 116, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(11520)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[31]);
                }
                break;

            case 121:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[56], 121, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(25920)));
                }
                break;

            case 123:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[44], 123, frameSpeed, 181, 50, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // 43200 = 15 × 2880.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(43200)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[19]);
                }
                break;

            case 124:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[45], 124, frameSpeed, 118, 50, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // 46080 = 16 × 2880, the largest offset in this switch.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(46080)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[20]);
                }
                break;

            case 125:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[100], 125, frameSpeed, 80, 77, x, y, scale, null, parentRef));
                if (rich) {
                    // Only cases 125 and 126 bind through slotE.
                    Labels.timers.add((TimeValue) GameState.slotE.bind(GameState.counterY, Labels.clock().offset(5760)));
                }
                break;

            case 126:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[101], 126, frameSpeed, 80, 77, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotE.bind(GameState.counterY, Labels.clock().offset(8640)));
                }
                break;

            case 131:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[40], 131, frameSpeed, 317, 458, x, y, scale, GameState.pathTables[3], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[15]);
                }
                break;

            case 132:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[26], 132, frameSpeed, 202, 63, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[11]);
                }
                break;

            case 134:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[35], 134, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                if (rich) {
                    // 20160 = 7 × 2880. Cases 23, 134 and 135 are the only ones that bind through
                    // slotK.
                    Labels.timers.add((TimeValue) GameState.slotK.bind(GameState.counterY, Labels.clock().offset(20160)));
                }
                break;

            case 135:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[36], 135, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotK.bind(GameState.counterY, Labels.clock().offset(23040)));
                }
                break;

            case 137:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[39], 137, frameSpeed, 382, 309, x, y, scale, null, parentRef));
                break;

            case 139:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[33], 139, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                break;

            case 140:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[102], 140, frameSpeed, 350, 455, x, y, scale, GameState.pathTables[10], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[46]);
                }
                break;

            case 141:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[28], 141, frameSpeed, 38, 37, x, y, scale, null, parentRef));
                break;

            case 142:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[29], 142, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                break;

            case 143:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[25], 143, frameSpeed, 158, 151, x, y, scale, null, parentRef));
                break;

            case 144:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[30], 144, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(5760)));
                }
                break;

            case 146:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[23], 146, frameSpeed, 148, 148, x, y, scale, null, parentRef));
                break;

            case 147:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[14], 147, frameSpeed, 254, 236, x, y, scale, null, parentRef));
                break;

            case 148:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[27], 148, frameSpeed, 46, 44, x, y, scale, null, parentRef));
                break;

            case 149:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[32], 149, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(8640)));
                }
                break;

            case 150:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[31], 150, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(11520)));
                }
                break;

            case 152:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[10], 152, frameSpeed, 396, 458, x, y, scale, GameState.pathTables[2], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[2]);
                }
                break;

            case 153:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[21], 153, frameSpeed, 156, 58, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[8]);
                }
                break;

            case 154:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[22], 154, frameSpeed, 156, 58, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // This is the only slotM case that also sets a wave. The timer and the wave
                    // both use the id stored just above.
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(5760)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[9]);
                }
                break;

            case 155:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[17], 155, frameSpeed, 101, 101, x, y, scale, null, parentRef));
                break;

            case 157:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[16], 157, frameSpeed, 181, 208, x, y, scale, null, parentRef));
                break;

            case 158:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[20], 158, frameSpeed, 76, 30, x, y, scale, null, parentRef));
                break;

            case 159:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[70], 159, frameSpeed, 389, 531, x, y, scale, null, parentRef));
                break;

            case 160:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[18], 160, frameSpeed, 93, 96, x, y, scale, GameState.pathTables[3], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[6]);
                }
                break;

            case 161:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[15], 161, frameSpeed, 177, 58, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[5]);
                }
                break;

            case 162:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[66], 162, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    // This is the only negative offset in the switch: -2880 = -1 × 2880.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(-2880)));
                }
                break;

            case 163:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[38], 163, frameSpeed, 396, 458, x, y, scale, GameState.pathTables[5], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[14]);
                }
                break;

            case 164:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[11], 164, frameSpeed, 177, 58, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[3]);
                }
                break;

            case 165:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[12], 165, frameSpeed, 156, 58, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[4]);
                }
                break;

            case 166:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[146], 166, frameSpeed, 28, 28, x, y, scale, null, parentRef));
                break;

            case 167:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[147], 167, frameSpeed, 38, 38, x, y, scale, null, parentRef));
                break;

            case 168:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[148], 168, frameSpeed, 57, 57, x, y, scale, null, parentRef));
                break;

            case 169:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[9], 169, frameSpeed, 411, 142, x, y, scale, null, parentRef));
                break;

            case 172:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[5], 172, frameSpeed, 40, 18, x, y, scale, null, parentRef));
                break;

            case 173:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[6], 173, frameSpeed, 41, 18, x, y, scale, null, parentRef));
                break;

            case 174:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[8], 174, frameSpeed, 404, 18, x, y, scale, null, parentRef));
                break;

            case 175:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[7], 175, frameSpeed, 230, 64, x, y, scale, null, parentRef));
                break;

            case 176:
                // 480 and 600 are the largest pair passed after frameSpeed in this switch.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[151], 176, frameSpeed, 480, 600, x, y, scale, null, parentRef));
                break;

            case 179:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[98], 179, frameSpeed, 50, 50, x, y, scale, null, parentRef));
                break;

            case 181:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[2], 181, frameSpeed, 277, 63, x, y, scale, null, parentRef));
                break;

            case 183:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[1], 183, frameSpeed, 145, 145, x, y, scale, null, parentRef));
                break;

            case 184:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[157], 184, frameSpeed, 52, 52, x, y, scale, null, parentRef));
                break;

            case 185:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[0], 185, frameSpeed, 391, 91, x, y, scale, null, parentRef));
                break;

            default:
                return -1;
        }
        // The result must be read before the restore on the next line. Swapping the two lines
        // would return the caller's saved value instead of the new sprite's id.
        int result = GameState.counterY;
        GameState.counterY = savedResult;
        return result;
    }

}
