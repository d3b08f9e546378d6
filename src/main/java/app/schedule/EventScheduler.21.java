package app.schedule;

import app.state.ActionList;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Static handlers that take an object id and act on it through shared GameState fields rather than
 * through parameters. Each one sets counterAa to param1, then puts counterAa, counterY and
 * activeMenu back on return. Nested steps also save and restore counterZ. Callers can therefore
 * rely on these fields being unchanged afterwards.
 */
public final class EventScheduler {

    /**
     * Spawns up to two type-169 sprites for param1 and drops any whose state is 2. Then it picks
     * one of two timing paths, depending on whether param1's slotL list has any members.
     */
    public static final void refreshScheduleSlots(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        // Exactly two spawn attempts; each one may add one member to the owner's slotL list.
        for (int i = 0; i < 2; i++) {
            Layout layout = Layout.instance;
            int spawned = Layout.create(169, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, 2, true);
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            // Context swap: counterZ becomes the owner (param1) and counterAa the new sprite. The
            // TimeMath and slot calls below read these fields, so the swap must come before them
            // and be undone at the end of the iteration.
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = spawned;
            Layout.activate(spawned);
            // A sprite in state 2 is removed at once and leaves the owner's counters and list
            // untouched.
            if (TimeMath.getState(se, GameState.counterAa) == 2) {
                EventQueue.remove(se, GameState.counterAa, true);
            } else {
                // The get inside obtain runs before put replaces the entry, so the owner's slotK
                // grows by 2880 per kept sprite. The TimeValue that put returns goes back to the
                // recycler.
                Labels.recycler.recycle((TimeValue) GameState.slotK.put(GameState.counterZ,
                        Labels.allocator().obtain(((TimeValue) GameState.slotK.get(GameState.counterZ)).value + 2880)));
                IntList list = (IntList) GameState.slotL.get(GameState.counterZ);
                // A shared list is copied before it is changed.
                if (list.shareCount > 0) {
                    GameState.slotL.put(GameState.counterZ, list.clone());
                    list = (IntList) GameState.slotL.get(GameState.counterZ);
                }
                list.add(GameState.counterAa);
                // The sprite stores the owner's slotK after this step's increment. With slotK
                // starting at 0, the first kept sprite gets 2880 and the second 5760.
                Labels.recycler.recycle((TimeValue) GameState.slotM.put(GameState.counterAa,
                        Labels.allocator().obtain((int) (long) ((TimeValue) GameState.slotK.get(GameState.counterZ)).value)));
            }
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        }
        // The product is positive only when the list has at least one member. The list is param1's
        // own and may hold members from earlier calls, not just from this one.
        if (((IntList) GameState.slotL.get(GameState.counterAa)).size() * 2880 > 0L) {
            IntList2 group3 = SpriteEngine.groups[3];
            // The group's active count is raised for the length of the walk and lowered
            // afterwards, never below zero; the two steps must stay paired.
            SpriteEngine.activeCounts[3]++;
            for (int j = 0; j < group3.count; j++) {
                // Entries of -1 are skipped.
                if (group3.values[j] != -1) {
                    GameState.counterY = group3.values[j];
                    EventQueue.remove(se, GameState.counterY, true);
                }
            }
            SpriteEngine.activeCounts[3]--;
            if (SpriteEngine.activeCounts[3] < 0) {
                SpriteEngine.activeCounts[3] = 0;
            }
            IntList2 group4 = SpriteEngine.groups[4];
            SpriteEngine.activeCounts[4]++;
            for (int j = 0; j < group4.count; j++) {
                if (group4.values[j] != -1) {
                    GameState.counterY = group4.values[j];
                    EventQueue.remove(se, GameState.counterY, true);
                }
            }
            SpriteEngine.activeCounts[4]--;
            if (SpriteEngine.activeCounts[4] < 0) {
                SpriteEngine.activeCounts[4] = 0;
            }
            GameState.screen = se.getSprite(GameState.counterAa);
            EventQueue.post(22, GameState.counterAa, GameState.screen.frame, 5000, false);
            // 2880 times the size equals 5760 only when the list holds exactly two members. Any
            // other non-zero size takes the single-range branch below.
            if (((IntList) GameState.slotL.get(GameState.counterAa)).size() * 2880 == 5760L) {
                int firstSavedY = GameState.counterY;
                IntList firstMembers = (IntList) GameState.slotL.get(GameState.counterAa);
                // The list is sparse: every index up to capacity() is visited, and only set ones
                // are used. beginIteration and endIteration must enclose the walk.
                firstMembers.beginIteration();
                for (int k = 0; k < firstMembers.capacity(); k++) {
                    if (firstMembers.isSet(k)) {
                        GameState.counterY = firstMembers.get(k);
                        // Each member receives two ranges, one with step 2880 and one with step
                        // 5760; both start at 69120.
                        scheduleRange(GameState.counterY, 69120L, 187200L, 2880L);
                    }
                }
                firstMembers.endIteration();
                GameState.counterY = firstSavedY;
                int secondSavedY = GameState.counterY;
                IntList secondMembers = (IntList) GameState.slotL.get(GameState.counterAa);
                secondMembers.beginIteration();
                for (int k = 0; k < secondMembers.capacity(); k++) {
                    if (secondMembers.isSet(k)) {
                        GameState.counterY = secondMembers.get(k);
                        scheduleRange(GameState.counterY, 69120L, 613440L, 5760L);
                    }
                }
                secondMembers.endIteration();
                GameState.counterY = secondSavedY;
            } else {
                int savedY = GameState.counterY;
                IntList members = (IntList) GameState.slotL.get(GameState.counterAa);
                members.beginIteration();
                for (int k = 0; k < members.capacity(); k++) {
                    if (members.isSet(k)) {
                        GameState.counterY = members.get(k);
                        scheduleRange(GameState.counterY, 69120L, 403200L, 2880L);
                    }
                }
                members.endIteration();
                GameState.counterY = savedY;
            }
        } else {
            GameState.screen = se.getSprite(GameState.counterAa);
            EventQueue.post(22, GameState.counterAa, GameState.screen.frame, 1660, false);
            IntList2 group5 = SpriteEngine.groups[5];
            SpriteEngine.activeCounts[5]++;
            for (int j = 0; j < group5.count; j++) {
                if (group5.values[j] != -1) {
                    GameState.counterY = group5.values[j];
                    EventQueue.remove(se, GameState.counterY, true);
                }
            }
            SpriteEngine.activeCounts[5]--;
            if (SpriteEngine.activeCounts[5] < 0) {
                SpriteEngine.activeCounts[5] = 0;
            }
        }
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Builds a bar for param1 out of two type-172 sprites and eight child sprites, then hides
     * every member of group 170.
     */
    public static final void rebuildTimeline(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        Layout layout = Layout.instance;
        int firstId = Layout.create(172, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, 55, true);
        int savedAa = GameState.counterAa;
        int savedZ = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = firstId;
        GameState.screen = se.getSprite(GameState.counterAa);
        // Centres the new sprite vertically on the owner. 2880 * h / 5760 is h / 2, so y = ownerY
        // + ownerH/2 - spriteH/2.
        EventQueue.setPosition(GameState.screen, TimeMath.getX(se, GameState.counterZ),
                (int) (TimeMath.getY(se, GameState.counterZ) + 2880L * TimeMath.getHeight(se, GameState.counterZ) / 5760L
                - 2880L * TimeMath.getHeight(se, GameState.counterAa) / 5760L));
        // The owner's slotM is set to the first sprite's width minus 2880. The children use it
        // below as their x offset from the owner.
        Labels.recycler.recycle((TimeValue) GameState.slotM.put(GameState.counterZ,
                Labels.allocator().obtain((int) (TimeMath.getWidth(se, GameState.counterAa) - 2880L))));
        Labels.recycler.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.allocator().obtain(28800)));
        GameState.counterAa = savedAa;
        GameState.counterZ = savedZ;
        Layout layout2 = Layout.instance;
        int secondId = Layout.create(172, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, 55, true);
        int secondSavedAa = GameState.counterAa;
        int secondSavedZ = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = secondId;
        GameState.screen = se.getSprite(GameState.counterAa);
        // The second sprite is right-aligned to the owner: x = ownerX + ownerWidth - spriteWidth.
        EventQueue.setPosition(GameState.screen,
                (int) ((long) TimeMath.getX(se, GameState.counterZ) + TimeMath.getWidth(se, GameState.counterZ)
                - TimeMath.getWidth(se, GameState.counterAa)),
                (int) (TimeMath.getY(se, GameState.counterZ) + 2880L * TimeMath.getHeight(se, GameState.counterZ) / 5760L
                - 2880L * TimeMath.getHeight(se, GameState.counterAa) / 5760L));
        EventQueue.setAnimation(se, GameState.screen, 56);
        Labels.recycler.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.allocator().obtain(288000)));
        GameState.counterAa = secondSavedAa;
        GameState.counterZ = secondSavedZ;
        // The owner's slotL is the child index in steps of 2880. It starts at 0 and increases
        // after each child.
        Labels.recycler.recycle((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.allocator().obtain(0)));
        for (int i = 0; i < 8; i++) {
            int childId = se.addSprite(ActionList.create(GameState.spriteTemplates[6], 173, 2, 41, 18,
                    TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, null, false));
            int childSavedAa = GameState.counterAa;
            int childSavedZ = GameState.counterZ;
            int childSavedY = GameState.counterY;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = childId;
            GameState.counterY = childId;
            GameState.screen = se.getSprite(GameState.counterAa);
            // Child x = ownerX + owner slotM + childWidth * slotL / 2880, so children sit side by
            // side one width apart. For example, the third child (slotL 5760) is at offset slotM +
            // 2 * width.
            EventQueue.setPosition(GameState.screen,
                    (int) ((long) TimeMath.getX(se, GameState.counterZ) + ((TimeValue) GameState.slotM.get(GameState.counterZ)).value
                    + (long) TimeMath.getWidth(se, GameState.counterAa) * ((TimeValue) GameState.slotL.get(GameState.counterZ)).value / 2880L),
                    (int) (TimeMath.getY(se, GameState.counterZ) + 2880L * TimeMath.getHeight(se, GameState.counterZ) / 5760L
                    - 2880L * TimeMath.getHeight(se, GameState.counterAa) / 5760L));
            // (slotL + 5760) * 28800 / 2880 is ten times slotL + 5760. This gives 57600 for the
            // first child, 86400 for the second, and 259200 for the eighth.
            Labels.recycler.recycle((TimeValue) GameState.slotM.put(GameState.counterAa,
                    Labels.allocator().obtain((int) ((((TimeValue) GameState.slotL.get(GameState.counterZ)).value + 5760L) * 28800L / 2880L))));
            // The context must be restored before the increment below, because that increment has
            // to hit the owner's slotL and not the child's.
            GameState.counterAa = childSavedAa;
            GameState.counterZ = childSavedZ;
            GameState.counterY = childSavedY;
            Labels.recycler.recycle((TimeValue) GameState.slotL.put(GameState.counterAa,
                    Labels.allocator().obtain(((TimeValue) GameState.slotL.get(GameState.counterAa)).value + 2880)));
        }
        IntList2 group = SpriteEngine.groups[170];
        SpriteEngine.activeCounts[170]++;
        for (int i = 0; i < group.count; i++) {
            if (group.values[i] != -1) {
                GameState.counterY = group.values[i];
                GameState.screen = se.getSprite(GameState.counterY);
                EventQueue.setVisible(GameState.screen, false);
            }
        }
        SpriteEngine.activeCounts[170]--;
        if (SpriteEngine.activeCounts[170] < 0) {
            SpriteEngine.activeCounts[170] = 0;
        }
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Creates a visible-later pair for param1: a type-182 sprite centred on screen and a type-180
     * sprite placed at the same spot. Both are hidden and carry param1's slotH in slotY. The owner
     * is moved to the right of the first sprite.
     */
    public static final void scheduleTwoStageUpdate(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        Layout layout = Layout.instance;
        int firstId = Layout.create(182, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, true);
        int savedAa = GameState.counterAa;
        int savedZ = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = firstId;
        Layout.activate(firstId);
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVelocity(se, GameState.screen, 5760, true);
        IntList list = (IntList) GameState.slotE.get(GameState.counterZ);
        if (list.shareCount > 0) {
            GameState.slotE.put(GameState.counterZ, list.clone());
            list = (IntList) GameState.slotE.get(GameState.counterZ);
        }
        list.add(GameState.counterAa);
        // Horizontal centring on the screen: x = viewX + (screenWidth - width) / 2, with y 72000
        // below viewY.
        EventQueue.setPosition(GameState.screen,
                (int) (TimeMath.viewX(se) + 2880L * ((long) TimeMath.screenWidth(Game.instance)
                - TimeMath.getWidth(se, GameState.counterAa)) / 5760L),
                (int) (TimeMath.viewY(se) + 72000L));
        // The owner's slotD and slotC record the first sprite's position. The second sprite is
        // placed from these values later.
        Labels.recycler.recycle((TimeValue) GameState.slotD.put(GameState.counterZ,
                Labels.allocator().obtain(TimeMath.getX(se, GameState.counterAa))));
        Labels.recycler.recycle((TimeValue) GameState.slotC.put(GameState.counterZ,
                Labels.allocator().obtain(TimeMath.getY(se, GameState.counterAa))));
        GameState.screen = se.getSprite(GameState.counterZ);
        // The owner moves 72000 to the right of the first sprite and is vertically centred on it.
        EventQueue.setPosition(GameState.screen, (int) (TimeMath.getX(se, GameState.counterAa) + 72000L),
                (int) (TimeMath.getY(se, GameState.counterAa) + 2880L * TimeMath.getHeight(se, GameState.counterAa) / 5760L
                - 2880L * TimeMath.getHeight(se, GameState.counterZ) / 5760L));
        // GameState.screen still points at the owner, so it is switched back before the sprite is
        // hidden.
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVisible(GameState.screen, false);
        Labels.recycler.recycle((TimeValue) GameState.slotY.put(GameState.counterAa,
                Labels.allocator().obtain((int) (long) ((TimeValue) GameState.slotH.get(GameState.counterZ)).value)));
        GameState.counterAa = savedAa;
        GameState.counterZ = savedZ;
        Layout layout2 = Layout.instance;
        int secondId = Layout.create(180, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, true);
        int secondSavedAa = GameState.counterAa;
        int secondSavedZ = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = secondId;
        GameState.screen = se.getSprite(GameState.counterAa);
        // The second sprite takes the position recorded in slotD and slotC. The first sprite has
        // not moved since then, so the two coincide.
        EventQueue.setPosition(GameState.screen, (int) (long) ((TimeValue) GameState.slotD.get(GameState.counterZ)).value,
                (int) (long) ((TimeValue) GameState.slotC.get(GameState.counterZ)).value);
        IntList secondList = (IntList) GameState.slotA.get(GameState.counterZ);
        if (secondList.shareCount > 0) {
            GameState.slotA.put(GameState.counterZ, secondList.clone());
            secondList = (IntList) GameState.slotA.get(GameState.counterZ);
        }
        secondList.add(GameState.counterAa);
        EventQueue.setVelocity(se, GameState.screen, 17280, true);
        EventQueue.setVisible(GameState.screen, false);
        Labels.recycler.recycle((TimeValue) GameState.slotY.put(GameState.counterAa,
                Labels.allocator().obtain((int) (long) ((TimeValue) GameState.slotH.get(GameState.counterZ)).value)));
        GameState.counterAa = secondSavedAa;
        GameState.counterZ = secondSavedZ;
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Calls applyOffset for every member of param1's slotI list, passing param1's slotH.
     */
    public static final void applyGroupOffsets(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        int y = GameState.counterY;
        IntList list = (IntList) GameState.slotI.get(GameState.counterAa);
        list.beginIteration();
        for (int i = 0; i < list.capacity(); i++) {
            if (list.isSet(i)) {
                GameState.counterY = list.get(i);
                applyOffset(GameState.counterY, (int) (long) ((TimeValue) GameState.slotH.get(GameState.counterAa)).value);
            }
        }
        list.endIteration();
        GameState.counterY = y;
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Shows param1, plays animation 44, then sends param1's slotY to every live member of group
     * 180.
     */
    public static final void applyFlagAndRefresh(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVisible(GameState.screen, true);
        EventQueue.playAnimation(se, GameState.screen, 44, true);
        IntList2 group = SpriteEngine.groups[180];
        SpriteEngine.activeCounts[180]++;
        for (int i = 0; i < group.count; i++) {
            if (group.values[i] != -1) {
                GameState.counterY = group.values[i];
                propagateValue(GameState.counterY, (int) (long) ((TimeValue) GameState.slotY.get(GameState.counterAa)).value);
            }
        }
        SpriteEngine.activeCounts[180]--;
        if (SpriteEngine.activeCounts[180] < 0) {
            SpriteEngine.activeCounts[180] = 0;
        }
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Shows param1 and posts event 26 with 50 as its value.
     */
    public static final void notifyStateChanged(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVisible(GameState.screen, true);
        EventQueue.post(26, GameState.counterAa, GameState.screen.frame, 50, false);
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    public static final void resetFlagsAt(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVisible(GameState.screen, true);
        EventQueue.playAnimation(se, GameState.screen, 44, true);
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Chooses spawnStack only when persisted value 57 is exactly 2880; any other value goes to
     * updateDayCycle.
     */
    public static final void refreshByMode(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        if (GameState.persistedValues[57] == 2880L) {
            spawnStack(GameState.counterAa);
        } else {
            updateDayCycle(GameState.counterAa);
        }
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Spawns five type-132 sprites stacked below param1 and links each one both ways with param1.
     */
    public static final void spawnStack(int param1) {
        SpriteEngine se = Game.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = param1;
        refreshFlaggedEntries(GameState.counterAa);
        applyLabelSet(GameState.counterAa);
        // The owner's slotL counts children in steps of 2880, starting at 2880 so that the first
        // child's offset term is zero.
        Labels.recycler.recycle((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.allocator().obtain(2880)));
        for (int i = 0; i < 5; i++) {
            Layout layout = Layout.instance;
            int childId = Layout.create(132, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, 5, true);
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = childId;
            GameState.screen = se.getSprite(GameState.counterAa);
            // The child is centred horizontally on the owner. Its y is ownerY + 158400 + (childH +
            // 28800) * (slotL - 2880) / 2880. For example, the third child (slotL 8640) sits at
            // ownerY + 158400 + 2 * (childH + 28800).
            EventQueue.setPosition(GameState.screen,
                    (int) (TimeMath.getX(se, GameState.counterZ) + 2880L * TimeMath.getWidth(se, GameState.counterZ) / 5760L
                    - 2880L * TimeMath.getWidth(se, GameState.counterAa) / 5760L),
                    (int) (TimeMath.getY(se, GameState.counterZ) + 158400L
                    + (TimeMath.getHeight(se, GameState.counterAa) + 28800L)
                    * (((TimeValue) GameState.slotL.get(GameState.counterZ)).value - 2880L) / 2880L));
            int child = GameState.counterAa;
            // The old slotK is read before put replaces it. As a result, handleSlotClick fires
            // only when the value really changes.
            int previous = ((TimeValue) GameState.slotK.get(GameState.counterAa)).value;
            int updated = (int) (long) ((TimeValue) GameState.slotL.get(GameState.counterZ)).value;
            Labels.recycler.recycle((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.allocator().obtain(updated)));
            if (previous != updated) {
                Game.instance.handleSlotClick(5, child);
            }
            // Two-way link: the child joins the owner's slotJ list, and the owner joins the
            // child's slotI list. applyGroupOffsets walks the slotI side.
            IntList parentList = (IntList) GameState.slotJ.get(GameState.counterZ);
            if (parentList.shareCount > 0) {
                GameState.slotJ.put(GameState.counterZ, parentList.clone());
                parentList = (IntList) GameState.slotJ.get(GameState.counterZ);
            }
            parentList.add(GameState.counterAa);
            IntList childList = (IntList) GameState.slotI.get(GameState.counterAa);
            if (childList.shareCount > 0) {
                GameState.slotI.put(GameState.counterAa, childList.clone());
                childList = (IntList) GameState.slotI.get(GameState.counterAa);
            }
            childList.add(GameState.counterZ);
            finishSpawn(GameState.counterAa);
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            // The increment comes after the context is restored so that it lands on the owner's
            // slotL. After five children it stands at 17280.
            Labels.recycler.recycle((TimeValue) GameState.slotL.put(GameState.counterAa,
                    Labels.allocator().obtain(((TimeValue) GameState.slotL.get(GameState.counterAa)).value + 2880)));
        }
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }
}
