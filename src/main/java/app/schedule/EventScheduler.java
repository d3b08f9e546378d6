package app.schedule;

import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.text.Labels;

/**
 * Static scheduling steps. Each step saves the shared GameState cursors,
 * works on the given entry and restores the cursors before returning.
 */
public final class EventScheduler {
  private static EventScheduler instance = null;
  private Canvas2 canvas;
  private Game game;

  public EventScheduler(Game game, Canvas2 canvas) {
    this.canvas = canvas;
    this.game = game;
    // The fields are assigned before this check, so a second construction still throws and leaves
    // the first instance registered.
    if (instance != null) {
      throw new RuntimeException("Only one instance is allowed");
    }
    instance = this;
  }

  public static final void advanceCycle(int counterAa) {

    Canvas2 canvas2 = Game.instance.canvas;
    // Called steps may overwrite these shared cursors, so every step saves all three and restores
    // them just before returning. The restore is skipped if a callee throws.
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // The cycle moves only while both counters[26] and counters[27] are zero.
    if ((GameState.counters[26] == 0 && GameState.counters[27] == 0L)) {
      GameState.counters[17] = (GameState.counters[17] + 2880);
      // wrap around once the cycle limit is passed
      if (GameState.counters[17] > GameState.counters[10]) {
        GameState.counters[17] = 0;
      }
      IntList2 group = Canvas2.groups[45];
      // The depth is raised while the group is walked and lowered afterwards. The clamp stops an
      // unbalanced decrement from leaving it below zero. Entries of -1 are skipped.
      Canvas2.groupDepth[45]++;
      for (int i = 0; i < group.size; i++) {
        if (group.values[i] != -1) {
          GameState.counterY = group.values[i];
          advanceMember(GameState.counterY);
        }
      }
      Canvas2.groupDepth[45]--;
      if (Canvas2.groupDepth[45] < 0) {
        Canvas2.groupDepth[45] = 0;
      }
      GameState.screen = canvas2.screenFor(GameState.counterAa);
      // The screen is looked up again after the members have advanced, and the event is queued
      // against its id.
      EventQueue.schedule(7, GameState.counterAa, GameState.screen.id, Angle.of(777600L), true);
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;

  }

  public static final void updateFirstPairLabels(int counterAa, long time) {
    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // Nothing changes unless time equals this entry's slotM value. Slots 0 and 1 and slotL (set to
    // 2880) are updated before the value-specific pairs. A value outside the six listed leaves
    // slots 2 and 3 as they were.
    if (time == ((TimeValue) GameState.slotM.get(GameState.counterAa)).value) {
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[27]), false);
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[28]), false);
      Labels.current.set((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.values().of(2880)));
      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0L) {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[26]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[25]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L) {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[29]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[30]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L) {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[31]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[32]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L) {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[33]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[34]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520L) {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[35]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[36]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400L) {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[37]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[38]), false);
      }
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;

  }

  public static final void startRound(int counterAa) {
    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;
    GameState.counterAa = counterAa;

    // The order matters: the old group state is reset before the slots are assigned, and the
    // refresh runs only after both slots hold their values.
    resetGroup(GameState.counterAa);
    // randomly pick which of the two slots comes first
    if ((long) TimeMath.randomStep(0, 2880L) + TimeMath.randomOffset(0) == 0L) {
      assignSlots(GameState.counterAa, 0L, 2880L);
    } else {
      assignSlots(GameState.counterAa, 2880L, 0L);
    }

    refreshGroup(GameState.counterAa);
    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void updateSecondPairLabels(int counterAa, long time) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // This mirrors updateFirstPairLabels with the slots swapped. Slots 2 and 3 are fixed, slotL
    // becomes 0, and slots 0 and 1 depend on the slotM value.
    if (time == ((TimeValue) GameState.slotM.get(GameState.counterAa)).value) {
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[39]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[40]), false);
      Labels.current.set((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.values().of(0)));

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0L) {
        canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[23]), false);
        canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[24]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L) {
        canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[41]), false);
        canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[42]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L) {
        canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[43]), false);
        canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[44]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L) {
        canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[45]), false);
        canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[46]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520L) {
        canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[47]), false);
        canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[48]), false);
      }

      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400L) {
        canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[49]), false);
        canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[50]), false);
      }
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void refreshGroup(int counterAa) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;
    IntList2 group = Canvas2.groups[45];
    Canvas2.groupDepth[45]++;
    for (int i = 0; i < group.size; i++) {
      if (group.values[i] != -1) {
        GameState.counterY = group.values[i];
        // Clone returns the list to the entry, so the list is fetched again. Clearing the old
        // reference would empty the shared copy instead.
        IntList list = (IntList) GameState.slotK.get(GameState.counterY);
        // copy a shared list before clearing it
        if (list.refCount > 0) {
          GameState.slotK.put(GameState.counterY, list.clone());
          list = (IntList) GameState.slotK.get(GameState.counterY);
        }
        list.clear();
      }
    }
    Canvas2.groupDepth[45]--;
    if (Canvas2.groupDepth[45] < 0) {
      Canvas2.groupDepth[45] = 0;
    }

    // Both refresh steps run only after every member's list has been cleared, and members are
    // activated only after both have finished.
    prepareRefresh(GameState.counterAa);
    finishRefresh(GameState.counterAa);

    IntList2 activeGroup = Canvas2.groups[45];
    Canvas2.groupDepth[45]++;
    for (int i = 0; i < activeGroup.size; i++) {
      if (activeGroup.values[i] != -1) {
        GameState.counterY = activeGroup.values[i];
        activateMember(GameState.counterY);
      }
    }
    Canvas2.groupDepth[45]--;
    if (Canvas2.groupDepth[45] < 0) {
      Canvas2.groupDepth[45] = 0;
    }
    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void showSlotLabels(int counterAa, long time) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // Only 0, 2880, 5760 and 8640 change labels here; any other time leaves slots 1 and 2
    // untouched.
    if (time == 0L) {
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[55]), false);
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[56]), false);
    }

    if (time == 2880L) {
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[58]), false);
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[59]), false);
    }

    if (time == 5760L) {
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[60]), false);
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[61]), false);
    }

    if (time == 8640L) {
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[62]), false);
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[63]), false);
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void resetGroup(int counterAa) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;
    // The entry's own slotY list is cleared before the members are reset, and the same
    // copy-before-clear rule applies.
    IntList list = (IntList) GameState.slotY.get(GameState.counterAa);
    // copy a shared list before clearing it
    if (list.refCount > 0) {
      GameState.slotY.put(GameState.counterAa, list.clone());
      list = (IntList) GameState.slotY.get(GameState.counterAa);
    }
    list.clear();

    IntList2 group = Canvas2.groups[45];
    Canvas2.groupDepth[45]++;
    for (int i = 0; i < group.size; i++) {
      if (group.values[i] != -1) {
        GameState.counterY = group.values[i];
        resetMember(GameState.counterY);
      }
    }
    Canvas2.groupDepth[45]--;
    if (Canvas2.groupDepth[45] < 0) {
      Canvas2.groupDepth[45] = 0;
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void showPairLabels(int counterAa, long time) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // Only 2880 selects the first pair; every other time, including 0, takes the second.
    if (time == 2880L) {
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[36]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[64]), false);
    } else {
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[38]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[65]), false);
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void pickSlot(int counterAa) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // The pick range depends on persistedValues[0]. Values of 5760 or more draw up to 17280, while
    // 0 and 2880 draw up to 11520. Any other value, such as 1000 or a negative one, leaves slotA
    // unchanged.
    if ((GameState.counters[26] == 0 && GameState.counters[27] == 0)) {

      if (GameState.persistedValues[0] >= 5760L) {
        Labels.current.set((TimeValue) GameState.slotA.put(GameState.counterAa,
            Labels.values().of((int) ((long) TimeMath.randomRange(0, 2880L, 17280L) + TimeMath.randomOffset(0)))));
      }

      if (GameState.persistedValues[0] == 2880L) {
        Labels.current.set((TimeValue) GameState.slotA.put(GameState.counterAa,
            Labels.values().of((int) ((long) TimeMath.randomRange(0, 2880L, 11520L) + TimeMath.randomOffset(0)))));
      }

      if (GameState.persistedValues[0] == 0L) {
        Labels.current.set((TimeValue) GameState.slotA.put(GameState.counterAa,
            Labels.values().of((int) ((long) TimeMath.randomRange(0, 2880L, 11520L) + TimeMath.randomOffset(0)))));
      }

      // pick again while the chosen slot is not available
      if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value == 5760L && GameState.counters[20] == 0) {
        // The checks below still run after a recursive call returns, and they test the newly drawn
        // value, so one call may re-draw more than once.
        pickSlot(GameState.counterAa);
      }

      if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value == 8640L && GameState.counters[23] == 0) {
        pickSlot(GameState.counterAa);
      }

      if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value == 2880L && GameState.counters[22] == 0) {
        pickSlot(GameState.counterAa);
      }

      if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value == 11520L && GameState.counters[21] == 0) {
        pickSlot(GameState.counterAa);
      }

      if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value == 14400L && GameState.counters[24] == 0) {
        pickSlot(GameState.counterAa);
      }

      if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value == 17280L && GameState.counters[25] == 0) {
        pickSlot(GameState.counterAa);
      }
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void showSlotChoice(int counterAa, long time) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // The time argument only matters when persistedValues[57] is not 2880. In that case it selects
    // the order of the pair shown in slots 2 and 3.
    if (GameState.persistedValues[57] == 2880L) {
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[68]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[69]), false);
      // Slots 0 and 5 show the current level through the same lookup and pass true as the flag,
      // unlike the fixed entries.
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Angle.of((long) GameState.currentLevel[0])), true);
      canvas2.viewFor(GameState.counterAa).setText(5, Labels.text().lookup(Angle.of((long) GameState.currentLevel[0])), true);
      canvas2.viewFor(GameState.counterAa).setStyle(2, 1, -40320, true);
      canvas2.viewFor(GameState.counterAa).setStyle(3, 1, -40320, true);
      canvas2.viewFor(GameState.counterAa).setText(4, Labels.text().lookup(Labels.entries[72]), false);
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Labels.entries[73]), false);
    } else {
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[74]), false);
      canvas2.viewFor(GameState.counterAa).setText(5, Labels.text().lookup(Labels.entries[75]), false);
      if (time == 2880L) {
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[76]), false);
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[77]), false);
      } else {
        canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[78]), false);
        canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[79]), false);
      }
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;

  }

  public static final void restartGroup(int counterAa) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;
    IntList2 group = Canvas2.groups[45];
    Canvas2.groupDepth[45]++;
    for (int i = 0; i < group.size; i++) {
      if (group.values[i] != -1) {
        GameState.counterY = group.values[i];
        // Every member's slotJ is 0 and its slotK list is empty while the refresh steps run.
        // Members are set to 2880 only afterwards.
        Labels.current.set((TimeValue) GameState.slotJ.put(GameState.counterY, Labels.values().of(0)));
        IntList list = (IntList) GameState.slotK.get(GameState.counterY);
        // copy a shared list before clearing it
        if (list.refCount > 0) {
          GameState.slotK.put(GameState.counterY, list.clone());
          list = (IntList) GameState.slotK.get(GameState.counterY);
        }
        list.clear();
      }
    }
    Canvas2.groupDepth[45]--;
    if (Canvas2.groupDepth[45] < 0) {
      Canvas2.groupDepth[45] = 0;
    }

    prepareRefresh(GameState.counterAa);
    finishRefresh(GameState.counterAa);

    IntList2 resetGroup = Canvas2.groups[45];
    Canvas2.groupDepth[45]++;
    for (int i = 0; i < resetGroup.size; i++) {
      if (resetGroup.values[i] != -1) {
        GameState.counterY = resetGroup.values[i];
        // This loop must stay between the refresh steps and activation, so that activation sees
        // the new slotJ value.
        Labels.current.set((TimeValue) GameState.slotJ.put(GameState.counterY, Labels.values().of(2880)));
      }
    }
    Canvas2.groupDepth[45]--;
    if (Canvas2.groupDepth[45] < 0) {
      Canvas2.groupDepth[45] = 0;
    }

    IntList2 activeGroup = Canvas2.groups[45];
    Canvas2.groupDepth[45]++;
    for (int i = 0; i < activeGroup.size; i++) {
      if (activeGroup.values[i] != -1) {
        GameState.counterY = activeGroup.values[i];
        activateMember(GameState.counterY);
      }
    }
    Canvas2.groupDepth[45]--;
    if (Canvas2.groupDepth[45] < 0) {
      Canvas2.groupDepth[45] = 0;
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void showTimeLabels(int counterAa, long time) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;
    // Slots 1 and 4 show the given time only when persistedValues[57] is 0; otherwise this step
    // changes nothing.
    if (GameState.persistedValues[57] == 0L) {
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Angle.of(time)), true);
      canvas2.viewFor(GameState.counterAa).setText(4, Labels.text().lookup(Angle.of(time)), true);
    }

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void postDispatchPair(int counterAa) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;
    ActionDispatcher dispatcher = ActionDispatcher.instance;
    // Two identical actions are queued, and each reads the canvas origin at the moment it is
    // built.
    ActionDispatcher.submit(ActionDispatcher.create(57, TimeMath.originX(canvas2), TimeMath.originY(canvas2), Integer.MAX_VALUE, false, 23, true));
    ActionDispatcher secondDispatcher = ActionDispatcher.instance;
    ActionDispatcher.submit(ActionDispatcher.create(57, TimeMath.originX(canvas2), TimeMath.originY(canvas2), Integer.MAX_VALUE, false, 23, true));

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

  public static final void propagateDelay(int counterAa, long time) {

    Canvas2 canvas2 = Game.instance.canvas;
    int setKn = GameState.counterAa;
    int setKi = GameState.counterY;
    IntList2 setKj = GameState.activeMenu;

    GameState.counterAa = counterAa;
    GameState.screen = canvas2.screenFor(GameState.counterAa);
    // The time is narrowed to int, so a long outside the int range wraps. For example, 4294967301L
    // becomes 5.
    EventQueue.reschedule(GameState.screen, (int) time + 0);
    int savedMember = GameState.counterY;
    IntList members = (IntList) GameState.slotF.get(GameState.counterAa);
    // apply the same delay to every linked entry
    members.lock();
    for (int i = 0; i < members.length(); i++) {
      if (members.isUsed(i)) {
        GameState.counterY = members.valueAt(i);
        propagateDelay(GameState.counterY, (int) time);
      }
    }
    members.unlock();
    // counterY is restored here for the rest of this step. The final restore below returns it to
    // the caller's value.
    GameState.counterY = savedMember;

    GameState.counterAa = setKn;
    GameState.counterY = setKi;
    GameState.activeMenu = setKj;
  }

}
