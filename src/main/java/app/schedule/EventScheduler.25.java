package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;

import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * Static handlers that act on game objects through the shared GameState fields. Each public method
 * saves counterAa, counterY and activeMenu, points counterAa at its id argument, and restores all
 * three on normal return. That lets handlers call each other without losing the caller's current
 * object. The restore is not in a finally block, so an exception leaves the fields changed.
 */
public final class EventScheduler {
   private SpriteEngine state;

   // Spawns three objects positioned relative to the current one and adds each to its slotL list.
   public static final void layoutDayBands(int id) {
      SpriteEngine engine = GameScreen.instance.sceneManager;
      int prevAa = GameState.counterAa;
      int prevY = GameState.counterY;
      IntList2 savedGroups = GameState.activeMenu;
      GameState.counterAa = id;
      // Adds 2880 on every call, so repeated calls accumulate.
      GameState.persistedValues[111] += 2880;
      int baseY = TimeMath.viewX(engine);
      int baseX = TimeMath.viewY(engine);
      int workingX = Integer.MAX_VALUE;
      boolean shouldDraw = false;
      boolean shouldSnap = true;

      ActionDispatcher dispatcher = ActionDispatcher.instance;
      int spawnedTop = ActionDispatcher.dispatch(147, baseY, baseX, workingX, shouldDraw, 2, shouldSnap);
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
      baseY = TimeMath.viewX(engine);
      baseX = TimeMath.viewY(engine);
      workingX = Integer.MAX_VALUE;
      shouldDraw = false;
      shouldSnap = true;

      ActionDispatcher dispatcher2 = ActionDispatcher.instance;
      int spawnedMid = ActionDispatcher.dispatch(147, baseY, baseX, workingX, shouldDraw, 2, shouldSnap);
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
      baseY = TimeMath.viewX(engine);
      baseX = TimeMath.viewY(engine);
      workingX = Integer.MAX_VALUE;
      shouldDraw = false;
      shouldSnap = true;

      ActionDispatcher dispatcher3 = ActionDispatcher.instance;
      int spawnedBottom = ActionDispatcher.dispatch(161, baseY, baseX, workingX, shouldDraw, 6, shouldSnap);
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
	      EventQueue.openLink("/custom/MoreGames/Cancel");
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
	      int baseY;
	      int baseX;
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

	         baseY = TimeMath.viewX(engine);
	         baseX = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, baseY, baseX, workingX, shouldDraw, 2, shouldCopy);
	         // savedAa holds the dispatched sprite id and savedZ the current id; both are swapped
	         // back below before group 34 is walked.
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         // drawHorizonLayers receives the new sprite as counterAa together with the parent's
	         // slotM value, read through counterZ, which still holds the id.
	         drawHorizonLayers(GameState.counterAa, (int)(long)((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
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

	         baseY = TimeMath.viewX(engine);
	         baseX = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, baseY, baseX, workingX, shouldDraw, 2, shouldCopy);
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         drawHorizonLayers(GameState.counterAa, (int)(long)((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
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

	         baseY = TimeMath.viewX(engine);
	         baseX = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, baseY, baseX, workingX, shouldDraw, 2, shouldCopy);
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         drawHorizonLayers(GameState.counterAa, (int)(long)((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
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

	         baseY = TimeMath.viewX(engine);
	         baseX = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         savedAa = ActionDispatcher.dispatch(53, baseY, baseX, workingX, shouldDraw, 2, shouldCopy);
	         savedZ = GameState.counterAa;
	         int prevZ = GameState.counterZ;
	         GameState.counterZ = GameState.counterAa;
	         GameState.counterAa = savedAa;
	         ActionDispatcher.processEvent(GameState.counterAa);
	         drawHorizonLayers(GameState.counterAa, (int)(long)((TimeValue) GameState.slotM.get(GameState.counterZ)).value);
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

	         baseY = TimeMath.viewX(engine);
	         baseX = TimeMath.viewY(engine);
	         workingX = Integer.MAX_VALUE;
	         shouldDraw = false;
	         shouldCopy = true;

	         ActionDispatcher dispatcher = ActionDispatcher.instance;
	         // This branch uses dispatch 131 and processes the new sprite directly, without the
	         // counterZ swap or drawHorizonLayers.
	         savedAa = ActionDispatcher.dispatch(131, baseY, baseX, workingX, shouldDraw, 2, shouldCopy);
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
      // slotF2 records the screen x at the time of the call.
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
            (TimeValue)GameState.slotQ.set(GameState.counterAa, Labels.newTime().withValue((int)((TimeValue)GameState.slotM.get(GameState.counterAa)).value))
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
               (int)((TimeValue)GameState.slotL.get(GameState.counterAa)).value,
               (int)((TimeValue)GameState.slotM.get(GameState.counterAa)).value,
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
}
