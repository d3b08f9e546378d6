package app.schedule;

import app.state.ActionContext;
import app.state.EventQueue;
import app.state.GameState;
import app.state.SceneLibrary;
import app.state.values.TimeValue;
import platforms.core.Pools;

/**
 * Static helpers that turn a packed short script into sprite ids, set up scene 24 with per-sprite
 * starting values, and clear a sprite's entries from the GameState slot tables. All state is in
 * static fields, so every call reads and overwrites the same globals.
 */
public final class ActionDispatcher {
    private static GameScreen game;

    // script[0] holds the entry count; each entry starts with an opcode followed by its arguments
    public static int[] buildSpriteIds(short[] script) {
        // A script shorter than three shorts yields an empty array. This also keeps an empty
        // script from reaching script[0].
        if (script.length < 3) {
            return new int[0];
        }
        // The output is sized from the declared count, not from the entries actually parsed. If
        // the script holds more entries than script[0] says, out[i++] throws
        // ArrayIndexOutOfBoundsException. If it holds fewer, the trailing slots stay 0.
        int entries = script[0];
        int[] out = new int[entries];
        int i = 0;
        int idx = 1;
        // Parsing stops only when idx reaches the end of the array, so the script must end exactly
        // on an entry boundary. An entry cut short reads past the end and throws.
        while (idx < script.length) {
            int opCode = script[idx];
            int posX;
            int posY;
            int posZ;
            int param;
            // Entry widths in shorts, counting the opcode, are 0 → 3, 2 → 7 and 3 → 8. Opcode 1
            // and any other value fall to the default branch and abort the whole build. idx must
            // advance by exactly the width, or the next read treats an argument as an opcode.
            switch (opCode) {
                case 0:
                    // The layout is opcode, id, flag. Only a flag equal to 1 counts as true, so 2
                    // or -1 read as false.
                    posX = script[idx + 1];
                    posY = script[idx + 2];
                    out[i++] = runKeyAction(posX, posY == 1);
                    idx += 3;
                    break;
                case 2:
                    // The layout is opcode, id, three coordinates, then two flags at +5 and +6.
                    posX = script[idx + 1];
                    posY = script[idx + 2];
                    posZ = script[idx + 3];
                    param = script[idx + 4];
                    // The three coordinates are scaled by 2880 here, so script value 3 becomes
                    // 8640 and -2 becomes -5760. The largest short, 32767, scales to 94,371,840,
                    // which still fits in an int.
                    out[i++] = runCommand(posX, posY * 2880, posZ * 2880, param * 2880,
                            script[idx + 5] == 1, script[idx + 6] == 1);
                    idx += 7;
                    break;
                case 3:
                    // The layout is opcode, id, three coordinates, depth flag at +5, type index at
                    // +6, flag at +7. The depth flag is read after the type and flag but passed
                    // ahead of them.
                    posX = script[idx + 1];
                    posY = script[idx + 2];
                    posZ = script[idx + 3];
                    param = script[idx + 4];
                    int typeIdx = script[idx + 6];
                    int boolFlag = script[idx + 7];
                    boolean keepDepth = script[idx + 5] == 1;
                    // Coordinates are scaled by 2880 as in opcode 2. The type index is passed
                    // through unscaled.
                    out[i++] = dispatch(posX, posY * 2880, posZ * 2880, param * 2880,
                            keepDepth, typeIdx, boolFlag == 1);
                    idx += 8;
                    break;
                default:
                    throw new RuntimeException("Error: Invalid sprite collection definition");
            }
        }
        return out;
    }


