package app.schedule;

import app.Config;
import app.state.ActionList;
import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.Graphics;
import app.state.IntList;
import app.state.IntList2;
import app.state.Scenes;
import app.state.StageResources;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;
import platforms.common.Platform;
import platforms.common.Settings;
import platforms.common.Pools;

/**
 * Everything except the constructor is static, and the factories read the engine through a static
 * field, so an ActionDispatcher must be constructed before dispatch, runCommand or runKeyAction
 * run. processEvent and the scene builders get their engine from GameScreen instead, and they
 * reach the factories either through the static instance or by direct static calls.
 */
public final class ActionDispatcher {
    private static GameScreen game;
    /**
     * Registry that the three factory methods add sprites to and look shapes up in. Because it is
     * static, every instance shares it, and each constructor call replaces it for all later
     * callers. processEvent and the scene builders do not read this field.
     */
    private static SpriteEngine engine;
    /** Most recently constructed instance. */
    public static ActionDispatcher instance = null;

    /**
     * Overwrites all three static fields, so a second dispatcher redirects every later static call
     * to its own engine. processEvent uses instance for its nested dispatch, runCommand and
     * runKeyAction calls.
     */
    public ActionDispatcher(GameScreen game, SpriteEngine engine) {
        ActionDispatcher.game = game;
        ActionDispatcher.engine = engine;
        ActionDispatcher.instance = this;
    }

    /** Other name of {@link #dispatch} (SpriteEngine, ScheduledEvents). */
    public static int spawn(int actionId, int x, int y, int scale, boolean parentRef, int frameSpeed, boolean rich) {
        // Passes every argument through unchanged, so it returns the same id (or -1) as the
        // seven-argument dispatch and has the same effect on GameState.counterY.
        return dispatch(actionId, x, y, scale, parentRef, frameSpeed, rich);
    }

    /** The six-argument form of dispatch (no frame speed) is {@link #runCommand} (EventScheduler). */
    public static int dispatch(int actionId, int x, int y, int scale, boolean parentRef, boolean rich) {
        // Forwards to runCommand, not to the seven-argument overload. The argument meanings shift:
        // scale becomes depth, parentRef becomes flipped and rich becomes withAction. runCommand
        // also accepts a different set of ids from the seven-argument dispatch, so an id that
        // works with one returns -1 from the other.
        return runCommand(actionId, x, y, scale, parentRef, rich);
    }

    /** Other name of {@link #processEvent} (SpriteEngine). */
    public static void activate(int spriteId) {
        // The sprite must already exist in GameScreen.current's engine, because processEvent reads
        // the sprite's code array from there.
        processEvent(spriteId);
    }

    /**
     * Creates the sprite for the given action id. When {@code rich} is set, the
     * sprite's timer and wave data are attached as well. {@code GameState.counterY}
     * is used as the working slot and restored to its previous value afterwards.
     *
     * @return the new sprite's id, or -1 when nothing was created
     */
    public static int dispatch(int actionId, int x, int y, int scale, boolean parentRef, int frameSpeed, boolean rich) {
        // counterY is the working slot: each case stores the new id in it and the rich branches
        // read it back. It is saved first, and on the -2 path and on every matched case the
        // caller's value is put back before the method returns.
        int savedResult = GameState.counterY;
        // Starting at -1 makes the -2 case, which creates nothing, end with a result of -1.
        GameState.counterY = -1;
        switch (actionId) {
            // -2 is an accepted id that creates nothing and returns -1.
            case -2:
                break;
            case 3:
                // Each case passes ActionList.create the following arguments in order: a
                // GameState.resources entry, the action id itself, the caller's frameSpeed, two
                // fixed numbers chosen per id, x, y, scale, an optional path table and parentRef.
                // The id returned by engine.addSprite goes into counterY. For id 3 this means
                // resources[114] with 123 and 103 and no path table.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[114], 3, frameSpeed, 123, 103, x, y, scale, null, parentRef));
                break;

            case 4:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[115], 4, frameSpeed, 357, 234, x, y, scale, null, parentRef));
                break;

