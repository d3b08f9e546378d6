package app.schedule;

import app.state.Angle;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.ObjectBuilder;
import app.state.TimeMath;
import app.state.values.Counter;
import app.state.values.TimeValue;

import platforms.Android.SolonGame;
import platforms.core.Labels;

/**
 * Static helpers that build and refresh city UI objects. Each method works through the shared
 * registers GameState.counterAa (set to the target), counterZ (parent) and counterY (loop item).
 * Each one saves them on entry and restores them before returning, so callers see them unchanged.
 */
public final class EventScheduler {

    /**
     * Refreshes the target's labels, span and running total, then attaches five child layouts at
     * fixed offsets. counterAa, counterY and activeMenu are saved here because the steps below
     * overwrite them.
     */
    public static final void refreshCityBuildings(int target) {
        SpriteEngine w = Game.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        SolonGame.instance.signal(81);
        // Must run before the next line, because applyCityTimeSpan writes the slotJ value that
        // applySpan and scheduleSpan then read.
        applyCityTimeSpan(GameState.counterAa);
        applySpan(GameState.counterAa, ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value);
        w.getSpriteShape(GameState.counterAa).setText(7, Labels.localizer().translate(Labels.texts[226]), false);
        w.getSpriteShape(GameState.counterAa).setText(9, Labels.localizer().translate(Labels.texts[227]), false);
        w.getSpriteShape(GameState.counterAa).setText(6, Labels.localizer().translate(Labels.texts[226]), false);
        w.getSpriteShape(GameState.counterAa).setText(8, Labels.localizer().translate(Labels.texts[227]), false);
        w.getSpriteShape(GameState.counterAa).setText(6, Labels.localizer().translate(Labels.texts[226]), false);
        IntList2 group88 = SpriteEngine.groups[88];
        // The group's active count is raised for the loop and lowered after it, so keep the two
        // paired. Entries of -1 are skipped, and the clamp below keeps the count from going
        // negative.
        SpriteEngine.activeCounts[88]++;
        for (int i = 0; i < group88.count; i++) {
            if (group88.items[i] != -1) {
                GameState.counterY = group88.items[i];
                applyLevel(GameState.counterY, GameState.currentLevel[0]);
            }
        }
        SpriteEngine.activeCounts[88]--;
        if (SpriteEngine.activeCounts[88] < 0) {
            SpriteEngine.activeCounts[88] = 0;
        }
        scheduleSpan(GameState.counterAa, ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value, GameState.counters[45]);
        IntList2 group11 = SpriteEngine.groups[11];
        SpriteEngine.activeCounts[11]++;
        for (int i = 0; i < group11.count; i++) {
            if (group11.items[i] != -1) {
                GameState.counterY = group11.items[i];
                refreshLinked(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[11]--;
        if (SpriteEngine.activeCounts[11] < 0) {
            SpriteEngine.activeCounts[11] = 0;
        }
        // New total is the old slotM value plus counters[45]; for example, 5760 + 2880 = 8640. The
        // old value is read before put replaces it, and the TimeValue that put returns is handed
        // back to the pool.
        Counter pool = Labels.valuePool;
        FreeIndexList totals = GameState.slotM;
        int current = GameState.counterAa;
        TimeValue fresh = Labels.obtainValue();
        int increment = GameState.counters[45];
        pool.release((TimeValue) totals.put(current, fresh.set(((TimeValue) GameState.slotM.get(GameState.counterAa)).value + increment)));
        // Group 122 and the two labels below see the total after this update, so they must stay
        // after it.
        IntList2 group122 = SpriteEngine.groups[122];
        SpriteEngine.activeCounts[122]++;
        for (int i = 0; i < group122.count; i++) {
            if (group122.items[i] != -1) {
                GameState.counterY = group122.items[i];
                applyTotal(GameState.counterY, ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
            }
        }
        SpriteEngine.activeCounts[122]--;
        if (SpriteEngine.activeCounts[122] < 0) {
            SpriteEngine.activeCounts[122] = 0;
        }
        w.getSpriteShape(GameState.counterAa).setText(4, Labels.localizer().translate(Angle.format((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)), true);
        w.getSpriteShape(GameState.counterAa).setText(5, Labels.localizer().translate(Angle.format((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)), true);

        // Each block below creates a child, makes it current with the target as parent in
        // counterZ, places it relative to the parent and appends it to the parent's slotK child
        // list. It then restores both registers. The parent must be set before moveTo, which reads
        // its position.
        Layout layout1 = Layout.instance;
        int created1 = Layout.create(141, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 2, true);
        int prevCurrent1 = GameState.counterAa;
        int prevParent1 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created1;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 529920L), (int) (TimeMath.posY(w, GameState.counterZ) + 576000L));
        IntList children1 = (IntList) GameState.slotK.get(GameState.counterZ);
        // copy the shared list before changing it
        if (children1.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children1.clone());
            children1 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children1.add(GameState.counterAa);
        GameState.counterAa = prevCurrent1;
        GameState.counterZ = prevParent1;

        Layout layout2 = Layout.instance;
        int created2 = Layout.create(142, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent2 = GameState.counterAa;
        int prevParent2 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created2;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 57600L), (int) (TimeMath.posY(w, GameState.counterZ) + 1065600L));
        IntList children2 = (IntList) GameState.slotK.get(GameState.counterZ);
        // Same clone-before-add as above; adding to a list whose refCount is above zero would
        // change it for every holder.
        if (children2.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children2.clone());
            children2 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children2.add(GameState.counterAa);
        GameState.counterAa = prevCurrent2;
        GameState.counterZ = prevParent2;

        Layout layout3 = Layout.instance;
        int created3 = Layout.create(144, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent3 = GameState.counterAa;
        int prevParent3 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created3;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 288000L), (int) (TimeMath.posY(w, GameState.counterZ) + 1111680L));
        IntList children3 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children3.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children3.clone());
            children3 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children3.add(GameState.counterAa);
        GameState.counterAa = prevCurrent3;
        GameState.counterZ = prevParent3;

        // The right-aligned x is computed in long before adding and subtracting widths, so the sum
        // cannot overflow int: parentX + parentWidth - childWidth - 288000.
        Layout layout4 = Layout.instance;
        int created4 = Layout.create(150, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent4 = GameState.counterAa;
        int prevParent4 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created4;
        GameState.screen = w.getSprite(GameState.counterAa);
        // right-aligned to the parent
        EventQueue.moveTo(GameState.screen, (int) ((long) TimeMath.posX(w, GameState.counterZ) + TimeMath.width(w, GameState.counterZ) - TimeMath.width(w, GameState.counterAa) - 288000L),
                (int) (TimeMath.posY(w, GameState.counterZ) + 1111680L));
        IntList children4 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children4.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children4.clone());
            children4 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children4.add(GameState.counterAa);
        GameState.counterAa = prevCurrent4;
        GameState.counterZ = prevParent4;

        Layout layout5 = Layout.instance;
        int created5 = Layout.create(149, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent5 = GameState.counterAa;
        int prevParent5 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created5;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 777600L), (int) (TimeMath.posY(w, GameState.counterZ) + 1065600L));
        IntList children5 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children5.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children5.clone());
            children5 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children5.add(GameState.counterAa);
        GameState.counterAa = prevCurrent5;
        GameState.counterZ = prevParent5;