    /**
     * Sets scene 24 on the shared scene manager and wires the event queue to it. It then builds
     * the sprites listed in levelTiles[24] and seeds slotM with a starting value chosen by each
     * sprite's position. After that it runs processEvent per sprite and finally calls
     * onSceneReady.
     */
    public static final void initScene() {
        SpriteEngine se = GameScreen.instance.sceneManager;
        se.setScene(SceneLibrary.scene(24));
        // The queue is sized, flagged and bound to the scene manager before any sprite is built
        // from the table.
        EventQueue.setSize(480, 800);
        EventQueue.setFlags(-1);
        EventQueue.attach(se, 0);
        EventQueue.bind(se, 0);
        // The switch below keys on the position in this array, not on the sprite id. Inserting,
        // removing or reordering entries in levelTiles[24] shifts which sprite receives which
        // starting value or wave.
        int[] sprites = buildSpriteIds(GameState.levelTiles[24]);
        for (int i1 = 0; i1 < sprites.length; i1++) {
            // In both loops counterY and counterAa hold the current sprite id during that sprite's
            // work, and afterwards they hold the last id. With an empty table they keep whatever
            // they held before.
            GameState.counterY = sprites[i1];
            GameState.counterAa = GameState.counterY;
            // Positions 38–43 appear in no switch case, so each position writes slotM at most once
            // in this loop. Every seeded value is a multiple of 2880: here 4 × 2880 = 11520.
            if (i1 >= 38 && i1 <= 43) {
                // put hands back what was previously stored under the id, and that goes to the
                // recycler. A value replaced by a second initScene is returned to the pool rather
                // than dropped.
                Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(11520)));
            }
            switch (i1) {
                // Position 8 gets a wave applied to its shape instead of a slotM value.
                case 8: {
                    se.getSpriteShape(GameState.counterY).applyWave(GameState.waveTables[52]);
                    break;
                }
                case 10:
                case 17:
                case 23:
                case 33:
                case 35: {
                    // 6 × 2880 = 17280, the largest starting value used.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(17280)));
                    break;
                }

                case 13:
                case 14:
                case 15:
                case 22:
                case 49:
                case 51: {
                    // 1 × 2880, the smallest starting value used.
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
                    // 3 × 2880 = 8640.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(8640)));
                    break;
                }

                case 18:
                case 19:
                case 21:
                case 48: {
                    // 5 × 2880 = 14400. Position 52 below gets the same value.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(14400)));
                    break;
                }

                case 26:
                case 27:
                case 28:
                case 29: {
                    // The same 11520 as positions 38–43.
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(11520)));
                    break;
                }

                case 52: {
                    Pools.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Pools.factory().create(14400)));
                    break;
                }
            }
        }
        // This second pass starts only after every slotM value is seeded, so processEvent for any
        // sprite sees the starting values of all the others.
        for (int i = 0; i < sprites.length; i++) {
            GameState.counterY = sprites[i];
            GameState.counterAa = GameState.counterY;
            // Only positions 0–82 get processEvent. Entries past 82 are built and seeded but not
            // processed here.
            if (i >= 0 && i <= 82) {
                ActionDispatcher.processEvent(GameState.counterY);
            }
        }
        // This is called last, after both passes, even when the table yielded no sprites.
        GameScreen.instance.onSceneReady();
    }

    // Removes the sprite's entries from the slot tables, returning some of them to the value pool
    public static final void runSpriteOp(short localid, int id, ActionContext action) {
        // localid picks which slot tables hold entries for this kind of sprite. A localid with no
        // case changes nothing. Within a case, some removed values go to the recycler and others
        // are only taken out of their table, so the latter are not returned to the pool by this
        // method. A table left out of a kind's case keeps any entry stored under id.
        switch (localid) {
            case 1: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                break;
            }
            case 6: {
                // slotL is only removed here, while slotK's value is released.
                GameState.slotL.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                break;
            }
            case 7: {
                // slotM and slotH are released, but slotK and slotI are only removed.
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
                // Many kinds hold only a slotM value, and their cases release just that one entry.
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                break;
            }
            case 10: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                GameState.slotK.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotJ.remove(id));
                GameState.slotI.remove(id);
                GameState.slotG.remove(id);
                // From slotF onward this case releases every table except slotY, which is only
                // removed.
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
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                // This is the widest case. Every table from slotM through slotK2 is cleared, and
                // all are released except slotK, slotO and slotI2.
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
                // Only this case touches the slotH2–slotC3 tables, and it releases all six.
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
                // This is the second-widest case. slotK, slotY, slotP and slotN are only removed,
                // while the rest, through slotL2, are released.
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
                // slotI is only removed between the released slotK and slotH.
                GameState.slotI.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotF.remove(id));
                break;
            }
            case 54: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                // slotJ is only removed, and every table after it down to slotX is released.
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
                // Unlike most kinds, slotM is only removed here, not released.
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
                // This kind clears only slotF, without release.
                GameState.slotF.remove(id);
                break;
            }
            case 86: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                // slotJ and slotH are only removed, while the tables on either side are released.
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
                // As with localid 55, slotM is removed without release.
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
                // slotI is only removed, while slotK's value is released.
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
                // Both entries are only removed, with none released.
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
                // This kind clears only slotY, and its value is released.
                Pools.recycler.release((TimeValue) GameState.slotY.remove(id));
                break;
            }
            case 179: {
                Pools.recycler.release((TimeValue) GameState.slotM.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotL.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotK.remove(id));
                GameState.slotI.remove(id);
                Pools.recycler.release((TimeValue) GameState.slotH.remove(id));
                Pools.recycler.release((TimeValue) GameState.slotG.remove(id));
                // slotI, slotE and slotA are only removed, and the other ten tables are released.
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

}
