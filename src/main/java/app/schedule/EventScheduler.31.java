package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

// Event handlers for scene instances. Each one saves the shared GameState registers,
// runs with the given instance as the current one and restores the registers afterwards.
public final class EventScheduler {

   public static final void drawOverview(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      GameState.screen = se.getSprite(GameState.counterAa);
      // The caller's counterAa, counterY and activeMenu are restored afterwards, so callers get
      // back their own registers whatever runAction leaves in them.
      EventQueue.runAction(6, GameState.counterAa, GameState.screen.spriteIndex, 300, true);
      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedPos;
   }

   public static final void drawHorizonLayers(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // set returns the value it replaces, which goes back to the pool. The new value is timeId
      // truncated to int.
      Labels.valuePool.release((TimeValue)GameState.slotK.set(GameState.counterAa, Labels.valueFactory().create((int)timeId)));
      if (timeId == 2880L) {
         buildAlignmentGrid(GameState.counterAa);
         // This passes the value just stored, so setSeriesColors sees timeId itself.
         setSeriesColors(GameState.counterAa, (int)(long)((TimeValue)GameState.slotK.get(GameState.counterAa)).value);
      }

      if (timeId == 5760L) {
         computeTwilightTimes(GameState.counterAa);
         setSeriesColors(GameState.counterAa, (int)(long)((TimeValue)GameState.slotK.get(GameState.counterAa)).value);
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
      GameState.activeMenu = savedPos;
   }

   public static final void createAspectChart(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      ActionDispatcher act = ActionDispatcher.instance;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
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
      GameState.activeMenu = savedPos;
   }

   public static final void placeAspectLines(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      ActionDispatcher act = ActionDispatcher.instance;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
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
      setSeriesColors(GameState.counterAa, (int)(long)((TimeValue)GameState.slotK.get(GameState.counterAa)).value);
      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedPos;
   }

   public static final void initAspectOverlay(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // This runs only when both counters[26] and counters[27] are zero. Otherwise the existing
      // group 14 instances are kept and no overlay is made.
      if (GameState.counters[26] == 0 && GameState.counters[27] == 0) {
         // visit every live instance of group 14
         IntList2 marks = SpriteEngine.groupMembers[14];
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
         setTileValue(GameState.counterAa, (int)(long)((TimeValue)GameState.slotJ.get(GameState.counterZ)).value);
         Labels.valuePool.release((TimeValue)GameState.slotJ.set(GameState.counterAa, Labels.valueFactory().create(0)));
         GameState.counterAa = innerAa;
         GameState.counterZ = savedZ;
      }

      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedPos;
   }

   public static final void setSeriesColors(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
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
      GameState.activeMenu = savedPos;
   }

   public static final void redrawAllLayers(int slotIndex) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // visit every live instance of group 45
      IntList2 marks = SpriteEngine.groupMembers[45];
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
      GameState.activeMenu = savedPos;
   }

   public static final void drawMarker(int slotIndex, long timeId) {
      SpriteEngine se = GameScreen.instance.sceneManager;
      int savedAa = GameState.counterAa;
      int savedY = GameState.counterY;
      IntList2 savedPos = GameState.activeMenu;
      GameState.counterAa = slotIndex;
      // This only stores timeId in slotM and returns the replaced value to the pool. Nothing is
      // drawn here.
      Labels.valuePool.release((TimeValue)GameState.slotM.set(GameState.counterAa, Labels.valueFactory().create((int)timeId)));
      GameState.counterAa = savedAa;
      GameState.counterY = savedY;
      GameState.activeMenu = savedPos;
   }
}
