package app.schedule;

import app.Config;
import app.state.ActionList;
import app.state.Actions;
import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.Geometry;
import app.state.IntList;
import app.state.IntList2;
import app.state.Layout;
import app.state.Power;
import app.state.Rates;
import app.state.SpriteOps;
import app.state.TimeMath;
import app.state.time.TimeValue;
import app.state.value.IntValue;
import app.state.values.Counter;
import platforms.Android.SolonGame;
import platforms.common.Labels;
import platforms.common.ValuePools;

/**
 * Static scheduling steps. Each step saves the shared GameState cursors,
 * works on the given entry and restores the cursors before returning.
 */
public final class EventScheduler {
  private static EventScheduler instance = null;
  private SpriteEngine canvas;
  private GameScreen game;

  public EventScheduler(GameScreen game, SpriteEngine canvas) {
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

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    // Called steps may overwrite these shared cursors, so every step saves all three and restores
    // them just before returning. The restore is skipped if a callee throws.
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // The cycle moves only while both counters[26] and counters[27] are zero.
    if ((GameState.counters[26] == 0 && GameState.counters[27] == 0L)) {
      GameState.counters[17] = (GameState.counters[17] + 2880);
      // wrap around once the cycle limit is passed
      if (GameState.counters[17] > GameState.counters[10]) {
        GameState.counters[17] = 0;
      }
      IntList2 group = SpriteEngine.groups[45];
      // The depth is raised while the group is walked and lowered afterwards. The clamp stops an
      // unbalanced decrement from leaving it below zero. Entries of -1 are skipped.
      SpriteEngine.groupDepth[45]++;
      for (int i = 0; i < group.size; i++) {
        if (group.values[i] != -1) {
          GameState.counterY = group.values[i];
          centerOnPlayer(GameState.counterY);
        }
      }
      SpriteEngine.groupDepth[45]--;
      if (SpriteEngine.groupDepth[45] < 0) {
        SpriteEngine.groupDepth[45] = 0;
      }
      GameState.screen = canvas2.getSprite(GameState.counterAa);
      // The screen is looked up again after the members have advanced, and the event is queued
      // against its id.
      EventQueue.schedule(7, GameState.counterAa, GameState.screen.token, Angle.of(777600L), true);
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;

  }

  public static final void updateFirstPairLabels(int counterAa, long time) {
    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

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

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;

  }

  /** The name the panel builders and refreshAllLabels use for updateFirstPairLabels. */
  public static final void applyDayLabels(int counterAa, long time) {
    updateFirstPairLabels(counterAa, time);
  }

  public static final void assignSlots(int counterAa, long first, long second) {
    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;
    GameState.counterAa = counterAa;

    // startRound draws the order; the first value goes to slotM and the second to slotL.
    Labels.current.set((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.values().of((int) first)));
    Labels.current.set((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.values().of((int) second)));

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void startRound(int counterAa) {
    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;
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
    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void updateSecondPairLabels(int counterAa, long time) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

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

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void refreshGroup(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    IntList2 group = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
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
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    // Both refresh steps run only after every member's list has been cleared, and members are
    // activated only after both have finished.
    prepareRefresh(GameState.counterAa);
    finishRefresh(GameState.counterAa);

    IntList2 activeGroup = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
    for (int i = 0; i < activeGroup.size; i++) {
      if (activeGroup.values[i] != -1) {
        GameState.counterY = activeGroup.values[i];
        activateMember(GameState.counterY);
      }
    }
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }
    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  /**
   * Rebuilds the neighbour links of group 45 after the members' slotK lists were cleared: each
   * member in turn is linked with the members it touches (refreshLayers).
   */
  public static final void prepareRefresh(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    IntList2 group = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
    for (int i = 0; i < group.size; i++) {
      if (group.values[i] != -1) {
        GameState.counterY = group.values[i];
        refreshLayers(GameState.counterY);
      }
    }
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void finishRefresh(int counterAa) {
    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;
    GameState.counterAa = counterAa;

    // Runs after prepareRefresh has linked the members again. A member whose slotK list is still
    // empty touches no other member and hangs free, so it is popped at a random moment.
    IntList2 group = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
    for (int i = 0; i < group.size; i++) {
      if (group.values[i] != -1) {
        GameState.counterY = group.values[i];
        if (((IntList) GameState.slotK.get(GameState.counterY)).first() == -1) {
          spawnAtRandomAngle(GameState.counterY);
        }
      }
    }
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void activateMember(int counterAa) {
    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;
    GameState.counterAa = counterAa;

    // A member whose slotJ is 2880 takes part and is shown; any other member is hidden.
    GameState.screen = canvas2.getSprite(GameState.counterAa);
    EventQueue.setVisible(GameState.screen, ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value == 2880L);

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void showSlotLabels(int counterAa, long time) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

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

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void resetGroup(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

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

    IntList2 group = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
    for (int i = 0; i < group.size; i++) {
      if (group.values[i] != -1) {
        GameState.counterY = group.values[i];
        resetMember(GameState.counterY);
      }
    }
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  /** Resets one member of group 45 for a new round: slotJ back to 0 and its slotK list emptied. */
  public static final void resetMember(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    Labels.current.set((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.values().of(0)));
    IntList list = (IntList) GameState.slotK.get(GameState.counterAa);
    // copy a shared list before clearing it
    if (list.refCount > 0) {
      GameState.slotK.put(GameState.counterAa, list.clone());
      list = (IntList) GameState.slotK.get(GameState.counterAa);
    }
    list.clear();

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void showPairLabels(int counterAa, long time) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // Only 2880 selects the first pair; every other time, including 0, takes the second.
    if (time == 2880L) {
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[36]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[64]), false);
    } else {
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Labels.entries[38]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[65]), false);
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void pickSlot(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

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

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void showSlotChoice(int counterAa, long time) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;

    // The time argument only matters when persistedValues[57] is not 2880. In that case it selects
    // the order of the pair shown in slots 2 and 3.
    if (GameState.persistedValues[57] == 2880L) {
      canvas2.viewFor(GameState.counterAa).setText(2, Labels.text().lookup(Labels.entries[68]), false);
      canvas2.viewFor(GameState.counterAa).setText(3, Labels.text().lookup(Labels.entries[69]), false);
      // Slots 0 and 5 show the current level through the same lookup and pass true as the flag,
      // unlike the fixed entries.
      canvas2.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Angle.of(GameState.currentLevel[0])), true);
      canvas2.viewFor(GameState.counterAa).setText(5, Labels.text().lookup(Angle.of(GameState.currentLevel[0])), true);
      canvas2.viewFor(GameState.counterAa).setValue(2, 1, -40320, true);
      canvas2.viewFor(GameState.counterAa).setValue(3, 1, -40320, true);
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

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;

  }

  public static final void restartGroup(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    IntList2 group = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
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
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    prepareRefresh(GameState.counterAa);
    finishRefresh(GameState.counterAa);

    IntList2 resetGroup = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
    for (int i = 0; i < resetGroup.size; i++) {
      if (resetGroup.values[i] != -1) {
        GameState.counterY = resetGroup.values[i];
        // This loop must stay between the refresh steps and activation, so that activation sees
        // the new slotJ value.
        Labels.current.set((TimeValue) GameState.slotJ.put(GameState.counterY, Labels.values().of(2880)));
      }
    }
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    IntList2 activeGroup = SpriteEngine.groups[45];
    SpriteEngine.groupDepth[45]++;
    for (int i = 0; i < activeGroup.size; i++) {
      if (activeGroup.values[i] != -1) {
        GameState.counterY = activeGroup.values[i];
        activateMember(GameState.counterY);
      }
    }
    SpriteEngine.groupDepth[45]--;
    if (SpriteEngine.groupDepth[45] < 0) {
      SpriteEngine.groupDepth[45] = 0;
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void showTimeLabels(int counterAa, long time) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    // Slots 1 and 4 show the given time only when persistedValues[57] is 0; otherwise this step
    // changes nothing.
    if (GameState.persistedValues[57] == 0L) {
      canvas2.viewFor(GameState.counterAa).setText(1, Labels.text().lookup(Angle.of(time)), true);
      canvas2.viewFor(GameState.counterAa).setText(4, Labels.text().lookup(Angle.of(time)), true);
    }

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void postDispatchPair(int counterAa) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    ActionDispatcher dispatcher = ActionDispatcher.instance;
    // Two identical actions are queued, and each reads the canvas origin at the moment it is
    // built.
    ActionDispatcher.processEvent(ActionDispatcher.dispatch(57, TimeMath.originX(canvas2), TimeMath.originY(canvas2), Integer.MAX_VALUE, false, 23, true));
    ActionDispatcher secondDispatcher = ActionDispatcher.instance;
    ActionDispatcher.processEvent(ActionDispatcher.dispatch(57, TimeMath.originX(canvas2), TimeMath.originY(canvas2), Integer.MAX_VALUE, false, 23, true));

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

  public static final void propagateDelay(int counterAa, long time) {

    SpriteEngine canvas2 = GameScreen.instance.canvas;
    int savedAa = GameState.counterAa;
    int savedY = GameState.counterY;
    IntList2 savedMenu = GameState.activeMenu;

    GameState.counterAa = counterAa;
    GameState.screen = canvas2.getSprite(GameState.counterAa);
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

    GameState.counterAa = savedAa;
    GameState.counterY = savedY;
    GameState.activeMenu = savedMenu;
  }

    /*
     * Each routine runs with the given element as {@code GameState.counterAa} and restores the
     * previous element, iterated entry and active path afterwards.
     */
    /** Enqueues every live entry of groups 57, 46 and 51, then resets slot F of the element. */
    public static final void refreshCellLists(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        // counterY has to be restored as well, because each group walk leaves it at the last live
        // entry it visited.
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Group 57.
        IntList2 specialGroup = SpriteEngine.groups[57];
        // The group's active count is raised for the whole walk and lowered afterwards. The clamp
        // below never leaves it under zero.
        SpriteEngine.activeCounts[57]++;
        // size is re-read on every pass, so entries appended to the group while enqueueing are
        // visited too. Entries equal to -1 are skipped.
        for (int k = 0; k < specialGroup.size; k++) {
            if (specialGroup.values[k] == -1) {
                continue;
            }
            GameState.counterY = specialGroup.values[k];
            EventQueue.enqueue(engine, GameState.counterY, true);
        }
        SpriteEngine.activeCounts[57]--;
        if (SpriteEngine.activeCounts[57] < 0) {
            SpriteEngine.activeCounts[57] = 0;
        }

        // Group 46.
        IntList2 group46 = SpriteEngine.groups[46];
        SpriteEngine.activeCounts[46]++;
        // Same walk as group 57: size is re-read each pass, and -1 entries are skipped.
        for (int k = 0; k < group46.size; k++) {
            if (group46.values[k] == -1) {
                continue;
            }
            GameState.counterY = group46.values[k];
            EventQueue.enqueue(engine, GameState.counterY, true);
        }
        SpriteEngine.activeCounts[46]--;
        if (SpriteEngine.activeCounts[46] < 0) {
            SpriteEngine.activeCounts[46] = 0;
        }

        // Group 51.
        IntList2 group51 = SpriteEngine.groups[51];
        SpriteEngine.activeCounts[51]++;
        // Same walk as group 57.
        for (int k = 0; k < group51.size; k++) {
            if (group51.values[k] == -1) {
                continue;
            }
            GameState.counterY = group51.values[k];
            EventQueue.enqueue(engine, GameState.counterY, true);
        }
        SpriteEngine.activeCounts[51]--;
        if (SpriteEngine.activeCounts[51] < 0) {
            SpriteEngine.activeCounts[51] = 0;
        }

        // Reset this element's slot F.
        Labels.timeline.register(
                (TimeValue) GameState.slotF.put(GameState.counterAa, Labels.timeFactory().create(0x0B40)));

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Resets slot L; when slot E equals the given delay and that delay is 8640, plays animation 5. */
    public static final void applyTimedAction(int index, long delay) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Reset this element's slot L.
        Labels.timeline.register(
                (TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().create(0x0B40)));

        // Slot L is reset above whether or not this test passes. Both conditions must hold, so any
        // delay other than 8640 only resets slot L.
        if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value == delay && delay == 0x21C0) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.playAnimation(engine, GameState.screen, 5);
            logItemUsage(GameState.counterAa);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Picks the slot-release routine from persisted values 57 and 0. */
    public static final void dispatchMode(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Adventure selection in openMenuPage sets persisted value 57 to 2880 and Classic sets it
        // to 0. Any nonzero value takes the quiet release, which never refreshes the timers. Under
        // value 57 = 0, persisted value 0 of 0 or 2880 releases slots 20..23 only, and any other
        // value releases all six.
        if (GameState.persistedValues[57] == 0L) {
            if (GameState.persistedValues[0] == 0L) {
                releaseFinishedSlots(GameState.counterAa);
            } else if (GameState.persistedValues[0] == 0x0B40L) {
                releaseFinishedSlotsAlt(GameState.counterAa);
            } else {
                clearSlotsAndRefresh(GameState.counterAa);
            }
        } else {
            clearSlotsQuiet(GameState.counterAa);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Spawns a grid of elements owned by the current element and places each one. */
    public static final void buildGrid(int index, long step) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
         int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Slot J starts at the given step, slot I at zero.
        Labels.timeline.register((TimeValue) GameState.slotJ.put(
                GameState.counterAa, Labels.timeFactory().create((int) step)));

        Labels.timeline.register((TimeValue) GameState.slotI.put(
                GameState.counterAa, Labels.timeFactory().create(0)));

        int xLimit = Angle.fromTicks(14400L);
        for (int colBase = 0; colBase < xLimit; colBase++) {
            // Slot H restarts at zero for each column.
            Labels.timeline.register((TimeValue) GameState.slotH.put(
                    GameState.counterAa, Labels.timeFactory().create(0)));

            int yLimit = Angle.fromTicks(11520L);
            for (int rowIdx = 0; rowIdx < yLimit; rowIdx++) {
                // Spawn a new element of type 89 at the origin.
                int spawnedType = ActionDispatcher.instance.dispatch(
                        89,
                        TimeMath.originX(engine),
                        TimeMath.originY(engine),
                        Integer.MAX_VALUE,
                        false,
                        48,
                        true);

                // The new element becomes the current one, the grid owner the other one.
               int newSelf = GameState.counterAa;
                // From here to the restore below, the new element is counterAa and the grid owner
                // is counterZ, so every slot read with counterZ is the owner's. newSelf holds the
                // owner's id.
                int prevSelf = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawnedType;

                // Replace the owner's list in slot K by a copy when it is not empty, then add the new element.
                IntList parentList = (IntList) GameState.slotK.get(GameState.counterZ);
                // An empty owner list is added to in place. A non-empty one is first replaced in
                // slot K by its clone, and the add then goes to the list re-read from slot K, not
                // to the one read first.
                if (parentList.size > 0) {
                    GameState.slotK.put(GameState.counterZ, parentList.clone());
                    parentList = (IntList) GameState.slotK.get(GameState.counterZ);
                }
                parentList.add(GameState.counterAa);

                // Place the element from the owner's slots M and G, offset by slots H and I.
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.placeSprite(GameState.screen,
                        (int) (((TimeValue) GameState.slotM.get(GameState.counterZ)).value + ((TimeValue) GameState.slotH.get(GameState.counterZ)).value * (TimeMath.offsetX(engine, GameState.counterAa) + 0xCA80L) / 0x0B40),
                        (int) (((TimeValue) GameState.slotG.get(GameState.counterZ)).value+ ((TimeValue) GameState.slotI.get(GameState.counterZ)).value * (TimeMath.offsetY(engine, GameState.counterAa) + 0xCA80L) / 0x0B40));

                // Hand the owner's current step to the new element.
                setElementStep(GameState.counterAa, ((TimeValue) GameState.slotJ.get(GameState.counterZ)).value);

                // Restore.
                GameState.counterAa = newSelf;
                // After this restore counterAa is the grid owner again, so the slot H and J
                // updates below change the owner and not the new element.
                GameState.counterZ = prevSelf;

                // Advance slots H and J.
                Labels.timeline.register((TimeValue) GameState.slotH.put(GameState.counterAa,
                        Labels.timeFactory().create(((TimeValue) GameState.slotH.get(GameState.counterAa)).value + 0x0B40)));

                // Slot J grows by 2880 for every element across all columns and never restarts, so
                // the n-th element spawned, counting from 0, receives step + 2880n; the third one
                // gets step + 5760.
                Labels.timeline.register((TimeValue) GameState.slotJ.put(GameState.counterAa,
                        Labels.timeFactory().create(((TimeValue) GameState.slotJ.get(GameState.counterAa)).value + 0x0B40)));
            }
            // Advance slot I.
            Labels.timeline.register((TimeValue) GameState.slotI.put(GameState.counterAa,
                    Labels.timeFactory().create(((TimeValue) GameState.slotI.get(GameState.counterAa)).value + 0x0B40)));
        }

        // saveX holds the caller's current element, saved before index replaced it.
        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /**
     * Sets up one level button of the grid for the given step (the level, 2880 = level 1): slotJ
     * holds the level that processCell selects, line 0 shows its number, applyDurationCap draws
     * the stars of a reached level, and a level past persisted value 58 gets the lock.
     */
    public static final void setElementStep(int index, long step) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        Labels.timeline.register((TimeValue) GameState.slotJ.put(
                GameState.counterAa, Labels.timeFactory().create((int) step)));
        engine.getSpriteShape(GameState.counterAa).setText(0, Labels.getInstance().getString(Angle.fromTicks(step)), true);
        applyDurationCap(GameState.counterAa, step);
        if (step > GameState.persistedValues[58]) {
            refreshSlotForLevel(GameState.counterAa, step);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Zeroes counters 20..25 when persisted value 57 is 2880, else counters 11..16. */
    public static final void clearPanelSlots(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Only exactly 2880 clears counters 20..25. Any other value, including other nonzero ones,
        // clears counters 11..16.
        if (GameState.persistedValues[57] == 0x0B40) {
            GameState.counters[20] = 0;
            GameState.counters[21] = 0;
            GameState.counters[22] = 0;
            GameState.counters[23] = 0;
            GameState.counters[24] = 0;
            GameState.counters[25] = 0;
        } else {
            GameState.counters[11] = 0;
            GameState.counters[13] = 0;
            GameState.counters[12] = 0;
            GameState.counters[15] = 0;
            GameState.counters[14] = 0;
            GameState.counters[16] = 0;
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Stores the value as the current level and sets the pending action derived from it. */
    public static final void setTimeSlot(int index, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        GameState.currentLevel[0] = (int) value;

        // The argument simplifies to value + 11520, so value 2880 gives Angle.fromTicks(14400).
        // The level stores value cast to int, which keeps only the low 32 bits.
        GameScreen.instance.setPendingAction(Angle.fromTicks(8640L + value - 2880 + 5760), false, false);

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Releases slots 20..23 whose matching counter (11, 13, 12, 15) is zero. */
    public static final void releaseFinishedSlots(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Each released slot is cleared, counter 9 drops by 2880 and the timers are refreshed.
        if (GameState.counters[11] == 0) {
            if (GameState.counters[20] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[20] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[13] == 0) {
            if (GameState.counters[21] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[21] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[12] == 0) {
            if (GameState.counters[22] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[22] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[15] == 0) {
            if (GameState.counters[23] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[23] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Runs the main-menu action selected by the page value. */
    public static final void openMenuPage(int index, long page) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Each page value is tested on its own. The page never changes inside the method, so at
        // most one branch runs, and an unknown value does nothing.
        if (page == 0x0B40) {
            initShop(GameState.counterAa);
        }

        // "More" page: spawn element 159 and build its layout.
        if (page == 0x2D00) {
            ActionDispatcher a_3 = ActionDispatcher.instance;
            int elem = ActionDispatcher.dispatch(0x9F, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 6, true);
            // While the new element is processed and laid out, it is counterAa and the caller's
            // element is counterZ. Both are put back before the method's own restore. Navigation
            // happens only after the layout is built.
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = elem;
            ActionDispatcher.processEvent(elem);
            buildMainLayout(GameState.counterAa);
            EventQueue.navigate("/custom/MainMenu/More");
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        }

        // Missions page.
        if (page == 0x21C0) {
            EventQueue.navigate("/custom/MainMenu/Missions");
            // Both purchase flags must equal 2880 for the queue to be cleared instead of spawning
            // element 152. Navigation to Missions happens in either case.
            if (Angle.purchaseEnabled == 0x0B40 && Angle.purchaseReady == 0x0B40) {
                EventQueue.clear();
            } else {
                // Spawn element 152 and build its buttons.
                int elem = ActionDispatcher.instance.dispatch(0x98, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
                // Same swap as the More page: the new element is current while its buttons are
                // built, then the caller's element and counterZ return.
                int savedAa = GameState.counterAa;
                int savedZ = GameState.counterZ;
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = elem;
                ActionDispatcher.processEvent(elem);
                buildPurchaseButtons(GameState.counterAa);
                GameState.counterAa = savedAa;
                GameState.counterZ = savedZ;
            }
        }

        if (page == 0x3840) {
            // Reads slot M of the element passed in as index. Exactly 5760 schedules the night
            // events, and any other value runs the shop, aspect and group 87 path.
            if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0x1680) {
                scheduleNightEvents(GameState.counterAa);
            } else {
                initShop(GameState.counterAa);
                updateAspects(GameState.counterAa);
                // Enqueue every live entry of group 87.
                IntList2 root = SpriteEngine.groups[87];
                SpriteEngine.activeCounts[87]++;
                // Same walk as in refreshCellLists, here over group 87.
                for (int k = 0; k < root.size; k++) {
                    if (root.values[k] == -1) {
                        continue;
                    }
                    GameState.counterY = root.values[k];
                    EventQueue.enqueue(engine, GameState.counterY, true);
                }
                SpriteEngine.activeCounts[87]--;
                if (SpriteEngine.activeCounts[87] < 0) {
                    SpriteEngine.activeCounts[87] = 0;
                }
            }
        }

        // Adventure mode selection.
        if (page == 0x4EC0) {
            EventQueue.navigate("/custom/MainMenu/Adventure");
            // scheduleDayEvents runs before persisted value 57 is set to 2880, so it still sees
            // the previous mode.
            scheduleDayEvents(GameState.counterAa);
            GameState.persistedValues[57] = 0x0B40;
        }

        // Classic mode selection.
        if (page == 0x4380) {
            EventQueue.navigate("/custom/MainMenu/Classic");
            GameScreen.instance.setPendingAction(Angle.fromTicks(11520), false, false);
            // Storing 0 here sends dispatchMode down the paths that refresh the timers.
            GameState.persistedValues[57] = 0;
        }

        // Shop page.
        if (page == 0x1680) {
            EventQueue.navigate("/custom/MainMenu/Shop");
            GameScreen.instance.setPendingAction(Angle.fromTicks(8640), false, false);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /**
     * Brings a menu up to date with the saved settings: the sound and music rates from persisted
     * values 86 and 85, and the wallet display of every group 122 member (updateCounter).
     */
    public static final void updateAspects(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        Rates.setPrimaryRate((int) GameState.persistedValues[86] / 0x0B40);
        Rates.setSecondaryRate((int) GameState.persistedValues[85] / 0x0B40);
        IntList2 wallets = SpriteEngine.groups[122];
        SpriteEngine.activeCounts[122]++;
        for (int k = 0; k < wallets.size; k++) {
            if (wallets.values[k] == -1) {
                continue;
            }
            GameState.counterY = wallets.values[k];
            updateCounter(GameState.counterY);
        }
        SpriteEngine.activeCounts[122]--;
        if (SpriteEngine.activeCounts[122] < 0) {
            SpriteEngine.activeCounts[122] = 0;
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Same release as {@link #releaseFinishedSlots(int)}. */
    public static final void releaseFinishedSlotsAlt(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Each released slot is cleared, counter 9 drops by 2880 and the timers are refreshed.
        if (GameState.counters[11] == 0) {
            if (GameState.counters[20] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[20] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[13] == 0) {
            if (GameState.counters[21] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[21] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[12] == 0) {
            if (GameState.counters[22] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[22] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }
        if (GameState.counters[15] == 0) {
            if (GameState.counters[23] == 0x0B40) {
                GameState.counters[9] = GameState.counters[9] - 0x0B40;
                GameState.counters[23] = 0;
                refreshDayTimers(GameState.counterAa);
            }
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Copies into counter 45 the persisted value (59..78) that matches the key (2880..57600, step 2880). */
    public static final void copyTimeSlotValue(int index, long key) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Key k * 2880 for k = 1..20 reads persisted value 58 + k, so 8640 = 3 * 2880 reads value
        // 61. A key off this grid leaves counter 45 unchanged.
        if (key == 0x0B40) {
            GameState.counters[45] = GameState.persistedValues[59];
        }
        if (key == 0x1680) {
            GameState.counters[45] = GameState.persistedValues[60];
        }
        if (key == 0x21C0) {
            GameState.counters[45] = GameState.persistedValues[61];
        }
        if (key == 0x2D00) {
            GameState.counters[45] = GameState.persistedValues[62];
        }
        if (key == 0x3840) {
            GameState.counters[45] = GameState.persistedValues[63];
        }
        if (key == 0x4380) {
            GameState.counters[45] = GameState.persistedValues[64];
        }
        if (key == 0x4EC0) {
            GameState.counters[45] = GameState.persistedValues[65];
        }
        if (key == 0x5A00) {
            GameState.counters[45] = GameState.persistedValues[66];
        }
        if (key == 0x6540) {
            GameState.counters[45] = GameState.persistedValues[67];
        }
        if (key == 0x7080) {
            GameState.counters[45] = GameState.persistedValues[68];
        }
        if (key == 0x7BC0) {
            GameState.counters[45] = GameState.persistedValues[69];
        }
        if (key == 0x8700) {
            GameState.counters[45] = GameState.persistedValues[70];
        }
        if (key == 0x9240) {
            GameState.counters[45] = GameState.persistedValues[71];
        }
        if (key == 0x9D80) {
            GameState.counters[45] = GameState.persistedValues[72];
        }
        if (key == 0xA8C0) {
            GameState.counters[45] = GameState.persistedValues[73];
        }
        if (key == 0xB400) {
            GameState.counters[45] = GameState.persistedValues[74];
        }
        if (key == 0xBF40) {
            GameState.counters[45] = GameState.persistedValues[75];
        }
        if (key == 0xCA80) {
            GameState.counters[45] = GameState.persistedValues[76];
        }
        if (key == 0xD5C0) {
            GameState.counters[45] = GameState.persistedValues[77];
        }
        if (key == 0xE100) {
            GameState.counters[45] = GameState.persistedValues[78];
        }
        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Releases slots 25, 24, 20..23 whose matching counter (16, 14, 11, 13, 12, 15) is zero. */
    public static final void clearSlotsAndRefresh(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Each released slot is cleared, counter 9 drops by 2880 and the timers are refreshed.
        if (GameState.counters[16] == 0 && GameState.counters[25] == 0x0B40) {
            GameState.counters[25] = 0;
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[14] == 0 && GameState.counters[24] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[24] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[11] == 0 && GameState.counters[20] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[20] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[13] == 0 && GameState.counters[21] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[21] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[12] == 0 && GameState.counters[22] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[22] = 0;
            refreshDayTimers(GameState.counterAa);
        }
        if (GameState.counters[15] == 0 && GameState.counters[23] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[23] = 0;
            refreshDayTimers(GameState.counterAa);
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Adds 2880 to the slot (M, L, K, J, I or H) selected by the direction. */
    public static final void advanceGridPosition(int index, long direction) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // The direction selects the slot: 2880 K, 5760 M, 8640 J, 11520 L, 14400 H, 17280 I. Any
        // other value changes nothing. The tests are independent, but the values are distinct, so
        // at most one slot moves.
        if (direction == 0x1680) {
            Labels.timeline.register((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotM.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x2D00) {
            Labels.timeline.register((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotL.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x0B40) {
            Labels.timeline.register((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotK.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x21C0) {
            Labels.timeline.register((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x4380) {
            Labels.timeline.register((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotI.get(GameState.counterAa)).value + 0x0B40)));
        }
        if (direction == 0x3840) {
            Labels.timeline.register((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotH.get(GameState.counterAa)).value + 0x0B40)));
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Releases the same slots as {@link #clearSlotsAndRefresh(int)} without refreshing the timers. */
    public static final void clearSlotsQuiet(int index) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Same tests and order as clearSlotsAndRefresh, and counter 9 is still lowered by 2880 per
        // release.
        if (GameState.counters[16] == 0 && GameState.counters[25] == 0x0B40) {
            GameState.counters[25] = 0;
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
        }
        if (GameState.counters[14] == 0 && GameState.counters[24] == 0x0B40) {
            GameState.counters[24] = 0;
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
        }
        if (GameState.counters[11] == 0 && GameState.counters[20] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[20] = 0;
        }
        if (GameState.counters[13] == 0 && GameState.counters[21] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[21] = 0;
        }
        if (GameState.counters[12] == 0 && GameState.counters[22] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[22] = 0;
        }
        if (GameState.counters[15] == 0 && GameState.counters[23] == 0x0B40) {
            GameState.counters[9] = GameState.counters[9] - 0x0B40;
            GameState.counters[23] = 0;
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /** Subtracts 2880 from the slot (M, L, K, J, I or H) selected by the direction. */
    public static final void retreatGridPosition(int index, long dir) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int saveX = GameState.counterAa;
        int saveY = GameState.counterY;
        IntList2 savePath = GameState.activePath;
        GameState.counterAa = index;

        // Same direction-to-slot map as advanceGridPosition, subtracting 2880 instead.
        if (dir == 0x1680) {
            Labels.timeline.register((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotM.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x2D00) {
            Labels.timeline.register((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotL.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x0B40) {
            Labels.timeline.register((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotK.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x21C0) {
            Labels.timeline.register((TimeValue) GameState.slotJ.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x4380) {
            Labels.timeline.register((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotI.get(GameState.counterAa)).value - 0x0B40)));
        }
        if (dir == 0x3840) {
            Labels.timeline.register((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.timeFactory().create(
                    ((TimeValue) GameState.slotH.get(GameState.counterAa)).value - 0x0B40)));
        }

        GameState.counterAa = saveX;
        GameState.counterY = saveY;
        GameState.activePath = savePath;
    }

    /*
     * Manages scheduled events, time windows, and progression logic.
     * Each method saves the shared context ids in GameState, works on them and
     * restores them before returning.
     */
    public static final void refreshDayTimers(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        // This runs only when counters[9] exceeds 2880. Every member of group 11 is reset before
        // any member of group 12 starts spreading.
        if (GameState.counters[9] > 2880L) {
            IntList2 groupList = SpriteEngine.groups[11];
            // The group's activeCounts entry is raised for the walk and lowered after it, and the
            // clamp keeps it from going below zero. Entries of -1 are skipped.
            SpriteEngine.activeCounts[11]++;
            for (int i = 0; i < groupList.count; i++) {
                if (groupList.items[i] != -1) {
                    GameState.counterY = groupList.items[i];
                    resetDayOffset(GameState.counterY);
                }
            }
            SpriteEngine.activeCounts[11]--;
            if (SpriteEngine.activeCounts[11] < 0)
                SpriteEngine.activeCounts[11] = 0;
            IntList2 groupList1 = SpriteEngine.groups[12];
            SpriteEngine.activeCounts[12]++;
            for (int i = 0; i < groupList1.count; i++) {
                if (groupList1.items[i] != -1) {
                    GameState.counterY = groupList1.items[i];
                    startSpread(GameState.counterY);
                }
            }
            SpriteEngine.activeCounts[12]--;
            if (SpriteEngine.activeCounts[12] < 0)
                SpriteEngine.activeCounts[12] = 0;
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * On return, counters[45] is 2880 only when timeValue is one of six codes and the slot's entry
     * in the matching map is positive. The codes are 2880 for cycleValues, 5760 for offsetValues,
     * 8640 for levelValues, 11520 for linkedIds, 14400 for pendingLinks and 17280 for
     * secondaryMarks.
     */
    public static final void updateTimerMarks(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        // Cleared first, so any other timeValue, or a non-positive entry, leaves 0 and no earlier
        // mark carries over.
        GameState.counters[45] = 0;
        if (timeValue == 5760L) {
            if (((TimeValue)GameState.offsetValues.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 11520L) {
            if (((TimeValue)GameState.linkedIds.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 2880L) {
            if (((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 8640L) {
            if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 17280L) {
            if (((TimeValue)GameState.secondaryMarks.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        if (timeValue == 14400L) {
            if (((TimeValue)GameState.pendingLinks.get(GameState.counterAa)).value > 0L) {
                GameState.counters[45] = 2880;
            }
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    public static final void rebuildSlots(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList list = (IntList)GameState.groupLinks.get(GameState.counterAa);
        // When the list is shared it is cloned first, so the clear empties only this slot's list
        // and other holders keep their contents.
        if (list.shareCount > 0) {
            GameState.groupLinks.put(GameState.counterAa, list.clone());
            list = (IntList)GameState.groupLinks.get(GameState.counterAa);
        }
        list.clear();
        // Then secondaryMarks and pendingLinks are zeroed for every member of group 45.
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                Labels.recycler.release((TimeValue)GameState.secondaryMarks.put(GameState.counterY, Labels.provider().obtain(0)));
                Labels.recycler.release((TimeValue)GameState.pendingLinks.put(GameState.counterY, Labels.provider().obtain(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * 23040 and 25920 shift the schedule with 0 and 2880. 28800 sets a pending action. 31680 and
     * 43200 share one branch. 46080 refreshes the sprites of group 115. Any other value changes
     * nothing.
     */
    public static final void applyTimeSlot(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        if (timeValue == 23040L) {
            shiftSchedule(GameState.counterAa, 0L);
        }
        if (timeValue == 25920L) {
            shiftSchedule(GameState.counterAa, 2880L);
        }
        if (timeValue == 28800L) {
            GameScreen.instance.setPendingAction((Angle.fromUnits(5760L)), false, false);
        }
        if (timeValue == 31680L || timeValue == 43200L) {
            // When both Angle flags equal 2880, the queued events run directly. Otherwise a
            // temporary slot is dispatched and the purchase buttons are built on it.
            if (Angle.purchaseEnabled == 2880L && Angle.purchaseReady == 2880L) {
                EventQueue.runPending();
            } else {
                ActionDispatcher dispatcher = ActionDispatcher.instance;
                int tempSlot = ActionDispatcher.dispatch(152, TimeMath.areaWidth(engine),
                    TimeMath.areaHeight(engine), Integer.MAX_VALUE, false, 2, true);
                int savedInner = GameState.counterAa;
                int savedZInner = GameState.counterZ;
                // Inside the nested calls, counterZ holds the calling slot and counterAa the new
                // one. Both are put back before the outer restore.
                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = tempSlot;
                ActionDispatcher.processEvent(tempSlot);
                buildPurchaseButtons(GameState.counterAa);
                GameState.counterAa = savedInner;
                GameState.counterZ = savedZInner;
            }
        }
        if (timeValue == 46080L) {
            IntList2 groupList = SpriteEngine.groups[115];
            SpriteEngine.activeCounts[115]++;
            for (int i = 0; i < groupList.count; i++) {
                if (groupList.items[i] != -1) {
                    GameState.counterY = groupList.items[i];
                    EventQueue.refreshSprite(engine, GameState.counterY, true);
                }
            }
            SpriteEngine.activeCounts[115]--;
            if (SpriteEngine.activeCounts[115] < 0)
                SpriteEngine.activeCounts[115] = 0;
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    public static final void resetSlotLinks(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                Labels.recycler.release((TimeValue)GameState.groupLinks.put(GameState.counterY, Labels.provider().obtain(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        // For each id in the slot's cycleValues list, linkFlags is zeroed and groupLinks is set to
        // 2880. This overrides the 0 written above for members of group 45.
        int savedInnerY = GameState.counterY;
        IntList innerList = (IntList)GameState.cycleValues.get(GameState.counterAa);
        // Every walk of an IntList is bracketed by beginIteration and endIteration, and entries
        // that are not set are skipped.
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                Labels.recycler.release((TimeValue)GameState.linkFlags.put(GameState.counterY, Labels.provider().obtain(0)));
                Labels.recycler.release((TimeValue)GameState.groupLinks.put(GameState.counterY, Labels.provider().obtain(2880)));
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        // updateLinkedEntry runs in its own pass, after every listed entry has had its linkFlags
        // and groupLinks written, so each call finds all of them already written.
        savedInnerY = GameState.counterY;
        innerList = (IntList)GameState.cycleValues.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                propagateEmptySlots(GameState.counterY);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Moves the slot's schedule by one step. A timeValue of 2880 steps one way and any other value
     * steps the other way. applyTimeSlot passes only 0 or 2880.
     */
    public static final void shiftSchedule(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList2 groupList = SpriteEngine.groups[103];
        SpriteEngine.activeCounts[103]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                sendStatus3(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[103]--;
        if (SpriteEngine.activeCounts[103] < 0)
            SpriteEngine.activeCounts[103] = 0;
        // Every id linked to the slot is appended to the slot's pendingLinks before linkedIds is
        // cleared below, so those ids are kept in pendingLinks after the clear.
        int savedInnerY = GameState.counterY;
        IntList innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                IntList innerInnerList = (IntList)GameState.pendingLinks.get(GameState.counterAa);
                // When the list is shared it is cloned, so the add changes only this slot's list.
                // The map entry is read again on each pass, and the check is repeated each time.
                if (innerInnerList.shareCount > 0) {
                    GameState.pendingLinks.put(GameState.counterAa, innerInnerList.clone());
                    innerInnerList = (IntList)GameState.pendingLinks.get(GameState.counterAa);
                }
                innerInnerList.add(GameState.counterY);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        if (innerList.shareCount > 0) {
            GameState.linkedIds.put(GameState.counterAa, innerList.clone());
            innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        }
        innerList.clear();
        savedInnerY = GameState.counterY;
        innerList = (IntList)GameState.pendingLinks.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                EventQueue.refreshSprite(engine, GameState.counterY, true);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        // In this direction cycleValues steps 2880 -> 5760 -> 8640 and then wraps back to 2880,
        // and levelValues becomes -2880.
        if (timeValue == 2880L) {
            Labels.recycler.release((TimeValue)GameState.levelValues.put(GameState.counterAa, Labels.provider()
                    .obtain(-2880)));
            if (((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value == 8640L) {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(2880)));
            } else {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value + 2880)));
            }
        } else {
            // This is the reverse direction: cycleValues steps 8640 -> 5760 -> 2880 and then wraps
            // to 8640, and levelValues becomes 2880.
            Labels.recycler.release((TimeValue)GameState.levelValues.put(GameState.counterAa, Labels.provider()
                    .obtain(2880)));
            if (((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value == 2880L) {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(8640)));
            } else {
                Labels.recycler.release((TimeValue)GameState.cycleValues.put(GameState.counterAa,
                        Labels.provider().obtain(((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value - 2880)));
            }
        }
        // For example, a cycle value of 5760 gives 37440 as the second argument. A levelValues of
        // 2880 gives the full screen width as the third argument, and -2880 gives its negative.
        // The product is formed in long before the division.
        refreshWindowOne(GameState.counterAa, (int)(((TimeValue)GameState.cycleValues.get(GameState.counterAa)).value + 31680L), (int)((long)((TimeValue)GameState.levelValues.get(GameState.counterAa)).value * TimeMath.screenWidth(GameScreen.instance) / 2880L));
        savedInnerY = GameState.counterY;
        innerList = (IntList)GameState.linkedIds.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                propagateSlots(GameState.counterY, (int)(0L - 6624000L * ((TimeValue)GameState.levelValues.get(GameState.counterAa)).value / 2880L));
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        // GameState.screen is not restored, so it still holds this slot's sprite after return.
        GameState.screen = engine.getSprite(GameState.counterAa);
        // This is evaluated left to right in long, so the first quotient is truncated before it is
        // scaled. With a screen width of 1000000, 2880000000 / 6624000 gives 434, times 2880000 is
        // 1249920000, and divided by 2880 that is 434000.
        EventQueue.schedule(17, GameState.counterAa, GameState.screen.layer, Angle.fromUnits(2880L * TimeMath.screenWidth((GameScreen.instance)) / 6624000L * 2880000L / 2880L), true);
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }


    /**
     * Gives an entry the horizontal speed of a page slide (0 stops it) and, through its slotF
     * list, every entry linked below it, so a page moves as one piece.
     */
    public static final void propagateSlots(int slotIndex, long speed) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.setVelocity(GameState.screen, (int)speed, 0);
        int savedInnerY = GameState.counterY;
        IntList innerList = (IntList)GameState.slotF.get(GameState.counterAa);
        innerList.beginIteration();
        for (int i = 0; i < innerList.size(); i++) {
            if (innerList.isSet(i)) {
                GameState.counterY = innerList.get(i);
                propagateSlots(GameState.counterY, speed);
            }
        }
        innerList.endIteration();
        GameState.counterY = savedInnerY;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * The full refresh runs in a fixed order. modeValues is zeroed for group 45, then
     * rebuildSlots, resetSlotLinks, the per-entry layer refresh, finishLayerRefresh and the day
     * refresh of group 11. counters[0] is zeroed at the start and counters[41] at the end.
     */
    public static final void refreshAllLayers(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        GameState.counters[0] = 0;
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                Labels.recycler.release((TimeValue)GameState.slotE.put(GameState.counterY, Labels.provider().obtain(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        // rebuildSlots runs before resetSlotLinks, and both run before the per-entry refresh, so
        // the entries are refreshed against links that are already rebuilt.
        rebuildSlots(GameState.counterAa);
        resetSlotLinks(GameState.counterAa);
        groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                refreshLayerEntry(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        finishLayerRefresh(GameState.counterAa);
        groupList = SpriteEngine.groups[11];
        SpriteEngine.activeCounts[11]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                refreshDayEntry(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[11]--;
        if (SpriteEngine.activeCounts[11] < 0)
            SpriteEngine.activeCounts[11] = 0;
        GameState.counters[41] = 0;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }


    /**
     * First half of refreshAllLayers, for a turn whose end (timer 10) refreshes the entries: zeroes
     * counters[0], then marks the linked entries (rebuildSlots, resetSlotLinks).
     */
    public static final void startDay(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        GameState.counters[0] = 0;
        rebuildSlots(GameState.counterAa);
        resetSlotLinks(GameState.counterAa);
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }


    /**
     * After the link pass of refreshAllLayers (or startDay): an entry that neither pass marked
     * (secondaryMarks and pendingLinks both 0) hangs free. It is tagged (slotE 2880, which
     * finishLayerRefresh reads), counted in counters[0] and popped (refreshEvents).
     */
    public static final void refreshLayerEntry(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        if (((TimeValue)GameState.secondaryMarks.get(GameState.counterAa)).value == 0
            && ((TimeValue)GameState.pendingLinks.get(GameState.counterAa)).value == 0) {
            Labels.recycler.release((TimeValue)GameState.slotE.put(GameState.counterAa, Labels.provider().obtain(2880)));
            GameState.counters[0] = GameState.counters[0] + 2880;
            refreshEvents(GameState.counterAa);
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /** At the end of a turn the score displays of group 22 show the totals (showScore). */
    public static final void refreshDayEntry(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList2 groupList = SpriteEngine.groups[22];
        SpriteEngine.activeCounts[22]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                showScore(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[22]--;
        if (SpriteEngine.activeCounts[22] < 0)
            SpriteEngine.activeCounts[22] = 0;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * The step of refreshAllLayers between the free count and the totals: every group 45 entry that
     * refreshLayerEntry tagged free (modeValues 2880) is popped at a random moment.
     */
    public static final void finishLayerRefresh(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        IntList2 groupList = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < groupList.count; i++) {
            if (groupList.items[i] != -1) {
                GameState.counterY = groupList.items[i];
                if (((TimeValue)GameState.slotE.get(GameState.counterY)).value == 2880) {
                    spawnAtRandomAngle(GameState.counterY);
                }
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0)
            SpriteEngine.activeCounts[45] = 0;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * Shows a level number (2880 = level 1) on text line 0 of the entry, through the same lookup
     * showSlotChoice uses for the current level.
     */
    public static final void applyLevel(int slotIndex, long level) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        engine.viewFor(GameState.counterAa).setText(0, Labels.text().lookup(Angle.of(level)), true);
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    public static final void applyDurationCap(int slotIndex, long timeValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        int savedSlot = GameState.counterAa;
        int prevValue = ((TimeValue)GameState.levelValues.get(GameState.counterAa)).value;
        int newValue = (int)timeValue;
        Labels.recycler.release((TimeValue)GameState.levelValues.put(GameState.counterAa, Labels.provider()
                .obtain(newValue)));
        // handleSlotClick is raised only on a real change. Storing the same value again raises
        // nothing.
        if (prevValue != newValue) {
            GameScreen.instance.handleSlotClick(8, savedSlot);
        }
        // Everything below runs only when the new level is at or below persistedValues[58].
        if ((long)((TimeValue)GameState.levelValues.get(GameState.counterAa)).value <= GameState.persistedValues[58]) {
            onLevelCapReached(GameState.counterAa);
            IntList2 groupList = SpriteEngine.groups[88];
            SpriteEngine.activeCounts[88]++;
            for (int i = 0; i < groupList.count; i++) {
                if (groupList.items[i] != -1) {
                    GameState.counterY = groupList.items[i];
                    applyLevel(GameState.counterY, ((TimeValue)GameState.levelValues.get(GameState.counterAa)).value);
                }
            }
            SpriteEngine.activeCounts[88]--;
            if (SpriteEngine.activeCounts[88] < 0)
                SpriteEngine.activeCounts[88] = 0;
            stampTileRings(GameState.counterAa, GameState.counters[45]);
            // Each of the four levels fires only when its persistedValues flag equals 2880. The
            // level is read again after advanceStage, so which persistedValues entry is zeroed
            // depends on the level that advanceStage leaves.
            if ((((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 14400L && GameState.persistedValues[102] == 2880L)
                || (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 28800L && GameState.persistedValues[103] == 2880L)
                || (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 43200L && GameState.persistedValues[104] == 2880L)
                || (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 57600L && GameState.persistedValues[105] == 2880L)) {
                refreshSlotForLevel(GameState.counterAa, 2880L);
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 14400L) {
                    GameState.persistedValues[63] = 0;
                }
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 28800L) {
                    GameState.persistedValues[68] = 0;
                }
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 43200L) {
                    GameState.persistedValues[73] = 0;
                }
                if (((TimeValue)GameState.levelValues.get(GameState.counterAa)).value == 57600L) {
                    GameState.persistedValues[78] = 0;
                }
            }
        }
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /**
     * A reached level: counters[45] takes the stars saved for the slot's level (copyTimeSlotValue),
     * and its tile gets the touch area that plays it (swapWithNeighbour, command 90).
     */
    public static final void onLevelCapReached(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        GameState.counters[45] = 0;
        copyTimeSlotValue(GameState.counterAa, ((TimeValue)GameState.levelValues.get(GameState.counterAa)).value);
        swapWithNeighbour(GameState.counterAa);
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /** Runs the start-up script of a sprite that rebuildLinkedSlots added directly to the engine. */
    public static final void initSpawnedSprite(int slotIndex) {
        ActionDispatcher.processEvent(slotIndex);
    }

    /**
     * Creates three sprites at the same y. Each is set up with counterZ holding the calling slot
     * and with counterAa and counterY holding the new sprite, and those three are restored
     * afterwards.
     */
    public static final void rebuildLinkedSlots(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCounterAa = GameState.counterAa;
        int savedCounterY = GameState.counterY;
        IntList2 savedActiveMenu = GameState.activeMenu;
        GameState.counterAa = slotIndex;
        // The first sprite's y is 1670400 plus the slot's offsetValues entry. With
        // persistedValues[57] at 0 that entry is -57600, giving a y of 1612800.
        if (GameState.persistedValues[57] == 0L) {
            Labels.recycler.release((TimeValue)GameState.offsetValues.put(GameState.counterAa, Labels.provider()
                    .obtain(-57600)));
        }
        int newSlot1 = engine.addSprite(
            (ActionList.create(GameState.dataTables[99], 117, 5, 80, 77, TimeMath.areaWidth(engine),
                TimeMath.areaHeight(engine), Integer.MAX_VALUE, null, false)));
        int savedZ1 = GameState.counterZ;
        int savedAa1 = GameState.counterAa;
        int savedY1 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot1;
        GameState.counterY = newSlot1;
        GameState.screen = engine.getSprite(GameState.counterAa);
        // x is half the screen width minus half the sprite width, which centres the sprite. Each
        // half is truncated separately.
        EventQueue.placeSprite(GameState.screen, (int)(2880L * TimeMath.screenWidth((GameScreen.instance)) / 5760L - 2880L * TimeMath.spriteWidth(engine, GameState.counterAa) / 5760L), (int)(1670400L + ((TimeValue)GameState.offsetValues.get(GameState.counterZ)).value));
        initSpawnedSprite(GameState.counterAa);
        GameState.counterAa = savedAa1;
        GameState.counterZ = savedZ1;
        GameState.counterY = savedY1;
        int newSlot2 = engine.addSprite(
            (ActionList.create(GameState.dataTables[100], 125, 5, 80, 77, TimeMath.areaWidth(engine),
                TimeMath.areaHeight(engine), Integer.MAX_VALUE, null, false)));
        int savedZ2 = GameState.counterZ;
        int savedAa2 = GameState.counterAa;
        int savedY2 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot2;
        GameState.counterY = newSlot2;
        // modeValues tags the second sprite with 5760 and the third with 8640. The first sprite
        // gets no tag here.
        Labels.recycler.release((TimeValue)GameState.slotE.put(GameState.counterY, Labels.provider()
                .obtain(5760)));
        GameState.screen = engine.getSprite(GameState.counterAa);
        // The second sprite sits at x 273600. The third is placed so its right edge is 273600 in
        // from the screen's right edge, mirroring the second.
        EventQueue.placeSprite(GameState.screen, 273600, 1670400);
        initSpawnedSprite(GameState.counterAa);
        GameState.counterAa = savedAa2;
        GameState.counterZ = savedZ2;
        GameState.counterY = savedY2;
        int newSlot3 = engine.addSprite(
            (ActionList.create(GameState.dataTables[101], 126, 5, 80, 77, TimeMath.areaWidth(engine),
                TimeMath.areaHeight(engine), Integer.MAX_VALUE, null, false)));
        int savedZ3 = GameState.counterZ;
        int savedAa3 = GameState.counterAa;
        int savedY3 = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot3;
        GameState.counterY = newSlot3;
        Labels.recycler.release((TimeValue)GameState.slotE.put(GameState.counterY, Labels.provider()
                .obtain(8640)));
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.placeSprite(GameState.screen, (int)((long)TimeMath.screenWidth(GameScreen.instance) - TimeMath.spriteWidth(engine, GameState.counterAa) - 273600L), 1670400);
        initSpawnedSprite(GameState.counterAa);
        GameState.counterAa = savedAa3;
        GameState.counterZ = savedZ3;
        GameState.counterY = savedY3;
        GameState.counterAa = savedCounterAa;
        GameState.counterY = savedCounterY;
        GameState.activeMenu = savedActiveMenu;
    }

    /*
     * Static handlers that each act on one slot id. They pass work through the GameState registers:
     * counterAa names the node being worked on, counterZ its parent while a child is attached, and
     * counterY a node being set up.
     */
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

    public static final void refreshMainSlot(int index)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        // slotM must already hold a TimeValue for index. The new value is computed from it before
        // put replaces it, and the replaced object goes back to the pool.
        GameState.counterAa = index;

        // advance the slot's M value by 2880 and recycle the old value
        Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa,
            Labels.timeSource().obtain(((TimeValue) GameState.slotM.get(GameState.counterAa)).value + 2880)));

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshSlotForLevel(int index, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

        Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterAa,
            Labels.timeSource().obtain(2880)));

        int canvasItem = canvas.addNode(ActionList.build(GameState.shortTables[49], 101, 2, 30, 30,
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

    public static final void checkMilestoneReward(int index)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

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

    public static final void applyStepBonus(int index, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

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

        int canvasItem = canvas.addNode(ActionList.build(GameState.shortTables[48], 104, 5, 241, 37,
            Layout.originX(canvas), Layout.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));

        int saveAA3 = GameState.counterAa;
        int saveZ2  = GameState.counterZ;
        int saveY2  = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = canvasItem;
        GameState.counterY = canvasItem;

        Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterY,
            Labels.timeSource().obtain(31680)));
        canvas.iconAt(GameState.counterY).setWave(GameState.iconModes[22]);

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

        // This runs after counterAa is back to index, so refreshEntry works on the slot, not on
        // the node just built.
        refreshEntry(GameState.counterAa);

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void clearSlot(int index)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;
        TimeValue zero = Labels.timeSource().obtain(0);
        Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, zero));

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void applyTierSprites(int index, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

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

    public static final void refreshWidgetMode(int index)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

        GameState.screen = canvas.nodeAt(GameState.counterAa);
        EventQueue.schedule(11, GameState.counterAa, GameState.screen.token, 1000, true);

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void setIconsForEntry(int index, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

        // Both labels get the same lookup, taken from the unit's angle.
        canvas.iconAt(GameState.counterAa).setLabel(0, Labels.labelSet().lookup(Angle.toAngle(unit)), true);
        canvas.iconAt(GameState.counterAa).setLabel(1, Labels.labelSet().lookup(Angle.toAngle(unit)), true);

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void applyFlaggedSlots(int index)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

        // run resetEntries for every used entry of the slot's J list
        int saveI2 = GameState.counterY;
        // The slot must have a J list, or the calls below fail.
        IntList jList = (IntList) GameState.slotJ.get(GameState.counterAa);
        // beginIteration and endIteration bracket the loop. An exception from resetEntries leaves
        // the list without its endIteration.
        jList.beginIteration();
        // size() counts unused positions as well, which isUsed skips.
        for (int q = 0; q < jList.size(); q++)
        {
            if (jList.isUsed(q))
            {
                // Each used entry is held in counterY while its resetEntries call runs. saveI2
                // puts the earlier value back afterwards.
                GameState.counterY = jList.get(q);
                resetEntries(GameState.counterY);
            }
        }
        jList.endIteration();
        GameState.counterY = saveI2;

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void markSpecialRewards(int index, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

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

    public static final void resetSessionState(int index)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

        // The refresh runs while counterAa holds index.
        GameState.currentId = index;
        PromoTracker.applyRewardTiers();

        GameState.counterAa = savedAA;
        GameState.counterY  = savedY;
        GameState.activeMenu = savedMenu;
    }

    public static final void placeTimedRecords(int index, long unit)
    {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
        int savedAA = GameState.counterAa;
        int savedY  = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = index;

        // centre this entry on the screen
        GameState.screen = canvas.nodeAt(GameState.counterAa);
        long targetUnit = 2880;
        // x = screenW/2 - nodeW/2, with targetUnit/5760 giving one half. For a screen 11520 wide
        // and a node 2880 wide, x is 4320. y is worked out the same way.
        EventQueue.setPosition(GameState.screen,
            (int)(targetUnit * TimeMath.screenWidth(GameScreen.instance) / 5760L - 2880L * Layout.scaleX(canvas, GameState.counterAa) / 5760L),
            (int)(targetUnit * TimeMath.screenHeight(GameScreen.instance) / 5760L - 2880L * Layout.scaleY(canvas, GameState.counterAa) / 5760L));

        // Layers are refreshed after centring and before any spawner is added.
        refreshLayers(GameState.counterAa);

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

            int canvasItem = canvas.addNode(ActionList.build(GameState.shortTables[45], 124, 5, 118, 50,
                Layout.originX(canvas), Layout.originY(canvas), Integer.MAX_VALUE, GameState.pathTables[1], false));

            int saveAA3 = GameState.counterAa;
            int saveZ2  = GameState.counterZ;
            int saveY2  = GameState.counterY;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = canvasItem;
            GameState.counterY = canvasItem;

            Labels.valuePool.recycle((TimeValue) GameState.slotI.put(GameState.counterY,
                Labels.timeSource().obtain(46080)));
            canvas.iconAt(GameState.counterY).setWave(GameState.iconModes[20]);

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

    /*
     * Slot-based update/animation methods for scene state.
     */
    private SpriteEngine state;

    // ---- Group 45: linked entity lists ----

    /**
     * Resets the linked-entity list of every entity in group 45 so that it
     * holds the given entity, then merges the entity's link value into them.
     */
    public static final void refreshLayers(int slot) {
        // Like every method here, this one saves selfId, otherId and activeMenu, points selfId at
        // the given slot for the body and restores all three at the end. The nested calls between
        // these methods therefore leave their callers' values intact.
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = slot;
        IntList2 clearGroup = se.groups[45];
        { se.activeCounts[45]++;
        for (int i = 0; i < clearGroup.count; i++) {
            // A member of -1 marks an empty place in the group and is skipped.
            if (clearGroup.members[i] != -1) {
                GameState.otherId = clearGroup.members[i];
                IntList links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                // copy a shared list before changing it
                if (links.refCount > 0) {
                    GameState.linkedEntities.put(GameState.otherId, links.clone());
                    links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                }
                links.clear();
            }
        }
        se.activeCounts[45]--;
        if (se.activeCounts[45] < 0) se.activeCounts[45] = 0; }

        // Every list is cleared in the pass above before any is refilled, so each member's list
        // ends up holding only this slot.
        IntList2 addGroup = se.groups[45];
        { se.activeCounts[45]++;
        for (int i = 0; i < addGroup.count; i++) {
            if (addGroup.members[i] != -1) {
                GameState.otherId = addGroup.members[i];
                IntList links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                // This is the same copy step as in the first pass.
                if (links.refCount > 0) {
                    GameState.linkedEntities.put(GameState.otherId, links.clone());
                    links = (IntList) GameState.linkedEntities.get(GameState.otherId);
                }
                links.add(GameState.selfId);
            }
        }
        se.activeCounts[45]--;
        if (se.activeCounts[45] < 0) se.activeCounts[45] = 0; }

        // On every member the link value is read from the slot, not from the member.
        IntList2 mergeGroup = se.groups[45];
        { se.activeCounts[45]++;
        for (int i = 0; i < mergeGroup.count; i++) {
            if (mergeGroup.members[i] != -1) {
                GameState.otherId = mergeGroup.members[i];
                mergeNeighbours(GameState.otherId,
                        ((TimeValue) GameState.linkValue.get(
                                GameState.selfId)).value);
            }
        }
        se.activeCounts[45]--;
        if (se.activeCounts[45] < 0) se.activeCounts[45] = 0; }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Group 84: tile value ----

    /**
     * Sets the tile value of every entity in group 84.
     */
    public static final void applyTileIndex(int context, long tileIndex) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        IntList2 group = se.groups[84];
        { se.activeCounts[84]++;
        for (int i = 0; i < group.count; i++) {
            if (group.members[i] != -1) {
                GameState.otherId = group.members[i];
                // put returns the entity's previous value, which goes back to the pool. The
                // tileIndex is cut to int.
                Labels.pool.release((TimeValue) GameState.tileValue.put(
                        GameState.otherId, Labels.obtain().set((int) tileIndex)));
            }
        }
        se.activeCounts[84]--;
        if (se.activeCounts[84] < 0) se.activeCounts[84] = 0; }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Day value ----

    /**
     * Picks a random day value for the entity, retrying while the picked
     * value is not allowed by its counter.
     */
    public static final void updateDayFlags(int context) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        if (GameState.persistedValues[57] == 0L) {
            if (GameState.counters[26] == 0 && GameState.counters[27] == 0) {
                // Only the values 0 and 2880 and anything from 5760 up lead to a pick; any other
                // persisted value leaves dayValue as it was for the checks below.
                if (GameState.persistedValues[0] == 0L) {
                    Labels.pool.release((TimeValue) GameState.dayValue.put(
                            GameState.selfId, Labels.obtain().set(
                                    (int) ((long) TimeMath.randomInRange(0, 2880L, 11520L)
                                            + TimeMath.randomValue(0)))));
                }
                if (GameState.persistedValues[0] == 2880L) {
                    Labels.pool.release((TimeValue) GameState.dayValue.put(
                            GameState.selfId, Labels.obtain().set(
                                    (int) ((long) TimeMath.randomInRange(0, 2880L, 11520L)
                                            + TimeMath.randomValue(0)))));
                }
                if (GameState.persistedValues[0] >= 5760L) {
                    Labels.pool.release((TimeValue) GameState.dayValue.put(
                            GameState.selfId, Labels.obtain().set(
                                    (int) ((long) TimeMath.randomInRange(0, 2880L, 17280L)
                                            + TimeMath.randomValue(0)))));
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 11520L && GameState.counters[21] == 0) {
                    // The retry overwrites dayValue and restores selfId to this same entity, so
                    // the checks below test the newly picked value, not the rejected one.
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 14400L && GameState.counters[24] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 17280L && GameState.counters[25] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 2880L && GameState.counters[22] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 8640L && GameState.counters[23] == 0) {
                    updateDayFlags(GameState.selfId);
                }
                if (((TimeValue) GameState.dayValue.get(GameState.selfId)).value
                        == 5760L && GameState.counters[20] == 0) {
                    updateDayFlags(GameState.selfId);
                }
            }
        } else {
            // When persisted value 57 is set, no day value is picked and coins are collected
            // instead.
            collectCoins(GameState.selfId);
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Stage value, group 88 ----

    /**
     * Changes the entity's stage value, moving the matching counter back
     * and telling the entities of group 88 about the old and new value.
     */
    public static final void setTileValue(int context, long newVal) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        // An equal value does nothing: no counter changes and no group 88 call.
        if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value != newVal) {
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 8640L) {
                // Each old stage value moves its own counter back by 2880 before group 88 is told
                // which value was left.
                GameState.counters[15] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                8640L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 2880L) {
                GameState.counters[12] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                2880L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 11520L) {
                GameState.counters[13] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                11520L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 5760L) {
                GameState.counters[11] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                5760L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 14400L) {
                GameState.counters[14] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                14400L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            if (((TimeValue) GameState.stageValue.get(GameState.selfId)).value
                    == 17280L) {
                GameState.counters[16] -= 2880;
                IntList2 group = se.groups[88];
                { se.activeCounts[88]++;
                for (int i = 0; i < group.count; i++) {
                    if (group.members[i] != -1) {
                        GameState.otherId = group.members[i];
                        retreatGridPosition(GameState.otherId,
                                17280L);
                    }
                } se.activeCounts[88]--;
                if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            }
            IntList2 group = se.groups[88];
            { se.activeCounts[88]++;
            for (int i = 0; i < group.count; i++) {
                if (group.members[i] != -1) {
                    GameState.otherId = group.members[i];
                    // Group 88 counts the new stage value (it is stored only below).
                    advanceGridPosition(GameState.otherId, (int) newVal);
                }
            } se.activeCounts[88]--;
            if (se.activeCounts[88] < 0) se.activeCounts[88] = 0; }
            int changedId = GameState.selfId;
            int oldStage = ((TimeValue) GameState.stageValue.get(GameState.selfId)).value;
            int newStage = (int) newVal;
            Labels.pool.release((TimeValue) GameState.stageValue.put(
                    GameState.selfId,
                    Labels.obtain().set(newStage)));
            // The outer test compared the long newVal; this one compares its int form, so the slot
            // click fires only when the stored int really changes.
            if (oldStage != newStage) {
                GameScreen.instance.handleSlotClick(13, changedId);
            }
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Movement towards a target point ----

    /**
     * Starts moving the entity and its attached entities towards the
     * given point and updates heading and queued targets.
     */
    public static final void updateEntityPositions(int context, long targetX, long targetY) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        // 4 * 3600 / 2880 is exactly 5, so the timer is five times the elapsed time; for example,
        // 576 gives 2880.
        Labels.pool.release((TimeValue) GameState.timerValue.put(
                GameState.selfId,
                Labels.obtain().set((int) (TimeMath.elapsedTime(
                        GameScreen.instance) * 4L * 3600L / 2880L))));

        IntList queue = (IntList) GameState.targetQueue.get(GameState.selfId);
        // A shared queue is copied before clearing, so other holders keep their entries.
        if (queue.refCount > 0) {
            GameState.targetQueue.put(GameState.selfId, queue.clone());
            queue = (IntList) GameState.targetQueue.get(GameState.selfId);
        }
        queue.clear();

        // The span is measured from the entity's position shifted by 51120 on x and 47520 on y.
        // The velocities and the group 39 notifications use the same anchor.
        Labels.pool.release((TimeValue) GameState.span.put(
                GameState.selfId,
                Labels.obtain().set((int) Arith.distance(
                        targetX - (TimeMath.positionX(
                                se, GameState.selfId
                                ) + 51120L),
                        targetY - (TimeMath.positionY(
                                se, GameState.selfId
                                ) + 47520L)))));

        // Velocity is the offset scaled by 2880 over the span, so an offset equal to the span
        // gives 2880 and half of it gives 1440. A span of 0 makes this long division throw
        // ArithmeticException.
        Labels.pool.release((TimeValue) GameState.velocityX.put(
                GameState.selfId,
                Labels.obtain().set((int) (2880L * (targetX
                        - TimeMath.positionX(se, GameState.selfId) - 51120L
                        ) / ((TimeValue) GameState.span.get(
                                GameState.selfId)).value))));

        Labels.pool.release((TimeValue) GameState.velocityY.put(
                GameState.selfId,
                Labels.obtain().set((int) (2880L * (targetY
                        - TimeMath.positionY(se, GameState.selfId) - 47520L
                        ) / ((TimeValue) GameState.span.get(
                                GameState.selfId)).value))));

        GameState.screen = se.getSprite(GameState.selfId);
        // The factor 960 * 3000 / 2880 is exactly 1000, so a velocity of 2880 is passed as
        // 2880000. The int cast wraps once the product leaves int range.
        EventQueue.setVelocity(GameState.screen,
                (int) (((TimeValue) GameState.velocityX.get(GameState.selfId)).value
                        * 960L * 3000L / 2880L) + 0,
                (int) (((TimeValue) GameState.velocityY.get(GameState.selfId)).value
                        * 960L * 3000L / 2880L) + 0);

        // attached entities move with the same velocity
        {
            // otherId is moved through the attached entities and restored afterwards, so the
            // caller's otherId survives the loop.
            int outerOther = GameState.otherId;
            IntList entries = (IntList) GameState.attachedEntities.get(GameState.selfId);
            entries.beginIteration();
            for (int j = 0; j < entries.capacity(); j++) {
                if (!entries.isUsed(j)) continue;
                GameState.otherId = entries.get(j);
                GameState.screen = se.getSprite(GameState.otherId);
                // Each attached entity takes this entity's velocity, read through selfId, not a
                // velocity of its own.
                EventQueue.setVelocity(GameState.screen,
                        (int) (((TimeValue) GameState.velocityX.get(GameState.selfId)).value
                                * 960L * 3000L / 2880L) + 0,
                        (int) (((TimeValue) GameState.velocityY.get(GameState.selfId)).value
                                * 960L * 3000L / 2880L) + 0);
            }
            entries.endIteration();
            GameState.otherId = outerOther;
        }

        IntList2 movers = se.groups[39];
        { se.activeCounts[39]++;
        for (int j = 0; j < movers.count; j++) {
            if (movers.members[j] != -1) {
                GameState.otherId = movers.members[j];
                notifyMove(GameState.otherId,
                        (int) (TimeMath.positionX(se, GameState.selfId) + 51120L),
                        (int) (TimeMath.positionY(se, GameState.selfId) + 47520L),
                        (int) targetX,
                        (int) targetY);
            }
        }
        se.activeCounts[39]--;
        if (se.activeCounts[39] < 0) se.activeCounts[39] = 0; }

        // The queue was cleared above, so this branch runs only when calls made since then, such
        // as the group 39 notifications, put entries back into it. Multiplying the size by 2880
        // does not change the sign test.
        if (((IntList) GameState.targetQueue.get(GameState.selfId)).size() * 2880 > 0L) {
            // This guard also keeps the divisor in computeLinearFit away from zero: that call's bx
            // minus ax works out to targetX minus positionX minus 51120, which is more than 144000
            // from zero here.
            if (Math.abs(targetX
                    - TimeMath.positionX(se, GameState.selfId)
                    - 51120L) > 144000L) {
                Labels.pool.release((TimeValue) GameState.offsetX.put(
                        GameState.selfId,
                        Labels.obtain().set((int) (0L
                                - ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                        ? 0
                                        : TimeMath.positionX(
                                                se,
                                                ((IntList) GameState.targetQueue.get(
                                                        GameState.selfId)).first()))
                                        + 47520L)))));
                Labels.pool.release((TimeValue) GameState.offsetY.put(
                        GameState.selfId,
                        Labels.obtain().set((int) (0L
                                - ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                        ? 0
                                        : TimeMath.positionY(
                                                se,
                                                ((IntList) GameState.targetQueue.get(
                                                        GameState.selfId)).first()))
                                        + 47520L)))));
                computeLinearFit(GameState.selfId,
                        (int) (TimeMath.positionX(
                                se, GameState.selfId)
                                + 51120L
                                + ((TimeValue) GameState.offsetX.get(
                                        GameState.selfId)).value),
                        (int) (TimeMath.positionY(
                                se, GameState.selfId)
                                + 47520L
                                + ((TimeValue) GameState.offsetY.get(
                                        GameState.selfId)).value),
                        (int) (((TimeValue) GameState.offsetX.get(
                                GameState.selfId)).value
                                + targetX),
                        (int) (((TimeValue) GameState.offsetY.get(
                                GameState.selfId)).value
                                + targetY));
                // A first queue entry of -1 counts as position 0.
                updateWindows(GameState.selfId,
                        (int) ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                ? 0 : TimeMath.positionX(
                                        se,
                                        ((IntList) GameState.targetQueue.get(
                                                GameState.selfId)).first()))
                                + 51120L
                                + ((TimeValue) GameState.offsetX.get(
                                        GameState.selfId)).value),
                        (int) ((((IntList) GameState.targetQueue.get(GameState.selfId)).first() == -1
                                ? 0 : TimeMath.positionY(
                                        se,
                                        ((IntList) GameState.targetQueue.get(
                                                GameState.selfId)).first()))
                                + 51120L
                                + ((TimeValue) GameState.offsetY.get(
                                        GameState.selfId)).value));
                if (((TimeValue) GameState.bounceState.get(
                        GameState.selfId)).value < 0L) {
                    layoutTargets(GameState.selfId,
                            (int) targetX, (int) targetY);
                }
            } else {
                layoutTargets(GameState.selfId,
                        (int) targetX, (int) targetY);
            }
            GameState.screen = se.getSprite(GameState.selfId);
            // The integer divisions cut the heading down to a multiple of 1000 before conversion:
            // 12345 becomes 12000 and -12345 becomes -12000.
            EventQueue.applyAngle(2,
                    GameState.selfId, GameState.screen.handle,
                    Angle.fromFixed(
                            2880000L * (2880L * ((TimeValue) GameState.heading.get(
                                    GameState.selfId)).value / 2880000L) / 2880L), true);
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }


    /**
     * Tells one group 39 entity about a shot from (ax, ay) aimed at (bx, by). When the aim runs
     * towards the side the entity stands on, the entity is queued in the shooter's targetQueue
     * (the shooter is the selfId of the caller).
     */
    public static final void notifyMove(int context, long ax, long ay, long bx, long by) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        if ((bx - ax) * (TimeMath.positionX(se, GameState.selfId) - ax) > 0L) {
            IntList queue = (IntList) GameState.targetQueue.get(savedSelf);
            // A shared queue is copied before the add, so other holders keep their entries.
            if (queue.refCount > 0) {
                GameState.targetQueue.put(savedSelf, queue.clone());
                queue = (IntList) GameState.targetQueue.get(savedSelf);
            }
            queue.add(GameState.selfId);
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Position and zoom, group 10 ----

    /**
     * Places the entity and its child entities at the given point and
     * adds it to or removes it from the watchers of group 10 by zoom.
     */
    public static final void updateRegionBounds(int context, long ax, long ay, long zoomLevel) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        Labels.pool.release((TimeValue) GameState.zoomValue.put(
                GameState.selfId, Labels.obtain().set((int) zoomLevel)));

        // The place is the nearest place of the board's grid (rows 95040 apart, odd rows 51120 to
        // the right): a move's frames do not end exactly when its time is up, and a spread
        // (spreadEvents) passes a place half of counters[37] off the grid.
        int row = Angle.round(2880L * ay / 95040L);
        ay = row * 95040L;
        ax = Angle.round(2880L * (ax - Math.floorMod(row, 2) * 51120L) / 102240L) * 102240L + Math.floorMod(row, 2) * 51120L;
        GameState.screen = se.getSprite(GameState.selfId);
        EventQueue.setPosition(GameState.screen,
                (int) ax, (int) ay);

        { int outerOther = GameState.otherId;
        IntList children = (IntList) GameState.childEntities.get(
                GameState.selfId);
        children.beginIteration();
        for (int j = 0; j < children.capacity(); j++) {
            if (!children.isUsed(j)) continue;
            GameState.otherId = children.get(j);
            GameState.screen = se.getSprite(GameState.otherId);
            // Children are placed at the entity's position as read back after the setPosition call
            // above, so that call must stay first.
            EventQueue.setPosition(GameState.screen,
                    TimeMath.positionX(se, GameState.selfId),
                    TimeMath.positionY(se, GameState.selfId));
        }
        children.endIteration();
        GameState.otherId = outerOther; }

        { int outerOther = GameState.otherId;
        IntList spanned = (IntList) GameState.span.get(
                GameState.selfId);
        spanned.beginIteration();
        for (int j = 0; j < spanned.capacity(); j++) {
            if (!spanned.isUsed(j)) continue;
            GameState.otherId = spanned.get(j);
            GameState.screen = se.getSprite(GameState.otherId);
            EventQueue.setPosition(GameState.screen,
                    TimeMath.positionX(se, GameState.selfId),
                    TimeMath.positionY(se, GameState.selfId));
        }
        spanned.endIteration();
        GameState.otherId = outerOther; }

        layoutTimeSlots(GameState.selfId,
                TimeMath.positionX(se, GameState.selfId),
                TimeMath.positionY(se, GameState.selfId));

        // Only a zoom of exactly 2880 adds this entity to the watchers of each group 10 member;
        // every other zoom removes it.
        if (zoomLevel == 2880L) {
            IntList2 group = se.groups[10];
            { se.activeCounts[10]++;
            for (int j = 0; j < group.count; j++) {
                if (group.members[j] != -1) {
                    GameState.otherId = group.members[j];
                    IntList watchers = (IntList) GameState.watchers.get(
                            GameState.otherId);
                    // The list is shared, so it is replaced in the map by a copy before adding,
                    // and the other holders keep their contents.
                    if (watchers.refCount > 0) {
                        GameState.watchers.put(GameState.otherId, watchers.clone());
                        watchers = (IntList) GameState.watchers.get(GameState.otherId);
                    }
                    watchers.add(GameState.selfId);
                }
            } se.activeCounts[10]--;
            if (se.activeCounts[10] < 0) se.activeCounts[10] = 0; }
        } else {
            IntList2 group = se.groups[10];
            { se.activeCounts[10]++;
            for (int j = 0; j < group.count; j++) {
                if (group.members[j] != -1) {
                    GameState.otherId = group.members[j];
                    IntList watchers = (IntList) GameState.watchers.get(
                            GameState.otherId);
                    // The same copy step happens before removing.
                    if (watchers.refCount > 0) {
                        GameState.watchers.put(GameState.otherId, watchers.clone());
                        watchers = (IntList) GameState.watchers.get(GameState.otherId);
                    }
                    watchers.remove(GameState.selfId);
                }
            } se.activeCounts[10]--;
            if (se.activeCounts[10] < 0) se.activeCounts[10] = 0; }
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Linear fit: slope and intercept ----

    /**
     * Computes slope and intercept of the line through two points.
     */
    public static final void computeLinearFit(int context, long ax, long ay, long bx, long by) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        Labels.pool.release((TimeValue) GameState.slope.put(
                GameState.selfId,
                Labels.obtain().set((int) (2880L * (by - ay) / (bx - ax)))));
        // With the example above, the intercept is 5 - 5760 * 10 / 2880 = -15.
        Labels.pool.release((TimeValue) GameState.intercept.put(
                GameState.selfId,
                Labels.obtain().set((int) (ay - ((TimeValue) GameState.slope.get(
                        GameState.selfId)).value * ax / 2880L))));

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    // ---- Row of spawned entities ----

    /**
     * Spawns a row of entities, each placed one step further along x
     * from the base point.
     */
    public static final void fillRowGrid(int context, long baseX, long baseY, long count, long zoom, long tileKind) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.selfId = context;
        Labels.pool.release((TimeValue) GameState.rowIndex.put(
                GameState.selfId, Labels.obtain().set(2880)));

        // rowIndex starts at 2880 and grows by 2880, so count is read in the same steps: 8640
        // spawns three entities, and anything below 2880 spawns none.
        while (((TimeValue) GameState.rowIndex.get(
                GameState.selfId)).value <= count) {
            ActionDispatcher dispatcher =
                    ActionDispatcher.instance;
            // The sprite is created at the scene origin and moved to its row position by
            // updateRegionBounds below.
            int sprite = ActionDispatcher.dispatch(
                    45,
                    TimeMath.originX(se),
                    TimeMath.originY(se),
                    Integer.MAX_VALUE, false, 18, true);
            int oldSelf = GameState.selfId;
            int oldCreator = GameState.creatorId;

            // selfId is switched to the new sprite so the calls below act on it. Both ids are put
            // back before rowIndex is advanced, because the advance reads rowIndex through selfId.
            GameState.creatorId = GameState.selfId;
            GameState.selfId = sprite;

            ActionDispatcher.processEvent(sprite);

            // rowIndex is kept on the creator, so it is read through creatorId while selfId is the
            // new sprite. The first entity lands at baseX, the second at baseX + 102240 and the
            // third at baseX + 204480.
            updateRegionBounds(GameState.selfId,
                    (int) (102240L * (
                            ((TimeValue) GameState.rowIndex.get(
                                    GameState.creatorId)).value
                                    - 2880L) / 2880L + baseX),
                    (int) baseY,
                    (int) zoom);
            // A tileKind of 0 leaves the spawned entity's stage value unchanged.
            if (tileKind != 0L) {
                setTileValue(GameState.selfId, (int) tileKind);
            }

            GameState.selfId = oldSelf;
            GameState.creatorId = oldCreator;
            Labels.pool.release((TimeValue) GameState.rowIndex.put(
                    GameState.selfId,
                    Labels.obtain().set(
                            ((TimeValue) GameState.rowIndex.get(
                                    GameState.selfId)).value
                                    + 2880)));
        }

        GameState.selfId = savedSelf;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /*
     * Each method makes its slot argument the current slot by writing it to GameState.counterAa. It
     * then works on that slot and on the objects it spawns, and restores counterAa, counterY and
     * activeMenu before returning. While a spawned object is worked on, counterZ holds the parent and
     * counterAa the child, and both are put back afterwards.
     */
    // Projects the point (x, y) onto the segment from (left, top) to (right, bottom): the projection
    // factor goes to slotM, the distance from the point to that projection to slotL. When the point
    // lies close to the segment, the members of group 15 are updated.
    public static final void refreshViewport(int slot, long x, long y, long left, long top, long right, long bottom) {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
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
                        IntList2 group = SpriteEngine.groups[15];
                        // The active count is raised for the length of the walk and lowered after
                        // it. The clamp keeps the count from going below zero if it was reset
                        // during the walk.
                        SpriteEngine.activeCounts[15]++;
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
                        SpriteEngine.activeCounts[15]--;
                        if (SpriteEngine.activeCounts[15] < 0)
                            SpriteEngine.activeCounts[15] = 0;
                    }
                    if ( ((( GameState.sharedFlags[42]  )  == (2880L))) ) 
                    {
                        {
                            // All members are cleared before any is filled. Each member's slotO
                            // therefore ends up holding exactly the items of this slot's slotJ
                            // list. A member listed twice in the group receives those items twice.
                            IntList2 group = SpriteEngine.groups[15];
                            SpriteEngine.activeCounts[15]++;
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
                            SpriteEngine.activeCounts[15]--;
                            if (SpriteEngine.activeCounts[15] < 0)
                                SpriteEngine.activeCounts[15] = 0;
                        }
                        {
                            IntList2 group = SpriteEngine.groups[15];
                            SpriteEngine.activeCounts[15]++;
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
                            SpriteEngine.activeCounts[15]--;
                            if (SpriteEngine.activeCounts[15] < 0)
                                SpriteEngine.activeCounts[15] = 0;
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
        SpriteEngine canvas = GameScreen.instance.sceneManager;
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
            GameScreen.instance.handleSlotClick(6, ownerSlot);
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
        SpriteEngine canvas = GameScreen.instance.sceneManager;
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
        SpriteEngine canvas = GameScreen.instance.sceneManager;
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
            IntList2 group = SpriteEngine.groups[65];
            SpriteEngine.activeCounts[65]++;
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
            SpriteEngine.activeCounts[65]--;
            if (SpriteEngine.activeCounts[65] < 0)
                SpriteEngine.activeCounts[65] = 0;
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

    // While slotK is set, spawns kind-76 objects as the persisted flags and the current level call
    // for them (level rewards also raise their persisted values once), then ticks group 86.
    public static final void processDailyEvents(int slot) {
        SpriteEngine canvas = GameScreen.instance.sceneManager;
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
                    layoutPanels(GameState.counterAa);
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
                    placeRatingIcons(GameState.counterAa);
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
                        placeRatingIcons(GameState.counterAa);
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
                        applyTwoStageAlarm(GameState.counterAa);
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
                        applyTwoStageAlarmWithChime(GameState.counterAa);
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
                        applyTwoStageAlarmWithTone(GameState.counterAa);
                        GameState.counterAa = savedSlot1;
                        GameState.counterZ = savedZ;
                    }
                }
            }
            {
                // Group 86 is ticked on every call where slotK is 2880, after any spawns above.
                IntList2 group = SpriteEngine.groups[86];
                SpriteEngine.activeCounts[86]++;
                for (int i = 0; i < group.size; i++)
                {
                    if (group.items[i] != -1)
                    {
                        GameState.counterY = group.items[i];
                        applyItemBonuses(GameState.counterY);
                    }
                }
                SpriteEngine.activeCounts[86]--;
                if (SpriteEngine.activeCounts[86] < 0)
                    SpriteEngine.activeCounts[86] = 0;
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
        SpriteEngine canvas = GameScreen.instance.sceneManager;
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
            int header = ActionDispatcher.runCommand((60), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (true));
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
                int entry = ActionDispatcher.runCommand((58), TimeMath.originX(canvas), TimeMath.originY(canvas), (Integer.MAX_VALUE), (false), (true));
                {
                    int savedSlot1 = GameState.counterAa;
                    int savedZ = GameState.counterZ;
                    GameState.counterZ = GameState.counterAa;
                    GameState.counterAa = entry;
                    // The entry receives the raw index, which runs from 0 to 8640 in steps of
                    // 2880, not from 0 to 3.
                    drawMarker(GameState.counterAa, ((TimeValue)GameState.slotH.get(GameState.counterZ)).value);
                    {
                        GameState.screen = canvas.getSprite(GameState.counterAa);
                        {
                            // Rows step down by 181440 each, starting one step below the parent's
                            // y. Indexes 0, 2880, 5760 and 8640 give offsets 181440, 362880,
                            // 544320 and 725760.
                            EventQueue.moveTo(GameState.screen, (int)(TimeMath.xOf(canvas, GameState.counterZ) + 2880L * TimeMath.widthOf(canvas, GameState.counterZ) / 5760L - 2880L * TimeMath.widthOf(canvas, GameState.counterAa) / 5760L), (int)(TimeMath.yOf(canvas, GameState.counterZ) + 181440L * (((TimeValue)GameState.slotH.get(GameState.counterZ)).value + 2880L) / 2880L));
                        }
                        applyDayLabels(GameState.counterAa, ((TimeValue)GameState.slotH.get(GameState.counterZ)).value);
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
            IntList2 group = SpriteEngine.groups[58];
            SpriteEngine.activeCounts[58]++;
            for (int i = 0; i < group.size; i++)
            {
                if (group.items[i] != -1)
                {
                    GameState.counterY = group.items[i];
                    {
                        // Every member of group 58 gets this slot's slotM value, including members
                        // not spawned by this call.
                        updateSecondPairLabels(GameState.counterY, ((TimeValue)GameState.slotM.get(GameState.counterAa)).value);
                    }
                }
            }
            SpriteEngine.activeCounts[58]--;
            if (SpriteEngine.activeCounts[58] < 0)
                SpriteEngine.activeCounts[58] = 0;
        }
        GameState.counterAa = savedSlot;
        GameState.counterY = savedY;
        GameState.activeMenu = savedActiveMenu;
    }

	/*
	 * Builds and positions child widgets under a row. Each method saves GameState.currentId, loopId
	 * and activeMenu on entry and restores them on exit, so callers find those globals unchanged.
	 */
	/**
	 * Calls EventQueue.refresh on every child in the row's child list, with loopId set to that
	 * child during each call.
	 */
	public static final void refreshVisibleObjects(int row) {
		SpriteEngine r = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.currentId;
		int savedLoop = GameState.loopId;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.currentId = row;
		int loopBefore = GameState.loopId;
		IntList list = (IntList) GameState.children
				.get(GameState.currentId);
		// Iteration guard: the list is copied instead of changed while this runs
		list.beginIteration();
		for (int slot = 0; slot < list.capacity(); slot++) {
			if (list.isOccupied(slot)) {
				GameState.loopId = list.get(slot);
				EventQueue.refresh(r, GameState.loopId, true);
			}
		}
		list.endIteration();
		GameState.loopId = loopBefore;
		GameState.currentId = savedCurrent;
		GameState.loopId = savedLoop;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Adds three children to the row (bottom-left, bottom-right, centered top) plus two stacked
	 * rows, then applies day labels to group 58.
	 */
	public static final void computeRiseSetTimes(int row) {
		SpriteEngine r = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.currentId;
		int savedLoop = GameState.loopId;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.currentId = row;
		refreshVisibleObjects(GameState.currentId);
		int childId = ActionDispatcher.instance.dispatch(72,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);

		// Nesting step: the row becomes parentId and the new child becomes currentId, so the
		// Geometry calls measure child against row. Both are restored after the child is appended.
		int savedInner = GameState.currentId;
		int savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-left inset: x = parent x + 72000; y = parent y + parent height - child height -
		// 72000, so the child's bottom edge sits 72000 above the parent's. The sums use long so
		// large coordinates cannot overflow int before the cast.
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId) + 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));

		IntList list = (IntList) GameState.children
				.get(GameState.parentId);
		// Copy-on-write. If the parent's list is mid-iteration, for example in
		// refreshVisibleObjects further up the stack, the map gets a clone. The add then goes to
		// the clone, so the running loop never sees the new entry. The list must be fetched again
		// after the put.
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(69,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-right inset: the child's right and bottom edges both sit 72000 inside the
		// parent's.
		EventQueue.moveTo(
				GameState.screen,
				(int) ((long) Geometry.getX(r, GameState.parentId)
						+ Geometry.getWidth(r, GameState.parentId)
						- Geometry.getWidth(r, GameState.currentId) - 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));

		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(60,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// 2880 * W / 5760 is W / 2, which centers the child. For example, parent width 100000 and
		// child width 20000 give x + 50000 - 10000 = x + 40000. y is fixed at 43200 below the
		// parent's top.
		EventQueue
				.moveTo(GameState.screen,
						(int) (Geometry.getX(r, GameState.parentId)
								+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
								- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
						(int) (Geometry.getY(r, GameState.parentId) + 43200L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		// Label lines are set while currentId is still the new child, before the restore below.
		r.getSpriteShape(GameState.currentId)
				.setLine(0, Labels.getInstance().get(Labels.keys[11]), false);
		r.getSpriteShape(GameState.currentId).setLine(1,
				Labels.getInstance().get(Labels.keys[12]), false);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		// Starts the row's position counter at 11520. put returns the previous TimeValue, which
		// goes back to timePool.
		Labels.timePool.recycle((TimeValue) GameState.rowPositions
				.put(GameState.currentId, Labels.timeFactory().create(
						11520)));
		for (int i = 0; i < 2; i++) {
			childId = ActionDispatcher.instance.dispatch(58,
					Geometry.getViewX(r), Geometry.getViewY(r),
					Integer.MAX_VALUE, false, true);

			int savedRowCurrent = GameState.currentId;
			int savedRowParent = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			drawMarker(
					GameState.currentId,
					(int) (long) ((TimeValue) GameState.rowPositions
							.get(GameState.parentId)).value);

			GameState.screen = r.getSprite(GameState.currentId);
			// Row y = parent y + 230400 * (pos - 8640) / 2880. The first pass (pos 11520) gives
			// +230400 and the second (pos 14400) gives +460800, so rows are 230400 apart.
			EventQueue
					.moveTo(GameState.screen,
							(int) (Geometry.getX(r, GameState.parentId)
									+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
									- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
							(int) (Geometry.getY(r, GameState.parentId)
									+ 230400L * (((TimeValue) GameState.rowPositions
											.get(GameState.parentId)).value - 11520L + 2880L) / 2880L));

			updateSecondPairLabels(
					GameState.currentId,
					(int) (long) ((TimeValue) GameState.rowPositions
							.get(GameState.parentId)).value);

			relocateUnit(GameState.currentId);
			list = (IntList) GameState.children
					.get(GameState.parentId);
			if (list.iterationDepth > 0) {
				GameState.children.put(GameState.parentId,
						list.clone());
				list = (IntList) GameState.children
						.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			// rowPositions is keyed by the row. After this restore, currentId is the row again, so
			// the bump below updates the same entry that was read above as parentId.
			GameState.currentId = savedRowCurrent;
			GameState.parentId = savedRowParent;
			// Advances by 2880 per row. After both passes the counter holds 17280.
			Labels.timePool.recycle((TimeValue) GameState.rowPositions
					.put(GameState.currentId, Labels.timeFactory().create(
							((TimeValue) GameState.rowPositions
									.get(GameState.currentId)).value + 2880L)));
		}
		// A step size of 2880 selects day-label value 11520; any other value selects 14400.
		if (((TimeValue) GameState.stepSizes
				.get(GameState.currentId)).value == 2880L) {
			IntList2 group = SpriteEngine.groups[58];
			// activeCounts[58] is raised while group 58 is walked, then lowered and clamped at
			// zero. Ids of -1 mark empty slots and are skipped.
			SpriteEngine.activeCounts[58]++;
			for (int j = 0; j < group.count; j++) {
				if (group.ids[j] != -1) {
					int id = group.ids[j];
					GameState.loopId = id;
					applyDayLabels(GameState.loopId, 11520L);
				}
			}
			SpriteEngine.activeCounts[58]--;
			if (SpriteEngine.activeCounts[58] < 0) {
				SpriteEngine.activeCounts[58] = 0;
			}
		} else {
			IntList2 group = SpriteEngine.groups[58];
			SpriteEngine.activeCounts[58]++;
			for (int j = 0; j < group.count; j++) {
				if (group.ids[j] != -1) {
					int id = group.ids[j];
					GameState.loopId = id;
					applyDayLabels(GameState.loopId, 14400L);
				}
			}
			SpriteEngine.activeCounts[58]--;
			if (SpriteEngine.activeCounts[58] < 0) {
				SpriteEngine.activeCounts[58] = 0;
			}
		}
		GameState.currentId = savedCurrent;
		GameState.loopId = savedLoop;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Adds only the bottom-left and bottom-right children, with the same 72000 insets used in
	 * computeRiseSetTimes.
	 */
	public static final void computeTwilightTimes(int row) {
		SpriteEngine r = GameScreen.instance.sceneManager;
		int savedAa = GameState.currentId;
		int savedCounterY = GameState.loopId;
		IntList2 activeMenu = GameState.activeMenu;
		GameState.currentId = row;
		refreshVisibleObjects(GameState.currentId);
		int childId = ActionDispatcher.instance.dispatch(70,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);
		int savedInner = GameState.currentId;
		int savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId) + 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));
		IntList list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId, list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(69,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);
		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		EventQueue.moveTo(
				GameState.screen,
				(int) ((long) Geometry.getX(r, GameState.parentId)
						+ Geometry.getWidth(r, GameState.parentId)
						- Geometry.getWidth(r, GameState.currentId) - 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId, list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		GameState.currentId = savedAa;
		GameState.loopId = savedCounterY;
		GameState.activeMenu = activeMenu;
	}

	/**
	 * Runs the offset update for every member of group 11, refreshes the row, sets series colors
	 * from its layout mode, then adds four children.
	 */
	public static final void computeDayEvents(int row) {
		SpriteEngine r = GameScreen.instance.sceneManager;
		int savedAa = GameState.currentId;
		int savedCounterY = GameState.loopId;
		IntList2 activeMenu = GameState.activeMenu;
		GameState.currentId = row;
		IntList2 group = SpriteEngine.groups[11];
		// Same raise, walk, lower and clamp pattern as group 58, applied here to group 11.
		SpriteEngine.activeCounts[11]++;
		for (int slot = 0; slot < group.count; slot++) {
			if (group.ids[slot] != -1) {
				int id = group.ids[slot];
				GameState.loopId = id;

				dispatchOffsetUpdate(GameState.loopId);
			}
		}

		SpriteEngine.activeCounts[11]--;
		if (SpriteEngine.activeCounts[11] < 0) {
			SpriteEngine.activeCounts[11] = 0;
		}
		refreshVisibleObjects(GameState.currentId);
		setSeriesColors(
				GameState.currentId,
				(int) (long) ((TimeValue) GameState.layoutModes
						.get(GameState.currentId)).value);
		int childId = ActionDispatcher.instance.dispatch(149,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);

		int savedInner = GameState.currentId;
		int savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-right inset of 43200 horizontally and 28800 vertically.
		EventQueue.moveTo(
				GameState.screen,
				(int) ((long) Geometry.getX(r, GameState.parentId)
						+ Geometry.getWidth(r, GameState.parentId)
						- Geometry.getWidth(r, GameState.currentId) - 43200L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 28800L));
		IntList list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(144,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-left, mirroring the previous child with the same 43200 and 28800 insets.
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId) + 43200L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 28800L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(150,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, 5, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// Centered horizontally, with the bottom edge 8640 above the parent's bottom.
		EventQueue
				.moveTo(GameState.screen,
						(int) (Geometry.getX(r, GameState.parentId)
								+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
								- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
						(int) ((long) Geometry.getY(r, GameState.parentId)
								+ Geometry.getHeight(r, GameState.parentId)
								- Geometry.getHeight(r, GameState.currentId) - 8640L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(75,
				Geometry.getViewX(r), Geometry.getViewY(r),
				Integer.MAX_VALUE, false, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;

		ActionDispatcher.processEvent(childId);

		GameState.screen = r.getSprite(GameState.currentId);
		// Centered horizontally, 72000 below the parent's top.
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId)
						+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
						- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
				(int) (Geometry.getY(r, GameState.parentId) + 72000L));
		IntList lastList = (IntList) GameState.children
				.get(GameState.parentId);
		if (lastList.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					lastList.clone());
			lastList = (IntList) GameState.children
					.get(GameState.parentId);
		}
		lastList.add(GameState.currentId);
		// Here parentId is still the row, so this reads the row's layout mode. Mode 14400 gets
		// side labels; any other mode gets menu labels.
		if (((TimeValue) GameState.layoutModes
				.get(GameState.parentId)).value == 14400L) {
			setSideLabels(GameState.currentId);
		} else {
			setMenuLabels(GameState.currentId);
		}
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		GameState.currentId = savedAa;
		GameState.loopId = savedCounterY;
		GameState.activeMenu = activeMenu;
	}

    /*
     * Static handlers that each run against the object id passed as mode. Every one makes that id
     * GameState.self while it runs and puts back self, eventId and context on exit, so handlers can
     * call one another and the caller still sees its own self afterwards.
     */
    /**
     * Spawns eight child objects around the object given as mode and adds each to that object's
     * group list. That object is self for every spawn and is the parent each position is measured
     * from.
     */
    public static final void scheduleTimedEvents(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        refreshVisibleObjects(GameState.self);
        setSeriesColors(GameState.self, (int) (long) ((IntValue) GameState.actionType.get(GameState.self)).value);
        Spawner spawner1 = Spawner.instance;
        int spawnedId1 = Spawner.spawn(74, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf1 = GameState.self;
        int outerOther1 = GameState.other;
        // While a child is set up, other is the parent and self is the new child. onCreated and
        // the position formulas below rely on this pairing, and both are put back once the child
        // is recorded.
        GameState.other = GameState.self;
        GameState.self = spawnedId1;
        Spawner.onCreated(spawnedId1);
        // Worked numbers for the centring below: parent x 1000 and width 400, child width 100
        // gives 1000 + 200 - 50 = 1150. Integer division drops the half unit on odd widths.
        GameState.screen = sceneManager.getObject(GameState.self);
        // Centred horizontally on the creating object
        Actions.setPosition(GameState.screen,
                (int) (Geometry.x(sceneManager, GameState.other) + 2880L * Geometry.width(sceneManager, GameState.other) / 5760L - 2880L * Geometry.width(sceneManager, GameState.self) / 5760L),
                (int) (Geometry.y(sceneManager, GameState.other) + 72000L));
        IntList children1 = (IntList) GameState.group.get(GameState.other);
        // A list with a positive shareCount is cloned and stored back under the parent before the
        // add, so the new child id lands in the parent's own list rather than in one counted as
        // shared. The same step follows every spawn.
        if (children1.shareCount > 0) {
            GameState.group.set(GameState.other, children1.clone());
            children1 = (IntList) GameState.group.get(GameState.other);
        }
        children1.add(GameState.self);
        GameState.self = outerSelf1;
        GameState.other = outerOther1;
        Spawner spawner2 = Spawner.instance;
        int spawnedId2 = Spawner.spawn(69, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, 5, true);
        int outerSelf2 = GameState.self;
        int outerOther2 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId2;
        Spawner.onCreated(spawnedId2);
        GameState.screen = sceneManager.getObject(GameState.self);
        // Bottom-right corner of the parent, inset 72000 from both the right and bottom edges:
        // parent x + parent width - child width - 72000.
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + Geometry.width(sceneManager, GameState.other) - Geometry.width(sceneManager, GameState.self) - 72000L),
                (int) ((long) Geometry.y(sceneManager, GameState.other) + Geometry.height(sceneManager, GameState.other) - Geometry.height(sceneManager, GameState.self) - 72000L));
        IntList children2 = (IntList) GameState.group.get(GameState.other);
        if (children2.shareCount > 0) {
            GameState.group.set(GameState.other, children2.clone());
            children2 = (IntList) GameState.group.get(GameState.other);
        }
        children2.add(GameState.self);
        GameState.self = outerSelf2;
        GameState.other = outerOther2;
        // shift on the parent must be set here, before the next six spawns, because their x
        // positions read it back through other.
        GameState.counters[28] = 0;
        Labels.pool.release((IntValue) GameState.shift.set(GameState.self, Labels.pool().obtain(345600)));
        Spawner spawner3 = Spawner.instance;
        int spawnedId3 = Spawner.spawn(43, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf3 = GameState.self;
        int outerOther3 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId3;
        Spawner.onCreated(spawnedId3);
        GameState.screen = sceneManager.getObject(GameState.self);
        // Three type-43 children stack in one column at parent x + shift (345600 as set above),
        // with tops 432000, 633600 and 835200 below parent y, so the rows are 201600 apart.
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L));
        initSpawnedObject(GameState.self);
        IntList children3 = (IntList) GameState.group.get(GameState.other);
        if (children3.shareCount > 0) {
            GameState.group.set(GameState.other, children3.clone());
            children3 = (IntList) GameState.group.get(GameState.other);
        }
        children3.add(GameState.self);
        GameState.self = outerSelf3;
        GameState.other = outerOther3;
        Spawner spawner4 = Spawner.instance;
        int spawnedId4 = Spawner.spawn(43, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf4 = GameState.self;
        int outerOther4 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId4;
        Spawner.onCreated(spawnedId4);
        GameState.screen = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L));
        initSpawnedObject(GameState.self);
        IntList children4 = (IntList) GameState.group.get(GameState.other);
        if (children4.shareCount > 0) {
            GameState.group.set(GameState.other, children4.clone());
            children4 = (IntList) GameState.group.get(GameState.other);
        }
        children4.add(GameState.self);
        GameState.self = outerSelf4;
        GameState.other = outerOther4;
        Spawner spawner5 = Spawner.instance;
        int spawnedId5 = Spawner.spawn(43, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf5 = GameState.self;
        int outerOther5 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId5;
        Spawner.onCreated(spawnedId5);
        GameState.screen = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L + 201600L));
        initSpawnedObject(GameState.self);
        IntList children5 = (IntList) GameState.group.get(GameState.other);
        if (children5.shareCount > 0) {
            GameState.group.set(GameState.other, children5.clone());
            children5 = (IntList) GameState.group.get(GameState.other);
        }
        children5.add(GameState.self);
        GameState.self = outerSelf5;
        GameState.other = outerOther5;
        Spawner spawner6 = Spawner.instance;
        int spawnedId6 = Spawner.spawn(42, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf6 = GameState.self;
        int outerOther6 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId6;
        GameState.screen = sceneManager.getObject(GameState.self);
        // The type-42 children use the same three rows, 57600 left of that column: parent x +
        // 288000 with shift at 345600.
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value - 57600L),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L));
        IntList children6 = (IntList) GameState.group.get(GameState.other);
        if (children6.shareCount > 0) {
            GameState.group.set(GameState.other, children6.clone());
            children6 = (IntList) GameState.group.get(GameState.other);
        }
        children6.add(GameState.self);
        GameState.self = outerSelf6;
        GameState.other = outerOther6;
        Spawner spawner7 = Spawner.instance;
        int spawnedId7 = Spawner.spawn(42, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf7 = GameState.self;
        int outerOther7 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId7;
        GameState.screen = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value - 57600L),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L));
        // Only the second and third children in this column get initIndexedObject, with 5760 and
        // 8640 respectively.
        initIndexedObject(GameState.self, 5760L);
        IntList children7 = (IntList) GameState.group.get(GameState.other);
        if (children7.shareCount > 0) {
            GameState.group.set(GameState.other, children7.clone());
            children7 = (IntList) GameState.group.get(GameState.other);
        }
        children7.add(GameState.self);
        GameState.self = outerSelf7;
        GameState.other = outerOther7;
        Spawner spawner8 = Spawner.instance;
        int spawnedId8 = Spawner.spawn(42, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, true);
        int outerSelf8 = GameState.self;
        int outerOther8 = GameState.other;
        GameState.other = GameState.self;
        GameState.self = spawnedId8;
        GameState.screen = sceneManager.getObject(GameState.self);
        Actions.setPosition(GameState.screen, (int) ((long) Geometry.x(sceneManager, GameState.other) + ((IntValue) GameState.shift.get(GameState.other)).value - 57600L),
                (int) (Geometry.y(sceneManager, GameState.other) + 432000L + 201600L + 201600L));
        initIndexedObject(GameState.self, 8640L);
        IntList children8 = (IntList) GameState.group.get(GameState.other);
        if (children8.shareCount > 0) {
            GameState.group.set(GameState.other, children8.clone());
            children8 = (IntList) GameState.group.get(GameState.other);
        }
        children8.add(GameState.self);
        GameState.self = outerSelf8;
        GameState.other = outerOther8;
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /**
     * A kind-43 option that processEvent numbered (slotM 0, 2880, 5760, ...) is shown as chosen when
     * its number is the stored difficulty (persistedValues[0]), and as not chosen otherwise.
     */
    public static final void initSpawnedObject(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        if (((TimeValue) GameState.slotM.get(GameState.self)).value == GameState.persistedValues[0]) {
            updateFirstPairLabels(GameState.self, GameState.persistedValues[0]);
        } else {
            updateSecondPairLabels(GameState.self, ((TimeValue) GameState.slotM.get(GameState.self)).value);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /** Gives a kind-42 item of the option column its row value in slotM (the first row keeps 0). */
    public static final void initIndexedObject(int mode, long index) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        Labels.pool.release((TimeValue) GameState.slotM.put(GameState.self, Labels.pool().obtain((int) index)));
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /**
     * Acts on self's actionType. 2880 stores the options and starts the pending action, 5760
     * resets counters and starts it, and 8640 or 11520 ends the run. Other values do nothing.
     */
    public static final void processSlotEvents(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        // Each test below reads actionType again instead of using else-if, so a value changed by
        // an earlier branch is seen by the later tests.
        if (((IntValue) GameState.actionType.get(GameState.self)).value == 2880L) {
            // persistedValues[0] must be written before configureSlotLimits, which picks its
            // limits from it.
            GameState.persistedValues[0] = (int) (long) ((IntValue) GameState.primaryOption.get(GameState.self)).value;
            GameState.persistedValues[2] = (int) (long) ((IntValue) GameState.secondaryOption.get(GameState.self)).value;
            configureSlotLimits(GameState.self);
            GameState.resetPerLevelCounters();
            GameScreen.instance.setPendingAction(GameScreen.instance.activeScene, false, false);
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 5760L) {
            if (GameState.persistedValues[57] == 2880L) {
                GameState.resetPerLevelCounters();
                GameScreen.instance.setPendingAction(GameScreen.instance.activeScene, false, false);
            } else {
                GameState.resetPerLevelCounters();
                GameScreen.instance.setPendingAction(GameScreen.instance.activeScene, false, false);
            }
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 8640L || ((IntValue) GameState.actionType.get(GameState.self)).value == 11520L) {
            finishTimerRun(GameState.self);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    public static final void updateBonusSlot(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        // Fires only while persistedValues[56] is 0 and [54] is a multiple of 11520 above 2880:
        // 11520 and 23040 pass, while 0 and 5760 do not. Setting [56] to 2880 first keeps it from
        // firing again until something clears it.
        if (GameState.persistedValues[56] == 0L && GameState.persistedValues[54] % 11520L == 0L && GameState.persistedValues[54] > 2880L) {
            GameState.persistedValues[56] = 2880;
            Spawner spawner = Spawner.instance;
            int spawnedId = Spawner.spawn(76, Geometry.viewX(sceneManager), Geometry.viewY(sceneManager), Integer.MAX_VALUE, false, 2, true);
            int outerSelf = GameState.self;
            int outerOther = GameState.other;
            GameState.other = GameState.self;
            GameState.self = spawnedId;
            Spawner.onCreated(spawnedId);
            placeRatingIcons(GameState.self);
            GameState.self = outerSelf;
            GameState.other = outerOther;
        } else {
            Labels.pool.release((IntValue) GameState.lowerRight.set(GameState.self, Labels.pool().obtain(2880)));
        }
        // self is removed on both paths, after the spawned object has finished placeRatingIcons
        // with self as its other.
        Actions.remove(sceneManager, GameState.self, true);
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    public static final void finishTimerRun(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        // counters[18] is set before the object is removed and the game finished, so it already
        // holds 8640 when finishGame runs.
        GameState.counters[18] = 8640;
        Actions.remove(sceneManager, GameState.self, true);
        SolonGame.instance.finishGame();
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    public static final void stepSlotForward(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        if (((IntValue) GameState.actionType.get(GameState.self)).value == 2880L) {
            buildAlignmentGrid(GameState.self);
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 8640L) {
            // The argument reads the current lowerLeft before set replaces it, and the value
            // handed back by set goes back to the pool; 8640 becomes 5760. Nothing here bounds the
            // result.
            Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self,
                    Labels.pool().obtain(((IntValue) GameState.lowerLeft.get(GameState.self)).value - 2880)));
            // Reads lowerLeft again, so placeAspectLines gets the stepped value.
            placeAspectLines(GameState.self, (int) (long) ((IntValue) GameState.lowerLeft.get(GameState.self)).value);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /**
     * Mirror of stepSlotForward. On 8640 lowerLeft rises by 2880 instead of falling, and on 2880
     * it runs computeRiseSetTimes instead of buildAlignmentGrid.
     */
    public static final void stepSlotBackward(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        if (((IntValue) GameState.actionType.get(GameState.self)).value == 2880L) {
            computeRiseSetTimes(GameState.self);
        }

        if (((IntValue) GameState.actionType.get(GameState.self)).value == 8640L) {
            Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self,
                    Labels.pool().obtain(((IntValue) GameState.lowerLeft.get(GameState.self)).value + 2880)));
            placeAspectLines(GameState.self, (int) (long) ((IntValue) GameState.lowerLeft.get(GameState.self)).value);
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /**
     * Table keyed by persistedValues[0]: 0 and 2880 give counters 8 and 10 the values 11520 and
     * 14400, 5760 gives 17280 and 14400, and 8640 gives 17280 and 8640. counters[9] always copies
     * counters[8]. Any other value leaves all three as they were.
     */
    public static final void configureSlotLimits(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;

        if (GameState.persistedValues[0] == 0L) {
            GameState.counters[8] = 11520;
            GameState.counters[10] = 14400;
            GameState.counters[9] = GameState.counters[8];
        } else {
            if (GameState.persistedValues[0] == 2880L) {
                GameState.counters[8] = 11520;
                GameState.counters[10] = 14400;
                GameState.counters[9] = GameState.counters[8];
            } else {
                if (GameState.persistedValues[0] == 5760L) {
                    GameState.counters[8] = 17280;
                    GameState.counters[10] = 14400;
                    GameState.counters[9] = GameState.counters[8];
                } else {
                    if (GameState.persistedValues[0] == 8640L) {
                        GameState.counters[8] = 17280;
                        GameState.counters[10] = 8640;
                        GameState.counters[9] = GameState.counters[8];
                    }
                }
            }
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /**
     * group picks the row (-2880 lower, 0 middle, 2880 upper) and shift picks the side (-2880
     * left, anything else right). The chosen slot is set to 2880. A group value outside those
     * three changes nothing, and no other slot is cleared.
     */
    public static final void updateSlotLayouts(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        if (((IntValue) GameState.group.get(GameState.self)).value == -2880L) {
            if (((IntValue) GameState.shift.get(GameState.self)).value == -2880L) {
                Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self, Labels.pool().obtain(2880)));
            } else {
                Labels.pool.release((IntValue) GameState.lowerRight.set(GameState.self, Labels.pool().obtain(2880)));
            }
        }
        if (((IntValue) GameState.group.get(GameState.self)).value == 0L) {
            if (((IntValue) GameState.shift.get(GameState.self)).value == -2880L) {
                Labels.pool.release((IntValue) GameState.middleLeft.set(GameState.self, Labels.pool().obtain(2880)));
            } else {
                Labels.pool.release((IntValue) GameState.middleRight.set(GameState.self, Labels.pool().obtain(2880)));
            }
        }
        if (((IntValue) GameState.group.get(GameState.self)).value == 2880L) {
            if (((IntValue) GameState.shift.get(GameState.self)).value == -2880L) {
                Labels.pool.release((IntValue) GameState.upperLeft.set(GameState.self, Labels.pool().obtain(2880)));
            } else {
                Labels.pool.release((IntValue) GameState.upperRight.set(GameState.self, Labels.pool().obtain(2880)));
            }
        }
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    public static final void resetSlotDefaults(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        // Restores limit to 28800000 and progress to 0, then clears both options and every slot.
        Labels.pool.release((IntValue) GameState.limit.set(GameState.self, Labels.pool().obtain(28800000)));
        Labels.pool.release((IntValue) GameState.progress.set(GameState.self, Labels.pool().obtain(0)));

        // The owner and old value are captured before the reset, so handleSlotClick is called only
        // when the option actually changed, and with the object it belonged to. Secondary is
        // handled before primary.
        int secondaryOwner = GameState.self;
        int previousSecondary = ((IntValue) GameState.secondaryOption.get(GameState.self)).value;
        Labels.pool.release((IntValue) GameState.secondaryOption.set(GameState.self, Labels.pool().obtain(-2880)));
        if (previousSecondary != -2880) {
            GameScreen.instance.handleSlotClick(9, secondaryOwner);
        }

        int primaryOwner = GameState.self;
        int previousPrimary = ((IntValue) GameState.primaryOption.get(GameState.self)).value;
        Labels.pool.release((IntValue) GameState.primaryOption.set(GameState.self, Labels.pool().obtain(-2880)));
        if (previousPrimary != -2880) {
            GameScreen.instance.handleSlotClick(10, primaryOwner);
        }

        Labels.pool.release((IntValue) GameState.shift.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.group.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.upperRight.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.upperLeft.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.middleRight.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.middleLeft.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.lowerRight.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.lowerLeft.set(GameState.self, Labels.pool().obtain(0)));
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

    /**
     * Zeroes only shift and group; the six slot values set by updateSlotLayouts are left as they
     * are.
     */
    public static final void clearSlotValues(int mode) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedSelf = GameState.self;
        int savedEventId = GameState.eventId;
        IntList2 savedContext = GameState.context;
        GameState.self = mode;
        Labels.pool.release((IntValue) GameState.shift.set(GameState.self, Labels.pool().obtain(0)));
        Labels.pool.release((IntValue) GameState.group.set(GameState.self, Labels.pool().obtain(0)));
        GameState.self = savedSelf;
        GameState.eventId = savedEventId;
        GameState.context = savedContext;
    }

	// One part of the EventScheduler class. The other parts of the class supply the remaining members.
	// Members used here and declared elsewhere in the class:
	//   public static final void applyDayLabels(int index, long amount)
	//   public static final void playStartSound(int index)
	//   public static final void rebuildSlots(int index)
	//   public static final void recalcDailyCycle(int index, long first, long second, long third)
	//   public static final void updateCounter(int index)
	//   public static final void updateDayForSlot(int index, long value)
	//   public static final void updateRegionBounds(int index, long first, long second, long third)
	/**
	 * Every method here saves counterAa, counterY and activeGroup on entry and restores them on
	 * exit. Callees such as applyTextLabels overwrite these shared fields. This method sets
	 * counters[29] and counters[30] from slotM and slotL, shifted by an offset that slotZ selects.
	 */
	public static final void updateDayPhase(int index)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	        GameState.counterAa = index;
	  
	    // The checks are independent. A slotZ outside the listed values leaves both counters as
	    // they were, and a slotZ of 0 clears both.
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 2880L)
	    {
	      // The sum is computed in long and then truncated to int.
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value-51120L); 
	      GameState.counters[30] = (int) (((TimeValue) GameState.slotL.get(GameState.counterAa)).value-95040L); 
	    }
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 5760L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value+51120L); 
	      GameState.counters[30] = ((TimeValue) GameState.slotL.get(GameState.counterAa)).value - 95040; 

	    } 		  
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 8640L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value-102240L); 
	      GameState.counters[30] = ((TimeValue) GameState.slotL.get(GameState.counterAa)).value;  
	    }
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 11520L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value+102240L); 
	      GameState.counters[30] = ((TimeValue) GameState.slotL.get(GameState.counterAa)).value;  
	    }    
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 14400L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value-51120L); 
	      GameState.counters[30] = ((TimeValue) GameState.slotL.get(GameState.counterAa)).value + 95040; 
	    } 
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 17280L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value+51120L); 
	      GameState.counters[30] = ((TimeValue) GameState.slotL.get(GameState.counterAa)).value + 95040; 
	    } 
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 0L)
	    {
	      GameState.counters[30] = 0;
	      GameState.counters[29] = 0;  
	    }   	    

	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}
	
	public static final void refreshMarkers(int index)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	        GameState.counterAa = index;

	  int helpY = GameState.counterY;  
	  
	  //copy this entry's values to every linked entry
	  IntList links = (IntList) GameState.slotJ.get(GameState.counterAa);
	  // The loop walks every slot up to capacity and skips unset ones, bracketed by beginIteration
	  // and endIteration.
	  links.beginIteration();
	  
	  for(int ur=0;ur<links.capacity();ur++)
	  {
	    if(links.isSet(ur))
	    {
	      GameState.counterY = links.valueAt(ur);
	      
	      // Each linked entry gets this entry's slotC in slotM2 and its slotB in slotL2. The value
	      // displaced by put is handed back to the recycler.
	      Labels.recycler.release((TimeValue) GameState.slotM2.put(GameState.counterY, Labels.values().obtain(((TimeValue) GameState.slotC.get(GameState.counterAa)).value)));
	      Labels.recycler.release((TimeValue) GameState.slotL2.put(GameState.counterY, Labels.values().obtain(((TimeValue) GameState.slotB.get(GameState.counterAa)).value)));  
	    }
	  }
	  links.endIteration();
	  // counterY was moved by the loop and is put back here, before the general restore below.
	  GameState.counterY = helpY;

	  GameState.counterAa = savedCurrent;
	  GameState.counterY = savedLoop;
	  GameState.activeGroup = savedGroup;
	}	
	

	/** Sends a freshly placed piece (two per removed kind-46 sprite) off with a random velocity. */
	public static final void initSpawn(int index) {
		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;

		GameState.counterAa = index;
		GameState.screen = sm.objectAt(GameState.counterAa);
		EventQueue.setVelocity(GameState.screen,(int) ((long) TimeMath.randomBetween(0,-432000L,432000L) + TimeMath.randomBase(0)),(int) ((long) TimeMath.randomBetween(0,-288000L,288000L) + TimeMath.randomBase(0)));

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}

	public static final void placeCelestialBodies(int index) {
		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;
	  
		GameState.screen = sm.objectAt(GameState.counterAa);
	   
		EventQueue.setPosition(GameState.screen,(int) ((long) TimeMath.randomBetween(0,144000L,2880L*TimeMath.viewWidth(GameScreen.instance)/5760L + 576000L) + TimeMath.randomBase(0)),(int) ((long) TimeMath.randomBetween(0,2880L*TimeMath.viewHeight(GameScreen.instance)/5760L - 576000L,2880L*TimeMath.viewHeight(GameScreen.instance)/5760L + 288000L) + TimeMath.randomBase(0)));
		
		EventQueue.setVelocity(GameState.screen,(int) ((long) TimeMath.randomBetween(0,-432000L,432000L) + TimeMath.randomBase(0)) + 0,(int) ((long) TimeMath.randomBetween(0,-288000L,288000L) + TimeMath.randomBase(0)) + 0); 
	 

		// The checks below read the value just stored here.
		Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.values().obtain(5760))); 

		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L)
		{ 
			GameState.screen = sm.objectAt(GameState.counterAa);
  		 	EventQueue.setSprite(sm,GameState.screen,23,true);
		}	 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L)
		{
			GameState.screen = sm.objectAt(GameState.counterAa);
  		 	EventQueue.setSprite(sm,GameState.screen,30,true);
		} 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520L)
		{ 
			GameState.screen = sm.objectAt(GameState.counterAa);
  		 	EventQueue.setSprite(sm,GameState.screen,31,true);
		} 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L)
		{ 
			GameState.screen = sm.objectAt(GameState.counterAa);
  		 	EventQueue.setSprite(sm,GameState.screen,32,true);
		} 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400L)
		{ 
			GameState.screen = sm.objectAt(GameState.counterAa);
  		 	EventQueue.setSprite(sm,GameState.screen,33,true);
		}
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 17280L)
		{ 
			GameState.screen = sm.objectAt(GameState.counterAa);
  		 	EventQueue.setSprite(sm,GameState.screen,34,true);
		} 

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}
	
	public static final void applyTextLabels(int index)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	    GameState.counterAa = index;

		sm.textAt(GameState.counterAa).setLine(2,Labels.localizer().translate(Labels.strings[39]),false);
		sm.textAt(GameState.counterAa).setLine(3,Labels.localizer().translate(Labels.strings[40]),false);
	    
		Labels.recycler.release((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.values().obtain(0)));
 
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0L)
		{
			sm.textAt(GameState.counterAa).setLine(0,Labels.localizer().translate(Labels.strings[23]),false);
			sm.textAt(GameState.counterAa).setLine(1,Labels.localizer().translate(Labels.strings[24]),false);
		}
		
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L)
		{
			sm.textAt(GameState.counterAa).setLine(0,Labels.localizer().translate(Labels.strings[41]),false);
			sm.textAt(GameState.counterAa).setLine(1,Labels.localizer().translate(Labels.strings[42]),false);
		}	 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L)
		{
			sm.textAt(GameState.counterAa).setLine(0,Labels.localizer().translate(Labels.strings[43]),false);
			sm.textAt(GameState.counterAa).setLine(1,Labels.localizer().translate(Labels.strings[44]),false);
		}	 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L)
		{
			sm.textAt(GameState.counterAa).setLine(0,Labels.localizer().translate(Labels.strings[45]),false);
			sm.textAt(GameState.counterAa).setLine(1,Labels.localizer().translate(Labels.strings[46]),false);
		}	 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520L)
		{
			sm.textAt(GameState.counterAa).setLine(0,Labels.localizer().translate(Labels.strings[47]),false);
			sm.textAt(GameState.counterAa).setLine(1,Labels.localizer().translate(Labels.strings[48]),false);
		}	 
	    
		if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400L)
		{
			sm.textAt(GameState.counterAa).setLine(0,Labels.localizer().translate(Labels.strings[49]),false);
			sm.textAt(GameState.counterAa).setLine(1,Labels.localizer().translate(Labels.strings[50]),false);
		}	 

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}

	public static final void relocateUnit(int index) {
		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
		 
		GameState.counterAa = index;

		Layout layout = Layout.instance;
		int unit = Layout.spawn(59,TimeMath.viewX(sm),TimeMath.viewY(sm),Integer.MAX_VALUE,false,true);
	  
		int outerIndex = GameState.counterAa;
		int outerOther = GameState.counterZ;

		// counterZ is not covered by the outer save, so it is kept in outerOther and put back
		// before the final restore.
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = unit;   
	    
		ActionDispatcher.processEvent(unit);
	    
		GameState.screen = sm.objectAt(GameState.counterAa);
	    
		// Centers the new unit on the origin, since 2880*w/5760 is half of w. With an origin at x
		// 1000 and width 400, and a unit of width 100, the unit lands at 1000 + 200 - 50 = 1150.
		EventQueue.setPosition(GameState.screen,(int) (TimeMath.getX(sm,GameState.counterZ)+2880L*TimeMath.getWidth(sm,GameState.counterZ)/5760L - 2880L*TimeMath.getWidth(sm,GameState.counterAa)/5760L),(int) (TimeMath.getY(sm,GameState.counterZ)+2880L*TimeMath.getHeight(sm,GameState.counterZ)/5760L - 2880L*TimeMath.getHeight(sm,GameState.counterAa)/5760L));

		//a shared list is copied before it is changed
		IntList links = (IntList) GameState.slotL.get(GameState.counterAa);

		// Only a non-empty list is cloned; an empty one is added to in place.
		if(links.size > 0)
		{
			GameState.slotL.put(GameState.counterAa, links.clone()); 
			links = (IntList) GameState.slotL.get(GameState.counterAa);	  
		}

		// The link is stored both ways. The unit lists its origin in slotL, and the origin lists
		// the unit in slotJ, which refreshMarkers walks.
		links.add(GameState.counterZ);

		links = (IntList) GameState.slotJ.get(GameState.counterZ);

		if(links.size > 0)
		{
			GameState.slotJ.put(GameState.counterZ, links.clone()); 
			links = (IntList) GameState.slotJ.get(GameState.counterZ);	  
		}

		links.add(GameState.counterAa);

		GameState.counterAa = outerIndex;
		GameState.counterZ = outerOther; 

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}	
	
	public static final void renderLayer(int index)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	        GameState.counterAa = index;
 
	    // Nothing happens unless slotL is 2880. In that case, a slotM below 11520 is copied into
	    // slotM of every member of group 53. A slotM of exactly 11520 sets their slotL to 2880,
	    // one between 11520 and 17280 sets it to 0, and 17280 or above changes nothing.
	    if(((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 2880L)
	    {
	      if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value < 11520L)
	      {
	        IntList2 group = SpriteEngine.groups[53];
	        // activeCounts[53] is raised while the group is walked and lowered after, never below
	        // 0. Entries of -1 are empty places and are skipped.
	        SpriteEngine.activeCounts[53]++;
	        for(int i=0;i<group.count;i++)
	        {
	          if(group.items[i] != -1)
	          {
	            GameState.counterY = group.items[i];
	            Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Labels.values().obtain(((TimeValue) GameState.slotM.get(GameState.counterAa)).value)));   
	          }
	        }
	        SpriteEngine.activeCounts[53]--;
	        if(SpriteEngine.activeCounts[53] < 0){SpriteEngine.activeCounts[53]=0;} 	    	
	      }else
	      if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value < 17280L)
	      {
	    	  
	        if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520L)
	        {    
	          IntList2 group = SpriteEngine.groups[53];
	          SpriteEngine.activeCounts[53]++;
	          for(int i=0;i<group.count;i++)
	          {
	            if(group.items[i] != -1)
	            {
	              GameState.counterY = group.items[i];
	              Labels.recycler.release((TimeValue) GameState.slotL.put(GameState.counterY, Labels.values().obtain(2880)));   
	            }
	          }
	          SpriteEngine.activeCounts[53]--;
	          if(SpriteEngine.activeCounts[53] < 0){SpriteEngine.activeCounts[53]=0;}  
	    	  
	    	 
	        }else
	        { 
	          IntList2 group = SpriteEngine.groups[53];
	          SpriteEngine.activeCounts[53]++;
	          for(int i=0;i<group.count;i++)
	          {
	            if(group.items[i] != -1)
	            {
	              GameState.counterY = group.items[i];
	              Labels.recycler.release((TimeValue) GameState.slotL.put(GameState.counterY, Labels.values().obtain(0)));   
	            }
	          }
	          SpriteEngine.activeCounts[53]--;
	          if(SpriteEngine.activeCounts[53] < 0){SpriteEngine.activeCounts[53]=0;}  
	    	 
	        } 
	      }  
	    }  

	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}	


	public static final void refreshAllLabels(int index) {
		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;

		IntList2 group = SpriteEngine.groups[58];
		SpriteEngine.activeCounts[58]++;
		for(int i=0;i<group.count;i++)
		{
			if(group.items[i] != -1)
			{
				GameState.counterY = group.items[i];
				// applyTextLabels restores counterAa before returning, so the call below still
				// reads slotM of index.
				applyTextLabels(GameState.counterY);
			}
		}
		SpriteEngine.activeCounts[58]--;
		if(SpriteEngine.activeCounts[58] < 0){SpriteEngine.activeCounts[58]=0;} 

		applyDayLabels(GameState.counterAa,((TimeValue) GameState.slotM.get(GameState.counterAa)).value); 

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	} 
	

	public static final void resetTimers(int index) {
		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;

		// The cast applies before the division, and the division truncates: a stored 8640 gives a
		// rate of 3, and 5000 gives 1.
		Rates.setPrimaryRate((int) GameState.persistedValues[86]/2880);
		Rates.setSecondaryRate((int) GameState.persistedValues[85]/2880);

		EventQueue.setTimer(8,0);
		EventQueue.setTimer(9,0);

		EventQueue.setTimer(0,0);
		EventQueue.setTimer(1,0);

		EventQueue.setTimer(13,0);
		EventQueue.setTimer(10,0);
		EventQueue.setTimer(11,0);

		playStartSound(GameState.counterAa);

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}	

	public static final void centerOnPlayer(int index)
	{
		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
	 
		GameState.counterAa = index;

		Labels.recycler.release((TimeValue) GameState.slotX.put(GameState.counterAa, Labels.values().obtain(TimeMath.getY(sm,GameState.counterAa))));
		Labels.recycler.release((TimeValue) GameState.slotW.put(GameState.counterAa, Labels.values().obtain(TimeMath.getX(sm,GameState.counterAa))));
	  
		GameState.screen = sm.objectAt(GameState.counterAa);
		// This sets a base velocity. Both branches below read it back through getSpeedX and
		// getSpeedY and add to it, so this call has to come first.
		EventQueue.setVelocity(GameState.screen,(int) Arith.dirX(352000,777600),-(int) Arith.dirY(352000,777600));
	  
		// Java's % keeps the sign of slotC, so a negative slotC never takes this branch. slotC
		// grows by 2880 per call below, so starting from 0 the branches alternate: 0 gives
		// remainder 0 (else branch), 2880 gives 2880 (this branch), and 5760 gives 0 again.
		if(((TimeValue) GameState.slotC.get(GameState.counterAa)).value%5760 > 0)
		{
			GameState.screen = sm.objectAt(GameState.counterAa);
			EventQueue.setVelocity(GameState.screen,TimeMath.getSpeedX(sm,GameState.counterAa)+(int) Arith.dirX(189000,0),TimeMath.getSpeedY(sm,GameState.counterAa)+-(int) Arith.dirY(189000,0));
		}else
		{
			GameState.screen = sm.objectAt(GameState.counterAa);
			EventQueue.setVelocity(GameState.screen,TimeMath.getSpeedX(sm,GameState.counterAa)+(int) Arith.dirX(189000,518400),TimeMath.getSpeedY(sm,GameState.counterAa)+-(int) Arith.dirY(189000,518400));
		}
	  
		Labels.recycler.release((TimeValue) GameState.slotC.put(GameState.counterAa, Labels.values().obtain(((TimeValue) GameState.slotC.get(GameState.counterAa)).value+2880)));  

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}	
	
	public static final void depositWallet(int index, long val)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	        GameState.counterAa = index;
	  
	    // A slotL of 2880 selects the balance kept in persistedValues[82]; any other value goes to
	    // EventQueue.deposit. The deposit is logged either way.
	    if(((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 2880L)
	    {
	      GameState.persistedValues[82] = (int) val + GameState.persistedValues[82];
	    }else
	    {
	      EventQueue.deposit((int) val);
	    } 
	  
	    updateCounter(GameState.counterAa);
	    
	    EventQueue.logEvent("/custom/Wallet/Deposit/" + Arith.toText((int) val));

	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}

	public static final void scatterItems(int index)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	        GameState.counterAa = index;
	  
	    GameState.screen = sm.objectAt(GameState.counterAa);
	    EventQueue.setVelocity(GameState.screen,(int) Arith.dirX(0,0),-(int) Arith.dirY(0,0));
	
		// The third argument steps Y by 95040, rounds down, then multiplies by 2880 and adds 2880.
		// For Y 190080: 190080*2880/95040 = 5760, and 5760*2880 + 2880 = 16591680.
		updateRegionBounds(GameState.counterAa,TimeMath.getX(sm,GameState.counterAa),TimeMath.getY(sm,GameState.counterAa),(int) (Angle.floor(TimeMath.getY(sm,GameState.counterAa)*2880L/95040L)*2880L + 2880L));

	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}	

	public static final void chargeWallet(int index,long val)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	    GameState.counterAa = index;
	    
	    if(((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 2880L)
	    {
	      // The balance is compared against val before anything is taken. A charge larger than the
	      // balance leaves the balance untouched, so charges are all or nothing.
	      if(GameState.persistedValues[82] >= val)
	      {
	        // counters[47] reports the result: 2880 when the charge went through, 0 when it did
	        // not. Only the EventQueue path writes a log entry.
	        GameState.counters[47] = 2880; 
	        GameState.persistedValues[82] = (int) (GameState.persistedValues[82]-val); 
	      }else
	      {
	        GameState.counters[47] = 0; 
	      }  	    	
	    }else
	    {   
	      if(EventQueue.tryCharge((int) val))
	      {
	        GameState.counters[47] = 2880;
	        EventQueue.logEvent("/custom/Wallet/Charge/" + Arith.toText((int) val));
	      }else
	      {
	        GameState.counters[47] = 0;
	        EventQueue.logEvent("/custom/Wallet/Charge/NotEnoughMoney"); 
	      } 
	    }
	    
	    updateCounter(GameState.counterAa);  

	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}
	
	public static final void clearSelection(int index)
	{
  		SpriteEngine sm = GameScreen.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;
	  
		GameState.counters[3] = 0; 
		GameState.counters[0] = 0; 
	  
		IntList2 group45 = SpriteEngine.groups[45];
		SpriteEngine.activeCounts[45]++;
		for(int i=0;i<group45.count;i++)
		{
			if(group45.items[i] != -1)
			{
				GameState.counterY = group45.items[i];
				Labels.recycler.release((TimeValue) GameState.slotE.put(GameState.counterY, Labels.values().obtain(0)));   
			}
		} 
		SpriteEngine.activeCounts[45]--;
		if(SpriteEngine.activeCounts[45] < 0){SpriteEngine.activeCounts[45]=0;} 
	  
		IntList2 group10 = SpriteEngine.groups[10];
		SpriteEngine.activeCounts[10]++;
		for(int i=0;i<group10.count;i++)
		{
			if(group10.items[i] != -1)
			{
				GameState.counterY = group10.items[i];
				rebuildSlots(GameState.counterY);
			}
		}
		SpriteEngine.activeCounts[10]--;
		if(SpriteEngine.activeCounts[10] < 0){SpriteEngine.activeCounts[10]=0;} 
	  
		updateDayForSlot(GameState.counterAa,((TimeValue) GameState.slotH2.get(GameState.counterAa)).value); 
	  
		GameState.screen = sm.objectAt(GameState.counterAa);
  		// Event 12 is scheduled last, after slotE of group 45 is zeroed and group 10 is rebuilt.
  		EventQueue.schedule(12,GameState.counterAa,GameState.screen.handle,150,false);

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}	
	
	public static final void spawnChild(int index,long value)
	{
	    SpriteEngine sm = GameScreen.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	    GameState.counterAa = index;

	    int child = sm.add(ActionList.create(GameState.templates[33],139,50,60,58,TimeMath.viewX(sm),TimeMath.viewY(sm),Integer.MAX_VALUE, null,false));

	    int helpZ = GameState.counterAa;
	    int helpZs = GameState.counterZ;
	    int helpY = GameState.counterY;

	    GameState.counterZ = helpZ;
	    GameState.counterAa = child;   
	    // counterY also points at the child while it is set up, and it is put back from helpY.
	    GameState.counterY = child;   	
	   
	    GameState.screen = sm.objectAt(GameState.counterAa);
	    // Only Y is set here, centering the child vertically on the origin with the same
	    // half-height arithmetic as relocateUnit. The horizontal placement is left to
	    // recalcDailyCycle, which gets the origin's left and right edges.
	    EventQueue.setY(GameState.screen,(int) (TimeMath.getY(sm,GameState.counterZ)+2880L*TimeMath.getHeight(sm,GameState.counterZ)/5760L - 2880L*TimeMath.getHeight(sm,GameState.counterAa)/5760L)); 
	    recalcDailyCycle(GameState.counterAa, (int) value, TimeMath.getX(sm,GameState.counterZ), (int) ((long) TimeMath.getX(sm,GameState.counterZ) + TimeMath.getWidth(sm,GameState.counterZ))); 
	  
	    //a shared list is copied before it is changed
	    IntList children = (IntList) GameState.slotL.get(GameState.counterZ);
	  
	    if(children.size > 0)
	    {
	      GameState.slotL.put(GameState.counterZ, children.clone()); 
	      children = (IntList) GameState.slotL.get(GameState.counterZ);	  
	    } 
	  
	    // Only the origin lists the child, in slotL; the child gets no link back here.
	    children.add(GameState.counterAa);
	  
	    GameState.counterAa = helpZ;
	    GameState.counterZ = helpZs; 
	    GameState.counterY = helpY;
	  
	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}

    /*
     * This class holds only static code. Its method works through shared GameState fields and sets
     * them back before returning.
     */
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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                        TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                        TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                        TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                        TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                        TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                    TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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
                        TimeMath.yOf(scene), Integer.MAX_VALUE, false, 23, true);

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

    // Scheduling helpers that work on the entry selected by GameState.counterAa. Each method saves the
    // shared cursor fields, works on the given index and restores the cursor before it returns.
    /**
     * Places the entry so that time falls at half its width, stores its relative position in J and
     * feeds J / 2880 into one of two rates. GameState.screen is overwritten and not restored, as
     * in the other methods here.
     */
    public static final void syncTimeline(int index, long time) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        GameState.counterAa = index;
        GameState.screen = scheduler.getScreen(GameState.counterAa);
        // x is set half the width before time. For example, time 500 and width 200 give x 400.
        long x = time - (TimeMath.getWidth(scheduler, GameState.counterAa) * 2880L / 5760L);
        EventQueue.setX(GameState.screen, (int) x);

        clampDateRange(GameState.counterAa);
        // x and width are read again after the clamp, so J comes from the clamped centre rather
        // than from time itself.
        long left = TimeMath.getX(scheduler, GameState.counterAa);
        long width = TimeMath.getWidth(scheduler, GameState.counterAa);
        x = left + (width * 2880L / 5760L);
        updateInterval(GameState.counterAa, (int) x);

        // A K value of 2880 routes J to persistedValues[86] and the alternate rate. Any other
        // value routes it to [85] and the main rate.
        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 2880) {
            GameState.persistedValues[86] = ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value;

            // The int division truncates, so J 144000 gives a rate of 50 and J 2879 gives 0.
            Rates.setSoundVolume(((TimeValue) GameState.slotJ.get(GameState.counterAa)).value / 2880);
        } else {
            // Start sounds play only on the call where J is positive while the stored [85] is
            // still zero. [85] is overwritten just below, so this test must run before that write.
            if (GameState.persistedValues[85] == 0
                    && ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value > 0) {
                IntList2 group = SpriteEngine.groups[61];
                // mark the group as being iterated while its members are visited
                SpriteEngine.groupDepth[61]++;
                for (int i = 0; i < group.size; i++) {
                    if (group.entries[i] != -1) {
                        GameState.counterY = group.entries[i];

                        playStartSound(GameState.counterY);
                    }
                }
                SpriteEngine.groupDepth[61]--;
                // The depth never stays below zero after this pass.
                if (SpriteEngine.groupDepth[61] < 0) {
                    SpriteEngine.groupDepth[61] = 0;
                }
            }

            GameState.persistedValues[85] = ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value;

            Rates.setMusicVolume(((TimeValue) GameState.slotJ.get(GameState.counterAa)).value / 2880);
        }

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }

    /**
     * Acts only while G and V are both zero. It releases the entries in P, sets a timer, sets V to
     * 2880, adds 2880 to counters 32 and 40, undoes the entry's H2 count and adds an effect chosen
     * by H2.
     */
    public static final void refreshEvents(int index) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        GameState.counterAa = index;

        // only entries whose G and V slots are both still zero are processed
        if (((TimeValue) GameState.slotG.get(GameState.counterAa)).value == 0
                && ((TimeValue) GameState.slotV.get(GameState.counterAa)).value == 0) {
            // release every entry linked through the P slot
            savedY = GameState.counterY;
            // Unused slots are skipped. counterY points at each released entry in turn and is put
            // back after the loop.
            IntList links = ((IntList) (GameState.slotP.get(GameState.counterAa)));
            links.lock();
            for (int i = 0; i < links.slotCount(); i++) {
                if (!links.isUsed(i)) continue;
                GameState.counterY = links.valueAt(i);
                EventQueue.release(scheduler, GameState.counterY, true);
            }
            links.unlock();
            GameState.counterY = savedY;

            GameState.screen = scheduler.getScreen(GameState.counterAa);
            // 2880 * 120 is 345600.
            EventQueue.setTimer(GameState.screen, 2880 * 120);

            // V becomes 2880 here, so the G and V test above fails on later calls until V is
            // zeroed again.
            Labels.recycler.release((TimeValue) GameState.slotV.set(GameState.counterAa,
                    Labels.allocator().obtain(2880)));
            GameState.counters[32] += 2880;
            GameState.counters[40] += 2880;
            // resetOffsets lowers the counter for this H2 value and dispatches group 10 before any
            // effect is added.
            resetOffsets(GameState.counterAa);

            // each H2 value adds its own effect
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 2880) {
                // Effect ids do not follow H2 order: 8640 adds 38, and 11520 adds 37. Every
                // matching branch also posts event 13 with 250. H2 values other than these six add
                // no effect and post nothing.
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        35, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 5760) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        36, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 11520) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        37, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 8640) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        38, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 14400) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        39, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
            if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 17280) {
                GameState.screen = scheduler.getScreen(GameState.counterAa);

                EventQueue.addEffect(scheduler, GameState.screen,
                        40, true);

                EventQueue.post(13, GameState.counterAa,
                        GameState.screen.layer, 250, false);
            }
        }

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }

    public static final void updateInterval(int index, long time) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        // M must differ from L, or the long division throws ArithmeticException. time - L must
        // stay within about 1.1e10 either way, or the product with 829440000 overflows long.
        GameState.counterAa = index;

        // position of time between the L and M slot values, scaled
        long s = 829440000L * (time - ((TimeValue) GameState.slotL.get(GameState.counterAa)).value)
                / ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value
                - ((TimeValue) GameState.slotL.get(GameState.counterAa)).value);

        // J becomes 288000 * (time - L) / (M - L), because 829440000 is 288000 * 2880. For
        // example, L 0, M 100 and time 50 give s 414720000 and J 144000. Time outside L..M is not
        // clamped, so J can fall below 0 or rise above 288000.
        Labels.recycler.release((TimeValue) GameState.slotJ.set(GameState.counterAa,
                Labels.allocator().obtain((int) (s / 2880L))));

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }

    /**
     * Subtracts 2880 from the counter paired with the entry's H2 value: 2880 to 12, 5760 to 11,
     * 8640 to 15, 11520 to 13, 14400 to 14, 17280 to 16. Other values touch no counter. It then
     * calls dispatchMode for each live member of group 10.
     */
    public static final void resetOffsets(int index) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        GameState.counterAa = index;


        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 5760) {
            GameState.counters[11] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 14400) {
            GameState.counters[14] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 17280) {
            GameState.counters[16] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 8640) {
            GameState.counters[15] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 2880) {
            GameState.counters[12] -= 2880;
        }
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 11520) {
            GameState.counters[13] -= 2880;
        }

        IntList2 group = SpriteEngine.groups[10];
        // mark the group as being iterated while its members are visited
        SpriteEngine.groupDepth[10]++;
        for (int i = 0; i < group.size; i++) {
            // An entry of -1 is an empty place in the group and is skipped.
            if (group.entries[i] != -1) {
                GameState.counterY = group.entries[i];

                dispatchMode(GameState.counterY);
            }
        }
        SpriteEngine.groupDepth[10]--;
        if (SpriteEngine.groupDepth[10] < 0) {
            SpriteEngine.groupDepth[10] = 0;
        }

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }


    // Creates three linked entries below the current one and posts event 20 for it.
    public static final void buildLayout(int index, long time) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        GameState.counterAa = index;
        {
            // first entry, aligned to the parent's left edge
            int entry = Layout.instance.createEntry(143,
                    TimeMath.getOriginX(scheduler), TimeMath.getOriginY(scheduler),
                    Integer.MAX_VALUE, false, 52, true);
            // counterZ is borrowed to hold the parent while counterAa holds the new entry. Both
            // are put back at the end of the block.
            int parentSavedAa = GameState.counterAa;
            int parentSavedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa; // parent
            GameState.counterAa = entry;
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            int x = TimeMath.getX(scheduler, GameState.counterZ);
            // Every child is placed 662400 below the parent's y. The sum is done in long before
            // the int cast.
            int y = (int) (TimeMath.getY(scheduler,
                    GameState.counterZ) + 662400L);
            EventQueue.setPosition(GameState.screen, x, y);

            // The three children get M values 2880, 5760 and 8640 in creation order.
            Labels.recycler.release(
                    (TimeValue) GameState.slotM.set(
                            GameState.counterAa, Labels.allocator().obtain(
                                    2880)));

            // lists shared with another owner are copied before they are changed
            IntList links = (IntList) GameState.slotK.get(GameState.counterZ);
            if (links.shareCount > 0) {
                GameState.slotK.set(GameState.counterZ, links.clone());
                links = (IntList) GameState.slotK
                        .get(GameState.counterZ);
            }
            // Links go both ways, so the parent's K list holds the child and the child's K list
            // holds the parent. redrawAll walks this list.
            links.add(GameState.counterAa);
            links = (IntList) GameState.slotK.get(GameState.counterAa);
            if (links.shareCount > 0) {
                GameState.slotK.set(GameState.counterAa, links.clone());
                links = (IntList) GameState.slotK
                        .get(GameState.counterAa);
            }
            links.add(GameState.counterZ);

            GameState.counterAa = parentSavedAa;
            GameState.counterZ = parentSavedZ;
        }
        {
            // second entry, centered on the parent
            int entry = Layout.instance.createEntry(143,
                    TimeMath.getOriginX(scheduler), TimeMath.getOriginY(scheduler),
                    Integer.MAX_VALUE, false, 52, true);
            int parentSavedAa = GameState.counterAa;
            int parentSavedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa; // parent
            GameState.counterAa = entry;
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            // Centre alignment is parent x + parent width / 2 - child width / 2. For example, x
            // 1000 with widths 600 and 200 gives 1200.
            int x = (int) (TimeMath.getX(scheduler,
                    GameState.counterZ)
                    + (2880L * TimeMath.getWidth(scheduler,
                    GameState.counterZ) / 5760L) - (2880L * TimeMath
                    .getWidth(scheduler, GameState.counterAa) / 5760L));
            int y = (int) (TimeMath.getY(scheduler,
                    GameState.counterZ) + 662400L);
            EventQueue.setPosition(GameState.screen, x, y);

            Labels.recycler.release(
                    (TimeValue) GameState.slotM.set(
                            GameState.counterAa, Labels.allocator().obtain(
                                    5760)));

            IntList links = (IntList) GameState.slotK.get(GameState.counterAa);
            if (links.shareCount > 0) {
                GameState.slotK.set(GameState.counterAa, links.clone());
                links = (IntList) GameState.slotK
                        .get(GameState.counterAa);
            }
            links.add(GameState.counterZ);
            links = (IntList) GameState.slotK.get(GameState.counterZ);
            if (links.shareCount > 0) {
                GameState.slotK.set(GameState.counterZ, links.clone());
                links = (IntList) GameState.slotK
                        .get(GameState.counterZ);
            }
            links.add(GameState.counterAa);

            GameState.counterAa = parentSavedAa;
            GameState.counterZ = parentSavedZ;
        }
        {
            // third entry, aligned to the parent's right edge
            int entry = Layout.instance.createEntry(143,
                    TimeMath.getOriginX(scheduler), TimeMath.getOriginY(scheduler),
                    Integer.MAX_VALUE, false, 52, true);
            int parentSavedAa = GameState.counterAa;
            int parentSavedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa; // parent
            GameState.counterAa = entry;
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            // Right alignment is parent x + parent width - child width, for example 1000 + 600 -
            // 200 = 1400. The sum is taken in long before the int cast.
            int x = (int) (((long) TimeMath.getX(scheduler,
                    GameState.counterZ) + TimeMath.getWidth(scheduler,
                    GameState.counterZ)) - TimeMath.getWidth(scheduler,
                    GameState.counterAa));
            int y = (int) (TimeMath.getY(scheduler,
                    GameState.counterZ) + 662400L);
            EventQueue.setPosition(GameState.screen, x, y);

            Labels.recycler.release((TimeValue) GameState.slotM.set(
                    GameState.counterAa, Labels.allocator().obtain(
                            8640)));

            IntList links = (IntList) GameState.slotK.get(GameState.counterAa);
            if (links.shareCount > 0) {
                GameState.slotK.set(GameState.counterAa, links.clone());
                links = (IntList) GameState.slotK
                        .get(GameState.counterAa);
            }
            links.add(GameState.counterZ);
            links = (IntList) GameState.slotK.get(GameState.counterZ);
            if (links.shareCount > 0) {
                GameState.slotK.set(GameState.counterZ, links.clone());
                links = (IntList) GameState.slotK
                        .get(GameState.counterZ);
            }
            links.add(GameState.counterAa);

            GameState.counterAa = parentSavedAa;
            GameState.counterZ = parentSavedZ;
        }
        {
            // counterAa is back to index here, so event 20 is posted for the parent, and only
            // after all three children exist.
            GameState.screen = scheduler.getScreen(GameState.counterAa);
            EventQueue.post(20, GameState.counterAa,
                    GameState.screen.layer, 250, false);
        }

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }

    /**
     * Steers each entry linked in K towards this entry's position plus counters[37] on both axes.
     * For example, x 100, y 40 and counters[37] 10 give (110, 50).
     */
    public static final void redrawAll(int index) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        GameState.counterAa = index;

        // move every entry linked through the K slot, offset by counters[37]
        int savedLoopY = GameState.counterY;
        IntList links = ((IntList) (GameState.slotK.get(GameState.counterAa)));
        links.lock();
        for (int i = 0; i < links.slotCount(); i++) {
            if (!links.isUsed(i)) continue;
            GameState.counterY = links.valueAt(i);
            // The sums are taken in long and cast back to int, so a result beyond int range wraps.
            steerTowards(
                    GameState.counterY,
                    (int) ((long) TimeMath.getX(scheduler, GameState.counterAa) + GameState.counters[37]),
                    (int) ((long) TimeMath.getY(scheduler, GameState.counterAa) + GameState.counters[37]));
        }
        links.unlock();
        GameState.counterY = savedLoopY;

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }

    public static final void applyTransition(int index, long time) {
        int savedAa = GameState.counterAa;
        int savedY = GameState.counterY;
        FreeIndexList savedList = GameState.activeList;
        SpriteEngine scheduler = GameScreen.instance.canvas;

        GameState.counterAa = index;

        if (time == 2880) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(8640)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
        }
        if (time == 5760) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(8640)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
        }
        if (time == 8640) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(20160)));
        }
        if (time == 11520) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(28800)));
        }
        if (time == 14400) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(5760)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(14400)));
        }
        if (time == 17280) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
        }
        if (time == 20160) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(28800)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(43200)));
        }
        if (time == 23040) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
        }
        if (time == 25920) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
        }
        if (time == 28800) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(57600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
        }
        if (time == 31680) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
        }
        if (time == 34560) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(86400)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(129600)));
        }
        if (time == 37440) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(129600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
        }
        if (time == 40320) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(43200)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
        }
        if (time == 43200) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(288000)));
        }
        if (time == 46080) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(187200)));
        }
        if (time == 48960) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(115200)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
        }
        if (time == 51840) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(57600)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(201600)));
        }
        if (time == 54720) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(144000)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
        }
        if (time == 57600) {
            Labels.recycler.release((TimeValue) GameState.slotI.set(GameState.counterAa,
                    Labels.allocator().obtain(172800)));
            Labels.recycler.release((TimeValue) GameState.slotH.set(GameState.counterAa,
                    Labels.allocator().obtain(230400)));
        }

        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeList = savedList;
    }

    /*
     * Every method here takes an entity index, points GameState.counterAa at it while it runs, and
     * restores counterAa, counterY and activeMenu before it returns. This lets these methods nest
     * inside callers that use the same globals.
     */
    /**
     * While slot M is zero, moves the sprite towards the target point held in slots B and A.
     * Once the sprite is slow enough and close to rest it is snapped to the target and slot M
     * is set to 2880.
     *
     * @param slotIndex slot/entity index
     */
    public static final void refreshSlots2(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 0L) {
            // Store the distance to the target in slot U
            Labels.store.add((TimeValue) GameState.slotU.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) Arith.magnitude(
                    ((TimeValue) GameState.slotB.get(GameState.counterAa)).value - ((long) TimeMath.centerX(engine, GameState.counterAa) + GameState.counters[37]),
                    ((TimeValue) GameState.slotA.get(GameState.counterAa)).value - ((long) TimeMath.centerY(engine, GameState.counterAa) + GameState.counters[37])
                ))
            ));

            // A horizontal distance under 14400 takes the fixed value 259200. This also keeps the
            // slope in the else branch from dividing by a zero distance, since long division by
            // zero throws ArithmeticException.
            if (Math.abs(((TimeValue) GameState.slotB.get(GameState.counterAa)).value - ((long) TimeMath.centerX(engine, GameState.counterAa) + GameState.counters[37])) < 14400L) {
                Labels.store.add((TimeValue) GameState.slotT.put(
                    GameState.counterAa,
                    Labels.timeFactory().of(259200)
                ));
            } else {
                // The slope is scaled by 2880 before the integer division so its fraction is kept.
                // For example, a dy of 2880 over a dx of 5760 gives 1440.
                Labels.store.add((TimeValue) GameState.slotT.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) Arith.magnitude(Arith.normalize(
                        2880L
                            * ((long) ((TimeValue) GameState.slotA.get(GameState.counterAa)).value - TimeMath.centerY(engine, GameState.counterAa) - GameState.counters[37])
                            / ((long) ((TimeValue) GameState.slotB.get(GameState.counterAa)).value - TimeMath.centerX(engine, GameState.counterAa) - GameState.counters[37])
                    ) * 2880L))
                ));
            }

            // 288000 / 2880 is 100, so the step is 100 × U × |sin·2880| / 2880, truncated at each
            // division. Only the size is set here; the sign comes from the comparison below.
            Labels.store.add((TimeValue) GameState.slotS.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) (288000L
                    * ((TimeValue) GameState.slotU.get(GameState.counterAa)).value / 2880L
                    * Arith.magnitude(Arith.sin(Angle.angleOf((long) ((TimeValue) GameState.slotT.get(GameState.counterAa)).value)) * 2880L)
                    / 2880L))
            ));

            // Same form as slot S but using cos. This value is also non-negative until the sign is
            // applied below.
            Labels.store.add((TimeValue) GameState.slotR.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) (288000L
                    * ((TimeValue) GameState.slotU.get(GameState.counterAa)).value / 2880L
                    * Arith.magnitude(Arith.cos((long) Angle.angleOf((long) ((TimeValue) GameState.slotT.get(GameState.counterAa)).value)) * 2880L)
                    / 2880L))
            ));

            // A target left of the centre makes the horizontal step negative. Otherwise the step
            // is positive. 0 - 2880·|S|/2880 equals -|S| exactly.
            if (((TimeValue) GameState.slotB.get(GameState.counterAa)).value < (long) TimeMath.centerX(engine, GameState.counterAa) + GameState.counters[37]) {
                Labels.store.add((TimeValue) GameState.slotS.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) (0L - 2880L
                        * Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value) / 2880L))
                ));
            } else {
                Labels.store.add((TimeValue) GameState.slotS.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value))
                ));
            }

            // The same sign rule applies vertically: a target above the centre gives a negative
            // step.
            if (((TimeValue) GameState.slotA.get(GameState.counterAa)).value < (long) TimeMath.centerY(engine, GameState.counterAa) + GameState.counters[37]) {
                Labels.store.add((TimeValue) GameState.slotR.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) (0L - 2880L
                        * Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value) / 2880L))
                ));
            } else {
                Labels.store.add((TimeValue) GameState.slotR.put(
                    GameState.counterAa,
                    Labels.timeFactory().of((int) Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value))
                ));
            }

            // Apply movement to sprite
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.place(
                GameState.screen,
                TimeMath.posX(engine, GameState.counterAa)
                    + ((TimeValue) GameState.slotS.get(GameState.counterAa)).value,
                TimeMath.posY(engine, GameState.counterAa)
                    + ((TimeValue) GameState.slotR.get(GameState.counterAa)).value
            );

            // 2880 · counters[37] / 2880 is just counters[37], so the sprite counts as arrived
            // when slot U drops below that value.
            if (((TimeValue) GameState.slotU.get(GameState.counterAa)).value < 2880L * GameState.counters[37] / 2880L) {
                // Snapping needs both closeness and a speed under 72000. A sprite that is close
                // but still fast gets a rotation from the else branch instead.
                if (Arith.magnitude(TimeMath.motionX(engine, GameState.counterAa) - 0L,
                        TimeMath.motionY(engine, GameState.counterAa) - 0L) < 72000L) {
                    GameState.screen = engine.getSprite(GameState.counterAa);
                    EventQueue.place(GameState.screen, 0, 0);
                    int dx = (int) Arith.cos(0L, 0L);
                    int dy = (int) Arith.sin(0L, 0L);
                    EventQueue.offset(GameState.screen, dx, -dy);
                    // Moves to the target minus counters[37], the same offset that is added to the
                    // centre in the distance checks above.
                    EventQueue.moveTo(
                        GameState.screen,
                        (int) ((long) ((TimeValue) GameState.slotB.get(GameState.counterAa)).value - GameState.counters[37]),
                        (int) ((long) ((TimeValue) GameState.slotA.get(GameState.counterAa)).value - GameState.counters[37])
                    );
                    int mSlot = GameState.counterAa;
                    // The old value is read before the write, so the notification on the next
                    // lines fires only when slot M actually changes to 2880.
                    int oldMValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                    // Setting slot M to 2880 makes the check at the top of this method fail, so
                    // later calls leave the sprite where it is.
                    Labels.store.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.timeFactory().of(2880)));
                    if (oldMValue != 2880) {
                        GameScreen.instance.handleSlotClick(11, mSlot);
                    }
                } else {
                    GameState.screen = engine.getSprite(GameState.counterAa);
                    // The rotation is minus speed × 1728 / 2880. For example, a speed of 72000
                    // gives 72000 × 1728 / 2880 = 43200, so the rotation is -43200.
                    EventQueue.setRotation(
                        GameState.screen,
                        (int) (0L - 2880L
                            * Arith.magnitude(
                                TimeMath.motionX(engine, GameState.counterAa) - 0L,
                                TimeMath.motionY(engine, GameState.counterAa) - 0L
                            ) / 2880L
                            * 1728L / 2880L)
                    );
                }
            }
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * When slot M equals the given value and the slot J entry of the last slot K item is positive,
     * sets flag 54 on the sprite and lowers slot J of every slot K item by 2880.
     *
     * @param slotIndex slot/entity index
     * @param targetTime expected slot M value
     */
    public static final void refreshSlots(int slotIndex, long targetTime) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (targetTime == ((TimeValue) GameState.slotM.get(GameState.counterAa)).value) {
            // top() returns -1 for an empty slot K list, and that case counts as 0, so nothing is
            // lowered. Only the last item's slot J decides whether the whole list is lowered.
            long slotJCount = ((IntList) GameState.slotK.get(GameState.counterAa)).top() == -1 ? 0L
                    : ((TimeValue) GameState.slotJ.get(((IntList) GameState.slotK.get(GameState.counterAa)).top())).value;
            if (slotJCount > 0L) {
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.setFlag(engine, GameState.screen, 54, true);
                // counterY is overwritten by the loop, so it is saved here and put back after the
                // loop.
                int mSlot = GameState.counterY;
                IntList lst = (IntList) GameState.slotK.get(GameState.counterAa);
                // The list is locked while it is walked. isSet skips cleared entries, so holes do
                // not end the loop.
                lst.lock();
                int iter = 0;
                while (iter < lst.size()) {
                    if (lst.isSet(iter)) {
                        GameState.counterY = lst.valueAt(iter);
                        // Slot J is lowered by 2880 with no floor, so items already at or below
                        // zero go negative.
                        Labels.store.add((TimeValue) GameState.slotJ.put(
                            GameState.counterY,
                            Labels.timeFactory().of(((TimeValue) GameState.slotJ.get(GameState.counterY)).value - 2880)
                        ));
                    }
                    iter++;
                }
                lst.unlock();
                GameState.counterY = mSlot;
            }
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns effect 13 from the sprite at a random angle.
     *
     * @param slotIndex slot/entity index
     */
    public static final void spawnAtRandomAngle(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.spawn(13, GameState.counterAa, GameState.screen.layer,
            Angle.angleOf(TimeMath.randomRange(0, 14400L, 57600L) + 432000L * TimeMath.random(0) / 2880L), true);

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * While the round is over (timer 0 on the level controller, offerReward), one bubble left on
     * the board (group 45) is popped at a random moment (spawnAtRandomAngle); the controller
     * itself has no colour to pop with.
     *
     * @param slotIndex slot/entity index
     */
    public static final void applyReward(int slotIndex) {
        IntList2 bubbles = SpriteEngine.groups[45];
        for (int i = 0; i < bubbles.count; i++) {
            if (bubbles.items[i] != -1) {
                spawnAtRandomAngle(bubbles.items[i]);
                return;
            }
        }
    }

    /**
     * Counts slot M down by the step (timer 20, applyGrowth) and shows the sprite once slot M has
     * reached 0.
     *
     * @param slotIndex slot/entity index
     * @param step amount taken off slot M
     */
    public static final void grow(int slotIndex, long step) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        Labels.store.add((TimeValue) GameState.slotM.put(
            GameState.counterAa,
            Labels.timeFactory().of((int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value - step))
        ));
        showIfReached(GameState.counterAa, 0L);

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Shows the sprite once slot M is at most the given value.
     *
     * @param slotIndex slot/entity index
     * @param threshold largest M value that shows the sprite
     */
    public static final void showIfReached(int slotIndex, long threshold) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // The comparison is inclusive: a slot M exactly equal to the threshold also shows the
        // sprite.
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value <= threshold) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.setVisible(GameState.screen, true);
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * While slot P is empty, adds entries to slot K until the count expected for the sprite's
     * horizontal position is reached; otherwise enables the slot P entries once slot K holds
     * exactly that count.
     *
     * @param slotIndex slot/entity index
     */
    public static final void updateSpawns(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // count × 2880 is zero only when slot P is empty. insertEntry adds the new entity to this
        // sprite's slot P, so after the first insert, later calls take the else branch.
        if (((IntList) GameState.slotP.get(GameState.counterAa)).count() * 2880 == 0L) {
            // Left zone: centre X below 56880. Dividing the limits by 2880 gives caps of 2 entries
            // when C is 2880, 5 when C % 5760 is 0, and 3 when it is 2880. At most one entry is
            // added per call.
            if (TimeMath.centerX(engine, GameState.counterAa) < 56880L) {
                if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L) {
                    if (((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 5760L) {
                        insertEntry(GameState.counterAa);
                    }
                } else {
                    // With a negative C, Java's % gives a negative remainder, so neither branch
                    // matches and nothing is added.
                    if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 0L
                            && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 14400L) {
                        insertEntry(GameState.counterAa);
                    } else if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 2880L
                            && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 8640L) {
                        insertEntry(GameState.counterAa);
                    }
                }
            } else {
                // Right zone: centre X above screen width minus 159120 (153360 + 5760). The caps
                // are 3, 3 and 5 entries.
                if (TimeMath.centerX(engine, GameState.counterAa)
                        > TimeMath.screenWidth(GameScreen.instance) - 153360L - 5760L) {
                    if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L) {
                        if (((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 8640L) {
                            insertEntry(GameState.counterAa);
                        }
                    } else {
                        if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 0L
                                && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 8640L) {
                            insertEntry(GameState.counterAa);
                        } else if (((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L == 2880L
                                && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 14400L) {
                            insertEntry(GameState.counterAa);
                        }
                    }
                } else {
                    // Middle zone: a cap of 6 entries, or 4 when C is 2880.
                    if ((((TimeValue) GameState.slotC.get(GameState.counterAa)).value != 2880L
                            && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 17280L)
                            || (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                                && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 < 11520L)) {
                        insertEntry(GameState.counterAa);
                    }
                }
            }
        } else if ((((TimeValue) GameState.slotC.get(GameState.counterAa)).value != 2880L
                    && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 17280L)
                || (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                    && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 11520L)
                || TimeMath.centerX(engine, GameState.counterAa) < 56880L
                    && (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                        && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 5760L
                        || ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880
                            == 14400L - ((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L * 5760L / 2880L)
                || TimeMath.centerX(engine, GameState.counterAa)
                    > TimeMath.screenWidth(GameScreen.instance) - 153360L - 5760L
                    && (((TimeValue) GameState.slotC.get(GameState.counterAa)).value == 2880L
                        && ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880 == 8640L
                        || ((IntList) GameState.slotK.get(GameState.counterAa)).count() * 2880
                            == ((TimeValue) GameState.slotC.get(GameState.counterAa)).value % 5760L * 5760L / 2880L + 8640L)) {
            int savedIterIndex2 = GameState.counterY;
            IntList lst = (IntList) GameState.slotP.get(GameState.counterAa);
            lst.lock();
            int iter = 0;
            while (iter < lst.size()) {
                if (lst.isSet(iter)) {
                    GameState.counterY = lst.valueAt(iter);
                    // Every live entry in slot P is enabled, and this repeats on each call while
                    // the count matches.
                    EventQueue.setEnabled(engine, GameState.counterY, true);
                }
                iter++;
            }
            lst.unlock();
            GameState.counterY = savedIterIndex2;
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Runs the start-up script of an entity that spawnPair created and placed.
     *
     * @param slotIndex slot/entity index
     */
    public static final void initSpawned(int slotIndex) {
        ActionDispatcher.processEvent(slotIndex);
    }

    /**
     * Spawns entities 175 and 174 centred horizontally on the screen.
     * Their vertical positions depend on whether the given value is 2880.
     *
     * @param slotIndex slot/entity index
     * @param position layout selector
     */
    public static final void spawnPair(int slotIndex, long position) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // Only exactly 2880 selects the layout relative to the screen height. Any other value uses
        // fixed vertical positions.
        if (position == 2880L) {
            int first = ActionDispatcher.instance.dispatch(
                175,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            // counterZ is set to the creator while counterAa points at the new entity, and both
            // are restored before the next spawn.
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = first;
            GameState.screen = engine.getSprite(GameState.counterAa);
            // Centres horizontally: 2880·W/5760 − 2880·w/5760 is W/2 − w/2. For example, a screen
            // of 1152000 and a sprite of 288000 give 576000 − 144000 = 432000.
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                (int) (TimeMath.screenHeight(GameScreen.instance) - 489600L)
            );
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            int second = ActionDispatcher.instance.dispatch(
                174,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            savedAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = second;
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                (int) (TimeMath.screenHeight(GameScreen.instance) - 158400L)
            );
            // Only the second spawned entity, 174, goes through initSpawned.
            initSpawned(GameState.counterAa);
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        } else {
            int first = ActionDispatcher.instance.dispatch(
                175,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = first;
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                1008000
            );
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            int second = ActionDispatcher.instance.dispatch(
                174,
                TimeMath.baseX(engine),
                TimeMath.baseY(engine),
                Integer.MAX_VALUE,
                false,
                2,
                true
            );
            savedAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = second;
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.moveTo(
                GameState.screen,
                (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L
                    - 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
                1440000
            );
            initSpawned(GameState.counterAa);
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns entity 39 at the sprite's position and links the two through slots J and P.
     *
     * @param slotIndex slot/entity index
     */
    public static final void insertEntry(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        int spawned = ActionDispatcher.instance.dispatch(
            39,
            TimeMath.baseX(engine),
            TimeMath.baseY(engine),
            Integer.MAX_VALUE,
            false,
            true
        );
        int savedAa = GameState.counterAa;
        int savedZ = GameState.counterZ;
        // counterZ holds the creator (slotIndex) for the rest of this method, and counterAa holds
        // the new entity.
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spawned;
        // processEvent runs before the move, so the new entity is placed at the creator's centre
        // after its own setup.
        ActionDispatcher.instance.processEvent(GameState.counterAa);
        GameState.screen = engine.getSprite(GameState.counterAa);
        EventQueue.moveTo(
            GameState.screen,
            TimeMath.centerX(engine, GameState.counterZ),
            TimeMath.centerY(engine, GameState.counterZ)
        );
        // Shared lists are copied before they are changed
        IntList indexList = (IntList) GameState.slotJ.get(GameState.counterAa);
        // An empty list is appended to in place without copying.
        if (indexList.count > 0) {
            GameState.slotJ.put(GameState.counterAa, (IntList) indexList.clone());
            indexList = (IntList) GameState.slotJ.get(GameState.counterAa);
        }
        // The link is two-way: the new entity's slot J records its creator, and the creator's slot
        // P records the new entity.
        indexList.add(GameState.counterZ);
        indexList = (IntList) GameState.slotP.get(GameState.counterZ);
        if (indexList.count > 0) {
            GameState.slotP.put(GameState.counterZ, (IntList) indexList.clone());
            indexList = (IntList) GameState.slotP.get(GameState.counterZ);
        }
        indexList.add(GameState.counterAa);
        GameState.counterAa = savedAa;
        GameState.counterZ = savedZ;

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Enable sprite if slot Y matches the given value.
     *
     * @param slotIndex slot/entity index
     * @param slotYTarget expected slot Y value
     */
    public static final void enableIfSlotYMatches(int slotIndex, long slotYTarget) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (((TimeValue) GameState.slotY.get(GameState.counterAa)).value == slotYTarget) {
            EventQueue.setEnabled(engine, GameState.counterAa, true);
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Spawns entity 111 offset from the sprite and copies the sprite's slot h value
     * into the new entity's slot M.
     *
     * @param slotIndex slot/entity index
     */
    public static final void spawnFollower(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        int spawned = ActionDispatcher.instance.dispatch(
            111,
            TimeMath.baseX(engine),
            TimeMath.baseY(engine),
            Integer.MAX_VALUE,
            false,
            true
        );
        int savedAa = GameState.counterAa;
        int savedZ = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spawned;
        ActionDispatcher.instance.processEvent(GameState.counterAa);
        // Placed 51120 right of and 47520 below the creator's centre.
        refreshWindowTwo(
            GameState.counterAa,
            (int) (TimeMath.centerX(engine, GameState.counterZ) + 51120L),
            (int) (TimeMath.centerY(engine, GameState.counterZ) + 47520L)
        );
        // Slot M is written after processEvent and refreshWindowTwo, so it replaces any value
        // those calls stored there. It holds the creator's slot h value when this method returns.
        Labels.store.add((TimeValue) GameState.slotM.put(
            GameState.counterAa,
            Labels.timeFactory().of(((TimeValue) GameState.slotH2.get(GameState.counterZ)).value)
        ));
        GameState.counterAa = savedAa;
        GameState.counterZ = savedZ;

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Shows the sprites listed in slot A when slot H equals the given value.
     *
     * @param slotIndex slot/entity index
     * @param slotHTarget expected slot H value
     */
    public static final void showChildrenIfSlotHMatches(int slotIndex, long slotHTarget) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == slotHTarget) {
            int savedIterIndex2 = GameState.counterY;
            IntList lst = (IntList) GameState.slotA.get(GameState.counterAa);
            lst.lock();
            int iter = 0;
            while (iter < lst.size()) {
                if (lst.isSet(iter)) {
                    GameState.counterY = lst.valueAt(iter);
                    GameState.screen = engine.getSprite(GameState.counterY);
                    EventQueue.setVisible(GameState.screen, true);
                }
                iter++;
            }
            lst.unlock();
            GameState.counterY = savedIterIndex2;
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Updates every member of group 54, then the sprite itself and each entry of its slot K list.
     *
     * @param slotIndex slot/entity index
     */
    public static final void updateGroupAndLinked(int slotIndex) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        IntList2 group = SpriteEngine.groups[54];
        // The active count for group 54 is raised while its members are updated. group.size is
        // read on every pass, so members appended during the loop are also visited. Entries of -1
        // are empty and skipped.
        SpriteEngine.activeCounts[54]++;
        int iter = 0;
        while (iter < group.size) {
            if (group.values[iter] != -1) {
                GameState.counterY = group.values[iter];
                updateGroupMember(GameState.counterY);
            }
            iter++;
        }
        SpriteEngine.activeCounts[54]--;
        // The count is clamped at zero in case a nested update already lowered it.
        if (SpriteEngine.activeCounts[54] < 0) {
            SpriteEngine.activeCounts[54] = 0;
        }
        // The order is fixed: group members first, then this sprite's bounds, then each slot K
        // entry.
        recalcSlotBounds(GameState.counterAa);

        int savedIterIndex2 = GameState.counterY;
        IntList lst = (IntList) GameState.slotK.get(GameState.counterAa);
        lst.lock();
        iter = 0;
        while (iter < lst.size()) {
            if (lst.isSet(iter)) {
                GameState.counterY = lst.valueAt(iter);
                applyRangeToSlots(GameState.counterY);
            }
            iter++;
        }
        lst.unlock();
        GameState.counterY = savedIterIndex2;

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }


    /**
     * Puts one group 54 member back to its unset bounds (slotM and slotL -2880, as created) before
     * recalcSlotBounds gives it new ones.
     */
    public static final void updateGroupMember(int slotIndex) {
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        Labels.store.add((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.factory().of(-2880)));
        Labels.store.add((TimeValue) GameState.slotL.put(GameState.counterAa, Labels.factory().of(-2880)));

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

    /**
     * Raises slot H to the given value when that value is larger.
     *
     * @param slotIndex slot/entity index
     * @param threshold new candidate value for slot H
     */
    public static final void raiseSlotH(int slotIndex, long threshold) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedSlotId = GameState.counterAa;
        int savedIterIndex = GameState.counterY;
        IntList2 savedResultSet = GameState.activeMenu;

        GameState.counterAa = slotIndex;
        // Slot H only ever grows here: a lower or equal value leaves it unchanged. The (int) cast
        // truncates values outside the int range.
        if (threshold > ((TimeValue) GameState.slotH.get(GameState.counterAa)).value) {
            Labels.store.add((TimeValue) GameState.slotH.put(
                GameState.counterAa,
                Labels.timeFactory().of((int) threshold)
            ));
        }

        GameState.counterAa = savedSlotId;
        GameState.counterY = savedIterIndex;
        GameState.activeMenu = savedResultSet;
    }

	/* Event handlers; each saves the current ids, works on the given entry and restores the ids. */
	/** Copies this entry's base values, less counter 37, to every entry of group 54 and reports each change. */
	public static final void recalcSlotBounds(int spriteIndex){
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		IntList2 bucket = SpriteEngine.groups[54];
		// The group's active count is raised for the length of the pass and lowered afterwards,
		// clamped so it never goes below zero.
		SpriteEngine.activeCounts[54]++;
		for (int i=0; i<bucket.size; ++i) {
			// -1 marks an empty position in the group; the loop skips it and goes on.
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			int prevSlotMValue= ((TimeValue)GameState.primaryValue.get(GameState.otherId)).value;
			// The subtraction is done in long and then cast to int, which keeps the low 32 bits. A
			// base of 10000 with counter 37 at 2880 gives 7120.
			int newSlotMValue= (int) (((long)((TimeValue)GameState.primaryBase.get(GameState.currentId)).value - (long)GameState.counters[37]));
			Labels.store.add((TimeValue)GameState.primaryValue.put(GameState.otherId, Labels.factory().of(newSlotMValue)));
			// Code 10 is sent only when the value really changed; equal values send nothing. The
			// secondary pass uses code 9.
			if (prevSlotMValue!=newSlotMValue) GameScreen.instance.handleSlotClick(10, GameState.otherId);
		}
		SpriteEngine.activeCounts[54]--;if (SpriteEngine.activeCounts[54] < 0) SpriteEngine.activeCounts[54] = 0;
		
		// Group 54 is read again so the second pass sees any change the first pass's handlers made
		// to it.
		bucket = SpriteEngine.groups[54];
		SpriteEngine.activeCounts[54]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			int prevSlotLValue= ((TimeValue)GameState.secondaryValue.get(GameState.otherId)).value;
			int newSlotLValue= (int) (((long)((TimeValue)GameState.secondaryBase.get(GameState.currentId)).value - (long)GameState.counters[37]));
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.otherId, Labels.factory().of(newSlotLValue)));
			if (prevSlotLValue!=newSlotLValue) GameScreen.instance.handleSlotClick(9, GameState.otherId);
		}
		SpriteEngine.activeCounts[54]--;if (SpriteEngine.activeCounts[54] < 0) SpriteEngine.activeCounts[54] = 0;
		
		// The ids are restored on every path, so callers that loop over ids keep theirs. The
		// recursion in propagateEmptySlots depends on this.
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Notifies all members when the group key is unset or equals the given value. */
	public static final void clearSlotsAt(int spriteIndex,long value) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		// A key of 0 means none is set and matches any value. The int key is widened to long for
		// the comparison.
		if (((TimeValue)GameState.groupKey.get(GameState.currentId)).value==0  || ((TimeValue)GameState.groupKey.get(GameState.currentId)).value==value ) {
			
			int prevSpriteId2;
			IntList slots;
			prevSpriteId2 = GameState.otherId;
			slots = (IntList)GameState.members.get(GameState.currentId);
			// The member list is locked while it is walked. Positions that are not set are
			// skipped.
			slots.lock();
			for (int j=0; j<slots.size(); j++) {
				if (!slots.isSet(j)) continue;
				GameState.otherId = slots.get(j);
				notifyStateChanged(GameState.otherId);
			}
			slots.unlock();
			GameState.otherId = prevSpriteId2;
		}
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Passes this entry's base range, less counter 37, to every entry of group 54. */
	public static final void applyRangeToSlots(int spriteIndex){
	
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		IntList2 bucket = SpriteEngine.groups[54];
		SpriteEngine.activeCounts[54]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			// Both bounds depend only on this entry and counter 37, so every member gets the same
			// pair. Bases of 5760 and 11520 with counter 2880 give 2880 and 8640.
			int lowValue = (int) (((long)((TimeValue)GameState.primaryBase.get(GameState.currentId)).value - (long)GameState.counters[37]));
			int highValue = (int) (((long)((TimeValue)GameState.secondaryBase.get(GameState.currentId)).value - (long)GameState.counters[37]));
			updateDayWindow(GameState.otherId, lowValue, highValue );
		}
		SpriteEngine.activeCounts[54]--;if (SpriteEngine.activeCounts[54] < 0) SpriteEngine.activeCounts[54] = 0;
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Spawns a new sprite at this entry's position when its linked value matches, then re-attaches this entry. */
	public static final void resetSlotForTime (int spriteIndex,long value) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		
		int clearedSpriteIndex;

		GameState.currentId = spriteIndex; 
		if (((TimeValue)GameState.linked.get(GameState.currentId)).value==value) {
			// The id from spriteIds[0] is only passed in. The result of addSprite replaces it as
			// the new sprite's index.
			clearedSpriteIndex = engine.addSprite(ActionList.create(GameState.spriteIds[0], 185, 2,
									391, 91,
									TimeMath.startX(engine), TimeMath.startY(engine), Integer.MAX_VALUE, null, false));
			int prevChannelId2 = GameState.currentId;
			int prevParentId = GameState.parentId;
			int prevSpriteId2 = GameState.otherId;

			// parentId names the original entry, so the offsets and the linked value below are
			// read from it. During processEvent, currentId and otherId name the new sprite.
			GameState.parentId = GameState.currentId;
			GameState.currentId = clearedSpriteIndex;
			GameState.otherId = clearedSpriteIndex;
			ActionDispatcher.processEvent(clearedSpriteIndex);
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.place(GameState.screen, TimeMath.getX(engine, GameState.parentId), TimeMath.getY(engine, GameState.parentId) );
			// z is the parent's z offset plus 2880, summed in long and then cast to int. A parent
			// at 1000 gives 3880.
			EventQueue.attach(engine, GameState.screen, (int)(TimeMath.offsetZ(engine, GameState.parentId)+2880L ), true );	
			// The new sprite takes the parent's linked value, so it would pass the same check as
			// its parent.
			Labels.store.add((TimeValue)GameState.linked.put(GameState.currentId, Labels.factory().of( (int) ((long)((TimeValue)GameState.linked.get(GameState.parentId)).value))));
			GameState.currentId = prevChannelId2;
			GameState.parentId = prevParentId;
			GameState.otherId = prevSpriteId2;
			// currentId is the original entry again here. It is re-attached only when its linked
			// value matched.
			EventQueue.attach(engine, GameState.currentId, true );
		}		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}

	/** Makes this entry the only target of every entry of group 54, then refreshes them. */
	public static final void rebuildSlots2(int spriteIndex){
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		IntList2 bucket = SpriteEngine.groups[54];
		SpriteEngine.activeCounts[54]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			IntList bucket2;
			bucket2 = (IntList)GameState.targets.get(GameState.otherId);
			// a shared list is copied before it is changed
			if(bucket2.count > 0) {
				GameState.targets.put(GameState.otherId, bucket2.clone());
				bucket2 = (IntList)GameState.targets.get(GameState.otherId);
			}
			// The first pass empties every member's targets before the second pass adds currentId,
			// so each member ends with this entry as its only target.
			bucket2.clear();
		}
		SpriteEngine.activeCounts[54]--;if (SpriteEngine.activeCounts[54] < 0) SpriteEngine.activeCounts[54] = 0;
		
		bucket = SpriteEngine.groups[54];
		SpriteEngine.activeCounts[54]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			IntList bucket2 = (IntList)GameState.targets.get(GameState.otherId);
			// This follows the same copy-before-change rule as the clearing pass. A list emptied
			// there is changed in place.
			if(bucket2.count > 0) {
				GameState.targets.put(GameState.otherId, bucket2.clone());
				bucket2 = (IntList)GameState.targets.get(GameState.otherId);
			}
			bucket2.add(GameState.currentId);
		}
		SpriteEngine.activeCounts[54]--;if (SpriteEngine.activeCounts[54] < 0) SpriteEngine.activeCounts[54] = 0;
		// resetEntries runs once every target list holds this entry, and before any member is
		// refreshed.
		resetEntries(GameState.currentId);
		bucket = SpriteEngine.groups[54];
		SpriteEngine.activeCounts[54]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			refreshMarkers(GameState.otherId);
		}
		SpriteEngine.activeCounts[54]--;if (SpriteEngine.activeCounts[54] < 0) SpriteEngine.activeCounts[54] = 0;
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}

	
	/**
	 * Clears the marker values (slotM2, slotL2) that refreshMarkers copies into this entry, so
	 * that the next refresh of its group 54 links writes them afresh.
	 */
	public static final void resetEntries(int spriteIndex){
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		Labels.store.add((TimeValue)GameState.slotM2.put(GameState.currentId, Labels.factory().of(0)));
		Labels.store.add((TimeValue)GameState.slotL2.put(GameState.currentId, Labels.factory().of(0)));
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Sets the secondary value that belongs to the given duration. */
	public static final void setSlotDuration(int spriteIndex,long duration){
	
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		// Only the fifteen multiples of 2880 from 2880 to 43200 are mapped; any other duration
		// leaves the secondary value as it was. At most one branch matches. For example, 5760
		// stores 28800.
		if (duration==2880L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(17280)));
		}
		if (duration==5760L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(28800)));
		}
		if (duration==8640L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(74880)));
		}
		if (duration==11520L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(132480)));
		}
		if (duration==14400L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(213120)));
		}
		if (duration==17280L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(316800)));
		}
		if (duration==20160L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(432000)));
		}
		if (duration==23040L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(558720)));
		}
		if (duration==25920L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(679680)));
		}
		if (duration==28800L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(800640)));
		}
		if (duration==31680L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(910080)));
		}
		if (duration==34560L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(1002240)));
		}
		if (duration==37440L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(1065600)));
		}
		if (duration==40320L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(1105920)));
		}
		if (duration==43200L) {
			Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(1117440)));
		}
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Adds this entry to the linked lists of group 10 when its weights add up to more than zero. */
	public static final void shiftSlotsByDuration (int spriteIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		
		
		GameState.currentId = spriteIndex;
		// A zero or negative weight sum leaves every list unchanged.
		if (((IntList)GameState.weights.get(GameState.currentId)).sum()*2880>0L) {
			IntList2 bucket = SpriteEngine.groups[10];
			SpriteEngine.activeCounts[10]++;
			for (int i=0; i<bucket.size; ++i) {
				if (bucket.items[i]==-1) continue;
				GameState.otherId = bucket.items[i];
				IntList bucket2;
				bucket2 = (IntList)GameState.linked.get(GameState.otherId);
				if(bucket2.count > 0) {
					GameState.linked.put(GameState.otherId, bucket2.clone());
					bucket2 = (IntList)GameState.linked.get(GameState.otherId);
				}
				// There is no check for an existing entry, so each qualifying call appends this
				// entry again.
				bucket2.add(GameState.currentId);
			}
			SpriteEngine.activeCounts[10]--;if (SpriteEngine.activeCounts[10] < 0) SpriteEngine.activeCounts[10] = 0;
		}
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** For an unblocked entry, sets its first flag (at stage 2880) or else its second flag
	 * if still unset, and repeats this for all its children. */
	public static final void propagateEmptySlots (int spriteIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		
		
		GameState.currentId = spriteIndex;
		// A blocked entry gets no flag, and its children are not visited from here.
		if (((TimeValue)GameState.blocked.get(GameState.currentId)).value==0) {
			if (((TimeValue)GameState.stage.get(GameState.currentId)).value==2880L && ((TimeValue)GameState.firstFlag.get(GameState.currentId)).value==0 ) {
				Labels.store.add((TimeValue)GameState.firstFlag.put(GameState.currentId, Labels.factory().of(2880)));
				{
					
					int prevSpriteId2;
					IntList slots;
					prevSpriteId2 = GameState.otherId;
					slots = (IntList)GameState.slotK.get(GameState.currentId);
					slots.lock();
					for ( int j=0; j<slots.size(); j++) {
						if (!slots.isSet(j)) continue;
						GameState.otherId = slots.get(j);
						// Recursion ends even on cycles: each visit that recurses sets a flag
						// first, so an entry recurses at most twice (first flag, then second flag)
						// and a third visit does nothing.
						propagateEmptySlots(GameState.otherId);
					}
					slots.unlock();
					GameState.otherId = prevSpriteId2;
				}
			} else if (((TimeValue)GameState.secondFlag.get(GameState.currentId)).value==0) {
				Labels.store.add((TimeValue)GameState.secondFlag.put(GameState.currentId, Labels.factory().of(2880)));
				{
					
					int prevSpriteId2;
					IntList slots;
					prevSpriteId2 = GameState.otherId;
					slots = (IntList)GameState.slotK.get(GameState.currentId);
					slots.lock();
					for ( int j=0; j<slots.size(); j++) {
						if (!slots.isSet(j)) continue;
						GameState.otherId = slots.get(j);
						propagateEmptySlots(GameState.otherId);
					}
					slots.unlock();
					GameState.otherId = prevSpriteId2;
				}
			}
		}
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/**
	 * Schedules the next step, with a counter-based delay when persisted value 2 is 2880, then
	 * shows the score of every group 22 entry.
	 */
	public static final void advanceDayCounter(int spriteIndex){
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		if (GameState.persistedValues[2]==2880) {  
			// The math is in long, then cast to int: (c+2880)*2880*c/5760/2880 with c = counter 6,
			// which is (c+2880)*c/5760 after truncating division. c = 2880 gives a delay of 2880,
			// c = 5760 gives 8640, and c = 0 gives 0. Multiplying before dividing keeps fractions
			// from being cut off early.
			EventQueue.schedule(Config.score + (int)((GameState.counters[6]+2880L)*2880L*(GameState.counters[6]+2880L-2880L)/5760L/2880L));
			// Counter 6 is cleared only after it has set the delay, so the next call starts from
			// zero.
			GameState.counters[6]=0;
		}else{
			EventQueue.schedule(Config.score + 2880);
		}
	
		IntList2 bucket = SpriteEngine.groups[22];
		SpriteEngine.activeCounts[22]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			showScore(GameState.otherId);
		}
		SpriteEngine.activeCounts[22]--;if (SpriteEngine.activeCounts[22] < 0) SpriteEngine.activeCounts[22] = 0;
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/**
	 * Schedules a counter-based step and shows group 22 scores, but only when persisted value 2 is
	 * 2880.
	 */
	public static final void advanceOffsetCounter(int spriteIndex){
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		if (GameState.persistedValues[2]==2880) {  
			// The delay is (c+2880)*c/2880 with c = counter 40, so c = 2880 gives 5760 and c = 0
			// gives 0. Unlike advanceDayCounter, nothing is scheduled or shown when persisted
			// value 2 is not 2880.
			EventQueue.schedule(Config.score + (int)((GameState.counters[40]+2880L)*(GameState.counters[40]+2880L-2880L)/2880L));
			GameState.counters[40]=0;
			IntList2 bucket = SpriteEngine.groups[22];
			SpriteEngine.activeCounts[22]++;
			for (int i=0; i<bucket.size; ++i) {
				if (bucket.items[i]==-1) continue;
				GameState.otherId = bucket.items[i];
				showScore(GameState.otherId);
			}
			SpriteEngine.activeCounts[22]--;if (SpriteEngine.activeCounts[22] < 0) SpriteEngine.activeCounts[22] = 0;
		}
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/**
	 * Schedules the next event two time steps ahead and shows the score of every group 22 entry.
	 */
	public static final void resetDayOffset(int spriteIndex){
		
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
	
		EventQueue.schedule(Config.score + Config.score);
		IntList2 bucket = SpriteEngine.groups[22];
		SpriteEngine.activeCounts[22]++;
		for (int i=0; i<bucket.size; ++i) {
			if (bucket.items[i]==-1) continue;
			GameState.otherId = bucket.items[i];
			showScore(GameState.otherId);
		}
		SpriteEngine.activeCounts[22]--;if (SpriteEngine.activeCounts[22] < 0) SpriteEngine.activeCounts[22] = 0;
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Picks one of eight handlers by persisted values 2 and 0. */
	public static final void dispatchOffsetUpdate(int spriteIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		
		
		GameState.currentId = spriteIndex;
		// A handler runs only when persisted value 0 is 0, 2880, 5760 or 8640. Any other value
		// does nothing in either branch.
		if (GameState.persistedValues[2]==2880) {
			if (GameState.persistedValues[0]==0L) {
				refreshWindowOne(GameState.currentId, Config.score);
				
			} else if (GameState.persistedValues[0]==2880L ) {
				refreshWindowTwo(GameState.currentId, Config.score);	
				
			} else if (GameState.persistedValues[0]==5760L ) {
				refreshWindowThree(GameState.currentId, Config.score);	

			} else if (GameState.persistedValues[0]==8640L) {
				resetWindows(GameState.currentId, Config.score);				
			}
		} else {
			if (GameState.persistedValues[0]==0L) {
				adjustBaseThreshold(GameState.currentId, Config.score);	

			}else if (GameState.persistedValues[0]==2880L ) {
				adjustThresholdBand(GameState.currentId, Config.score);

			}else if (GameState.persistedValues[0]==5760L ) {
				adjustAlarmThreshold(GameState.currentId, Config.score);
				
			}else if (GameState.persistedValues[0]==8640L) {
				adjustSecondThreshold(GameState.currentId, Config.score);
			}
		}
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Stores this entry's children value in counter 45. */
	public static final void loadCurrentTick(int spriteIndex){
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		
		GameState.counters[45] = ((TimeValue)GameState.slotK.get(GameState.currentId)).value;
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	
/**
 * Sets one persisted flag for each of four specific levels.
 */
public static final void markWeekdayFlags(int spriteIndex){
		
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		// Levels 14400, 28800, 43200 and 57600 each set one of persisted values 106 to 109 to
		// 2880. Other levels set none, and flags set earlier are not cleared.
		if (GameState.currentLevel[0]==14400L) {
			GameState.persistedValues[106]=2880;
		}
		if (GameState.currentLevel[0]==28800L) {
			GameState.persistedValues[107]=2880;
		}
		if (GameState.currentLevel[0]==43200L) {
			GameState.persistedValues[108]=2880;
		}
		if (GameState.currentLevel[0]==57600L) {
			GameState.persistedValues[109]=2880;
		}
		
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Moves this entry by a random offset, picks a random primary value and sets the matching frame. */
	public static final void randomizeSlotOffsets(int spriteIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		
		GameState.screen =  engine.getSprite(GameState.currentId);
		// Each axis draws its own random value in the range -288000 to 288000, plus a random
		// offset.
		EventQueue.moveTo(GameState.screen, (int)(((long)TimeMath.randomInRange(0,-288000L,288000L))+TimeMath.randomOffset(0)), (int)(((long)TimeMath.randomInRange(0,-288000L,288000L))+TimeMath.randomOffset(0)));
		Labels.store.add((TimeValue)GameState.slotH2.put(GameState.currentId, Labels.factory().of( (int)(((long)TimeMath.randomInRange(0,2880L,17280L))+TimeMath.randomOffset(0)))));
		// Only the six values 2880, 5760, 8640, 11520, 14400 and 17280 choose frames 35 to 40, and
		// 8640 and 11520 map to 38 and 37 out of order. Any other value keeps the current frame.
		if (((TimeValue)GameState.slotH2.get(GameState.currentId)).value==2880L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 35, true );
		}
		if (((TimeValue)GameState.slotH2.get(GameState.currentId)).value==5760L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 36, true );
		}
		if (((TimeValue)GameState.slotH2.get(GameState.currentId)).value==11520L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 37, true );
		}
		if (((TimeValue)GameState.slotH2.get(GameState.currentId)).value==8640L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 38, true );
		}
		if (((TimeValue)GameState.slotH2.get(GameState.currentId)).value==14400L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 39, true );
		}
		if (((TimeValue)GameState.slotH2.get(GameState.currentId)).value==17280L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 40, true );
		}
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
	/** Refreshes this entry, stores its offsets as primary and secondary values and re-attaches it. */
	public static final void recomputeSlotWindow (int spriteIndex) {
	
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int prevChannelId = GameState.currentId;
		int prevSpriteId = GameState.otherId;
		IntList2 prevActiveBucket = GameState.activeMenu;
		GameState.currentId = spriteIndex;
		// The entry is refreshed first, so the offsets stored below are read after the refresh.
		refreshEntry(GameState.currentId);
		Labels.store.add((TimeValue)GameState.primaryValue.put(GameState.currentId, Labels.factory().of(TimeMath.getX(engine, GameState.currentId))));
		Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(TimeMath.getY(engine, GameState.currentId))));
		GameState.screen =  engine.getSprite(GameState.currentId);
		EventQueue.attach( engine, GameState.screen, 1437120, false );
	
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}

    /*
     * Static event routines for scene slots. They pass state through GameState registers rather than
     * arguments, so calls can nest only because each one restores what it changed.
     */
    // -------------------------------------------------------------------------
    // collectCoins
    // -------------------------------------------------------------------------
    public static final void collectCoins(int slot)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        // counterAa, counterY and activeMenu are shared current-slot registers that called code
        // reads. Every method here saves them, points counterAa at its slot, and restores all
        // three before returning, even when no branch runs.
        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        if (GameState.counters[ 26 ] == 0 && GameState.counters[ 27 ] == 0 && GameState.counters[ 48 ] == 2880)
        {
            // Each handler dispatch raises dispatchDepth for its list while walking it and skips
            // entries of -1. On the way out it clamps the depth at 0, so an unbalanced decrement
            // cannot leave it negative.
            IntList2 list = SpriteEngine.handlers[88];
            SpriteEngine.dispatchDepth[88]++;

            for( int i = 0; i < list.count; i++)
            {
                if( list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    waitForPlanetaryHour(GameState.counterY);
                }
            }

            SpriteEngine.dispatchDepth[88]--;
            if(SpriteEngine.dispatchDepth[88] < 0)
            {
                SpriteEngine.dispatchDepth[88] = 0;
            }

            // Store the new value and recycle the one it replaces.
            Labels.pool.release( (TimeValue)GameState.slotD2.put( GameState.counterAa, Labels.obtain().set(
            GameState.counters[ 45 ]) ) );
        }

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // advanceByInterval
    // -------------------------------------------------------------------------
    public static final void advanceByInterval(int slot, long interval)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter  = GameState.counterAa;
        int savedY = GameState.counterY;

        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        // Only the six intervals below do anything. Any other value just restores the registers.
        // The counter raised per interval is 11, 12, 13, 15, 14 and 16 for 5760, 2880, 11520,
        // 8640, 14400 and 17280, so the index does not follow interval order.
        if(interval == 5760)
        {
            // Unlike the other intervals, 5760 plays its animation and then may also set frame 9
            // on top of it.
            if(GameState.counters[ 19 ] == 2880 )
            {
                GameState.screen = sceneManager.resolve( GameState.counterAa );
                EventQueue.playAnimation(sceneManager, GameState.screen, 11, true);

                if(GameState.counters[ 39 ] == 2880 )
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.setFrame(sceneManager, GameState.screen, 9);
                }
            } else
            {
                // The random value and offset are summed as a long and narrowed to int only after
                // the addition.
                placeTargets( GameState.counterAa, (int)((long)TimeMath.randomBetween( 0, 576000L, 2880000L ) + TimeMath.randomOffset( 0 )) );
            }
            GameState.counters[ 11 ] = GameState.counters[ 11 ] + 2880;
        } else
        if(interval == 2880)
        {
            if(GameState.counters[ 19 ] == 2880 )
            {
                if(GameState.counters[ 39 ] == 2880 )
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.setFrame(sceneManager, GameState.screen, 10);
                } else
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.playAnimation(sceneManager, GameState.screen, 12, true);
                }
            } else
            {
                placeTargets( GameState.counterAa, (int)((long)TimeMath.randomBetween( 0, 576000L, 2880000L ) + TimeMath.randomOffset( 0 )) );
            }
            GameState.counters[ 12 ] = GameState.counters[ 12 ] + 2880;
        } else
        if(interval == 11520)
        {
            if(GameState.counters[ 19 ] == 2880 )
            {
                if(GameState.counters[ 39 ] == 2880 )
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.setFrame(sceneManager, GameState.screen, 3);
                } else
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.playAnimation(sceneManager, GameState.screen, 13, true);
                }
            } else
            {
                placeTargets( GameState.counterAa, (int)((long)TimeMath.randomBetween( 0, 576000L, 2880000L ) + TimeMath.randomOffset( 0 )) );
            }
            GameState.counters[ 13 ] = GameState.counters[ 13 ] + 2880;
        } else
        if(interval == 8640)
        {
            if(GameState.counters[ 19 ] == 2880 )
            {
                if(GameState.counters[ 39 ] == 2880 )
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.setFrame(sceneManager, GameState.screen, 4);
                } else
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.playAnimation(sceneManager, GameState.screen, 14, true);
                }
            } else
            {
                placeTargets( GameState.counterAa, (int)((long)TimeMath.randomBetween( 0, 576000L, 2880000L ) + TimeMath.randomOffset( 0 )) );
            }
            GameState.counters[ 15 ] = GameState.counters[ 15 ] + 2880;
        } else
        if(interval == 14400)
        {
            if(GameState.counters[ 19 ] == 2880 )
            {
                if(GameState.counters[ 39 ] == 2880 )
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.setFrame(sceneManager, GameState.screen, 7);
                } else
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.playAnimation(sceneManager, GameState.screen, 15, true);
                }
            } else
            {
                placeTargets( GameState.counterAa, (int)((long)TimeMath.randomBetween( 0, 576000L, 2880000L ) + TimeMath.randomOffset( 0 )) );
            }
            GameState.counters[ 14 ] = GameState.counters[ 14 ] + 2880;
        } else
        if(interval == 17280)
        {
            if(GameState.counters[ 19 ] == 2880 )
            {
                if(GameState.counters[ 39 ] == 2880 )
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.setFrame(sceneManager, GameState.screen, 8);
                } else
                {
                    GameState.screen = sceneManager.resolve( GameState.counterAa );
                    EventQueue.playAnimation(sceneManager, GameState.screen, 16, true);
                }
            } else
            {
                placeTargets( GameState.counterAa, (int)((long)TimeMath.randomBetween( 0, 576000L, 2880000L ) + TimeMath.randomOffset( 0 )) );
            }
            GameState.counters[ 16 ] = GameState.counters[ 16 ] + 2880;
        }

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // layoutTargets
    // -------------------------------------------------------------------------
    public static final void layoutTargets(int slot, long x, long y)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        computeLinearFit( GameState.counterAa, (int)(TimeMath.positionX( sceneManager, GameState.counterAa ) + 51120L), (int)(TimeMath.positionY( sceneManager, GameState.counterAa ) + 47520L), (int)x, (int)y );

        // An empty slotO list (first() is -1) makes the base y 0. Otherwise the base is the first
        // entry's y. The stored value is that base plus 142560.
        Labels.pool.release( (TimeValue)GameState.slotM2.put( GameState.counterAa, Labels.obtain().set( (int)((((IntList)GameState.slotO.get( GameState.counterAa )).first() == (-1) ? 0 : TimeMath.positionY( sceneManager, ((IntList)GameState.slotO.get( GameState.counterAa )).first() )) + 95040L + 47520L ) ) ) );
        // slotM2 must be stored first because this line and the next read it back. Multiplying by
        // 2880 before dividing keeps precision: slotM2 − slotS = 100 with slotR 5760 gives 50,
        // where dividing first would give 0.
        Labels.pool.release( (TimeValue)GameState.slotL2.put( GameState.counterAa, Labels.obtain().set( (int)(2880L * ((long)((TimeValue)GameState.slotM2.get( GameState.counterAa )).value - ((TimeValue)GameState.slotS.get( GameState.counterAa )).value) / ((TimeValue)GameState.slotR.get( GameState.counterAa )).value) ) ) );
        // This is the direction from the point offset by 51120, 47520 from this slot's position
        // (the same point passed to setTileValue above) towards (slotL2, slotM2).
        Labels.pool.release( (TimeValue)GameState.slotE.put( GameState.counterAa, Labels.obtain().set( (int)Arith.direction(((TimeValue)GameState.slotL2.get( GameState.counterAa )).value - (TimeMath.positionX( sceneManager, GameState.counterAa ) + 51120L), ((TimeValue)GameState.slotM2.get( GameState.counterAa )).value - (TimeMath.positionY( sceneManager, GameState.counterAa ) + 47520L)) ) ) );

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // buyItem
    // -------------------------------------------------------------------------
    public static final void buyItem(int slot, long item, long index, long amount)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;

        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        IntList2 timers = SpriteEngine.handlers[122];
        SpriteEngine.dispatchDepth[122]++;

        for(int i = 0; i < timers.count; i++)
        {
            if(timers.items[i] != -1)
            {
                GameState.counterY = timers.items[i];
                chargeWallet(GameState.counterY, (int)index);
            }
        }

        SpriteEngine.dispatchDepth[ 122 ]--;
        if(SpriteEngine.dispatchDepth[ 122 ] < 0)
        {
            SpriteEngine.dispatchDepth[ 122 ] = 0;
        }

        // Checked only after every handler at 122 has run chargeWallet.
        if(GameState.counters[ 47 ] == 2880)
        {
            IntList2 list = SpriteEngine.handlers[103];
            SpriteEngine.dispatchDepth[103]++;

            for(int i = 0; i < list.count; i++)
            {
                if(list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    refreshDayRange(GameState.counterY);
                }
            }

            SpriteEngine.dispatchDepth[103]--;
            if(SpriteEngine.dispatchDepth[103] < 0)
            {
                SpriteEngine.dispatchDepth[103] = 0;
            }

            // The same handler list is walked a second time, so every refreshDayRange call
            // finishes before any sendStatus2 call starts.
            IntList2 list2 = SpriteEngine.handlers[103];
            SpriteEngine.dispatchDepth[103]++;

            for(int i = 0; i < list2.count; i++)
            {
                if(list2.items[i] != -1)
                {
                    GameState.counterY = list2.items[i];
                    sendStatus2(GameState.counterY);
                }
            }

            SpriteEngine.dispatchDepth[103]--;
            if(SpriteEngine.dispatchDepth[103] < 0)
            {
                SpriteEngine.dispatchDepth[103] = 0;
            }

            // These item codes add to persistedValues 79, 80 and 81, which checkBonusUnlocks
            // reads. Once one is nonzero, the matching entity is no longer removed there. An
            // amount of 0 leaves the value at 0.
            if(item == 37440)
            {
                GameState.persistedValues[ 79 ] = ((int)amount) + GameState.persistedValues[ 79 ];
                EventQueue.trackEvent( "/custom/Store/Buy/Cannon/" + Arith.format( (int)index ) );
            }

            if(item == 34560)
            {
                GameState.persistedValues[ 80 ] = ((int)amount) + GameState.persistedValues[ 80 ];
                EventQueue.trackEvent( "/custom/Store/Buy/Dynamite/" + Arith.format( (int)index ) );
            }

            if(item == 40320)
            {
                GameState.persistedValues[ 81 ] = ((int)amount) + GameState.persistedValues[ 81 ];
                EventQueue.trackEvent( "/custom/Store/Buy/MagicWand/" + Arith.format( (int)index ) );
            }
        } else
        {
            int newSlot = sceneManager.addSprite( ActionList.create( GameState.templates[ 52 ], 115, 2, 396, 458, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, GameState.pathTables[ 3 ], false ) );
            // The outer save does not cover counterZ, so this block saves it itself. counterAa and
            // counterY both point at the popup while showPopup runs.
            int innerSavedAa = GameState.counterAa;
            int innerSavedZ = GameState.counterZ;
            int savedRow = GameState.counterY;

            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = newSlot;
            GameState.counterY = newSlot;

            sceneManager.getSpriteShape(GameState.counterY).apply(GameState.waveTables[ 24 ]);
            showPopup(GameState.counterAa, 2880);

            GameState.counterAa = innerSavedAa;
            GameState.counterZ = innerSavedZ;
            GameState.counterY = savedRow;

            EventQueue.trackEvent( "/custom/Store/Buy/NotEnoughMoney" );
        }

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }


    // -------------------------------------------------------------------------
    // showPopup
    // -------------------------------------------------------------------------
    /**
     * Centres a popup on the screen (placeTimedRecords). With mode 2880 it is modal: the group 84
     * buttons under it stop taking presses (applyTileIndex 0) until the popup gives them back.
     */
    public static final void showPopup(int slot, long mode)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        if(mode == 2880)
        {
            applyTileIndex( GameState.counterAa, 0 );
        }
        // centred, and with 2880 given its two buttons, after the modal step so that they answer
        placeTimedRecords( GameState.counterAa, mode );

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // placeBlock
    // -------------------------------------------------------------------------
    public static final void placeBlock(int slot, long interval, long extra, long x, long y)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        if(GameState.persistedValues[ 57 ] == 0)
        {
            Layout formRegistry = Layout.instance;
            int newSlot = formRegistry.dispatch( 45, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 18, true );
            int savedCounter2 = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = newSlot;

            formRegistry.processEvent( newSlot );

            updateRegionBounds( GameState.counterAa, (int) x, (int) y, (int) interval );
            if(extra != 0)
            {
                setTileValue( GameState.counterAa, (int) extra );
            }

            IntList2 list = SpriteEngine.handlers[88];
            SpriteEngine.dispatchDepth[88]++;

            for(int i = 0; i < list.count; i++)
            {
                if(list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    // counterAa is the new tile here, not the slot passed in, so each handler
                    // receives the new tile's slotH2 value.
                    advanceGridPosition(GameState.counterY, ((TimeValue)GameState.slotH2.get( GameState.counterAa )).value);
                }
            }

            SpriteEngine.dispatchDepth[88]--;
            if(SpriteEngine.dispatchDepth[88] < 0)
            {
                SpriteEngine.dispatchDepth[88] = 0;
            }

            GameState.counterAa = savedCounter2;
            GameState.counterZ = savedZ;
        } else
        {
            // The offset chosen here is subtracted before slotV is computed and added back when
            // the tile is placed. Both steps must see the same slotW.
            if(interval % 5760 == 0)
            {
                Labels.pool.release( (TimeValue)GameState.slotW.put( GameState.counterAa, Labels.obtain().set( 51120 ) ) );
            } else
            {
                Labels.pool.release( (TimeValue)GameState.slotW.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
            }
            Labels.pool.release( (TimeValue)GameState.slotV.put( GameState.counterAa, Labels.obtain().set( (int)(Angle.floor( 2880L * (x - ((TimeValue)GameState.slotW.get( GameState.counterAa )).value) / 102240L ) * 2880L + 2880L) ) ) );

            Layout formRegistry = Layout.instance;
            int newSlot = formRegistry.dispatch( 45, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 18, true );
            int savedCounter2 = GameState.counterAa;
            int savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = newSlot;

            formRegistry.processEvent( newSlot );

            // counterZ is the caller's slot at this point, which is where slotW and slotV were
            // just stored, while counterAa is already the new tile. Each 2880 of slotV above 2880
            // adds 102240 to x: slotV 8640 with slotW 51120 gives 51120 + 204480 = 255600. An
            // interval of 5760 gives a y of 95040.
            updateRegionBounds( GameState.counterAa, (int)(((TimeValue)GameState.slotW.get( GameState.counterZ )).value + (((TimeValue)GameState.slotV.get( GameState.counterZ )).value - 2880L) * 102240L / 2880L), (int)((interval - 2880L) * 95040L / 2880L), (int)interval );
            if(extra != 0)
            {
                setTileValue( GameState.counterAa, (int) extra );
            }

            IntList2 list = SpriteEngine.handlers[88];
            SpriteEngine.dispatchDepth[88]++;

            for(int i = 0; i < list.count; i++)
            {
                if(list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    advanceGridPosition(GameState.counterY, ((TimeValue)GameState.slotH2.get( GameState.counterAa )).value);
                }
            }

            SpriteEngine.dispatchDepth[88]--;
            if(SpriteEngine.dispatchDepth[88] < 0)
            {
                SpriteEngine.dispatchDepth[88] = 0;
            }

            GameState.counterAa = savedCounter2;
            GameState.counterZ = savedZ;
        }

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // checkBonusUnlocks
    // -------------------------------------------------------------------------
    public static final void checkBonusUnlocks(int slot)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter  = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        // An entity is removed only when its slotE matches, the related persisted flag (87, 88,
        // 89) is 0, the purchase count (80, 79, 81) is 0, and currentLevel[0] is below the listed
        // bound. Failing any one of these keeps it.
        if((((TimeValue)GameState.slotE.get( GameState.counterAa )).value == 5760) && (GameState.persistedValues[ 87 ] == 0) && (GameState.persistedValues[ 80 ] == 0 && GameState.currentLevel[ 0 ] < 8640))
        {
            Labels.pool.release( (TimeValue)GameState.slotF.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
            EventQueue.remove(sceneManager, GameState.counterAa, true);
        }

        if((((TimeValue)GameState.slotE.get( GameState.counterAa )).value == 2880) && (GameState.persistedValues[ 88 ] == 0) && (GameState.persistedValues[ 79 ] == 0 && GameState.currentLevel[ 0 ] < 11520))
        {
            EventQueue.remove(sceneManager, GameState.counterAa, true);
            Labels.pool.release( (TimeValue)GameState.slotF.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
        }

        if((((TimeValue)GameState.slotE.get( GameState.counterAa )).value == 8640) && (GameState.persistedValues[ 89 ] == 0) && (GameState.persistedValues[ 81 ] == 0 && GameState.currentLevel[ 0 ] < 17280))
        {
            EventQueue.remove(sceneManager, GameState.counterAa, true);
            Labels.pool.release( (TimeValue)GameState.slotF.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
        }

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;

        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // extendTimeline
    // -------------------------------------------------------------------------
    public static final void extendTimeline(int slot)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        // Runs buildGrid with 2880 under this slot's register context.
        buildGrid(GameState.counterAa, 2880);

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;

        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // initShop
    // -------------------------------------------------------------------------
    public static final void initShop(int slot)
    {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        Labels.pool.release( (TimeValue)GameState.slotM.put( GameState.counterAa, Labels.obtain().set( 5760 ) ) );

        // slotH is set to 2880 right after, so onEvent(81) fires only the first time a slot with
        // slotH 0 passes through here.
        if(((TimeValue)GameState.slotH.get( GameState.counterAa )).value == 0)
        {
            SolonGame.instance.play(81);
            Labels.pool.release( (TimeValue)GameState.slotH.put( GameState.counterAa, Labels.obtain().set( 2880 ) ) );
        }

        int savedY2 = GameState.counterY;

        // Remove the current children before creating new ones.
        IntList items = (IntList)GameState.slotI.get( GameState.counterAa );
        // The list is walked by position up to capacity, skipping unset positions, between
        // beginIteration and endIteration. counterY is saved separately because the loop
        // overwrites it.
        items.beginIteration();

        for(int i = 0; i < items.capacity(); i++)
        {
            if(items.isSet(i))
            {
                GameState.counterY = items.get(i);
                EventQueue.remove(sceneManager, GameState.counterY, true);
            }
        }

        items.endIteration();
        GameState.counterY = savedY2;

        Layout formRegistry = Layout.instance;
        int newSlot = formRegistry.dispatch( 97, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 5, true );
        int savedCounter2 = GameState.counterAa;

        int savedZ = GameState.counterZ;

        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot;

        GameState.screen = sceneManager.resolve( GameState.counterAa );
        EventQueue.setPosition( GameState.screen, 51840, 28800 );

        // Copy the parent's child list first if it is shared.
        IntList list = (IntList)GameState.slotI.get( GameState.counterZ );

        // After the put, the list is fetched again so the add lands on the copy now stored,
        // leaving other holders of the old list unchanged.
        if(list.shareCount > 0)
        {
            GameState.slotI.put(GameState.counterZ, list.clone());
            list = (IntList)GameState.slotI.get( GameState.counterZ );
        }

        list.add( GameState.counterAa );

        int changedSlot = GameState.counterAa;
        int level = ((TimeValue)GameState.slotI.get( GameState.counterAa )).value;

        Labels.pool.release( (TimeValue)GameState.slotI.put( GameState.counterAa, Labels.obtain().set( 14400 ) ) );
        // The change is posted only when the stored value actually differs from the previous one.
        if(level != 14400)
        {
            GameScreen.instance.post(7, changedSlot);
        }

        GameState.counterAa = savedCounter2;
        GameState.counterZ = savedZ;

        // Unlike the other three children, this one is given no slotI value.
        Layout formRegistry2 = Layout.instance;
        int newSlot2 = formRegistry2.dispatch( 162, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 5, true );
        int savedCounter3 = GameState.counterAa;

        int savedNum2 = GameState.counterZ;

        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot2;

        GameState.screen = sceneManager.resolve( GameState.counterAa );
        // This places the child 51840 in from the far edge, mirroring the first child at 51840. A
        // screenHeight of 921600 and a height of 115200 give 754560.
        EventQueue.setPosition( GameState.screen, (int)((long)TimeMath.screenWidth( GameScreen.instance ) - TimeMath.width( sceneManager, GameState.counterAa ) - 51840L), 28800 );

        IntList list2 = (IntList)GameState.slotI.get( GameState.counterZ );

        if(list2.shareCount > 0)
        {
            GameState.slotI.put(GameState.counterZ, list2.clone());
            list2 = (IntList)GameState.slotI.get( GameState.counterZ );
        }

        list2.add( GameState.counterAa );

        GameState.counterAa = savedCounter3;
        GameState.counterZ = savedNum2;

        Layout formRegistry3 = Layout.instance;
        int newSlot3 = formRegistry3.dispatch( 98, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 5, true );
        int savedCounter4 = GameState.counterAa;
        int savedNum3 = GameState.counterZ;

        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot3;

        GameState.screen = sceneManager.resolve( GameState.counterAa );
        // The two form-98 children share an x and differ only in y, by 221760, and in their slotI
        // value (20160 against 17280).
        EventQueue.setPosition( GameState.screen, 434880, 1641600 );

        int changedSlot2 = GameState.counterAa;

        int level2 = ((TimeValue)GameState.slotI.get( GameState.counterAa )).value;

        Labels.pool.release( (TimeValue)GameState.slotI.put( GameState.counterAa, Labels.obtain().set( 20160 ) ) );
        if(level2 != 20160)
        {
            GameScreen.instance.post(7, changedSlot2);
        }

        IntList list3 = (IntList)GameState.slotI.get( GameState.counterZ );

        if(list3.shareCount > 0)
        {
            GameState.slotI.put(GameState.counterZ, list3.clone());
            list3 = (IntList)GameState.slotI.get( GameState.counterZ );
        }

        list3.add( GameState.counterAa );

        GameState.counterAa = savedCounter4;
        GameState.counterZ = savedNum3;

        Layout formRegistry4 = Layout.instance;
        int newSlot4 = formRegistry4.dispatch( 98, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 5, true );
        int savedCounter5 = GameState.counterAa;
        int savedNum4 = GameState.counterZ;

        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = newSlot4;

        GameState.screen = sceneManager.resolve( GameState.counterAa );
        EventQueue.setPosition( GameState.screen, 434880, 1863360 );

        int changedSlot3 = GameState.counterAa;

        int level3 = ((TimeValue)GameState.slotI.get( GameState.counterAa )).value;

        Labels.pool.release( (TimeValue)GameState.slotI.put( GameState.counterAa, Labels.obtain().set( 17280 ) ) );
        if(level3 != 17280)
        {
            GameScreen.instance.post(7, changedSlot3);
        }

        IntList list4 = (IntList)GameState.slotI.get( GameState.counterZ );

        if(list4.shareCount > 0)
        {
            GameState.slotI.put(GameState.counterZ, list4.clone());
            list4 = (IntList)GameState.slotI.get( GameState.counterZ );
        }

        list4.add( GameState.counterAa );

        GameState.counterAa = savedCounter5;
        GameState.counterZ = savedNum4;

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;

        GameState.activeMenu = savedMenu;
    }

    /*
     * Static scheduling steps that work on the shared GameState counters. Every method saves
     * counterAa, counterY and activeMenu on entry and restores them on exit. Each nested step also
     * saves and restores counterAa, counterZ and, where it moves it, counterY, so callers see these
     * fields unchanged.
     */
    /**
     * Day setup for target. slotM is set to 8640 on every call. The members already in target's
     * slotI and slotK lists are activated, and then two layout items are appended to slotI.
     */
    public static final void scheduleDayEvents(final int target) {
        final SpriteEngine canvas = GameScreen.instance.canvas;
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
        EventQueue.setRange(GameState.screen, (int) (TimeMath.widthOf(GameScreen.instance) - TimeMath.getWidth(canvas, GameState.counterAa) - 51840L), 28800);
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
        Layout.instance.processEvent(ActionDispatcher.runKeyAction(87, true));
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
        final SpriteEngine canvas = GameScreen.instance.canvas;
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
        EventQueue.setRange(GameState.screen, (int) (TimeMath.widthOf(GameScreen.instance) - TimeMath.getWidth(canvas, GameState.counterAa) - 51840L), 28800);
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
        final SpriteEngine canvas = GameScreen.instance.canvas;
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
        final SpriteEngine canvas = GameScreen.instance.canvas;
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
        final SpriteEngine canvas = GameScreen.instance.canvas;
        final int savedAa = GameState.counterAa;
        final int savedY = GameState.counterY;
        final IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        for (GameState.counters[45] = 0; GameState.counters[45] == 0L; ) {
            // Each pass hands the previous slotG value back to the clock pool before the next draw
            // takes its place.
            Labels.clock.recycle((TimeValue)GameState.slotG.put(GameState.counterAa, Labels.clockFactory().obtain((int)(TimeMath.randomBetween(0, 2880L, 17280L) + TimeMath.jitter(0)))));
            updateTimerMarks(GameState.counterAa, ((TimeValue)GameState.slotG.get(GameState.counterAa)).value);
        }
        GameState.counters[45] = ((TimeValue)GameState.slotG.get(GameState.counterAa)).value;
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Creates five sprites for target and places each on its screen. None of them is filed in a
     * slotI or slotK list.
     */
    public static final void scheduleRiseSet(final int target) {
        final SpriteEngine canvas = GameScreen.instance.canvas;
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
            GameScreen.instance.report(7, reported2);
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
        EventQueue.setRange(GameState.screen, (int) (TimeMath.widthOf(GameScreen.instance) - TimeMath.getWidth(canvas, GameState.counterAa) - 28800L), 864000);
        final int reported3 = GameState.counterAa;
        final int previous3 = ((TimeValue) GameState.slotI.get(GameState.counterAa)).value;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.clockFactory().obtain(25920)));
        if (previous3 != 25920) {
            GameScreen.instance.report(7, reported3);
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
        EventQueue.setRange(GameState.screen, (int) (2880L * TimeMath.widthOf(GameScreen.instance) / 5760L - 2880L * TimeMath.getWidth(canvas, GameState.counterAa) / 5760L), (int) (TimeMath.extentOf(GameScreen.instance) - 57600L - TimeMath.heightOf(canvas, GameState.counterAa)));
        final int reported4 = GameState.counterAa;
        final int previous4 = ((TimeValue) GameState.slotI.get(GameState.counterAa)).value;
        Labels.clock.recycle((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.clockFactory().obtain(28800)));
        if (previous4 != 28800) {
            GameScreen.instance.report(7, reported4);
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
        EventQueue.setRange(GameState.screen, (int) (2880L * TimeMath.widthOf(GameScreen.instance) / 5760L - 2880L * TimeMath.getWidth(canvas, GameState.counterAa) / 5760L), 172800);
        GameState.counterAa = outerAa5;
        GameState.counterZ = outerZ5;
        GameState.counterY = outerY5;
        GameState.counterAa = savedAa;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

	/*
	 * Every method here takes a sprite id and makes it current by writing it to GameState.counterAa.
	 * On exit it restores counterAa, counterY and activeMenu to the caller's values, so these methods
	 * can call one another and nest. counterZ is not part of that outer save; it is saved and restored
	 * only around each dispatch.
	 */
	public static final void swapWithNeighbour(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		ActionDispatcher disp = ActionDispatcher.instance;
		// Dispatch then process: during processEvent and the linking below, counterAa is the new
		// sprite and counterZ is the original. Both are restored before the outer restore.
		int handle_1 = ActionDispatcher.dispatch(90, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, true);
		int old_aa = GameState.counterAa;
		int old_z = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = handle_1;
		ActionDispatcher.processEvent(handle_1);
		IntList list_4 = (IntList) (GameState.slotL.get(GameState.counterAa));
		// When count is positive, the stored list is replaced by its clone before the add. The add
		// then goes to the copy now held in slotL, not to the earlier object.
		if (list_4.count > 0) {
			GameState.slotL.put(GameState.counterAa, list_4.clone());
			list_4 = (IntList) (GameState.slotL.get(GameState.counterAa));
		}
		// The links are one-way per map: the new sprite's slotL gets the original, and the
		// original's slotK gets the new sprite.
		list_4.add(GameState.counterZ);
		IntList list_3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (list_3.count > 0) {
			GameState.slotK.put(GameState.counterZ, list_3.clone());
			list_3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		list_3.add(GameState.counterAa);
		GameState.screen = engine.getSprite(GameState.counterAa);
		// centre the new sprite on the original one
		EventQueue.moveTo(GameState.screen, (int)(TimeMath.spriteX(engine, GameState.counterZ) +
		2880L * TimeMath.scaleX(engine, GameState.counterZ) / 5760L -
		2880L * TimeMath.scaleX(engine, GameState.counterAa) / 5760L), (int)(TimeMath.spriteY(engine, GameState.counterZ) + 2880L * TimeMath.scaleY(engine, GameState.counterZ) / 5760L -
		2880L * TimeMath.scaleY(engine, GameState.counterAa) / 5760L));
		GameState.counterAa = old_aa;
		GameState.counterZ = old_z;
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void updateIcons(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Labels 0 and 1 are both set to the same formatted slotJ value.
		engine.getSpriteShape(GameState.counterAa).setLabel(0, (Labels.instance()).format(Angle.of((long)((TimeValue) (GameState.slotJ.get(GameState.counterAa))).value)), true);
		engine.getSpriteShape(GameState.counterAa).setLabel(1, (Labels.instance()).format(Angle.of((long)((TimeValue) (GameState.slotJ.get(GameState.counterAa))).value)), true);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void setDefaultIcons(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Labels 0 and 1 get fixed texts, with the last argument false, whereas updateIcons passes
		// true.
		engine.getSpriteShape(GameState.counterAa).setLabel(0, (Labels.instance()).format(Labels.texts[132]), false);
		engine.getSpriteShape(GameState.counterAa).setLabel(1, (Labels.instance()).format(Labels.texts[133]), false);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void clearIfEmpty(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Turns cell code 48 back to 17; any other code is left alone.
		if (TimeMath.cellCode(engine, GameState.counterAa) == 48) {
			GameState.screen = engine.getSprite(GameState.counterAa);
			EventQueue.setCell(engine, GameState.screen, 17);
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void processCell(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Runs only while slotM is zero. Whatever the cell code, the sprite's cell is set to 48
		// afterwards. clearIfEmpty is what turns 48 back into 17.
		if (((TimeValue) (GameState.slotM.get(GameState.counterAa))).value == 0L) {
			if (TimeMath.cellCode(engine, GameState.counterAa) == 17) {
				if (((TimeValue) (GameState.slotI.get(GameState.counterAa))).value == 2880L) {
					// The 163 branch needs both purchase flags to be 2880; any other value takes
					// the 152 branch.
					if (Angle.purchaseEnabled == 2880L && Angle.purchaseReady == 2880L) {
						ActionDispatcher disp_13 = ActionDispatcher.instance;
						int handle_7 = ActionDispatcher.dispatch(163, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
						int old_aa_2 = GameState.counterAa;
						int old_z_2 = GameState.counterZ;
						GameState.counterZ = GameState.counterAa;
						GameState.counterAa = handle_7;
						ActionDispatcher.processEvent(handle_7);
						// slotJ is read from counterZ, the original sprite, because counterAa now
						// holds the new handle. The long value is narrowed to int by truncation.
						scheduleSunEvents(GameState.counterAa, (int) (long) ((TimeValue) (GameState.slotJ.get(GameState.counterZ))).value, 0L);
						GameState.counterAa = old_aa_2;
						GameState.counterZ = old_z_2;
					} else {
						ActionDispatcher disp_12 = ActionDispatcher.instance;
						int handle_5 = ActionDispatcher.dispatch(152, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
						int old_aa = GameState.counterAa;
						int old_z = GameState.counterZ;
						GameState.counterZ = GameState.counterAa;
						GameState.counterAa = handle_5;
						ActionDispatcher.processEvent(handle_5);
						buildPurchaseButtons(GameState.counterAa);
						GameState.counterAa = old_aa;
						GameState.counterZ = old_z;
					}
				} else {
					// The group's activeCounts entry is held up for the duration of the loop, then
					// dropped and clamped at zero. Entries of −1 are skipped. counterAa stays the
					// calling sprite, so every member gets that sprite's slotJ.
					IntList2 list_11 = SpriteEngine.groups[87];
					SpriteEngine.activeCounts[87]++;
					for(int i = 0; i < list_11.size; i++) {
						if(list_11.values[i] != -1) {
							GameState.counterY = list_11.values[i];
							setTimeSlot(GameState.counterY, (int) (long) ((TimeValue) (GameState.slotJ.get(GameState.counterAa))).value);
						}
					}
					SpriteEngine.activeCounts[87]--;
					if(SpriteEngine.activeCounts[87] < 0) {
						SpriteEngine.activeCounts[87] = 0;
					}
				}
			}
			GameState.screen = engine.getSprite(GameState.counterAa);
			EventQueue.setCell(engine, GameState.screen, 48);
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void clearEmptyCell(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Unlike processCell, this sets cell 48 without checking the cell code or dispatching
		// anything.
		if (((TimeValue) (GameState.slotM.get(GameState.counterAa))).value == 0L) {
			GameState.screen = engine.getSprite(GameState.counterAa);
			EventQueue.setCell(engine, GameState.screen, 48);
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void refreshDayRange(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// updateCounter runs for each group member first. counters[46] then holds the result for
		// the last member processed, and the labels below show that value. With an empty group,
		// counters[46] keeps whatever it held before.
		IntList2 list_2 = SpriteEngine.groups[122];
		SpriteEngine.activeCounts[122]++;
		for(int i = 0; i < list_2.size; i++) {
			if(list_2.values[i] != -1) {
				GameState.counterY = list_2.values[i];
				updateCounter(GameState.counterY);
			}
		}
		SpriteEngine.activeCounts[122]--;
		if(SpriteEngine.activeCounts[122] < 0) {
			SpriteEngine.activeCounts[122] = 0;
		}
		engine.getSpriteShape(GameState.counterAa).setLabel(0, (Labels.instance()).format(Angle.of((long)GameState.counters[46])), true);
		engine.getSpriteShape(GameState.counterAa).setLabel(1, (Labels.instance()).format(Angle.of((long)GameState.counters[46])), true);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void sendStatus3(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		EventQueue.enqueue(3, 103, 0, false);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void sendStatus2(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		EventQueue.enqueue(2, 103, 0, false);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void updateCounter(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// A zero slotL value takes the "now" path. A pending persistedValues[82] is moved into
		// slotM first, and the persisted copy is zeroed before depositWallet runs. That way a
		// re-entrant call cannot deposit the same amount twice, and depositWallet reads the amount
		// back from slotM.
		if (((TimeValue) (GameState.slotL.get(GameState.counterAa))).value == 0L) {
			if (GameState.persistedValues[82] > 0L) {
				Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterAa, (Labels.timeValues()).create(GameState.persistedValues[82]))));
				GameState.persistedValues[82] = 0;
				depositWallet(GameState.counterAa, (int) (long) ((TimeValue) (GameState.slotM.get(GameState.counterAa))).value);
			}
			GameState.counters[46] = EventQueue.now();
		} else {
			// A nonzero slotL value copies the persisted value as it stands, including zero.
			GameState.counters[46] = GameState.persistedValues[82];
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void resetRangeOffset(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Both dimensions at 2880 store 0, which sends updateCounter down the "now" path. Any
		// other size stores 2880, so counters[46] takes persistedValues[82] instead.
		if (Angle.purchaseReady == 2880L && Angle.purchaseEnabled == 2880L) {
			Labels.timeline.add((TimeValue) (GameState.slotL.put(GameState.counterAa, (Labels.timeValues()).create(0))));
		} else {
			Labels.timeline.add((TimeValue) (GameState.slotL.put(GameState.counterAa, (Labels.timeValues()).create(2880))));
		}
		updateCounter(GameState.counterAa);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void shiftLinkedItems(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Values up to and including 17280 dispatch 133; anything larger dispatches 136. Both
		// branches link the two sprites both ways through slotL.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value <= 17280L) {
			ActionDispatcher disp_5 = ActionDispatcher.instance;
			int handle_4 = ActionDispatcher.dispatch(133, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, true);
			int old_aa_1 = GameState.counterAa;
			int old_z_1 = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = handle_4;
			ActionDispatcher.processEvent(handle_4);
			GameState.screen = engine.getSprite(GameState.counterAa);
			// centre the new sprite on the original one
			EventQueue.moveTo(GameState.screen, (int)(TimeMath.spriteX(engine, GameState.counterZ) +
			2880L * TimeMath.scaleX(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleX(engine, GameState.counterAa) / 5760L), (int)(TimeMath.spriteY(engine, GameState.counterZ) + 2880L * TimeMath.scaleY(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleY(engine, GameState.counterAa) / 5760L));
			IntList list_1 = (IntList) (GameState.slotL.get(GameState.counterAa));
			if (list_1.count > 0) {
				GameState.slotL.put(GameState.counterAa, list_1.clone());
				list_1 = (IntList) (GameState.slotL.get(GameState.counterAa));
			}
			list_1.add(GameState.counterZ);
			IntList list_2 = (IntList) (GameState.slotL.get(GameState.counterZ));
			if (list_2.count > 0) {
				GameState.slotL.put(GameState.counterZ, list_2.clone());
				list_2 = (IntList) (GameState.slotL.get(GameState.counterZ));
			}
			list_2.add(GameState.counterAa);
			GameState.counterAa = old_aa_1;
			GameState.counterZ = old_z_1;
		} else {
			ActionDispatcher disp_4 = ActionDispatcher.instance;
			int handle_3 = ActionDispatcher.dispatch(136, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, true);
			int old_aa = GameState.counterAa;
			int old_z = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = handle_3;
			ActionDispatcher.processEvent(handle_3);
			GameState.screen = engine.getSprite(GameState.counterAa);
			// centre the new sprite on the original one
			EventQueue.moveTo(GameState.screen, (int)(TimeMath.spriteX(engine, GameState.counterZ) +
			2880L * TimeMath.scaleX(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleX(engine, GameState.counterAa) / 5760L), (int)(TimeMath.spriteY(engine, GameState.counterZ) + 2880L * TimeMath.scaleY(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleY(engine, GameState.counterAa) / 5760L));
			IntList list = (IntList) (GameState.slotL.get(GameState.counterAa));
			if (list.count > 0) {
				GameState.slotL.put(GameState.counterAa, list.clone());
				list = (IntList) (GameState.slotL.get(GameState.counterAa));
			}
			list.add(GameState.counterZ);
			IntList list_5 = (IntList) (GameState.slotL.get(GameState.counterZ));
			if (list_5.count > 0) {
				GameState.slotL.put(GameState.counterZ, list_5.clone());
				list_5 = (IntList) (GameState.slotL.get(GameState.counterZ));
			}
			list_5.add(GameState.counterAa);
			GameState.counterAa = old_aa;
			GameState.counterZ = old_z;
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void markCell17(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		GameState.screen = engine.getSprite(GameState.counterAa);
		EventQueue.setCell(engine, GameState.screen, 17);
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	public static final void handleCode17(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// dispatchByValue runs only while the cell code is 17.
		if (TimeMath.cellCode(engine, GameState.counterAa) == 17) {
			dispatchByValue(GameState.counterAa);
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * The tests below are separate ifs, not else-ifs, and each one reads slotK again. A branch
	 * that changes this sprite's slotK lets a later branch run in the same call. All the tested
	 * values are multiples of 2880, from 1×2880 to 9×2880; any other value does nothing.
	 */
	public static final void dispatchByValue(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int savedY = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Every set item in slotI is made visible. Then counters[18] is set to 8640 before the
		// restart.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 2880L) {
			int saved_1 = GameState.counterY;
			IntList list = (IntList) (GameState.slotI.get(GameState.counterAa));
			list.beginIteration();
			for (int it = 0; it < list.size(); it++) {
				if (list.isSet(it)) {
					GameState.counterY = list.get(it);
					EventQueue.setVisible(engine, GameState.counterY, true);
				}
			}
			list.endIteration();
			GameState.counterY = saved_1;
			GameState.counters[18] = 8640;
			SolonGame.instance.restart();
		}
		// Two passes over the same list: every item gets its slotM written before any item's
		// season markers are updated. Merging them into one loop would let updateSeasonMarkers see
		// a half-updated set.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 5760L) {
			int saved_3 = GameState.counterY;
			IntList list_2 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_2.beginIteration();
			for (int it_1 = 0; it_1 < list_2.size(); it_1++) {
				if (list_2.isSet(it_1)) {
					GameState.counterY = list_2.get(it_1);
					Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterY, (Labels.timeValues()).create(2880))));
				}
			}
			list_2.endIteration();
			GameState.counterY = saved_3;
			int saved_3b = GameState.counterY;
			IntList list_7 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_7.beginIteration();
			for (int it_2 = 0; it_2 < list_7.size(); it_2++) {
				if (list_7.isSet(it_2)) {
					GameState.counterY = list_7.get(it_2);
					updateSeasonMarkers(GameState.counterY);
				}
			}
			list_7.endIteration();
			GameState.counterY = saved_3b;
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 8640L) {
			int saved_4 = GameState.counterY;
			IntList list_4 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_4.beginIteration();
			for (int it_2 = 0; it_2 < list_4.size(); it_2++) {
				if (list_4.isSet(it_2)) {
					GameState.counterY = list_4.get(it_2);
					EventQueue.setVisible(engine, GameState.counterY, true);
				}
			}
			list_4.endIteration();
			GameState.counterY = saved_4;
			// counterY is pointed at the new handle as well as counterAa, and all three registers
			// are put back afterwards. updateMonthOffsets therefore runs with the new sprite
			// current and the caller's sprite in counterZ.
			int handle = engine.addSprite(ActionList.create(GameState.spriteIds[39], 137, 2, 382, 309, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
			int old_aa = GameState.counterAa;
			int old_z = GameState.counterZ;
			int old_reg4 = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = handle;
			GameState.counterY = handle;
			ActionDispatcher.processEvent(handle);
			updateMonthOffsets(GameState.counterAa);
			GameState.counterAa = old_aa;
			GameState.counterZ = old_z;
			GameState.counterY = old_reg4;
		}
		// Same two-pass order as the 5760 case, with slotM set to 5760 instead of 2880.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 11520L) {
			int saved = GameState.counterY;
			IntList list = (IntList) (GameState.slotI.get(GameState.counterAa));
			list.beginIteration();
			for (int it = 0; it < list.size(); it++) {
				if (list.isSet(it)) {
					GameState.counterY = list.get(it);
					Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterY, (Labels.timeValues()).create(5760))));
				}
			}
			list.endIteration();
			GameState.counterY = saved;
			int saved_2 = GameState.counterY;
			IntList list_5 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_5.beginIteration();
			for (int it_1 = 0; it_1 < list_5.size(); it_1++) {
				if (list_5.isSet(it_1)) {
					GameState.counterY = list_5.get(it_1);
					updateSeasonMarkers(GameState.counterY);
				}
			}
			list_5.endIteration();
			GameState.counterY = saved_2;
		}
		// Same two-pass order, with slotM set to 8640.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 14400L) {
			int saved_5 = GameState.counterY;
			IntList list_10 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_10.beginIteration();
			for (int it_3 = 0; it_3 < list_10.size(); it_3++) {
				if (list_10.isSet(it_3)) {
					GameState.counterY = list_10.get(it_3);
					Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterY, (Labels.timeValues()).create(8640))));
				}
			}
			list_10.endIteration();
			GameState.counterY = saved_5;
			int saved_5b = GameState.counterY;
			IntList list_7 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_7.beginIteration();
			for (int it_1 = 0; it_1 < list_7.size(); it_1++) {
				if (list_7.isSet(it_1)) {
					GameState.counterY = list_7.get(it_1);
					updateSeasonMarkers(GameState.counterY);
				}
			}
			list_7.endIteration();
			GameState.counterY = saved_5b;
		}
		// Visibility here comes from group 137, not from this sprite's slotI list. Group
		// activeCounts are bracketed and clamped the same way as in processCell.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 17280L) {
			IntList2 list_1 = SpriteEngine.groups[137];
			SpriteEngine.activeCounts[137]++;
			for(int i = 0; i < list_1.size; i++) {
				if(list_1.values[i] != -1) {
					GameState.counterY = list_1.values[i];
					EventQueue.setVisible(engine, GameState.counterY, true);
				}
			}
			SpriteEngine.activeCounts[137]--;
			if(SpriteEngine.activeCounts[137] < 0) {
				SpriteEngine.activeCounts[137] = 0;
			}
			// Unlike the other dispatches, this one does not swap registers. handle_2 is processed
			// while counterAa is still the caller's sprite.
			ActionDispatcher disp_3 = ActionDispatcher.instance;
			int handle_2 = ActionDispatcher.dispatch(131, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			ActionDispatcher.processEvent(handle_2);
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 20160L) {
			int saved_9 = GameState.counterY;
			IntList list_9 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_9.beginIteration();
			for (int it_2 = 0; it_2 < list_9.size(); it_2++) {
				if (list_9.isSet(it_2)) {
					GameState.counterY = list_9.get(it_2);
					applyPhaseRules(GameState.counterY);
				}
			}
			list_9.endIteration();
			GameState.counterY = saved_9;
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 23040L) {
			int saved_7 = GameState.counterY;
			IntList list_8 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_8.beginIteration();
			for (int it_3 = 0; it_3 < list_8.size(); it_3++) {
				if (list_8.isSet(it_3)) {
					GameState.counterY = list_8.get(it_3);
					refreshSingleDay(GameState.counterY);
				}
			}
			list_8.endIteration();
			GameState.counterY = saved_7;
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 25920L) {
			// Only schedules a pending action on the screen; no sprite state changes.
			GameScreen.instance.setPendingAction(Angle.of(5760L), false, false);
		}
		GameState.counterAa = slot;
		GameState.counterY = savedY;
		GameState.activeMenu = savedMenu;
	}

   // Event handlers: each one points GameState.counterAa at its target, does its work and then
   // restores the saved context (target, cursor and active menu).
   /**
    * Branches on the target's slotM value (2880, 5760, 8640 or 11520). Inside each case,
    * persistedValues[57] at 2880 selects the level path over the classic one. The four checks are
    * separate ifs, and each one reads slotM again for the same target.
    */
   public static final void handleLevelResult(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      // Loops below overwrite counterY and nested calls move counterAa and counterZ. A return
      // added before the restore at the end would leave the caller pointing at a group member.
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      if (((TimeValue)GameState.slotM.get(GameState.counterAa)).value == 2880L) {
         if (GameState.persistedValues[57] == 2880L) {
            // Resets the per-level counters and then queues the scene that is already active, so
            // the same scene is requested again.
            GameState.resetPerLevelCounters();
            GameScreen.instance.setPendingAction(GameScreen.instance.activeScene, false, false);
         } else {
            GameState.counters[18] = 2880;
            if (GameState.counters[26] == 2880 || GameState.counters[27] == 2880) {
               IntList2 members = SpriteEngine.groups[10];
               // The group's active count is raised while it is iterated, then lowered and clamped
               // so it never drops below zero. Entries of -1 are empty slots and are skipped.
               SpriteEngine.activeCounts[10]++;

               for(int index = 0; index < members.size; ++index) {
                  if (members.items[index] != -1) {
                     GameState.counterY = members.items[index];
                     refreshCellLists(GameState.counterY);
                  }
               }

               SpriteEngine.activeCounts[10]--;
               if (SpriteEngine.activeCounts[10] < 0) {
                  SpriteEngine.activeCounts[10] = 0;
               }
            }

            ActionDispatcher dispatcher = ActionDispatcher.instance;
            // The spawned object runs processEvent with counterZ set to this target as its parent
            // and counterAa set to itself. Both are put back right after, so the group loop below
            // still sees this handler's target.
            int spawned = ActionDispatcher.dispatch(53, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, false, 2, true);
            int outerTarget = GameState.counterAa;
            int outerParent = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = spawned;
            ActionDispatcher.processEvent(spawned);
            drawHorizonLayers(GameState.counterAa, 2880L);
            GameState.counterAa = outerTarget;
            GameState.counterZ = outerParent;
            IntList2 members = SpriteEngine.groups[34];
            SpriteEngine.activeCounts[34]++;

            for(int index = 0; index < members.size; ++index) {
               if (members.items[index] != -1) {
                  GameState.counterY = members.items[index];
                  applyWhenAligned(GameState.counterY, 0L);
               }
            }

            SpriteEngine.activeCounts[34]--;
            if (SpriteEngine.activeCounts[34] < 0) {
               SpriteEngine.activeCounts[34] = 0;
            }
         }
      }

      if (((TimeValue)GameState.slotM.get(GameState.counterAa)).value == 5760L) {
         if (GameState.persistedValues[57] == 2880L) {
            GameState.persistedValues[83] = 2880;
         }

         // As for the other ways out of a level: a level started later must not find this one's counters.
         GameState.resetPerLevelCounters();
         GameScreen.instance.setPendingAction(Angle.toInt(5760L), false, false);
      }

      if (((TimeValue)GameState.slotM.get(GameState.counterAa)).value == 8640L) {
         if (GameState.persistedValues[57] == 2880L) {
            // When the current level equals persistedValues[84], only the group-140 members are
            // refreshed and no scene change is queued.
            if (GameState.currentLevel[0] == GameState.persistedValues[84]) {
               IntList2 members = SpriteEngine.groups[140];
               SpriteEngine.activeCounts[140]++;

               for(int index = 0; index < members.size; ++index) {
                  if (members.items[index] != -1) {
                     GameState.counterY = members.items[index];
                     refreshCityWorkshops(GameState.counterY);
                  }
               }

               SpriteEngine.activeCounts[140]--;
               if (SpriteEngine.activeCounts[140] < 0) {
                  SpriteEngine.activeCounts[140] = 0;
               }
            } else if (GameState.currentLevel[0] == 11520L && GameState.persistedValues[102] == 2880L
                  || GameState.currentLevel[0] == 25920L && GameState.persistedValues[103] == 2880L
                  || GameState.currentLevel[0] == 40320L && GameState.persistedValues[104] == 2880L
                  || GameState.currentLevel[0] == 54720L && GameState.persistedValues[105] == 2880L) {
               // Reached only for levels 11520, 25920, 40320 or 54720 whose matching flag in
               // persistedValues[102..105] is 2880. scheduleSunEvents receives the next level
               // value, e.g. 11520 + 2880 = 14400.
               ActionDispatcher dispatcher = ActionDispatcher.instance;
               int spawned = ActionDispatcher.dispatch(163, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, false, 2, true);
               int outerTarget = GameState.counterAa;
               int outerParent = GameState.counterZ;
               GameState.counterZ = GameState.counterAa;
               GameState.counterAa = spawned;
               ActionDispatcher.processEvent(spawned);
               scheduleSunEvents(GameState.counterAa, (int)(GameState.currentLevel[0] + 2880L), 2880L);
               GameState.counterAa = outerTarget;
               GameState.counterZ = outerParent;
            } else {
               // Otherwise the level advances by one step of 2880, the counters are reset, and the
               // next scene index is queued.
               GameState.currentLevel[0] = GameState.currentLevel[0] + 2880;
               GameState.resetPerLevelCounters();
               GameScreen.instance.setPendingAction(GameScreen.instance.activeScene + 1, false, false);
            }
         } else {
            // In classic mode every member of group 53 is detached from the scene before action 53
            // spawns a new object.
            IntList2 members = SpriteEngine.groups[53];
            SpriteEngine.activeCounts[53]++;

            for(int index = 0; index < members.size; ++index) {
               if (members.items[index] != -1) {
                  GameState.counterY = members.items[index];
                  EventQueue.detach(scene, GameState.counterY, true);
               }
            }

            SpriteEngine.activeCounts[53]--;
            if (SpriteEngine.activeCounts[53] < 0) {
               SpriteEngine.activeCounts[53] = 0;
            }

            ActionDispatcher dispatcher = ActionDispatcher.instance;
            int spawned = ActionDispatcher.dispatch(53, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, false, 2, true);
            int outerTarget = GameState.counterAa;
            int outerParent = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = spawned;
            ActionDispatcher.processEvent(spawned);
            drawHorizonLayers(GameState.counterAa, 2880L);
            GameState.counterAa = outerTarget;
            GameState.counterZ = outerParent;
         }
      }

      if (((TimeValue)GameState.slotM.get(GameState.counterAa)).value == 11520L) {
         GameState.resetPerLevelCounters();
         GameScreen.instance.setPendingAction(Angle.toInt(8640L), false, false);
         // The tracked path says Failed when counters[26] is 2880 and Completed otherwise. It
         // names the level from currentLevel[0] when persistedValues[57] is 2880, else the classic
         // step from persistedValues[0]. counters[26] is read after resetPerLevelCounters has run.
         if (GameState.counters[26] == 2880L) {
            if (GameState.persistedValues[57] == 2880L) {
               EventQueue.track("/custom/Level " + Arith.toText(GameState.currentLevel[0]) + "/Failed/Store");
            } else {
               EventQueue.track("/custom/Classic " + Arith.toText(GameState.persistedValues[0]) + "/Failed/Store");
            }
         } else if (GameState.persistedValues[57] == 2880L) {
            EventQueue.track("/custom/Level " + Arith.toText(GameState.currentLevel[0]) + "/Completed/Store");
         } else {
            EventQueue.track("/custom/Classic " + Arith.toText(GameState.persistedValues[0]) + "/Completed/Store");
         }
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   /**
    * Writes the same label, looked up from counters[49], into text slots 0 and 1.
    */
   public static final void refreshLevelIcons(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      scene.getSpriteShape(GameState.counterAa).setText(0, Labels.getInstance().getString(Angle.toInt((long)GameState.counters[49])), true);
      scene.getSpriteShape(GameState.counterAa).setText(1, Labels.getInstance().getString(Angle.toInt((long)GameState.counters[49])), true);
      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void playStartSound(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      EventQueue.request(12, 61, 1, true);
      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void updateSlot11(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      // A request for slot 11 is made only when counters[43] is zero and the queue reports the
      // slot ready; otherwise nothing happens. updateSlot10, 9 and 8 use the same guard with their
      // own slot numbers.
      if (GameState.counters[43] == 0L && EventQueue.isReady(11, 0, false)) {
         EventQueue.request(11, 61, 0, false);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void updateSlot10(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      if (GameState.counters[43] == 0L && EventQueue.isReady(10, 0, false)) {
         EventQueue.request(10, 61, 0, false);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void updateSlot9(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      if (GameState.counters[43] == 0L && EventQueue.isReady(9, 0, false)) {
         EventQueue.request(9, 61, 0, false);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void updateSlot8(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      if (GameState.counters[43] == 0L && EventQueue.isReady(8, 0, false)) {
         EventQueue.request(8, 61, 0, false);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void updateStoreItem7(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      // Unlike the updateSlot handlers, a ready slot 7 triggers no request. Instead the target's
      // slotM value is obtained again from the pool, truncated to int. A request is made only when
      // the slot is not ready.
      if (EventQueue.isReady(7, 0, true)) {
         // Replace the slot value and release the previous one
         Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa,
               Labels.getValuePool().obtain(((TimeValue)GameState.slotM.get(GameState.counterAa)).value)));
      } else {
         EventQueue.request(7, 61, 0, false);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void refreshStoreItem7(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      // Same refresh as updateStoreItem7 but checked with the flag false, and a slot that is not
      // ready is preloaded rather than requested.
      if (EventQueue.isReady(7, 0, false)) {
         Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa,
               Labels.getValuePool().obtain(((TimeValue)GameState.slotM.get(GameState.counterAa)).value)));
      } else {
         EventQueue.preload(7, 0);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void showScore(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      showTimeLabels(GameState.counterAa, Config.score);
      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void showLevelStats(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      // Text slots 11 and 5 always show the current score.
      scene.getSpriteShape(GameState.counterAa).setText(11, Labels.getInstance().getString(Angle.toInt((long)Config.score)), true);
      scene.getSpriteShape(GameState.counterAa).setText(5, Labels.getInstance().getString(Angle.toInt((long)Config.score)), true);
      // Must run before the comparison. showClassicLevelIcon overwrites this target's slotM with
      // the stored value for the current mode and step, and that is what the score is compared
      // against.
      showClassicLevelIcon(GameState.counterAa);
      // Show the higher of the current score and the stored best
      if ((long)Config.score >= ((TimeValue)GameState.slotM.get(GameState.counterAa)).value) {
         // A tie shows the current score.
         scene.getSpriteShape(GameState.counterAa).setText(12, Labels.getInstance().getString(Angle.toInt((long)Config.score)), true);
         scene.getSpriteShape(GameState.counterAa).setText(6, Labels.getInstance().getString(Angle.toInt((long)Config.score)), true);
      } else {
         scene.getSpriteShape(GameState.counterAa).setText(12, Labels.getInstance().getString(Angle.toInt((long)((TimeValue)GameState.slotM.get(GameState.counterAa)).value)), true);
         scene.getSpriteShape(GameState.counterAa).setText(6, Labels.getInstance().getString(Angle.toInt((long)((TimeValue)GameState.slotM.get(GameState.counterAa)).value)), true);
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   /**
    * Picks a stored value from persistedValues by mode and step. With persistedValues[2] at 2880
    * the indices are 9, 14, 19, 24, otherwise 29, 34, 39, 44. In both cases the index is base + 5
    * × (persistedValues[0] / 2880), so persistedValues[0] = 5760 in the first mode reads index 19.
    * Any other persistedValues[0] leaves slotM unchanged.
    */
   public static final void showClassicLevelIcon(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      if (GameState.persistedValues[2] == 2880L) {
         if (GameState.persistedValues[0] == 0L) {
            // set returns the replaced TimeValue, and that object goes back to the pool.
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[9])));
         }

         if (GameState.persistedValues[0] == 2880L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[14])));
         }

         if (GameState.persistedValues[0] == 5760L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[19])));
         }

         if (GameState.persistedValues[0] == 8640L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[24])));
         }
      } else {
         if (GameState.persistedValues[0] == 0L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[29])));
         }

         if (GameState.persistedValues[0] == 2880L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[34])));
         }

         if (GameState.persistedValues[0] == 5760L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[39])));
         }

         if (GameState.persistedValues[0] == 8640L) {
            Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.getValuePool().obtain(GameState.persistedValues[44])));
         }
      }

      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void setMenuLabels(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      // These labels pass false as the last argument, where the score handlers pass true. String
      // id 98 is shared with slot 0 in setSideLabels.
      scene.getSpriteShape(GameState.counterAa).setText(1, Labels.getInstance().getString(Labels.stringIds[98]), false);
      scene.getSpriteShape(GameState.counterAa).setText(7, Labels.getInstance().getString(Labels.stringIds[99]), false);
      scene.getSpriteShape(GameState.counterAa).setText(2, Labels.getInstance().getString(Labels.stringIds[73]), false);
      scene.getSpriteShape(GameState.counterAa).setText(8, Labels.getInstance().getString(Labels.stringIds[100]), false);
      scene.getSpriteShape(GameState.counterAa).setText(14, Labels.getInstance().getString(Labels.stringIds[101]), false);
      scene.getSpriteShape(GameState.counterAa).setText(15, Labels.getInstance().getString(Labels.stringIds[102]), false);
      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   public static final void setSideLabels(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      scene.getSpriteShape(GameState.counterAa).setText(0, Labels.getInstance().getString(Labels.stringIds[98]), false);
      scene.getSpriteShape(GameState.counterAa).setText(13, Labels.getInstance().getString(Labels.stringIds[103]), false);
      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

   /**
    * Builds four children under the target: two sprites from spriteResources 81 and 82, then
    * objects from actions 63 and 77. Each one is positioned from the parent's (counterZ)
    * coordinates and appended to the parent's slotK child list.
    */
   public static final void layoutPanels(int target) {
      SpriteEngine scene = GameScreen.instance.sceneManager;
      int savedTarget = GameState.counterAa;
      int savedCursor = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = target;
      int created = scene.addSprite(ActionList.create(GameState.spriteResources[81], 62, 2, 112, 106, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, null, false));
      int outerTarget = GameState.counterAa;
      int outerParent = GameState.counterZ;
      // The two addSprite children also take counterY, so it is saved and restored along with
      // counterAa and counterZ. The dispatched children leave counterY alone.
      int outerCursor = GameState.counterY;
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = created;
      GameState.counterY = created;
      GameState.screen = scene.getSprite(GameState.counterAa);
      // Fixed offsets from the parent's position in the units TimeMath.getX returns: this child
      // sits 970560 right of and 622080 below it.
      EventQueue.setPosition(GameState.screen, (int)(TimeMath.getX(scene, GameState.counterZ) + 970560L), (int)(TimeMath.getY(scene, GameState.counterZ) + 622080L));
      // Copy the parent's child list before changing it if it is shared
      IntList children = (IntList)GameState.slotK.get(GameState.counterZ);
      // A positive refCount marks the list as shared. It is replaced by a clone, and children is
      // read again so the add lands in the clone rather than in the list other holders see.
      if (children.refCount > 0) {
         GameState.slotK.set(GameState.counterZ, children.clone());
         children = (IntList)GameState.slotK.get(GameState.counterZ);
      }

      children.add(GameState.counterAa);
      GameState.counterAa = outerTarget;
      GameState.counterZ = outerParent;
      GameState.counterY = outerCursor;
      created = scene.addSprite(ActionList.create(GameState.spriteResources[82], 64, 2, 48, 69, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, null, false));
      outerTarget = GameState.counterAa;
      outerParent = GameState.counterZ;
      outerCursor = GameState.counterY;
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = created;
      GameState.counterY = created;
      GameState.screen = scene.getSprite(GameState.counterAa);
      EventQueue.setPosition(GameState.screen, (int)(TimeMath.getX(scene, GameState.counterZ) + 745920L), (int)(TimeMath.getY(scene, GameState.counterZ) + 823680L));
      children = (IntList)GameState.slotK.get(GameState.counterZ);
      if (children.refCount > 0) {
         GameState.slotK.set(GameState.counterZ, children.clone());
         children = (IntList)GameState.slotK.get(GameState.counterZ);
      }

      children.add(GameState.counterAa);
      GameState.counterAa = outerTarget;
      GameState.counterZ = outerParent;
      GameState.counterY = outerCursor;
      ActionDispatcher dispatcher = ActionDispatcher.instance;
      created = ActionDispatcher.dispatch(63, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, false, 2, true);
      outerTarget = GameState.counterAa;
      outerParent = GameState.counterZ;
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = created;
      GameState.screen = scene.getSprite(GameState.counterAa);
      EventQueue.setPosition(GameState.screen, (int)(TimeMath.getX(scene, GameState.counterZ) + 671040L), (int)(TimeMath.getY(scene, GameState.counterZ) + 1008000L));
      children = (IntList)GameState.slotK.get(GameState.counterZ);
      if (children.refCount > 0) {
         GameState.slotK.set(GameState.counterZ, children.clone());
         children = (IntList)GameState.slotK.get(GameState.counterZ);
      }

      children.add(GameState.counterAa);
      GameState.counterAa = outerTarget;
      GameState.counterZ = outerParent;
      ActionDispatcher otherDispatcher = ActionDispatcher.instance;
      created = ActionDispatcher.dispatch(77, TimeMath.originX(scene), TimeMath.originY(scene), Integer.MAX_VALUE, false, 5, true);
      outerTarget = GameState.counterAa;
      outerParent = GameState.counterZ;
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = created;
      // This position depends on the child's own size, so it can only be computed after the object
      // exists. The sum is done in long before the cast, e.g. parent x 100000, parent width
      // 1000000, child width 200000 gives 100000 + 1000000 − 200000 − 72000 = 828000.
      GameState.screen = scene.getSprite(GameState.counterAa);
      // Align to the parent's right and bottom edges with an inset
      EventQueue.setPosition(GameState.screen,
            (int)((long)TimeMath.getX(scene, GameState.counterZ) + TimeMath.getWidth(scene, GameState.counterZ) - TimeMath.getWidth(scene, GameState.counterAa) - 72000L),
            (int)((long)TimeMath.getY(scene, GameState.counterZ) + TimeMath.getHeight(scene, GameState.counterZ) - TimeMath.getHeight(scene, GameState.counterAa) - 72000L));
      children = (IntList)GameState.slotK.get(GameState.counterZ);
      if (children.refCount > 0) {
         GameState.slotK.set(GameState.counterZ, children.clone());
         children = (IntList)GameState.slotK.get(GameState.counterZ);
      }

      children.add(GameState.counterAa);
      GameState.counterAa = outerTarget;
      GameState.counterZ = outerParent;
      GameState.counterAa = savedTarget;
      GameState.counterY = savedCursor;
      GameState.activeMenu = savedMenu;
   }

	// Builders that label a slot's sprite and attach child sprites placed relative to it,
	// recording each child in the parent's child list.
	/**
	 * Labels the slot, seeds its base time and step, then attaches three children in a row and one
	 * child aligned to the slot's start plus span. The slot must already have a child list,
	 * because a null list fails on list.size.
	 */
	public static final void applyHourlyAlarms(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		// currentId, scopeIndex and activeMenu are restored at the end, so the caller sees them
		// unchanged whatever the calls in between set.
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		IntList2 oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[106]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[107]), false);
		// 2880/5760 halves the span, and the product is taken in long so it cannot overflow int
		// before the division. For example, start 1000000 and span 400000 give 1000000 + 200000 -
		// 194400 = 1005600.
		Labels.timeQueue.add((TimeValue) GameState.baseTimes.put(GameState.currentId, Labels.timeFactory().create((int) (TimeMath.startOf(engine, GameState.currentId) + (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L - 194400L))));
		// The step starts at 0, so the first child sits exactly on the base time.
		Labels.timeQueue.add((TimeValue) GameState.timeSteps.put(GameState.currentId, Labels.timeFactory().create(0)));

		{
			// Each pass adds 2880 to the step, and the placement divides the step by 2880. The
			// three children therefore land at base, base plus one child span, and base plus two
			// child spans.
			for (int i = 0; i < 3; i++) {
				int childId = ActionDispatcher.instance.dispatch(63, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
				// parentId and currentId are swapped so the helpers below address the new child.
				// They are put back afterwards so the step update lands on the slot.
				int savedCurrentId = GameState.currentId;
				int savedParentId = GameState.parentId;
				GameState.parentId = GameState.currentId;
				GameState.currentId = childId;
				GameState.screen = engine.getSprite(GameState.currentId);
				// Base time and step are read through parentId, which is the slot, while the span
				// is the child's own. The long result is cast back to int, so values outside int
				// range wrap.
				EventQueue.placeAt(GameState.screen, (int) (((TimeValue) GameState.baseTimes.get(GameState.parentId)).value + (long) TimeMath.spanOf(engine, GameState.currentId) * ((TimeValue) GameState.timeSteps.get(GameState.parentId)).value / 2880L), (int) (TimeMath.endOf(engine, GameState.parentId) + 720000L));
				IntList list = (IntList) GameState.childLists.get(GameState.parentId);
				// A non-empty list is replaced by its clone, and the append goes to whatever
				// object is then stored. An empty list is appended to in place.
				if (list.size > 0) {
					GameState.childLists.put(GameState.parentId, list.clone());
					list = (IntList) GameState.childLists.get(GameState.parentId);
				}
				list.add(GameState.currentId);
				GameState.currentId = savedCurrentId;
				GameState.parentId = savedParentId;
				// This must run after currentId is restored, because the step is keyed by the slot
				// and the next pass reads it through parentId.
				Labels.timeQueue.add((TimeValue) GameState.timeSteps.put(GameState.currentId, Labels.timeFactory().create(((TimeValue) GameState.timeSteps.get(GameState.currentId)).value + 2880)));
			}

		}

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// Places the child so its start plus span ends 72000 before the parent's start plus
			// span. For example, parent start 100000, parent span 500000 and child span 80000 give
			// 448000, which ends at 528000 against 600000. The second coordinate applies the same
			// rule to end plus offset.
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Labels the slot, sets both timing entries, and attaches one child aligned as in
	 * applyHourlyAlarms. It then enqueues an event carrying the slot's frame.
	 */
	public static final void applyTimerPair(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		IntList2 oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[110]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[111]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 432000, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 432000, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		// The child block left GameState.screen on the child's sprite. It is fetched again for the
		// slot so the event uses the slot's frame, not the child's.
		GameState.screen = engine.getSprite(GameState.currentId);
		EventQueue.enqueue(16, GameState.currentId, GameState.screen.frame, 200, false);
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Attaches one child aligned to the slot's start plus span, with the label pair chosen by
	 * persistedValues[2].
	 */
	public static final void applySeasonAlarm(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		IntList2 oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		// Only exactly 2880 selects the first label pair; any other value, including 0, selects
		// the second.
		if (GameState.persistedValues[2] == 2880L) {
			engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[112]), false);
			engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[113]), false);
		}
		else {
			engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[114]), false);
			engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[115]), false);
		}

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Labels the slot and sets both timing entries. It then attaches a child aligned to the
	 * parent's start plus span (dispatch 77) and a child centred under the parent (dispatch 113).
	 */
	public static final void applyTwoStageAlarm(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		IntList2 oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[116]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[117]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 345600, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 345600, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}

		{
			int childId = ActionDispatcher.instance.dispatch(113, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// start + parentSpan/2 - childSpan/2 puts the child's midpoint on the parent's, with
			// each half truncated on its own. For example, start 100000, parent span 500000 and
			// child span 90000 give 100000 + 250000 - 45000 = 305000. The second coordinate sits
			// 43200 past the parent's end.
			EventQueue.placeAt(GameState.screen, (int) (TimeMath.startOf(engine, GameState.parentId) + (2880L * TimeMath.spanOf(engine, GameState.parentId)) / 5760L - (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L), (int) (TimeMath.endOf(engine, GameState.parentId) + 43200L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Same layout as applyTwoStageAlarm, except that the centred child also gets post code 44.
	 */
	public static final void applyTwoStageAlarmWithChime(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		IntList2 oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[118]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[119]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 345600, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 345600, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}

		{
			int childId = ActionDispatcher.instance.dispatch(113, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// The post targets the child's sprite, so it has to follow the assignment of
			// GameState.screen to that child. It runs before the child is placed.
			EventQueue.post(engine, GameState.screen, 44);
			EventQueue.placeAt(GameState.screen, (int) (TimeMath.startOf(engine, GameState.parentId) + (2880L * TimeMath.spanOf(engine, GameState.parentId)) / 5760L - (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L), (int) (TimeMath.endOf(engine, GameState.parentId) + 43200L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Same layout as applyTwoStageAlarm, except that the centred child also gets post code 45.
	 */
	public static final void applyTwoStageAlarmWithTone(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		IntList2 oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[120]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[121]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 345600, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 345600, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}

		{
			int childId = ActionDispatcher.instance.dispatch(113, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// As in applyTwoStageAlarmWithChime, this runs after screen is set to the child and
			// before placeAt.
			EventQueue.post(engine, GameState.screen, 45);
			EventQueue.placeAt(GameState.screen, (int) (TimeMath.startOf(engine, GameState.parentId) + (2880L * TimeMath.spanOf(engine, GameState.parentId)) / 5760L - (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L), (int) (TimeMath.endOf(engine, GameState.parentId) + 43200L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}

	/*
	 * Every method saves counterAa, counterY and activeMenu on entry and restores them on exit. Nested
	 * calls such as applyItemBonuses from applyItemEffects therefore leave the caller's context
	 * intact.
	 */
	/**
	 * Builds the rating panel under the owner: fixed children, a bottom-right and a bottom-left
	 * child, five icons in a row, two text lines and a centred command child.
	 */
	public static final void placeRatingIcons(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		// The owner's slotH is set before any child exists. The code below uses counterZ as the
		// creator and counterAa as the new child, so each block saves both first and restores them
		// after, leaving the owner as creator for the next spawn.
		Labels.valuePool.recycle((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.valueFactory().create(2880)));
		ActionDispatcher dispatcher = ActionDispatcher.instance;
		int childId1 = ActionDispatcher.dispatch(63, TimeMath.originX(engine), TimeMath.originY(engine),
				Integer.MAX_VALUE, false, 2, true);
		int prevSelf1 = GameState.counterAa;
		int prevCreator1 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId1;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// Sums are taken in long and narrowed to int; a result outside the int range wraps.
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 650880L), (int) (TimeMath.y(engine, GameState.counterZ) + 1163520L));

		// The child list may be shared; clone it before adding the new child
		IntList children1 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children1.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children1.clone());
			children1 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children1.add(GameState.counterAa);

		EventQueue.setState(engine, GameState.screen, 44);

		GameState.counterAa = prevSelf1;
		GameState.counterZ = prevCreator1;
		ActionDispatcher dispatcher2 = ActionDispatcher.instance;
		int childId2 = ActionDispatcher.dispatch(23, TimeMath.originX(engine), TimeMath.originY(engine),
				Integer.MAX_VALUE, false, 6, true);
		int prevSelf2 = GameState.counterAa;
		int prevCreator2 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId2;
		// This is the only child that gets processEvent, and it runs before the child is
		// positioned.
		ActionDispatcher.processEvent(childId2);
		GameState.screen = engine.objectAt(GameState.counterAa);
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 576000L),
				(int) (TimeMath.y(engine, GameState.counterZ) + 892800L));

		IntList children2 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children2.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children2.clone());
			children2 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children2.add(GameState.counterAa);

		GameState.counterAa = prevSelf2;
		GameState.counterZ = prevCreator2;
		ActionDispatcher dispatcher3 = ActionDispatcher.instance;
		int childId3 = ActionDispatcher.dispatch(63, TimeMath.originX(engine), TimeMath.originY(engine),
				Integer.MAX_VALUE, false, 2, true);
		int prevSelf3 = GameState.counterAa;
		int prevCreator3 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId3;
		GameState.screen = engine.objectAt(GameState.counterAa);
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 650880L),
				(int) (TimeMath.y(engine, GameState.counterZ) + 1054080L));

		IntList children3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children3.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children3.clone());
			children3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children3.add(GameState.counterAa);

		GameState.counterAa = prevSelf3;
		GameState.counterZ = prevCreator3;
		ActionDispatcher dispatcher4 = ActionDispatcher.instance;
		int childId4 = ActionDispatcher.dispatch(65, TimeMath.originX(engine), TimeMath.originY(engine),
				Integer.MAX_VALUE, false, 41, true);
		int prevSelf4 = GameState.counterAa;
		int prevCreator4 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId4;
		GameState.screen = engine.objectAt(GameState.counterAa);
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 576000L),
				(int) (TimeMath.y(engine, GameState.counterZ) + 892800L));

		IntList children4 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children4.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children4.clone());
			children4 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children4.add(GameState.counterAa);

		GameState.counterAa = prevSelf4;
		GameState.counterZ = prevCreator4;
		ActionDispatcher dispatcher5 = ActionDispatcher.instance;
		int childId5 = ActionDispatcher.dispatch(77, TimeMath.originX(engine), TimeMath.originY(engine),
				Integer.MAX_VALUE, false, 5, true);
		int prevSelf5 = GameState.counterAa;
		int prevCreator5 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId5;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// The fifth child is aligned to the owner's bottom-right corner, inset 72000 on both axes:
		// parent edge minus child size minus inset.
		EventQueue.setPosition(GameState.screen, (int) ((long) TimeMath.x(engine, GameState.counterZ) + (TimeMath.width(engine, GameState.counterZ)) - (TimeMath.width(engine, GameState.counterAa)) - 72000L),
				(int) ((long) TimeMath.y(engine, GameState.counterZ) + (TimeMath.height(engine, GameState.counterZ)) - (TimeMath.height(engine, GameState.counterAa)) - 72000L));

		IntList children5 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children5.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children5.clone());
			children5 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children5.add(GameState.counterAa);
		// counterAa is still the fifth child here, so slotM is written on that child, not on the
		// owner.
		Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.valueFactory().create(2880)));

		GameState.counterAa = prevSelf5;
		GameState.counterZ = prevCreator5;
		int childId6 = engine.addSprite(ActionList.create(GameState.templates[78], 0x50, 5, 71, 68, TimeMath.originX(engine),
				TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
		int prevSelf6 = GameState.counterAa;
		int prevCreator6 = GameState.counterZ;
		int prevOther6 = GameState.counterY;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId6;
		GameState.counterY = childId6;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// The sixth child is aligned to the owner's bottom-left, inset 72000. counterY is also
		// pointed at it and restored with the other counters.
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 72000L),
				(int) ((long) (TimeMath.y(engine, GameState.counterZ)) + (TimeMath.height(engine, GameState.counterZ)) - (TimeMath.height(engine, GameState.counterAa)) - 72000L));

		IntList children6 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children6.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children6.clone());
			children6 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children6.add(GameState.counterAa);

		GameState.counterAa = prevSelf6;
		GameState.counterZ = prevCreator6;
		GameState.counterY = prevOther6;
		// counterAa is the owner again here, so slotJ holds the row's start x: the owner's centre
		// (2880/5760 is one half of the width) minus 374400, plus 5760. slotI starts the icon
		// index at 0.
		Labels.valuePool.recycle((TimeValue) (GameState.slotJ.put(GameState.counterAa,
				(Labels.valueFactory().create(
						(int) ((TimeMath.x(engine, GameState.counterAa))
								+ ((2880L * (TimeMath.width(engine, GameState.counterAa))) / 5760L) - 374400L + 5760L))))));
		Labels.valuePool.recycle((TimeValue) (GameState.slotI.put(GameState.counterAa, Labels.valueFactory().create(0))));

		// Lay out five icons in a row, advancing the step counter after each
		for (int i = 0; i < 5; i++) {
			int childId = engine.addSprite(ActionList.create(GameState.templates[79], 0x43, 2, 0x2F, 0x2C,
					TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null,
					false));
			int prevSelf = GameState.counterAa;
			int prevCreator = GameState.counterZ;
			int prevOther = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = childId;
			GameState.counterY = childId;
			GameState.screen = engine.objectAt(GameState.counterAa);
			// Icon i sits at rowStart + (iconWidth + 14400) × slotI / 2880, where slotI is i ×
			// 2880. For example, with an icon width of 57600 the third icon (slotI 5760) lands
			// 144000 past the row start.
			EventQueue.setPosition(GameState.screen, (int) ((((TimeValue) (GameState.slotJ.get(GameState.counterZ))).value)
							+ (((TimeMath.width(engine, GameState.counterAa)) + 14400L) * (((TimeValue) (GameState.slotI.get(GameState.counterZ))).value) / 2880L)),
					(int) ((TimeMath.y(engine, GameState.counterZ)) + 720000L));

			IntList children = (IntList) (GameState.slotK.get(GameState.counterZ));
			if (children.shareCount > 0) {
				GameState.slotK.put(GameState.counterZ, children.clone());
				children = (IntList) (GameState.slotK.get(GameState.counterZ));
			}
			children.add(GameState.counterAa);

			GameState.counterAa = prevSelf;
			GameState.counterZ = prevCreator;
			GameState.counterY = prevOther;
			// Step the index by 2880 so the next icon moves one slot right. This runs after the
			// restore, so it updates the owner, not the icon.
			Labels.valuePool.recycle((TimeValue) (GameState.slotI.put(GameState.counterAa,
					(Labels.valueFactory().create((((TimeValue) (GameState.slotI.get(GameState.counterAa))).value) + 2880)))));
		}

		(engine.getSpriteShape(GameState.counterAa)).setLine(0, ((Labels.localizer()).translate(Labels.strings[122])), false);
		(engine.getSpriteShape(GameState.counterAa)).setLine(1, ((Labels.localizer()).translate(Labels.strings[0x7B])), false);
		ActionDispatcher dispatcher6 = ActionDispatcher.instance;
		int childId8 = ActionDispatcher.runCommand(0x51, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false,
				true);
		int prevSelf8 = GameState.counterAa;
		int prevCreator8 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId8;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// The command child is centred horizontally on the owner (each 2880/5760 term is half a
		// width) and placed 100800 below the owner's top.
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + ((2880L * (TimeMath.width(engine, GameState.counterZ)) / 5760L)) - ((2880L * (TimeMath.width(engine, GameState.counterAa))) / 5760L)),
				(int) (TimeMath.y(engine, GameState.counterZ) + 100800L));

		IntList children8 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children8.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children8.clone());
			children8 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children8.add(GameState.counterAa);

		GameState.counterAa = prevSelf8;
		GameState.counterZ = prevCreator8;
		// The event is logged only after every child has been attached.
		EventQueue.logEvent("/custom/Rating/Displayed");
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Routes on the owner's slotI: exactly -2880 clears counter 83 and resumes the screen, values
	 * below 23040 go to group 7, and all others go to group 8. The value is passed narrowed to
	 * int.
	 */
	public static final void updateCannonEffect(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		// Only exactly -2880 takes this branch. Any other negative value is below 23040 and goes
		// to group 7.
		if ((((TimeValue) GameState.slotI.get(GameState.counterAa)).value) == -2880L) {
			GameState.persistedValues[83] = 0;
			GameScreen.instance.resume();
		} else if ((((TimeValue) GameState.slotI.get(GameState.counterAa)).value) < 23040L) {

			IntList2 lowGroup = SpriteEngine.groups[7];
			// The group's active count is raised while its ids are walked and lowered afterwards.
			// The floor at zero keeps it from going negative. Ids of -1 are skipped.
			SpriteEngine.activeCounts[7]++;
			for (int j = 0; j < lowGroup.count; j++) {
				if (lowGroup.ids[j] == -1)
					continue;
				GameState.counterY = lowGroup.ids[j];

				openMenuPage(GameState.counterY, ((TimeValue) GameState.slotI
								.get(GameState.counterAa)).value);

			}
			SpriteEngine.activeCounts[7]--;
			if (SpriteEngine.activeCounts[7] < 0) {
				SpriteEngine.activeCounts[7] = 0;
			}

		} else {

			IntList2 highGroup = SpriteEngine.groups[8];
			SpriteEngine.activeCounts[8]++;
			for (int j = 0; j < highGroup.count; j++) {
				if (highGroup.ids[j] == -1)
					continue;
				GameState.counterY = highGroup.ids[j];

				applyTimeSlot(GameState.counterY, ((TimeValue) GameState.slotI
								.get(GameState.counterAa)).value);

			}
			SpriteEngine.activeCounts[8]--;
			if (SpriteEngine.activeCounts[8] < 0) {
				SpriteEngine.activeCounts[8] = 0;
			}
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Resets slotL in group 86 and moves group 23 to state 46. It then applies the item named by
	 * the owner's slotE; values other than 2880, 5760 and 8640 do nothing further.
	 */
	public static final void applyItemEffects(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;

		IntList2 resetGroup = SpriteEngine.groups[86];
		SpriteEngine.activeCounts[86]++;
		for (int j = 0; j < resetGroup.count; j++) {
			if (resetGroup.ids[j] == -1)
				continue;
			GameState.counterY = resetGroup.ids[j];

			Labels.valuePool.recycle((TimeValue) (GameState.slotL.put(GameState.counterY,
					(Labels.valueFactory().create(0)))));

		}
		SpriteEngine.activeCounts[86]--;
		if (SpriteEngine.activeCounts[86] < 0) {
			SpriteEngine.activeCounts[86] = 0;
		}

		IntList2 stateGroup = SpriteEngine.groups[23];
		SpriteEngine.activeCounts[23]++;
		for (int j = 0; j < stateGroup.count; j++) {
			if (stateGroup.ids[j] == -1)
				continue;
			GameState.counterY = stateGroup.ids[j];

			GameState.screen = engine.objectAt(GameState.counterY);
			EventQueue.changeState(engine, GameState.screen, 46,
					true);

		}
		SpriteEngine.activeCounts[23]--;
		if (SpriteEngine.activeCounts[23] < 0) {
			SpriteEngine.activeCounts[23] = 0;
		}

		// Both 2880 and 5760 share this path; only the posted event differs (4 or 5).
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 2880L
				|| (((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
						== 5760L) {
			GameState.screen = engine.objectAt(GameState.counterAa);
			EventQueue.setState(engine,
					GameState.screen,
					5);

			IntList2 itemHolders = SpriteEngine.groups[15];
			SpriteEngine.activeCounts[15]++;
			for (int j = 0; j < itemHolders.count; j++) {
				if (itemHolders.ids[j] == -1)
					continue;
				GameState.counterY = itemHolders.ids[j];

				int holderId = GameState.counterY;
				// The old value is copied to an int before put, because put hands the replaced
				// TimeValue to the pool for reuse. The event fires only when the item actually
				// changes.
				int oldItem = (((TimeValue) (GameState.selectedItem.get(GameState.counterY))).value);
				int newItem = ((TimeValue) GameState.slotE
								.get(GameState.counterAa)).value;
				Labels.valuePool.recycle((TimeValue) (GameState.selectedItem
								.put(GameState.counterY,
										(Labels.valueFactory().create(newItem)))));
				if (oldItem != newItem) {
					(GameScreen.instance).fireEvent(12,
							holderId);
				}
			}
			SpriteEngine.activeCounts[15]--;
			if (SpriteEngine.activeCounts[15] < 0) {
				SpriteEngine.activeCounts[15] = 0;
			}
			logItemUsage(GameState.counterAa);
			applyItemBonuses(GameState.counterAa);
			if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
					== 2880L) {
				EventQueue
						.post(
								4,
								86,
								0,
								false);
			} else {
				EventQueue
						.post(
								5,
								86,
								0,
								false);
			}
		}

		// 8640 updates the same holders, then purges group 45 and posts event 6. It does not call
		// applyItemBonuses here; logItemUsage does that for this case.
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 8640L) {

			IntList2 wandHolders = SpriteEngine.groups[15];
			SpriteEngine.activeCounts[15]++;
			for (int j = 0; j < wandHolders.count; j++) {
				if (wandHolders.ids[j] == -1)
					continue;
				GameState.counterY = wandHolders.ids[j];

				int holderId = GameState.counterY;
				int oldItem = (((TimeValue) (GameState.selectedItem.get(GameState.counterY))).value);
				int newItem = ((TimeValue) GameState.slotE
								.get(GameState.counterAa)).value;
				Labels.valuePool.recycle((TimeValue) (GameState.selectedItem
								.put(GameState.counterY,
										(Labels.valueFactory().create(newItem)))));
				if (oldItem != newItem) {
					(GameScreen.instance).fireEvent(12,
							holderId);
				}
			}
			SpriteEngine.activeCounts[15]--;
			if (SpriteEngine.activeCounts[15] < 0) {
				SpriteEngine.activeCounts[15] = 0;
			}

			IntList2 purgeGroup = SpriteEngine.groups[45];
			SpriteEngine.activeCounts[45]++;
			for (int j = 0; j < purgeGroup.count; j++) {
				if (purgeGroup.ids[j] == -1)
					continue;
				GameState.counterY = purgeGroup.ids[j];

				purgeEntries(GameState.counterY);

			}
			SpriteEngine.activeCounts[45]--;
			if (SpriteEngine.activeCounts[45] < 0) {
				SpriteEngine.activeCounts[45] = 0;
			}
			EventQueue
					.post(
							6,
							86,
							0,
							false);
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}


	/**
	 * Magic wand, for one bubble: a bubble of the colour last drawn for the shooter (counters[45],
	 * see waitForPlanetaryHour) pops at once through refreshEvents.
	 */
	public static final void purgeEntries(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		if ((((TimeValue) GameState.slotH2.get(GameState.counterAa)).value)
				== GameState.counters[45]) {
			refreshEvents(GameState.counterAa);
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Spends one unit of the item in slotE from counter 79, 80 or 81 and logs its usage event.
	 */
	public static final void logItemUsage(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 2880L) {
			// The stock counter drops by 2880 per use with no lower bound. This runs before
			// applyItemBonuses in applyItemEffects, so the icons show the reduced count.
			GameState.persistedValues[(int) 79] -= 2880;
			// Counter 57 equal to 2880 selects the level-numbered event; otherwise the event
			// carries counter 0.
			if ((GameState.persistedValues[(int) 57]) == 2880L) {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Cannon/Level/"
										+ (Arith
												.format((GameState.currentLevel[0]))));
			} else {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Cannon/Classic/"
										+ (Arith
												.format((GameState.persistedValues[(int) 0]))));
			}
		}
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 5760L) {
			GameState.persistedValues[(int) 80] -= 2880;
			if ((GameState.persistedValues[(int) 57]) == 2880L) {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Dynamite/Level/"
										+ (Arith
												.format((GameState.currentLevel[0]))));
			} else {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Dynamite/Classic/"
										+ (Arith
												.format((GameState.persistedValues[(int) 0]))));
			}
		}
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 8640L) {

			IntList2 wandTargets = SpriteEngine.groups[13];
			SpriteEngine.activeCounts[13]++;
			for (int j = 0; j < wandTargets.count; j++) {
				if (wandTargets.ids[j] == -1)
					continue;
				GameState.counterY = wandTargets.ids[j];

				// Milestone checks run before counter 81 is reduced. The icons are refreshed after
				// the reduction so they show the new count.
				checkMilestoneReward(GameState.counterY);

			}
			SpriteEngine.activeCounts[13]--;
			if (SpriteEngine.activeCounts[13] < 0) {
				SpriteEngine.activeCounts[13] = 0;
			}
			GameState.persistedValues[(int) 81] -= 2880;
			applyItemBonuses(GameState.counterAa);
			if ((GameState.persistedValues[(int) 57]) == 2880L) {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/MagicWand/Level/"
										+ (Arith
												.format((GameState.currentLevel[0]))));
			} else {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/MagicWand/Classic/"
										+ (Arith
												.format((GameState.persistedValues[(int) 0]))));
			}
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Sets icons on each target in the owner's slotJ list from the stock counter matching slotE.
	 */
	public static final void applyItemBonuses(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 2880L) {
			int prevOther = GameState.counterY;
			IntList targets = (IntList) ((GameState.slotJ.get(GameState.counterAa)));
			// The target list is locked while walked, and indices that are not set are skipped.
			// counterY is restored after the loop.
			targets.lock();
			for (int index = 0; index < (targets.size()); index++) {
				if (targets.isSet(index)) {
					GameState.counterY = targets
							.get(index);

					setIconsForEntry(GameState.counterY, GameState.persistedValues[(int) 79]);
				}
			}
			targets.unlock();
			GameState.counterY = prevOther;
		}

		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 5760L) {
			int prevOther = GameState.counterY;
			IntList targets = (IntList) ((GameState.slotJ.get(GameState.counterAa)));
			targets.lock();
			for (int index = 0; index < (targets.size()); index++) {
				if (targets.isSet(index)) {
					GameState.counterY = targets
							.get(index);

					setIconsForEntry(GameState.counterY, GameState.persistedValues[(int) 80]);
				}
			}
			targets.unlock();
			GameState.counterY = prevOther;
		}

		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 8640L) {
			int prevOther = GameState.counterY;
			IntList targets = (IntList) ((GameState.slotJ.get(GameState.counterAa)));
			targets.lock();
			for (int index = 0; index < (targets.size()); index++) {
				if (targets.isSet(index)) {
					GameState.counterY = targets
							.get(index);

					setIconsForEntry(GameState.counterY, GameState.persistedValues[(int) 81]);
				}
			}
			targets.unlock();
			GameState.counterY = prevOther;
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Only when slotF is 2880 does this spawn a child and link it to the owner.
	 */
	public static final void refreshItemLayout(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		checkBonusUnlocks(GameState.counterAa);
		// checkBonusUnlocks runs first, so this test sees any slotF value it sets.
		if ((((TimeValue) GameState.slotF.get(GameState.counterAa)).value)
				== 2880L) {
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			int childId = ActionDispatcher.dispatch(108, TimeMath.originX(engine), TimeMath.originY(engine),
					Integer.MAX_VALUE, false, 2, true);
			int prevSelf = GameState.counterAa;
			int prevCreator = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = childId;
			GameState.screen = engine.objectAt(GameState.counterAa);
			// The child is centred on the owner minus 80640 in x. In y, its centre sits 14400
			// above the owner's bottom edge.
			EventQueue.setPosition(GameState.screen,
					(int) ((((TimeMath.x(engine, GameState.counterZ))
							+ ((2880L * (TimeMath.width(engine, GameState.counterZ)) / 5760L))) - ((2880L * (TimeMath
									.width(engine, GameState.counterAa))) / 5760L)) - 80640L),
					(int) (((TimeMath.y(engine, GameState.counterZ))
							+ ((TimeMath.height(engine, GameState.counterZ)))
							- ((2880L * (TimeMath
									.height(engine, GameState.counterAa))) / 5760L)) - 14400L));

			// The child is added to both the owner's slotJ and slotH lists. Each list is cloned
			// first if shared, so other holders do not see the addition.
			IntList linked = (IntList) ((GameState.slotJ.get(GameState.counterZ)));
			if (linked.shareCount > 0) {
				GameState.slotJ.put(
						GameState.counterZ,
						linked.clone());
				linked = (IntList) ((GameState.slotJ.get(GameState.counterZ)));
			}
			linked.add(GameState.counterAa);

			IntList attached = (IntList) ((GameState.slotH.get(GameState.counterZ)));
			if (attached.shareCount > 0) {
				GameState.slotH.put(
						GameState.counterZ,
						attached.clone());
				attached = (IntList) ((GameState.slotH.get(GameState.counterZ)));
			}
			attached.add(GameState.counterAa);
			GameState.counterAa = prevSelf;
			GameState.counterZ = prevCreator;
			// counterAa is the owner again, so bonuses are applied to the owner's targets,
			// including the child just linked.
			applyItemBonuses(GameState.counterAa);
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

    /**
     * Every method here saves counterAa, counterY and activeMenu, works on counterAaNum, and
     * restores all three before returning. That lets calls nest without disturbing the caller's
     * context.
     */
    public static final void refreshBoard(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        GameState.screen = sceneManager.getSprite(GameState.counterAa);
        EventQueue.queueSprite(sceneManager, GameState.screen, 47);
        // The entry that put replaces is handed back to Labels.counter.recycle.
        Labels.counter.recycle((TimeValue) GameState.slotG.put(GameState.counterAa, Labels.newValue().set(2880)));
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Adds one unit to counters[33] and raises one flag on the sprite for each slotH2 value from 1
     * to 6 units. Other values raise nothing.
     */
    public static final void advanceTimers(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        GameState.counters[33] += 2880L;
        // The slotH2 to flag mapping is 1->12, 2->11, 3->14, 4->13, 5->15, 6->16.
        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 5760L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 11, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 11520L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 13, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 2880L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 12, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 8640L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 14, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 14400L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 15, true);
        }

        if (((TimeValue) GameState.slotH2.get(GameState.counterAa)).value == 17280L) {
            GameState.screen = sceneManager.getSprite(GameState.counterAa);
            EventQueue.queueSpriteFlag(sceneManager, GameState.screen, 16, true);
        }

        // This is an exact match: counters[34] is set only on the call that brings counters[33] to
        // 65 units (187200). A count that passes 65 without landing on it never sets it.
        if (GameState.counters[33] == 187200L) {
            GameState.counters[34] = 2880;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * durationVal from 1 to 6 units selects an event and a tally: 1->10/counters[12], 2->9/[11],
     * 3->4/[15], 4->3/[13], 5->7/[14], 6->8/[16]. Any other value changes nothing.
     */
    public static final void handleDuration(int counterAaNum, long durationVal) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        if (durationVal == 5760L) {
            // With counters[19] at one unit the event is queued on the sprite; otherwise targets
            // are placed from a random value. The tally grows by one unit either way.
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 9);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[11] += 2880L;
        } else if (durationVal == 2880L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 10);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[12] += 2880L;
        } else if (durationVal == 11520L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 3);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[13] += 2880L;
        } else if (durationVal == 8640L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 4);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[15] += 2880L;
        } else if (durationVal == 14400L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 7);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[14] += 2880L;
        } else if (durationVal == 17280L) {
            if (GameState.counters[19] == 2880) {
                GameState.screen = sceneManager.getSprite(GameState.counterAa);
                EventQueue.queueSprite(sceneManager, GameState.screen, 8);
            } else {
                placeTargets(GameState.counterAa, (int) ((long) TimeMath.random(0, 576000L, 2880000L) + TimeMath.randomOffset(0)));
            }

            GameState.counters[16] += 2880L;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Intersects the line held in slotR/slotS with the circle at (row0, row1) of radius slotW for
     * the sprite counterAaNum. The distance to the nearer hit is kept in slotE.
     */
    public static final void updateWindows(int counterAaNum, long row0, long row1) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // Quadratic coefficients for the line y = r * x + s meeting the circle around (row0, row1) of radius w
        // (fixed point, 2880 == 1).
        Labels.counter.recycle((TimeValue) GameState.slotT.put(GameState.counterAa, Labels.newValue()
            .set((int) (2880L + Arith.pow((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L))))));
        // u is 2(r*s - row0 - r*row1). Each product of two fixed-point values is divided by 2880
        // once to return to scale.
        Labels.counter.recycle((TimeValue) GameState.slotU.put(GameState.counterAa, Labels.newValue().set((int) (5760L * ((long) ((TimeValue) GameState.slotR.get(GameState.counterAa)).value * ((TimeValue) GameState.slotS.get(GameState.counterAa)).value / 2880L - row0
            - ((TimeValue) GameState.slotR.get(GameState.counterAa)).value * row1 / 2880L)
            / 2880L))));
        // v is s squared - 2*s*row1 + row0 squared + row1 squared - w squared.
        Labels.counter.recycle((TimeValue) GameState.slotV.put(GameState.counterAa,
            Labels.newValue()
                .set((int) (Arith.pow((long) ((TimeValue) GameState.slotS.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L)) - 5760L * ((TimeValue) GameState.slotS.get(GameState.counterAa)).value / 2880L * row1 / 2880L + Arith.pow(row0, Angle.toFixed(5760L))
                    + Arith.pow(row1, Angle.toFixed(5760L)) - Arith.pow((long) ((TimeValue) GameState.slotW.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L))))));
        // Discriminant: negative means the line misses the circle.
        Labels.counter.recycle((TimeValue) GameState.slotB.put(GameState.counterAa,
            Labels.newValue()
                .set((int) (Arith.pow((long) ((TimeValue) GameState.slotU.get(GameState.counterAa)).value, (long) Angle.toFixed(5760L)) - 11520L * ((TimeValue) GameState.slotT.get(GameState.counterAa)).value / 2880L * ((TimeValue) GameState.slotV.get(GameState.counterAa)).value / 2880L))));
        // On a negative discriminant only counters[42] is cleared; slotX through slotE keep
        // whatever they held before.
        if (((TimeValue) GameState.slotB.get(GameState.counterAa)).value < 0L) {
            GameState.counters[42] = 0;
        } else {
            // The discriminant is multiplied by 2880 before the root so the result stays in the
            // 2880 == 1 scale: a discriminant of 11520 (4) gives sqrt(33177600) = 5760 (2).
            Labels.counter.recycle(
                (TimeValue) GameState.slotB.put(GameState.counterAa, Labels.newValue().set(
                    (int) Arith.sqrt(((TimeValue) GameState.slotB.get(GameState.counterAa)).value * 2880L))));
            // These are both roots, -u plus or minus the root over 2t. The numerator is scaled by
            // 2880 before dividing by the fixed-point 2t so the quotient keeps the same scale.
            // slotX takes the plus root and slotY the minus root.
            Labels.counter.recycle(
                (TimeValue) GameState.slotX.put(GameState.counterAa, Labels.newValue().set(
                    (int) (2880L * (0L - ((TimeValue) GameState.slotU.get(GameState.counterAa)).value + ((TimeValue) GameState.slotB.get(GameState.counterAa)).value) / (5760L * ((TimeValue) GameState.slotT.get(GameState.counterAa)).value / 2880L)))));
            Labels.counter.recycle(
                (TimeValue) GameState.slotY.put(GameState.counterAa, Labels.newValue().set(
                    (int) (2880L * (0L - ((TimeValue) GameState.slotU.get(GameState.counterAa)).value - ((TimeValue) GameState.slotB.get(GameState.counterAa)).value) / (5760L * ((TimeValue) GameState.slotT.get(GameState.counterAa)).value / 2880L)))));
            // This is the y on the line at each root: slotZ pairs with slotX and slotA pairs with
            // slotY.
            Labels.counter.recycle((TimeValue) GameState.slotZ.put(GameState.counterAa, Labels.newValue().set(
                (int) ((long) ((TimeValue) GameState.slotX.get(GameState.counterAa)).value * ((TimeValue) GameState.slotR.get(GameState.counterAa)).value / 2880L + ((TimeValue) GameState.slotS.get(GameState.counterAa)).value))));
            Labels.counter.recycle((TimeValue) GameState.slotA.put(GameState.counterAa, Labels.newValue().set(
                (int) ((long) ((TimeValue) GameState.slotY.get(GameState.counterAa)).value * ((TimeValue) GameState.slotR.get(GameState.counterAa)).value / 2880L + ((TimeValue) GameState.slotS.get(GameState.counterAa)).value))));
            // Distances from the sprite's center to both intersection points; the nearer one is kept.
            Labels.counter.recycle((TimeValue) GameState.slotC.put(GameState.counterAa,
                Labels.newValue()
                    .set((int) Arith.hypot(
                        ((TimeValue) GameState.slotX.get(GameState.counterAa)).value
                            - (TimeMath.getX(sceneManager, GameState.counterAa) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterAa) / 5760L + ((TimeValue) GameState.slotF.get(GameState.counterAa)).value),
                        ((TimeValue) GameState.slotZ.get(GameState.counterAa)).value
                            - (TimeMath.getY(sceneManager, GameState.counterAa) + 2880L * TimeMath.getHeight(sceneManager, GameState.counterAa) / 5760L + ((TimeValue) GameState.slotG.get(GameState.counterAa)).value)))));
            Counter counter = Labels.counter;
            FreeIndexList slots = GameState.slotD;
            int current = GameState.counterAa;
            TimeValue fresh = Labels.newValue();
            long dx = ((TimeValue) GameState.slotY.get(GameState.counterAa)).value
                - (TimeMath.getX(sceneManager, GameState.counterAa) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterAa) / 5760L + ((TimeValue) GameState.slotF.get(GameState.counterAa)).value);
            long pointY = ((TimeValue) GameState.slotA.get(GameState.counterAa)).value;
            // This is the same center as above, since height * 2880 / 5760 halves the height.
            long centerY = TimeMath.getY(sceneManager, GameState.counterAa) + TimeMath.getHeight(sceneManager, GameState.counterAa) * 2880L / 5760L;
            counter.recycle((TimeValue) slots.put(current, fresh.set((int) Arith.hypot(dx, pointY - (((TimeValue) GameState.slotG.get(GameState.counterAa)).value + centerY)))));
            Labels.counter.recycle(
                (TimeValue) GameState.slotE.put(GameState.counterAa, Labels.newValue().set(
                    (int) Arith.min(((TimeValue) GameState.slotC.get(GameState.counterAa)).value, ((TimeValue) GameState.slotD.get(GameState.counterAa)).value))));
            // A value of one unit here marks that slotE was set by this call.
            GameState.counters[42] = 2880;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Spawns two child sprites of the current one and adds both to its slotF list. It then sets
     * its layer parameters from idxA and idxB.
     */
    public static final void scheduleEvents(int counterAaNum, long offset, long idxA, long idxB) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // An offset of 13 units (37440) shifts the first child 10 units left through slotM. Any
        // other offset leaves slotM as it was.
        if (offset == 37440L) {
            Labels.counter.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.newValue().set(-28800)));
        }

        ActionDispatcher dispatcher = ActionDispatcher.instance;
        int spriteId = dispatcher.dispatch(113, TimeMath.originX(sceneManager), TimeMath
            .originY(sceneManager), Integer.MAX_VALUE, false, 2, true);
        int savedCounterAa = GameState.counterAa;
        int savedCounterZ = GameState.counterZ;
        // Context switches to the new sprite with counterZ holding the parent, so the position and
        // slotM reads below use the parent.
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spriteId;
        GameState.screen = sceneManager.getSprite(GameState.counterAa);
        // The child is placed 6 units right of and below the parent's origin, plus the parent's
        // slotM horizontally.
        EventQueue.placeSprite(GameState.screen,
            (int) (TimeMath.getX(sceneManager, GameState.counterZ) + 17280L + ((TimeValue) GameState.slotM.get(GameState.counterZ)).value),
            (int) (TimeMath.getY(sceneManager, GameState.counterZ) + 17280L));
        markSpecialRewards(GameState.counterAa, (int) offset);
        IntList children = (IntList) GameState.slotF.get(GameState.counterZ);
        // Copy on write: a list with shareCount above zero is replaced in slotF by its clone
        // before the add. Other holders of the shared list then don't see the new child.
        if (children.shareCount > 0) {
            GameState.slotF.put(GameState.counterZ, children.clone());
            children = (IntList) GameState.slotF.get(GameState.counterZ);
        }

        children.add(GameState.counterAa);
        GameState.counterAa = savedCounterAa;
        GameState.counterZ = savedCounterZ;
        spriteId = sceneManager.addSprite(ActionList.create(GameState.indexTable[47], 114, 5, 106, 42, TimeMath
            .originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, GameState.pathTables[1], false));
        savedCounterAa = GameState.counterAa;
        savedCounterZ = GameState.counterZ;
        int savedCounterY = GameState.counterY;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = spriteId;
        // getLayer is called with counterY, so it too points at the new sprite for the sound.
        GameState.counterY = spriteId;
        sceneManager.getLayer(GameState.counterY).setWave(GameState.waveTables[21]);
        GameState.screen = sceneManager.getSprite(GameState.counterAa);
        // The child is centered horizontally on the parent, at parent x + parent width/2 - child
        // width/2, and placed 130 units below the parent's y.
        EventQueue.placeSprite(GameState.screen,
            (int) (TimeMath.getX(sceneManager, GameState.counterZ) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterZ) / 5760L - 2880L * TimeMath
                .getWidth(sceneManager, GameState.counterAa) / 5760L),
            (int) (TimeMath.getY(sceneManager, GameState.counterZ) + 374400L));
        setCellValues(GameState.counterAa, (int) idxA, (int) idxB, (int) offset);
        // The list is read again from slotF rather than reusing the earlier reference, since the
        // calls in between may have stored another list.
        children = (IntList) GameState.slotF.get(GameState.counterZ);
        if (children.shareCount > 0) {
            GameState.slotF.put(GameState.counterZ, children.clone());
            children = (IntList) GameState.slotF.get(GameState.counterZ);
        }

        children.add(GameState.counterAa);
        GameState.counterAa = savedCounterAa;
        GameState.counterZ = savedCounterZ;
        GameState.counterY = savedCounterY;
        // Back in the parent's context, parameters 0 and 7 take idxA and parameters 2 and 5 take
        // idxB.
        sceneManager.getLayer(GameState.counterAa).setParam(0, Labels.source().of(Angle.toFixed(idxA)), true);
        sceneManager.getLayer(GameState.counterAa).setParam(7, Labels.source().of(Angle.toFixed(idxA)), true);
        sceneManager.getLayer(GameState.counterAa).setParam(2, Labels.source().of(Angle.toFixed(idxB)), true);
        sceneManager.getLayer(GameState.counterAa).setParam(5, Labels.source().of(Angle.toFixed(idxB)), true);
        // When idxA is below 10 units, ranges are also set on parameters 0 and 7 (28800) and 3 and
        // 6 (14400).
        if (idxA < 28800L) {
            sceneManager.getLayer(GameState.counterAa).setParamRange(0, 1, 28800, true);
            sceneManager.getLayer(GameState.counterAa).setParamRange(7, 1, 28800, true);
            sceneManager.getLayer(GameState.counterAa).setParamRange(3, 1, 14400, true);
            sceneManager.getLayer(GameState.counterAa).setParamRange(6, 1, 14400, true);
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    public static final void scheduleWindow(int counterAaNum, long cellsStart, long cellsEnd, long slotIndex, long levelIdx) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // Passes the sprite's center. 2880 * w / 5760 halves w; for example, 57600 gives 28800.
        refreshViewport(GameState.counterAa, (int) (TimeMath.getX(sceneManager, GameState.counterAa) + 2880L * TimeMath.getWidth(sceneManager, GameState.counterAa) / 5760L), (int) (TimeMath.getY(sceneManager,
            GameState.counterAa) + 2880L * TimeMath
                .getHeight(sceneManager, GameState.counterAa) / 5760L),
            (int) cellsStart, (int) cellsEnd, (int) slotIndex, (int) levelIdx);
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Logs the declined offer. It then either queues every member of group 163 when slotL is zero,
     * or records the level in persistedValues and sets a pending action.
     */
    public static final void offerBonusLevel(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        EventQueue.trackEvent("/custom/BuyBonusLevel/" + Arith.format((int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)) + "/No");
        if (((TimeValue) GameState.slotL.get(GameState.counterAa)).value == 0L) {
            IntList2 group = SpriteEngine.groups[163];
            // activeCounts[163] stays raised while the group is walked and is clamped at zero
            // after the decrement.
            ++SpriteEngine.activeCounts[163];
            int index = 0;
            while (true) {
                if (index >= group.size) {
                    --SpriteEngine.activeCounts[163];
                    if (SpriteEngine.activeCounts[163] < 0) {
                        SpriteEngine.activeCounts[163] = 0;
                    }
                    break;
                }

                // -1 marks an empty entry, which is skipped.
                if (group.items[index] != -1) {
                    GameState.counterY = group.items[index];
                    EventQueue.queueSprite(sceneManager, GameState.counterY, true);
                }

                ++index;
            }
        } else {
            GameState.persistedValues[83] = 2880;
            // persistedValues[58] only grows: it becomes slotM plus one unit when that exceeds the
            // stored value.
            GameState.persistedValues[58] = (int) Arith.max(GameState.persistedValues[58], ((TimeValue) GameState.slotM.get(GameState.counterAa)).value + 2880L);
            GameState.resetPerLevelCounters();
            GameScreen.instance.setPendingAction(Angle.toFixed(5760L), false, false);
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    public static final void purchaseBonusLevel(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        // Both flags must be exactly one unit. Otherwise dialog 152 is opened with purchase
        // buttons instead.
        if (Angle.purchaseEnabled == 2880L && Angle.purchaseReady == 2880L) {
            IntList2 group = SpriteEngine.groups[122];
            ++SpriteEngine.activeCounts[122];
            int index = 0;
            while (true) {
                if (index >= group.size) {
                    --SpriteEngine.activeCounts[122];
                    if (SpriteEngine.activeCounts[122] < 0) {
                        SpriteEngine.activeCounts[122] = 0;
                    }

                    // counters[47] is read only after chargeWallet has run for every member of
                    // group 122. The loop exit is where the purchase is finished or logged as not
                    // enough money.
                    if (GameState.counters[47] == 2880L) {
                        EventQueue.trackEvent("/custom/BuyBonusLevel/" + Arith
                            .format((int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)) + "/Yes");
                        resetBonusCounters(GameState.counterAa);
                        IntList2 bonusGroup = SpriteEngine.groups[163];
                        ++SpriteEngine.activeCounts[163];
                        index = 0;
                        while (true) {
                            if (index >= bonusGroup.size) {
                                --SpriteEngine.activeCounts[163];
                                if (SpriteEngine.activeCounts[163] < 0) {
                                    SpriteEngine.activeCounts[163] = 0;
                                }
                                break;
                            }

                            if (bonusGroup.items[index] != -1) {
                                GameState.counterY = bonusGroup.items[index];
                                EventQueue.queueSprite(sceneManager, GameState.counterY, true);
                            }

                            ++index;
                        }

                        GameState.purchasedLevels[0] = (int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
                        // The pending action is slotM plus 4 units. For slotM = 5 (14400), 8640 +
                        // 14400 - 2880 + 5760 = 25920, which is 9 units.
                        GameState.resetPerLevelCounters();
                        GameScreen.instance.setPendingAction(Angle.toFixed(8640L + ((TimeValue) GameState.slotM.get(GameState.counterAa)).value - 2880L + 5760L), false, false);
                    } else {
                        EventQueue.trackEvent("/custom/BuyBonusLevel/" + Arith.format((int) ((long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)) + "/Yes/NotEnoughMoney");
                    }
                    break;
                }

                if (group.items[index] != -1) {
                    GameState.counterY = group.items[index];
                    chargeWallet(GameState.counterY, 8640L);
                }

                ++index;
            }
        } else {
            ActionDispatcher dispatcher = ActionDispatcher.instance;
            int dialogId = dispatcher.dispatch(152, TimeMath.originX(sceneManager), TimeMath
                .originY(sceneManager), Integer.MAX_VALUE, false, 2, true);
            int savedCounterAa = GameState.counterAa;
            int savedCounterZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            // processEvent and buildPurchaseButtons run with the dialog as the current sprite and
            // the caller in counterZ.
            GameState.counterAa = dialogId;
            dispatcher.processEvent(dialogId);
            buildPurchaseButtons(GameState.counterAa);
            GameState.counterAa = savedCounterAa;
            GameState.counterZ = savedCounterZ;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /**
     * Clears one of persistedValues[102] to [105] when slotM is 5, 10, 15 or 20 units. Any other
     * slotM clears nothing.
     */
    public static final void resetBonusCounters(int counterAaNum) {
        SpriteEngine sceneManager = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevState = GameState.activeMenu;
        GameState.counterAa = counterAaNum;
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400L) {
            GameState.persistedValues[102] = 0;
        }

        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 28800L) {
            GameState.persistedValues[103] = 0;
        }

        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 43200L) {
            GameState.persistedValues[104] = 0;
        }

        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 57600L) {
            GameState.persistedValues[105] = 0;
        }

        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevState;
    }

    /*
     * Static handlers that take an object id and act on it through shared GameState fields rather than
     * through parameters. Each one sets counterAa to index, then puts counterAa, counterY and
     * activeMenu back on return. Nested steps also save and restore counterZ. Callers can therefore
     * rely on these fields being unchanged afterwards.
     */
    /**
     * Spawns up to two type-169 sprites for index and drops any whose state is 2. Then it picks
     * one of two timing paths, depending on whether index's slotL list has any members.
     */
    public static final void refreshScheduleSlots(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
        // Exactly two spawn attempts; each one may add one member to the owner's slotL list.
        for (int i = 0; i < 2; i++) {
            Layout layout = Layout.instance;
            int spawned = Layout.create(169, TimeMath.viewX(se), TimeMath.viewY(se), Integer.MAX_VALUE, false, 2, true);
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            // Context swap: counterZ becomes the owner (index) and counterAa the new sprite. The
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
                        Labels.allocator().obtain(((TimeValue) GameState.slotK.get(GameState.counterZ)).value)));
            }
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
        }
        // The product is positive only when the list has at least one member. The list is index's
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
     * Builds a bar for index out of two type-172 sprites and eight child sprites, then hides
     * every member of group 170.
     */
    public static final void rebuildTimeline(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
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
     * Creates a visible-later pair for index: a type-182 sprite centred on screen and a type-180
     * sprite placed at the same spot. Both are hidden and carry index's slotH in slotY. The owner
     * is moved to the right of the first sprite.
     */
    public static final void scheduleTwoStageUpdate(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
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
                (int) (TimeMath.viewX(se) + 2880L * ((long) TimeMath.screenWidth(GameScreen.instance)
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
                Labels.allocator().obtain(((TimeValue) GameState.slotH.get(GameState.counterZ)).value)));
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
        EventQueue.setPosition(GameState.screen, ((TimeValue) GameState.slotD.get(GameState.counterZ)).value,
                ((TimeValue) GameState.slotC.get(GameState.counterZ)).value);
        IntList secondList = (IntList) GameState.slotA.get(GameState.counterZ);
        if (secondList.shareCount > 0) {
            GameState.slotA.put(GameState.counterZ, secondList.clone());
            secondList = (IntList) GameState.slotA.get(GameState.counterZ);
        }
        secondList.add(GameState.counterAa);
        EventQueue.setVelocity(se, GameState.screen, 17280, true);
        EventQueue.setVisible(GameState.screen, false);
        Labels.recycler.recycle((TimeValue) GameState.slotY.put(GameState.counterAa,
                Labels.allocator().obtain(((TimeValue) GameState.slotH.get(GameState.counterZ)).value)));
        GameState.counterAa = secondSavedAa;
        GameState.counterZ = secondSavedZ;
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Moves the sprite sideways by the given offset (the linked sprite's slotH), keeping its y.
     */
    public static final void applyOffset(int index, long offset) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setPosition(GameState.screen, (int) (TimeMath.getX(se, GameState.counterAa) + offset),
                TimeMath.getY(se, GameState.counterAa));
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Calls applyOffset for every member of index's slotI list, passing index's slotH.
     */
    public static final void applyGroupOffsets(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
        int y = GameState.counterY;
        IntList list = (IntList) GameState.slotI.get(GameState.counterAa);
        list.beginIteration();
        for (int i = 0; i < list.capacity(); i++) {
            if (list.isSet(i)) {
                GameState.counterY = list.get(i);
                applyOffset(GameState.counterY, ((TimeValue) GameState.slotH.get(GameState.counterAa)).value);
            }
        }
        list.endIteration();
        GameState.counterY = y;
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    /**
     * Shows index, plays animation 44, then sends index's slotY to every live member of group
     * 180.
     */
    public static final void applyFlagAndRefresh(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVisible(GameState.screen, true);
        EventQueue.playAnimation(se, GameState.screen, 44, true);
        IntList2 group = SpriteEngine.groups[180];
        SpriteEngine.activeCounts[180]++;
        for (int i = 0; i < group.count; i++) {
            if (group.values[i] != -1) {
                GameState.counterY = group.values[i];
                clearSlotsAt(GameState.counterY, ((TimeValue) GameState.slotY.get(GameState.counterAa)).value);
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
     * Shows index and posts event 26 with 50 as its value.
     */
    public static final void notifyStateChanged(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
        GameState.screen = se.getSprite(GameState.counterAa);
        EventQueue.setVisible(GameState.screen, true);
        EventQueue.post(26, GameState.counterAa, GameState.screen.frame, 50, false);
        GameState.counterAa = prevCounterAa;
        GameState.counterY = prevCounterY;
        GameState.activeMenu = prevActiveMenu;
    }

    public static final void resetFlagsAt(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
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
    public static final void refreshByMode(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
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
     * Spawns five type-132 sprites stacked below index and links each one both ways with index.
     */
    public static final void spawnStack(int index) {
        SpriteEngine se = GameScreen.instance.sceneManager;
        int prevCounterAa = GameState.counterAa;
        int prevCounterY = GameState.counterY;
        IntList2 prevActiveMenu = GameState.activeMenu;
        GameState.counterAa = index;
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
            int updated = ((TimeValue) GameState.slotL.get(GameState.counterZ)).value;
            Labels.recycler.recycle((TimeValue) GameState.slotK.put(GameState.counterAa, Labels.allocator().obtain(updated)));
            if (previous != updated) {
                GameScreen.instance.handleSlotClick(5, child);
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
            shiftLinkedItems(GameState.counterAa);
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

    /*
     * Static per-entity routines that spawn, place and refresh scheduled entities.
     * Each routine saves the shared {@link GameState} cursor fields on entry and restores them on exit.
     */
    /**
     * Spawns four entities under the given one: one directly below it, then three more, each
     * placed one row step lower than the one before.
     */
    public static final void updateDayCycle(int entity) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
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
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + 2880L * TimeMath.halfOf(engine, GameState.creator) / 5760L - 2880L * TimeMath.halfOf(engine, GameState.current) / 5760L), (int) (TimeMath.yOf(engine, GameState.creator) + 158400L + 57600L));
        int spawnedId = GameState.current;
        // The old value must be read before the put replaces it, so the comparison below can see
        // whether it changed.
        int oldValue = ((TimeValue) GameState.firstVars.get(GameState.current)).value;
        // The put returns the replaced TimeValue, which goes back to the recycler.
        Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.current, Labels.timeValues().obtain(2880)));
        // The slot handler runs only when the stored value actually changed.
        if (oldValue != 2880) {
            GameScreen.instance.handleSlotClick(5, spawnedId);
        }
        IntList creatorChildren = (IntList) GameState.slotJ.get(GameState.creator);
        // A non-empty list is put back as a clone. The add below then goes to the list re-read
        // from the map. An empty list is appended in place.
        if (creatorChildren.size > 0) {
            GameState.slotJ.put(GameState.creator, creatorChildren.clone());
            creatorChildren = (IntList) GameState.slotJ.get(GameState.creator);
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
            EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + 2880L * TimeMath.halfOf(engine, GameState.creator) / 5760L - 2880L * TimeMath.halfOf(engine, GameState.current) / 5760L), (int) (57600L + TimeMath.yOf(engine, GameState.creator) + 158400L + (TimeMath.offsetOf(engine, GameState.current) + 51840L) * (((TimeValue) GameState.secondVars.get(GameState.creator)).value - 5760L) / 2880L));
            int loopSpawnedId = GameState.current;
            int loopOldValue = ((TimeValue) GameState.firstVars.get(GameState.current)).value;
            // The value is 8640, 11520 or 14400 in rounds 0 to 2. The first spawn, outside the
            // loop, got 2880.
            int nextValue = ((TimeValue) GameState.secondVars.get(GameState.creator)).value;
            Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.current, Labels.timeValues().obtain(nextValue)));
            if (loopOldValue != nextValue) {
                GameScreen.instance.handleSlotClick(5, loopSpawnedId);
            }
            IntList loopChildren = (IntList) GameState.slotJ.get(GameState.creator);
            if (loopChildren.size > 0) {
                GameState.slotJ.put(GameState.creator, loopChildren.clone());
                loopChildren = (IntList) GameState.slotJ.get(GameState.creator);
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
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
        IntList firstChildren = (IntList) GameState.slotJ.get(GameState.creator);
        if (firstChildren.size > 0) {
            GameState.slotJ.put(GameState.creator, firstChildren.clone());
            firstChildren = (IntList) GameState.slotJ.get(GameState.creator);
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
        IntList secondChildren = (IntList) GameState.slotJ.get(GameState.creator);
        if (secondChildren.size > 0) {
            GameState.slotJ.put(GameState.creator, secondChildren.clone());
            secondChildren = (IntList) GameState.slotJ.get(GameState.creator);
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.current = entity;
        // The slot is refreshed before the value is read.
        EventQueue.refreshSlot(engine, GameState.current, true);
        if (((TimeValue) GameState.thirdVars.get(GameState.current)).value == 2880) {
            // As for the other ways out of a level: a level started later must not find this one's counters.
            GameState.resetPerLevelCounters();
            GameScreen.instance.setPendingAction(Angle.of(5760L), false, false);
            GameState.globals[83] = 2880;
        }
        // Each check re-reads the value. If a call in an earlier branch changes it, a later branch
        // can also fire.
        if (((TimeValue) GameState.thirdVars.get(GameState.current)).value == 5760) {
            GameState.resetPerLevelCounters();
            GameScreen.instance.setPendingAction(Angle.of(5760L), false, false);
            GameState.globals[83] = 0;
        }
        if (((TimeValue) GameState.thirdVars.get(GameState.current)).value == 8640) {
            GameState.globals[83] = 0;
            GameScreen.instance.resetAll();
        }
        GameState.current = savedCurrent;
        GameState.target = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshSingleDay(int entity) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.current = entity;
        int loopTarget = GameState.target;
        IntList entries = (IntList) GameState.slotJ.get(GameState.current);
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.current = entity;
        ActionDispatcher firstDispatcher = ActionDispatcher.instance;
        int firstSpawned = ActionDispatcher.runCommand(138, TimeMath.xOrigin(engine), TimeMath.yOrigin(engine), Integer.MAX_VALUE, false, true);
        int firstCurrent = GameState.current;
        int firstCreator = GameState.creator;
        GameState.creator = GameState.current;
        GameState.current = firstSpawned;
        GameState.sprite = engine.getSprite(GameState.current);
        // This uses the same half-width centring as in updateDayCycle, with a y offset of 201600.
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + 2880L * TimeMath.halfOf(engine, GameState.creator) / 5760L - 2880L * TimeMath.halfOf(engine, GameState.current) / 5760L), (int) (TimeMath.yOf(engine, GameState.creator) + 201600L));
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
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + 2880L * TimeMath.halfOf(engine, GameState.creator) / 5760L - 2880L * TimeMath.halfOf(engine, GameState.current) / 5760L), (int) (TimeMath.yOf(engine, GameState.creator) + 432000L));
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
        EventQueue.placeSprite(GameState.sprite, (int) (TimeMath.xOf(engine, GameState.creator) + 2880L * TimeMath.halfOf(engine, GameState.creator) / 5760L - 2880L * TimeMath.halfOf(engine, GameState.current) / 5760L), (int) (TimeMath.yOf(engine, GameState.creator) + 599040L));
        int spawnedId = GameState.current;
        int oldValue = ((TimeValue) GameState.firstVars.get(GameState.current)).value;
        Labels.recycler.recycle((TimeValue) GameState.firstVars.put(GameState.current, Labels.timeValues().obtain(17280)));
        if (oldValue != 17280) {
            GameScreen.instance.handleSlotClick(5, spawnedId);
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.current = entity;
        // The comparison is done in long to match the stored value.
        if ((long) TimeMath.xOf(engine, GameState.current) < ((TimeValue) GameState.secondVars.get(GameState.current)).value) {
            GameState.sprite = engine.getSprite(GameState.current);
            // The new x is the bound minus half of halfOf. Example: bound 10000 and halfOf 4000
            // place it at 8000.
            EventQueue.placeSprite(GameState.sprite, (int) (((TimeValue) GameState.secondVars.get(GameState.current)).value - TimeMath.halfOf(engine, GameState.current) * 2880L / 5760L));
        }
        // xOf is read again here, so this check sees any move made by the low-bound step.
        if ((long) TimeMath.xOf(engine, GameState.current) > ((TimeValue) GameState.thirdVars.get(GameState.current)).value) {
            GameState.sprite = engine.getSprite(GameState.current);
            EventQueue.placeSprite(GameState.sprite, (int) (((TimeValue) GameState.thirdVars.get(GameState.current)).value - TimeMath.halfOf(engine, GameState.current) * 2880L / 5760L));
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
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.current;
        int savedTarget = GameState.target;
        IntList2 savedMenu = GameState.activeMenu;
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

    /*
     * Static helpers that build and refresh city UI objects. Each method works through the shared
     * registers GameState.counterAa (set to the target), counterZ (parent) and counterY (loop item).
     * Each one saves them on entry and restores them before returning, so callers see them unchanged.
     */
    /** Stamps the stars of the result (2880, 5760 or 8640, from applyCityTimeSpan) on the target. */
    public static final void applySpan(int target, long span) {
        stampTileRings(target, span);
    }

    /** Shows the running total on both labels of a group 122 member. */
    public static final void applyTotal(int target, long total) {
        setIconsForEntry(target, total);
    }

    /** Runs the start-up script of a child that has just been placed under its parent. */
    public static final void initObject(int target) {
        ActionDispatcher.processEvent(target);
    }

    /**
     * Refreshes the target's labels, span and running total, then attaches five child layouts at
     * fixed offsets. counterAa, counterY and activeMenu are saved here because the steps below
     * overwrite them.
     */
    public static final void refreshCityBuildings(int target) {
        SpriteEngine w = GameScreen.current.engine;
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
        // counters[45] holds the last bubble colour drawn here; the stars to beat are the level's saved ones.
        copyTimeSlotValue(GameState.counterAa, GameState.currentLevel[0]);
        refreshWindowThree(GameState.counterAa, ((TimeValue) GameState.slotJ.get(GameState.counterAa)).value, GameState.counters[45]);
        IntList2 group11 = SpriteEngine.groups[11];
        SpriteEngine.activeCounts[11]++;
        for (int i = 0; i < group11.count; i++) {
            if (group11.items[i] != -1) {
                GameState.counterY = group11.items[i];
                sumPlanetTotals(GameState.counterY);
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
        SpriteEngine w = GameScreen.current.engine;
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
        SpriteEngine w = GameScreen.current.engine;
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
                sumPlanetTotals(GameState.counterY);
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
            GameScreen.current.fireEvent(5, createdId);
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
        int spawned = w.addSprite(ActionList.create(GameState.spriteTemplates[27], 148, 2, 46, 44, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, null, false));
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


    /** Brings counters[46] up to the wallet balance (updateCounter on every group 122 member) for the panel labels. */
    public static final void prepareCityWorkshops(int target) {
        SpriteEngine w = GameScreen.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        IntList2 group122 = SpriteEngine.groups[122];
        SpriteEngine.activeCounts[122]++;
        for (int i = 0; i < group122.count; i++) {
            if (group122.items[i] != -1) {
                GameState.counterY = group122.items[i];
                updateCounter(GameState.counterY);
            }
        }
        SpriteEngine.activeCounts[122]--;
        if (SpriteEngine.activeCounts[122] < 0) {
            SpriteEngine.activeCounts[122] = 0;
        }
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
        SpriteEngine w = GameScreen.current.engine;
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
     * Sets the target's shot limits for the stars of a level (2880 = level 1): slotI, the limit for
     * three stars, is 20 shots plus one per level, and slotH, the limit for two, 10 shots more.
     */
    public static final void prepareLevel(int target, long level) {
        SpriteEngine w = GameScreen.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        Labels.valuePool.release((TimeValue) GameState.slotI.put(GameState.counterAa, Labels.obtainValue().set((int) (57600L + level))));
        Labels.valuePool.release((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.obtainValue().set((int) (86400L + level))));
        GameState.counterAa = savedCurrent;
        GameState.counterY = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Creates a linked layout centred on the target and records the link in both directions in
     * slotL, so each side lists the other.
     */
    public static final void placeCityRoads(int target) {
        SpriteEngine w = GameScreen.current.engine;
        int savedCurrent = GameState.counterAa;
        int savedOther = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.counterAa = target;
        Layout layout = Layout.instance;
        int created = ActionDispatcher.runCommand(145, TimeMath.sceneX(w), TimeMath.sceneY(w), Integer.MAX_VALUE, false, true);
        int prevCurrent = GameState.counterAa;
        int prevParent = GameState.counterZ;
        GameState.counterZ = GameState.counterAa;
        GameState.counterAa = created;
        ActionDispatcher.processEvent(created);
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
        SpriteEngine w = GameScreen.current.engine;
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

	// Menu and layout builders: each method creates the sprites of one screen part, positions
	// them relative to their parent and links them into the parent's child lists.
	/**
	 * Runs updateStoreItem7 on every live item of group 61 and adds 2880 to the slotK value of
	 * every live item of group 11. It then creates one sprite centred on itemId and updates
	 * itemId's sprite.
	 */
	public static final void refreshLayout(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		// These are saved here and restored at the end because nested builder calls overwrite the
		// same shared fields. The caller then sees them unchanged. counterZ is instead saved
		// around each child block.
		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			IntList2 group = SpriteEngine.groups[61];
			// The count is raised only for the loop and lowered after it. The clamp keeps it at
			// zero or more even if the loop body lowered it as well. Entries equal to -1 are
			// skipped.
			SpriteEngine.activeCounts[61]++;
			for (int i = 0; i < group.size; i++)
			if (group.items[i] != -1)
			{
				GameState.counterY = group.items[i];
				updateStoreItem7(GameState.counterY);
			}
			SpriteEngine.activeCounts[61]--;
			if (SpriteEngine.activeCounts[61] < 0) SpriteEngine.activeCounts[61] = 0;

			// advance the value of every item in group 11 by 2880, releasing the old value
			IntList2 shifted = SpriteEngine.groups[11];
			SpriteEngine.activeCounts[11]++;
			for (int i = 0; i < shifted.size; i++)
			if (shifted.items[i] != -1)
			{
				GameState.counterY = shifted.items[i];
				// The argument, including the get of the old value, is evaluated before put runs,
				// so the new value is old + 2880 (e.g. 5760 becomes 8640). The replaced object
				// that put returns goes back to the recycler.
				Labels.recycler.release((TimeValue) GameState.slotK.put(GameState.counterY,
					Labels.values().create(((TimeValue) GameState.slotK.get(GameState.counterY)).value + 2880)));
			}
			SpriteEngine.activeCounts[11]--;
			if (SpriteEngine.activeCounts[11] < 0) SpriteEngine.activeCounts[11] = 0;

			{
				int newId = engine.addSprite(ActionList.create(GameState.spriteIds[23], 146, 2, 148, 148,
					TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
				// Each child block saves counterAa, counterZ and counterY, points counterZ at the
				// parent and counterAa/counterY at the new sprite, and restores all three
				// afterwards.
				int savedAa = GameState.counterAa;
				int savedZ  = GameState.counterZ;
				int savedY  = GameState.counterY;
				GameState.counterZ = GameState.counterAa;
				GameState.counterAa = newId;
				GameState.counterY = newId;
					ActionDispatcher.processEvent(newId);

					// 2880 * w / 5760 is w / 2, done in long so a width above about 745,000 cannot
					// overflow int. Example: parent x 100000, parent width 400000, child width
					// 200000 gives x = 100000 + 200000 - 100000 = 200000.
					GameState.screen = engine.getSprite(GameState.counterAa);
					// centre on the parent
					EventQueue.setPosition(GameState.screen,
						(int) (TimeMath.posX(engine, GameState.counterZ)
							+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
							- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
						(int) (TimeMath.posY(engine, GameState.counterZ)
							+ 2880L * TimeMath.height(engine, GameState.counterZ) / 5760L
							- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L));
				GameState.counterAa = savedAa;
				GameState.counterZ = savedZ;
				GameState.counterY = savedY;
			}

			// This runs after the restores above, so it updates itemId's sprite, not the new one.
			EventQueue.updateSprite(engine, GameState.counterAa, true);
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Branches on the slotM value of itemId. 2880 runs setupInstallLabels on every live item of
	 * group 152. 5760 and 8640 update those items' sprites, and 8640 also launches strings[382].
	 * Any other value does nothing except the restores. Each branch logs its own event path.
	 */
	public static final void onDownloadChoice(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			// The value is read again in each else-if; only the first matching branch runs.
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L)
			{
				IntList2 group = SpriteEngine.groups[152];
				SpriteEngine.activeCounts[152]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					setupInstallLabels(GameState.counterY);
				}
				SpriteEngine.activeCounts[152]--;
				if (SpriteEngine.activeCounts[152] < 0) SpriteEngine.activeCounts[152] = 0;

				EventQueue.logEvent("/custom/PlayscapeDownload/WhatsPlayscape");
			}
			else
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L)
			{
				IntList2 group = SpriteEngine.groups[152];
				SpriteEngine.activeCounts[152]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					EventQueue.updateSprite(engine, GameState.counterY, true);
				}
				SpriteEngine.activeCounts[152]--;
				if (SpriteEngine.activeCounts[152] < 0) SpriteEngine.activeCounts[152] = 0;

				EventQueue.logEvent("/custom/PlayscapeDownload/Cancel");
			}
			else
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L)
			{
				IntList2 group = SpriteEngine.groups[152];
				SpriteEngine.activeCounts[152]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					EventQueue.updateSprite(engine, GameState.counterY, true);
				}
				SpriteEngine.activeCounts[152]--;
				if (SpriteEngine.activeCounts[152] < 0) SpriteEngine.activeCounts[152] = 0;

				EventQueue.launch(Labels.strings[382]);
				EventQueue.logEvent("/custom/PlayscapeDownload/Install");
			}
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Creates two children of screenId. The first is a dispatched sprite linked into both its
	 * slotL and slotJ lists. The second has slotM value 5760 and is linked into slotL only.
	 * setupInstallLabels walks slotJ, so only the first child gets the value 8640 and labels
	 * there.
	 */
	public static final void buildPurchaseButtons(int screenId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = screenId;
		{
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			int newId = ActionDispatcher.dispatch(153,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 5, true);
			int savedAa = GameState.counterAa;
			int savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				GameState.screen = engine.getSprite(GameState.counterAa);
				// Offsets are multiples of 2880: 633600 = 220 × 2880 and 1088640 = 378 × 2880. The
				// second child uses x offset 60480 = 21 × 2880 and the same y.
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 633600L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1088640L));

				// copy-on-write: a shared list is cloned before it is changed
				IntList tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				// Only this first child also goes into slotJ; the second child below is added to
				// slotL alone.
				tmp = (IntList) GameState.slotJ.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotJ.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotJ.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			newId = engine.addSprite(ActionList.create(GameState.spriteIds[22], 154, 5, 156, 58,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, GameState.styles[1], false));

			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			int savedY = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				// 5760 is the value onDownloadChoice handles in its second branch.
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY,
					Labels.values().create(5760)));
				engine.labels(GameState.counterY).apply(GameState.waveTables[9]);

				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 60480L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1088640L));

				tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;

			// counterAa is screenId again here, so text slots 4 and 5 are set on the screen, not
			// on a child.
			engine.labels(GameState.counterAa).setText(4,
				Labels.localizer().localize(Labels.strings[242]), false);
			engine.labels(GameState.counterAa).setText(5,
				Labels.localizer().localize(Labels.strings[243]), false);
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Gives every item in screenId's slotJ list the slotM value 8640 (2880 * 3, the value
	 * onDownloadChoice handles in its third branch) and labels 0 and 1. It then sets labels 0 to 5
	 * on screenId itself.
	 */
	public static final void setupInstallLabels(int screenId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = screenId;
		{
			// counterY is the loop cursor; it is put back before the screen's own labels are set.
			int savedY = GameState.counterY;
			IntList jList = (IntList) GameState.slotJ.get(GameState.counterAa);
			// beginIteration and endIteration bracket the walk, so keep them paired on every path
			// out of the loop. The loop runs over the whole capacity and skips indices where
			// contains(i) is false.
			jList.beginIteration();
			for (int i = 0; i < jList.capacity(); i++)
			if (jList.has(i))
			{
				GameState.counterY = jList.get(i);

				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY,
					Labels.values().create(2880 * 3)));

				engine.labels(GameState.counterY).setText(0,
					Labels.localizer().localize(Labels.strings[244]), false);

				engine.labels(GameState.counterY).setText(1,
					Labels.localizer().localize(Labels.strings[245]), false);
			}
			jList.endIteration();
			GameState.counterY = savedY;

			engine.labels(GameState.counterAa).setText(0,
				Labels.localizer().localize(Labels.strings[246]), false);
			engine.labels(GameState.counterAa).setText(3,
				Labels.localizer().localize(Labels.strings[247]), false);

			engine.labels(GameState.counterAa).setText(1,
				Labels.localizer().localize(Labels.strings[248]), false);
			engine.labels(GameState.counterAa).setText(2,
				Labels.localizer().localize(Labels.strings[249]), false);
			engine.labels(GameState.counterAa).setText(4,
				Labels.localizer().localize(Labels.strings[250]), false);
			engine.labels(GameState.counterAa).setText(5,
				Labels.localizer().localize(Labels.strings[251]), false);
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Launches strings[379], [380] or [381] for slotM values 2880, 5760 and 8640, and logs the
	 * matching event. Other values do nothing.
	 */
	public static final void openMoreGamesLink(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			// These are separate ifs, not else-if; each one reads the value again after the
			// previous branch has run.
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L)
			{
				EventQueue.launch(Labels.strings[379]);
				EventQueue.logEvent("/custom/MoreGames/Katoombaa");
			}

			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L)
			{
				EventQueue.launch(Labels.strings[380]);
				EventQueue.logEvent("/custom/MoreGames/Hoopz");
			}

			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L)
			{
				EventQueue.launch(Labels.strings[381]);
				EventQueue.logEvent("/custom/MoreGames/Hungry_Fish");
			}
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Creates two sprites for itemId. The first is centred on it and linked both ways: it is added
	 * to the slotL list of every live item of group 159, and gets itemId in its own slotL. The
	 * second is centred across itemId's bottom edge and is added only to group 159's lists.
	 */
	public static final void layoutPairedItems(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			int newId = ActionDispatcher.runCommand(156, TimeMath.originX(engine), TimeMath.originY(engine),
					Integer.MAX_VALUE, false, true);
			int savedAa = GameState.counterAa;
			int savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			{
				ActionDispatcher.processEvent(newId);

				GameState.screen = engine.getSprite(GameState.counterAa);
				// centre on the parent
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ)
						+ 2880L * TimeMath.height(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L));

				// link the new sprite to every item of group 159
				IntList list;
				IntList2 group = SpriteEngine.groups[159];
				SpriteEngine.activeCounts[159]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					list = (IntList) GameState.slotL.get(GameState.counterY);
					if (list.shareCount > 0)
					{
						GameState.slotL.put(GameState.counterY, list.clone());
						list = (IntList) GameState.slotL.get(GameState.counterY);
					}
					list.add(GameState.counterAa);
				}
				SpriteEngine.activeCounts[159]--;
				if (SpriteEngine.activeCounts[159] < 0) SpriteEngine.activeCounts[159] = 0;

				// This is the reverse link: the new sprite's own list gets the parent, because
				// counterZ is itemId here.
				list = (IntList) GameState.slotL.get(GameState.counterAa);
				if (list.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterAa, list.clone());
					list = (IntList) GameState.slotL.get(GameState.counterAa);
				}
				list.add(GameState.counterZ);
			}
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			newId = engine.addSprite(ActionList.create(GameState.spriteIds[20], 158, 2, 76, 30,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			int savedY = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				// y = parentY + parentH - childH / 2. Example: parent y 0, parent height 300000
				// and child height 100000 give y 250000, so the child spans 250000 to 350000.
				GameState.screen = engine.getSprite(GameState.counterAa);
				// centred horizontally, half-way over the parent's bottom edge
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ)
						+ TimeMath.height(engine, GameState.counterZ)
						- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L));

				IntList2 group = SpriteEngine.groups[159];
				SpriteEngine.activeCounts[159]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					IntList tmp = (IntList) GameState.slotL.get(GameState.counterY);
					if (tmp.shareCount > 0)
					{
						GameState.slotL.put(GameState.counterY, tmp.clone());
						tmp = (IntList) GameState.slotL.get(GameState.counterY);
					}
					tmp.add(GameState.counterAa);
				}
				SpriteEngine.activeCounts[159]--;
				if (SpriteEngine.activeCounts[159] < 0) SpriteEngine.activeCounts[159] = 0;
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Builds the main screen under itemId. It adds a header sprite 95040 (33 × 2880) below
	 * itemId's top and three paired items with slotM values 2880, 5760 and 8640. Then it adds a
	 * styled sprite and a dispatched sprite near the bottom. Each child is appended to itemId's
	 * slotL list in that order.
	 */
	public static final void buildMainLayout(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			int newId = engine.addSprite(ActionList.create(GameState.spriteIds[16], 157, 2, 181, 208,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
			int savedAa = GameState.counterAa;
			int savedZ  = GameState.counterZ;
			int savedY  = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 95040L));

				IntList tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;

			// three paired items, each with its own value
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(155,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 152640L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 682560L));

				tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				int slotId = GameState.counterAa;
				// The old value is read before the put, so handleSlotClick(2, slotId) fires only
				// when the value actually changes. A dispatched item that already holds 2880 gets
				// no call.
				int oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa,
					Labels.values().create(2880)));
				if (oldValue != 2880)
				{
					GameScreen.instance.handleSlotClick(2, slotId);
				}
				// This is called after the value is set and the item is linked to the parent;
				// counterAa is the new item here.
				layoutPairedItems(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(155,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				// This mirrors the first item: x = parentX + parentW - childW - 152640, the same
				// 152640 (53 × 2880) margin measured from the right edge. posX is widened to long
				// first so the sum cannot overflow int before the cast.
				GameState.screen = engine.getSprite(GameState.counterAa);
				// right-aligned inside the parent
				EventQueue.setPosition(GameState.screen,
					(int) ((long) TimeMath.posX(engine, GameState.counterZ)
						+ TimeMath.width(engine, GameState.counterZ)
						- TimeMath.width(engine, GameState.counterAa) - 152640L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 682560L));

				tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				slotId = GameState.counterAa;
				oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa,
					Labels.values().create(5760)));
				if (oldValue != 5760)
				{
					GameScreen.instance.handleSlotClick(2, slotId);
				}
				layoutPairedItems(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(155,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				// Same x as the first item, but 1010880 (351 × 2880) down instead of 682560 (237 ×
				// 2880), so this item sits below the first.
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 152640L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1010880L));

				tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				slotId = GameState.counterAa;
				oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa,
					Labels.values().create(8640)));
				if (oldValue != 8640)
				{
					GameScreen.instance.handleSlotClick(2, slotId);
				}
				layoutPairedItems(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			newId = engine.addSprite(ActionList.create(GameState.spriteIds[18], 160, 48, 93, 96,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, GameState.styles[3], false));
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			savedY  = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				engine.labels(GameState.counterY).apply(GameState.waveTables[6]);

				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 662400L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1065600L));

				tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;

			dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(161,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 6, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				// Centred horizontally, with its vertical centre 34560 (12 × 2880) above the
				// parent's bottom edge.
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ)
						+ TimeMath.height(engine, GameState.counterZ)
						- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L
						- 34560L));

				tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (IntList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

   /*
    * Static handlers that act on game objects through the shared GameState fields. Each public method
    * saves counterAa, counterY and activeMenu, points counterAa at its id argument, and restores all
    * three on normal return. That lets handlers call each other without losing the caller's current
    * object. The restore is not in a finally block, so an exception leaves the fields changed.
    */
   // Spawns three objects positioned relative to the current one and adds each to its slotL list.
   public static final void layoutDayBands(int id) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      // Adds 2880 on every call, so repeated calls accumulate.
      GameState.persistedValues[111] += 2880;
      int x = TimeMath.viewX(engine);
      int y = TimeMath.viewY(engine);
      int workingX = Integer.MAX_VALUE;
      boolean shouldDraw = false;
      boolean shouldSnap = true;

      ActionDispatcher dispatcher = ActionDispatcher.instance;
      int spawnedTop = ActionDispatcher.dispatch(147, x, y, workingX, shouldDraw, 2, shouldSnap);
      int savedAa = GameState.counterAa;
      int savedZ = GameState.counterZ;
      // counterZ becomes the parent (the id) and counterAa the new sprite, so xAt/yAt/heightAt
      // calls below read the parent through counterZ. Both are put back before the next spawn, so
      // every spawn is positioned against the same parent.
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = spawnedTop;
      GameState.screen = engine.getSprite(GameState.counterAa);
      // Centres the child on the parent along x: parent xAt, plus half the parent's heightAt,
      // minus half the child's heightAt. For example, parent heights 5760 and child 2880 give
      // parentX + 2880 - 1440. The math is done in long so 2880 * height cannot overflow int
      // before the division.
      int topX = (int)(TimeMath.xAt(engine, GameState.counterZ) + 2880L * TimeMath.heightAt(engine, GameState.counterZ) / 5760L - 2880L * TimeMath.heightAt(engine, GameState.counterAa) / 5760L);
      int topY = (int)(TimeMath.yAt(engine, GameState.counterZ) + 57600L);
      EventQueue.placeAt(GameState.screen, topX, topY);
      int spawnedId = GameState.counterAa;
      int oldTime = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
      Labels.timeSlot.set((TimeValue) GameState.slotM.set(GameState.counterAa, Labels.newTime().withValue(2880)));
      // oldTime is read before the overwrite, so handleSlotClick(3, ...) fires only when the
      // spawned object's slotM actually changes.
      if (oldTime != 2880) {
    	  GameScreen.instance.handleSlotClick(3, spawnedId);
      }

      IntList localCell = (IntList) GameState.slotL.get(GameState.counterZ);
      if (localCell.count > 0) {
          // A non-empty list is replaced by its clone before the append, so any other holder of
          // the old list keeps its contents unchanged. An empty list is appended to in place.
          GameState.slotL.set(GameState.counterZ, localCell.clone());
          localCell = (IntList) GameState.slotL.get(GameState.counterZ);
      }

      localCell.add(GameState.counterAa);
      GameState.counterAa = savedAa;
      GameState.counterZ = savedZ;
      x = TimeMath.viewX(engine);
      y = TimeMath.viewY(engine);
      workingX = Integer.MAX_VALUE;
      shouldDraw = false;
      shouldSnap = true;

      ActionDispatcher dispatcher2 = ActionDispatcher.instance;
      int spawnedMid = ActionDispatcher.dispatch(147, x, y, workingX, shouldDraw, 2, shouldSnap);
      savedAa = GameState.counterAa;
      savedZ = GameState.counterZ;
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = spawnedMid;
      GameState.screen = engine.getSprite(GameState.counterAa);
      int midX = (int)(TimeMath.xAt(engine, GameState.counterZ) + 2880L * TimeMath.heightAt(engine, GameState.counterZ) / 5760L - 2880L * TimeMath.heightAt(engine, GameState.counterAa) / 5760L);
      // The middle object sits 57600 below the parent's y, shifted by its own widthAt minus 14400.
      // A child widthAt of 14400 gives exactly parentY + 57600.
      int midY = (int)(TimeMath.yAt(engine, GameState.counterZ) + 57600L + TimeMath.widthAt(engine, GameState.counterAa) - 14400L);
      EventQueue.placeAt(GameState.screen, midX, midY);
      spawnedId = GameState.counterAa;
      oldTime = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
      Labels.timeSlot.set((TimeValue) GameState.slotM.set(GameState.counterAa, Labels.newTime().withValue(5760)));
      if (oldTime != 5760) {
    	  GameScreen.instance.handleSlotClick(3, spawnedId);
      }

      IntList localCellMid = (IntList) GameState.slotL.get(GameState.counterZ);
      if (localCellMid.count > 0) {
          GameState.slotL.set(GameState.counterZ, localCellMid.clone());
          localCellMid = (IntList) GameState.slotL.get(GameState.counterZ);
      }

      localCellMid.add(GameState.counterAa);
      GameState.counterAa = savedAa;
      GameState.counterZ = savedZ;
      x = TimeMath.viewX(engine);
      y = TimeMath.viewY(engine);
      workingX = Integer.MAX_VALUE;
      shouldDraw = false;
      shouldSnap = true;

      ActionDispatcher dispatcher3 = ActionDispatcher.instance;
      int spawnedBottom = ActionDispatcher.dispatch(161, x, y, workingX, shouldDraw, 6, shouldSnap);
      savedAa = GameState.counterAa;
      savedZ = GameState.counterZ;
      GameState.counterZ = GameState.counterAa;
      GameState.counterAa = spawnedBottom;
      GameState.screen = engine.getSprite(GameState.counterAa);
      int bottomX = (int)(TimeMath.xAt(engine, GameState.counterZ) + 2880L * TimeMath.heightAt(engine, GameState.counterZ) / 5760L - 2880L * TimeMath.heightAt(engine, GameState.counterAa) / 5760L);
      // The bottom object is anchored to the parent's far edge: parent y plus parent widthAt,
      // minus half the child's widthAt, minus 23040.
      int bottomY = (int)(TimeMath.yAt(engine, GameState.counterZ) + TimeMath.widthAt(engine, GameState.counterZ) - TimeMath.widthAt(engine, GameState.counterAa) * 2880L / 5760L - 23040L);
      EventQueue.placeAt(GameState.screen, bottomX, bottomY);
      IntList finalCellBottom = (IntList) GameState.slotL.get(GameState.counterZ);
      if (finalCellBottom.count > 0) {
          GameState.slotL.set(GameState.counterZ, finalCellBottom.clone());
          finalCellBottom = (IntList) GameState.slotL.get(GameState.counterZ);
      }

      finalCellBottom.add(GameState.counterAa);
      GameState.counterAa = savedAa;
      GameState.counterZ = savedZ;
      // counterAa already equals id here; this second restore returns it to the caller's value.
      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

   public static final void runCancelMoreGames(int id) {
	      SpriteEngine engine = GameScreen.instance.sceneManager;
	      int prevAa = GameState.counterAa;
	      int prevY = GameState.counterY;
	      IntList2 savedGroups = GameState.activeMenu;
	      GameState.counterAa = id;
	      IntList2 group = SpriteEngine.groups[159];
	      // activeCounts[159] is raised for the duration of the walk and lowered after, clamped so
	      // it never goes below 0. Entries of -1 are skipped.
	      SpriteEngine.activeCounts[159]++;

	      // counterY is set to each member before posting, so postEvent and anything it calls see
	      // that member as the current counterY.
	      for (int idx = 0; idx < group.size; idx++) {
	         if (group.items[idx] != -1) {
	            GameState.counterY = group.items[idx];
	            EventQueue.postEvent(engine, GameState.counterY, true);
	         }
	      }

	      SpriteEngine.activeCounts[159]--;
	      if (SpriteEngine.activeCounts[159] < 0) {
	         SpriteEngine.activeCounts[159] = 0;
	      }
	      // The link opens only after every group 159 member has been posted.
	      EventQueue.logEvent("/custom/MoreGames/Cancel");
	      GameState.counterAa = prevAa;
	      GameState.counterY = prevY;
	      GameState.activeMenu = savedGroups;
	   }

   /**
    * The slot checks are separate ifs, and each one re-reads slotM for this object. If a branch
    * changes that value, a later branch can also run in the same call. A value matching no case
    * does nothing beyond the save and restore.
    */
   public static final void dispatchByTimeSlot(int index) {
	      SpriteEngine engine = GameScreen.instance.sceneManager;
	      int prevAa = GameState.counterAa;
	      int prevY = GameState.counterY;
	      IntList2 savedGroups = GameState.activeMenu;
	      GameState.counterAa = index;

	      IntList2 group;
	      int idx;
	      int x;
	      int y;
	      int workingX;
	      boolean shouldDraw;
	      boolean shouldCopy;
	      int savedAa;
	      int savedZ;
	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880) {
	         GameState.counters[18] = 2880;
	         if (GameState.counters[26] == 2880 || GameState.counters[27] == 2880) {
	            group = SpriteEngine.groups[10];
	            SpriteEngine.activeCounts[10]++;

	            for (idx = 0; idx < group.size; idx++) {
	               if (group.items[idx] != -1) {
	                  GameState.counterY = group.items[idx];
	                  refreshCellLists(GameState.counterY);
	               }
	            }

	            SpriteEngine.activeCounts[10]--;
	            if (SpriteEngine.activeCounts[10] < 0) {
	               SpriteEngine.activeCounts[10] = 0;
	            }
	         }

	         x = TimeMath.viewX(engine);
	         y = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, x, y, workingX, shouldDraw, 2, shouldCopy);
	         // savedAa holds the dispatched sprite id and savedZ the current id; both are swapped
	         // back below before group 34 is walked.
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         // drawHorizonLayers receives the new sprite as counterAa together with the parent's
	         // slotM value, read through counterZ, which still holds the id.
	         drawHorizonLayers(GameState.counterAa, ((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
	         GameState.counterAa = savedZ;
	         GameState.counterZ = prevZ;
	         group = SpriteEngine.groups[34];
	         SpriteEngine.activeCounts[34]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               // With value 0, this clears slotL only on group 34 members whose slotK equals
	               // 2880.
	               applyWhenAligned(GameState.counterY, 0L);
	            }
	         }

	         SpriteEngine.activeCounts[34]--;
	         if (SpriteEngine.activeCounts[34] < 0) {
	            SpriteEngine.activeCounts[34] = 0;
	         }

	         // The sound plays after both group walks finish, once per matching branch.
	         SolonGame.instance.play(81);
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760) {
	         GameState.counters[18] = 2880;
	         if (GameState.counters[26] == 2880 || GameState.counters[27] == 2880) {
	            group = SpriteEngine.groups[10];
	            SpriteEngine.activeCounts[10]++;

	            for (idx = 0; idx < group.size; idx++) {
	               if (group.items[idx] != -1) {
	                  GameState.counterY = group.items[idx];
	                  refreshCellLists(GameState.counterY);
	               }
	            }

	            SpriteEngine.activeCounts[10]--;
	            if (SpriteEngine.activeCounts[10] < 0) {
	               SpriteEngine.activeCounts[10] = 0;
	            }
	         }

	         x = TimeMath.viewX(engine);
	         y = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, x, y, workingX, shouldDraw, 2, shouldCopy);
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         drawHorizonLayers(GameState.counterAa, ((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
	         GameState.counterAa = savedZ;
	         GameState.counterZ = prevZ;
	         group = SpriteEngine.groups[34];
	         SpriteEngine.activeCounts[34]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               applyWhenAligned(GameState.counterY, 0L);
	            }
	         }

	         SpriteEngine.activeCounts[34]--;
	         if (SpriteEngine.activeCounts[34] < 0) {
	            SpriteEngine.activeCounts[34] = 0;
	         }

	         SolonGame.instance.play(81);
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640) {
	         GameState.counters[18] = 2880;
	         if (GameState.counters[26] == 2880 || GameState.counters[27] == 2880) {
	            group = SpriteEngine.groups[10];
	            SpriteEngine.activeCounts[10]++;

	            for (idx = 0; idx < group.size; idx++) {
	               if (group.items[idx] != -1) {
	                  GameState.counterY = group.items[idx];
	                  refreshCellLists(GameState.counterY);
	               }
	            }

	            SpriteEngine.activeCounts[10]--;
	            if (SpriteEngine.activeCounts[10] < 0) {
	               SpriteEngine.activeCounts[10] = 0;
	            }
	         }

	         x = TimeMath.viewX(engine);
	         y = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, x, y, workingX, shouldDraw, 2, shouldCopy);
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         drawHorizonLayers(GameState.counterAa, ((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
	         GameState.counterAa = savedZ;
	         GameState.counterZ = prevZ;
	         group = SpriteEngine.groups[34];
	         SpriteEngine.activeCounts[34]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               applyWhenAligned(GameState.counterY, 0L);
	            }
	         }

	         SpriteEngine.activeCounts[34]--;
	         if (SpriteEngine.activeCounts[34] < 0) {
	            SpriteEngine.activeCounts[34] = 0;
	         }

	         SolonGame.instance.play(81);
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520) {
	         GameState.counters[18] = 2880;
	         if (GameState.counters[26] == 2880 || GameState.counters[27] == 2880) {
	            group = SpriteEngine.groups[10];
	            SpriteEngine.activeCounts[10]++;

	            for (idx = 0; idx < group.size; idx++) {
	               if (group.items[idx] != -1) {
	                  GameState.counterY = group.items[idx];
	                  refreshCellLists(GameState.counterY);
	               }
	            }

	            SpriteEngine.activeCounts[10]--;
	            if (SpriteEngine.activeCounts[10] < 0) {
	               SpriteEngine.activeCounts[10] = 0;
	            }
	         }

	         x = TimeMath.viewX(engine);
	         y = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, x, y, workingX, shouldDraw, 2, shouldCopy);
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         drawHorizonLayers(GameState.counterAa, ((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
	         GameState.counterAa = savedZ;
	         GameState.counterZ = prevZ;
	         group = SpriteEngine.groups[34];
	         SpriteEngine.activeCounts[34]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               applyWhenAligned(GameState.counterY, 0L);
	            }
	         }

	         SpriteEngine.activeCounts[34]--;
	         if (SpriteEngine.activeCounts[34] < 0) {
	            SpriteEngine.activeCounts[34] = 0;
	         }

	         SolonGame.instance.play(81);
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 14400) {
	         GameState.counters[18] = 2880;
	         if (GameState.counters[26] == 2880 || GameState.counters[27] == 2880) {
	            group = SpriteEngine.groups[10];
	            SpriteEngine.activeCounts[10]++;

	            for (idx = 0; idx < group.size; idx++) {
	               if (group.items[idx] != -1) {
	                  GameState.counterY = group.items[idx];
	                  refreshCellLists(GameState.counterY);
	               }
	            }

	            SpriteEngine.activeCounts[10]--;
	            if (SpriteEngine.activeCounts[10] < 0) {
	               SpriteEngine.activeCounts[10] = 0;
	            }
	         }

	         x = TimeMath.viewX(engine);
	         y = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         // This branch uses dispatch 131 and processes the new sprite directly, without the
	         // counterZ swap or drawHorizonLayers.
	         savedAa = ActionDispatcher.dispatch(131, x, y, workingX, shouldDraw, 2, shouldCopy);
	         ActionDispatcher.processEvent(savedAa);
	         group = SpriteEngine.groups[34];
	         SpriteEngine.activeCounts[34]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               applyWhenAligned(GameState.counterY, 0L);
	            }
	         }

	         SpriteEngine.activeCounts[34]--;
	         if (SpriteEngine.activeCounts[34] < 0) {
	            SpriteEngine.activeCounts[34] = 0;
	         }

	         SolonGame.instance.play(81);
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 17280) {
	         // Slot values 17280 to 28800 walk group 53, each with its own handler. They do not
	         // dispatch or play a sound.
	         group = SpriteEngine.groups[53];
	         SpriteEngine.activeCounts[53]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               processSlotEvents(GameState.counterY);
	            }
	         }

	         SpriteEngine.activeCounts[53]--;
	         if (SpriteEngine.activeCounts[53] < 0) {
	            SpriteEngine.activeCounts[53] = 0;
	         }
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 20160) {
	         group = SpriteEngine.groups[53];
	         SpriteEngine.activeCounts[53]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               finishTimerRun(GameState.counterY);
	            }
	         }

	         SpriteEngine.activeCounts[53]--;
	         if (SpriteEngine.activeCounts[53] < 0) {
	            SpriteEngine.activeCounts[53] = 0;
	         }
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 23040) {
	         group = SpriteEngine.groups[53];
	         SpriteEngine.activeCounts[53]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               stepSlotBackward(GameState.counterY);
	            }
	         }

	         SpriteEngine.activeCounts[53]--;
	         if (SpriteEngine.activeCounts[53] < 0) {
	            SpriteEngine.activeCounts[53] = 0;
	         }
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 25920) {
	         group = SpriteEngine.groups[53];
	         SpriteEngine.activeCounts[53]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               stepSlotForward(GameState.counterY);
	            }
	         }

	         SpriteEngine.activeCounts[53]--;
	         if (SpriteEngine.activeCounts[53] < 0) {
	            SpriteEngine.activeCounts[53] = 0;
	         }
	      }

	      if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 28800) {
	         group = SpriteEngine.groups[53];
	         SpriteEngine.activeCounts[53]++;

	         for (idx = 0; idx < group.size; idx++) {
	            if (group.items[idx] != -1) {
	               GameState.counterY = group.items[idx];
	               updateBonusSlot(GameState.counterY);
	            }
	         }

	         SpriteEngine.activeCounts[53]--;
	         if (SpriteEngine.activeCounts[53] < 0) {
	            SpriteEngine.activeCounts[53] = 0;
	         }
	      }

	      GameState.counterAa = prevAa;
	      GameState.counterY = prevY;
	      GameState.activeMenu = savedGroups;
	   }

   public static final void placeTargets(int id, long score) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      Labels.timeSlot.set((TimeValue) GameState.slotG2.set(GameState.counterAa, Labels.newTime().withValue(2880)));
      // slotF2 records the scene time of the call.
      Labels.timeSlot.set((TimeValue) GameState.slotF2.set(GameState.counterAa, Labels.newTime().withValue(TimeMath.screenX(GameScreen.instance))));
      // The score is cast to int, so values outside int range wrap.
      Labels.timeSlot.set((TimeValue) GameState.slotE2.set(GameState.counterAa, Labels.newTime().withValue((int)score)));
      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

   public static final void updateOffsets(int id, long dx, long dy) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      // Arith.distance gets the object's xAt + 51120 - dx and yAt + 47520 - dy, and the result is
      // truncated to int.
      Labels.timeSlot.set(
         (TimeValue)GameState.slotM.set(
            GameState.counterAa,
            Labels.newTime()
               .withValue(
                  (int)Arith.distance(
                     TimeMath.xAt(engine, GameState.counterAa) + 51120L - dx,
                     TimeMath.yAt(engine, GameState.counterAa) + 47520L - dy
                  )
               )
         )
      );
      // slotQ keeps the smallest slotM seen. counters[42] is 2880 only when this call lowered it;
      // an equal or larger distance sets it to 0.
      if (((TimeValue)GameState.slotM.get(GameState.counterAa)).value < ((TimeValue)GameState.slotQ.get(GameState.counterAa)).value) {
         GameState.counters[42] = 2880;
         Labels.timeSlot.set(
            (TimeValue)GameState.slotQ.set(GameState.counterAa, Labels.newTime().withValue(((TimeValue)GameState.slotM.get(GameState.counterAa)).value))
         );
      } else {
         GameState.counters[42] = 0;
      }

      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

   /**
    * Writes slotL, then slotK, then slotJ, each truncated to int; the parameter order differs from
    * the write order.
    */
   public static final void setCellValues(int id, long valK, long valL, long valJ) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      Labels.timeSlot.set((TimeValue)GameState.slotL.set(GameState.counterAa, Labels.newTime().withValue((int)valL)));
      Labels.timeSlot.set((TimeValue)GameState.slotK.set(GameState.counterAa, Labels.newTime().withValue((int)valK)));
      Labels.timeSlot.set((TimeValue)GameState.slotJ.set(GameState.counterAa, Labels.newTime().withValue((int)valJ)));
      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

   /**
    * Snaps the object to a grid and passes the derived row and column to placeBlock for every
    * group 10 member. Every member receives this object's slotL and slotM, not its own.
    */
   public static final void layoutRows(int row) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = row;
      // 2880 * y / 95040 gives 5760 for y = 190080; the quantized result is scaled by 2880 and
      // raised by 2880.
      Labels.timeSlot.set(
         (TimeValue)GameState.slotL
            .set(
               GameState.counterAa,
               Labels.newTime()
                  .withValue(
                     (int)(
                        Angle.quantize(2880L * TimeMath.yAt(engine, GameState.counterAa) / 95040L) * 2880L + 2880L
                     )
                  )
            )
      );
      // slotL values that are multiples of 5760 get slotJ = 51120; others get 0. slotJ is
      // subtracted from x before slotK is derived and added back in the x given to placeBlock.
      if (((TimeValue)GameState.slotL.get(GameState.counterAa)).value % 5760L == 0L) {
         Labels.timeSlot.set((TimeValue)GameState.slotJ.set(GameState.counterAa, Labels.newTime().withValue(51120)));
      } else {
         Labels.timeSlot.set((TimeValue)GameState.slotJ.set(GameState.counterAa, Labels.newTime().withValue(0)));
      }

      Labels.timeSlot.set(
         (TimeValue)GameState.slotK
            .set(
               GameState.counterAa,
               Labels.newTime()
                  .withValue(
                     (int)(
                        Angle.quantize(
                              ((long)TimeMath.xAt(engine, GameState.counterAa) - ((TimeValue)GameState.slotJ.get(GameState.counterAa)).value)
                                 * 2880L
                                 / 102240L
                           )
                           * 2880L
                           + 2880L
                     )
                  )
            )
      );
      IntList2 group = SpriteEngine.groups[10];
      SpriteEngine.activeCounts[10]++;

      for (int i = 0; i < group.size; i++) {
         if (group.items[i] != -1) {
            GameState.counterY = group.items[i];
            // Inverts the grid mapping. For slotK = 8640, x = slotJ + 5760 * 102240 / 2880 = slotJ
            // + 204480. For slotL = 5760, y = 2880 * 95040 / 2880 = 95040.
            placeBlock(
               GameState.counterY,
               ((TimeValue)GameState.slotL.get(GameState.counterAa)).value,
               ((TimeValue)GameState.slotM.get(GameState.counterAa)).value,
               (int)(
                  ((TimeValue)GameState.slotJ.get(GameState.counterAa)).value
                     + (((TimeValue)GameState.slotK.get(GameState.counterAa)).value - 2880L) * 102240L / 2880L
               ),
               (int)((((TimeValue)GameState.slotL.get(GameState.counterAa)).value - 2880L) * 95040L / 2880L)
            );
         }
      }

      SpriteEngine.activeCounts[10]--;
      if (SpriteEngine.activeCounts[10] < 0) {
         SpriteEngine.activeCounts[10] = 0;
      }

      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

   public static final void applyWhenAligned(int id, long value) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      if (((TimeValue)GameState.slotK.get(GameState.counterAa)).value == 2880L) {
         Labels.timeSlot.set((TimeValue)GameState.slotL.set(GameState.counterAa, Labels.newTime().withValue((int)value)));
      }

      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

   public static final void forEachJob(int id, long x, long y) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      int savedY = GameState.counterY;
      IntList localCell = (IntList)GameState.slotY.get(GameState.counterAa);
      // The list is locked for the whole walk and unlocked afterwards. If spreadEvents throws,
      // unlock is skipped. Slots not set are passed over.
      localCell.lock();

      for (int slot = 0; slot < localCell.size(); slot++) {
         if (localCell.isSet(slot)) {
            GameState.counterY = localCell.valueAt(slot);
            // x and y are truncated from long to int.
            spreadEvents(GameState.counterY, (int)x, (int)y);
         }
      }

      localCell.unlock();
      // Both restores write counterY; the second one, prevY, is the value the caller sees.
      GameState.counterY = savedY;
      GameState.counterAa = prevAa;
      GameState.counterY = prevY;
      GameState.activeMenu = savedGroups;
   }

    /*
     * Static scheduling steps that read and write per-entity TimeValue slots in GameState, keyed by
     * GameState.counterAa. Every method saves counterAa, counterY and activeMenu, points counterAa at
     * its entityId, and puts the three back on a normal return, so callers keep their own context. A
     * slot read casts get(...) to TimeValue and reads .value, so the entry must already exist for that
     * entity. A slot write uses put and hands the displaced TimeValue back to Labels.valuePool.
     */
    /**
     * Sets the entity's range (slotL = minValue, slotM = maxValue) and its mode (slotK). For modes
     * 0 and 2880 it then places the sprite's centre at a percentage of that range.
     */
    public static final void recalcDailyCycle(int entityId, long mode, long minValue, long maxValue) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        // Save the script context; it is restored before returning.
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotM.put(GameState.counterAa,
                                Labels.values().obtain((int) maxValue)));
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotL.put(GameState.counterAa,
                                Labels.values().obtain((int) minValue)));
        entityId = GameState.counterAa;
        // The old mode is read before the put below replaces it, and the change test at 43 depends
        // on this order.
        int oldMode = ((TimeValue) GameState.slotK.get(GameState.counterAa)).value;
        int newMode = (int) mode;

        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotK.put(GameState.counterAa,
                                Labels.values().obtain(newMode)));
        // handleSlotClick(4, ...) fires only on an actual change, so repeating the same mode is
        // silent.
        if (oldMode != newMode)
            GameScreen.instance.handleSlotClick(4, entityId);
        // Only modes 0 and 2880 move the sprite. Any other mode leaves X as it was, but
        // clampDateRange still runs.
        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 0L) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            // X = L + pct*(M-L)/100 - width/2, because 2880*2880/288000/2880 reduces to 1/100 and
            // 2880*width/5760 to width/2. Example: pct 50, L 14400, M 28800 and width 5760 give
            // 14400 + 7200 - 2880 = 18720. Multiplying before dividing keeps the fraction. With a
            // percentage of at most 100, the long product stays in range for any int span.
            EventQueue.setX(
                    GameState.screen,
                    (int) (Rates.primaryPercent() * 2880 * 2880L
                            * ((long) ((TimeValue) GameState.slotM
                            .get(GameState.counterAa)).value - ((TimeValue) GameState.slotL
                            .get(GameState.counterAa)).value) / 288000L / 2880L
                            + ((TimeValue) GameState.slotL
                            .get(GameState.counterAa)).value
                            - 2880L
                            * TimeMath.width(engine,
                            GameState.counterAa) / 5760L));
        }

        // Same placement as mode 0, but using secondaryPercent.
        if (((TimeValue) GameState.slotK.get(GameState.counterAa)).value == 2880L) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue
                    .setX(GameState.screen,
                            (int) (Rates.secondaryPercent() * 2880 * 2880L
                                    * ((long) ((TimeValue) GameState.slotM
                                    .get(GameState.counterAa)).value - ((TimeValue) GameState.slotL
                                    .get(GameState.counterAa)).value)
                                    / 288000L
                                    / 2880L
                                    + ((TimeValue) GameState.slotL
                                    .get(GameState.counterAa)).value
                                    - TimeMath.width(engine,
                                    GameState.counterAa) * 2880L / 5760L));
        }

        // Runs after every write above, whatever the mode.
        clampDateRange(GameState.counterAa);
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void refreshAll(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // counters[18] is set before the walk, so each resetWindows call sees it.
        GameState.counters[18] = 8640;
        IntList2 group = SpriteEngine.groups[10];
        // activeCounts[10] stays raised for the whole walk and is lowered afterwards. It is
        // clamped at zero so an unbalanced count cannot stay negative.
        SpriteEngine.activeCounts[10]++;

        for (entityId = 0; entityId < group.count; entityId++) {
            // -1 marks an empty entry in the group.
            if (group.items[entityId] != -1) {
                GameState.counterY = group.items[entityId];
                resetWindows(GameState.counterY);
            }
        }

        SpriteEngine.activeCounts[10]--;
        if (SpriteEngine.activeCounts[10] < 0)
            SpriteEngine.activeCounts[10] = 0;
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Lays out one row of child sprites for the entity. count is used up 2880 at a time, with one
     * sprite per step. Count 8640 yields three sprites, and count 4000 yields two (at 4000, then
     * 1120). Count 0 or less yields none. After the loop the entity's slotL is at most 0.
     */
    public static final void layoutSlots(int entityId, long count) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotL.put(GameState.counterAa,
                                Labels.values().obtain((int) count)));
        // slotI = 33*count - 14400, since 95040/2880 = 33. Count 8640 gives 270720, which is three
        // pitches of 95040 less one 14400 gap.
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotI.put(
                                GameState.counterAa,
                                Labels.values()
                                        .obtain((int) (95040L * count / 2880L - 14400L))));
        // slotH = screenWidth/2 - slotI/2, with each half truncated separately. This is the left
        // edge that centres a span of slotI on the screen.
        Labels.valuePool
                .release(
                        (TimeValue) GameState.slotH.put(
                                GameState.counterAa,
                                Labels.values()
                                        .obtain((int) (2880L * TimeMath.screenWidth(GameScreen.instance)
                                                / 5760L - 2880L
                                                * ((TimeValue) GameState.slotI
                                                .get(GameState.counterAa)).value
                                                / 5760L))));
        // The condition reads the entity's own slotL. counterAa must be back on the entity before
        // the decrement at 164, or the loop never ends.
        while (((TimeValue) GameState.slotL.get(GameState.counterAa)).value > 0L) {
            entityId = engine
                    .addSprite(ActionList.create(GameState.spriteTable[111], 37, 6, 28,
                            28, TimeMath.spawnX(engine), TimeMath.spawnY(engine),
                            Integer.MAX_VALUE, null, false));
            // counterAa, counterZ and counterY switch to the new sprite for processEvent and
            // placement. counterZ keeps the row's owner so that its slotH and slotL stay
            // reachable.
            int outerId = GameState.counterAa;
            int outerParent = GameState.counterZ;
            int outerTarget = GameState.counterY;

            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = entityId;
            GameState.counterY = entityId;
            ActionDispatcher.processEvent(entityId);
            GameState.screen = engine.getSprite(GameState.counterAa);
            // For L a multiple of 2880, x = H + (width + 14400)*(L/2880 - 1). The first sprite
            // (largest L) goes furthest right and the last sits at H, spaced width + 14400 apart.
            // The row fills the slotI span only when width + 14400 equals 95040. y = 1598400 -
            // height, so every bottom edge lands on the same line.
            EventQueue.setPosition(
                    GameState.screen,
                    (int) (((TimeValue) GameState.slotH
                                    .get(GameState.counterZ)).value
                                    + (TimeMath.width(engine, GameState.counterAa) + 14400L)
                                    * ((TimeValue) GameState.slotL
                                    .get(GameState.counterZ)).value / 2880L
                                    - TimeMath.width(engine, GameState.counterAa) - 14400L),
                    (int) (1425600L - TimeMath.height(engine,
                            GameState.counterAa) + 28800L + 144000L));
            // Each child's slotM gets the owner's slotL at the moment the child was made: 8640,
            // 5760, 2880 for count 8640.
            updateFirstSlot(GameState.counterAa,
                    ((TimeValue) GameState.slotL.get(GameState.counterZ)).value);
            // Restore before the decrement, so that it lands on the owner and not on the child.
            GameState.counterAa = outerId;
            GameState.counterZ = outerParent;
            GameState.counterY = outerTarget;
            Labels.valuePool
                    .release(
                            (TimeValue) GameState.slotL
                                    .put(GameState.counterAa,
                                            Labels.values()
                                                    .obtain(((TimeValue) GameState.slotL
                                                            .get(GameState.counterAa)).value - 2880)));
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Only kind 5760 does anything; any other kind returns with state unchanged. amount is added
     * to persistedValues[96], and each threshold unlocks once.
     */
    public static final void checkMilestones(int entityId, long kind, long amount) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        if (kind == 5760L) {
            GameState.persistedValues[96] = (int) amount
                    + GameState.persistedValues[96];
            // Both threshold checks run in the same call. One large amount can cross 720000 and
            // 2880000 together and fire both, in this order. isUnlocked keeps each from firing
            // again.
            if (GameState.persistedValues[96] >= 720000L && !EventQueue.isUnlocked("red_love")) {
                EventQueue.unlock("red_love");
                ActionDispatcher dispatcher = ActionDispatcher.instance;
                int spawnedId = ActionDispatcher.dispatch(179,
                        TimeMath.spawnX(engine), TimeMath.spawnY(engine),
                        Integer.MAX_VALUE, false, 25, true);

                // entityId and outerParent hold the caller's counterAa and counterZ while the
                // spawned sprite is set up with counterZ pointing back at the owner.
                entityId = GameState.counterAa;
                int outerParent = GameState.counterZ;

                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawnedId;
                ActionDispatcher.processEvent(spawnedId);
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.playAnimation(engine, GameState.screen, 25);
                spawnedId = GameState.counterAa;
                // kind is reused to hold the spawned sprite's old slotM. The kind test at 185 has
                // already passed and the second threshold sits inside it, so the reuse does not
                // affect that check.
                kind = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(8640)));
                // handleSlotClick(1, ...) fires only if slotM actually changed. slotL and slotK
                // below are written without any notification.
                if (kind != 8640L)
                    GameScreen.instance.handleSlotClick(1,
                            spawnedId);
                Labels.valuePool
                        .release((TimeValue) GameState.slotL.put(
                                GameState.counterAa,
                                Labels.values().obtain(2880)));
                Labels.valuePool
                        .release((TimeValue) GameState.slotK.put(
                                GameState.counterAa,
                                Labels.values().obtain(0)));
                GameState.counterAa = entityId;
                GameState.counterZ = outerParent;
            }

            // Same spawn as above, with animation 29, slotM 11520 and slotL 5760.
            if (GameState.persistedValues[96] >= 2880000L && !EventQueue.isUnlocked("feeling_it")) {
                EventQueue.unlock("feeling_it");
                ActionDispatcher dispatcher = ActionDispatcher.instance;
                int spawnedId = ActionDispatcher.dispatch(179,
                        TimeMath.spawnX(engine), TimeMath.spawnY(engine),
                        Integer.MAX_VALUE, false, 25, true);

                entityId = GameState.counterAa;
                int outerParent = GameState.counterZ;

                GameState.counterZ = GameState.counterAa;
                GameState.counterAa = spawnedId;
                ActionDispatcher.processEvent(spawnedId);
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue.playAnimation(engine, GameState.screen, 29);
                spawnedId = GameState.counterAa;
                kind = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(11520)));
                if (kind != 11520L)
                    GameScreen.instance.handleSlotClick(1,
                            spawnedId);
                Labels.valuePool
                        .release((TimeValue) GameState.slotL.put(
                                GameState.counterAa,
                                Labels.values().obtain(5760)));
                Labels.valuePool
                        .release((TimeValue) GameState.slotK.put(
                                GameState.counterAa,
                                Labels.values().obtain(0)));
                GameState.counterAa = entityId;
                GameState.counterZ = outerParent;
            }
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void showPromotion(int entityId, long x, long y, long expected) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // Acts, and logs, only on an exact slotM match.
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == expected) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.setPosition(GameState.screen, (int) x, (int) y);
            EventQueue.logEvent("/custom/SpalshScreenPromotion/Displayed/"
                    + TimeMath.nameOf(GameState.counterAa));
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }


    /** The splash promotion placement under the name refreshScheduleSlots uses. */
    public static final void scheduleRange(int entityId, long x, long y, long expected) {
        showPromotion(entityId, x, y, expected);
    }

    /**
     * Copies a stored persistedValues entry into slotM. persistedValues[2] == 2880 picks the set
     * starting at 13; anything else picks the set at 33. persistedValues[0] of 0, 2880, 5760 or
     * 8640 picks base + 0, 5, 10 or 15. Any other persistedValues[0] leaves slotM unchanged.
     */
    public static final void updateIconState(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        if (GameState.persistedValues[2] == 2880L) {
            if (GameState.persistedValues[0] == 0L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[13])));
            } else if (GameState.persistedValues[0] == 2880L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[18])));
            } else if (GameState.persistedValues[0] == 5760L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[23])));
            } else if (GameState.persistedValues[0] == 8640L) {
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(GameState.persistedValues[28])));
            }
        } else if (GameState.persistedValues[0] == 0L) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[33])));
        } else if (GameState.persistedValues[0] == 2880) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[38])));
        } else if (GameState.persistedValues[0] == 5760) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[43])));
        } else if (GameState.persistedValues[0] == 8640) {
            Labels.valuePool
                    .release((TimeValue) GameState.slotM.put(
                            GameState.counterAa,
                            Labels.values().obtain(GameState.persistedValues[48])));
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void postDailyNotice(int entityId, long factor) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // counters[41] is latched to 2880 on first entry, so this block runs once until the latch
        // is cleared. counters[38], which advanceTimeline sets, also blocks it.
        if (GameState.counters[38] == 0 && GameState.counters[41] == 0) {
            GameState.counters[41] = 2880;
            if (GameState.counters[4] > 0L) {
                // slotE = counters[4]*factor/2880, capped at 2304000. For example, counters[4]
                // 5760 and factor 1440 give 2880.
                Labels.valuePool
                        .release((TimeValue) GameState.slotE.put(
                                GameState.counterAa,
                                Labels.values().obtain(
                                        (int) (GameState.counters[4] * factor / 2880L))));
                if (((TimeValue) GameState.slotE.get(GameState.counterAa)).value > 2304000L) {
                    Labels.valuePool
                            .release((TimeValue) GameState.slotE.put(
                                    GameState.counterAa,
                                    Labels.values().obtain(2304000)));
                }

                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue
                        .startTween(10, GameState.counterAa, GameState.screen.handle,
                                Angle.fromFixed((long) ((TimeValue) GameState.slotE
                                        .get(GameState.counterAa)).value), true);
            } else {
                // When counters[4] is 0 or less, the tween uses whatever slotE already holds,
                // without the cap check.
                GameState.screen = engine.getSprite(GameState.counterAa);
                EventQueue
                        .startTween(10, GameState.counterAa, GameState.screen.handle,
                                Angle.fromFixed((long) ((TimeValue) GameState.slotE
                                        .get(GameState.counterAa)).value), true);
            }
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateEachSlot(int entityId, long targetX, long targetY) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        int loopTarget = GameState.counterY;
        // slotJ must hold an IntList for this entity. Members are walked between beginIteration
        // and endIteration, and slots that are not occupied are skipped.
        IntList members = (IntList) GameState.slotJ.get(GameState.counterAa);

        members.beginIteration();

        for (entityId = 0; entityId < members.size(); entityId++) {
            if (members.isOccupied(entityId)) {
                GameState.counterY = members.get(entityId);
                steerTowards(GameState.counterY, (int) targetX,
                        (int) targetY);
            }
        }

        members.endIteration();
        GameState.counterY = loopTarget;
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void checkTimeWindow(int entityId, long expected, long x, long y) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // Only an exact slotH match acts. Otherwise position, enabled state and tweens are left
        // untouched.
        if (((TimeValue) GameState.slotH.get(GameState.counterAa)).value == expected) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            // Centre the sprite on the given point.
            EventQueue.setPosition(
                    GameState.screen,
                    (int) (x - 2880L
                            * TimeMath.width(engine, GameState.counterAa) / 5760L),
                    (int) (y - 2880L
                            * TimeMath.height(engine, GameState.counterAa) / 5760L));
            EventQueue.setEnabled(GameState.screen, true);
            EventQueue.startTween(25, GameState.counterAa,
                    GameState.screen.handle, 1600, false);
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Same walk over group 10 as refreshAll, but it zeroes each member's slotF and starts tween 0
     * on that member.
     */
    public static final void refreshAllSlots(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        GameState.counters[18] = 8640;
        IntList2 group = SpriteEngine.groups[10];
        SpriteEngine.activeCounts[10]++;

        for (entityId = 0; entityId < group.count; entityId++) {
            if (group.items[entityId] != -1) {
                GameState.counterY = group.items[entityId];
                Labels.valuePool
                        .release((TimeValue) GameState.slotF.put(
                                GameState.counterY,
                                Labels.values().obtain(0)));
                GameState.screen = engine.getSprite(GameState.counterY);
                EventQueue.startTween(0, GameState.counterY,
                        GameState.screen.handle, 100, true);
            }
        }

        SpriteEngine.activeCounts[10]--;
        if (SpriteEngine.activeCounts[10] < 0)
            SpriteEngine.activeCounts[10] = 0;
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateFirstSlot(int entityId, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // value is narrowed to int. layoutSlots passes the owner's slotL here.
        Labels.valuePool
                .release((TimeValue) GameState.slotM.put(GameState.counterAa,
                        Labels.values().obtain((int) value)));
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Acts only when slotM equals expected, and sets shape properties 0 and 1 together to the same
     * value.
     */
    public static final void updateStatusIcon(int entityId, long expected, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == expected) {
            if (GameState.persistedValues[2] == 0) {
                // When persistedValues[2] is 0, exactly 28800000 writes 0 to both properties
                // instead of being converted. With any other persistedValues[2], the same value is
                // converted like any other.
                if (value == 28800000L) {
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            0, Labels.scalars().wrap(0), true);
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            1, Labels.scalars().wrap(0), true);
                } else {
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            0,
                            Labels.scalars().wrap(
                                    Angle.fromFixed(value)), true);
                    engine.getSpriteShape(GameState.counterAa).setProperty(
                            1,
                            Labels.scalars().wrap(
                                    Angle.fromFixed(value)), true);
                }
            } else {
                engine.getSpriteShape(GameState.counterAa).setProperty(0,
                        Labels.scalars()
                                .wrap(Angle.fromFixed(value)), true);
                engine.getSpriteShape(GameState.counterAa).setProperty(1,
                        Labels.scalars()
                                .wrap(Angle.fromFixed(value)), true);
            }
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Steps slotM down by 2880. While it stays at 0 or above, group 37 members whose slotM equals
     * the pre-step value get their notice. Once it goes negative, the row is rebuilt from a fresh
     * slotM.
     */
    public static final void advanceTimeline(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release((TimeValue) GameState.slotM.put(GameState.counterAa,
                        Labels.values().obtain(((TimeValue) GameState.slotM.get(GameState.counterAa)).value - 2880)));
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value >= 0L) {
            IntList2 group = SpriteEngine.groups[37];
            SpriteEngine.activeCounts[37]++;

            for (entityId = 0; entityId < group.count; entityId++) {
                if (group.items[entityId] != -1) {
                    GameState.counterY = group.items[entityId];
                    // slotM + 2880 is the value before the step. A step from 8640 to 5760 notifies
                    // members holding 8640.
                    showNotice(GameState.counterY,
                            (int) (((TimeValue) GameState.slotM
                                    .get(GameState.counterAa)).value + 2880L));
                }
            }

            SpriteEngine.activeCounts[37]--;
            if (SpriteEngine.activeCounts[37] < 0)
                SpriteEngine.activeCounts[37] = 0;
        } else {
            // There are two rebuild paths. If persistedValues[57] is 2880, group 10 is toggled and
            // slotM restarts at 8640. Otherwise, if counters[26] is 0, counters[38] is set (which
            // blocks postDailyNotice) and slotM restarts at 17280 or at counters[10] -
            // counters[17].
            if (GameState.persistedValues[57] == 2880L) {
                IntList2 group = SpriteEngine.groups[10];
                SpriteEngine.activeCounts[10]++;

                for (entityId = 0; entityId < group.count; entityId++) {
                    if (group.items[entityId] != -1) {
                        GameState.counterY = group.items[entityId];
                        advanceCycle(GameState.counterY);
                    }
                }

                SpriteEngine.activeCounts[10]--;
                if (SpriteEngine.activeCounts[10] < 0)
                    SpriteEngine.activeCounts[10] = 0;
                Labels.valuePool
                        .release((TimeValue) GameState.slotM.put(
                                GameState.counterAa,
                                Labels.values().obtain(8640)));
            } else if (GameState.counters[26] == 0) {
                GameState.counters[38] = 2880;
                if (GameState.persistedValues[0] == 0L) {
                    Labels.valuePool
                            .release((TimeValue) GameState.slotM.put(
                                    GameState.counterAa,
                                    Labels.values().obtain(17280)));
                } else {
                    Labels.valuePool
                            .release((TimeValue) GameState.slotM.put(
                                    GameState.counterAa,
                                    Labels.values().obtain((int) ((long) GameState.counters[10]
                                            - GameState.counters[17]))));
                }

                layoutTrackSlot(GameState.counterAa);
            }

            // Runs on every negative path. If neither branch above reset slotM, it is still
            // negative here and layoutSlots creates no sprites.
            layoutSlots(GameState.counterAa,
                    ((TimeValue) GameState.slotM.get(GameState.counterAa)).value);
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void showNotice(int entityId, long expected) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // Exact slotM match only. advanceTimeline calls this with the pre-step value.
        if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == expected) {
            GameState.screen = engine.getSprite(GameState.counterAa);
            EventQueue.switchAnimation(engine, GameState.screen, 24, true);
        }

        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Both bounds are offsets from counters[37]. Nothing orders them, so an endOffset below
     * startOffset is stored as it is.
     */
    public static final void layoutTimeSlots(int entityId, long startOffset, long endOffset) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        Labels.valuePool
                .release((TimeValue) GameState.slotB.put(GameState.counterAa,
                        Labels.values().obtain((int) (GameState.counters[37] + startOffset))));
        Labels.valuePool
                .release((TimeValue) GameState.slotA.put(GameState.counterAa,
                        Labels.values().obtain((int) (GameState.counters[37] + endOffset))));
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    public static final void layoutTrackSlot(int entityId) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        // slotK = 2880 + counters[8] - counters[9]; for example, 5760 and 2880 give 5760. slotK is
        // written directly, so unlike recalcDailyCycle no handleSlotClick fires on a change.
        Labels.valuePool
                .release((TimeValue) GameState.slotK.put(
                        GameState.counterAa,
                        Labels.values().obtain(
                                (int) (2880L + (long) GameState.counters[8]
                                        - GameState.counters[9]))));
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Unlike updateStatusIcon, this writes properties 1 and 2 and has no slotM check.
     */
    public static final void updateSecondaryIcon(int entityId, long value) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        int savedId = GameState.counterAa;
        int savedTarget = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = entityId;
        engine.getSpriteShape(GameState.counterAa).setProperty(1,
                Labels.scalars().wrap(Angle.fromFixed(value)), true);
        engine.getSpriteShape(GameState.counterAa).setProperty(2,
                Labels.scalars().wrap(Angle.fromFixed(value)), true);
        GameState.counterAa = savedId;
        GameState.counterY = savedTarget;
        GameState.activeMenu = savedMenu;
    }

    /*
     * All methods are static and work through GameState globals: currentEntity selects whose slots are
     * read and written, and otherEntity is the group or list member being handled. Each method saves
     * currentEntity, otherEntity and activeMenu on entry and restores them before returning, so the
     * caller's context survives nested calls. activeMenu is never assigned here, but restoring it
     * undoes any change a nested call makes. Slot writes use put, which returns the previous
     * TimeValue. That value goes back to ValuePools.recycler and the new one comes from the current
     * pool, so a value read from a slot must not be kept after the slot is overwritten.
     */
    // For each timer that has just reached 2880 (and whose slot is still 0), runs placeBlock on every member of group 10.
    public static final void spreadEvents(int entity, long leftTimer, long rightTimer) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = entity; // current entity
        // rebuildSlots2 runs only when the timers sum to more than zero, and it runs before any
        // slot is read, so the offsets below use the rebuilt values. Both timers can equal 2880 in
        // the same call; both placements then run, left first.
        if (leftTimer + rightTimer > 0L) {
            rebuildSlots2(GameState.currentEntity);
            if (leftTimer == 2880L) {
                if (((TimeValue) GameState.slotM2.get(GameState.currentEntity)).value == 0L) {
                    IntList2 list = SpriteEngine.groups[10];
                    // activeCounts[10] is raised for the length of the loop and lowered
                    // afterwards, and it is clamped so it never ends below zero. Entries equal to
                    // -1 are skipped. size is re-read on every pass, so members appended during
                    // the loop are visited too.
                    SpriteEngine.activeCounts[10]++;
                    for (int i = 0; i < list.size; i++) {
                        if (list.items[i] != -1) {
                            GameState.otherEntity = list.items[i];
                            // Slot values are read again for every member. With counters[37] =
                            // 5760, the fourth argument is slotB - 2880 - 51120 = slotB - 54000,
                            // and the fifth is slotA - 5760 + 95040 (15840*6). Each argument is
                            // cast to int, so results outside the int range wrap.
                            placeBlock(GameState.otherEntity, (int) (((TimeValue) GameState.slotC.get(GameState.currentEntity)).value + 2880L), 0L, (int) (((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (2880L*GameState.counters[37])/5760L - 51120L), (int) (((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - GameState.counters[37] + (15840L*6)));
                        }
                    }
                    SpriteEngine.activeCounts[10]--;
                    if (SpriteEngine.activeCounts[10] < 0) { SpriteEngine.activeCounts[10] = 0; }
                }
            }
            if (rightTimer == 2880L) {
                if (((TimeValue) GameState.slotL2.get(GameState.currentEntity)).value == 0L) {
                    IntList2 list = SpriteEngine.groups[10];
                    SpriteEngine.activeCounts[10]++;
                    for (int i = 0; i < list.size; i++) {
                        if (list.items[i] != -1) {
                            GameState.otherEntity = list.items[i];
                            // This differs from the left case only in the fourth argument, which
                            // subtracts the whole of counters[37] and adds 51120. For example,
                            // counters[37] = 5760 gives slotB + 45360.
                            placeBlock(GameState.otherEntity, (int) (((TimeValue) GameState.slotC.get(GameState.currentEntity)).value + 2880L), 0L, (int) (((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - GameState.counters[37] + 51120L), (int) (((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - GameState.counters[37] + (15840L*6)));
                        }
                    }
                    SpriteEngine.activeCounts[10]--;
                    if (SpriteEngine.activeCounts[10] < 0) { SpriteEngine.activeCounts[10] = 0; }
                }
            }
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    // When neither counters[38] nor counters[41] runs, starts counters[38] at 2880, notifies group 61 and spreads; otherwise resets slotJ to 2880.
    public static final void startSpread(int entity) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = entity; // current entity
        if (GameState.counters[38] == 0 && GameState.counters[41] == 0) {
            // This is set before group 61 is notified and before triggerSpread runs. Any nested
            // startSpread during that time sees counters[38] as nonzero and takes the reset branch
            // instead of starting again.
            GameState.counters[38] = 2880;
            IntList2 list = SpriteEngine.groups[61];
            SpriteEngine.activeCounts[61]++;
            for (int i = 0; i < list.size; i++) {
                if (list.items[i] != -1) {
                    GameState.otherEntity = list.items[i];
                    updateSlot8(GameState.otherEntity);
                }
            }
            SpriteEngine.activeCounts[61]--;
            if (SpriteEngine.activeCounts[61] < 0) { SpriteEngine.activeCounts[61] = 0; }
            triggerSpread(GameState.currentEntity);
        } else {
            // This branch runs while either counter is nonzero. The counters themselves are left
            // unchanged; only slotJ is reset.
            ValuePools.recycler.release((TimeValue) GameState.slotJ.put(GameState.currentEntity, ValuePools.current().obtain(2880)));
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }


    // Grows the board after a turn: every bubble of the lowest row of group 45 gets spreadEvents
    // with a random 0 or 2880 for each lower side, so new bubbles appear under the board (the
    // bubbles above have theirs taken). Setting slotJ to 2880 then ends the spread the way
    // startSpread's other branch does: the day-flag rule runs updateDay, whose timer clears
    // counters[38] (updateWeek), so the shooter reloads.
    public static final void triggerSpread(int entity) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        GameState.currentEntity = entity; // current entity
        IntList2 list = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        int before = list.size;
        long lowest = Long.MIN_VALUE;
        for (int i = 0; i < before; i++) {
            if (list.items[i] != -1) {
                lowest = Math.max(lowest, ((TimeValue) GameState.slotC.get(list.items[i])).value);
            }
        }
        for (int i = 0; i < before; i++) {
            if (list.items[i] != -1 && ((TimeValue) GameState.slotC.get(list.items[i])).value == lowest) {
                GameState.otherEntity = list.items[i];
                spreadEvents(GameState.otherEntity, (int) ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.randomValue(0)), (int) ((long) TimeMath.randomInRange(0, 0L, 2880L) + TimeMath.randomValue(0)));
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0) { SpriteEngine.activeCounts[45] = 0; }
        ValuePools.recycler.release((TimeValue) GameState.slotJ.put(GameState.currentEntity, ValuePools.current().obtain(2880)));
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    // When slotD differs from the given destination, links this entity with the entities listed in its slotY
    // for each of six offsets (relative to the first listed entity) that it lies within 14400 of.
    public static final void mergeNeighbours(int entity, long destination) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = entity; // current entity
        // When slotY is empty, first() is -1 and the reference position is taken as 0 on both
        // axes. The link loops then find no members, so no links are made.
        if (((TimeValue) GameState.slotD.get(GameState.currentEntity)).value != destination) {
            // This entity's (slotA, slotB) is tested against the first listed entity at six
            // offsets: (+95040, -51120) here, then (+95040, +51120), (-95040, +51120), (-95040,
            // -51120), (0, -102240) and (0, +102240). Any two offsets differ by at least 95040 on
            // one axis, which is more than twice the 14400 tolerance. The link loops change only
            // slotK, never slotA or slotB, so at most one of the six blocks runs per call.
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                // slotY stays locked while it is walked. The loop scans the whole capacity and
                // uses isSet to skip unused entries.
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        // A slotK list with shareCount above zero is cloned, and the clone is
                        // stored before adding. This keeps other holders of the shared list
                        // unchanged.
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        // The first pass adds this entity to each listed entity's slotK. The
                        // second pass adds every listed entity to this entity's slotK, so each
                        // link is made in both directions.
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                // otherEntity is put back after each pass, so the next pass and the next offset
                // test start from the caller's value.
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 95040L) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 51120L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value)) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) + 102240L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
            if ((Math.abs(((TimeValue) GameState.slotA.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotA.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value)) <= 14400L) && (Math.abs(((TimeValue) GameState.slotB.get(GameState.currentEntity)).value - (((IntList) GameState.slotY.get(GameState.currentEntity)).first() == -1 ? 0L : ((TimeValue) GameState.slotB.get(((IntList) GameState.slotY.get(GameState.currentEntity)).first())).value) - 102240L) <= 14400L)) {
                int saved_other2 = GameState.otherEntity;
                IntList saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.otherEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.otherEntity);
                        }
                        internalList.add(GameState.currentEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other2;
                int saved_other3 = GameState.otherEntity;
                saved_copyList2 = (IntList) GameState.slotY.get(GameState.currentEntity);
                saved_copyList2.lock();
                for (int i = 0; i < saved_copyList2.capacity(); i++) {
                    if (saved_copyList2.isSet(i)) {
                        GameState.otherEntity = saved_copyList2.get(i);
                        IntList internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        if (internalList.shareCount > 0) {
                            GameState.slotK.put(GameState.currentEntity, internalList.clone());
                            internalList = (IntList) GameState.slotK.get(GameState.currentEntity);
                        }
                        internalList.add(GameState.otherEntity);
                    }
                }
                saved_copyList2.unlock();
                GameState.otherEntity = saved_other3;
            }
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    // Stores the distance to (targetX, targetY) in slotU; while it is below 103680, derives the heading (slotT)
    // and the step (slotS, slotR) toward the target, moves the sprite, and keeps it within 432000 of the origin.
    public static final void steerTowards(int entity, long targetX, long targetY) {
        GameScreen gameScreen = GameScreen.instance;
        SpriteEngine state = gameScreen.sceneManager;
        // Per-object context backup: mutable globals save/restored across nested eval calls
        int saved_current = GameState.currentEntity;
        int saved_other = GameState.otherEntity;
        IntList2 saved_copyList = GameState.activeMenu;
        // END context backup preamble
        GameState.currentEntity = entity; // current entity
        // The distance is measured from the anchor point, with both coordinates shifted by
        // counters[37]. It is not measured from the sprite position used for the move below. The
        // result is cast to int before it is stored.
        ValuePools.recycler.release((TimeValue) GameState.slotU.put(GameState.currentEntity, ValuePools.current().obtain((int) Arith.distance(targetX - ((long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37]), targetY - ((long) TimeMath.anchorY(state, GameState.currentEntity) + GameState.counters[37])))));
        // At 103680 or more, only slotU changes. slotM, slotT, slotS, slotR and the position stay
        // as they were.
        if (((TimeValue) GameState.slotU.get(GameState.currentEntity)).value < 103680L) {
            int saved_current2 = GameState.currentEntity;
            // slotM is read before it is zeroed, so handleSlotClick(11) fires only when the mode
            // was nonzero. The handler runs after the reset, so it already sees 0.
            int saved_prevMode = ((TimeValue) GameState.slotM.get(GameState.currentEntity)).value;
            ValuePools.recycler.release((TimeValue) GameState.slotM.put(GameState.currentEntity, ValuePools.current().obtain(0)));
            if (saved_prevMode != 0) {
                GameScreen.instance.handleSlotClick(11, saved_current2);
            }
            // The heading below divides by the X difference. When that difference is under 14400,
            // the fixed 259200 is used instead, which also avoids a long division by zero when the
            // difference is 0.
            if (Math.abs(targetX - ((long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37])) < 14400L) {
                ValuePools.recycler.release((TimeValue) GameState.slotT.put(GameState.currentEntity, ValuePools.current().obtain(259200)));
            } else {
                // The slope is scaled by 2880 before atan. For example, a Y difference of 5760
                // over an X difference of 28800 gives atan(576).
                ValuePools.recycler.release((TimeValue) GameState.slotT.put(GameState.currentEntity, ValuePools.current().obtain((int) Arith.rescale(Arith.atan(2880L*(targetY - ((long) TimeMath.anchorY(state, GameState.currentEntity) + GameState.counters[37])) / (targetX - ((long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37]))) * 2880L))));
            }
            // The step grows as the target gets closer. 37440*(103680 - slotU)/2880 is evaluated
            // left to right with truncation, then multiplied by the rescaled cosine term and
            // divided by 2880. With slotU = 74880 the first part is 37440*28800/2880 = 374400;
            // with slotU = 0 it is 1347840.
            ValuePools.recycler.release((TimeValue) GameState.slotS.put(GameState.currentEntity, ValuePools.current().obtain((int) (37440L*(103680L-((TimeValue) GameState.slotU.get(GameState.currentEntity)).value)/2880L*Arith.rescale(Arith.cos(Angle.normalize((long) ((TimeValue) GameState.slotT.get(GameState.currentEntity)).value))*2880L)/2880L))));
            ValuePools.recycler.release((TimeValue) GameState.slotR.put(GameState.currentEntity, ValuePools.current().obtain((int) (37440L*(103680L-((TimeValue) GameState.slotU.get(GameState.currentEntity)).value)/2880L*Arith.rescale(Arith.sin((long) Angle.normalize((long) ((TimeValue) GameState.slotT.get(GameState.currentEntity)).value))*2880L)/2880L))));
            // Only the magnitude of the trigonometric result is kept. The sign depends on which
            // side of the anchor the target is on: positive when targetX is below the anchor X,
            // negative otherwise. The step therefore points away from the target on each axis, and
            // slotR follows the same rule with Y.
            if ((targetX < (long) TimeMath.anchorX(state, GameState.currentEntity) + GameState.counters[37])) {
                ValuePools.recycler.release((TimeValue) GameState.slotS.put(GameState.currentEntity, ValuePools.current().obtain((int) Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.currentEntity)).value))));
            } else {
                // 0 - 2880*|slotS|/2880 equals -|slotS|.
                ValuePools.recycler.release((TimeValue) GameState.slotS.put(GameState.currentEntity, ValuePools.current().obtain((int) (0L - 2880L*Math.abs((long) ((TimeValue) GameState.slotS.get(GameState.currentEntity)).value)/2880L))));
            }
            if ((targetY < (long) TimeMath.anchorY(state, GameState.currentEntity) + GameState.counters[37])) {
                ValuePools.recycler.release((TimeValue) GameState.slotR.put(GameState.currentEntity, ValuePools.current().obtain((int) Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.currentEntity)).value))));
            } else {
                ValuePools.recycler.release((TimeValue) GameState.slotR.put(GameState.currentEntity, ValuePools.current().obtain((int) (0L - 2880L*Math.abs((long) ((TimeValue) GameState.slotR.get(GameState.currentEntity)).value)/2880L))));
            }
            // GameState.screen is not among the saved globals, so after return it still refers to
            // this entity's sprite.
            GameState.screen = state.getSprite(GameState.currentEntity);
            ActionList sprite = GameState.screen;
            int newX = TimeMath.posX(state, GameState.currentEntity) + ((TimeValue) GameState.slotS.get(GameState.currentEntity)).value;
            int posY = TimeMath.posY(state, GameState.currentEntity);
            // The nudge (newX, posY + slotR) is not applied, nor clamped to 432000 from (0, 0) (the
            // screen corner): every pair of settled side neighbours (102240 apart) nudged each other
            // on each step and refreshSlots2's way back (100 times the distance per step) threw the
            // bubbles off the board. The bubbles keep their places; slotM 0 still lets
            // refreshSlots2 snap them there.
        }
        GameState.currentEntity = saved_current;
        GameState.otherEntity = saved_other;
        GameState.activeMenu = saved_copyList;
    }

    /*
     * Every public method saves currentId, otherId and activeMenu, points currentId at its id and
     * restores all three before returning. Callers, and the recursive calls over children, therefore
     * see the globals unchanged. Any new exit path needs the same restore.
     */
    public static final void updateDay(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // Nothing happens while counters[26] is non-zero, but the globals are still restored.
        if (GameState.counters[26] == 0) {
            // A non-zero value loses 2880 per call, so 8640 becomes 5760. At zero, event 1 is
            // scheduled for this sprite instead.
            if (((TimeValue) GameState.slotK.get(GameState.currentId)).value != 0) {
                // The value that put replaces is handed back to Labels.pool. Every put in this
                // class follows the same pattern.
                Labels.pool.release((TimeValue) GameState.slotK.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.slotK.get(GameState.currentId)).value - 2880)));
                IntList2 group = SpriteEngine.groups[10];

                // activeCounts[10] is raised while group 10 is walked and lowered afterwards,
                // clamped so it never goes below zero. Entries of -1 are empty slots and are
                // skipped.
                SpriteEngine.activeCounts[10]++;
                for (int index = 0; index < group.count; index++) {
                    if (group.items[index] != -1) {
                        GameState.otherId = group.items[index];
                        advanceCycle(GameState.otherId);
                    }
                }
                SpriteEngine.activeCounts[10]--;
                if (SpriteEngine.activeCounts[10] < 0) {
                    SpriteEngine.activeCounts[10] = 0;
                }
            } else {
                GameState.screen = spriteManager.getSprite(GameState.currentId);
                EventQueue.schedule(1, GameState.currentId, GameState.screen.objectIndex, 300, true);
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /** Step of the daily timer (dailyTick, a shot that popped nothing) for each group 12 member: the countdown. */
    public static final void advanceRoute(int id) {
        advanceTimeline(id);
    }

    /**
     * Marks this slot and, recursively, its children whose team equals time.
     */
    public static final void updateDayForSlot(int id, long time) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // stepY acts as a visited mark. It is set to 2880 before the children are walked, so a
        // slot already handled, or reached again through the recursion, is skipped.
        if (((TimeValue) GameState.stepY.get(GameState.currentId)).value == 0) {
            if (((TimeValue) GameState.team.get(GameState.currentId)).value == time) {
                Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(2880)));
                // counters[3] grows by 2880 for each slot marked.
                GameState.counters[3] = GameState.counters[3] + 2880;
                int previousOther = GameState.otherId;
                IntList children = (IntList) GameState.slotK.get(GameState.currentId);
                // The list stays locked for the walk, and has(index) skips unused positions. Each
                // recursive call restores currentId and otherId itself, so the loop keeps its
                // place.
                children.lock();
                for (int index = 0; index < children.size(); index++) {
                    if (children.has(index)) {
                        GameState.otherId = children.get(index);
                        // time passes through an int cast, so a time outside the int range reaches
                        // the children truncated.
                        updateDayForSlot(GameState.otherId, (int) time);
                    }
                }
                children.unlock();
                GameState.otherId = previousOther;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateDayWindow(int id, long time, long time2) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // Slot values are cleared before stepX and stepY are set and the layouts rebuilt.
        clearSlotValues(GameState.currentId);
        // stepY is -2880 when time2 lies more than 14400 below posY, 0 within 14400 either side,
        // and 2880 above that. With posY 50000, time2 30000 gives -2880, 60000 gives 0 and 70000
        // gives 2880.
        if (time2 < ((TimeValue) GameState.posY.get(GameState.currentId)).value - 4 * 3600L) {
            Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(-2880)));
        } else {
            if (Math.abs(time2 - ((TimeValue) GameState.posY.get(GameState.currentId)).value) <= 4 * 3600) {
                Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(0)));
            } else {
                Labels.pool.release((TimeValue) GameState.stepY.put(GameState.currentId, Labels.factory().create(2880)));
            }
        }
        // A time equal to posX counts as 2880.
        if (time < ((TimeValue) GameState.posX.get(GameState.currentId)).value) {
            Labels.pool.release((TimeValue) GameState.stepX.put(GameState.currentId, Labels.factory().create(-2880)));
        } else {
            Labels.pool.release((TimeValue) GameState.stepX.put(GameState.currentId, Labels.factory().create(2880)));
        }
        updateSlotLayouts(GameState.currentId);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateWeek(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        if (GameState.counters[26] == 0) {
            IntList2 group = SpriteEngine.groups[10];

            SpriteEngine.activeCounts[10]++;
            for (int index = 0; index < group.count; index++) {
                if (group.items[index] != -1) {
                    GameState.otherId = group.items[index];
                    redrawAllLayers(GameState.otherId);
                    // The links are rebuilt, then marked from the top row again (startDay), so that
                    // the drop at the end of the turn (endDay) takes only what hangs free.
                    startDay(GameState.otherId);
                }
            }
            SpriteEngine.activeCounts[10]--;
            if (SpriteEngine.activeCounts[10] < 0) {
                SpriteEngine.activeCounts[10] = 0;
            }
            // counters[38] is zeroed after every timetable reload and before any notice is posted.
            // Both passes walk the same group 10.
            GameState.counters[38] = 0;
            IntList2 secondGroup = SpriteEngine.groups[10];

            SpriteEngine.activeCounts[10]++;
            for (int index = 0; index < secondGroup.count; index++) {
                if (secondGroup.items[index] != -1) {
                    GameState.otherId = secondGroup.items[index];
                    // 200 * 3600 is 720000.
                    postDailyNotice(GameState.otherId, 200 * 3600);
                }
            }
            SpriteEngine.activeCounts[10]--;
            if (SpriteEngine.activeCounts[10] < 0) {
                SpriteEngine.activeCounts[10] = 0;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }


    /**
     * Ends a shot that left the board without landing (a cannon ball above the top): the entries
     * still linked are marked (startDay) and the end-of-turn timer starts (postDailyNotice), which
     * drops the rest.
     */
    public static final void rebuildTimetable(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        startDay(GameState.currentId);
        // 200 * 2880 is 576000, the factor dailyTick uses after a pop.
        postDailyNotice(GameState.currentId, 200 * 2880);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Clears the board's slotX request (set when group 111 is pressed) and settles the board the
     * same way as rebuildTimetable, so that what the press left hanging drops.
     */
    public static final void resetState(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        Labels.pool.release((TimeValue) GameState.slotX.put(GameState.currentId, Labels.factory().create(0)));
        rebuildTimetable(GameState.currentId);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateWeekForSlot(int id, long time) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // activated is the visited mark here. It is set before the children are walked, so each
        // slot is activated at most once.
        if (((TimeValue) GameState.activated.get(GameState.currentId)).value == 0) {
            if (((TimeValue) GameState.team.get(GameState.currentId)).value == time) {
                Labels.pool.release((TimeValue) GameState.activated.put(GameState.currentId, Labels.factory().create(2880)));
                GameState.counters[32] = GameState.counters[32] + 2880;
                GameState.counters[6] = GameState.counters[6] + 2880;
                resetOffsets(GameState.currentId);
                GameState.counters[4] = GameState.counters[4] + 2880;
                GameState.screen = spriteManager.getSprite(GameState.currentId);
                // counters[4] is raised before the delay is built, so the first activation passes
                // 216000 * 2880 / 2880 = 216000 to Angle.round and the second 432000. The product
                // is taken in long.
                EventQueue.schedule(13, GameState.currentId, GameState.screen.objectIndex, Angle.round(216000L * GameState.counters[4] / 2880), false);
                int previousOther = GameState.otherId;
                IntList children = (IntList) GameState.slotK.get(GameState.currentId);
                children.lock();
                for (int index = 0; index < children.size(); index++) {
                    if (children.has(index)) {
                        GameState.otherId = children.get(index);
                        updateWeekForSlot(GameState.otherId, (int) time);
                    }
                }
                children.unlock();
                GameState.otherId = previousOther;
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Keeps the smallest distance so far in minDistance and the matching code in bestDirection.
     * minDistance is not reset here, so the caller must set it first. The test is a strict
     * less-than, so on a tie the neighbour checked earlier wins. The order is up-left, right,
     * down-left, down-right, left, up-right.
     */
    public static final void updateWeekWindow(int id, long time, long time2) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        // For each free neighbouring cell, keep the one nearest to the target and remember its direction.
        if (((TimeValue) GameState.neighborUpLeft.get(GameState.currentId)).value == 0) {
            // Side neighbours sit 102240 away in x. Diagonal neighbours sit 51120 in x and 95040
            // in y. Each candidate position is measured against (time, time2).
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value - 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(2880)));
            }
        }
        if (((TimeValue) GameState.neighborRight.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value + 102240L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                // 8 * 24 * 60 is 11520, four steps of 2880. Up-left is 2880, up-right 5760, left
                // 8640, down-left 14400 and down-right 17280.
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(8 * 24 * 60)));
            }
        }
        if (((TimeValue) GameState.neighborDownLeft.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value - 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value + 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(14400)));
            }
        }
        if (((TimeValue) GameState.neighborDownRight.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value + 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value + 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.previousDirection.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.bestDirection.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(12 * 24 * 60)));
            }
        }
        if (((TimeValue) GameState.neighborLeft.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value - 102240L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(6 * 24 * 60)));
            }
        }
        if (((TimeValue) GameState.neighborUpRight.get(GameState.currentId)).value == 0) {
            Labels.pool.release((TimeValue) GameState.distance.put(GameState.currentId, Labels.factory().create((int) Arith.distance(((TimeValue) GameState.posX.get(GameState.currentId)).value + 51120L - time, ((TimeValue) GameState.posY.get(GameState.currentId)).value - 95040L - time2))));
            if (((TimeValue) GameState.distance.get(GameState.currentId)).value < ((TimeValue) GameState.minDistance.get(GameState.currentId)).value) {
                Labels.pool.release((TimeValue) GameState.minDistance.put(GameState.currentId, Labels.factory().create(((TimeValue) GameState.distance.get(GameState.currentId)).value)));
                Labels.pool.release((TimeValue) GameState.bestDirection.put(GameState.currentId, Labels.factory().create(4 * 24 * 60)));
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateMonth(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        GameState.screen = spriteManager.getSprite(GameState.currentId);
        // Scheduled every call, with no guard.
        EventQueue.schedule(3, GameState.currentId, GameState.screen.objectIndex, 200, false);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void updateMonthForSlot(int id, long time) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        if (((TimeValue) GameState.activated.get(GameState.currentId)).value == 0) {
            // A time of 0 matches any team.
            if ((time == 0) || ((TimeValue) GameState.team.get(GameState.currentId)).value == time) {
                Labels.pool.release((TimeValue) GameState.activated.put(GameState.currentId, Labels.factory().create(2880)));
                GameState.counters[32] = GameState.counters[32] + 2880;
                GameState.counters[6] = GameState.counters[6] + 2880;
                resetOffsets(GameState.currentId);
                GameState.counters[4] = GameState.counters[4] + 2880;
                GameState.screen = spriteManager.getSprite(GameState.currentId);
                // The delay here is a fixed 10, not the counter-scaled delay that
                // updateWeekForSlot uses.
                EventQueue.schedule(13, GameState.currentId, GameState.screen.objectIndex, 10, false);

                IntList2 group = SpriteEngine.groups[13];

                SpriteEngine.activeCounts[13]++;
                for (int index = 0; index < group.count; index++) {
                    if (group.items[index] != -1) {
                        GameState.otherId = group.items[index];
                        // Every live member of group 13 is checked with the same time and a step
                        // of 2880. Children are not walked here.
                        checkMilestones(GameState.otherId, (int) time, 2880);
                    }
                }
                SpriteEngine.activeCounts[13]--;
                if (SpriteEngine.activeCounts[13] < 0) {
                    SpriteEngine.activeCounts[13] = 0;
                }
            }
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Only multiples of 2880 from 2880 to 57600 store anything. The index is 58 + time / 2880, so
     * 14400 writes persistedValues[63]. Any other time changes nothing, and value is narrowed to
     * int.
     */
    public static final void setMonthSlotValue(int id, long time, long value) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        if (time == 2880) {
            GameState.persistedValues[59] = (int) value;
        }
        if (time == 5760) {
            GameState.persistedValues[60] = (int) value;
        }
        if (time == 8640) {
            GameState.persistedValues[61] = (int) value;
        }
        if (time == 11520) {
            GameState.persistedValues[62] = (int) value;
        }
        if (time == 14400) {
            GameState.persistedValues[63] = (int) value;
        }
        if (time == 17280) {
            GameState.persistedValues[64] = (int) value;
        }
        if (time == 20160) {
            GameState.persistedValues[65] = (int) value;
        }
        if (time == 23040) {
            GameState.persistedValues[66] = (int) value;
        }
        if (time == 25920) {
            GameState.persistedValues[67] = (int) value;
        }
        if (time == 28800) {
            GameState.persistedValues[68] = (int) value;
        }
        if (time == 31680) {
            GameState.persistedValues[69] = (int) value;
        }
        if (time == 34560) {
            GameState.persistedValues[70] = (int) value;
        }
        if (time == 37440) {
            GameState.persistedValues[71] = (int) value;
        }
        if (time == 40320) {
            GameState.persistedValues[72] = (int) value;
        }
        if (time == 43200) {
            GameState.persistedValues[73] = (int) value;
        }
        if (time == 46080) {
            GameState.persistedValues[74] = (int) value;
        }
        if (time == 48960) {
            GameState.persistedValues[75] = (int) value;
        }
        if (time == 51840) {
            GameState.persistedValues[76] = (int) value;
        }
        if (time == 54720) {
            GameState.persistedValues[77] = (int) value;
        }
        if (time == 57600) {
            GameState.persistedValues[78] = (int) value;
        }
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    public static final void rebuildView(int id) {
        SpriteEngine spriteManager = GameScreen.instance.sceneManager;
        int savedCurrent = GameState.currentId;
        int savedOther = GameState.otherId;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.currentId = id;
        ActionDispatcher actionDispatcher = ActionDispatcher.instance;
        // The new object is created at the scene origin. Its id becomes currentId below, while the
        // caller's id becomes creatorId.
        int newId = ActionDispatcher.dispatch(45, TimeMath.originX(spriteManager), TimeMath.originY(spriteManager), Integer.MAX_VALUE, false, 18, true);
        int outerCurrent = GameState.currentId;
        int savedCreator = GameState.creatorId;
        GameState.creatorId = GameState.currentId;
        GameState.currentId = newId;
        ActionDispatcher.processEvent(newId);
        // The creator's x is scaled by 2880 / 102240 before rounding. The result is stored as the
        // creator's stepX.
        Labels.pool.release((TimeValue) GameState.stepX.put(GameState.creatorId, Labels.factory().create((int) (Angle.round(2880L * TimeMath.xOf(spriteManager, GameState.creatorId) / 102240L) * 2880L))));
        // A stepX of 40320 is lowered one step to 37440.
        if (((TimeValue) GameState.stepX.get(GameState.creatorId)).value == 40320) {
            Labels.pool.release((TimeValue) GameState.stepX.put(GameState.creatorId, Labels.factory().create(((TimeValue) GameState.stepX.get(GameState.creatorId)).value - 2880)));
        }
        updateRegionBounds(GameState.currentId, TimeMath.xOf(spriteManager, GameState.creatorId), TimeMath.yOf(spriteManager, GameState.creatorId), 2880);
        // stepX maps back to x through 102240 / 2880, so 37440 lays out at 1329120.
        layoutTimeSlots(GameState.currentId, (int) (((TimeValue) GameState.stepX.get(GameState.creatorId)).value * 102240L / 2880L), 0);
        setTileValue(GameState.currentId, ((TimeValue) GameState.team.get(GameState.creatorId)).value);
        IntList children = (IntList) GameState.slotK.get(GameState.creatorId);
        // A shared list is copied before it is changed.
        if (children.refCount > 0) {
            GameState.slotK.put(GameState.creatorId, children.clone());
            children = (IntList) GameState.slotK.get(GameState.creatorId);
        }
        // The new object joins the creator's children, which updateDayForSlot and
        // updateWeekForSlot later walk.
        children.add(GameState.currentId);
        refreshLayers(GameState.currentId);
        GameState.counters[7] = 0;
        clearSelection(GameState.currentId);
        // ownerId keeps the new object's id for the click below.
        int ownerId = GameState.currentId;
        int oldPosX = ((TimeValue) GameState.posX.get(GameState.currentId)).value;
        Labels.pool.release((TimeValue) GameState.posX.put(GameState.currentId, Labels.factory().create(0)));
        // handleSlotClick runs only when posX was non-zero before it was reset to 0.
        if (oldPosX != 0) {
            GameScreen.instance.handleSlotClick(11, ownerId);
        }
        refreshSlots2(GameState.currentId);
        redrawAll(GameState.currentId);

        IntList2 group = SpriteEngine.groups[10];

        SpriteEngine.activeCounts[10]++;
        for (int index = 0; index < group.count; index++) {
            if (group.items[index] != -1) {
                GameState.otherId = group.items[index];
                // Every live member of group 10 gets its periodic alarm initialised once the new
                // object is in place.
                initPeriodicAlarm(GameState.otherId);
            }
        }
        SpriteEngine.activeCounts[10]--;
        if (SpriteEngine.activeCounts[10] < 0) {
            SpriteEngine.activeCounts[10] = 0;
        }
        // currentId and creatorId are restored first, so attach runs for the caller's id, not the
        // new object.
        GameState.currentId = outerCurrent;
        GameState.creatorId = savedCreator;
        EventQueue.attach(spriteManager, GameState.currentId, true);
        GameState.currentId = savedCurrent;
        GameState.otherId = savedOther;
        GameState.activeMenu = savedMenu;
    }

    /*
     * Static handlers that act on the global GameState. Every method saves currentId, loopId and
     * activeMenu on entry and restores them on exit, because the methods it calls, and its own
     * recursive calls, overwrite these fields.
     */
    // Inserts the value into the descending table persistedValues[9..13]; the displaced
    // entry moves down one place.
    public static final void refreshWindowOne(int id, long value)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        // Slots are tried from the top. The comparison is strict, so a value equal to an entry
        // goes below it. When a slot is beaten, its old entry is parked in slotValues for this id
        // and reinserted by the recursive call, so it cascades downward. Example: with
        // 90,70,50,30,10 and value 60, the table becomes 90,70,60,50,30 and slotValues ends
        // holding 10, the entry pushed off the end. A value no greater than slot 13 changes
        // nothing, not even slotValues.
        if (value > GameState.persistedValues[9])
        {
            // The TimeValue returned by put goes to the recycler. slotValues then holds the entry
            // being displaced from this slot.
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[9])));
            
            // The (int) cast keeps only the low 32 bits, so the ordering holds only for values
            // within int range.
            GameState.persistedValues[9] = (int) value;
            
            // The table is descending, so the displaced entry cannot beat this slot or any slot
            // above it. Each call therefore lands strictly lower or stops, which bounds the
            // recursion at five placements.
            refreshWindowOne(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[10])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[10])));
            
            GameState.persistedValues[10] = (int) value;
            
            refreshWindowOne(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[11])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[11])));
            
            GameState.persistedValues[11] = (int) value;
            
            refreshWindowOne(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[12])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[12])));
            
            GameState.persistedValues[12] = (int) value;
            
            refreshWindowOne(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[13])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[13])));
            
            GameState.persistedValues[13] = (int) value;
            
            refreshWindowOne(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    /**
     * Creates an instance with createInstance(116, ...) as a child of id, places it and adds it to
     * id's list in slotLists. Only for kind 34560, 37440 or 40320 does it then call
     * drawBoundingBox on every valid member of that list. Any other kind only creates and places
     * the instance.
     */
    public static final void refreshWindowOne(int id, long kind, long offsetX)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;
        
        int createdId = ActionDispatcher.dispatch(
                116,
                TimeMath.left(engine),
                TimeMath.width(engine),
                Integer.MAX_VALUE,
                false, 2, true);

        int outerId = GameState.currentId;
        int outerParentId = GameState.parentId;

        // While the new instance is placed, parentId points at id and currentId at the new
        // instance. Both are restored before the kind checks.
        GameState.parentId = GameState.currentId;
        GameState.currentId = createdId;
        
        // 2880/5760 is one half, so x = width/2 + offsetX - spriteWidth/2. With width 1000, offset
        // 0 and sprite width 200, x = 400. The products are taken in long before the int cast. y
        // is always 1497600.
        GameState.screen = engine.getSprite(GameState.currentId);
    
        // Centre the new object horizontally, shifted by the given offset.
        EventQueue.setPosition(
            GameState.screen,
            (int) (
                (2880L * TimeMath.width(GameScreen.current) / 5760L)
                    + offsetX
                    - (2880L * TimeMath.spriteWidth(engine, GameState.currentId) / 5760L)
            ),
            1497600);
        
        // The list is keyed by parentId, which is id here, so the new instance joins id's list.
        IntList list = (IntList) GameState.slotLists.get(GameState.parentId);
        
        // Copy the list first while it is locked.
        if (list.lockCount > 0)
        {
            // The clone replaces the stored list and the add goes to the clone, so a list with
            // lockCount above zero is never changed.
            GameState.slotLists.put(GameState.parentId, list.clone());
            list = (IntList) GameState.slotLists.get(GameState.parentId);
        }
        
        list.add(GameState.currentId);
        
        // These are restored before the kind checks, so members below is id's list, which now
        // includes the instance just created.
        GameState.currentId = outerId;
        GameState.parentId = outerParentId;

        // The three kinds run the same loop. The first four drawBoundingBox arguments are always
        // 2880, 5760, 8640 and 14400; only the last four differ by kind.
        if (kind == 34560L)
        {
            int previousLoopId = GameState.loopId;
        
            IntList members = (IntList) GameState.slotLists.get(GameState.currentId);

            // beginIteration and endIteration bracket the pass, and entries failing isValid are
            // skipped. loopId carries each member and gets its previous value back afterwards.
            members.beginIteration();

            for (int index = 0; index < members.size(); index++)
            {
                if (members.isValid(index))
                {
                    GameState.loopId = members.get(index);

                    drawBoundingBox(GameState.loopId, (int) kind, 
                            2880L,  
                            5760L,  
                            8640L,  
                            14400L, 
                            69120L, 
                            129600L, 
                            172800L, 
                            259200L);
                }
            }

            members.endIteration();

            GameState.loopId = previousLoopId;
        }

        if (kind == 37440L)
        {
            int previousLoopId = GameState.loopId;
        
            IntList members = (IntList) GameState.slotLists.get(GameState.currentId);

            members.beginIteration();

            for (int index = 0; index < members.size(); index++)
            {
                if (members.isValid(index))
                {
                    GameState.loopId = members.get(index);

                    drawBoundingBox(GameState.loopId, (int) kind, 
                            2880L,  
                            5760L,  
                            8640L,  
                            14400L, 
                            138240L, 
                            259200L, 
                            374400L, 
                            604800L);
                }
            }

            members.endIteration();

            GameState.loopId = previousLoopId;
        }

        if (kind == 40320L)
        {
            int previousLoopId = GameState.loopId;
        
            IntList members = (IntList) GameState.slotLists.get(GameState.currentId);

            members.beginIteration();

            for (int index = 0; index < members.size(); index++)
            {
                if (members.isValid(index))
                {
                    GameState.loopId = members.get(index);

                    drawBoundingBox(GameState.loopId, (int) kind, 
                            2880L,  
                            5760L,  
                            8640L,  
                            14400L, 
                            345600L, 
                            633600L, 
                            864000L, 
                            1296000L);
                }
            }

            members.endIteration();

            GameState.loopId = previousLoopId;
        }

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Subtracts 2880 from one counter chosen by the id's slotKinds value: 2880 to counter 12, 5760
     * to 11, 8640 to 15, 11520 to 13, 14400 to 14, 17280 to 16. Any other value changes no
     * counter. Then, only if slotFlags is 2880, dispatchMode runs on each entry of
     * instancesByType[10].
     */
    public static final void refreshWindowTwo(int id)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        // slotKinds is re-read for each test but no test changes it, so at most one counter
        // changes.
        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 5760L)
            GameState.counters[11] = GameState.counters[11] - 2880;
            
        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 14400L)
            GameState.counters[14] = GameState.counters[14] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 17280L)
            GameState.counters[16] = GameState.counters[16] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 8640L)
            GameState.counters[15] = GameState.counters[15] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 2880L)
            GameState.counters[12] = GameState.counters[12] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 11520L)
            GameState.counters[13] = GameState.counters[13] - 2880;

        if (((TimeValue)
            GameState.slotFlags.get(GameState.currentId)).value == 2880L)
        {
            // Visit every live entry of instance list 10 while the list is marked as in use.
            IntList2 instances = SpriteEngine.instancesByType[10];
            // iterationDepth is raised for the pass and lowered afterwards. An entry of -1 is
            // empty and skipped, and count is re-read on every pass.
            SpriteEngine.iterationDepth[10]++;

            for (int index = 0; index < instances.count; index++)
            {
                if (instances.items[index] != -1)
                {
                    GameState.loopId = instances.items[index];

                    dispatchMode(GameState.loopId);
                }
            }

            SpriteEngine.iterationDepth[10]--;

            // The depth is clamped at zero after the decrement, so it never goes negative.
            if (SpriteEngine.iterationDepth[10] < 0)
                SpriteEngine.iterationDepth[10] = 0;
        }
        
        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    // Inserts the value into the descending table persistedValues[14..18].
    public static final void refreshWindowTwo(int id, long value)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        // This is the same cascade as persistedValues[9..13], over slots 14..18. When the cascade
        // runs, slotValues ends holding the entry pushed off slot 18.
        if (value > GameState.persistedValues[14])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[14])));
            
            GameState.persistedValues[14] = (int) value;

            // The int argument widens to long, so this resolves to the two-argument overload, not
            // the three-argument positioning one.
            refreshWindowTwo(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[15])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[15])));
            
            GameState.persistedValues[15] = (int) value;

            refreshWindowTwo(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[16])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[16])));
            
            GameState.persistedValues[16] = (int) value;

            refreshWindowTwo(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[17])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[17])));
            
            GameState.persistedValues[17] = (int) value;

            refreshWindowTwo(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[18])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[18])));
            
            GameState.persistedValues[18] = (int) value;

            refreshWindowTwo(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        
        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    /**
     * Centres the id's sprite on x and offsets y by +14400 (1440 * 10). That gives x - w/2 and y -
     * h/2 + 14400. Example: x 1000 with sprite width 200 gives 900.
     */
    public static final void refreshWindowTwo(int id, long x, long y)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;
        
        GameState.screen = engine.getSprite(GameState.currentId);
        
        EventQueue.setPosition(
            GameState.screen,
            (int) (
               x - (2880L * TimeMath.spriteWidth(engine, GameState.currentId) / 5760L)
            ),
            (int) (
               y - (2880L * TimeMath.spriteHeight(engine, GameState.currentId) / 5760L) + (1440L * 10L)
            ));
        
        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    /**
     * Does the same counter update as refreshWindowTwo(int), but here the dispatchMode pass over
     * instancesByType[10] always runs.
     */
    public static final void refreshWindowThree(int id)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 5760L)
            GameState.counters[11] = GameState.counters[11] - 2880;
            
        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 14400L)
            GameState.counters[14] = GameState.counters[14] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 17280L)
            GameState.counters[16] = GameState.counters[16] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 8640L)
            GameState.counters[15] = GameState.counters[15] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 2880L)
            GameState.counters[12] = GameState.counters[12] - 2880;

        if (((TimeValue)
            GameState.slotKinds.get(GameState.currentId)).value == 11520L)
            GameState.counters[13] = GameState.counters[13] - 2880;

        IntList2 instances = SpriteEngine.instancesByType[10];
        SpriteEngine.iterationDepth[10]++;

        for (int index = 0; index < instances.count; index++)
        {
            if (instances.items[index] != -1)
            {
                GameState.loopId = instances.items[index];

                dispatchMode(GameState.loopId);
            }
        }

        SpriteEngine.iterationDepth[10]--;

        if (SpriteEngine.iterationDepth[10] < 0)
            SpriteEngine.iterationDepth[10] = 0;

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    // Inserts the value into the descending table persistedValues[19..23].
    public static final void refreshWindowThree(int id, long value)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        // This is the same cascade over slots 19..23.
        if (value > GameState.persistedValues[19])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[19])));
            
            GameState.persistedValues[19] = (int) value;

            // This resolves to the two-argument overload, not the (int, long, long) one.
            refreshWindowThree(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[20])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[20])));
            
            GameState.persistedValues[20] = (int) value;

            refreshWindowThree(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[21])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[21])));
            
            GameState.persistedValues[21] = (int) value;

            refreshWindowThree(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[22])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[22])));
            
            GameState.persistedValues[22] = (int) value;

            refreshWindowThree(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[23])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[23])));
            
            GameState.persistedValues[23] = (int) value;

            refreshWindowThree(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    /**
     * Acts only when value rises above previous; an equal or lower value changes nothing. A value
     * of 8640 first resets the id's slotValues to 34560. Crossing 5760 then adds 23040 and
     * crossing 2880 adds 11520, each on top of what is stored. Example: previous 0 and value 8640
     * give 34560 + 23040 + 11520 = 69120. Previous 3000 and value 8640 give 57600.
     */
    public static final void refreshWindowThree(int id, long value, long previous)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        if (value > previous)
        {
            // The reset must come before the additions, or it would wipe them out.
            if (value == 8640L)
            {
                Labels.recycler.release((TimeValue)
                    GameState.slotValues.put(GameState.currentId, 
                        Labels.factory().create(34560)));
            }
            
            if (value >= 5760L
                && previous < 5760L)
            {
                Labels.recycler.release((TimeValue)
                    GameState.slotValues.put(GameState.currentId, 
                        Labels.factory().create(
                            ((TimeValue)GameState.slotValues.get(GameState.currentId)).value + 23040)));
            }

            if (value >= 2880L
                && previous < 2880L)
            {
                Labels.recycler.release((TimeValue)
                    GameState.slotValues.put(GameState.currentId, 
                        Labels.factory().create(
                            ((TimeValue)GameState.slotValues.get(GameState.currentId)).value + 11520)));
            }

            // Each type-88 instance then receives currentLevel[0] and the value narrowed to int.
            IntList2 instances = SpriteEngine.instancesByType[88];
            SpriteEngine.iterationDepth[88]++;

            for (int index = 0; index < instances.count; index++)
            {
                if (instances.items[index] != -1)
                {
                    GameState.loopId = instances.items[index];

                    setMonthSlotValue(
                        GameState.loopId,
                        GameState.currentLevel[0],
                        (int) value);
                }
            }

            SpriteEngine.iterationDepth[88]--;

            if (SpriteEngine.iterationDepth[88] < 0)
                SpriteEngine.iterationDepth[88] = 0;
        }

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    /**
     * clearPanelSlots runs first in both branches. Both branches end by setting counters[1] to
     * 2880 and calling refreshSchedule for id.
     */
    public static final void resetWindows(int id)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;
        
        clearPanelSlots(GameState.currentId);

        // When persistedValues[57] is 0, fillRowGrid lays out the rows. The second argument steps
        // by 95040 per row and the first alternates between 0 and 51120. A nonzero
        // persistedValues[0] gives five rows whose last argument is 0. Otherwise there are four
        // rows, with last arguments 11520, 2880, 5760 and 8640.
        if (GameState.persistedValues[57] == 0)
        {
            if (GameState.persistedValues[0] != 0)
            {
                fillRowGrid(GameState.currentId,
                    (long) 0, 0, 37440, 2880, 0);
                fillRowGrid(GameState.currentId,
                    (long) 51120, 95040, 37440, 5760, 0);
                fillRowGrid(GameState.currentId,
                    (long) 0, 190080, 37440, 8640, 0);
                fillRowGrid(GameState.currentId,
                    (long) 51120, 285120, 37440, 11520, 0);
                fillRowGrid(GameState.currentId,
                    (long) 0, 380160, 37440, 14400, 0);   
            }
            else
            {
                fillRowGrid(GameState.currentId,
                    (long) 0, 0, 37440, 2880, 11520);
                fillRowGrid(GameState.currentId,
                    (long) 51120, 95040, 37440, 5760, 2880);
                fillRowGrid(GameState.currentId,
                    (long) 0, 190080, 37440, 8640, 5760);
                fillRowGrid(GameState.currentId,
                    (long) 51120, 285120, 37440, 11520, 8640);
            }
        }
        else
        {
            ActionDispatcher.runKeyAction(88, true);
           
            ActionDispatcher.processEvent(
                ActionDispatcher.runKeyAction(
                    122, true));

            // layoutRows runs for every type-35 instance before a second pass destroys them. Each
            // instance is therefore laid out while it still exists.
            IntList2 instances = SpriteEngine.instancesByType[35];
            SpriteEngine.iterationDepth[35]++;

            for (int index = 0; index < instances.count; index++)
            {
                if (instances.items[index] != -1)
                {
                    GameState.loopId = instances.items[index];

                    layoutRows(GameState.loopId);
                }
            }

            SpriteEngine.iterationDepth[35]--;

            if (SpriteEngine.iterationDepth[35] < 0)
                SpriteEngine.iterationDepth[35] = 0;

            IntList2 remaining = SpriteEngine.instancesByType[35];
            SpriteEngine.iterationDepth[35]++;

            for (int index = 0; index < remaining.count; index++)
            {
                if (remaining.items[index] != -1)
                {
                    GameState.loopId = remaining.items[index];

                    EventQueue.destroyInstance(engine, GameState.loopId, true);
                }
            }

            SpriteEngine.iterationDepth[35]--;

            if (SpriteEngine.iterationDepth[35] < 0)
                SpriteEngine.iterationDepth[35] = 0;

            GameState.counters[49] = 0;

            int createdId = ActionDispatcher.runCommand(
                    130,
                    TimeMath.left(engine),
                    TimeMath.width(engine),
                    Integer.MAX_VALUE,
                        false, true);

            // As in refreshWindowOne(int, long, long), the new instance becomes currentId, with id
            // as parentId, while it is placed and refreshLevelIcons runs. Both fields are then
            // restored.
            int outerId = GameState.currentId;
            int outerParentId = GameState.parentId;

            GameState.parentId = GameState.currentId;
            GameState.currentId = createdId;
            
            // x is width/2 - spriteWidth/2. y is height - spriteHeight - 57600 (1440 * 40).
            // Example: height 1,000,000 with sprite height 100,000 gives y = 842,400.
            GameState.screen = engine.getSprite(GameState.currentId);
        
            // Centre horizontally, place above the bottom edge.
            EventQueue.setPosition(
                GameState.screen,
                (int) (
                    (2880L * TimeMath.width(GameScreen.current) / 5760L)
                        - (2880L * TimeMath.spriteWidth(engine, GameState.currentId) / 5760L)
                ),
                (int) (
                    (long) TimeMath.height(GameScreen.current)
                        - (TimeMath.spriteHeight(engine, GameState.currentId))
                        - (1440L * 40L)
                ));
    
            refreshLevelIcons(GameState.currentId);

            GameState.currentId = outerId;
            GameState.parentId = outerParentId;
        }

        GameState.counters[1] = 2880;
        
        // currentId is id again at this point, so refreshSchedule acts on id.
        refreshSchedule(GameState.currentId);
        
        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    // Inserts the value into the descending table persistedValues[24..28].
    public static final void resetWindows(int id, long value)
    {
        SpriteEngine engine = GameScreen.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;

        // This is the same cascade over slots 24..28. When the cascade runs, slotValues ends
        // holding the entry pushed off slot 28.
        if (value > GameState.persistedValues[24])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[24])));
            
            GameState.persistedValues[24] = (int) value;
            
            resetWindows(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[25])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[25])));
            
            GameState.persistedValues[25] = (int) value;
            
            resetWindows(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[26])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[26])));
            
            GameState.persistedValues[26] = (int) value;
            
            resetWindows(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[27])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[27])));
            
            GameState.persistedValues[27] = (int) value;
            
            resetWindows(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }
        else if (value > GameState.persistedValues[28])
        {
            Labels.recycler.release((TimeValue)
                GameState.slotValues.put(GameState.currentId,
                    Labels.factory().create(
                        GameState.persistedValues[28])));
            
            GameState.persistedValues[28] = (int) value;

            resetWindows(GameState.currentId,
                ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }

    /*
     * Slot event handlers. Each handler makes the given slot the current one,
     * runs its actions and then restores the previous slot context.
     */
    /**
     * Adds two table-driven children and two dispatched children under the slot, runs
     * updateCounter for each live entry of group 122, then writes counters[46] as a duration into
     * attributes 4 and 7 of the slot. selfIndex, iterIndex and activeMenu are restored on return,
     * but currentNode stays on the last node set.
     */
    public static final void scheduleSunEvents(int slot, long firstValue, long secondValue) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        // 2880/5760 is one half, so this is half the screen minus half the node. A 1000-wide
        // screen and a 200-wide node give 500 - 100 = 400. Multiplying in long before dividing
        // keeps the halving exact apart from truncation.
        GameState.currentNode = game.getNode(GameState.selfIndex);
        // Center the node on the screen
        EventQueue.setPosition(GameState.currentNode, (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L - 2880L * Power.width(game, GameState.selfIndex) / 5760L),
                (int) (2880L * TimeMath.screenHeight(GameScreen.instance) / 5760L - 2880L * Power.height(game, GameState.selfIndex) / 5760L));
        // The child's index is known only after addEntity returns, so its context is set up after
        // this call.
        int child = game.addSprite(ActionList.create(GameState.slotRanges[11], 164, 6, 177, 58, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, GameState.pathTables[1], false));
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          int innerIter = GameState.iterIndex;
          // parentIndex must take the outer slot before selfIndex moves to the child, because the
          // Power.posX and Power.height reads below use parentIndex.
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.iterIndex = child;
          game.getAttributes(GameState.iterIndex).setWave(GameState.waveTables[3]);
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Left child: inset 43200 from the parent's left edge, with its bottom 57600 above the
          // parent's bottom. A parent at y 0 with height 1000000 and a child of height 200000 give
          // y = 1000000 - 200000 - 57600 = 742400.
          EventQueue.setPosition(GameState.currentNode, (int) (Power.posX(game, GameState.parentIndex) + 43200L),
                  (int) ((long) Power.posY(game, GameState.parentIndex) + Power.height(game, GameState.parentIndex) - Power.height(game, GameState.selfIndex) - 57600L));
          // Copy the parent's child list before changing it if it is shared
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              // The list is read again from the map so the add goes into the stored copy, not the
              // shared original.
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          // Each replaced value goes back to the recycler. firstValue and secondValue are cut to
          // int, so bits above 32 are lost.
          Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain((int) firstValue)));
          Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain((int) secondValue)));
          // Restoring the outer context here parents the next child to the same slot.
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
          GameState.iterIndex = innerIter;
        }
        child = game.addSprite(ActionList.create(GameState.slotRanges[12], 165, 6, 156, 58, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, GameState.pathTables[1], false));
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          int innerIter = GameState.iterIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.iterIndex = child;
          game.getAttributes(GameState.iterIndex).setWave(GameState.waveTables[4]);
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Mirror of the first child: inset 43200 from the parent's right edge. Parent x 0,
          // parent width 2000000 and child width 300000 give 2000000 - 300000 - 43200 = 1656800.
          EventQueue.setPosition(GameState.currentNode, (int) ((long) Power.posX(game, GameState.parentIndex) + Power.width(game, GameState.parentIndex) - Power.width(game, GameState.selfIndex) - 43200L),
                  (int) ((long) Power.posY(game, GameState.parentIndex) + Power.height(game, GameState.parentIndex) - Power.height(game, GameState.selfIndex) - 57600L));
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain((int) firstValue)));
          Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain((int) secondValue)));
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
          GameState.iterIndex = innerIter;
        }
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        // Unlike the two children above, the dispatched children get no limit value, data value or
        // wave table. This block leaves iterIndex alone, so it does not save it.
        child = ActionDispatcher.dispatch(105, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, false, 2, true);
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.currentNode = game.getNode(GameState.selfIndex);
          EventQueue.setPosition(GameState.currentNode, (int) (Power.posX(game, GameState.parentIndex) + 630720L), (int) (Power.posY(game, GameState.parentIndex) + 302400L));
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          // Same copy-before-change rule as above, so the shared list seen by other holders stays
          // unchanged.
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
        }
        ActionDispatcher dispatcher2 = ActionDispatcher.instance;
        child = ActionDispatcher.dispatch(105, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, false, 2, true);
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = child;
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Same x as the previous dispatched child. The y is 576000 lower (878400 - 302400).
          EventQueue.setPosition(GameState.currentNode, (int) (Power.posX(game, GameState.parentIndex) + 630720L), (int) (Power.posY(game, GameState.parentIndex) + 878400L));
          IntList list = (IntList) GameState.slotData.get(GameState.parentIndex);
          if (list.shareCount > 0) {
              GameState.slotData.put(GameState.parentIndex, list.clone());
              list = (IntList) GameState.slotData.get(GameState.parentIndex);
          }
          list.add(GameState.selfIndex);
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
        }
        IntList2 bindings = SpriteEngine.groups[122];
        // activeCounts is raised for the length of the walk and clamped at zero afterwards.
        // Entries set to -1 are skipped.
        SpriteEngine.activeCounts[122]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                updateCounter(GameState.iterIndex);
            }
        }
        SpriteEngine.activeCounts[122]--;
        if (SpriteEngine.activeCounts[122] < 0) {
            SpriteEngine.activeCounts[122] = 0;
        }
        // selfIndex is the slot again here, not a child, so both attributes are written on the
        // slot.
        game.getAttributes(GameState.selfIndex).setText(4, Labels.durationFactory().create(TimeMath.toDuration((long) GameState.counters[46])), true);
        game.getAttributes(GameState.selfIndex).setText(7, Labels.durationFactory().create(TimeMath.toDuration((long) GameState.counters[46])), true);
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Prepares the slot, rebuilds entries for each live binding of group 45, then runs key action
     * 38 and processes its result. The anchor timers are reset only while persistedValues[57] is
     * zero.
     */
    public static final void refreshSchedule(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        prepareSlot(GameState.selfIndex);
        int layer = 45;
        IntList2 bindings = SpriteEngine.groups[layer];
        SpriteEngine.activeCounts[layer]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                rebuildEntries(GameState.iterIndex);
            }
        }
        SpriteEngine.activeCounts[layer]--;
        if (SpriteEngine.activeCounts[layer] < 0) {
            SpriteEngine.activeCounts[layer] = 0;
        }
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        int pending = ActionDispatcher.runKeyAction(38, true);
        ActionDispatcher.processEvent(pending);
        // resetDailyCounters and resetAnchorTimers test the same flag.
        if (GameState.persistedValues[57] == 0L) {
           resetAnchorTimers(GameState.selfIndex);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }


    /**
     * Empties the neighbour list (slotK) of every live binding of group 45, so that the rebuild that
     * follows links each entry afresh.
     */
    public static final void prepareSlot(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        IntList2 bindings = SpriteEngine.groups[45];
        SpriteEngine.activeCounts[45]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                IntList list = (IntList) GameState.slotK.get(GameState.iterIndex);
                if (list.shareCount > 0) {
                    GameState.slotK.put(GameState.iterIndex, list.clone());
                    list = (IntList) GameState.slotK.get(GameState.iterIndex);
                }
                list.clear();
            }
        }
        SpriteEngine.activeCounts[45]--;
        if (SpriteEngine.activeCounts[45] < 0) {
            SpriteEngine.activeCounts[45] = 0;
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /** Links one entry with its neighbours (refreshLayers), under the name the turn code uses. */
    public static final void rebuildEntries(int slot) {
        refreshLayers(slot);
    }

    /**
     * Starts loading: the slot's start time (slotData) is now, its progress (slotM) starts at
     * start, and timer 24 steps the progress every 300 until scheduleWindowUpdate moves on.
     */
    public static final void rebuildEntries(int slot, long start) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain(TimeMath.currentTime(GameScreen.instance))));
        Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.selfIndex, Labels.valueFactory().obtain((int) start)));
        GameState.currentNode = game.getNode(GameState.selfIndex);
        EventQueue.schedule(24, GameState.selfIndex, GameState.currentNode.handle, 300, false);
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /** One loading-bar member of group 170: slotM takes the progress (288000 = done) and line 0 shows it in percent. */
    public static final void refreshQueue(int slot, long value) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.selfIndex, Labels.valueFactory().obtain((int) value)));
        game.getAttributes(GameState.selfIndex).setText(0, Labels.durationFactory().create(TimeMath.toDuration(value)), true);
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Inserts {@code value} into the sorted thresholds 29..33; a displaced
     * threshold is inserted again further down.
     */
    public static final void adjustBaseThreshold(int slot, long value) {
        // The thresholds are taken to be ascending. With 10,20,30,40,50 and value 25, 30 is
        // displaced and 25 takes its place. The call repeats with 30, which replaces 40; then 40
        // replaces 50; then 50 matches no branch and is dropped. The result is 10,20,25,30,40. A
        // value equal to a threshold lands after it, and a value not below [33] changes nothing.
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        if (value < GameState.persistedValues[29]) {
            // slotLimits carries the displaced threshold into the next call. After the last level
            // it holds the value that fell off the end.
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[29])));
            // The stored threshold is cut to int.
            GameState.persistedValues[29] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[30]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[30])));
            GameState.persistedValues[30] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[31]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[31])));
            GameState.persistedValues[31] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[32]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[32])));
            GameState.persistedValues[32] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[33]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[33])));
            GameState.persistedValues[33] = (int) value;
            adjustBaseThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Calls refreshQueue with value as an int for each live binding of group 170, then either sets
     * a pending action or schedules event 23 for the slot.
     */
    public static final void scheduleWindowUpdate(int slot, long value, long extra) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        int layer = 170;
        IntList2 bindings = SpriteEngine.groups[layer];
        SpriteEngine.activeCounts[layer]++;
        for (int i = 0; i < bindings.size; i++) {
            if (bindings.items[i] != -1) {
                GameState.iterIndex = bindings.items[i];
                refreshQueue(GameState.iterIndex, (int) value);
            }
        }
        SpriteEngine.activeCounts[layer]--;
        if (SpriteEngine.activeCounts[layer] < 0) {
            SpriteEngine.activeCounts[layer] = 0;
        }
        // A pending action is set only when value is exactly 288000. It also needs 2880000 or more
        // to have passed since the slot's data value, or Config.waitFlag to be 0. Exactly 2880000
        // counts as passed.
        if (value == 288000L && (((long) TimeMath.currentTime(GameScreen.instance) - ((TimeValue) GameState.slotData.get(GameState.selfIndex)).value >= 2880000L) || Config.waitFlag == 0L)) {
            GameScreen.instance.setPendingAction(TimeMath.toDuration(5760L), false, false);
        } else {
            // Schedule the event for the rest of the waiting time
            GameState.currentNode = game.getNode(GameState.selfIndex);
            // With a data value of 1000000 and a current time of 1500000, elapsed is 500000 and
            // the delay before conversion is 2380000.
            EventQueue.schedule(23, GameState.selfIndex, GameState.currentNode.handle, TimeMath.toDuration(2880000L - ((long) TimeMath.currentTime(GameScreen.instance) - ((TimeValue) GameState.slotData.get(GameState.selfIndex)).value)),
                    false);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Clears the slot base, counters 44 and 49 and the event queue, and adds 2880 to
     * persistedValues[54] on every call. Counters 8, 9 and 10 then depend on persistedValues[57]
     * and [0]; the remaining counters get fixed values.
     */
    public static final void resetDailyCounters(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        Labels.recycler.release((TimeValue) GameState.slotBase.put(GameState.selfIndex, Labels.valueFactory().obtain(0)));
        GameState.counters[44] = 0;
        GameState.counters[49] = 0;
        EventQueue.reset(0);
        GameState.persistedValues[54] = GameState.persistedValues[54] + 2880;
        if (GameState.persistedValues[57] == 0L) {
          // Only the [0] == 0 case sets the slot base to 2880. Every other case leaves it at the 0
          // set above. When [0] is none of 0, 2880, 5760 or 8640, counters 8, 9 and 10 keep their
          // previous values.
          if (GameState.persistedValues[0] == 0L) {
            GameState.counters[8] = 8640;
            GameState.counters[10] = 17280;
            // In every branch counters[9] starts equal to counters[8].
            GameState.counters[9] = GameState.counters[8];
            Labels.recycler.release((TimeValue) GameState.slotBase.put(GameState.selfIndex, Labels.valueFactory().obtain(2880)));
          }
          else if (GameState.persistedValues[0] == 2880L) {
            GameState.counters[8] = 11520;
            GameState.counters[10] = 14400;
            GameState.counters[9] = GameState.counters[8];
          }
          else if (GameState.persistedValues[0] == 5760L) {
            GameState.counters[8] = 17280;
            GameState.counters[10] = 14400;
            GameState.counters[9] = GameState.counters[8];
          }
          else if (GameState.persistedValues[0] == 8640L) {
            GameState.counters[8] = 17280;
            GameState.counters[10] = 8640;
            GameState.counters[9] = GameState.counters[8];
          }
        }
        else {
          // Same values as the 8640 case.
          GameState.counters[8] = 17280;
          GameState.counters[10] = 8640;
          GameState.counters[9] = GameState.counters[8];
        }
        GameState.counters[19] = 2880;
        GameState.counters[26] = 0;
        GameState.counters[43] = 0;
        GameState.counters[27] = 0;
        GameState.counters[31] = 2880;
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Inserts {@code value} into the sorted thresholds 34..38; a displaced
     * threshold is inserted again further down.
     */
    public static final void adjustThresholdBand(int slot, long value) {
        // Same insertion scheme as adjustBaseThreshold, over thresholds 34..38.
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        if (value < GameState.persistedValues[34]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[34])));
            GameState.persistedValues[34] = (int) value;
            adjustThresholdBand(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[35]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[35])));
            GameState.persistedValues[35] = (int) value;
            adjustThresholdBand(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[36]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[36])));
            GameState.persistedValues[36] = (int) value;
            adjustThresholdBand(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[37]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[37])));
            GameState.persistedValues[37] = (int) value;
            adjustThresholdBand(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[38]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[38])));
            GameState.persistedValues[38] = (int) value;
            adjustThresholdBand(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    public static final void initPeriodicAlarm(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        // Only schedule once
        if (GameState.counters[36] == 0) {
          // The flag is set before scheduling, so any nonzero counters[36] blocks later calls
          // until something clears it.
          GameState.counters[36] = 2880;
          GameState.currentNode = game.getNode(GameState.selfIndex);
          EventQueue.schedule(4, GameState.selfIndex, GameState.currentNode.handle, TimeMath.toDuration(144000L), true);
          // 2000 is passed as is, not through TimeMath.toDuration like the delay above.
          EventQueue.schedule(5, GameState.selfIndex, GameState.currentNode.handle, 2000, false);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Clears the slot's data value, then inserts {@code value} into the sorted
     * thresholds 39..43; a displaced threshold is inserted again further down.
     */
    public static final void adjustAlarmThreshold(int slot, long value) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        // This runs at every recursion level, not only the first, so the data value is 0 however
        // far the displacement goes.
        Labels.recycler.release((TimeValue) GameState.slotData.put(GameState.selfIndex, Labels.valueFactory().obtain(0)));
        if (value < GameState.persistedValues[39]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[39])));
            GameState.persistedValues[39] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[40]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[40])));
            GameState.persistedValues[40] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[41]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[41])));
            GameState.persistedValues[41] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[42]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[42])));
            GameState.persistedValues[42] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[43]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[43])));
            GameState.persistedValues[43] = (int) value;
            adjustAlarmThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Sets counters[48], dispatches an anchor under the slot, places it and aligns each live
     * binding of group 88 to the anchor's value.
     */
    public static final void resetAnchorTimers(int slot) {
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        GameState.counters[48] = 2880;
        ActionDispatcher dispatcher = ActionDispatcher.instance;
        int anchor = ActionDispatcher.dispatch(15, Power.originX(game), Power.originY(game), Integer.MAX_VALUE, false, 18, true);
        { int innerSelf = GameState.selfIndex;
          int innerParent = GameState.parentIndex;
          GameState.parentIndex = GameState.selfIndex;
          GameState.selfIndex = anchor;
          // processEvent runs before positioning, and the width read below is the anchor's.
          ActionDispatcher.processEvent(anchor);
          GameState.currentNode = game.getNode(GameState.selfIndex);
          // Horizontally centered as in scheduleSunEvents (half screen minus half width). The y is
          // fixed at 1425600.
          EventQueue.setPosition(GameState.currentNode, (int) (2880L * TimeMath.screenWidth(GameScreen.instance) / 5760L - Power.width(game, GameState.selfIndex) * 2880L / 5760L), 1425600);
          EventQueue.setOffset(GameState.currentNode, -201600);
          // resetDailyCounters adds 2880 to [54] on each call, so once it has run from [54] = 0
          // this test fails.
          if (GameState.persistedValues[54] == 0L && GameState.persistedValues[57] == 0L)
          {
            setTileValue(GameState.selfIndex, 2880L);
          }
          IntList2 bindings = SpriteEngine.groups[88];
          SpriteEngine.activeCounts[88]++;
          for (int i = 0; i < bindings.size; i++) {
              if (bindings.items[i] != -1) {
                  GameState.iterIndex = bindings.items[i];
                  // slotAnchors is read for selfIndex, which is the anchor here, not the slot. The
                  // changes to iterIndex in this loop are undone only by the outer restore at the
                  // end.
                  advanceGridPosition(GameState.iterIndex, ((TimeValue) GameState.slotAnchors.get(GameState.selfIndex)).value);
              }
          }
          SpriteEngine.activeCounts[88]--;
          if (SpriteEngine.activeCounts[88] < 0) {
              SpriteEngine.activeCounts[88] = 0;
          }
          GameState.selfIndex = innerSelf;
          GameState.parentIndex = innerParent;
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

    /**
     * Inserts {@code value} into the sorted thresholds 44..48; a displaced
     * threshold is inserted again further down.
     */
    public static final void adjustSecondThreshold(int slot, long value) {
        // Same insertion scheme as adjustBaseThreshold, over thresholds 44..48.
        SpriteEngine game = GameScreen.instance.sceneManager;
        int savedSelf = GameState.selfIndex;
        int savedIter = GameState.iterIndex;
        IntList2 savedMenu = GameState.activeMenu;
        GameState.selfIndex = slot;
        if (value < GameState.persistedValues[44]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[44])));
            GameState.persistedValues[44] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[45]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[45])));
            GameState.persistedValues[45] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[46]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[46])));
            GameState.persistedValues[46] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[47]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[47])));
            GameState.persistedValues[47] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        } else if (value < GameState.persistedValues[48]) {
            Labels.recycler.release((TimeValue) GameState.slotLimits.put(GameState.selfIndex, Labels.valueFactory().obtain(GameState.persistedValues[48])));
            GameState.persistedValues[48] = (int) value;
            adjustSecondThreshold(GameState.selfIndex, ((TimeValue) GameState.slotLimits.get(GameState.selfIndex)).value);
        }
        GameState.selfIndex = savedSelf;
        GameState.iterIndex = savedIter;
        GameState.activeMenu = savedMenu;
    }

   // Event handlers for scene instances. Each one saves the shared GameState registers,
   // runs with the given instance as the current one and restores the registers afterwards.
   public static final void drawOverview(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      GameState.screen = se.getSprite(GameState.counterAa);
      // The caller's counterAa, counterY and activeMenu are restored afterwards, so callers get
      // back their own registers whatever runAction leaves in them.
      EventQueue.runAction(6, GameState.counterAa, GameState.screen.token, 300, true);
      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void drawHorizonLayers(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // set returns the value it replaces, which goes back to the pool. The new value is timeId
      // truncated to int.
      Labels.valuePool.release((TimeValue)GameState.slotK.set(GameState.counterAa, Labels.valueFactory().create((int)timeId)));
      if (timeId == 2880L) {
         buildAlignmentGrid(GameState.counterAa);
         // This passes the value just stored, so setSeriesColors sees timeId itself.
         setSeriesColors(GameState.counterAa, ((TimeValue)GameState.slotK.get(GameState.counterAa)).value);
      }

      if (timeId == 5760L) {
         computeTwilightTimes(GameState.counterAa);
         setSeriesColors(GameState.counterAa, ((TimeValue)GameState.slotK.get(GameState.counterAa)).value);
      }

      if (timeId == 8640L) {
         // placeAspectLines is always given 2880 here, whatever timeId was.
         placeAspectLines(GameState.counterAa, 2880L);
      }

      if (timeId == 11520L) {
         scheduleTimedEvents(GameState.counterAa);
      }

      // 14400 and 17280 share one handler. Any value not listed above only updates slotK.
      if (timeId == 14400L || timeId == 17280L) {
         computeDayEvents(GameState.counterAa);
      }

      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void createAspectChart(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      ActionDispatcher act = ActionDispatcher.instance;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      int eventIdx;
      int savedZ;
      int innerAa;
      if (GameState.counters[44] < 43200L && GameState.persistedValues[52] == 0L) {
         if (GameState.counters[44] == 0L) {
            eventIdx = ActionDispatcher.dispatch(76, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 2, true);
            innerAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            // The nested call runs with the new instance as current (counterAa) and the caller's
            // instance in counterZ. Both are put back right after it.
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = eventIdx;
            ActionDispatcher.processEvent(GameState.counterAa);
            layoutPanels(GameState.counterAa);
            GameState.counterAa = innerAa;
            GameState.counterZ = savedZ;
         }

         if (GameState.counters[44] == 2880L) {
            eventIdx = ActionDispatcher.dispatch(76, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 2, true);
            innerAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = eventIdx;
            ActionDispatcher.processEvent(GameState.counterAa);
            applyHourlyAlarms(GameState.counterAa);
            GameState.counterAa = innerAa;
            GameState.counterZ = savedZ;
         }

         if (GameState.counters[44] == 5760L) {
            eventIdx = ActionDispatcher.dispatch(76, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 2, true);
            innerAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = eventIdx;
            ActionDispatcher.processEvent(GameState.counterAa);
            applyTimerPair(GameState.counterAa);
            GameState.counterAa = innerAa;
            GameState.counterZ = savedZ;
            // Setting flag 52 closes the whole 0 / 2880 / 5760 sequence, so it runs at most once
            // until the flag is cleared. The steps fire only when counters[44] equals one of these
            // values exactly.
            GameState.persistedValues[52] = 2880;
         }
      }

      // The season alarm fires only at counters[44] == 20160 and while flag 57 is clear.
      // persistedValues[2] picks which one-shot flag (50 for 2880, 0 for 51) gates it, and any
      // other value of [2] never fires it.
      if (GameState.persistedValues[57] == 0L && (GameState.persistedValues[2] == 2880L && GameState.persistedValues[50] == 0L && GameState.counters[44] == 20160L || GameState.persistedValues[2] == 0L && GameState.persistedValues[51] == 0L && GameState.counters[44] == 20160L)) {
         eventIdx = ActionDispatcher.dispatch(76, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 2, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         ActionDispatcher.processEvent(GameState.counterAa);
         applySeasonAlarm(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
         // Marks the gate used above as done, so each branch of persistedValues[2] fires its alarm
         // once.
         if (GameState.persistedValues[2] == 2880L) {
            GameState.persistedValues[50] = 2880;
         } else {
            GameState.persistedValues[51] = 2880;
         }
      }

      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void placeAspectLines(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      ActionDispatcher act = ActionDispatcher.instance;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      refreshVisibleObjects(GameState.counterAa);
      // slotG must be set before the setSeriesColors call at the end, because its 8640 branch
      // reads slotG to pick the label pair.
      Labels.valuePool.release((TimeValue)GameState.slotG.set(GameState.counterAa, Labels.valueFactory().create((int)timeId)));
      int savedZ;
      int eventIdx;
      int innerAa;
      if (timeId == 2880L) {
         eventIdx = ActionDispatcher.dispatch(70, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 5, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         ActionDispatcher.processEvent(GameState.counterAa);
         GameState.screen = se.getSprite(GameState.counterAa);
         // The new instance sits inside the parent, inset 72000 from its left and bottom edges.
         // For example, with parent y 0, parent height 500000 and child height 100000, y = 500000
         // - 100000 - 72000 = 328000.
         EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.getX(se, GameState.counterZ) + 72000L), (int)((long)TimeMath.getY(se, GameState.counterZ) + TimeMath.getHeight(se, GameState.counterZ) - TimeMath.getHeight(se, GameState.counterAa) - 72000L));
         IntList timer = (IntList)GameState.slotI.get(GameState.counterZ);
         // shared list: copy it before adding
         if (timer.refCount > 0) {
            // The slotI list may be shared while refCount is above zero, so the parent gets its
            // own copy before the add, and the local is reloaded so the add goes to that copy.
            GameState.slotI.set(GameState.counterZ, timer.clone());
            timer = (IntList)GameState.slotI.get(GameState.counterZ);
         }

         timer.add(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
         eventIdx = ActionDispatcher.dispatch(71, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 5, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         GameState.screen = se.getSprite(GameState.counterAa);
         // This one is mirrored to the parent's right edge: x = parentX + parentWidth - childWidth
         // - 72000, with the same bottom inset as the first.
         EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.getX(se, GameState.counterZ) + TimeMath.getWidth(se, GameState.counterZ) - TimeMath.getWidth(se, GameState.counterAa) - 72000L), (int)((long)TimeMath.getY(se, GameState.counterZ) + TimeMath.getHeight(se, GameState.counterZ) - TimeMath.getHeight(se, GameState.counterAa) - 72000L));
         timer = (IntList)GameState.slotI.get(GameState.counterZ);
         if (timer.refCount > 0) {
            GameState.slotI.set(GameState.counterZ, timer.clone());
            timer = (IntList)GameState.slotI.get(GameState.counterZ);
         }

         timer.add(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
      }

      if (timeId == 5760L) {
         eventIdx = ActionDispatcher.dispatch(72, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 5, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         ActionDispatcher.processEvent(GameState.counterAa);
         GameState.screen = se.getSprite(GameState.counterAa);
         EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.getX(se, GameState.counterZ) + 72000L), (int)((long)TimeMath.getY(se, GameState.counterZ) + TimeMath.getHeight(se, GameState.counterZ) - TimeMath.getHeight(se, GameState.counterAa) - 72000L));
         IntList timer = (IntList)GameState.slotI.get(GameState.counterZ);
         if (timer.refCount > 0) {
            GameState.slotI.set(GameState.counterZ, timer.clone());
            timer = (IntList)GameState.slotI.get(GameState.counterZ);
         }

         timer.add(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
         eventIdx = ActionDispatcher.dispatch(71, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 5, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         GameState.screen = se.getSprite(GameState.counterAa);
         EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.getX(se, GameState.counterZ) + TimeMath.getWidth(se, GameState.counterZ) - TimeMath.getWidth(se, GameState.counterAa) - 72000L), (int)((long)TimeMath.getY(se, GameState.counterZ) + TimeMath.getHeight(se, GameState.counterZ) - TimeMath.getHeight(se, GameState.counterAa) - 72000L));
         timer = (IntList)GameState.slotI.get(GameState.counterZ);
         if (timer.refCount > 0) {
            GameState.slotI.set(GameState.counterZ, timer.clone());
            timer = (IntList)GameState.slotI.get(GameState.counterZ);
         }

         timer.add(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
      }

      if (timeId == 8640L) {
         eventIdx = ActionDispatcher.dispatch(72, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 5, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         ActionDispatcher.processEvent(GameState.counterAa);
         GameState.screen = se.getSprite(GameState.counterAa);
         EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.getX(se, GameState.counterZ) + 72000L), (int)((long)TimeMath.getY(se, GameState.counterZ) + TimeMath.getHeight(se, GameState.counterZ) - TimeMath.getHeight(se, GameState.counterAa) - 72000L));
         IntList timer = (IntList)GameState.slotI.get(GameState.counterZ);
         if (timer.refCount > 0) {
            GameState.slotI.set(GameState.counterZ, timer.clone());
            timer = (IntList)GameState.slotI.get(GameState.counterZ);
         }

         timer.add(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
         eventIdx = ActionDispatcher.dispatch(69, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 5, true);
         innerAa = GameState.counterAa;
         savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         ActionDispatcher.processEvent(GameState.counterAa);
         GameState.screen = se.getSprite(GameState.counterAa);
         EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.getX(se, GameState.counterZ) + TimeMath.getWidth(se, GameState.counterZ) - TimeMath.getWidth(se, GameState.counterAa) - 72000L), (int)((long)TimeMath.getY(se, GameState.counterZ) + TimeMath.getHeight(se, GameState.counterZ) - TimeMath.getHeight(se, GameState.counterAa) - 72000L));
         timer = (IntList)GameState.slotI.get(GameState.counterZ);
         if (timer.refCount > 0) {
            GameState.slotI.set(GameState.counterZ, timer.clone());
            timer = (IntList)GameState.slotI.get(GameState.counterZ);
         }

         timer.add(GameState.counterAa);
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
      }

      // The labels are chosen by this instance's slotK value, not by timeId, so the same aspect
      // can get different text depending on what drawHorizonLayers stored.
      setSeriesColors(GameState.counterAa, ((TimeValue)GameState.slotK.get(GameState.counterAa)).value);
      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void initAspectOverlay(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // This runs only when both counters[26] and counters[27] are zero. Otherwise the existing
      // group 14 instances are kept and no overlay is made.
      if (GameState.counters[26] == 0 && GameState.counters[27] == 0) {
         // visit every live instance of group 14
         IntList2 marks = SpriteEngine.groups[14];
         // The group depth is raised while the member list is walked, then lowered and clamped at
         // zero so it never goes negative.
         SpriteEngine.groupDepth[14]++;
         int eventIdx;

         for(eventIdx = 0; eventIdx < marks.count; ++eventIdx) {
            // Entries of -1 are empty slots and are skipped. counterY holds each member in turn
            // and is restored when the method ends.
            if (marks.items[eventIdx] != -1) {
               GameState.counterY = marks.items[eventIdx];
               EventQueue.destroyInstance(se, GameState.counterY, true);
            }
         }

         SpriteEngine.groupDepth[14]--;
         if (SpriteEngine.groupDepth[14] < 0) {
            SpriteEngine.groupDepth[14] = 0;
         }

         eventIdx = ActionDispatcher.dispatch(15, TimeMath.originX(se), TimeMath.originY(se), Integer.MAX_VALUE, false, 18, true);
         int innerAa = GameState.counterAa;
         int savedZ = GameState.counterZ;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = eventIdx;
         ActionDispatcher.processEvent(GameState.counterAa);
         GameState.screen = se.getSprite(GameState.counterAa);
         EventQueue.setDepth(GameState.screen, -201600);
         // 2880/5760 is one half, so this centres the instance horizontally: screenWidth/2 -
         // width/2. For example, 1152000/2 - 288000/2 = 432000. Each half is truncated separately,
         // so odd sizes can land one unit left.
         EventQueue.setPosition(GameState.screen, (int)(2880L * (long)TimeMath.getScreenWidth(GameScreen.instance) / 5760L - 2880L * (long)TimeMath.getWidth(se, GameState.counterAa) / 5760L), 1330560);
         // The parent's slotJ value is handed to the new instance, then the new instance's own
         // slotJ is reset to 0. The previous value is released to the pool.
         setTileValue(GameState.counterAa, ((TimeValue)GameState.slotJ.get(GameState.counterZ)).value);
         Labels.valuePool.release((TimeValue)GameState.slotJ.set(GameState.counterAa, Labels.valueFactory().create(0)));
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
      }

      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void setSeriesColors(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // 5760 and 8640 have their own label pairs. Every other value, 2880 included, falls to the
      // last pair.
      if (timeId == 5760L) {
         se.getSpriteShape(GameState.counterAa).setLine(0, Labels.text().get(Labels.textKeys[9]), false);
         se.getSpriteShape(GameState.counterAa).setLine(1, Labels.text().get(Labels.textKeys[10]), false);
      } else if (timeId == 8640L) {
         // If slotG holds none of 2880, 5760 or 8640, no line is changed for 8640.
         if (((TimeValue)GameState.slotG.get(GameState.counterAa)).value == 2880L) {
            se.getSpriteShape(GameState.counterAa).setLine(0, Labels.text().get(Labels.textKeys[13]), false);
            se.getSpriteShape(GameState.counterAa).setLine(1, Labels.text().get(Labels.textKeys[14]), false);
         }

         if (((TimeValue)GameState.slotG.get(GameState.counterAa)).value == 5760L) {
            se.getSpriteShape(GameState.counterAa).setLine(0, Labels.text().get(Labels.textKeys[15]), false);
            se.getSpriteShape(GameState.counterAa).setLine(1, Labels.text().get(Labels.textKeys[16]), false);
         }

         if (((TimeValue)GameState.slotG.get(GameState.counterAa)).value == 8640L) {
            se.getSpriteShape(GameState.counterAa).setLine(0, Labels.text().get(Labels.textKeys[17]), false);
            se.getSpriteShape(GameState.counterAa).setLine(1, Labels.text().get(Labels.textKeys[18]), false);
         }
      } else {
         se.getSpriteShape(GameState.counterAa).setLine(0, Labels.text().get(Labels.textKeys[19]), false);
         se.getSpriteShape(GameState.counterAa).setLine(1, Labels.text().get(Labels.textKeys[20]), false);
      }

      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void redrawAllLayers(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // visit every live instance of group 45
      IntList2 marks = SpriteEngine.groups[45];
      SpriteEngine.groupDepth[45]++;
      int eventIdx;

      for(eventIdx = 0; eventIdx < marks.count; ++eventIdx) {
         if (marks.items[eventIdx] != -1) {
            GameState.counterY = marks.items[eventIdx];
            // counterY is overwritten for each member and restored at the end, so refreshLayers
            // sees the member in counterY.
            refreshLayers(GameState.counterY);
         }
      }

      SpriteEngine.groupDepth[45]--;
      if (SpriteEngine.groupDepth[45] < 0) {
         SpriteEngine.groupDepth[45] = 0;
      }

      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }

   public static final void drawMarker(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedMenu = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // This only stores timeId in slotM and returns the replaced value to the pool. Nothing is
      // drawn here.
      Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.valueFactory().create((int)timeId)));
      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedMenu;
   }
}