        // Restore the caller's registers; the per-child prev values have already undone each
        // block's own changes.
        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Sets the panel's fixed labels and attaches three child layouts. It saves and restores
     * counterAa, counterY and activeMenu like the other methods.
     */
    public static final void refreshCityPanel(int target) {
        SpriteEngine w = Game.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        SolonGame.instance.signal(81);
        w.getSpriteShape(GameState.counterAa).setText(1, Labels.localizer().translate(Labels.texts[228]), false);
        w.getSpriteShape(GameState.counterAa).setText(2, Labels.localizer().translate(Labels.texts[229]), false);
        w.getSpriteShape(GameState.counterAa).setText(7, Labels.localizer().translate(Labels.texts[226]), false);
        w.getSpriteShape(GameState.counterAa).setText(9, Labels.localizer().translate(Labels.texts[227]), false);
        w.getSpriteShape(GameState.counterAa).setText(6, Labels.localizer().translate(Labels.texts[226]), false);
        w.getSpriteShape(GameState.counterAa).setText(8, Labels.localizer().translate(Labels.texts[227]), false);
        w.getSpriteShape(GameState.counterAa).setText(6, Labels.localizer().translate(Labels.texts[226]), false);
        w.getSpriteShape(GameState.counterAa).setText(4, Labels.localizer().translate(Labels.texts[230]), false);
        w.getSpriteShape(GameState.counterAa).setText(5, Labels.localizer().translate(Labels.texts[231]), false);
        w.getSpriteShape(GameState.counterAa).setText(0, Labels.localizer().translate(Labels.texts[232]), false);
        w.getSpriteShape(GameState.counterAa).setText(3, Labels.localizer().translate(Labels.texts[233]), false);

        Layout layout1 = Layout.instance;
        int created1 = Layout.create(142, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent1 = GameState.counterAa;
        int prevParent1 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created1;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 57600L), (int) (TimeMath.posY(w, GameState.counterZ) + 1065600L));
        IntList children1 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children1.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children1.clone());
            children1 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children1.add(GameState.counterAa);
        GameState.counterAa = prevCurrent1;
        GameState.counterZ = prevParent1;

        Layout layout2 = Layout.instance;
        int created2 = Layout.create(144, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent2 = GameState.counterAa;
        int prevParent2 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created2;
        // In long arithmetic, 2880L * w / 5760L is w / 2, so the child is centred. For example,
        // parent x 100000, parent width 60000 and child width 20000 give 100000 + 30000 - 10000 =
        // 120000. Odd widths truncate.
        GameState.screen = w.getSprite(GameState.counterAa);
        // horizontally centred on the parent
        EventQueue.moveTo(GameState.screen,
                (int) (TimeMath.posX(w, GameState.counterZ) + 2880L * TimeMath.width(w, GameState.counterZ) / 5760L - 2880L * TimeMath.width(w, GameState.counterAa) / 5760L),
                (int) (TimeMath.posY(w, GameState.counterZ) + 1111680L));
        IntList children2 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children2.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children2.clone());
            children2 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children2.add(GameState.counterAa);
        GameState.counterAa = prevCurrent2;
        GameState.counterZ = prevParent2;

        Layout layout3 = Layout.instance;
        int created3 = Layout.create(150, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent3 = GameState.counterAa;
        int prevParent3 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created3;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 777600L), (int) (TimeMath.posY(w, GameState.counterZ) + 1065600L));
        IntList children3 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children3.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children3.clone());
            children3 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children3.add(GameState.counterAa);
        GameState.counterAa = prevCurrent3;
        GameState.counterZ = prevParent3;

        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Resets the linked group and stores counters[45] as the new slotJ span. It shows counters[46]
     * in slots 7 and 9 and the span in slots 6 and 8. It then adds a layout, a sprite object and
     * another layout.
     */
    public static final void refreshCityWorkshops(int target) {
        SpriteEngine w = Game.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        SolonGame.instance.signal(81);
        prepareCityWorkshops(GameState.counterAa);
        IntList2 group88 = SpriteEngine.groups[88];
        SpriteEngine.activeCounts[88]++;
        for (int i = 0; i < group88.count; i++) {
            if (group88.items[i] != -1) {
                GameState.counterY = group88.items[i];
                resetLinked(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[88]--;
        if (SpriteEngine.activeCounts[88] < 0) {
            SpriteEngine.activeCounts[88] = 0;
        }
        // Must precede the setText calls for slots 6 and 8, which format the value stored here.
        // The replaced TimeValue goes back to the pool.
        Labels.valuePool.release((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.obtainValue().set(GameState.counters[45])));
        w.getSpriteShape(GameState.counterAa).setText(4, Labels.localizer().translate(Labels.texts[230]), false);
        w.getSpriteShape(GameState.counterAa).setText(5, Labels.localizer().translate(Labels.texts[231]), false);
        w.getSpriteShape(GameState.counterAa).setText(7, Labels.localizer().translate(Angle.format((long) GameState.counters[46])), true);
        w.getSpriteShape(GameState.counterAa).setText(9, Labels.localizer().translate(Angle.format((long) GameState.counters[46])), true);
        w.getSpriteShape(GameState.counterAa).setText(6, Labels.localizer().translate(Angle.format((long) ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value)), true);
        w.getSpriteShape(GameState.counterAa).setText(8, Labels.localizer().translate(Angle.format((long) ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value)), true);
        w.getSpriteShape(GameState.counterAa).setText(3, Labels.localizer().translate(Labels.texts[234]), false);
        w.getSpriteShape(GameState.counterAa).setText(0, Labels.localizer().translate(Labels.texts[235]), false);

        Layout layout1 = Layout.instance;
        int created1 = Layout.create(132, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 5, true);
        int prevCurrent1 = GameState.counterAa;
        int prevParent1 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created1;
        GameState.screen = w.getSprite(GameState.counterAa);
        // centred horizontally, aligned to the parent's bottom edge
        EventQueue.moveTo(GameState.screen,
                (int) (TimeMath.posX(w, GameState.counterZ) + 2880L * TimeMath.width(w, GameState.counterZ) / 5760L - 2880L * TimeMath.width(w, GameState.counterAa) / 5760L),
                (int) ((long) TimeMath.posY(w, GameState.counterZ) + TimeMath.height(w, GameState.counterZ) - TimeMath.height(w, GameState.counterAa) - 43200L));
        // initObject runs after the child is positioned and before its slotK value is replaced
        // below.
        initObject(GameState.counterAa);
        int createdId = GameState.counterAa;
        // The old value is read before put so that event 5 fires only when the stored value
        // actually changes. If it was already 25920, no event fires.
        int previousValue = ((TimeValue) GameState.slotK.get(GameState.counterAa)).value;
        Labels.valuePool.release((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.obtainValue().set(25920)));
        if (previousValue != 25920) {
            Game.current.fireEvent(5, createdId);
        }
        IntList children1 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children1.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children1.clone());
            children1 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children1.add(GameState.counterAa);
        GameState.counterAa = prevCurrent1;
        GameState.counterZ = prevParent1;

        // This child is built from a sprite template rather than through Layout. counterY is also
        // pointed at it, so it is saved and restored alongside the other two registers.
        int spawned = w.addObject(ObjectBuilder.build(GameState.spriteTemplates[27], 148, 2, 46, 44, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, null, false));
        int prevCurrent2 = GameState.counterAa;
        int prevParent2 = GameState.counterZ;
        int prevOther2 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spawned;
        GameState.counterY = spawned;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 342720L), (int) (TimeMath.posY(w, GameState.counterZ) + 708480L));
        IntList children2 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children2.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children2.clone());
            children2 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children2.add(GameState.counterAa);
        GameState.counterAa = prevCurrent2;
        GameState.counterZ = prevParent2;
        GameState.counterY = prevOther2;

        Layout layout3 = Layout.instance;
        int created3 = Layout.create(141, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, 2, true);
        int prevCurrent3 = GameState.counterAa;
        int prevParent3 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created3;
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.moveTo(GameState.screen, (int) (TimeMath.posX(w, GameState.counterZ) + 351360L), (int) (TimeMath.posY(w, GameState.counterZ) + 912960L));
        IntList children3 = (IntList) GameState.slotK.get(GameState.counterZ);
        if (children3.refCount > 0) {
            GameState.slotK.put(GameState.counterZ, children3.clone());
            children3 = (IntList) GameState.slotK.get(GameState.counterZ);
        }
        children3.add(GameState.counterAa);
        GameState.counterAa = prevCurrent3;
        GameState.counterZ = prevParent3;

        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Chooses the target's slotJ span from counters[49]. The span is 8640 if counters[49] does not
     * exceed slotI, else 5760 if it does not exceed slotH, else 2880, that is 3, 2 and 1 times
     * 2880. The slotI test runs first, so when both bounds hold, the larger span wins.
     */
    public static final void applyCityTimeSpan(int target) {
        SpriteEngine w = Game.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        // prepareLevel runs before slotI and slotH are read by the comparisons below.
        prepareLevel(GameState.counterAa, GameState.currentLevel[0]);
        if ((long) GameState.counters[49] <= ((TimeValue) GameState.slotI.get(GameState.counterAa)).value) {
            Labels.valuePool.release((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.obtainValue().set(8640)));
        } else if ((long) GameState.counters[49] <= ((TimeValue) GameState.slotH.get(GameState.counterAa)).value) {
            Labels.valuePool.release((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.obtainValue().set(5760)));
        } else {
            Labels.valuePool.release((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.obtainValue().set(2880)));
        }
        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Creates a linked layout centred on the target and records the link in both directions in
     * slotL, so each side lists the other.
     */
    public static final void placeCityRoads(int target) {
        SpriteEngine w = Game.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        Layout layout = Layout.instance;
        int created = Layout.createLinked(145, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, true);
        int prevCurrent = GameState.counterAa;
        int prevParent = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created;
        Layout.register(created);
        // 2880L * size / 5760L is half the size in long arithmetic, so x = parentX + parentW/2 -
        // childW/2, and likewise for y.
        GameState.screen = w.getSprite(GameState.counterAa);
        // centred on the parent
        EventQueue.moveTo(GameState.screen,
                (int) (TimeMath.posX(w, GameState.counterZ) + 2880L * TimeMath.width(w, GameState.counterZ) / 5760L - 2880L * TimeMath.width(w, GameState.counterAa) / 5760L),
                (int) (TimeMath.posY(w, GameState.counterZ) + 2880L * TimeMath.height(w, GameState.counterZ) / 5760L - 2880L * TimeMath.height(w, GameState.counterAa) / 5760L));
        // link the new object and its parent to each other
        IntList links = (IntList) GameState.slotL.get(GameState.counterAa);
        // The child's and the parent's slotL lists are each cloned independently when shared,
        // before adding to them.
        if (links.refCount > 0) {
            GameState.slotL.put(GameState.counterAa, links.clone());
            links = (IntList) GameState.slotL.get(GameState.counterAa);
        }
        links.add(GameState.counterZ);
        IntList parentLinks = (IntList) GameState.slotL.get(GameState.counterZ);
        if (parentLinks.refCount > 0) {
            GameState.slotL.put(GameState.counterZ, parentLinks.clone());
            parentLinks = (IntList) GameState.slotL.get(GameState.counterZ);
        }
        parentLinks.add(GameState.counterAa);
        GameState.counterAa = prevCurrent;
        GameState.counterZ = prevParent;
        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Detaches every object listed in the target's slotL entry, then sets the target's size to
     * 288000 on both axes.
     */
    public static final void clearCityRoutes(int target) {
        SpriteEngine w = Game.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        int loopOther = GameState.counterY;
        IntList links = (IntList) GameState.slotL.get(GameState.counterAa);
        // beginIteration and endIteration bracket the loop and must stay paired; entries failing
        // isValid are skipped. counterY is kept in loopOther because the loop overwrites it.
        links.beginIteration();
        for (int i = 0; i < links.size(); i++) {
            if (links.isValid(i)) {
                GameState.counterY = links.get(i);
                EventQueue.detach(w, GameState.counterY, true);
            }
        }
        links.endIteration();
        GameState.counterY = loopOther;
        // The size is set only after every linked object has been detached.
        GameState.screen = w.getSprite(GameState.counterAa);
        EventQueue.setSizeX(GameState.screen, 288000);
        EventQueue.setSizeY(GameState.screen, 288000);
        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }
}
