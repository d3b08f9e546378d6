package app.schedule;

import app.state.ActionList;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;

import platforms.common.Labels;
import platforms.Android.SolonGame;

/**
 * Static scheduling steps that work on the shared GameState counters. Every method saves
 * counterAa, counterY and activeMenu on entry and restores them on exit. Each nested step also
 * saves and restores counterAa, counterZ and, where it moves it, counterY, so callers see these
 * fields unchanged.
 */
public final class EventScheduler {

    /**
     * Day setup for target. slotM is set to 8640 on every call. The members already in target's
     * slotI and slotK lists are activated, and then two layout items are appended to slotI.
     */
    public static final void scheduleDayEvents(final int target) {
        final Canvas2 canvas = Game.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        // Only the change from 0 to 2880 plays sound 81. A call made while slotH already holds
        // another value leaves it unchanged and stays silent.
        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == 0L) {
            SolonGame.audio.play(81);
            // put returns the value it replaced, and recycle hands that value back to the clock
            // pool. Every put of a TimeValue in this class follows the same pairing.
            Labels.clock.recycle((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.clockFactory().obtain(2880)));
        }
        Labels.clock.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.clockFactory().obtain(8640)));
        // The loop below overwrites counterY with each member, so its value is kept here and
        // restored afterwards.
        int yBeforeI = GameState.counterY;
        {
            final IntList members = (IntList) GameState.slotI.get(GameState.counterAa);
            // endRead must run for every beginRead. The add blocks in this class check readers and
            // clone a list that is still being read rather than growing it.
            members.beginRead();
            for (int index = 0; index < members.size(); index++) {
                // Only set entries are activated. Unset slots below size() are skipped.
                if (members.isSet(index)) {
                    GameState.counterY = members.get(index);
                    EventQueue.setActive(canvas, GameState.counterY, true);
                }
            }
            members.endRead();
        }
        GameState.counterY = yBeforeI;
        int yBeforeK = GameState.counterY;
        {
            // This is the list that addChildSprites fills, so its sprites are switched on here
            // along with the slotI members.
            final IntList members = (IntList) GameState.slotK.get(GameState.counterAa);
            members.beginRead();
            for (int index = 0; index < members.size(); index++) {
                if (members.isSet(index)) {
                    GameState.counterY = members.get(index);
                    EventQueue.setActive(canvas, GameState.counterY, true);
                }
            }
            members.endRead();
        }
        GameState.counterY = yBeforeK;
        final int item1 = Layout.instance.layoutItem(97, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, false, 5, true);
        final int outerAa1 = GameState.counterAa;
        final int outerZ1 = GameState.counterZ;
        // counterZ must take the parent before counterAa is overwritten with the new item, because
        // the add block below files the item under counterZ in the parent's slotI list.
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = item1;
        GameState.screen = canvas.getScreen(GameState.counterAa);
        EventQueue.setRange(GameState.screen, 51840, 28800);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            // a list that is still being read is replaced by a copy before it is changed
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa1;
        GameState.counterZ = outerZ1;
        final int item2 = Layout.instance.layoutItem(162, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, false, 5, true);
        final int outerAa2 = GameState.counterAa;
        final int outerZ2 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = item2;
        GameState.screen = canvas.getScreen(GameState.counterAa);
        // Mirrors the first item from the right edge: x = width - item offset - 51840. With width
        // 576000 and offset 28800 this gives x = 495360. The arithmetic is done in long and
        // narrowed to int only at the end.
        EventQueue.setRange(GameState.screen, (int) (TimeMath.widthOf(Game.instance) - TimeMath.offsetOf(canvas, GameState.counterAa) - 51840L), 28800);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            // Same copy-before-change rule as the first add block.
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa2;
        GameState.counterZ = outerZ2;
        // Runs only after both items are filed under target.
        Layout.instance.processEvent(Layout.setLayoutFlag(87, true));
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Night counterpart of scheduleDayEvents. slotM becomes 5760, and only target's slotI members
     * are activated, not slotK. Four sprites and one layout item are then appended to target's
     * slotI list.
     */
    public static final void scheduleNightEvents(final int target) {
        final Canvas2 canvas = Game.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        // Only the change from 2880 back to 0 stops audio. Any other slotH value is left as it is.
        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == 2880L) {
            SolonGame.audio.stop();
            Labels.clock.recycle((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.clockFactory().obtain(0)));
        }
        Labels.clock.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.clockFactory().obtain(5760)));
        int yBeforeI = GameState.counterY;
        {
            final IntList members = (IntList) GameState.slotI.get(GameState.counterAa);
            members.beginRead();
            for (int index = 0; index < members.size(); index++) {
                if (members.isSet(index)) {
                    GameState.counterY = members.get(index);
                    EventQueue.setActive(canvas, GameState.counterY, true);
                }
            }
            members.endRead();
        }
        GameState.counterY = yBeforeI;
        final int sprite1 = canvas.addSprite(ActionList.create(GameState.ids[62], 93, 5, 114, 116, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));
        final int outerAa1 = GameState.counterAa;
        final int outerZ1 = GameState.counterZ;
        final int outerY1 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite1;
        GameState.counterY = sprite1;
        // The four sprites get slotI values rising in steps of 2880 (2880, 5760, 8640, 11520),
        // each paired with the next wave table from 28 to 31.
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(2880)));
        canvas.getEntry(GameState.counterY).setWave(GameState.waveTables[28]);
        GameState.screen = canvas.getScreen(GameState.counterAa);
        EventQueue.setRange(GameState.screen, 51840, 1572480);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa1;
        GameState.counterZ = outerZ1;
        GameState.counterY = outerY1;
        final int sprite2 = canvas.addSprite(ActionList.create(GameState.ids[63], 95, 5, 114, 116, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));
        final int outerAa2 = GameState.counterAa;
        final int outerZ2 = GameState.counterZ;
        final int outerY2 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite2;
        GameState.counterY = sprite2;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(5760)));
        canvas.getEntry(GameState.counterY).setWave(GameState.waveTables[29]);
        GameState.screen = canvas.getScreen(GameState.counterAa);
        EventQueue.setRange(GameState.screen, 296640, 1892160);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa2;
        GameState.counterZ = outerZ2;
        GameState.counterY = outerY2;
        final int sprite3 = canvas.addSprite(ActionList.create(GameState.ids[64], 119, 5, 114, 116, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));
        final int outerAa3 = GameState.counterAa;
        final int outerZ3 = GameState.counterZ;
        final int outerY3 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite3;
        GameState.counterY = sprite3;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(8640)));
        canvas.getEntry(GameState.counterY).setWave(GameState.waveTables[30]);
        GameState.screen = canvas.getScreen(GameState.counterAa);
        EventQueue.setRange(GameState.screen, 737280, 1892160);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa3;
        GameState.counterZ = outerZ3;
        GameState.counterY = outerY3;
        final int sprite4 = canvas.addSprite(ActionList.create(GameState.ids[65], 120, 5, 114, 116, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));
        final int outerAa4 = GameState.counterAa;
        final int outerZ4 = GameState.counterZ;
        final int outerY4 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite4;
        GameState.counterY = sprite4;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(11520)));
        canvas.getEntry(GameState.counterY).setWave(GameState.waveTables[31]);
        GameState.screen = canvas.getScreen(GameState.counterAa);
        EventQueue.setRange(GameState.screen, 1013760, 1572480);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa4;
        GameState.counterZ = outerZ4;
        GameState.counterY = outerY4;
        final int item5 = Layout.instance.layoutItem(162, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, false, 5, true);
        final int outerAa5 = GameState.counterAa;
        final int outerZ5 = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = item5;
        GameState.screen = canvas.getScreen(GameState.counterAa);
        // Same right-edge placement as the second item in scheduleDayEvents.
        EventQueue.setRange(GameState.screen, (int) (TimeMath.widthOf(Game.instance) - TimeMath.offsetOf(canvas, GameState.counterAa) - 51840L), 28800);
        {
            IntList children = (IntList) GameState.slotI.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotI.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotI.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa5;
        GameState.counterZ = outerZ5;
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Creates three sprites and files each one under target's slotK list, which scheduleDayEvents
     * walks and activates. Layout.processEvent runs on each sprite before it is added.
     */
    public static final void addChildSprites(final int target) {
        final Canvas2 canvas = Game.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        final int sprite1 = canvas.addSprite(ActionList.create(GameState.ids[59], 92, 2, 455, 202, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, null, false));
        final int outerAa1 = GameState.counterAa;
        final int outerZ1 = GameState.counterZ;
        final int outerY1 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite1;
        GameState.counterY = sprite1;
        Layout.processEvent(sprite1);
        {
            IntList children = (IntList) GameState.slotK.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotK.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotK.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa1;
        GameState.counterZ = outerZ1;
        GameState.counterY = outerY1;
        final int sprite2 = canvas.addSprite(ActionList.create(GameState.ids[60], 94, 2, 224, 324, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, null, false));
        final int outerAa2 = GameState.counterAa;
        final int outerZ2 = GameState.counterZ;
        final int outerY2 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite2;
        GameState.counterY = sprite2;
        Layout.processEvent(sprite2);
        {
            IntList children = (IntList) GameState.slotK.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotK.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotK.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa2;
        GameState.counterZ = outerZ2;
        GameState.counterY = outerY2;
        final int sprite3 = canvas.addSprite(ActionList.create(GameState.ids[61], 96, 2, 224, 96, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, null, false));
        final int outerAa3 = GameState.counterAa;
        final int outerZ3 = GameState.counterZ;
        final int outerY3 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite3;
        GameState.counterY = sprite3;
        Layout.processEvent(sprite3);
        {
            IntList children = (IntList) GameState.slotK.get(GameState.counterZ);
            if (children.readers > 0) {
                GameState.slotK.put(GameState.counterZ, children.clone());
                children = (IntList) GameState.slotK.get(GameState.counterZ);
            }
            children.add(GameState.counterAa);
        }
        GameState.counterAa = outerAa3;
        GameState.counterZ = outerZ3;
        GameState.counterY = outerY3;
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Stores the sum of persistedValues 59 to 78 in counters[45], built in four groups of five.
     * Each group is narrowed to int before it is added to the running total, so a group or total
     * beyond int range wraps instead of failing.
     */
    public static final void sumPlanetTotals(final int target) {
        final Canvas2 canvas = Game.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        GameState.counters[45] = (int) (GameState.persistedValues[59] + GameState.persistedValues[60] + GameState.persistedValues[61] + GameState.persistedValues[62] + GameState.persistedValues[63]);
        GameState.counters[45] = (int) (GameState.persistedValues[64] + GameState.persistedValues[65] + GameState.persistedValues[66] + GameState.persistedValues[67] + GameState.persistedValues[68]) + GameState.counters[45];
        GameState.counters[45] = (int) (GameState.persistedValues[69] + GameState.persistedValues[70] + GameState.persistedValues[71] + GameState.persistedValues[72] + GameState.persistedValues[73]) + GameState.counters[45];
        GameState.counters[45] = (int) (GameState.persistedValues[74] + GameState.persistedValues[75] + GameState.persistedValues[76] + GameState.persistedValues[77] + GameState.persistedValues[78]) + GameState.counters[45];
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Draws a new slotG value for target and passes it to updateTimerMarks until counters[45] is
     * no longer zero. Nothing in the loop body writes counters[45] directly, so the loop ends only
     * when updateTimerMarks or something it calls sets it; otherwise the method never returns. On
     * exit counters[45] is overwritten with the last slotG value.
     */
    public static final void waitForPlanetaryHour(final int target) {
        final Canvas2 canvas = Game.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        for (GameState.counters[45] = 0; GameState.counters[45] == 0L; ) {
            // Each pass hands the previous slotG value back to the clock pool before the next draw
            // takes its place.
            Labels.clock.recycle((TimeValue)GameState.slotG.put(GameState.counterAa, Labels.clockFactory().obtain((int)(TimeMath.randomBetween(0, 2880L, 17280L) + TimeMath.jitter(0)))));
            updateTimerMarks(GameState.counterAa, (int)(long)((TimeValue)GameState.slotG.get(GameState.counterAa)).value);
        }
        GameState.counters[45] = (int)(long)((TimeValue)GameState.slotG.get(GameState.counterAa)).value;
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Creates five sprites for target and places each on its screen. None of them is filed in a
     * slotI or slotK list.
     */
    public static final void scheduleRiseSet(final int target) {
        final Canvas2 canvas = Game.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        final int sprite1 = canvas.addSprite(ActionList.create(GameState.ids[54], 103, 2, 480, 51, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));
        final int outerAa1 = GameState.counterAa;
        final int outerZ1 = GameState.counterZ;
        final int outerY1 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite1;
        GameState.counterY = sprite1;
        canvas.getEntry(GameState.counterY).setWave(GameState.waveTables[26]);
        Layout.processEvent(sprite1);
        applyStepBonus(GameState.counterAa, 31680L);
        GameState.counterAa = outerAa1;
        GameState.counterZ = outerZ1;
        GameState.counterY = outerY1;
        final int sprite2 = canvas.addSprite(ActionList.create(GameState.ids[55], 100, 5, 60, 58, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, null, false));
        final int outerAa2 = GameState.counterAa;
        final int outerZ2 = GameState.counterZ;
        final int outerY2 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite2;
        GameState.counterY = sprite2;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(23040)));
        GameState.screen = canvas.getScreen(GameState.counterAa);
        EventQueue.setRange(GameState.screen, 28800, 864000);
        final int reported2 = GameState.counterAa;
        final int previous2 = ((TimeValue) GameState.slotI.get(GameState.counterAa)).value;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.clockFactory().obtain(23040)));
        if (previous2 != 23040) {
            Game.instance.report(7, reported2);
        }
        GameState.counterAa = outerAa2;
        GameState.counterZ = outerZ2;
        GameState.counterY = outerY2;
        final int sprite3 = canvas.addSprite(ActionList.create(GameState.ids[56], 121, 5, 60, 58, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, null, false));
        final int outerAa3 = GameState.counterAa;
        final int outerZ3 = GameState.counterZ;
        final int outerY3 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite3;
        GameState.counterY = sprite3;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(25920)));
        GameState.screen = canvas.getScreen(GameState.counterAa);
        // Mirrors sprite2 from the right edge: x = width - offset - 28800, at the same y of
        // 864000.
        EventQueue.setRange(GameState.screen, (int) (TimeMath.widthOf(Game.instance) - TimeMath.offsetOf(canvas, GameState.counterAa) - 28800L), 864000);
        final int reported3 = GameState.counterAa;
        final int previous3 = ((TimeValue) GameState.slotI.get(GameState.counterAa)).value;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.clockFactory().obtain(25920)));
        if (previous3 != 25920) {
            Game.instance.report(7, reported3);
        }
        GameState.counterAa = outerAa3;
        GameState.counterZ = outerZ3;
        GameState.counterY = outerY3;
        final int sprite4 = canvas.addSprite(ActionList.create(GameState.ids[57], 102, 5, 137, 58, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));
        final int outerAa4 = GameState.counterAa;
        final int outerZ4 = GameState.counterZ;
        final int outerY4 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite4;
        GameState.counterY = sprite4;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterY, Labels.clockFactory().obtain(28800)));
        canvas.getEntry(GameState.counterY).setWave(GameState.waveTables[27]);
        // The y below is extent - 57600 - sprite height, which keeps the sprite's bottom 57600
        // above the extent. For example, extent 1036800 and height 115200 give y = 864000.
        GameState.screen = canvas.getScreen(GameState.counterAa);
        // centred horizontally, placed near the bottom edge
        EventQueue.setRange(GameState.screen, (int) (2880L * TimeMath.widthOf(Game.instance) / 5760L - 2880L * TimeMath.offsetOf(canvas, GameState.counterAa) / 5760L), (int) (TimeMath.extentOf(Game.instance) - 57600L - TimeMath.heightOf(canvas, GameState.counterAa)));
        final int reported4 = GameState.counterAa;
        final int previous4 = ((TimeValue) GameState.slotI.get(GameState.counterAa)).value;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.clockFactory().obtain(28800)));
        if (previous4 != 28800) {
            Game.instance.report(7, reported4);
        }
        GameState.counterAa = outerAa4;
        GameState.counterZ = outerZ4;
        GameState.counterY = outerY4;
        final int sprite5 = canvas.addSprite(ActionList.create(GameState.ids[58], 99, 2, 160, 59, TimeMath.originX(canvas), TimeMath.originY(canvas), Integer.MAX_VALUE, null, false));
        final int outerAa5 = GameState.counterAa;
        final int outerZ5 = GameState.counterZ;
        final int outerY5 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = sprite5;
        GameState.counterY = sprite5;
        GameState.screen = canvas.getScreen(GameState.counterAa);
        // Same centring as sprite4. Multiplying by 2880 and dividing by 5760 halves each term, so
        // width 576000 and offset 115200 give x = 288000 - 57600 = 230400. Each half is rounded
        // down separately.
        EventQueue.setRange(GameState.screen, (int) (2880L * TimeMath.widthOf(Game.instance) / 5760L - 2880L * TimeMath.offsetOf(canvas, GameState.counterAa) / 5760L), 172800);
        GameState.counterAa = outerAa5;
        GameState.counterZ = outerZ5;
        GameState.counterY = outerY5;
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }
}
