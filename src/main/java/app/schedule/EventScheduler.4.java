package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Layout;
import app.state.value.TimeValue;
import platforms.common.Labels;

/**
 * Static handlers that each act on one slot id. They pass work through the GameState registers:
 * counterAa names the node being worked on, counterZ its parent while a child is attached, and
 * counterY a node being set up.
 */
public final class EventScheduler
{

    // Every handler saves the shared slot registers, works on the given slot and restores them on exit.
    public static final void stampTileRings(int slot, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        // unit selects how many rings are made: 2880 makes one centred ring, 8640 makes three
        // (centre, left, right) and 5760 makes two that meet at the slot's centre. Any other unit
        // adds nothing and only restores the registers.
        if (unit == 2880 || unit == 8640)
        {
            int ring = ActionDispatcher.dispatch(118,
                Layout.originX(canvas), Layout.originY(canvas),
                Integer.MAX_VALUE, false, 2, true);

            // attach the new ring to the current slot
            int saveAA2 = GameState.counterAa;
            int saveZ   = GameState.counterZ;
            // counterZ must take the slot before counterAa is overwritten with the ring. The
            // Layout calls below read the slot through counterZ and the ring through counterAa.
            // Swapping these two lines would make both refer to the ring.
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = ring;
            GameState.screen = canvas.nodeAt(GameState.counterAa);

            // x = slotX + slotW/2 - ringW/2, which centres the ring on the slot. With slotX 0,
            // slotW 5760 and ringW 2880, x is 1440. y = slotY + slotH - ringH*2/3 - 14400, so with
            // slotY 0, slotH 5760 and ringH 2880, y is -10560. The sums run in long and are cut to
            // int only at the end.
            EventQueue.setPosition(GameState.screen,
                (int)(Layout.positionX(canvas, GameState.counterZ)
                    + 2880L * Layout.scaleX(canvas, GameState.counterZ) / 5760L
                    - 2880L * Layout.scaleX(canvas, GameState.counterAa) / 5760L),
                (int)(Layout.positionY(canvas, GameState.counterZ)
                    + Layout.scaleY(canvas, GameState.counterZ)
                    - Layout.scaleY(canvas, GameState.counterAa) * 1920L / 2880L - 14400L));

            // copy the child list first while it is being iterated
            IntList kList = (IntList) GameState.slotK.get(GameState.counterZ);
            // An empty list is added to in place. A non-empty one is replaced by a clone and the
            // add goes to the new copy, so the old instance keeps its contents. The list must
            // exist, or this line fails on kList.count.
            if (kList.count > 0) {
                GameState.slotK.put(GameState.counterZ, kList.clone());
                kList = (IntList) GameState.slotK.get(GameState.counterZ);
            }
            kList.add(GameState.counterAa);

            GameState.counterAa = saveAA2;
            GameState.counterZ  = saveZ;

            if (unit == 8640)
            {
                // second ring, one ring width beside the first
                int ring2 = ActionDispatcher.dispatch(118,
                    Layout.originX(canvas), Layout.originY(canvas),
                    Integer.MAX_VALUE, false, 2, true);

                int saveAA3 = GameState.counterAa;
                int saveZ3 = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = ring2;
                GameState.screen = canvas.nodeAt(GameState.counterAa);

                // Same position as the first ring, moved left by one full ring width. With the
                // numbers above, x = 1440 - 2880 = -1440, so it touches the first ring's left
                // edge.
                EventQueue.setPosition(GameState.screen,
                    (int)(Layout.positionX(canvas, GameState.counterZ)
                        + 2880L * Layout.scaleX(canvas, GameState.counterZ) / 5760L
                        - 2880L * Layout.scaleX(canvas, GameState.counterAa) / 5760L
                        - Layout.scaleX(canvas, GameState.counterAa)),
                    (int)(Layout.positionY(canvas, GameState.counterZ)
                        + Layout.scaleY(canvas, GameState.counterZ)
                        - Layout.scaleY(canvas, GameState.counterAa) * 1920L / 2880L - 14400L));

                kList = (IntList) GameState.slotK.get(GameState.counterZ);
                if (kList.count > 0) {
                    GameState.slotK.put(GameState.counterZ, kList.clone());
                    kList = (IntList) GameState.slotK.get(GameState.counterZ);
                }
                kList.add(GameState.counterAa);

                GameState.counterAa = saveAA3;
                GameState.counterZ  = saveZ3;

                // third ring, on the other side of the first
                int ring3 = ActionDispatcher.dispatch(118,
                    Layout.originX(canvas), Layout.originY(canvas),
                    Integer.MAX_VALUE, false, 2, true);

                int saveAA4 = GameState.counterAa;
                int saveZ4 = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = ring3;
                GameState.screen = canvas.nodeAt(GameState.counterAa);

                // x = slotX + slotW/2 + ringW/2, so this ring starts where the first ring ends.
                // With the numbers above, x is 4320.
                EventQueue.setPosition(GameState.screen,
                    (int)(Layout.positionX(canvas, GameState.counterZ)
                        + 2880L * Layout.scaleX(canvas, GameState.counterZ) / 5760L
                        + 2880L * Layout.scaleX(canvas, GameState.counterAa) / 5760L),
                    (int)(Layout.positionY(canvas, GameState.counterZ)
                        + Layout.scaleY(canvas, GameState.counterZ)
                        - Layout.scaleY(canvas, GameState.counterAa) * 1920L / 2880L - 14400L));

                kList = (IntList) GameState.slotK.get(GameState.counterZ);
                if (kList.count > 0) {
                    GameState.slotK.put(GameState.counterZ, kList.clone());
                    kList = (IntList) GameState.slotK.get(GameState.counterZ);
                }
                kList.add(GameState.counterAa);

                GameState.counterAa = saveAA4;
                GameState.counterZ  = saveZ4;
            }
        }

        if (unit == 5760)
        {
            int ring = ActionDispatcher.dispatch(118,
                Layout.originX(canvas), Layout.originY(canvas),
                Integer.MAX_VALUE, false, 2, true);

            int saveAA5 = GameState.counterAa;
            int saveZ5 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = ring;
            GameState.screen = canvas.nodeAt(GameState.counterAa);

            // This ring ends at the slot's centre: x = slotX + slotW/2 - ringW, which is 0 with
            // the numbers above. The second ring below starts at 2880, so the pair meets at the
            // centre.
            EventQueue.setPosition(GameState.screen,
                (int)(Layout.positionX(canvas, GameState.counterZ)
                    + 2880L * Layout.scaleX(canvas, GameState.counterZ) / 5760L
                    - Layout.scaleX(canvas, GameState.counterAa)),
                (int)(Layout.positionY(canvas, GameState.counterZ)
                    + Layout.scaleY(canvas, GameState.counterZ)
                    - Layout.scaleY(canvas, GameState.counterAa) * 1920L / 2880L - 14400L));

            IntList kList = (IntList) GameState.slotK.get(GameState.counterZ);
            if (kList.count > 0) {
                GameState.slotK.put(GameState.counterZ, kList.clone());
                kList = (IntList) GameState.slotK.get(GameState.counterZ);
            }
            kList.add(GameState.counterAa);

            GameState.counterAa = saveAA5;
            GameState.counterZ  = saveZ5;

            // second ring, starting at the centre of the slot
            int ring2 = ActionDispatcher.dispatch(118,
                Layout.originX(canvas), Layout.originY(canvas),
                Integer.MAX_VALUE, false, 2, true);

            int saveAA6 = GameState.counterAa;
            int saveZ6 = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = ring2;
            GameState.screen = canvas.nodeAt(GameState.counterAa);

            EventQueue.setPosition(GameState.screen,
                (int)(Layout.positionX(canvas, GameState.counterZ)
                    + 2880L * Layout.scaleX(canvas, GameState.counterZ) / 5760L),
                (int)(Layout.positionY(canvas, GameState.counterZ)
                    + Layout.scaleY(canvas, GameState.counterZ)
                    - Layout.scaleY(canvas, GameState.counterAa) * 1920L / 2880L - 14400L));

            kList = (IntList) GameState.slotK.get(GameState.counterZ);
            if (kList.count > 0) {
                GameState.slotK.put(GameState.counterZ, kList.clone());
                kList = (IntList) GameState.slotK.get(GameState.counterZ);
            }
            kList.add(GameState.counterAa);

            GameState.counterAa = saveAA6;
            GameState.counterZ  = saveZ6;
        }

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshMainSlot(int prevC)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        // slotM must already hold a TimeValue for prevC. The new value is computed from it before
        // put replaces it, and the replaced object goes back to the pool.
        GameState.counterAa = prevC;

        // advance the slot's M value by 2880 and recycle the old value
        Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa,
            Labels.timeSource().obtain(((TimeValue) GameState.slotM.get(GameState.counterAa)).value + 2880)));

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshSlotForLevel(int prevC, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterAa,
            Labels.timeSource().obtain(2880)));

        int canvasItem = canvas.addNode(ActionList.build(GameState.pathTables[49], 101, 2, 30, 30,
            Layout.originX(canvas), Layout.originY(canvas), Integer.MAX_VALUE, null, false));

        int saveAA2 = GameState.counterAa;
        int saveZ   = GameState.counterZ;
        int saveY2  = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = canvasItem;
        // counterY also names the new node while it is set up. saveY2 restores it before the outer
        // restore runs.
        GameState.counterY = canvasItem;

        GameState.screen = canvas.nodeAt(GameState.counterAa);
        // The node sits up and left of the slot's position by a quarter of its own size
        // (2880/11520 = 1/4). A node scaled 5760 is offset by 1440 on each axis.
        EventQueue.setPosition(GameState.screen,
            (int)(Layout.positionX(canvas, GameState.counterZ) - 2880L * Layout.scaleX(canvas, GameState.counterAa) / 11520L),
            (int)(Layout.positionY(canvas, GameState.counterZ) - 2880L * Layout.scaleY(canvas, GameState.counterAa) / 11520L));

        // attach the new node to the parent's K list
        IntList kList2 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (kList2.count > 0) {
            GameState.slotK.put(GameState.counterZ, kList2.clone());
            kList2 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        kList2.add(GameState.counterAa);

        EventQueue.playAnimation(canvas, GameState.screen, 2);

        GameState.counterAa = saveAA2;
        GameState.counterZ  = saveZ;
        GameState.counterY  = saveY2;

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void checkMilestoneReward(int prevC)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // The counter grows by 2880 per call. From 0 it equals 8640 on the third call and passes
        // it after that. A start value that is not a multiple of 2880 never matches.
        GameState.persistedValues[112] += 2880;

        // reward only once, when the counter reaches 8640
        if (GameState.persistedValues[112] != 8640 || EventQueue.hasFlag("magical_feeling"))
        {
            // This early exit has to restore the three registers itself, since it skips the
            // restore at the end of the method.
            GameState.counterAa = savedAA;
            GameState.counterY  = savedY;
            GameState.activeMenu = savedMenu;
            return;
        }

        // The flag is set before any reward work, so the check above also turns away a later call
        // that finds the counter at 8640 again.
        EventQueue.setFlag("magical_feeling");

        int reward = ActionDispatcher.dispatch(179, Layout.originX(canvas), Layout.originY(canvas),
            Integer.MAX_VALUE, false, 25, true);

        int saveAA2 = GameState.counterAa;
        int saveZ   = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = reward;

        ActionDispatcher.processEvent(reward);
        GameState.screen = canvas.nodeAt(GameState.counterAa);
        EventQueue.playAnimation(canvas, GameState.screen, 26);

        int savedAA3 = GameState.counterAa;

        // read the current M value before resetting it
        int oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;

        Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa,
            Labels.timeSource().obtain(0)));

        // Notifies only when M was non-zero, that is, when the reset changed it. A value that was
        // already 0 gives no notification.
        if (oldValue != 0) {
            GameScreen.instance.handleSlotClick(1, savedAA3);
        }

        // These resets act on the reward node, because counterAa still holds it until the restore
        // below.
        Labels.valuePool.recycle((TimeValue) GameState.slotL.put(GameState.counterAa,
            Labels.timeSource().obtain(5760)));

        Labels.valuePool.recycle((TimeValue) GameState.slotK.put(GameState.counterAa,
            Labels.timeSource().obtain(0)));

        GameState.counterAa = saveAA2;
        GameState.counterZ  = saveZ;

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void applyStepBonus(int prevC, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        int chain = ActionDispatcher.dispatch(105, Layout.originX(canvas), Layout.originY(canvas),
            Integer.MAX_VALUE, false, 2, true);

        int saveAA2 = GameState.counterAa;
        int saveZ   = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = chain;

        GameState.screen = canvas.nodeAt(GameState.counterAa);
        // Offset from the slot's own position by a fixed 14400 across and 23040 down. counterAa is
        // restored right after, before the next node is built.
        EventQueue.setPosition(GameState.screen,
            (int)(Layout.positionX(canvas, GameState.counterZ) + 14400L),
            (int)(Layout.positionY(canvas, GameState.counterZ) + 23040L));

        GameState.counterAa = saveAA2;
        GameState.counterZ  = saveZ;

        int canvasItem = canvas.addNode(ActionList.build(GameState.pathTables[48], 104, 5, 241, 37,
            Layout.originX(canvas), Layout.originY(canvas), Integer.MAX_VALUE, GameState.waveTables[1], false));

        int saveAA3 = GameState.counterAa;
        int saveZ2  = GameState.counterZ;
        int saveY2  = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = canvasItem;
        GameState.counterY = canvasItem;

        Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterY,
            Labels.timeSource().obtain(31680)));
        canvas.iconAt(GameState.counterY).setMode(GameState.iconModes[22]);

        GameState.screen = canvas.nodeAt(GameState.counterAa);
        // This right-aligns the node with the slot's right edge and then moves it 14400 further
        // left: slotX + slotW - nodeW - 14400. The leading long cast makes the whole sum long.
        EventQueue.setPosition(GameState.screen,
            (int)((long) Layout.positionX(canvas, GameState.counterZ)
                + Layout.scaleX(canvas, GameState.counterZ)
                - Layout.scaleX(canvas, GameState.counterAa) - 14400L),
            (int)(Layout.positionY(canvas, GameState.counterZ) + 20160L));

        // set the I value to the given unit and notify when it changed
        int changedSlot = GameState.counterAa;
        int oldValue = ((TimeValue) GameState.slotI.get(GameState.counterAa)).value;
        // The cast keeps only the low 32 bits, so a unit outside the int range wraps.
        int newValue = (int) unit;

        Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterAa,
            Labels.timeSource().obtain(newValue)));

        if (oldValue != newValue) {
            GameScreen.instance.handleSlotClick(7, changedSlot);
        }

        GameState.counterAa = saveAA3;
        GameState.counterZ  = saveZ2;
        GameState.counterY  = saveY2;

        // This runs after counterAa is back to prevC, so refreshEntry works on the slot, not on
        // the node just built.
        refreshEntry(GameState.counterAa);

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void clearSlot(int prevC)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;
        TimeValue zero = Labels.timeSource().obtain(0);
        Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, zero));

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void applyTierSprites(int prevC, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // Units are matched exactly. 34560, 37440 and 40320 exclude each other, and any other unit
        // changes nothing.
        if (unit == 34560)
        {
            GameState.screen = canvas.nodeAt(GameState.counterAa);
            EventQueue.playAnimation(canvas, GameState.screen, 2);
        }

        if (unit == 37440)
        {
            GameState.screen = canvas.nodeAt(GameState.counterAa);
            EventQueue.playAnimation(canvas, GameState.screen, 44);
            // Each tier sets a matching pair of strings on labels 0 and 1: 150/151 for 37440 and
            // 152/153 for 40320. A unit of 34560 leaves the labels as they are.
            canvas.iconAt(GameState.counterAa).setLabel(0, Labels.labelSet().lookup(Labels.strings[150]), false);
            canvas.iconAt(GameState.counterAa).setLabel(1, Labels.labelSet().lookup(Labels.strings[151]), false);
        }

        if (unit == 40320)
        {
            GameState.screen = canvas.nodeAt(GameState.counterAa);
            EventQueue.playAnimation(canvas, GameState.screen, 45);
            canvas.iconAt(GameState.counterAa).setLabel(0, Labels.labelSet().lookup(Labels.strings[152]), false);
            canvas.iconAt(GameState.counterAa).setLabel(1, Labels.labelSet().lookup(Labels.strings[153]), false);
        }

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshWidgetMode(int prevC)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        GameState.screen = canvas.nodeAt(GameState.counterAa);
        EventQueue.schedule(11, GameState.counterAa, GameState.screen.frameId, 1000, true);

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void setIconsForEntry(int prevC, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // Both labels get the same lookup, taken from the unit's angle.
        canvas.iconAt(GameState.counterAa).setLabel(0, Labels.labelSet().lookup(Angle.toAngle(unit)), true);
        canvas.iconAt(GameState.counterAa).setLabel(1, Labels.labelSet().lookup(Angle.toAngle(unit)), true);

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void applyFlaggedSlots(int prevC)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // run resetEntries for every used entry of the slot's J list
        int saveI2 = GameState.counterY;
        // The slot must have a J list, or the calls below fail.
        IntList jBank = (IntList) GameState.slotJ.get(GameState.counterAa);
        // beginIteration and endIteration bracket the loop. An exception from resetEntries leaves
        // the list without its endIteration.
        jBank.beginIteration();
        // size() counts unused positions as well, which isUsed skips.
        for (int q = 0; q < jBank.size(); q++)
        {
            if (jBank.isUsed(q))
            {
                // Each used entry is held in counterY while its resetEntries call runs. saveI2
                // puts the earlier value back afterwards.
                GameState.counterY = jBank.get(q);
                resetEntries(GameState.counterY);
            }
        }
        jBank.endIteration();
        GameState.counterY = saveI2;

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void markSpecialRewards(int prevC, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // Same tier animations as applyTierSprites, without the label changes. Other units do
        // nothing.
        if (unit == 34560)
        {
            GameState.screen = canvas.nodeAt(GameState.counterAa);
            EventQueue.playAnimation(canvas, GameState.screen, 2);
        }

        if (unit == 37440)
        {
            GameState.screen = canvas.nodeAt(GameState.counterAa);
            EventQueue.playAnimation(canvas, GameState.screen, 44);
        }

        if (unit == 40320)
        {
            GameState.screen = canvas.nodeAt(GameState.counterAa);
            EventQueue.playAnimation(canvas, GameState.screen, 45);
        }

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void resetSessionState(int prevC)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // The refresh runs while counterAa holds prevC.
        PromoTracker.refresh();

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void placeTimedRecords(int prevC, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = prevC;

        // centre this entry on the screen
        GameState.screen = canvas.nodeAt(GameState.counterAa);
        long targetUnit = 2880;
        // x = screenW/2 - nodeW/2, with targetUnit/5760 giving one half. For a screen 11520 wide
        // and a node 2880 wide, x is 4320. y is worked out the same way.
        EventQueue.setPosition(GameState.screen,
            (int)(targetUnit * Layout.screenWidth(GameScreen.instance) / 5760L - 2880L * Layout.scaleX(canvas, GameState.counterAa) / 5760L),
            (int)(targetUnit * Layout.screenHeight(GameScreen.instance) / 5760L - 2880L * Layout.scaleY(canvas, GameState.counterAa) / 5760L));

        // Layers are refreshed after centring and before any spawner is added.
        refreshLayers(GameState.counterAa, 0L);

        // A unit of 2880 adds a spawner and a record node, and 5760 adds one spawner. Any other
        // unit only centres and refreshes.
        if (unit == 2880)
        {
            int spawner1 = ActionDispatcher.dispatch(123, Layout.originX(canvas), Layout.originY(canvas),
                Integer.MAX_VALUE, false, 5, true);

            int saveAA2 = GameState.counterAa;
            int saveZ   = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = spawner1;

            // attach to the parent's F list, copying it first while it is being iterated
            IntList fList = (IntList) GameState.slotF.get(GameState.counterZ);
            if (fList.count > 0) {
                GameState.slotF.put(GameState.counterZ, fList.clone());
                fList = (IntList) GameState.slotF.get(GameState.counterZ);
            }
            fList.add(GameState.counterAa);

            GameState.screen = canvas.nodeAt(GameState.counterAa);
            // This bottom-right aligns the spawner inside the slot, then moves it 57600 left and
            // 43200 up: slotX + slotW - nodeW - 57600.
            EventQueue.setPosition(GameState.screen,
                (int)((long) Layout.positionX(canvas, GameState.counterZ)
                    + Layout.scaleX(canvas, GameState.counterZ)
                    - Layout.scaleX(canvas, GameState.counterAa) - 57600L),
                (int)((long) Layout.positionY(canvas, GameState.counterZ)
                    + Layout.scaleY(canvas, GameState.counterZ)
                    - Layout.scaleY(canvas, GameState.counterAa) - 43200L));

            GameState.counterAa = saveAA2;
            GameState.counterZ  = saveZ;

            int canvasItem = canvas.addNode(ActionList.build(GameState.pathTables[45], 124, 5, 118, 50,
                Layout.originX(canvas), Layout.originY(canvas), Integer.MAX_VALUE, GameState.waveTables[1], false));

            int saveAA3 = GameState.counterAa;
            int saveZ2  = GameState.counterZ;
            int saveY2  = GameState.counterY;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = canvasItem;
            GameState.counterY = canvasItem;

            Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterY,
                Labels.timeSource().obtain(46080)));
            canvas.iconAt(GameState.counterY).setMode(GameState.iconModes[20]);

            IntList fList2 = (IntList) GameState.slotF.get(GameState.counterZ);
            if (fList2.count > 0) {
                GameState.slotF.put(GameState.counterZ, fList2.clone());
                fList2 = (IntList) GameState.slotF.get(GameState.counterZ);
            }
            fList2.add(GameState.counterAa);

            GameState.screen = canvas.nodeAt(GameState.counterAa);
            // The node sits 57600 in from the slot's left edge, mirroring the spawner's inset from
            // the right. Its y matches the spawner's.
            EventQueue.setPosition(GameState.screen,
                (int)(Layout.positionX(canvas, GameState.counterZ) + 57600L),
                (int)((long) Layout.positionY(canvas, GameState.counterZ)
                    + Layout.scaleY(canvas, GameState.counterZ)
                    - Layout.scaleY(canvas, GameState.counterAa) - 43200L));

            GameState.counterAa = saveAA3;
            GameState.counterZ  = saveZ2;
            GameState.counterY  = saveY2;
        }

        if (unit == 5760)
        {
            int spawner2 = ActionDispatcher.dispatch(123, Layout.originX(canvas), Layout.originY(canvas),
                Integer.MAX_VALUE, false, 5, true);

            int saveAA4 = GameState.counterAa;
            int saveZ3  = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = spawner2;

            IntList fList3 = (IntList) GameState.slotF.get(GameState.counterZ);
            if (fList3.count > 0) {
                GameState.slotF.put(GameState.counterZ, fList3.clone());
                fList3 = (IntList) GameState.slotF.get(GameState.counterZ);
            }
            fList3.add(GameState.counterAa);

            GameState.screen = canvas.nodeAt(GameState.counterAa);
            // This spawner is inset only 14400 from the slot's right and bottom edges.
            EventQueue.setPosition(GameState.screen,
                (int)((long) Layout.positionX(canvas, GameState.counterZ)
                    + Layout.scaleX(canvas, GameState.counterZ)
                    - Layout.scaleX(canvas, GameState.counterAa) - 14400L),
                (int)((long) Layout.positionY(canvas, GameState.counterZ)
                    + Layout.scaleY(canvas, GameState.counterZ)
                    - Layout.scaleY(canvas, GameState.counterAa) - 14400L));

            GameState.counterAa = saveAA4;
            GameState.counterZ  = saveZ3;
        }

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

}
