package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;

/**
 * This class holds only static code. Its method works through shared GameState fields and sets
 * them back before returning.
 */
public final class EventScheduler {

    // Spawns effects for the given slot when its stored time value matches one of the fixed
    // thresholds; each threshold selects its own shape. The shared state is restored afterwards.
    public static final void refreshSlots(int slot) {

        // The scene is fetched once. Every effect in the call is dispatched, looked up and placed
        // against this same scene manager.
        SpriteEngine scene = GameScreen.instance.sceneManager;
        // counterY and activeMenu are never assigned in this method. Saving them lets the final
        // restore undo any change the calls below make to them. The restore is not in a finally
        // block. An exception from any call leaves these fields, counterAa and counterZ as they
        // stood when it was thrown.
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedAb = GameState.activeMenu;
        // counterAa must hold the slot before the first threshold read, because slotH2 is indexed
        // by it.
        GameState.counterAa = slot;

        // The slot's value is read again before each of the six checks instead of once. The
        // thresholds are 2880 times 1 to 6, and they must match exactly. A value such as 3000, or
        // anything above 17280, matches none, and nothing spawns. A null entry makes .value throw
        // NullPointerException. An entry of any type other than TimeValue throws
        // ClassCastException.
        long __cmpT1 = ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value;
        if (__cmpT1 == 2880L) {

            // This dispatch call is the same in every block and always passes 23. Only the shape
            // given to setShape differs between thresholds.
            int __sfx1 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            // Each effect swaps two globals. counterZ takes the slot, which counterAa still holds
            // at this point, and counterAa takes the new effect's id. Both are set before
            // processEvent runs, so they are in place if it reads them. getSprite below needs
            // counterAa to be the effect id. The position adds xOf/yOf of counterZ, which is the
            // slot here.
            int __saveSlot1 = GameState.counterAa;
            int __saveZ1 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx1;
            ActionDispatcher.processEvent(__sfx1);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            // Shape 23 belongs to threshold 2880. The other blocks use shapes 30, 32, 31, 33 and
            // 34 for thresholds 5760, 8640, 11520, 14400 and 17280.
            EventQueue.setShape(scene, GameState.screen, 23, true);
            // The randomInRange bounds are -86400 and 43200, and 51120 is added. So the term added
            // to xOf runs from -35280 to 94320 before jitter. For y, 47520 is added, so the term
            // runs from -38880 to 90720. Each long sum is narrowed to int, which wraps if it
            // leaves the int range.
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            // Each offset component is drawn separately from -115200 to 115200, plus jitter, and
            // narrowed to int.
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            // Putting counterAa back to the slot lets the next effect and the later threshold
            // checks read the slot's entry again. Without this, slotH2 would be indexed by the
            // effect id. counterZ also goes back to its value from before the swap, so the method
            // never needs to save it separately.
            GameState.counterAa = __saveSlot1;
            GameState.counterZ = __saveZ1;

            // The second effect repeats the first with fresh random draws. Every matching
            // threshold spawns these two effects without condition.
            int __sfx2 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot2 = GameState.counterAa;
            int __saveZ2 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx2;
            ActionDispatcher.processEvent(__sfx2);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 23, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot2;
            GameState.counterZ = __saveZ2;
            // A third effect is added only when the roll from 0 to 2880 plus jitter is above zero.
            // A roll of 0 with zero jitter skips it.
            if ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.jitter(0)
                    > 0L) {

                int __sfx3 = ActionDispatcher.dispatch(44,
                        TimeMath.xOf(scene),
                        TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

                int __saveSlot3 = GameState.counterAa;
                int __saveZ3 = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = __sfx3;
                ActionDispatcher.processEvent(__sfx3);
                // Look up the sprite of the new effect
                GameState.screen = scene.getSprite(GameState.counterAa);
                EventQueue.setShape(scene, GameState.screen, 23, true);
                EventQueue.setPosition(GameState.screen,
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
                EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                        (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
                GameState.counterAa = __saveSlot3;
                GameState.counterZ = __saveZ3;
            }
        }

        // Because the value is read again here, a later threshold can still match in the same call
        // if the block above leaves a different value in the slot's entry. The thresholds are
        // distinct, so an unchanged value runs at most one block.
        long __cmpT2 = ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value;
        // 5760 is 2 × 2880. This block does the same steps as the 2880 block, with shape 30.
        if (__cmpT2 == 5760L) {

            int __sfx4 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot4 = GameState.counterAa;
            int __saveZ4 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx4;
            ActionDispatcher.processEvent(__sfx4);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 30, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot4;
            GameState.counterZ = __saveZ4;

            int __sfx5 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot5 = GameState.counterAa;
            int __saveZ5 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx5;
            ActionDispatcher.processEvent(__sfx5);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 30, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot5;
            GameState.counterZ = __saveZ5;
            if ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.jitter(0)
                    > 0L) {

                int __sfx6 = ActionDispatcher.dispatch(44,
                        TimeMath.xOf(scene),
                        TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

                int __saveSlot6 = GameState.counterAa;
                int __saveZ6 = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = __sfx6;
                ActionDispatcher.processEvent(__sfx6);
                // Look up the sprite of the new effect
                GameState.screen = scene.getSprite(GameState.counterAa);
                EventQueue.setShape(scene, GameState.screen, 30, true);
                EventQueue.setPosition(GameState.screen,
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
                EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                        (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
                GameState.counterAa = __saveSlot6;
                GameState.counterZ = __saveZ6;
            }
        }

        long __cmpT3 = ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value;
        // 8640 is 3 × 2880. Same steps as the 2880 block, with shape 32.
        if (__cmpT3 == 8640L) {

            int __sfx7 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot7 = GameState.counterAa;
            int __saveZ7 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx7;
            ActionDispatcher.processEvent(__sfx7);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 32, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot7;
            GameState.counterZ = __saveZ7;

            int __sfx8 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot8 = GameState.counterAa;
            int __saveZ8 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx8;
            ActionDispatcher.processEvent(__sfx8);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 32, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot8;
            GameState.counterZ = __saveZ8;
            if ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.jitter(0)
                    > 0L) {

                int __sfx9 = ActionDispatcher.dispatch(44,
                        TimeMath.xOf(scene),
                        TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

                int __saveSlot9 = GameState.counterAa;
                int __saveZ9 = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = __sfx9;
                ActionDispatcher.processEvent(__sfx9);
                // Look up the sprite of the new effect
                GameState.screen = scene.getSprite(GameState.counterAa);
                EventQueue.setShape(scene, GameState.screen, 32, true);
                EventQueue.setPosition(GameState.screen,
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
                EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                        (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
                GameState.counterAa = __saveSlot9;
                GameState.counterZ = __saveZ9;
            }
        }

        long __cmpT4 = ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value;
        // 11520 is 4 × 2880. Same steps as the 2880 block, with shape 31.
        if (__cmpT4 == 11520L) {

            int __sfxA = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlotA = GameState.counterAa;
            int __saveZA = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfxA;
            ActionDispatcher.processEvent(__sfxA);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 31, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlotA;
            GameState.counterZ = __saveZA;

            int __sfxB = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlotB = GameState.counterAa;
            int __saveZB = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfxB;
            ActionDispatcher.processEvent(__sfxB);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 31, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlotB;
            GameState.counterZ = __saveZB;
            if ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.jitter(0)
                    > 0L) {

                int __sfxC = ActionDispatcher.dispatch(44,
                        TimeMath.xOf(scene),
                        TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

                int __saveSlotC = GameState.counterAa;
                int __saveZC = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = __sfxC;
                ActionDispatcher.processEvent(__sfxC);
                // Look up the sprite of the new effect
                GameState.screen = scene.getSprite(GameState.counterAa);
                EventQueue.setShape(scene, GameState.screen, 31, true);
                EventQueue.setPosition(GameState.screen,
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
                EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                        (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
                GameState.counterAa = __saveSlotC;
                GameState.counterZ = __saveZC;
            }
        }

        long __cmpT5 = ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value;
        // 14400 is 5 × 2880. Same steps as the 2880 block, with shape 33.
        if (__cmpT5 == 14400L) {

            int __sfxD = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlotD = GameState.counterAa;
            int __saveZD = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfxD;
            ActionDispatcher.processEvent(__sfxD);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 33, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlotD;
            GameState.counterZ = __saveZD;

            int __sfxE = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlotE = GameState.counterAa;
            int __saveZE = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfxE;
            ActionDispatcher.processEvent(__sfxE);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 33, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlotE;
            GameState.counterZ = __saveZE;
            if ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.jitter(0)
                    > 0L) {

                int __sfxF = ActionDispatcher.dispatch(44,
                        TimeMath.xOf(scene),
                        TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

                int __saveSlotF = GameState.counterAa;
                int __saveZF = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = __sfxF;
                ActionDispatcher.processEvent(__sfxF);
                // Look up the sprite of the new effect
                GameState.screen = scene.getSprite(GameState.counterAa);
                EventQueue.setShape(scene, GameState.screen, 33, true);
                EventQueue.setPosition(GameState.screen,
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
                EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                        (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
                GameState.counterAa = __saveSlotF;
                GameState.counterZ = __saveZF;
            }
        }

        long __cmpT6 = ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value;
        // 17280 is 6 × 2880 and the highest threshold. Same steps as the 2880 block, with shape
        // 34.
        if (__cmpT6 == 17280L) {

            int __sfx10 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot10 = GameState.counterAa;
            int __saveZ10 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx10;
            ActionDispatcher.processEvent(__sfx10);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 34, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot10;
            GameState.counterZ = __saveZ10;

            int __sfx11 = ActionDispatcher.dispatch(44,
                    TimeMath.xOf(scene),
                    TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

            int __saveSlot11 = GameState.counterAa;
            int __saveZ11 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = __sfx11;
            ActionDispatcher.processEvent(__sfx11);
            // Look up the sprite of the new effect
            GameState.screen = scene.getSprite(GameState.counterAa);
            EventQueue.setShape(scene, GameState.screen, 34, true);
            EventQueue.setPosition(GameState.screen,
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                    (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
            EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                    (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
            GameState.counterAa = __saveSlot11;
            GameState.counterZ = __saveZ11;
            if ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.jitter(0)
                    > 0L) {

                int __sfx12 = ActionDispatcher.dispatch(44,
                        TimeMath.xOf(scene),
                        TimeMath.yOf(scene), 0x7fffffff, false, 23, true);

                int __saveSlot12 = GameState.counterAa;
                int __saveZ12 = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = __sfx12;
                ActionDispatcher.processEvent(__sfx12);
                // Look up the sprite of the new effect
                GameState.screen = scene.getSprite(GameState.counterAa);
                EventQueue.setShape(scene, GameState.screen, 34, true);
                EventQueue.setPosition(GameState.screen,
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.xOf(scene, GameState.counterZ) + 51120L + TimeMath.jitter(0)),
                        (int)(TimeMath.randomInRange(0, -86400L, 43200L) + TimeMath.yOf(scene, GameState.counterZ) + 47520L + TimeMath.jitter(0)));
                EventQueue.setOffset(GameState.screen, (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)),
                        (int)((long) TimeMath.randomInRange(0, -115200L, 115200L) + TimeMath.jitter(0)));
                GameState.counterAa = __saveSlot12;
                GameState.counterZ = __saveZ12;
            }
        }
        // On normal return, counterAa, counterY, activeMenu and counterZ hold their values from
        // entry. GameState.screen still refers to the sprite of the last effect spawned. It is
        // unchanged when no threshold matched.
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedAb;
    }

}