            case 5:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[116], 5, frameSpeed, 480, 48, x, y, scale, null, parentRef));
                break;

            case 14:
                // Ids 14 and 15 share the fixed pair 40, 40 and differ only in the resource entry,
                // 110 versus 105.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[110], 14, frameSpeed, 40, 40, x, y, scale, null, parentRef));
                break;

            case 15:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[105], 15, frameSpeed, 40, 40, x, y, scale, null, parentRef));
                break;

            case 16:
                // In this switch a wave table is attached under rich exactly for the cases that
                // pass a non-null path table, here pathTables[1] with waveTables[51]. Cases with
                // null have no rich extras or only a timer.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[127], 16, frameSpeed, 170, 63, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // The shape is looked up by the id just stored in counterY, so this call must
                    // follow the assignment. With rich false, setWave is not called at all.
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[51]);
                }
                break;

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
                // Id 23 is one of three cases that bind into slotK (with 134 and 135), and the
                // only one in this switch with a clock offset of 0.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[75], 23, frameSpeed, 92, 108, x, y, scale, null, parentRef));
                if (rich) {
                    // The value returned by slotK.bind for the new sprite id is cast to TimeValue
                    // and added to Labels.timers. Between the timed cases, only the slot (slotE,
                    // slotI, slotK or slotM) and the offset differ.
                    Labels.timers.add((TimeValue) GameState.slotK.bind(GameState.counterY, Labels.clock().offset(0)));
                }
                break;

            case 24:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[134], 24, frameSpeed, 60, 58, x, y, scale, null, parentRef));
                if (rich) {
                    // 14400 is 5 × 2880. Every timer offset in this switch is a whole multiple of
                    // 2880, ranging from -2880 (id 162) to 46080 (id 124).
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(14400)));
                }
                break;

            case 25:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[136], 25, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    // 8640 is 3 × 2880. The slotM offsets used here run from 2880 (id 31) up to
                    // 23040 (id 71).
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
                    // 11520 is 4 × 2880; ids 27 and 150 use this offset with slotM, and ids 120
                    // and 135 use it with slotI and slotK.
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(11520)));
                }
                break;

            case 28:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[140], 28, frameSpeed, 37, 37, x, y, scale, null, parentRef));
                if (rich) {
                    // 17280 is 6 × 2880. Id 28 is the only case in this switch with that offset.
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
                    // Id 31 has the smallest positive slotM offset, 2880, one step of 2880.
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
                // pathTables[11] is used only by id 45, and pathTables[10] only by id 140. The
                // remaining path cases use tables 1, 2, 3 or 5.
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
                // The fixed pair 396, 458 is shared by ids 53, 76, 115, 152 and 163, which use
                // different resources, path tables and wave tables.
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
                    // 23040 is 8 × 2880; id 71 has the largest slotM offset in this switch.
                    Labels.timers.add((TimeValue) GameState.slotM.bind(GameState.counterY, Labels.clock().offset(23040)));
                }
                break;

            case 72:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[87], 72, frameSpeed, 71, 68, x, y, scale, null, parentRef));
                break;

            case 76:
                // Id 76 pairs pathTables[1] with waveTables[37]; id 53 has the same fixed numbers
                // with waveTables[13].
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
                // processEvent case 87 creates this id with frameSpeed 48 and rich true, so that
                // panel always receives waveTables[33].
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[71], 89, frameSpeed, 75, 79, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[33]);
                }
                break;

            case 91:
                // processEvent case 87 builds a banner with the same 277, 160 pair. It goes
                // straight through addSprite with GameState.resourceIds[152] and a third argument
                // of 2 instead of coming through this case.
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[152], 91, frameSpeed, 277, 160, x, y, scale, null, parentRef));
                break;

            case 92:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[59], 92, frameSpeed, 455, 202, x, y, scale, null, parentRef));
                break;

            case 93:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[62], 93, frameSpeed, 114, 116, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    // The timer is added before the wave, and both use counterY, which still holds
                    // the new sprite id at this point.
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
                    // 5760 is 2 × 2880. Ids 93, 95, 119 and 120 share resource width 114, 116 and
                    // pathTables[1], and their slotI offsets step through 2880, 5760, 8640 and
                    // 11520.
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
                    // Ids 97, 100 and 121 bind slotI without a wave. Their offsets are 14400,
                    // 23040 and 25920, which are 5, 8 and 9 × 2880.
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
                    // 28800 is 10 × 2880. Id 102 adds both a slotI timer and waveTables[27].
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
                    // 31680 is 11 × 2880, used only by id 104.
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
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[72], 108, frameSpeed, 38, 27, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[34]);
                }
                break;

            case 109:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[160], 109, frameSpeed, 150, 150, x, y, scale, null, parentRef));
                break;

            case 112:
                // pathTables[5] is used by ids 112 and 163.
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
                // pathTables[3] is used by ids 115, 131 and 160.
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
                    // 43200 is 15 × 2880 and the 46080 used by id 124 is 16 × 2880; these are the
                    // two largest offsets in the switch.
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(43200)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[19]);
                }
                break;

            case 124:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[45], 124, frameSpeed, 118, 50, x, y, scale, GameState.pathTables[1], parentRef));
                if (rich) {
                    Labels.timers.add((TimeValue) GameState.slotI.bind(GameState.counterY, Labels.clock().offset(46080)));
                    engine.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[20]);
                }
                break;

            case 125:
                GameState.counterY = engine.addSprite(ActionList.create(GameState.resources[100], 125, frameSpeed, 80, 77, x, y, scale, null, parentRef));
                if (rich) {
                    // Ids 125 and 126 are the only cases that bind into slotE, with 5760 and 8640.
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
                    // 20160 is 7 × 2880; id 135 below uses 23040, one step of 2880 more.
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
                // Id 140 is the only case using pathTables[10], paired with waveTables[46].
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
                // pathTables[2] is used by id 152 alone.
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
                    // Id 154 combines a slotM timer of 5760 with waveTables[9], while id 153 has
                    // the same resource size and path table but only a wave.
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
                // processEvent case 7 creates this id with frameSpeed 6 and rich true. Id 159 has
                // no rich branch, so that flag changes nothing for it.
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
                    // -2880 is the only negative offset in the switch, one 2880 step before the
                    // clock value.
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
                // processEvent case 1 builds a sprite with the same 480, 600 pair through
                // GameState.resourceIds[151] and addSprite directly, not through this case.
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

            // Any id without a case yields -1 and creates nothing.
            default:
                return -1;
        }
        // Copied out before the restore because the restore overwrites counterY.
        int result = GameState.counterY;
        GameState.counterY = savedResult;
        return result;
    }

    /**
     * Second factory, for a set of ids that neither dispatch overload's switch nor runKeyAction
     * accepts. Each case builds an ActionList from GameState.spriteSources with two fixed numbers,
     * the caller's x, y and depth, a spriteStyles entry and flipped, and adds it with engine.add
     * rather than addSprite. When withAction is set, it then gives the shape a spriteActions
     * entry. The working slot is currentSpriteId rather than counterY, so this method and dispatch
     * do not overwrite each other's slot.
     */
    public static int runCommand(final int command, final int x, final int y, final int depth, final boolean flipped, final boolean withAction) {
        // The shared sprite slot is saved here and restored before returning.
        final int saved = app.state.GameState.currentSpriteId;
        // Starting at -1 makes the -2 case return -1.
        app.state.GameState.currentSpriteId = -1;
        switch (command) {
            case -2: {
                break;
            }
            case 180: {
                // For id 180 this uses spriteSources[4], the numbers 390 and 90, spriteStyles[1]
                // and, with withAction, spriteActions[1].
                app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[4], 390, 90, x, y, depth, app.state.GameState.spriteStyles[1], flipped));
                if (withAction) {
                    // The shape is found through currentSpriteId, so this must follow the add.
                    // With withAction false no action is set.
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
                // Ids 110 and 107 are the only ones using spriteStyles[43]. They differ in source
                // (161 versus 150) and action (70 versus 55).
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
                // processEvent case 10 creates id 61 and then id 54 with withAction true and
                // processes each right after, so their actions 56 and 57 are set before their
                // codes run.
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
                // spriteActions[53] is also the action renderPanel gives to the first sprite of
                // its panel.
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
            // Any id not listed yields -1 and creates nothing.
            default: {
                return -1;
            }
        }
        // Read before the restore because the restore overwrites currentSpriteId.
        final int result = app.state.GameState.currentSpriteId;
        app.state.GameState.currentSpriteId = saved;
        return result;
    }

    /**
     * Third factory: each id maps to one GameState.spriteSources entry passed to the one-argument
     * ActionList.create, so no position, depth or action is supplied. None of its ids appear in
     * the other two factories.
     */
    public static int runKeyAction(final int key, final boolean pressed) {
        // -1 is the value returned for -2 and for any id without a case.
        int result = -1;
        final int saved = app.state.GameState.currentSpriteId;
        app.state.GameState.currentSpriteId = -1;
        switch (key) {
            case -2 -> {}
            // The case order is not numeric; the source index for each id has to be read off its
            // own line, here 38 to spriteSources[106].
            case 38 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[106]));
            case 1 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[112]));
            // processEvent case 87 creates id 88 (spriteSources[107]) and discards the returned
            // id.
            case 88 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[107]));
            case 87 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[68]));
            // Id 122 (spriteSources[108]) is created by processEvent cases 8 and 87, which then
            // run processEvent on the returned id.
            case 122 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[108]));
            case 7 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[118]));
            case 8 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[120]));
            case 10 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[123]));
            case 9 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[122]));
            // processEvent case 10 creates id 13 (spriteSources[126]) without processing it.
            case 13 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[126]));
            case 12 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[125]));
            case 11 -> app.state.GameState.currentSpriteId = ActionDispatcher.engine.add(ActionList.create(app.state.GameState.spriteSources[124]));
            default -> {
                return result;
            }
        }
        // Taken before currentSpriteId is put back.
        result = app.state.GameState.currentSpriteId;
        app.state.GameState.currentSpriteId = saved;
        return result;
    }

    /**
     * Builds a one-off panel from sprite group 25 and renders it. It resizes Graphics to 600 by
     * 1000, sets a fill color, puts the view origin at 0, 0, creates the group's sprites and then
     * renders. currentSpriteId and lastSpriteId are left on the last created id rather than
     * restored.
     */
    public static final void renderPanel() {
        // The scene comes from GameScreen.instance, while the processEvent call below reads from
        // GameScreen.current.
        final SpriteEngine scene = GameScreen.instance.sceneManager;
        Graphics.resize(600, 1000);
        Graphics.setColor(-8355712);
        EventQueue.setViewX(scene, 0);
        EventQueue.setViewY(scene, 0);
        // buildSpriteIds creates every sprite in the script as it decodes it. A script shorter
        // than 3 shorts yields no ids, and then both loops do nothing.
        final int[] buildSpriteIds = buildSpriteIds(app.state.GameState.spriteGroups[25]);
        // Both loops walk every id but act only on index 0. The other iterations only move
        // currentSpriteId and lastSpriteId forward, so after each loop both hold the last id.
        for (int i = 0; i < buildSpriteIds.length; ++i) {
            app.state.GameState.currentSpriteId = buildSpriteIds[i];
            app.state.GameState.lastSpriteId = app.state.GameState.currentSpriteId;
            if (i == 0) {
                // The first loop sets the action, so it is in place before the second loop runs
                // this sprite's event codes.
                scene.getSpriteShape(app.state.GameState.currentSpriteId).setAction(app.state.GameState.spriteActions[53]);
            }
        }
        for (int j = 0; j < buildSpriteIds.length; ++j) {
            app.state.GameState.currentSpriteId = buildSpriteIds[j];
            app.state.GameState.lastSpriteId = app.state.GameState.currentSpriteId;
            if (j == 0) {
                // Only the first sprite's codes run; the rest of the group is created but not
                // processed here.
                processEvent(app.state.GameState.currentSpriteId);
            }
        }
        GameScreen.instance.render();
    }

    // Runs the scripted actions attached to a sprite's action codes, one case per code.
    public static final void processEvent(int spriteId) {
        // Sprites are read from GameScreen.current's engine, not from the static engine field that
        // the factories add to.
        SpriteEngine spriteEngine = GameScreen.current.sceneManager;
        // counterAa, counterY and activeMenu are saved so that the caller gets them back when this
        // returns, even after nested processEvent calls and the group loops that reuse counterY.
        // counterZ and GameState.screen are not in this set. Cases that change counterZ restore it
        // themselves, and screen is left on whatever the last case put there.
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        // counterAa holds the sprite being processed. Most cases pass it on as the target of their
        // EventScheduler, EventQueue and slot calls.
        GameState.counterAa = spriteId;
        ActionList sprite = spriteEngine.getSprite(spriteId);
        int scheduled = 0;
        // Codes are visited from the last array entry back to the first, so later codes run first.
        // Example: codes {6, 12} run case 12, then case 6.
        for (int index = sprite.codes.length - 1; index >= 0; index--) {
            short code = sprite.codes[index];
            // Only codes whose GROUP_FLAGS entry has bit 0x4 set reach the switch. A code without
            // that bit still takes part in the scheduling step below, and a flagged code with no
            // case only sets GameState.screen.
            if ((SpriteEngine.GROUP_FLAGS[code] & 0x4) != 0) {
                // Set again for every flagged code, because nested processEvent calls inside a
                // case overwrite screen and do not restore it.
                GameState.screen = sprite;
                switch (code) {
                    case 1: {
                        // With startupFlag 0, this sprite's entries are rebuilt with 0. Otherwise
                        // a 480 by 600 sprite is created at the engine's left and top edge with
                        // Integer.MAX_VALUE as its scale argument and processed at once.
                        if (Config.startupFlag == 0L) {
                            EventScheduler.rebuildEntries(GameState.counterAa, 0L);
                        } else {
                            int newSprite = spriteEngine.addSprite(ActionList.create(GameState.resourceIds[151], 176, 2, 480, 600, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, null, false));
                            // When the nested call returns, counterAa names this sprite again, so
                            // the slotL write below still targets this sprite.
                            processEvent(newSprite);
                        }
                        // slotL receives TimeMath.screenLeft of the current screen. The result of
                        // put is added to Labels.queue, as with each TimeValue slot write in this
                        // method.
                        Labels.queue.add((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().of(TimeMath.screenLeft(GameScreen.current))));
                        break;
                    }
                    case 6: {
                        // This sprite is posted first, and then its schedule slots are refreshed
                        // by id.
                        EventQueue.post(GameState.screen, false);
                        EventScheduler.refreshScheduleSlots(GameState.counterAa);
                        break;
                    }
                    case 7: {
                        // persistedValues[110] grows by 2880 each time this code runs. The badge
                        // test below fires when the value is a multiple of 14400, which from a
                        // start of 0 is every fifth run, since 14400 = 5 × 2880.
                        GameState.persistedValues[110] += 2880;
                        EventScheduler.updateAspects(GameState.counterAa);
                        // Day events need both [83] and [57] to equal 2880. [83] is cleared
                        // afterwards, so the next run takes the night branch unless something sets
                        // [83] to 2880 again.
                        if (GameState.persistedValues[83] == 2880L && GameState.persistedValues[57] == 2880L) {
                            EventScheduler.scheduleDayEvents(GameState.counterAa);
                            GameState.persistedValues[83] = 0;
                        } else {
                            EventScheduler.scheduleNightEvents(GameState.counterAa);
                        }
                        // The badge also needs persistedValues[111] below 11520. Example: with
                        // [111] at 0, [110] reaching 28800 creates the badge, but 31680 does not,
                        // because 31680 % 14400 = 2880.
                        if (GameState.persistedValues[111] < 11520L && GameState.persistedValues[110] % 14400L == 0L) {
                            // Creates dispatch id 159 at the engine's left and top edge. That id
                            // has no rich extras, so only frameSpeed 6 and the Integer.MAX_VALUE
                            // scale matter here.
                            int badge = instance.dispatch(159, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, 6, true);
                            int savedAaLocal = GameState.counterAa;
                            int savedZ = GameState.counterZ;
                            // While the badge is processed, counterZ holds the parent sprite and
                            // counterAa holds the badge. layoutDayBands runs before they are
                            // restored, so it receives the badge id, not this sprite's id.
                            GameState.counterZ = GameState.counterAa;
                            GameState.counterAa = badge;
                            processEvent(badge);
                            EventScheduler.layoutDayBands(GameState.counterAa);
                            GameState.counterAa = savedAaLocal;
                            GameState.counterZ = savedZ;
                        }
                        break;
                    }
                    case 8: {
                        // The store key sprite (runKeyAction 122) is created and fully processed
                        // before rise/set scheduling and the window refresh with 34560 (12 × 2880)
                        // and 0, both of which target this sprite.
                        EventQueue.trackEvent("/custom/Store/Entered");
                        int storeAction = instance.runKeyAction(122, true);
                        processEvent(storeAction);
                        EventScheduler.scheduleRiseSet(GameState.counterAa);
                        EventScheduler.refreshWindowOne(GameState.counterAa, 34560L, 0L);
                        break;
                    }
                    case 9: {
                        // Delegates the whole refresh to EventScheduler for this sprite.
                        EventScheduler.refreshAll(GameState.counterAa);
                        break;
                    }
                    case 10: {
                        // Steps in order: clear persistedValues[83], reset daily counters, set
                        // counters[37] to 51120, create and process runCommand sprites 61 and then
                        // 54 at the engine's left and top edge, create key sprite 13 without
                        // processing it, and track a start event.
                        GameState.persistedValues[83] = 0;
                        EventScheduler.resetDailyCounters(GameState.counterAa);
                        GameState.counters[37] = 51120;
                        // withAction true gives the new sprite its spriteActions entry before
                        // processEvent runs its codes.
                        int firstCommand = instance.runCommand(61, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, true);
                        processEvent(firstCommand);
                        int secondCommand = instance.runCommand(54, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, true);
                        processEvent(secondCommand);
                        instance.runKeyAction(13, true);
                        // The tracked string includes the level formatted by Arith.format when
                        // persistedValues[57] is 2880, and a fixed classic string otherwise.
                        if (GameState.persistedValues[57] == 2880L) {
                            EventQueue.trackEvent("/custom/Level " + Arith.format(GameState.currentLevel[0]) + "/Started");
                        } else {
                            EventQueue.trackEvent("/custom/Classic/Started");
                        }
                        break;
                    }
                    case 11: {
                        // Timer 14 is posted for this sprite with the kind of GameState.screen,
                        // which is this sprite here, and the value 150.
                        EventQueue.postTimer(14, GameState.counterAa, GameState.screen.kind, 150, false);
                        break;
                    }
                    case 12: {
                        // Three outcomes for slotM: 960 × 6 = 5760 when persistedValues[57] is
                        // 2880, 960 × 18 = 17280 when persistedValues[0] is 0, and 0 otherwise.
                        // The first test wins when both hold.
                        if (GameState.persistedValues[57] == 2880L) {
                            Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(960 * 6)));
                            // layoutSlots receives the value read back from slotM through get, so
                            // it sees the number just written: 5760 on this branch.
                            EventScheduler.layoutSlots(GameState.counterAa, ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
                        } else if (GameState.persistedValues[0] == 0L) {
                            Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(960 * 18)));
                            EventScheduler.layoutSlots(GameState.counterAa, ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
                        } else {
                            // With slotM at 0 there is no layoutSlots call.
                            Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(0)));
                        }
                        break;
                    }
                    case 14: {
                        // 1434240 is 498 × 2880. slotC3 is then set to 2880 for this sprite.
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1434240, false);
                        Labels.queue.add((TimeValue) GameState.slotC3.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        break;
                    }
                    case 16: {
                        // slotM and slotK both become 2880 before the horizontal move.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        // Each term is half of its input, truncated separately in long arithmetic
                        // and then cast to int. Example: width 480 and offsetX 101 give 240 − 50 =
                        // 190.
                        EventQueue.moveX(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760));
                        break;
                    }
                    case 17: {
                        // Cases 17, 18, 20 and 24 all set slotK to 2880 and differ only in slotM:
                        // 5760, 8640, 11520 and 14400, which are 2880 × 2, 3, 4 and 5.
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(5760)));
                        break;
                    }
                    case 18: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 3)));
                        break;
                    }
                    case 20: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 4)));
                        break;
                    }
                    case 22: {
                        // Slot choice uses persistedValues[2], and the time labels use
                        // Config.score.
                        EventScheduler.showSlotChoice(GameState.counterAa, GameState.persistedValues[2]);
                        EventScheduler.showTimeLabels(GameState.counterAa, Config.score);
                        break;
                    }
                    case 23: {
                        // Timer 15 gets an Angle built from TimeMath.randomRange(0, 2880000,
                        // 8640000) plus TimeMath.randomOffset(0). The bounds are 1000 and 3000 ×
                        // 2880.
                        EventQueue.postTimer(15, GameState.counterAa, GameState.screen.kind, Angle.of((long) TimeMath.randomRange(0, 2880000L, 8640000L) + TimeMath.randomOffset(0)), false);
                        // The slot window and daily events are redone only when this sprite's
                        // slotK holds exactly 2880.
                        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 2880L) {
                            EventScheduler.recomputeSlotWindow(GameState.counterAa);
                            EventScheduler.processDailyEvents(GameState.counterAa);
                        }
                        break;
                    }
                    case 24: {
                        Labels.queue.add((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 5)));
                        break;
                    }
                    case 30: {
                        // && binds tighter than ||, so there are four alternatives, each pairing a
                        // level with one persisted flag: 14400 with [106], 28800 with [107], 43200
                        // with [108] and 57600 with [109]. Example: level 28800 with [107] at 2880
                        // posts the id, but level 28800 with only [106] set takes the else branch.
                        if (GameState.currentLevel[0] == 2880 * 5 && GameState.persistedValues[106] == 2880L || GameState.currentLevel[0] == 2880 * 10 && GameState.persistedValues[107] == 2880L || GameState.currentLevel[0] == 2880 * 15 && GameState.persistedValues[108] == 2880L || GameState.currentLevel[0] == 2880 * 20 && GameState.persistedValues[109] == 2880L) {
                            EventQueue.postForId(spriteEngine, GameState.counterAa, true);
                        } else {
                            // The else branch reloads GameState.screen from counterAa before
                            // reading its kind for timer 21 with the value 10.
                            GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                            EventQueue.postTimer(21, GameState.counterAa, GameState.screen.kind, 10, false);
                        }
                        break;
                    }
                    case 33: {
                        // 1440000 is 500 × 2880. After the post, day flags are updated and the
                        // tile value is taken from this sprite's slotD2.
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880 * 500, false);
                        EventScheduler.updateDayFlags(GameState.counterAa);
                        EventScheduler.setTileValue(GameState.counterAa, ((TimeValue) GameState.slotD2.get(GameState.counterAa)).value);
                        break;
                    }
                    case 37: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2304000, false);
                        break;
                    }
                    case 38: {
                        EventScheduler.rebuildLinkedSlots(GameState.counterAa);
                        break;
                    }
                    case 39: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1440000, false);
                        // Four setFrame calls share pathTables[8]. The first argument takes 0 and
                        // then 1 with 6, and then the same pair again with 5.
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(1, 6, GameState.pathTables[8]);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 5, GameState.pathTables[8]);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(1, 5, GameState.pathTables[8]);
                        break;
                    }
                    case 43: {
                        // The counter is stored before 2880 is added, so if counters[28] starts at
                        // 0, successive sprites get 0, 2880, 5760 and so on.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(GameState.counters[28])));
                        GameState.counters[28] += 2880;
                        break;
                    }
                    case 44: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2016000, false);
                        break;
                    }
                    case 45: {
                        // Same store-then-advance order as case 43, using counters[2] and slotD.
                        // The frame and label calls do not depend on the counter.
                        Labels.queue.add((TimeValue) GameState.slotD.put(GameState.counterAa, Labels.timeFactory().of(GameState.counters[2])));
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(1, GameState.pathTables[8], GameState.pathTables[8]);
                        GameState.counters[2] += 2880;
                        // Label 0 is set from Labels.stageCodes[7] through the lookup's resolve.
                        spriteEngine.getSpriteShape(GameState.counterAa).setLabel(0, Labels.lookup().resolve(Labels.stageCodes[7]), false);
                        break;
                    }
                    case 46: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880 * 500, false);
                        break;
                    }
                    case 47: {
                        // slotM receives TimeMath.screenLeft of the current screen, the same
                        // source case 1 uses for slotL.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(TimeMath.screenLeft(GameScreen.current))));
                        break;
                    }
                    case 50: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2016000, false);
                        break;
                    }
                    case 51: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1440000, false);
                        break;
                    }
                    case 53: {
                        // The screen is moved by half the width minus half the x offset, and by
                        // half the screen top minus half the y offset. Example: width 480, top 800
                        // and offsets 100 and 200 give 240 − 50 = 190 and 400 − 100 = 300.
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        // slotM copies persistedValues[0] and slotL copies persistedValues[2], the
                        // same pair that case 74 shows as labels.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(GameState.persistedValues[0])));
                        Labels.queue.add((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().of(GameState.persistedValues[2])));
                        // Group loop pattern used throughout this method: activeCounts for the
                        // group is raised while its items are walked, items equal to -1 are
                        // skipped, and the count is lowered afterwards and clamped at 0. counterY
                        // carries each member id and is restored when processEvent returns.
                        IntList2 group = spriteEngine.groups[34];
                        spriteEngine.activeCounts[34]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                // Each live member of group 34 gets applyWhenAligned with 0.
                                EventScheduler.applyWhenAligned(GameState.counterY, 0L);
                            }
                        }
                        spriteEngine.activeCounts[34]--;
                        if (spriteEngine.activeCounts[34] < 0) {
                            spriteEngine.activeCounts[34] = 0;
                        }
                        // Then every live member of group 86 has its slotM reset to 0.
                        IntList2 nextGroup = spriteEngine.groups[86];
                        spriteEngine.activeCounts[86]++;
                        for (int i = 0; i < nextGroup.size; i++) {
                            if (nextGroup.items[i] != -1) {
                                GameState.counterY = nextGroup.items[i];
                                Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[86]--;
                        if (spriteEngine.activeCounts[86] < 0) {
                            spriteEngine.activeCounts[86] = 0;
                        }
                        break;
                    }
                    case 54: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 55: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 1440000, false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 57: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880 * 1100, false);
                        EventScheduler.placeCelestialBodies(GameState.counterAa);
                        break;
                    }
                    case 59: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 61: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        EventScheduler.resetTimers(GameState.counterAa);
                        break;
                    }
                    case 69: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 6)));
                        break;
                    }
                    case 70: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 7)));
                        break;
                    }
                    case 72: {
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880 * 9)));
                        break;
                    }
                    case 74: {
                        EventScheduler.showSlotLabels(GameState.counterAa, GameState.persistedValues[0]);
                        EventScheduler.showPairLabels(GameState.counterAa, GameState.persistedValues[2]);
                        break;
                    }
                    case 75: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setLabel(14, Labels.lookup().resolve(Labels.stageCodes[96]), false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setLabel(15, Labels.lookup().resolve(Labels.stageCodes[97]), false);
                        EventScheduler.showLevelStats(GameState.counterAa);
                        break;
                    }
                    case 76: {
                        // Same move and the same two group loops as case 53, without the
                        // persisted-value writes. The case ends by giving this sprite counters[18]
                        // in slotM.
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        IntList2 group = spriteEngine.groups[34];
                        spriteEngine.activeCounts[34]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                EventScheduler.applyWhenAligned(GameState.counterY, 0L);
                            }
                        }
                        spriteEngine.activeCounts[34]--;
                        if (spriteEngine.activeCounts[34] < 0) {
                            spriteEngine.activeCounts[34] = 0;
                        }
                        IntList2 nextGroup = spriteEngine.groups[86];
                        spriteEngine.activeCounts[86]++;
                        for (int i = 0; i < nextGroup.size; i++) {
                            if (nextGroup.items[i] != -1) {
                                GameState.counterY = nextGroup.items[i];
                                Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[86]--;
                        if (spriteEngine.activeCounts[86] < 0) {
                            spriteEngine.activeCounts[86] = 0;
                        }
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(GameState.counters[18])));
                        // The counter is set to 2880, not increased. The first run after something
                        // else changes counters[18] stores that other value, and every later run
                        // stores 2880.
                        GameState.counters[18] = 2880;
                        break;
                    }
                    case 78: {
                        // Posts this sprite for later with 24.
                        EventQueue.postLater(spriteEngine, GameState.screen, 24, true);
                        break;
                    }
                    case 87: {
                        // Key sprite 88 is created and not processed. Key sprite 122 is created
                        // and processed. Panel 89 is then created through dispatch with frameSpeed
                        // 48 and rich true.
                        instance.runKeyAction(88, true);
                        int storeAction = instance.runKeyAction(122, true);
                        processEvent(storeAction);
                        int panel = instance.dispatch(89, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, false, 48, true);
                        int savedAaLocal = GameState.counterAa;
                        int savedZ = GameState.counterZ;
                        // counterZ keeps this sprite while counterAa points at the panel. The
                        // slotM write therefore goes to this sprite but uses the panel's x offset.
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = panel;
                        // This equals (width − 4 × offsetX − 155520) / 2 in integer arithmetic,
                        // since 11520 / 2880 = 4 and multiplying by 2880 / 5760 halves the result.
                        // Example: width 480000 and a panel offsetX of 10000 give (480000 − 40000
                        // − 155520) / 2 = 142240.
                        Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterZ, Labels.timeFactory().of((int) (2880L * (TimeMath.width(GameScreen.current) - (TimeMath.offsetX(spriteEngine, GameState.counterAa) * 11520L / 2880L + 155520L)) / 5760L))));
                        // The panel, not this sprite, is posted, because counterAa still holds the
                        // panel id.
                        EventQueue.postForId(spriteEngine, GameState.counterAa, true);
                        GameState.counterAa = savedAaLocal;
                        GameState.counterZ = savedZ;
                        // Runs after counterAa is restored, so it extends this sprite's timeline,
                        // not the panel's.
                        EventScheduler.extendTimeline(GameState.counterAa);
                        int banner = spriteEngine.addSprite(ActionList.create(GameState.resourceIds[152], 91, 2, 277, 160, TimeMath.leftEdge(spriteEngine), TimeMath.topEdge(spriteEngine), Integer.MAX_VALUE, null, false));
                        int savedAaLocal2 = GameState.counterAa;
                        int savedZ2 = GameState.counterZ;
                        int savedY2 = GameState.counterY;
                        // The banner gets all three registers: counterZ holds this sprite, and
                        // counterAa and counterY hold the banner. processEvent saves and restores
                        // counterAa and counterY itself, so both still name the banner when it
                        // returns.
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = banner;
                        GameState.counterY = banner;
                        processEvent(banner);
                        // This sprite's slotK list is fetched through counterZ, copied if shared,
                        // and then processed with the banner id in counterAa.
                        IntList list = (IntList) GameState.slotK.get(GameState.counterZ);
                        if (list.count > 0) {
                            // Copy on write: a shared list is cloned before it is changed
                            GameState.slotK.put(GameState.counterZ, list.clone());
                            list = (IntList) GameState.slotK.get(GameState.counterZ);
                        }
                        list.process(GameState.counterAa);
                        GameState.counterAa = savedAaLocal2;
                        GameState.counterZ = savedZ2;
                        GameState.counterY = savedY2;
                        break;
                    }
                    case 90: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 91: {
                        // Cases 91, 92 and 94 are fixed moves. 288000 and 100800 are 100 and 35 ×
                        // 2880, 28800 and 164160 are 10 and 57 × 2880, and 374400 and 734400 are
                        // 130 and 255 × 2880.
                        EventQueue.move(GameState.screen, 288000, 100800);
                        break;
                    }
                    case 92: {
                        EventQueue.move(GameState.screen, 28800, 164160);
                        break;
                    }
                    case 94: {
                        EventQueue.move(GameState.screen, 374400, 734400);
                        break;
                    }
                    case 96: {
                        // Same move as case 94, then a post and timer 18 with a random angle from
                        // bounds 4320000 and 5760000 (1500 and 2000 × 2880).
                        EventQueue.move(GameState.screen, 374400, 734400);
                        EventQueue.post(GameState.screen, false);
                        EventQueue.postTimer(18, GameState.counterAa, GameState.screen.kind, Angle.of((long) TimeMath.randomRange(0, 4320000L, 5760000L) + TimeMath.randomOffset(0)), false);
                        break;
                    }
                    case 103: {
                        // Moves the view with the arguments 3 and 0. No sprite is involved.
                        EventQueue.moveView(3, 0);
                        break;
                    }
                    case 107: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 109: {
                        // After posting for later with 19, the code 109, the same value as this
                        // case label, is posted with 1 and 0.
                        EventQueue.postLater(spriteEngine, GameState.screen, 19, true);
                        EventQueue.postCode(1, 109, 0, false);
                        break;
                    }
                    case 110: {
                        // Frame 0 is set with 6 before timer 19 is posted with the value 10.
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        EventQueue.postTimer(19, GameState.counterAa, GameState.screen.kind, 10, false);
                        break;
                    }
                    case 111: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 122: {
                        // Resets the range offset for this sprite through EventScheduler.
                        EventScheduler.resetRangeOffset(GameState.counterAa);
                        break;
                    }
                    case 131: {
                        // The same half-width and half-top move as case 53, followed by a refresh
                        // chosen by the scheduler's mode.
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        EventScheduler.refreshByMode(GameState.counterAa);
                        break;
                    }
                    case 133: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        break;
                    }
                    case 136: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, 6, GameState.pathTables[8]);
                        break;
                    }
                    case 137: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        // After the centring move, a fixed volume event string is tracked.
                        EventQueue.trackEvent("/custom/Volume");
                        break;
                    }
                    case 140: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        break;
                    }
                    case 145: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 146: {
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 152: {
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        // Purchase buttons are built before slotH of every live member of groups
                        // 84 and 89 is set to 0.
                        EventScheduler.buildPurchaseButtons(GameState.counterAa);
                        IntList2 group = spriteEngine.groups[84];
                        spriteEngine.activeCounts[84]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[84]--;
                        if (spriteEngine.activeCounts[84] < 0) {
                            spriteEngine.activeCounts[84] = 0;
                        }
                        group = spriteEngine.groups[89];
                        spriteEngine.activeCounts[89]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[89]--;
                        if (spriteEngine.activeCounts[89] < 0) {
                            spriteEngine.activeCounts[89] = 0;
                        }
                        break;
                    }
                    case 156: {
                        spriteEngine.getSpriteShape(GameState.counterAa).setFrame(0, GameState.pathTables[8], GameState.pathTables[8]);
                        break;
                    }
                    case 159: {
                        // Clears slotH for group 84 only, then tracks the more-games event.
                        EventQueue.move(GameState.screen, (int) (2880L * TimeMath.width(GameScreen.current) / 5760 - 2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760), (int) (2880L * TimeMath.screenTop(GameScreen.current) / 5760 - 2880L * TimeMath.offsetY(spriteEngine, GameState.counterAa) / 5760));
                        IntList2 group = spriteEngine.groups[84];
                        spriteEngine.activeCounts[84]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[84]--;
                        if (spriteEngine.activeCounts[84] < 0) {
                            spriteEngine.activeCounts[84] = 0;
                        }
                        EventQueue.trackEvent("/custom/MoreGames/Displayed");
                        break;
                    }
                    case 163: {
                        // slotH is cleared for group 89 and then group 84, in that order, and then
                        // slotM is cleared for group 86.
                        IntList2 group = spriteEngine.groups[89];
                        spriteEngine.activeCounts[89]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[89]--;
                        if (spriteEngine.activeCounts[89] < 0) {
                            spriteEngine.activeCounts[89] = 0;
                        }
                        group = spriteEngine.groups[84];
                        spriteEngine.activeCounts[84]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[84]--;
                        if (spriteEngine.activeCounts[84] < 0) {
                            spriteEngine.activeCounts[84] = 0;
                        }
                        group = spriteEngine.groups[86];
                        spriteEngine.activeCounts[86]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                Labels.queue.add((TimeValue) GameState.slotM.put(GameState.counterY, Labels.timeFactory().of(0)));
                            }
                        }
                        spriteEngine.activeCounts[86]--;
                        if (spriteEngine.activeCounts[86] < 0) {
                            spriteEngine.activeCounts[86] = 0;
                        }
                        break;
                    }
                    case 169: {
                        // Cases 169 and 176 both start by posting this sprite's id.
                        EventQueue.postId(GameState.counterAa);
                        break;
                    }
                    case 176: {
                        EventQueue.postId(GameState.counterAa);
                        // At frame index 2, every group-1 member is rebuilt with 0, and this
                        // sprite is posted and moved up by twice its y offset. Any other frame
                        // rebuilds the members with 2880 and tracks the promotion id instead.
                        if (TimeMath.frameIndex(spriteEngine, GameState.counterAa) == 2) {
                            IntList2 group = spriteEngine.groups[1];
                            spriteEngine.activeCounts[1]++;
                            for (int i = 0; i < group.size; i++) {
                                if (group.items[i] != -1) {
                                    GameState.counterY = group.items[i];
                                    EventScheduler.rebuildEntries(GameState.counterY, 0L);
                                }
                            }
                            spriteEngine.activeCounts[1]--;
                            if (spriteEngine.activeCounts[1] < 0) {
                                spriteEngine.activeCounts[1] = 0;
                            }
                            // screen is reloaded from counterAa, so the post and move below act on
                            // this sprite whatever the loop left in screen.
                            GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                            EventQueue.post(GameState.screen, false);
                            // (0 − offsetY × 5760 / 2880) is −2 × offsetY. Example: offsetY 100
                            // gives moveY −200.
                            EventQueue.moveY(GameState.screen, (int) (0L - TimeMath.offsetY(spriteEngine, GameState.counterAa) * 5760L / 2880L));
                        } else {
                            IntList2 group = spriteEngine.groups[1];
                            spriteEngine.activeCounts[1]++;
                            for (int i = 0; i < group.size; i++) {
                                if (group.items[i] != -1) {
                                    GameState.counterY = group.items[i];
                                    EventScheduler.rebuildEntries(GameState.counterY, 2880L);
                                }
                            }
                            spriteEngine.activeCounts[1]--;
                            if (spriteEngine.activeCounts[1] < 0) {
                                spriteEngine.activeCounts[1] = 0;
                            }
                            EventQueue.trackEvent("/custom/LoadingScreenPromotion/Displayed/" + TimeMath.promotionId(GameState.counterAa));
                        }
                        break;
                    }
                    case 179: {
                        // Three separate passes over group 179: every member's slotI list is
                        // flushed, then every member's list is processed with this sprite's id,
                        // then each member gets applyGroupOffsets. Because the passes are
                        // separate, every flush finishes before any process call.
                        IntList2 group = spriteEngine.groups[179];
                        spriteEngine.activeCounts[179]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                IntList list = (IntList) GameState.slotI.get(GameState.counterY);
                                // The same copy step as case 87 is used here on slotI. A list with
                                // count 0 is used in place without copying.
                                if (list.count > 0) {
                                    GameState.slotI.put(GameState.counterY, list.clone());
                                    list = (IntList) GameState.slotI.get(GameState.counterY);
                                }
                                list.flush();
                            }
                        }
                        spriteEngine.activeCounts[179]--;
                        if (spriteEngine.activeCounts[179] < 0) {
                            spriteEngine.activeCounts[179] = 0;
                        }
                        group = spriteEngine.groups[179];
                        spriteEngine.activeCounts[179]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                IntList list = (IntList) GameState.slotI.get(GameState.counterY);
                                if (list.count > 0) {
                                    GameState.slotI.put(GameState.counterY, list.clone());
                                    list = (IntList) GameState.slotI.get(GameState.counterY);
                                }
                                list.process(GameState.counterAa);
                            }
                        }
                        spriteEngine.activeCounts[179]--;
                        if (spriteEngine.activeCounts[179] < 0) {
                            spriteEngine.activeCounts[179] = 0;
                        }
                        group = spriteEngine.groups[179];
                        spriteEngine.activeCounts[179]++;
                        for (int i = 0; i < group.size; i++) {
                            if (group.items[i] != -1) {
                                GameState.counterY = group.items[i];
                                EventScheduler.applyGroupOffsets(GameState.counterY);
                            }
                        }
                        spriteEngine.activeCounts[179]--;
                        if (spriteEngine.activeCounts[179] < 0) {
                            spriteEngine.activeCounts[179] = 0;
                        }
                        // slotH grows by 2880 and slotY copies the new value. slotG is later set
                        // to 0 when slotH is exactly 2880 and to 2880 otherwise. Example: slotH 0
                        // becomes 2880 with slotG 0, and on the next run slotH becomes 5760 with
                        // slotG 2880.
                        Labels.queue.add((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.timeFactory().of(((TimeValue) GameState.slotH.get(GameState.counterAa)).value + 2880)));
                        Labels.queue.add((TimeValue) GameState.slotY.put(GameState.counterAa, Labels.timeFactory().of(((TimeValue) GameState.slotH.get(GameState.counterAa)).value)));
                        // screen is loaded before the timed post, and again after
                        // scheduleTwoStageUpdate before the plain post.
                        GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 8640, true);
                        EventScheduler.scheduleTwoStageUpdate(GameState.counterAa);
                        GameState.screen = spriteEngine.getSprite(GameState.counterAa);
                        EventQueue.post(GameState.screen, false);
                        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == 2880L) {
                            Labels.queue.add((TimeValue) GameState.slotG.put(GameState.counterAa, Labels.timeFactory().of(0)));
                        } else {
                            Labels.queue.add((TimeValue) GameState.slotG.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                        }
                        break;
                    }
                    case 181: {
                        // Cases 181, 183, 184 and 185 differ only in postForSprite's value: 8640,
                        // 11520, 17280 and 2880, which are 3, 4, 6 and 1 × 2880. Each is followed
                        // by postLater with 2.
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 8640, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 182: {
                        // Value 1 is half the x offset minus half of slotL, each half truncated.
                        // Example: offsetX 1000 and slotL 400 give 500 − 200 = 300. Value 2 is set
                        // to 0 and value 3 holds slotL itself.
                        spriteEngine.getSpriteShape(GameState.counterAa).setValue(0, 1, (int) (2880L * TimeMath.offsetX(spriteEngine, GameState.counterAa) / 5760 - 2880L * ((TimeValue) GameState.slotL.get(GameState.counterAa)).value / 5760), false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setValue(0, 2, 0, false);
                        spriteEngine.getSpriteShape(GameState.counterAa).setValue(0, 3, ((TimeValue) GameState.slotL.get(GameState.counterAa)).value, false);
                        break;
                    }
                    case 183: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 11520, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 184: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 17280, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                    case 185: {
                        EventQueue.postForSprite(spriteEngine, GameState.screen, 2880, true);
                        EventQueue.postLater(spriteEngine, GameState.screen, 2, true);
                        break;
                    }
                }
            }
            // This branch runs on the first loop iteration only, which handles the last code in
            // the array. A sprite with at least one code is therefore handed to
            // RegionLoader.schedule once per processEvent call, and a sprite with no codes is not.
            if (scheduled == 0) {
                if ((SpriteEngine.GROUP_FLAGS[code] & 0x40) == 0) {}
                RegionLoader.getInstance().schedule(spriteId);
                scheduled = 1;
            }
        }
        // The restore happens after every code has run, including nested processEvent calls, so
        // the caller's registers come back unchanged.
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Replaces the entries at {@code spriteIndex} in the state slots used by {@code groupId},
     * recycling the time values they held. The current index is switched to {@code spriteIndex}
     * while this runs and restored afterwards.
     */
    public static final void applyPreset(short groupId, int spriteIndex, ActionList actionList) {
        // The caller's index is kept in a local so it can be put back at the end. When spriteIndex
        // already equals the current index, the save and restore leave it unchanged.
        int saved = GameState.currentIndex;
        // Set before any put, so that code run by obtain, put, the IntList constructor or recycle
        // reads spriteIndex from GameState.currentIndex rather than the caller's index.
        GameState.currentIndex = spriteIndex;
        // A groupId with no case changes no slot, because there is no default branch and control
        // goes straight to the restore. Cases with identical bodies, such as 37, 38 and 43, are
        // kept separate, so editing one leaves the others as they are.
        switch (groupId) {
            // Group 1 gives slotM and slotL pooled values of 0, and each result of put goes to
            // Platform.recycler.recycle. runSpriteOp lists the same group ids. For each group it
            // releases the slots filled here with a pooled value and only removes those filled
            // with an IntList, so a slot added to a group here needs the matching line there.
            case 1: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Putting an IntList does not recycle what it replaces. Here slotL gets a new list
            // sized by Settings.instance.listSize, while slotK gets a pooled 0.
            case 6: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 7: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); GameState.slotI.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 8 starts slotK at 2880 rather than 0 and stores lists in slotL and slotH.
            case 8: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotH.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 9: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 10 fills fifteen slots. Lists go into K, I, G and Y, and pooled values go
            // elsewhere, with slotE at 1152000 (400 × 2880) and the others at 0.
            case 10: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(2880))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotI.put(spriteIndex, new IntList(Settings.instance.listSize)); GameState.slotG.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotF.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotE.put(spriteIndex, Platform.pool().obtain(1152000))); Platform.recycler.recycle((TimeValue) GameState.slotD.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotC.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotB.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotA.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotY.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotX.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotW.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotV.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 11: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 12: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 13: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 15 fills the most slots. slotM starts at 2880000 (1000 × 2880), slotI at 2880
            // and slotW at 102240, and the other pooled slots start at 0. Lists go into K, O and
            // I2.
            case 15: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(2880000))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotF.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotE.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotD.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotC.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotB.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotA.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotZ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotY.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotX.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotW.put(spriteIndex, Platform.pool().obtain(102240))); Platform.recycler.recycle((TimeValue) GameState.slotV.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotU.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotT.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotS.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotR.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotQ.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotO.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotN.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotM2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK2.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotI2.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 23: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(2880))); break;
            case 30: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            // Group 33 uses only the second-series slots H2 to D2 and C3. slotE2 starts at 576000
            // (200 × 2880), and slotC3 is the slot that processEvent case 14 later sets to 2880.
            case 33: Platform.recycler.recycle((TimeValue) GameState.slotH2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotF2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotE2.put(spriteIndex, Platform.pool().obtain(576000))); Platform.recycler.recycle((TimeValue) GameState.slotD2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotC3.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 34: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 35 starts slotM at 5760 and slotJ at 51120, the same number processEvent case
            // 10 puts in counters[37].
            case 35: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(5760))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(51120))); break;
            case 37: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 38: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 39: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotJ.put(spriteIndex, new IntList(Settings.instance.listSize)); GameState.slotI.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 43: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            // slotO receives a TimeValue here, while type 15 stores an IntList in it. slotN is the
            // reverse. Applying 15 then 45 at one spriteIndex fails at the slotO cast, and 45 then
            // 15 fails at the slotN cast.
            case 45: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(2880))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotF.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotE.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotD.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotC.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotB.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotA.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotY.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotX.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotW.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotV.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotU.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotT.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotS.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotR.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotP.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotO.put(spriteIndex, Platform.pool().obtain(2880))); GameState.slotN.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotM2.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL2.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 47: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 51: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 53: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotI.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotF.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 54 starts slotM and slotL at -2880 and slotA at 28800000 (10000 × 2880). slotJ
            // holds a list.
            case 54: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(-2880))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(-2880))); GameState.slotJ.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotF.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotE.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotD.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotC.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotB.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotA.put(spriteIndex, Platform.pool().obtain(28800000))); Platform.recycler.recycle((TimeValue) GameState.slotZ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotY.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotX.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Types 55 and 103 store an IntList in slotM, which almost every other type recycles
            // as a TimeValue. Applying such a type after 55 or 103 at the same spriteIndex throws
            // at the cast before slotM is replaced.
            case 55: GameState.slotM.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 57: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 58: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotJ.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 59: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 61: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 75: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 76: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(8640))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 77: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 84: Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(2880))); break;
            // Writes only slotF, as an IntList, whereas types 10, 15, 45, 53, 54 and 86 recycle
            // slotF as a TimeValue. The same cast rule therefore applies when these types share a
            // spriteIndex.
            case 85: GameState.slotF.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 86: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(2880))); GameState.slotJ.put(spriteIndex, new IntList(Settings.instance.listSize)); GameState.slotH.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotF.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotE.put(spriteIndex, Platform.pool().obtain(2880))); break;
            // Group 87 starts slotG at 648000 (225 × 2880), with the other pooled slots at 0.
            case 87: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(648000))); break;
            case 88: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 89: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(2880))); break;
            case 90: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 103: GameState.slotM.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 111: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 112: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 114: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 116: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 122: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(2880))); break;
            case 127: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotI.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 128: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(2880))); break;
            case 131: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotJ.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 133: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 136: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 137: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 138: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 139: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 140 starts slotJ at 8640 and stores a list in slotK.
            case 140: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotJ.put(spriteIndex, Platform.pool().obtain(8640))); Platform.recycler.recycle((TimeValue) GameState.slotI.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 143: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotK.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 145: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 147: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 151: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(2880))); break;
            case 152: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); GameState.slotJ.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 155: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 156: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 159: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 161: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 163: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
            case 164: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 165: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 169: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 170: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 174: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 178 touches only slotY.
            case 178: Platform.recycler.recycle((TimeValue) GameState.slotY.put(spriteIndex, Platform.pool().obtain(0))); break;
            // Group 179 starts slotM, slotK, slotG and slotZ at -2880 and slotL at 2880, and
            // stores lists in I, E and A. slotH starts at 0, so the first run of processEvent code
            // 179 on such a sprite raises it to 2880.
            case 179: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(-2880))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(2880))); Platform.recycler.recycle((TimeValue) GameState.slotK.put(spriteIndex, Platform.pool().obtain(-2880))); GameState.slotI.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotH.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotG.put(spriteIndex, Platform.pool().obtain(-2880))); GameState.slotE.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotD.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotC.put(spriteIndex, Platform.pool().obtain(0))); GameState.slotA.put(spriteIndex, new IntList(Settings.instance.listSize)); Platform.recycler.recycle((TimeValue) GameState.slotZ.put(spriteIndex, Platform.pool().obtain(-2880))); break;
            case 182: Platform.recycler.recycle((TimeValue) GameState.slotM.put(spriteIndex, Platform.pool().obtain(0))); Platform.recycler.recycle((TimeValue) GameState.slotL.put(spriteIndex, Platform.pool().obtain(0))); break;
            case 183: GameState.slotL.put(spriteIndex, new IntList(Settings.instance.listSize)); break;
        }
        // Reached after every branch, including an unmatched groupId, so once the method returns
        // normally the caller sees its own index again.
        GameState.currentIndex = saved;
    }

    /*
     * Static helpers that turn a packed short script into sprite ids, set up scene 24 with per-sprite
     * starting values, and clear a sprite's entries from the GameState slot tables. All state is in
     * static fields, so every call reads and overwrites the same globals.
     */
    // script[0] holds the entry count; each entry starts with an opcode followed by its arguments
    public static int[] buildSpriteIds(short[] script) {
        // A script shorter than 3 shorts yields an empty array and creates nothing.
        if (script.length < 3) {
            return new int[0];
        }
        // entries sets the output size. If it is larger than the number of entries decoded, the
        // trailing ids stay 0. If it is smaller, storing the extra id throws
        // ArrayIndexOutOfBoundsException.
        int entries = script[0];
        int[] out = new int[entries];
        int i = 0;
        int idx = 1;
        // Decoding runs to the end of the array, not for entries items. Each opcode consumes a
        // fixed length: 3 shorts for opcode 0, 7 for opcode 2 and 8 for opcode 3. An entry cut
        // short at the end throws when its arguments are read.
        while (idx < script.length) {
            int opCode = script[idx];
            int posX;
            int posY;
            int posZ;
            int param;
            switch (opCode) {
                case 0:
                    // For opcode 0, posX holds the key id and posY a flag, where 1 means true.
                    posX = script[idx + 1];
                    posY = script[idx + 2];
                    out[i++] = runKeyAction(posX, posY == 1);
                    idx += 3;
                    break;
                case 2:
                    posX = script[idx + 1];
                    posY = script[idx + 2];
                    posZ = script[idx + 3];
                    param = script[idx + 4];
                    // Coordinates and depth are multiplied by 2880, and the two trailing shorts
                    // become booleans when equal to 1. Example: {2, 180, 10, 20, 1, 0, 1} becomes
                    // runCommand(180, 28800, 57600, 2880, false, true).
                    out[i++] = runCommand(posX, posY * 2880, posZ * 2880, param * 2880,
                            script[idx + 5] == 1, script[idx + 6] == 1);
                    idx += 7;
                    break;
                case 3:
                    posX = script[idx + 1];
                    posY = script[idx + 2];
                    posZ = script[idx + 3];
                    param = script[idx + 4];
                    // Field order after the opcode: action id, x, y, scale, parentRef flag, frame
                    // speed, rich flag. Only x, y and scale are multiplied by 2880. Example: {3,
                    // 159, 0, 0, 0, 0, 6, 1} becomes dispatch(159, 0, 0, 0, false, 6, true).
                    int typeIdx = script[idx + 6];
                    int boolFlag = script[idx + 7];
                    boolean keepDepth = script[idx + 5] == 1;
                    out[i++] = dispatch(posX, posY * 2880, posZ * 2880, param * 2880,
                            keepDepth, typeIdx, boolFlag == 1);
                    idx += 8;
                    break;
                default:
                    // Any other opcode, including 1, stops decoding with an exception. Sprites
                    // already created for earlier entries stay in the engine.
                    throw new RuntimeException("Error: Invalid sprite collection definition");
            }
        }
        return out;
    }


    /**
     * Scene 24 is set up here. The engine gets Scenes.create(24), EventQueue is sized 480 by 800
     * with flags -1 and is attached and bound at 0, and levelTiles[24] is decoded into sprites
     * before the two passes run.
     */
    public static final void initScene() {
        SpriteEngine se = GameScreen.instance.sceneManager;
        se.setScene(Scenes.create(24));
        EventQueue.setSize(480, 800);
        EventQueue.setFlags(-1);
        EventQueue.attach(se, 0);
        EventQueue.bind(se, 0);
        int[] sprites = buildSpriteIds(GameState.levelTiles[24]);
        for (int i1 = 0; i1 < sprites.length; i1++) {
            // counterY and counterAa both take each id, and after both loops they are left on the
            // last one.
            GameState.counterY = sprites[i1];
            GameState.counterAa = GameState.counterY;
            // Indexes 38 to 43 get 11520 in slotM. No index in that range also has a case below,
            // so each sprite gets at most one slotM value in this pass.
            if (i1 >= 38 && i1 <= 43) {
                // The value returned by put goes to Pools.recycler.release, while the stage
                // loaders below pass theirs to Labels.queue.enqueue.
                Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(11520)));
            }
            switch (i1) {
                case 8: {
                    // Index 8 gets waveTables[52]. Most of the other builders apply that table at
                    // index 7.
                    se.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 17:
                case 23:
                case 33:
                case 35: {
                    // 17280 (6 × 2880) goes to indexes 10, 17, 23, 33 and 35.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(17280)));
                    break;
                }

                case 13:
                case 14:
                case 15:
                case 22:
                case 49:
                case 51: {
                    // 2880 goes to indexes 13, 14, 15, 22, 49 and 51.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(2880)));
                    break;
                }

                case 16:
                case 20:
                case 24:
                case 25:
                case 34:
                case 36:
                case 47:
                case 50: {
                    // 8640 (3 × 2880) goes to indexes 16, 20, 24, 25, 34, 36, 47 and 50.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(8640)));
                    break;
                }

                case 18:
                case 19:
                case 21:
                case 48: {
                    // 14400 (5 × 2880) goes to indexes 18, 19, 21 and 48; index 52 below gets the
                    // same value.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(14400)));
                    break;
                }

                case 26:
                case 27:
                case 28:
                case 29: {
                    // 11520 (4 × 2880) goes to indexes 26 to 29, the same value as the 38 to 43
                    // range.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(11520)));
                    break;
                }

                case 52: {
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(14400)));
                    break;
                }
            }
        }
        // The second pass starts only after every slotM value is in place, so values for all
        // listed sprites, including later ones, are set before any event code runs.
        for (int i = 0; i < sprites.length; i++) {
            GameState.counterY = sprites[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 82 are processed. A sprite past index 82 is created, but its codes are
            // not run here.
            if (i >= 0 && i <= 82) {
                ActionDispatcher.processEvent(GameState.counterY);
            }
        }
        // Rendering follows the second pass, so the frame reflects whatever the event codes
        // changed.
        GameScreen.instance.render();
    }

    // Removes the sprite's entries from the slot tables, returning some of them to the value pool
    public static final void runSpriteOp(short groupId, int id, ActionList action) {
        // groupId picks which slot tables hold entries for this kind of sprite. A groupId with no
        // case changes nothing. Within a case, some removed values go to the recycler and others
        // are only taken out of their table, so the latter are not returned to the pool by this
        // method. A table left out of a kind's case keeps any entry stored under id.
        switch (groupId) {
            // Group 1 releases both slotM and slotL values; applyPreset group 1 fills the same two
            // slots with pooled values.
            case 1: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                break;
            }
            case 6: {
                // For group 6, slotL holds an IntList, so it is removed without release, while
                // slotK's value is released.
                GameState.slotL.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 7: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                GameState.slotI.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                break;
            }
            case 8: {
                GameState.slotL.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                GameState.slotH.remove(id);
                break;
            }
            case 9: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 10: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                GameState.slotI.remove(id);
                GameState.slotG.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotE.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotD.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotC.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotB.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotA.remove(id));
                GameState.slotY.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotX.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotW.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotV.remove(id));
                break;
            }
            case 11: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 12: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                break;
            }
            case 13: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 15: {
                // Group 15 clears the most tables. It releases every pooled value and only removes
                // the K, O and I2 lists, matching applyPreset group 15.
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotE.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotD.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotC.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotB.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotA.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotZ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotY.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotX.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotW.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotV.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotU.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotT.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotS.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotR.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotQ.remove(id));
                GameState.slotO.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotN.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotM2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK2.remove(id));
                GameState.slotI2.remove(id);
                break;
            }
            case 23: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 30: {
                GameState.slotL.remove(id);
                break;
            }
            case 33: {
                // Group 33 works only on the second-series slots, in the same order applyPreset
                // fills them.
                Pools.recycler.release((TimeValue) GameState.slotH2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotE2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotD2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotC3.remove(id));
                break;
            }
            case 34: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 35: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                break;
            }
            case 37: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 38: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 39: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                GameState.slotJ.remove(id);
                GameState.slotI.remove(id);
                break;
            }
            case 43: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 45: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotE.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotD.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotC.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotB.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotA.remove(id));
                GameState.slotY.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotX.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotW.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotV.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotU.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotT.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotS.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotR.remove(id));
                GameState.slotP.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotO.remove(id));
                GameState.slotN.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotM2.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL2.remove(id));
                break;
            }
            case 47: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 51: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 53: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                GameState.slotI.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                break;
            }
            case 54: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                GameState.slotJ.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotE.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotD.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotC.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotB.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotA.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotZ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotY.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotX.remove(id));
                break;
            }
            case 55: {
                // Group 55 stores an IntList in slotM, so the entry is removed without release.
                GameState.slotM.remove(id);
                break;
            }
            case 57: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 58: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                GameState.slotJ.remove(id);
                break;
            }
            case 59: {
                GameState.slotL.remove(id);
                break;
            }
            case 61: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 75: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 76: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                break;
            }
            case 77: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 84: {
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                break;
            }
            case 85: {
                // Group 85 stores only an IntList in slotF, so the entry is just removed.
                GameState.slotF.remove(id);
                break;
            }
            case 86: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                GameState.slotJ.remove(id);
                GameState.slotH.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotE.remove(id));
                break;
            }
            case 87: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                break;
            }
            case 88: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                break;
            }
            case 89: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                break;
            }
            case 90: {
                GameState.slotL.remove(id);
                break;
            }
            case 103: {
                // As with groupId 55, slotM is removed without release.
                GameState.slotM.remove(id);
                break;
            }
            case 111: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 112: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 114: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                break;
            }
            case 116: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 122: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                break;
            }
            case 127: {
                GameState.slotL.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                GameState.slotI.remove(id);
                break;
            }
            case 128: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 131: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                GameState.slotJ.remove(id);
                break;
            }
            case 133: {
                GameState.slotL.remove(id);
                break;
            }
            case 136: {
                GameState.slotL.remove(id);
                break;
            }
            case 137: {
                GameState.slotL.remove(id);
                break;
            }
            case 138: {
                GameState.slotL.remove(id);
                break;
            }
            case 139: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                break;
            }
            case 140: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotI.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                break;
            }
            case 143: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                break;
            }
            case 145: {
                GameState.slotL.remove(id);
                break;
            }
            case 147: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 151: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 152: {
                GameState.slotL.remove(id);
                GameState.slotJ.remove(id);
                break;
            }
            case 155: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 156: {
                GameState.slotL.remove(id);
                break;
            }
            case 159: {
                GameState.slotL.remove(id);
                break;
            }
            case 161: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 163: {
                GameState.slotL.remove(id);
                break;
            }
            case 164: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 165: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 169: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 170: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 174: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                break;
            }
            case 178: {
                // Group 178 releases only slotY, the single slot applyPreset gives it.
                Pools.recycler.release((TimeValue) GameState.slotY.remove(id));
                break;
            }
            case 179: {
                // Group 179 releases its pooled values and only removes the I, E and A lists.
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                GameState.slotI.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                GameState.slotE.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotD.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotC.remove(id));
                GameState.slotA.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotZ.remove(id));
                break;
            }
            case 182: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                break;
            }
            case 183: {
                GameState.slotL.remove(id);
                break;
            }
        }
    }

    /**
     * Stage loaders 14 to 23 share one shape. The engine gets StageResources.forStage(n), and
     * EventQueue gets bounds 480 by 800, select(-1), and attach and bind at 0. levelTiles[n] is
     * decoded, a first pass enqueues slotM values by list position, a second pass runs
     * processEvent over a fixed index range, and GameScreen.instance.onStageLoaded ends the load.
     */
    public static final void loadStage23() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(23));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        // buildSpriteIds creates every listed sprite. Later list positions select their slotM
        // values, so reordering the script changes which sprite gets which value.
        int[] tilemap = buildSpriteIds(GameState.levelTiles[23]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 20 to 25 get 11520 (4 × 2880). No index in this range also has a case in the
            // switch, so each sprite is enqueued at most once.
            if ( i >= 20 && i <= 25 ) {
                // slotM.obtain is given the sprite id and Labels.timer().after(n). Its result is
                // cast to TimeValue and enqueued.
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            switch (i) {
                case 7: {
                    // Index 7 gets waveTables[52], as in the other stage loaders except stage 19,
                    // which uses index 8.
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 35:
                case 42:
                case 50:
                case 51: {
                    // 17280 (6 × 2880) for indexes 35, 42, 50 and 51.
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 36:
                case 44:
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                case 37:
                case 40:
                case 41:
                case 46: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 38:
                case 39:
                case 47:
                case 48:
                case 49:
                case 52:
                case 53: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 43:
                case 45:
                case 54:
                case 55: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 56: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 57 are processed, after all slotM values have been enqueued.
            if (i >= 0 && i <= 57) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage22() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(22));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[22]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Two ranges: 39 to 45 get 11520 and 26 to 32 get 14400. Neither range overlaps the
            // switch cases, so each index is enqueued at most once.
            if ( i >= 39 && i <= 45 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 26 && i <= 32 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 58:
                case 59:
                case 60:
                case 61:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 11:
                case 24:
                case 25:
                case 46:
                case 47:
                case 48:
                case 49:
                case 62:
                case 70:
                case 71:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 12:
                case 66:
                case 67:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 13:
                case 33:
                case 34:
                case 35:
                case 63:
                case 64:
                case 65:
                case 68:
                case 69:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 56:
                case 57:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 74:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 75 are processed.
            if (i >= 0 && i <= 75) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage21() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(21));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[21]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Stage 21 has no range tests; every timed index is listed as a case.
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 25:
                case 26:
                case 27: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 11:
                case 22:
                case 23:
                case 24:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 12:
                case 28:
                case 31:
                case 32:
                case 45:
                case 46:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 13:
                case 29:
                case 41:
                case 42:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 14:
                case 30:
                case 37:
                case 38:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 49:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 50 are processed.
            if (i >= 0 && i <= 50) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage20() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(20));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[20]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 27 to 34 get 2880, and index 12 gets the same value through the switch.
            if ( i >= 27 && i <= 34 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
            }

            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 40:
                case 41:
                case 42:
                case 43:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 11:
                case 35:
                case 38:
                case 39:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 12:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 46:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 47 are processed.
            if (i >= 0 && i <= 47) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage19() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(19));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[19]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Three ranges: 76 to 81 get 11520, 62 to 68 get 8640 and 70 to 75 get 17280. The
            // switch cases stop at 69, so no index is enqueued twice.
            if ( i >= 76 && i <= 81 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 62 && i <= 68 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
            }
            if ( i >= 70 && i <= 75 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
            }
            switch (i) {
                // Stage 19 applies waveTables[52] at index 8, where the other stage loaders use
                // index 7.
                case 8: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 11:
                case 24:
                case 46:
                case 52:
                case 53:
                case 54:
                case 55:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 12:
                case 29:
                case 30:
                case 31:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 69:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 13:
                case 18:
                case 19:
                case 20:
                case 21:
                case 39:
                case 40:
                case 41:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 14:
                case 16:
                case 17:
                case 22:
                case 23:
                case 42:
                case 43:
                case 44:
                case 45:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 15:
                case 26:
                case 27:
                case 28:
                case 33:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 32: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 141 are processed, which is the widest range of any loader here.
            if (i >= 0 && i <= 141) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage18() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(18));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[18]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Stage 18 has no range tests; its timed indexes run from 11 to 53 through the switch
            // alone.
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 33:
                case 49:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 15:
                case 16:
                case 31:
                case 35:
                case 36:
                case 46: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 17:
                case 18:
                case 30:
                case 37:
                case 45:
                case 50:
                case 51:
                case 52:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 19:
                case 38: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 53:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 54 are processed.
            if (i >= 0 && i <= 54) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage17() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(17));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[17]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Stage 17 has no range tests. Seventeen indexes get 14400 through the first case
            // group, and index 65 gets it as well.
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 11:
                case 17:
                case 36:
                case 37:
                case 45:
                case 46:
                case 47:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 61:
                case 62:
                case 63:
                case 64:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 18:
                case 38:
                case 39:
                case 40:
                case 41:
                case 50:
                case 51:
                case 52:
                case 53:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 19:
                case 42:
                case 43:
                case 44:
                case 48:
                case 49:
                case 59:
                case 60:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 65:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 66 are processed.
            if (i >= 0 && i <= 66) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage16() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(16));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[16]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 16 to 26 get 11520, and index 14 gets the same value through the switch.
            if ( i >= 16 && i <= 26 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 34:
                case 38:
                case 39:
                case 40: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 14: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                case 15:
                case 27:
                case 28: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 41:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 42 are processed.
            if (i >= 0 && i <= 42) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage15() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(15));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[15]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Three ranges: 30 to 55 and 70 to 75 get 11520, and 76 to 82 get 14400. The switch
            // cases fall outside all three.
            if ( i >= 30 && i <= 55 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 70 && i <= 75 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            if ( i >= 76 && i <= 82 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 25:
                case 26:
                case 27:
                case 56:
                case 63: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(8640)));
                    break;
                }
                case 57:
                case 58:
                case 62:
                case 64:
                case 65:
                case 69: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 59:
                case 60:
                case 61:
                case 66:
                case 67:
                case 68: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 83:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 84 are processed.
            if (i >= 0 && i <= 84) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

    public static final void loadStage14() {
        SpriteEngine s = app.schedule.GameScreen.instance.sceneManager;
        s.setStage(StageResources.forStage(14));
        EventQueue.setBounds(480, 800);
        EventQueue.select(-1);
        EventQueue.attach(s, 0);
        EventQueue.bind(s, 0);
        int[] tilemap = buildSpriteIds(GameState.levelTiles[14]);

        // schedule timers for the stage's sprites by their position in the list
        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 32 to 37 get 14400 and 42 to 50 get 11520. The switch covers other indexes
            // up to 41, plus index 112.
            if ( i >= 32 && i <= 37 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
            }
            if ( i >= 42 && i <= 50 ) {
                Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
            }
            switch (i) {
                case 7: {
                    s.getSpriteShape(GameState.counterY).setWave(GameState.waveTables[52]);
                    break;
                }
                case 9:
                case 10:
                case 18:
                case 23:
                case 24:
                case 25: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;
                }
                case 11:
                case 12:
                case 13:
                case 17:
                case 21:
                case 22:
                case 27:
                case 28:
                case 29:
                case 40:
                case 41:
                {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(17280)));
                    break;
                }
                case 14:
                case 26:
                case 30:
                case 31:
                case 38:
                case 39: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(2880)));
                    break;
                }
                case 15:
                case 16:
                case 19:
                case 20: {
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(11520)));
                    break;
                }
                // Index 112 is the highest timed position in any loader here and gets 14400.
                case 112:
                    Labels.queue.enqueue((TimeValue) GameState.slotM.obtain(GameState.counterY, Labels.timer().after(14400)));
                    break;

            }

        }

        for (int i = 0; i < tilemap.length; i++) {
            GameState.counterY = tilemap[i];
            GameState.counterAa = GameState.counterY;
            // Indexes 0 to 113 are processed.
            if (i >= 0 && i <= 113) {
                processEvent(GameState.counterY);
            }
        }
        app.schedule.GameScreen.instance.onStageLoaded();
    }

	// Builds each level scene from its sprite table: the first pass schedules timed labels
	// and sets frames, the second pass runs the event of each sprite.
	public static final void showLevel13() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		// Level builders 0 to 13 differ from the stage loaders. They size EventQueue with setSize,
		// set a fill color, zero the view through setViewX and setViewY, and keep the current id
		// in GameState.spriteId and targetId rather than counterY and counterAa. Slot values are
		// added to Labels.layer through GameState.slots.get, and the builders end with
		// GameScreen.instance.render. All of them except level 0 first call setScene with
		// Scenes.create(n).
		engine.setScene(Scenes.create(13));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[13]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Indexes 37 to 44 get 11520 (4 × 2880). No switch case falls in that range.
			if ((i >= 37) && (i <= 44)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					// Index 7 gets setFrame with waveTables[52], where the stage loaders call
					// setWave with the same table.
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 11:
				case 12:
				case 19:
				case 30:
				case 45:
				case 52:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 24:
				case 25:
				case 29:
				case 31:
				case 32:
				case 36:
				case 46:
				case 47:
				case 51:
				case 53:
				case 54:
				case 58:
					// 2880 goes to twelve indexes between 24 and 58.
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
					break;
				case 26:
				case 27:
				case 28:
				case 33:
				case 34:
				case 35:
				case 48:
				case 49:
				case 50:
				case 55:
				case 56:
				case 57:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 59:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 60 are processed, after the first pass has added every value.
			if ((id >= 0) && (id <= 60)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel12() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(12));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[12]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Indexes 9 to 16 and 45 to 53 get 11520, and index 61 gets the same value through the
			// switch.
			if ((i >= 9) && (i <= 16)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			if ((i >= 45) && (i <= 53)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 17:
				case 24:
				case 31:
				case 38:
				case 54:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 18:
				case 19:
				case 23:
				case 25:
				case 26:
				case 30:
				case 32:
				case 33:
				case 37:
				case 39:
				case 40:
				case 44:
				case 55:
				case 56:
				case 60:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
					break;
				case 20:
				case 21:
				case 22:
				case 27:
				case 28:
				case 29:
				case 34:
				case 35:
				case 36:
				case 41:
				case 42:
				case 43:
				case 57:
				case 58:
				case 59:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 61:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 62:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 63 are processed.
			if ((id >= 0) && (id <= 63)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel11() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(11));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[11]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Indexes 18 to 24 get 2880, and index 12 gets the same value through the switch.
			if ((i >= 18) && (i <= 24)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 9:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 12:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
					break;
				case 48:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 49 are processed.
			if ((id >= 0) && (id <= 49)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel10() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(10));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[10]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Indexes 9 to 17 and 38 to 43 get 14400; the switch gives the same value to 22 to 24,
			// 28 to 30 and 68.
			if ((i >= 9) && (i <= 17)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 38) && (i <= 43)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 19:
				case 20:
				case 21:
				case 25:
				case 26:
				case 27:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 22:
				case 23:
				case 24:
				case 28:
				case 29:
				case 30:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 44:
				case 45:
				case 46:
				case 47:
				case 56:
				case 63:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 68:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 69 are processed.
			if ((id >= 0) && (id <= 69)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel9() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(9));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[9]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Indexes 58 to 68 get 11520. Index 8, not 7, receives waveTables[52] in this level.
			if ((i >= 58) && (i <= 68)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 8:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 10:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 30:
				case 37:
				case 44:
				case 52:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 69:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 70:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 100 are processed.
			if ((id >= 0) && (id <= 100)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel8() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(8));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[8]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Three ranges all get 8640: 33 to 40, 50 to 55 and 57 to 62. Index 56 between them
			// gets 11520 through the switch.
			if ((i >= 33) && (i <= 40)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
			}
			if ((i >= 50) && (i <= 55)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
			}
			if ((i >= 57) && (i <= 62)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 10:
				case 11:
				case 20:
				case 21:
				case 49:
				case 56:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 63:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 64 are processed.
			if ((id >= 0) && (id <= 64)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel7() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(7));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[7]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Indexes 34 to 41 get 11520, the same value the switch gives to 51 to 53 and 59 to
			// 61.
			if ((i >= 34) && (i <= 41)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 51:
				case 52:
				case 53:
				case 59:
				case 60:
				case 61:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 54:
				case 64:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 69:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 70 are processed.
			if ((id >= 0) && (id <= 70)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel6() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(6));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[6]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Four ranges: 24 to 46 get 11520, 11 to 16 and 18 to 23 get 14400, and 49 to 66 get
			// 17280. Indexes 17 and 47 between them are handled by the switch.
			if ((i >= 24) && (i <= 46)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			if ((i >= 11) && (i <= 16)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 18) && (i <= 23)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 49) && (i <= 66)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(17280)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 9:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 10:
				case 17:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 47:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 66 are processed.
			if ((id >= 0) && (id <= 66)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel5() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(5));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[5]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Five ranges cover 10 to 39 and 43 to 70 with 14400 or 11520. The switch handles only
			// the gaps at 9, 40 and 42.
			if ((i >= 10) && (i <= 15)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 28) && (i <= 39)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 58) && (i <= 70)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 16) && (i <= 27)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			if ((i >= 43) && (i <= 57)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 9:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 40:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 42:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Indexes 0 to 70 are processed.
			if ((id >= 0) && (id <= 70)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel4() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(4));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[4]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 7:
					// Level 4 sets two frames: waveTables[51] on index 7 and waveTables[52] on
					// index 13.
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[51]);
					break;
				case 13:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 15:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// Together with the switch below, this processes each of indexes 0 to 15 once. The
			// range test covers 7 to 15, and the cases cover 0 to 6.
			if ((index >= 7) && (index <= 15)) {
				processEvent(GameState.spriteId);
			}
			switch (index) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					processEvent(GameState.spriteId);
					break;
				case 5:
					processEvent(GameState.spriteId);
					// screen is reloaded from targetId because processEvent may leave it on
					// another sprite. The layer and focus calls then act on this sprite.
					GameState.screen = engine.getSprite(GameState.targetId);
					// Index 5 goes to layer 3 and index 6 to layer 4, and both get focus.
					EventQueue.setLayer(engine, GameState.screen, 3);
					EventQueue.setFocus(engine, GameState.targetId, true);
					break;
				case 6:
					processEvent(GameState.spriteId);
					GameState.screen = engine.getSprite(GameState.targetId);
					EventQueue.setLayer(engine, GameState.screen, 4);
					EventQueue.setFocus(engine, GameState.targetId, true);
					break;
				default:
					break;
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel3() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(3));
		EventQueue.setSize(600, 1000);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[3]);
		// This pass only assigns spriteId and targetId, and the second loop overwrites them.
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// Only the first sprite's codes run.
			if (index == 0) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel2() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(2));
		EventQueue.setSize(600, 1000);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[2]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// As in level 3, only index 0 is processed after the assign-only first pass.
			if (index == 0) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel1() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(1));
		// Level 1 is sized 500 by 800, while levels 2 and 3 use 600 by 1000 and the rest use 480
		// by 800.
		EventQueue.setSize(500, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[1]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 3:
					// Index 3 gets waveTables[50] before the second pass processes indexes 0 to 3.
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[50]);
					break;
				default:
					break;
			}
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			switch (index) {
				case 0:
				case 1:
				case 2:
				case 3:
					processEvent(GameState.spriteId);
					break;
				default:
					break;
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel0() {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		// Level 0 is sized 800 by 800 and uses a fill color that none of the other levels use.
		EventQueue.setSize(800, 800);
		EventQueue.setFillColor(0xff000000);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[0]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 1:
					// Index 1 gets waveTables[49].
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[49]);
					break;
				default:
					break;
			}
		}
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 0:
					processEvent(GameState.spriteId);
					break;
				case 1:
					processEvent(GameState.spriteId);
					// After index 1's codes run, screen is reloaded from targetId so that
					// setVisible hides this sprite.
					GameState.screen = engine.getSprite(GameState.targetId);
					EventQueue.setVisible(GameState.screen, false);
					break;
				default:
					break;
			}
		}
		GameScreen.instance.render();
	}
}
