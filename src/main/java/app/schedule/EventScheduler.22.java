package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.Menu;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Static per-entity routines that spawn, place and refresh scheduled entities.
 * Each routine saves the shared {@link GameState} cursor fields on entry and restores them on exit.
 */
public final class EventScheduler {

    /**
     * Spawns four entities under the given one: one directly below it, then three more, each
     * placed one row step lower than the one before.
     */
    public static final void updateDayCycle(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        refreshFlaggedEntries(GameState.current);
        applyLabelSet(GameState.current);
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        // The returned id becomes the cursor for the placement and linking steps below.
        int spawned = ActionDispatcher.dispatch(132, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, false, 5, true);
        int outerCurrent = GameState.current;
        int outerCreator = GameState.creator;
        // The entity becomes the creator and the spawned id becomes current until the restore
        // below. The position formulas and list updates read both fields in this state.
        GameState.creator = GameState.current;
        GameState.current = spawned;
        GameState.sprite = engine.getSprite(GameState.current);
        // The factor 2880/5760 is one half, computed in long before the int cast. Example:
        // halfOf(creator) 11520 and halfOf(spawned) 5760 give an x offset of 5760 - 2880 = 2880.
        // The y offset is 158400 + 57600 = 216000.
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 2880 * TimeMath.halfOf(engine, GameState.creator) / (long) 5760 - (long) 2880 * TimeMath.halfOf(engine, GameState.current) / (long) 5760), (int) (TimeMath.yOf(engine, GameState.creator) + (long) 158400 + (long) 57600));
        int spawnedId = GameState.current;
        // The old value must be read before the put replaces it, so the comparison below can see
        // whether it changed.
        int oldValue = ((TimeValue) GameState.firstVars.get(GameState.current)).value;
        // The put returns the replaced TimeValue, which goes back to the recycler.
        Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.current, Labels.timeValues().obtain(2880)));
        // The slot handler runs only when the stored value actually changed.
        if (oldValue != 2880) {
            Game.instance.handleSlotClick(5, spawnedId);
        }
        IntList creatorChildren = (IntList) GameState.children.get(GameState.creator);
        // A non-empty list is put back as a clone. The add below then goes to the list re-read
        // from the map. An empty list is appended in place.
        if (creatorChildren.size > 0) {
            GameState.children.put(GameState.creator, creatorChildren.clone());
            creatorChildren = (IntList) GameState.children.get(GameState.creator);
        }
        creatorChildren.add(GameState.current);
        IntList spawnedParents = (IntList) GameState.parents.get(GameState.current);
        if (spawnedParents.size > 0) {
            GameState.parents.put(GameState.current, spawnedParents.clone());
            spawnedParents = (IntList) GameState.parents.get(GameState.current);
        }
        spawnedParents.add(GameState.creator);
        // This runs only after both the child and parent links exist.
        shiftLinkedItems(GameState.current);
        GameState.current = outerCurrent;
        GameState.creator = outerCreator;
        // Set after the cursor restore, so it is keyed by the entity. This seeds the per-round
        // value that the loop reads through creator and raises by 2880 each round.
        Labels.recycler.recycle((TimeValue) GameState.secondVars.put(GameState.current, Labels.timeValues().obtain(8640)));
        int round = 0;
        for (; round < 3; round++) {
            ActionDispatcher loopDispatcher = ActionDispatcher.instance;
            int loopSpawned = ActionDispatcher.dispatch(132, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, false, 5, true);
            int loopCurrent = GameState.current;
            int loopCreator = GameState.creator;
            GameState.creator = GameState.current;
            GameState.current = loopSpawned;
            GameState.sprite = engine.getSprite(GameState.current);
            // The row factor is (secondVars(creator) - 5760) / 2880, with the multiplication done
            // first. Over the rounds, the values 8640, 11520 and 14400 give 1, 2 and 3 times
            // (offsetOf + 51840) below the first spawn.
            EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 2880 * TimeMath.halfOf(engine, GameState.creator) / (long) 5760 - (long) 2880 * TimeMath.halfOf(engine, GameState.current) / (long) 5760), (int) ((long) 57600 + TimeMath.yOf(engine, GameState.creator) + (long) 158400 + (TimeMath.offsetOf(engine, GameState.current) + (long) 51840) * (((TimeValue) GameState.secondVars.get(GameState.creator)).value - (long) 5760) / (long) 2880));
            int loopSpawnedId = GameState.current;
            int loopOldValue = ((TimeValue) GameState.firstVars.get(GameState.current)).value;
            // The value is 8640, 11520 or 14400 in rounds 0 to 2. The first spawn, outside the
            // loop, got 2880.
            int nextValue = ((TimeValue) GameState.secondVars.get(GameState.creator)).value;
            Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.current, Labels.timeValues().obtain(nextValue)));
            if (loopOldValue != nextValue) {
                Game.instance.handleSlotClick(5, loopSpawnedId);
            }
            IntList loopChildren = (IntList) GameState.children.get(GameState.creator);
            if (loopChildren.size > 0) {
                GameState.children.put(GameState.creator, loopChildren.clone());
                loopChildren = (IntList) GameState.children.get(GameState.creator);
            }
            loopChildren.add(GameState.current);
            IntList loopParents = (IntList) GameState.parents.get(GameState.current);
            if (loopParents.size > 0) {
                GameState.parents.put(GameState.current, loopParents.clone());
                loopParents = (IntList) GameState.parents.get(GameState.current);
            }
            loopParents.add(GameState.creator);
            shiftLinkedItems(GameState.current);
            GameState.current = loopCurrent;
            GameState.creator = loopCreator;
            // This runs after the restore, so it reads and raises the entity's own value and not
            // the spawned one's.
            Labels.recycler.recycle((TimeValue) GameState.secondVars.put(GameState.current, Labels.timeValues().obtain(((TimeValue) GameState.secondVars.get(GameState.current)).value + 2880)));
        }
        // Restores the cursor fields saved on entry. The loop and the first spawn have already
        // restored creator.
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Sets four frames on the entity, then adds two markers at fixed offsets from it. Each marker
     * gets its own firstVars value.
     */
    public static final void updateSeasonMarkers(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        refreshFlaggedEntries(GameState.current);
        engine.getSpriteShape(GameState.current).setFrame(1, Labels.table().lookup(Labels.strings[197]), false);
        engine.getSpriteShape(GameState.current).setFrame(2, Labels.table().lookup(Labels.strings[198]), false);
        engine.getSpriteShape(GameState.current).setFrame(0, Labels.table().lookup(Labels.strings[199]), false);
        engine.getSpriteShape(GameState.current).setFrame(3, Labels.table().lookup(Labels.strings[200]), false);
        // The marker comes from addSprite, not from the dispatcher.
        int firstMarker = engine.addSprite(ActionList.create(GameState.entries[35], 134, 5, 71, 68, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, null, false));
        int firstCurrent = GameState.current;
        int firstCreator = GameState.creator;
        int firstTarget = GameState.target;
        GameState.creator = GameState.current;
        GameState.current = firstMarker;
        // Target is also moved to the marker, because the firstVars put below is keyed by target.
        GameState.target = firstMarker;
        Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.target, Labels.timeValues().obtain(20160)));
        GameState.sprite = engine.getSprite(GameState.current);
        // These are fixed offsets from the creator: x + 645120 and y + 1065600.
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 645120), (int) (TimeMath.yOf(engine, GameState.creator) + (long) 1065600));
        IntList firstChildren = (IntList) GameState.children.get(GameState.creator);
        if (firstChildren.size > 0) {
            GameState.children.put(GameState.creator, firstChildren.clone());
            firstChildren = (IntList) GameState.children.get(GameState.creator);
        }
        firstChildren.add(GameState.current);
        IntList firstParents = (IntList) GameState.parents.get(GameState.current);
        if (firstParents.size > 0) {
            GameState.parents.put(GameState.current, firstParents.clone());
            firstParents = (IntList) GameState.parents.get(GameState.current);
        }
        firstParents.add(GameState.creator);
        shiftLinkedItems(GameState.current);
        GameState.current = firstCurrent;
        GameState.creator = firstCreator;
        GameState.target = firstTarget;
        int secondMarker = engine.addSprite(ActionList.create(GameState.entries[36], 135, 5, 71, 68, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, null, false));
        int secondCurrent = GameState.current;
        int secondCreator = GameState.creator;
        int secondTarget = GameState.target;
        GameState.creator = GameState.current;
        GameState.current = secondMarker;
        GameState.target = secondMarker;
        Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.target, Labels.timeValues().obtain(23040)));
        GameState.sprite = engine.getSprite(GameState.current);
        // This has the same y as the first marker and a smaller x offset of 63360.
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 63360), (int) (TimeMath.yOf(engine, GameState.creator) + (long) 1065600));
        IntList secondChildren = (IntList) GameState.children.get(GameState.creator);
        if (secondChildren.size > 0) {
            GameState.children.put(GameState.creator, secondChildren.clone());
            secondChildren = (IntList) GameState.children.get(GameState.creator);
        }
        secondChildren.add(GameState.current);
        IntList secondParents = (IntList) GameState.parents.get(GameState.current);
        if (secondParents.size > 0) {
            GameState.parents.put(GameState.current, secondParents.clone());
            secondParents = (IntList) GameState.parents.get(GameState.current);
        }
        secondParents.add(GameState.creator);
        shiftLinkedItems(GameState.current);
        GameState.current = secondCurrent;
        GameState.creator = secondCreator;
        GameState.target = secondTarget;
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Acts on the entity's thirdVars value. 2880 and 5760 set a pending action and set globals[83]
     * to 2880 or 0. 8640 clears globals[83] and resets all.
     */
    public static final void applyPhaseRules(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        // The slot is refreshed before the value is read.
        EventQueue.refreshSlot(engine, GameState.current, true);
        if (((TimeValue) GameState.thirdVars.get(GameState.current)).value == (long) 2880) {
            Game.instance.setPendingAction(Angle.of((long) 5760), false, false);
            GameState.globals[83] = 2880;
        }
        // Each check re-reads the value. If a call in an earlier branch changes it, a later branch
        // can also fire.
        if (((TimeValue) GameState.thirdVars.get(GameState.current)).value == (long) 5760) {
            Game.instance.setPendingAction(Angle.of((long) 5760), false, false);
            GameState.globals[83] = 0;
        }
        if (((TimeValue) GameState.thirdVars.get(GameState.current)).value == (long) 8640) {
            GameState.globals[83] = 0;
            Game.instance.resetAll();
        }
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshSingleDay(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        refreshByMode(GameState.current);
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Refreshes only the marked entries of the entity's children list. Unmarked ones are skipped.
     */
    public static final void refreshFlaggedEntries(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        int loopTarget = GameState.target;
        IntList entries = (IntList) GameState.children.get(GameState.current);
        // The scan runs between beginScan and endScan, and count() is re-read on every pass.
        entries.beginScan();
        int index = 0;
        while (index < entries.count()) {
            if (entries.isMarked(index)) {
                // Target is reused as the loop cursor and put back right after the scan.
                GameState.target = entries.itemAt(index);
                EventQueue.refreshSlot(engine, GameState.target, true);
            }
            index++;
        }
        entries.endScan();
        GameState.target = loopTarget;
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Frames 0 and 1 share the same label entry. Frames 2 and 3 each get their own.
     */
    public static final void applyLabelSet(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        engine.getSpriteShape(GameState.current).setFrame(0, Labels.table().lookup(Labels.strings[201]), false);
        engine.getSpriteShape(GameState.current).setFrame(3, Labels.table().lookup(Labels.strings[202]), false);
        engine.getSpriteShape(GameState.current).setFrame(1, Labels.table().lookup(Labels.strings[201]), false);
        engine.getSpriteShape(GameState.current).setFrame(2, Labels.table().lookup(Labels.strings[203]), false);
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Adds three entities at increasing depths below the entity and appends each to the entity's
     * secondVars list.
     */
    public static final void updateMonthOffsets(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        ActionDispatcher firstDispatcher = ActionDispatcher.instance;
        int firstSpawned = ActionDispatcher.runCommand(138, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, false, true);
        int firstCurrent = GameState.current;
        int firstCreator = GameState.creator;
        GameState.creator = GameState.current;
        GameState.current = firstSpawned;
        GameState.sprite = engine.getSprite(GameState.current);
        // This uses the same half-width centring as in updateDayCycle, with a y offset of 201600.
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 2880 * TimeMath.halfOf(engine, GameState.creator) / (long) 5760 - (long) 2880 * TimeMath.halfOf(engine, GameState.current) / (long) 5760), (int) (TimeMath.yOf(engine, GameState.creator) + (long) 201600));
        IntList firstList = (IntList) GameState.secondVars.get(GameState.creator);
        // A non-empty list is put back as a clone before the append, and the append goes to the
        // list re-read from the map.
        if (firstList.size > 0) {
            GameState.secondVars.put(GameState.creator, firstList.clone());
            firstList = (IntList) GameState.secondVars.get(GameState.creator);
        }
        firstList.add(GameState.current);
        // The first child gets 2880L and the second gets 0L.
        spawnChild(GameState.current, 2880L);
        GameState.current = firstCurrent;
        GameState.creator = firstCreator;
        ActionDispatcher secondDispatcher = ActionDispatcher.instance;
        int secondSpawned = ActionDispatcher.runCommand(138, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, false, true);
        int secondCurrent = GameState.current;
        int secondCreator = GameState.creator;
        GameState.creator = GameState.current;
        GameState.current = secondSpawned;
        GameState.sprite = engine.getSprite(GameState.current);
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 2880 * TimeMath.halfOf(engine, GameState.creator) / (long) 5760 - (long) 2880 * TimeMath.halfOf(engine, GameState.current) / (long) 5760), (int) (TimeMath.yOf(engine, GameState.creator) + (long) 432000));
        IntList secondList = (IntList) GameState.secondVars.get(GameState.creator);
        if (secondList.size > 0) {
            GameState.secondVars.put(GameState.creator, secondList.clone());
            secondList = (IntList) GameState.secondVars.get(GameState.creator);
        }
        secondList.add(GameState.current);
        spawnChild(GameState.current, 0L);
        GameState.current = secondCurrent;
        GameState.creator = secondCreator;
        ActionDispatcher thirdDispatcher = ActionDispatcher.instance;
        // Only this third spawn goes through dispatch. It also gets a firstVars value of 17280 and
        // a slot click on change.
        int thirdSpawned = ActionDispatcher.dispatch(132, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, false, 5, true);
        int thirdCurrent = GameState.current;
        int thirdCreator = GameState.creator;
        GameState.creator = GameState.current;
        GameState.current = thirdSpawned;
        GameState.sprite = engine.getSprite(GameState.current);
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + (long) 2880 * TimeMath.halfOf(engine, GameState.creator) / (long) 5760 - (long) 2880 * TimeMath.halfOf(engine, GameState.current) / (long) 5760), (int) (TimeMath.yOf(engine, GameState.creator) + (long) 599040));
        int spawnedId = GameState.current;
        int oldValue = ((TimeValue) GameState.firstVars.get(GameState.current)).value;
        Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.current, Labels.timeValues().obtain(17280)));
        if (oldValue != 17280) {
            Game.instance.handleSlotClick(5, spawnedId);
        }
        IntList thirdList = (IntList) GameState.secondVars.get(GameState.creator);
        if (thirdList.size > 0) {
            GameState.secondVars.put(GameState.creator, thirdList.clone());
            thirdList = (IntList) GameState.secondVars.get(GameState.creator);
        }
        thirdList.add(GameState.current);
        // Unlike updateDayCycle, no parent link is written here before this call.
        shiftLinkedItems(GameState.current);
        GameState.current = thirdCurrent;
        GameState.creator = thirdCreator;
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Keeps the entity's x between secondVars (low) and thirdVars (high), both compared against
     * xOf.
     */
    public static final void clampDateRange(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        // The comparison is done in long to match the stored value.
        if ((long) TimeMath.xOf(engine, GameState.current) < ((TimeValue) GameState.secondVars.get(GameState.current)).value) {
            GameState.sprite = engine.getSprite(GameState.current);
            // The new x is the bound minus half of halfOf. Example: bound 10000 and halfOf 4000
            // place it at 8000.
            EventQueue.placeSprite(GameState.sprite, (int) (((TimeValue) GameState.secondVars.get(GameState.current)).value - TimeMath.halfOf(engine, GameState.current) * (long) 2880 / (long) 5760));
        }
        // xOf is read again here, so this check sees any move made by the low-bound step.
        if ((long) TimeMath.xOf(engine, GameState.current) > ((TimeValue) GameState.thirdVars.get(GameState.current)).value) {
            GameState.sprite = engine.getSprite(GameState.current);
            EventQueue.placeSprite(GameState.sprite, (int) (((TimeValue) GameState.thirdVars.get(GameState.current)).value - TimeMath.halfOf(engine, GameState.current) * (long) 2880 / (long) 5760));
        }
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * The same marked-entry refresh as refreshFlaggedEntries, but it scans the list stored in
     * firstVars.
     */
    public static final void refreshFlaggedKEntries(int entity) {
        SpriteEngine engine = Game.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        Menu savedMenu = GameState.activeMenu;
        GameState.current = entity;
        int loopTarget = GameState.target;
        IntList entries = (IntList) GameState.firstVars.get(GameState.current);
        entries.beginScan();
        int index = 0;
        while (index < entries.count()) {
            if (entries.isMarked(index)) {
                GameState.target = entries.itemAt(index);
                EventQueue.refreshSlot(engine, GameState.target, true);
            }
            index++;
        }
        entries.endScan();
        GameState.target = loopTarget;
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

}
