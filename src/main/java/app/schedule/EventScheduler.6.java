package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Each method makes its slot argument the current slot by writing it to GameState.counterAa. It
 * then works on that slot and on the objects it spawns, and restores counterAa, counterY and
 * activeMenu before returning. While a spawned object is worked on, counterZ holds the parent and
 * counterAa the child, and both are put back afterwards.
 */
public final class EventScheduler {

    // Projects the point (x, y) onto the segment from (left, top) to (right, bottom): the projection
    // factor goes to slotM, the distance from the point to that projection to slotL. When the point
    // lies close to the segment, the members of group 15 are updated.
    public static final void refreshViewport(int slot, long x, long y, long left, long top, long right, long bottom) {
        Canvas2 canvas = Game.instance.sceneManager;
        // The restores at the end are not in a finally block. If a call below throws, the caller
        // is left with this slot in counterAa and the last visited member in counterY.
        int savedSlot = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slot;
        {
            {
                // Each of the two products is divided by 2880 before they are added, so each one
                // is truncated on its own.
                Labels.recycler.recycle((TimeValue)GameState.slotM.put(GameState.counterAa, Labels.allocator().box((int)(2880L * ((x - left) * (right - left) / 2880L + (y - top) * (bottom - top) / 2880L) / (Arith.pow(right - left, Angle.toWhole(5760L)) + Arith.pow(bottom - top, Angle.toWhole(5760L)))))));
                // Reads back the factor stored on the line above, so the two must stay in this
                // order. A factor of 0 maps to (left, top) and 2880 maps to (right, bottom). For a
                // segment from (0, 0) to (10000, 0), a factor of 1440 gives the foot (5000, 0).
                // The factor is not clamped, so values outside 0 to 2880 measure the distance to
                // the extended line.
                Labels.recycler.recycle((TimeValue)GameState.slotL.put(GameState.counterAa, Labels.allocator().box((int)Arith.hypot(x - (((TimeValue)GameState.slotM.get(GameState.counterAa)).value*(right - left)/2880L+left), y - (((TimeValue)GameState.slotM.get(GameState.counterAa)).value*(bottom - top)/2880L+top)))));
                // The comparison is strict: a distance of exactly 102240 leaves the group
                // untouched.
                if ( ((( ((TimeValue)GameState.slotL.get(GameState.counterAa)).value  )  < (102240L)) )) 
                {
                    {
                        IntList2 group = Canvas2.groups[15];
                        // The active count is raised for the length of the walk and lowered after
                        // it. The clamp keeps the count from going below zero if it was reset
                        // during the walk.
                        Canvas2.activeCounts[15]++;
                        // group.size is read on every pass, so members added during the walk are
                        // visited too. Entries of -1 are skipped.
                        for (int i = 0; i < group.size; i++)
                        {
                            if (group.items[i] != -1)
                            {
                                GameState.counterY = group.items[i];
                                {
                                    // Every member receives the position of the first item in this
                                    // slot's slotJ list, or (0, 0) when first() gives -1.
                                    updateOffsets(GameState.counterY, ( ( ((IntList)GameState.slotJ.get(GameState.counterAa)).first()  )  == (-1)) ? 0 : TimeMath.xOf(canvas, ((IntList)GameState.slotJ.get(GameState.counterAa)).first()), ( ( ((IntList)GameState.slotJ.get(GameState.counterAa)).first()  )  == (-1)) ? 0 : TimeMath.yOf(canvas, ((IntList)GameState.slotJ.get(GameState.counterAa)).first()));
                                }
                            }
                        }
                        Canvas2.activeCounts[15]--;
                        if (Canvas2.activeCounts[15] < 0)
                            Canvas2.activeCounts[15] = 0;
                    }
                    if ( ((( GameState.sharedFlags[42]  )  == (2880L))) ) 
                    {
                        {
                            // All members are cleared before any is filled. Each member's slotO
                            // therefore ends up holding exactly the items of this slot's slotJ
                            // list. A member listed twice in the group receives those items twice.
                            IntList2 group = Canvas2.groups[15];
                            Canvas2.activeCounts[15]++;
                            for (int i = 0; i < group.size; i++)
                            {
                                if (group.items[i] != -1)
                                {
                                    GameState.counterY = group.items[i];
                                    {
                                        {
                                            // Copy on write: a list with a positive shareCount is
                                            // cloned, and the clone is stored in slotO before it
                                            // is cleared, so other holders of the old list keep
                                            // their items. The same guard comes before every add
                                            // to slotF, slotI and slotO in this class.
                                            IntList list = (IntList)GameState.slotO.get(GameState.counterY); if (list.shareCount > 0) { GameState.slotO.put(GameState.counterY, list.clone()); list = (IntList)GameState.slotO.get(GameState.counterY); } list.clear();
                                        }
                                    }
                                }
                            }
                            Canvas2.activeCounts[15]--;
                            if (Canvas2.activeCounts[15] < 0)
                                Canvas2.activeCounts[15] = 0;
                        }
                        {
                            IntList2 group = Canvas2.groups[15];
                            Canvas2.activeCounts[15]++;
                            for (int i = 0; i < group.size; i++)
                            {
                                if (group.items[i] != -1)
                                {
                                    GameState.counterY = group.items[i];
                                    {
                                        // counterX holds each item while it is added and is
                                        // restored afterwards.
                                        int savedX = GameState.counterX;
                                        IntList list = (IntList)GameState.slotJ.get(GameState.counterAa);
                                        list.lock();
                                        // The walk covers the whole capacity and keeps only the
                                        // places for which isUsed is true; lock and unlock bracket
                                        // it.
                                        for (int j = 0; j < list.capacity(); j++)
                                        {
                                            if (list.isUsed(j))
                                            {
                                                GameState.counterX = list.valueAt(j);
                                                {
                                                    {
                                                        // Looked up again for each item, since a clone may
                                                        // have replaced the stored list on an earlier pass.
                                                        IntList target = (IntList)GameState.slotO.get(GameState.counterY); if (target.shareCount > 0) { GameState.slotO.put(GameState.counterY, target.clone()); target = (IntList)GameState.slotO.get(GameState.counterY); } target.add(GameState.counterX);
                                                    }
                                                }
                                            }
                                        }
                                        list.unlock();
                                        GameState.counterX = savedX;
                                    }
                                }
                            }
                            Canvas2.activeCounts[15]--;
                            if (Canvas2.activeCounts[15] < 0)
                                Canvas2.activeCounts[15] = 0;
                        }
                    }
                }
            }
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }


    // Stores x in slotM (a change is reported as slot click 6), then spawns four kind-112 children
    // of this slot, left and right, two higher up and two lower down.
    public static final void drawBoundingBox(int slot, long x, long yA, long yB, long yC, long yD, long xA, long xB, long xC, long xD) {
        Canvas2 canvas = Game.instance.sceneManager;
        int savedSlot = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slot;
        int ownerSlot = GameState.counterAa;
        // Read before the put below, because afterwards slotM already holds newValue and the
        // comparison would never see a change.
        int previousValue = ((TimeValue)GameState.slotM.get(GameState.counterAa)).value;
        // The (int) cast keeps only the low 32 bits of x, and that is the value stored and
        // compared. The same narrowing applies to the values passed to scheduleEvents.
        int newValue = (int)x;
        Labels.recycler.recycle((TimeValue)GameState.slotM.put(GameState.counterAa, Labels.allocator().box(newValue)));
        if ( ((( previousValue  )  != (newValue))) ) 
            Game.instance.handleSlotClick(6, ownerSlot);
        Layout layout = Layout.instance;
        // Each of the four children is added to this slot's slotF list and placed relative to this
        // slot. The upper ones sit at parentY - 2 * childHeight - 187200 and the lower ones at
        // parentY - childHeight - 115200. With parentY 500000 and childHeight 50000, that gives
        // 212800 and 334800. The left children share the parent's x; the right ones are flush with
        // its right edge, at parentX + parentWidth - childWidth.
        int upperLeft = Layout.spawn((112), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
        {
            int savedSlot1 = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = upperLeft;
            { IntList list = (IntList)GameState.slotF.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotF.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotF.get(GameState.counterZ); } list.add(GameState.counterAa); }
            GameState.screen = canvas.getSprite(GameState.counterAa);
            {
                // heightOf * 5760 / 2880 is exactly twice the height, because the multiply comes
                // first and 5760 is twice 2880.
                EventQueue.moveTo(GameState.screen, TimeMath.xOf(canvas, GameState.counterZ), (int)(TimeMath.yOf(canvas, GameState.counterZ) - TimeMath.heightOf(canvas, GameState.counterAa) * 5760L / 2880L - 187200L));
            }
            scheduleEvents(GameState.counterAa, (int)x, (int)yA, (int)xA);
            GameState.counterAa = savedSlot1;
            GameState.counterZ = savedZ;
        }
        Layout layout2 = Layout.instance;
        int upperRight = Layout.spawn((112), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
        {
            int savedSlot1 = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = upperRight;
            { IntList list = (IntList)GameState.slotF.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotF.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotF.get(GameState.counterZ); } list.add(GameState.counterAa); }
            GameState.screen = canvas.getSprite(GameState.counterAa);
            {
                EventQueue.moveTo(GameState.screen, (int)((long)(TimeMath.xOf(canvas, GameState.counterZ)) + TimeMath.widthOf(canvas, GameState.counterZ) - TimeMath.widthOf(canvas, GameState.counterAa)), (int)(TimeMath.yOf(canvas, GameState.counterZ) - TimeMath.heightOf(canvas, GameState.counterAa) * 5760L / 2880L - 187200L));
            }
            scheduleEvents(GameState.counterAa, (int)x, (int)yB, (int)xB);
            GameState.counterAa = savedSlot1;
            GameState.counterZ = savedZ;
        }
        Layout layout3 = Layout.instance;
        int lowerLeft = Layout.spawn((112), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
        {
            int savedSlot1 = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = lowerLeft;
            { IntList list = (IntList)GameState.slotF.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotF.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotF.get(GameState.counterZ); } list.add(GameState.counterAa); }
            GameState.screen = canvas.getSprite(GameState.counterAa);
            {
                EventQueue.moveTo(GameState.screen, TimeMath.xOf(canvas, GameState.counterZ), (int)((long)TimeMath.yOf(canvas, GameState.counterZ) - TimeMath.heightOf(canvas, GameState.counterAa) - 115200L));
            }
            scheduleEvents(GameState.counterAa, (int)x, (int)yC, (int)xC);
            GameState.counterAa = savedSlot1;
            GameState.counterZ = savedZ;
        }
        Layout layout4 = Layout.instance;
        int lowerRight = Layout.spawn((112), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
        {
            int savedSlot1 = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = lowerRight;
            { IntList list = (IntList)GameState.slotF.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotF.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotF.get(GameState.counterZ); } list.add(GameState.counterAa); }
            GameState.screen = canvas.getSprite(GameState.counterAa);
            {
                EventQueue.moveTo(GameState.screen, (int)((long)(TimeMath.xOf(canvas, GameState.counterZ)) + TimeMath.widthOf(canvas, GameState.counterZ) - TimeMath.widthOf(canvas, GameState.counterAa)), (int)((long)TimeMath.yOf(canvas, GameState.counterZ) - TimeMath.heightOf(canvas, GameState.counterAa) - 115200L));
            }
            scheduleEvents(GameState.counterAa, (int)x, (int)yD, (int)xD);
            GameState.counterAa = savedSlot1;
            GameState.counterZ = savedZ;
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Spawns one kind-65 object at this slot's x and y. Unlike the children in drawBoundingBox, it
     * is not added to any of the slot's lists.
     */
    public static final void refreshEntry(int slot) {
        Canvas2 canvas = Game.instance.sceneManager;
        int savedSlot = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slot;
        {
            Layout layout = Layout.instance;
            int spawned = Layout.spawn((65), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (41), (true));
            {
                int savedSlot1 = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawned;
                GameState.screen = canvas.getSprite(GameState.counterAa);
                {
                    EventQueue.moveTo(GameState.screen, TimeMath.xOf(canvas, GameState.counterZ), TimeMath.yOf(canvas, GameState.counterZ));
                }
                GameState.counterAa = savedSlot1;
                GameState.counterZ = savedZ;
            }
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Sets the scroll range of this slot's sprite to -1152000..3888000 and binds the sprite with
     * layer 42. It then hides every member of group 65, whatever slot is passed.
     */
    public static final void resetSchedule(int slot) {
        Canvas2 canvas = Game.instance.sceneManager;
        int savedSlot = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slot;
        {
            GameState.screen = canvas.getSprite(GameState.counterAa);
            {
                EventQueue.setScrollMin(GameState.screen, (-1152000));
                EventQueue.setScrollMax(GameState.screen, (3888000));
            }
            EventQueue.bindLayer(canvas, GameState.screen, (42), (true));
        }
        {
            IntList2 group = Canvas2.groups[65];
            Canvas2.activeCounts[65]++;
            for (int i = 0; i < group.size; i++)
            {
                if (group.items[i] != -1)
                {
                    GameState.counterY = group.items[i];
                    {
                        {
                            GameState.screen = canvas.getSprite(GameState.counterY);
                            EventQueue.setVisible(GameState.screen, (false));
                        }
                    }
                }
            }
            Canvas2.activeCounts[65]--;
            if (Canvas2.activeCounts[65] < 0)
                Canvas2.activeCounts[65] = 0;
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

    // While slotK is set, spawns kind-76 objects as the persisted flags and the current level call
    // for them (level rewards also raise their persisted values once), then ticks group 86.
    public static final void processDailyEvents(int slot) {
        Canvas2 canvas = Game.instance.sceneManager;
        int savedSlot = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slot;
        if ( ((( ((TimeValue)GameState.slotK.get(GameState.counterAa)).value  )  == (2880L))) ) 
        {
            // persistedValues[52] is not changed here, so this notice is spawned again on every
            // call while it stays 0.
            if ( ((( GameState.persistedValues[52]  )  == (0L))) ) 
            {
                Layout layout = Layout.instance;
                int spawned = Layout.spawn((76), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
                {
                    int savedSlot1 = GameState.counterAa;
                    int savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = spawned;
                    Layout.activate(spawned);
                    initFirstNotice(GameState.counterAa);
                    GameState.counterAa = savedSlot1;
                    GameState.counterZ = savedZ;
                }
            }
            // This fires when [54] is a multiple of 11520 above 2880, such as 11520 or 23040; 0
            // and 5760 do not fire it. It needs [57] to be 0, so it never fires in the same call
            // as the level notice below, which needs [57] to be 2880.
            if (GameState.persistedValues[56] == 0L && GameState.persistedValues[57] == 0L && GameState.persistedValues[54] > 2880L && GameState.persistedValues[54] % 11520L == 0L) 
            {
                Layout layout = Layout.instance;
                int spawned = Layout.spawn((76), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
                {
                    int savedSlot1 = GameState.counterAa;
                    int savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = spawned;
                    Layout.activate(spawned);
                    initRecurringNotice(GameState.counterAa);
                    GameState.counterAa = savedSlot1;
                    GameState.counterZ = savedZ;
                }
            }
            // The level rewards below also sit inside this test, so with [57] at any other value
            // they are never granted.
            if ( ((( GameState.persistedValues[57]  )  == (2880L))) ) 
            {
                if (GameState.persistedValues[56] == 0L && (GameState.currentLevel[0] == 14400L || GameState.currentLevel[0] == 20160L || GameState.currentLevel[0] == 34560L
                        || GameState.currentLevel[0] == 57600L)) 
                {
                    Layout layout = Layout.instance;
                    int spawned = Layout.spawn((76), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
                    {
                        int savedSlot1 = GameState.counterAa;
                        int savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = spawned;
                        Layout.activate(spawned);
                        initRecurringNotice(GameState.counterAa);
                        GameState.counterAa = savedSlot1;
                        GameState.counterZ = savedZ;
                    }
                }
                // Each reward is granted once. Its flag ([87], [88] or [89]) is set to 2880 before
                // the spawn, so later calls skip it. Levels are matched exactly: a reward is
                // missed if currentLevel[0] never equals the listed value while this runs.
                if (GameState.currentLevel[0] == 8640L && GameState.persistedValues[87] == 0L) 
                {
                    GameState.persistedValues[87] = (2880);
                    GameState.persistedValues[80] = GameState.persistedValues[80] + (8640);
                    Layout layout = Layout.instance;
                    int spawned = Layout.spawn((76), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
                    {
                        int savedSlot1 = GameState.counterAa;
                        int savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = spawned;
                        Layout.activate(spawned);
                        initLevelThreeReward(GameState.counterAa);
                        GameState.counterAa = savedSlot1;
                        GameState.counterZ = savedZ;
                    }
                }
                if (GameState.currentLevel[0] == 11520L && GameState.persistedValues[88] == 0L) 
                {
                    GameState.persistedValues[88] = (2880);
                    GameState.persistedValues[79] = GameState.persistedValues[79] + (8640);
                    Layout layout = Layout.instance;
                    int spawned = Layout.spawn((76), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
                    {
                        int savedSlot1 = GameState.counterAa;
                        int savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = spawned;
                        Layout.activate(spawned);
                        initLevelFourReward(GameState.counterAa);
                        GameState.counterAa = savedSlot1;
                        GameState.counterZ = savedZ;
                    }
                }
                if (GameState.currentLevel[0] == 17280L && GameState.persistedValues[89] == 0L) 
                {
                    GameState.persistedValues[89] = (2880);
                    GameState.persistedValues[81] = GameState.persistedValues[81] + (5760);
                    Layout layout = Layout.instance;
                    int spawned = Layout.spawn((76), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (2), (true));
                    {
                        int savedSlot1 = GameState.counterAa;
                        int savedZ = GameState.counterZ;
                        GameState.counterZ = GameState.counterAa;
                        GameState.counterAa = spawned;
                        Layout.activate(spawned);
                        initLevelSixReward(GameState.counterAa);
                        GameState.counterAa = savedSlot1;
                        GameState.counterZ = savedZ;
                    }
                }
            }
            {
                // Group 86 is ticked on every call where slotK is 2880, after any spawns above.
                IntList2 group = Canvas2.groups[86];
                Canvas2.activeCounts[86]++;
                for (int i = 0; i < group.size; i++)
                {
                    if (group.items[i] != -1)
                    {
                        GameState.counterY = group.items[i];
                        tickGroupMember(GameState.counterY);
                    }
                }
                Canvas2.activeCounts[86]--;
                if (Canvas2.activeCounts[86] < 0)
                    Canvas2.activeCounts[86] = 0;
            }
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Calls refreshVisibleObjects, then spawns two corners, a header and four rows, adding each to
     * this slot's slotI list. Last, it applies this slot's slotM value to the members of group 58.
     */
    public static final void buildAlignmentGrid(int slot) {
        Canvas2 canvas = Game.instance.sceneManager;
        int savedSlot = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slot;
        {
            refreshVisibleObjects(GameState.counterAa);
        }
        {
            Layout layout = Layout.instance;
            int leftCorner = Layout.spawn((70), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (5), (true));
            {
                int savedSlot1 = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = leftCorner;
                // Only the left corner is passed to Layout.activate. The right corner, the header
                // and the rows are not.
                Layout.activate(leftCorner);
                {
                    GameState.screen = canvas.getSprite(GameState.counterAa);
                    {
                        // Both corners sit 72000 above the parent's bottom edge: y = parentY +
                        // parentHeight - childHeight - 72000. The left corner is 72000 in from the
                        // left edge and the right corner 72000 in from the right edge.
                        EventQueue.moveTo(GameState.screen, (int)(TimeMath.xOf(canvas, GameState.counterZ) + 72000L), (int)((long)TimeMath.yOf(canvas, GameState.counterZ) + TimeMath.heightOf(canvas, GameState.counterZ) - TimeMath.heightOf(canvas, GameState.counterAa) - 72000L));
                    }
                    {
                        IntList list = (IntList)GameState.slotI.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotI.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotI.get(GameState.counterZ); } list.add(GameState.counterAa);
                    }
                }
                GameState.counterAa = savedSlot1;
                GameState.counterZ = savedZ;
            }
        }
        {
            Layout layout2 = Layout.instance;
            int rightCorner = Layout.spawn((71), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (5), (true));
            {
                int savedSlot1 = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = rightCorner;
                {
                    GameState.screen = canvas.getSprite(GameState.counterAa);
                    {
                        EventQueue.moveTo(GameState.screen, (int)((long)(TimeMath.xOf(canvas, GameState.counterZ)) + TimeMath.widthOf(canvas, GameState.counterZ) - TimeMath.widthOf(canvas, GameState.counterAa) - 72000L), (int)((long)TimeMath.yOf(canvas, GameState.counterZ) + TimeMath.heightOf(canvas, GameState.counterZ) - TimeMath.heightOf(canvas, GameState.counterAa) - 72000L));
                    }
                    {
                        IntList list = (IntList)GameState.slotI.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotI.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotI.get(GameState.counterZ); } list.add(GameState.counterAa);
                    }
                }
                GameState.counterAa = savedSlot1;
                GameState.counterZ = savedZ;
            }
        }
        {
            Layout layout3 = Layout.instance;
            int header = Layout.spawnDefault((60), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (true));
            {
                int savedSlot1 = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = header;
                {
                    GameState.screen = canvas.getSprite(GameState.counterAa);
                    {
                        // Centred horizontally at parentX + parentWidth / 2 - childWidth / 2, with
                        // each half truncated separately. Widths 300001 and 100001 give an offset
                        // of 150000 - 50000 = 100000.
                        EventQueue.moveTo(GameState.screen, (int)(TimeMath.xOf(canvas, GameState.counterZ) + 2880L * TimeMath.widthOf(canvas, GameState.counterZ) / 5760L - 2880L * TimeMath.widthOf(canvas, GameState.counterAa) / 5760L), (int)(TimeMath.yOf(canvas, GameState.counterZ) + 43200L));
                    }
                    {
                        IntList list = (IntList)GameState.slotI.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotI.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotI.get(GameState.counterZ); } list.add(GameState.counterAa);
                    }
                }
                GameState.counterAa = savedSlot1;
                GameState.counterZ = savedZ;
            }
        }
        {
            // The row index starts at 0 on every call, so the rows are numbered from the top again
            // each time.
            Labels.recycler.recycle((TimeValue)GameState.slotH.put(GameState.counterAa, Labels.allocator().box(0)));
        }
        // Four rows, stacked by the row index kept in slotH.
        for (int k = (0); k < (4); k++)
        {
            {
                Layout layout4 = Layout.instance;
                int entry = Layout.spawnDefault((58), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (true));
                {
                    int savedSlot1 = GameState.counterAa;
                    int savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = entry;
                    // The entry receives the raw index, which runs from 0 to 8640 in steps of
                    // 2880, not from 0 to 3.
                    drawMarker(GameState.counterAa, (int)(long)((TimeValue)GameState.slotH.get(GameState.counterZ)).value);
                    {
                        GameState.screen = canvas.getSprite(GameState.counterAa);
                        {
                            // Rows step down by 181440 each, starting one step below the parent's
                            // y. Indexes 0, 2880, 5760 and 8640 give offsets 181440, 362880,
                            // 544320 and 725760.
                            EventQueue.moveTo(GameState.screen, (int)(TimeMath.xOf(canvas, GameState.counterZ) + 2880L * TimeMath.widthOf(canvas, GameState.counterZ) / 5760L - 2880L * TimeMath.widthOf(canvas, GameState.counterAa) / 5760L), (int)(TimeMath.yOf(canvas, GameState.counterZ) + 181440L * (((TimeValue)GameState.slotH.get(GameState.counterZ)).value + 2880L) / 2880L));
                        }
                        applyDayLabels(GameState.counterAa, (int)(long)((TimeValue)GameState.slotH.get(GameState.counterZ)).value);
                        relocateUnit(GameState.counterAa);
                        {
                            IntList list = (IntList)GameState.slotI.get(GameState.counterZ); if (list.shareCount > 0) { GameState.slotI.put(GameState.counterZ, list.clone()); list = (IntList)GameState.slotI.get(GameState.counterZ); } list.add(GameState.counterAa);
                        }
                    }
                    GameState.counterAa = savedSlot1;
                    GameState.counterZ = savedZ;
                }
            }
            {
                // This runs after counterAa has been restored to the slot, so it raises the slot's
                // row index and not the entry's.
                Labels.recycler.recycle((TimeValue)GameState.slotH.put(GameState.counterAa, Labels.allocator().box( ((TimeValue)GameState.slotH.get(GameState.counterAa)).value  + (2880))));
            }
        }
        {
            IntList2 group = Canvas2.groups[58];
            Canvas2.activeCounts[58]++;
            for (int i = 0; i < group.size; i++)
            {
                if (group.items[i] != -1)
                {
                    GameState.counterY = group.items[i];
                    {
                        // Every member of group 58 gets this slot's slotM value, including members
                        // not spawned by this call.
                        applyOrderLabels(GameState.counterY, (int)(long)((TimeValue)GameState.slotM.get(GameState.counterAa)).value);
                    }
                }
            }
            Canvas2.activeCounts[58]--;
            if (Canvas2.activeCounts[58] < 0)
                Canvas2.activeCounts[58] = 0;
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }


}
