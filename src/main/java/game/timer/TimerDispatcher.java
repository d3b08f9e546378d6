/*
 * Runs delayed per-sprite actions for the game. Callers queue TimerEntry objects through schedule.
 * On each frame, onTick drops cancelled entries, fires every entry whose remaining delay fits
 * inside the elapsed time, and then counts the rest down by that time. A fired entry runs only if
 * its target sprite still exists with the same token, and its kind number picks one of the private
 * handlers. Every handler saves GameState.counterAa, points it at the timer's sprite, works on
 * sprite groups or slot values through EventScheduler and EventQueue, and restores the counter
 * before returning.
 */
package game.timer;

import app.state.time.TimeValue;
import app.state.ActionList;
import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.Tickable;
import app.schedule.ActionDispatcher;
import app.schedule.EventScheduler;
import app.schedule.GameScreen;
import app.schedule.SpriteEngine;

import java.util.Stack;

import platforms.common.Labels;

// Queue of scheduled sprite timers, kept sorted so that the soonest one is on top.
public final class TimerDispatcher implements Tickable {
   /**
    * The single shared dispatcher. It stays null until getOrCreate runs, so getInstance returns
    * null before then.
    */
   private static TimerDispatcher instance = null;
   /**
    * Holds TimerEntry objects in descending time from index 0, so the top of the stack (peek and
    * pop) holds the smallest remaining delay. Each time is a delay relative to the current tick,
    * lowered by the elapsed time at the end of every onTick, not an absolute clock value.
    */
   private Stack pending = new Stack();
   /**
    * Resolves a timer's target id to its sprite, shape and geometry. The handlers and the
    * staleness check in onTick both depend on it.
    */
   private SpriteEngine world;
   /**
    * Supplies cancelledTimers, the list that onTick matches pending entries against.
    */
   private GameScreen game;
   

   /**
    * Private so that getOrCreate controls creation; both references are kept for the dispatcher's
    * whole life.
    */
   private TimerDispatcher(SpriteEngine world, GameScreen game) {
      this.world = world;
      this.game = game;
   }

   /**
    * Timer kind 25. Runs resetFlagsAt on each live member of group 184, then applyFlagAndRefresh
    * on group 181, with counterAa set to the owner throughout. The two passes run one after the
    * other, so every member of 184 is reset before any member of 181 is refreshed.
    */
   private final void refreshEffects(int ownerId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = ownerId;
      // The group walk pattern used throughout: items holds sprite ids, with -1 marking empty
      // slots that are skipped. counterY is set to each member before the call, and the group's
      // activeCounts entry is raised for the length of the walk and lowered after it.
      IntList2 group = SpriteEngine.groups[184];
      SpriteEngine.activeCounts[184]++;
      
      for(int i = 0; i < group.count; ++i) {
         if(group.items[i] != -1) {
            GameState.counterY = group.items[i];
            EventScheduler.resetFlagsAt(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[184]--;
      // The clamp keeps the count from ending below zero if it was changed during the walk.
      if(SpriteEngine.activeCounts[184] < 0) {
         SpriteEngine.activeCounts[184] = 0;
      }

      IntList2 e_grp = SpriteEngine.groups[181];
      SpriteEngine.activeCounts[181]++;

      for(int i = 0; i < e_grp.count; ++i) {
         if(e_grp.items[i] != -1) {
            GameState.counterY = e_grp.items[i];
            EventScheduler.applyFlagAndRefresh(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[181]--;
      if(SpriteEngine.activeCounts[181] < 0) {
         SpriteEngine.activeCounts[181] = 0;
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 26. While the sprite's slotM is below 43200, it requests timer 26 again, adds 2880
    * to slotM and lays out shape values. When the new slotM is exactly 40320, it also clears group
    * 179 and creates two child sprites. Trace from 37440: the step to 40320 spawns the children,
    * the next run reaches 43200 and still re-requests, and the run after that finds 43200 not
    * below 43200 and stops the chain.
    */
   private final void spawnCaravan(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      if(((TimeValue)GameState.slotM.get(GameState.counterAa)).value < 43200L) {
         GameState.screen = world.getSprite(GameState.counterAa);
         EventQueue.scheduleTimer(26, GameState.counterAa, GameState.screen.token, Angle.toInt(124800L), false);
         // The old TimeValue returned by put goes back to Labels.valuePool. This put-then-release
         // form is how slot values are replaced throughout this class.
         Labels.valuePool.release((TimeValue)GameState.slotM.put(GameState.counterAa, Labels.valueFactory().obtain(((TimeValue)GameState.slotM.get(GameState.counterAa)).value + 2880)));
         // Reads slotM after the update, so the new duration includes the 2880 just added.
         EventScheduler.setSlotDuration(GameState.counterAa, ((TimeValue)GameState.slotM.get(GameState.counterAa)).value);
         // Each term is halved separately with integer division, since 2880*w/5760 is w/2. Width
         // 10000 and slotL 4000 give 5000 - 2000 = 3000.
         world.getSpriteShape(GameState.counterAa).setValue(0, 1, (int)(2880L * TimeMath.widthOf(world, GameState.counterAa) / 5760L - 2880L * ((TimeValue)GameState.slotL.get(GameState.counterAa)).value / 5760L), false);
         world.getSpriteShape(GameState.counterAa).setValue(0, 2, 0, false);
         world.getSpriteShape(GameState.counterAa).setValue(0, 3, ((TimeValue)GameState.slotL.get(GameState.counterAa)).value, false);
         // Compares the value after the increment, so this branch runs on the pass that started at
         // 37440.
         if(((TimeValue)GameState.slotM.get(GameState.counterAa)).value == 40320L) {
            IntList2 group = SpriteEngine.groups[179];
            SpriteEngine.activeCounts[179]++;

            for(int i = 0; i < group.count; ++i) {
               if(group.items[i] != -1) {
                  GameState.counterY = group.items[i];
                  // Each member is cleared with the caravan sprite's slotY value, not its own,
                  // because counterAa still names the caravan here.
                  EventScheduler.clearSlotsAt(GameState.counterY, ((TimeValue)GameState.slotY.get(GameState.counterAa)).value);
               }
            }

            SpriteEngine.activeCounts[179]--;
            if(SpriteEngine.activeCounts[179] < 0) {
               SpriteEngine.activeCounts[179] = 0;
            }

            // First child: a new sprite built from template 1, made current while its setup runs.
            int new_sprite_id = world.addSprite(ActionList.create(GameState.spriteTemplates[1], 183, 2, 145, 145, TimeMath.originX(world), TimeMath.originY(world), Integer.MAX_VALUE, null, false));
            // While processEvent and the placement run, the new sprite becomes counterAa and
            // counterY, and its creator becomes counterZ. The three counters are restored
            // afterwards, so the rest of this handler works on the caravan again.
            int savedAa = GameState.counterAa;
            int savedZ = GameState.counterZ;
            int savedY = GameState.counterY;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = new_sprite_id;
            GameState.counterY = new_sprite_id;
            ActionDispatcher.processEvent(new_sprite_id);
            GameState.screen = world.getSprite(GameState.counterAa);
            // x is the parent's x minus 74880. y centres the child vertically on the parent
            // (parent y + parent h/2 - child h/2) and then lifts it by 8640.
            EventQueue.setPosition(GameState.screen, (int)(TimeMath.xOf(world, GameState.counterZ) - 74880L),
                    (int)(TimeMath.yOf(world, GameState.counterZ) + 2880L * TimeMath.heightOf(world, GameState.counterZ) / 5760L - 2880L * TimeMath.heightOf(world, GameState.counterAa) / 5760L - 8640L));
            EventQueue.setLayer(world, GameState.screen, 11520, true);
            // The child inherits the parent's slotY value, read through counterZ.
            Labels.valuePool.release((TimeValue)GameState.slotY.put(GameState.counterAa, Labels.valueFactory().obtain(((TimeValue)GameState.slotY.get(GameState.counterZ)).value)));
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            GameState.counterY = savedY;
            // Second child, built from template 2 with the same save, swap and restore steps as
            // the first.
            new_sprite_id = world.addSprite(ActionList.create(GameState.spriteTemplates[2], 181, 2, 277, 63, TimeMath.originX(world), TimeMath.originY(world), Integer.MAX_VALUE, null, false));
            savedAa = GameState.counterAa;
            savedZ = GameState.counterZ;
            savedY = GameState.counterY;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = new_sprite_id;
            GameState.counterY = new_sprite_id;
            ActionDispatcher.processEvent(new_sprite_id);
            GameState.screen = world.getSprite(GameState.counterAa);
            // Right-aligns the child inside the parent: parent x + parent width - child width,
            // then 57600 further left. y uses the same vertical centring without the extra lift.
            // The long cast makes the sum use long arithmetic.
            EventQueue.setPosition(GameState.screen, (int)((long)TimeMath.xOf(world, GameState.counterZ) + TimeMath.widthOf(world, GameState.counterZ) - TimeMath.widthOf(world, GameState.counterAa) - 57600L),
                    (int)(TimeMath.yOf(world, GameState.counterZ) + 2880L * TimeMath.heightOf(world, GameState.counterZ) / 5760L - 2880L * TimeMath.heightOf(world, GameState.counterAa) / 5760L));
            EventQueue.setLayer(world, GameState.screen, 20160, true);
            Labels.valuePool.release((TimeValue)GameState.slotY.put(GameState.counterAa, Labels.valueFactory().obtain(((TimeValue)GameState.slotY.get(GameState.counterZ)).value)));
            GameState.counterAa = savedAa;
            GameState.counterZ = savedZ;
            GameState.counterY = savedY;
         }
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Returns null until getOrCreate has run once.
    */
   public static TimerDispatcher getInstance() {
      return instance;
   }

   /**
    * Creates the dispatcher on the first call only; later calls ignore their arguments and return
    * the existing one.
    */
   public static TimerDispatcher getOrCreate(SpriteEngine world, GameScreen game) {
      if(instance == null) {
         instance = new TimerDispatcher(world, game);
      }

      return instance;
   }

  /**
   * Timer kind 1: runs EventScheduler.updateWeek for the timer's sprite.
   */
  private final void refreshCamp(int selfId) {
    int oldAa = GameState.counterAa;
    GameState.counterAa = selfId;
    EventScheduler.updateWeek(GameState.counterAa);
    GameState.counterAa = oldAa;
   }

  /**
   * Timer kind 2. Scales the sprite's offsets by 6635520000, then divides by 2880000 and then by
   * 2880, in that order with integer division. An offset of 2880 gives 19110297600000 / 2880000 =
   * 6635520, then / 2880 = 2304, about four fifths of the input. The first product stays within
   * long for offsets up to about 1.39e9.
   */
  private final void centerView(int selfId) {
    final int oldAa = GameState.counterAa;
    GameState.counterAa = selfId;
    GameState.screen = world.getSprite(GameState.counterAa);
    EventQueue.setScreenOffset(GameState.screen,
            (int) (6635520000L * TimeMath.offsetXOf(world, GameState.counterAa) / 2880000L / 2880L),
            (int) (6635520000L * TimeMath.offsetYOf(world, GameState.counterAa) / 2880000L / 2880L));
      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 3. Resets each live member of group 10 and sets counters[31] to 2880. It then
    * zeroes the sprite's slotK2 and calls handleSlotClick(12, ...) only if the old value was
    * non-zero, so an already-zero slot produces no notification.
    */
   private final void resetStats(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      IntList2 grp = SpriteEngine.groups[10];
      SpriteEngine.activeCounts[10]++;

      for(int i = 0; i < grp.count; ++i) {
         if(grp.items[i] != -1) {
            GameState.counterY = grp.items[i];
            EventScheduler.resetState(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[10]--;
      if(SpriteEngine.activeCounts[10] < 0) {
         SpriteEngine.activeCounts[10] = 0;
      }

      GameState.counters[31] = 2880;
      int spriteId = GameState.counterAa;
      // The old value is read before the put, so the change test below compares against it.
      int previous = ((TimeValue)GameState.slotK2.get(GameState.counterAa)).value;
      Labels.valuePool.release((TimeValue)GameState.slotK2.put(GameState.counterAa, Labels.valueFactory().obtain(0)));
      if(previous != 0) {
         GameScreen.instance.handleSlotClick(12, spriteId);
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 4, which acts only while counters[36] is 2880. It stops the motion of every group
    * 45 member, then redraws them, then refreshes their slots. These are three full passes, so all
    * members are stopped before any is redrawn. It then requests timer 4 again, so the chain
    * repeats until finishHarvest sets counters[36] to 0.
    */
   private final void startHarvest(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      if(GameState.counters[36] == 2880) {
         IntList2 grp;
         grp = SpriteEngine.groups[45];
         SpriteEngine.activeCounts[45]++;

         for(int i = 0; i < grp.count; ++i) {
            if(grp.items[i] != -1) {
               GameState.counterY = grp.items[i];
               GameState.screen = world.getSprite(GameState.counterY);
               EventQueue.setMotion(GameState.screen, 0, 0);
            }
         }

         SpriteEngine.activeCounts[45]--;
         if(SpriteEngine.activeCounts[45] < 0) {
            SpriteEngine.activeCounts[45] = 0;
         }

         grp = SpriteEngine.groups[45];
         SpriteEngine.activeCounts[45]++;

         for(int i = 0; i < grp.count; ++i) {
            if(grp.items[i] != -1) {
               GameState.counterY = grp.items[i];
               EventScheduler.redrawAll(GameState.counterY);
            }
         }

         SpriteEngine.activeCounts[45]--;
         if(SpriteEngine.activeCounts[45] < 0) {
            SpriteEngine.activeCounts[45] = 0;
         }

         grp = SpriteEngine.groups[45];
         SpriteEngine.activeCounts[45]++;

         for(int i = 0; i < grp.count; ++i) {
            if(grp.items[i] != -1) {
               GameState.counterY = grp.items[i];
               EventScheduler.refreshSlots2(GameState.counterY);
            }
         }

         SpriteEngine.activeCounts[45]--;
         if(SpriteEngine.activeCounts[45] < 0) {
            SpriteEngine.activeCounts[45] = 0;
         }

         GameState.screen = world.getSprite(GameState.counterAa);
         // Re-requests this same timer number with delay Angle.toInt(144000), keeping the chain
         // alive while the guard holds.
         EventQueue.scheduleTimer(4, GameState.counterAa, GameState.screen.token, Angle.toInt(144000L), true);
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 5, which acts only while counters[36] is 2880. It stops the group 45 members and
    * zeroes their screen offsets. It then sets each member's slotM to 2880, calling
    * handleSlotClick(11, member) for those whose value changed, and clears counters[35] and
    * counters[36]. Clearing counters[36] ends the startHarvest chain and makes a second
    * finishHarvest do nothing.
    */
   private final void finishHarvest(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      if(GameState.counters[36] == 2880) {
         IntList2 grp;
         grp = SpriteEngine.groups[45];
         SpriteEngine.activeCounts[45]++;

         for(int i = 0; i < grp.count; ++i) {
            if(grp.items[i] != -1) {
               GameState.counterY = grp.items[i];
               GameState.screen = world.getSprite(GameState.counterY);
               EventQueue.setMotion(GameState.screen, 0, 0);
               // The y offset is negated, unlike x.
               EventQueue.setScreenOffset(GameState.screen, (int)Arith.toX(0L, 0L), -((int)Arith.toY(0L, 0L)));
            }
         }

         SpriteEngine.activeCounts[45]--;
         if(SpriteEngine.activeCounts[45] < 0) {
            SpriteEngine.activeCounts[45] = 0;
         }

         grp = SpriteEngine.groups[45];
         SpriteEngine.activeCounts[45]++;

         for(int i = 0; i < grp.count; ++i) {
            if(grp.items[i] != -1) {
               GameState.counterY = grp.items[i];
               // The id is captured here because handleSlotClick runs after the slot update and
               // uses it.
               int member = GameState.counterY;
               int previous = ((TimeValue)GameState.slotM.get(GameState.counterY)).value;
               Labels.valuePool.release((TimeValue)GameState.slotM.put(GameState.counterY, Labels.valueFactory().obtain(2880)));
               if(previous != 2880) {
                  GameScreen.instance.handleSlotClick(11, member);
               }
            }
         }

         SpriteEngine.activeCounts[45]--;
         if(SpriteEngine.activeCounts[45] < 0) {
            SpriteEngine.activeCounts[45] = 0;
         }

         GameState.counters[35] = 0;
         GameState.counters[36] = 0;
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 6. Acts only when counters[26] and counters[27] are 0 and counters[18] is 8640. If
    * counters[32] is also 0, it either builds the overlay (when counters[38] and counters[41] are
    * both 0) or sets slotD to 2880. After either path, it consumes a slotC flag of 2880 by setting
    * it to 0 and rebuilding group 45. If counters[32] is non-zero, it only sets slotD.
    */
   private final void checkDefeat(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      if(GameState.counters[26] == 0L && GameState.counters[18] == 8640 && GameState.counters[27] == 0L) {
         if(GameState.counters[32] == 0L) {
            if(GameState.counters[38] == 0 && GameState.counters[41] == 0) {
               EventScheduler.initAspectOverlay(GameState.counterAa);
               if(((TimeValue)GameState.slotX.get(GameState.counterAa)).value == 2880L) {
                  EventScheduler.resetState(GameState.counterAa);
               }

               // Sets counters[31] to 2880, the same value resetStats stores there.
               GameState.counters[31] = 2880;
               // The chart is created only while counters[44] is at most 43200; 43200 itself still
               // qualifies.
               if(GameState.counters[44] <= 43200L) {
                  EventScheduler.createAspectChart(GameState.counterAa);
               }
            } else {
               Labels.valuePool.release((TimeValue)GameState.slotD.put(GameState.counterAa, Labels.valueFactory().obtain(2880)));
            }

            // dailyTick sets slotC to 2880 for group 10 members. Resetting it to 0 here means the
            // rebuild runs once per raised flag.
            if(((TimeValue)GameState.slotC.get(GameState.counterAa)).value == 2880L) {
               Labels.valuePool.release((TimeValue)GameState.slotC.put(GameState.counterAa, Labels.valueFactory().obtain(0)));

               IntList2 grp = SpriteEngine.groups[45];
               SpriteEngine.activeCounts[45]++;

               for(int i = 0; i < grp.count; ++i) {
                  if(grp.items[i] != -1) {
                     GameState.counterY = grp.items[i];
                     EventScheduler.rebuildEntries(GameState.counterY);
                  }
               }

               SpriteEngine.activeCounts[45]--;
               if(SpriteEngine.activeCounts[45] < 0) {
                  SpriteEngine.activeCounts[45] = 0;
               }
            }
         } else {
            Labels.valuePool.release((TimeValue)GameState.slotD.put(GameState.counterAa, Labels.valueFactory().obtain(2880)));
         }
      }

      GameState.counterAa = oldAa;
   }

  /**
   * Timer kind 7. Scatters items for group 45 and fills the row grid for the sprite. It then
   * requests timer 8 with a raw delay of 70, not passed through Angle.toInt; 8 is the number
   * onTick routes to updateRoutes.
   */
  private final void startBuild(final int selfId) {
    final int oldAa = GameState.counterAa;
    GameState.counterAa = selfId;
    IntList2 grp = SpriteEngine.groups[45];
    SpriteEngine.activeCounts[45]++;

    for(int i = 0; i < grp.count; ++i) {
       if(grp.items[i] != -1) {
          GameState.counterY = grp.items[i];
          EventScheduler.scatterItems(GameState.counterY);
       }
    }

    SpriteEngine.activeCounts[45]--;
    if(SpriteEngine.activeCounts[45] < 0) {
       SpriteEngine.activeCounts[45] = 0;
    }

    // With slotB at 0, the grid is filled with 0 as its last argument. Otherwise pickSlot runs
    // first and slotA is read after it, so any value pickSlot stores in slotA is the one passed.
    if(((TimeValue)GameState.slotB.get(GameState.counterAa)).value == 0L) {
       EventScheduler.fillRowGrid(GameState.counterAa, 0L, 0L, 37440L, 2880L, 0L);
    } else {
       EventScheduler.pickSlot(GameState.counterAa);
       EventScheduler.fillRowGrid(GameState.counterAa, 0L, 0L, 37440L, 2880L, ((TimeValue)GameState.slotA.get(GameState.counterAa)).value);
    }

    GameState.screen = world.getSprite(GameState.counterAa);
    EventQueue.scheduleTimer(8, GameState.counterAa, GameState.screen.token, 70, true);
    GameState.counterAa = oldAa;
 }

   /**
    * Timer kind 8: runs updateDay on each live member of group 12.
    */
   private final void updateRoutes(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      IntList2 grp;
      grp = SpriteEngine.groups[12];
      SpriteEngine.activeCounts[12]++;

      for(int i = 0; i < grp.count; ++i) {
         if(grp.items[i] != -1) {
            GameState.counterY = grp.items[i];
            EventScheduler.updateDay(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[12]--;
      if(SpriteEngine.activeCounts[12] < 0) {
         SpriteEngine.activeCounts[12] = 0;
      }

      GameState.counterAa = storedId;
   }

   /**
    * Timer kind 0. When counters[26] or counters[27] is 2880 and the sprite's slotF is 0, it
    * applies the reward. It then requests timer 0 again with a delay built from
    * TimeMath.rangeValue(0, 1152000, 2592000) plus baseValue(0). The chain stops the first time
    * the condition fails, and nothing in this class restarts it.
    */
   private final void offerReward(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      if((GameState.counters[26] == 2880 || GameState.counters[27] == 2880) && ((TimeValue)GameState.slotF.get(GameState.counterAa)).value == 0L) {
         EventScheduler.applyReward(GameState.counterAa);
         GameState.screen = world.getSprite(GameState.counterAa);
         EventQueue.scheduleTimer(0, GameState.counterAa, GameState.screen.token, Angle.toInt((long)TimeMath.rangeValue(0, 1152000L, 2592000L) + TimeMath.baseValue(0)), true);
      }

      GameState.counterAa = storedId;
   }
  /**
   * Timer kind 9: runs centerOnPlayer for each live member of group 45.
   */
  private final void refreshUnits(final int selfId) {
     final int oldAa = GameState.counterAa;
     GameState.counterAa = selfId;

     IntList2 grp = SpriteEngine.groups[45];
     SpriteEngine.activeCounts[45]++;

     for (int i = 0; i < grp.count; ++i) {
        if (grp.items[i] != -1) {
           GameState.counterY = grp.items[i];
           EventScheduler.centerOnPlayer(GameState.counterY);
        }
     }

     SpriteEngine.activeCounts[45]--;
     if(SpriteEngine.activeCounts[45] < 0) {
        SpriteEngine.activeCounts[45] = 0;
     }

     GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 10. Refreshes group 45 layer entries, then group 11 day entries. It then clears
    * counters[41], one of the two counters checkDefeat requires to be 0 before building its
    * overlay.
    */
   private final void endDay(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      IntList2 grp;
      grp = SpriteEngine.groups[45];
      SpriteEngine.activeCounts[45]++;

      for(int i = 0; i < grp.count; ++i) {
         if(grp.items[i] != -1) {
            GameState.counterY = grp.items[i];
            EventScheduler.refreshLayerEntry(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[45]--;
      if(SpriteEngine.activeCounts[45] < 0) {
         SpriteEngine.activeCounts[45] = 0;
      }

      grp = SpriteEngine.groups[11];
      SpriteEngine.activeCounts[11]++;

      for(int i = 0; i < grp.count; ++i) {
         if(grp.items[i] != -1) {
            GameState.counterY = grp.items[i];
            EventScheduler.refreshDayEntry(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[11]--;
      if(SpriteEngine.activeCounts[11] < 0) {
         SpriteEngine.activeCounts[11] = 0;
      }

      GameState.counters[41] = 0;
      GameState.counterAa = storedId;
   }
   /**
    * Timer kind 11: puts pathTables[8] into table position (1, 6) of the sprite's shape.
    */
   private final void setFlag(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      world.getSpriteShape(GameState.counterAa).setTable(1, 6, GameState.pathTables[8]);
      GameState.counterAa = storedId;
   }

  /**
   * Timer kind 12, with two branches. When counters[3] exceeds 5760, it raises slotC on group 10,
   * updates the week, optionally advances group 11 day counters, starts the day and posts a notice
   * for group 10, then updates groups 61 and 13. Otherwise, and only when counters[7] is 0, it
   * clears group 13 slots, sets counters[7] to 2880, adds 2880 to counters[5], advances group 12
   * routes, updates group 61 and rebuilds the sprite's own entries.
   */
  private final void dailyTick(int selfId) {
     int oldAa = GameState.counterAa;
     GameState.counterAa = selfId;

     // The test is strictly greater, so counters[3] equal to 5760 takes the else branch.
     if(GameState.counters[3] > 5760L) {
        GameState.counters[4] = 0;

        IntList2 group = SpriteEngine.groups[10];
        SpriteEngine.activeCounts[10]++;
        for(int i = 0; i < group.count; ++i) {
           if(group.items[i] != -1) {
              GameState.counterY = group.items[i];
              // These slotC flags are the ones checkDefeat later consumes and resets to 0.
              Labels.valuePool.release((TimeValue)GameState.slotC.put(GameState.counterY, Labels.valueFactory().obtain(2880)));
            }
         }

         SpriteEngine.activeCounts[10]--;
         if(SpriteEngine.activeCounts[10] < 0) {
            SpriteEngine.activeCounts[10] = 0;
         }

         // Uses the timer sprite's own slotH2, read through counterAa.
         EventScheduler.updateWeekForSlot(GameState.counterAa, ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value);
         // Group 11 day counters advance only when persistedValues[2] is 2880.
         if(GameState.persistedValues[2] == 2880) {
            group = SpriteEngine.groups[11];
            SpriteEngine.activeCounts[11]++;

            for(int i = 0; i < group.count; ++i) {
               if(group.items[i] != -1) {
                  GameState.counterY = group.items[i];
                  EventScheduler.advanceDayCounter(GameState.counterY);
               }
            }

            SpriteEngine.activeCounts[11]--;
            if(SpriteEngine.activeCounts[11] < 0) {
               SpriteEngine.activeCounts[11] = 0;
            }
         }

         group = SpriteEngine.groups[10];
         SpriteEngine.activeCounts[10]++;

         for(int i = 0; i < group.count; ++i) {
            if(group.items[i] != -1) {
               GameState.counterY = group.items[i];
               EventScheduler.startDay(GameState.counterY);
            }
         }

         SpriteEngine.activeCounts[10]--;
         if(SpriteEngine.activeCounts[10] < 0) {
            SpriteEngine.activeCounts[10] = 0;
         }

         group = SpriteEngine.groups[10];
         SpriteEngine.activeCounts[10]++;

         for(int i = 0; i < group.count; ++i) {
           if(group.items[i] != -1) {
              GameState.counterY = group.items[i];
              EventScheduler.postDailyNotice(GameState.counterY, 576000L);
            }
         }

         SpriteEngine.activeCounts[10]--;
         if(SpriteEngine.activeCounts[10] < 0) {
            SpriteEngine.activeCounts[10] = 0;
         }

         // counters[4] is zeroed a second time after the group 10 and 11 passes, so any change
         // those passes made is undone before the remaining passes.
         GameState.counters[4] = 0;
         group = SpriteEngine.groups[61];
         SpriteEngine.activeCounts[61]++;

         for(int i = 0; i < group.count; ++i) {
            if(group.items[i] != -1) {
               GameState.counterY = group.items[i];
               EventScheduler.updateSlot9(GameState.counterY);
            }
         }

         SpriteEngine.activeCounts[61]--;
         if(SpriteEngine.activeCounts[61] < 0) {
            SpriteEngine.activeCounts[61] = 0;
         }

         group = SpriteEngine.groups[13];
         SpriteEngine.activeCounts[13]++;

         for(int i = 0; i < group.count; ++i) {
           if(group.items[i] != -1) {
              GameState.counterY = group.items[i];
              EventScheduler.refreshMainSlot(GameState.counterY);
           }
         }

         SpriteEngine.activeCounts[13]--;
         if(SpriteEngine.activeCounts[13] < 0) {
            SpriteEngine.activeCounts[13] = 0;
         }

         group = SpriteEngine.groups[13];
         SpriteEngine.activeCounts[13]++;

         for(int i = 0; i < group.count; ++i) {
            if(group.items[i] != -1) {
               GameState.counterY = group.items[i];
               // Each group 13 member is checked against the timer sprite's slotH2 (counterAa, not
               // counterY) and the current counters[3].
               EventScheduler.checkMilestones(GameState.counterY, ((TimeValue)GameState.slotH2.get(GameState.counterAa)).value, GameState.counters[3]);
            }
         }

         SpriteEngine.activeCounts[13]--;
         if(SpriteEngine.activeCounts[13] < 0) {
            SpriteEngine.activeCounts[13] = 0;
         }
      } else if(GameState.counters[7] == 0) {
         IntList2 group = SpriteEngine.groups[13];
         SpriteEngine.activeCounts[13]++;

         for(int i = 0; i < group.count; ++i) {
            if(group.items[i] != -1) {
               GameState.counterY = group.items[i];
               EventScheduler.clearSlot(GameState.counterY);
            }
         }

         SpriteEngine.activeCounts[13]--;
         if(SpriteEngine.activeCounts[13] < 0) {
            SpriteEngine.activeCounts[13] = 0;
         }

         // From here the else branch stays closed until counters[7] is back at 0.
         GameState.counters[7] = 2880;
         GameState.counters[5] = GameState.counters[5] + 2880;
         group = SpriteEngine.groups[12];
         SpriteEngine.activeCounts[12]++;

         for(int i = 0; i < group.count; ++i) {
           if(group.items[i] != -1) {
              GameState.counterY = group.items[i];
              EventScheduler.advanceRoute(GameState.counterY);
            }
         }

         SpriteEngine.activeCounts[12]--;
         if(SpriteEngine.activeCounts[12] < 0) {
            SpriteEngine.activeCounts[12] = 0;
         }

         group = SpriteEngine.groups[61];
         SpriteEngine.activeCounts[61]++;

         for(int i = 0; i < group.count; ++i) {
           if(group.items[i] != -1) {
              GameState.counterY = group.items[i];
              EventScheduler.updateSlot10(GameState.counterY);
           }
         }

         SpriteEngine.activeCounts[61]--;
         if(SpriteEngine.activeCounts[61] < 0) {
            SpriteEngine.activeCounts[61] = 0;
         }

         // Rebuilds the timer sprite's own entries, after the group passes.
         EventScheduler.rebuildEntries(GameState.counterAa);
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 13. Refreshes the sprite's slots and then detaches it. If detaching makes
    * getSprite return null or a different token for this id, later timers aimed at it are skipped
    * in onTick.
    */
   private final void autoSave(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      EventScheduler.refreshSlots(GameState.counterAa);
      EventQueue.detach(world, GameState.counterAa, true);
      GameState.counterAa = storedId;
   }

   /**
    * Timer kind 14: marks the weekday flags for the sprite.
    */
   private final void clearBuffs(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      EventScheduler.markWeekdayFlags(GameState.counterAa);
      GameState.counterAa = storedId;
   }

   /**
    * Timer kind 15, which acts only while TimeMath.stateOf reports 6 for the sprite. It sets
    * animation 43 and requests timer 15 again with a delay from rangeValue(0, 2880000, 8640000)
    * plus baseValue(0). The animation is therefore set again on each run until the state changes.
    */
   private final void rollEvent(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      if(TimeMath.stateOf(world, GameState.counterAa) == 6) {
         GameState.screen = world.getSprite(GameState.counterAa);
         EventQueue.setAnimation(world, GameState.screen, 43, true);
         EventQueue.scheduleTimer(15, GameState.counterAa, GameState.screen.token, Angle.toInt((long)TimeMath.rangeValue(0, 2880000L, 8640000L) + TimeMath.baseValue(0)), false);
      }

      GameState.counterAa = storedId;
   }

   /**
    * Timer kind 16. Stores a start x in slotJ (sprite x + width/2 - 224640) and a step count of 0
    * in slotI. It then creates five template-73 children in a row below the sprite, appends each
    * to the sprite's slotK list, and adds 2880 to slotI per child.
    */
   private final void spawnWave(int selfId) {
      int savedAa = GameState.counterAa;
      GameState.counterAa = selfId;
      Labels.valuePool.release((TimeValue)GameState.slotJ.put(GameState.counterAa, Labels.valueFactory().obtain((int)(TimeMath.xOf(world, GameState.counterAa) + 2880L * TimeMath.widthOf(world, GameState.counterAa) / 5760L - 224640L))));
      Labels.valuePool.release((TimeValue)GameState.slotI.put(GameState.counterAa, Labels.valueFactory().obtain(0)));

      for(int wave = 0; wave < 5; ++wave) {
         int spawned = world.addSprite(ActionList.create(GameState.spriteTemplates[73], 78, 24, 28, 28, TimeMath.originX(world), TimeMath.originY(world), Integer.MAX_VALUE, null, false));
         int savedParentAa = GameState.counterAa;
         int savedZ = GameState.counterZ;
         int savedY = GameState.counterY;
         GameState.counterZ = GameState.counterAa;
         GameState.counterAa = spawned;
         GameState.counterY = spawned;
         ActionDispatcher.processEvent(spawned);
         GameState.screen = world.getSprite(GameState.counterAa);
         // slotI holds 2880*k for child k, so (w + 11520) * slotI / 2880 is exactly k * (w +
         // 11520). With a child width of 8640, the children sit at slotJ, +20160, +40320, +60480
         // and +80640, all 230400 below the parent's y. slotJ and slotI are read through counterZ,
         // the parent.
         EventQueue.setPosition(GameState.screen, (int)(
                 ((TimeValue) GameState.slotJ.get(GameState.counterZ)).value
                 + (TimeMath.widthOf(world, GameState.counterAa) + 11520L) * ((TimeValue) GameState.slotI.get(GameState.counterZ)).value / 2880L),
                 (int)(TimeMath.yOf(world, GameState.counterZ) + 230400L));
         // slotK holds the parent's member list; it is read again after cloning so the add goes
         // into the stored copy.
         IntList members = (IntList)GameState.slotK.get(GameState.counterZ);
         // Copy the list before changing it while it is locked.
         if(members.lockCount > 0) {
            // A walk that locked the list keeps its reference to the original object, so the new
            // member goes only into the clone stored back in slotK.
            GameState.slotK.put(GameState.counterZ, members.clone());
            members = (IntList)GameState.slotK.get(GameState.counterZ);
         }

         members.add(GameState.counterAa);
         GameState.counterAa = savedParentAa;
         GameState.counterZ = savedZ;
         GameState.counterY = savedY;
         // Runs after the counters are restored, so counterAa names the parent again and its slotI
         // is the one advanced.
         Labels.valuePool.release((TimeValue)GameState.slotI.put(GameState.counterAa, Labels.valueFactory().obtain(((TimeValue)GameState.slotI.get(GameState.counterAa)).value + 2880)));
      }

      GameState.counterAa = savedAa;
   }

   /**
    * Timer kind 17. Walks the sprite's slotL list under lock and runs propagateSlots for each
    * occupied index. While the lock is held, a writer that checks lockCount, as spawnWave does for
    * slotK, stores a copy instead of changing the list in place. Unlike most handlers, it also
    * saves and restores counterY.
    */
   private final void refreshBlocks(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      int storeY = GameState.counterY;
      IntList blocks = (IntList)GameState.slotL.get(GameState.counterAa);
      blocks.lock();

      for(int i = 0; i < blocks.size(); ++i) {
         // has(i) skips empty positions, so size() counts positions rather than members.
         if(blocks.has(i)) {
            GameState.counterY = blocks.get(i);
            EventScheduler.propagateSlots(GameState.counterY, 0L);
         }
      }

      blocks.unlock();
      GameState.counterY = storeY;
      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 18: makes the sprite visible and sets animation 2.
    */
   private final void unlockLayer(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      GameState.screen = world.getSprite(GameState.counterAa);
      EventQueue.setVisible(GameState.screen, true);
      EventQueue.setAnimation(world, GameState.screen, 2, true);
      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 19: detaches the sprite, the same call autoSave makes but without the slot refresh
    * first.
    */
   private final void flushCache(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      EventQueue.detach(world, GameState.counterAa, true);
      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 20: calls grow with 2880 on each live member of group 143.
    */
   private final void applyGrowth(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      IntList2 grp;
      grp = SpriteEngine.groups[143];
      SpriteEngine.activeCounts[143]++;

      for(int i = 0; i < grp.count; ++i) {
         if(grp.items[i] != -1) {
            GameState.counterY = grp.items[i];
            EventScheduler.grow(GameState.counterY, 2880L);
         }
      }

      SpriteEngine.activeCounts[143]--;
      if(SpriteEngine.activeCounts[143] < 0) {
         SpriteEngine.activeCounts[143] = 0;
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 21. Resets flags on the timer's own sprite first, then runs refreshStoreItem7 for
    * each live member of group 61.
    */
   private final void refreshBorders(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      EventScheduler.resetFlagsAt(GameState.counterAa);
      IntList2 grp = SpriteEngine.groups[61];
      SpriteEngine.activeCounts[61]++;

      for(int i = 0; i < grp.count; ++i) {
         if(grp.items[i] != -1) {
            GameState.counterY = grp.items[i];
            EventScheduler.refreshStoreItem7(GameState.counterY);
         }
      }

      SpriteEngine.activeCounts[61]--;
      if(SpriteEngine.activeCounts[61] < 0) {
         SpriteEngine.activeCounts[61] = 0;
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 22: asks the screen for the scene after activeScene, with both flags false.
    */
   private final void advanceCounter(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      GameScreen.instance.setPendingAction(GameScreen.instance.activeScene + 1, false, false);
      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 24. Adds 14400 to slotM and schedules a window update with the new value. It
    * requests timer 24 again (raw delay 300) while the new value is at most 288000. Starting from
    * 0, that gives 20 re-requests: the 21st run lifts slotM to 302400 and ends the chain.
    */
   private final void updateSupply(int selfId) {
      int oldAa = GameState.counterAa;
      GameState.counterAa = selfId;
      Labels.valuePool.release((TimeValue)GameState.slotM.put(GameState.counterAa, Labels.valueFactory().obtain(((TimeValue)GameState.slotM.get(GameState.counterAa)).value + 14400)));
      EventScheduler.scheduleWindowUpdate(GameState.counterAa, ((TimeValue)GameState.slotM.get(GameState.counterAa)).value, 0L);
      if(((TimeValue)GameState.slotM.get(GameState.counterAa)).value <= 288000L) {
         GameState.screen = world.getSprite(GameState.counterAa);
         EventQueue.scheduleTimer(24, GameState.counterAa, GameState.screen.token, 300, false);
      }

      GameState.counterAa = oldAa;
   }

   /**
    * Timer kind 23: sets the screen's pending action to Angle.toInt(5760), with both flags false.
    */
   private final void triggerAlarm(int selfId) {
      int storedId = GameState.counterAa;
      GameState.counterAa = selfId;
      GameScreen.instance.setPendingAction(Angle.toInt(5760L), false, false);
      GameState.counterAa = storedId;
   }

   /**
    * Removes and recycles every pending entry aimed at targetId, whatever its kind or token. The
    * index steps back after each removal so the element that slid into that position is checked
    * too; with no match, the queue is unchanged.
    */
   public void cancelTimer(int targetId) {
      for(int i = 0; i < this.pending.size(); ++i) {
         TimerEntry timerEntry = (TimerEntry)this.pending.elementAt(i);
         if(timerEntry.target == targetId) {
            this.pending.removeElementAt(i);
            Labels.recycle(timerEntry, 4);
            --i;
         }
      }
   }

   /** The frame loop's name for {@link #onTick}. */
   @Override
   public void update(long dt) { onTick(dt); }

   /**
    * Advances all timers by rawDeltaTime in three steps: drop entries matching the screen's
    * cancelled list, fire each entry whose remaining time is at most rawDeltaTime in soonest-first
    * order, then subtract rawDeltaTime from what remains. Example: times 40, 120 and 500 with a
    * delta of 100 fire the 40 and leave 20 and 400; the next tick of 100 fires the 20.
    */
   @Override
   public void onTick(long rawDeltaTime) {
      int count = this.game.cancelledTimers.size();

      // Drop pending timers that match entries in the screen's list.
      for(int i = 0; i < count; ++i) {
         TimerEntry cancelled = (TimerEntry)this.game.cancelledTimers.elementAt(i);
         // For each cancelled entry, only the first pending entry matching its target, kind and
         // token is removed. cancelledTimers is only read here, never cleared, so an entry left in
         // it keeps cancelling a matching timer on later ticks.
         int pendingCount = this.pending.size();

         for(int j = 0; j < pendingCount; ++j) {
            TimerEntry entry = (TimerEntry)this.pending.elementAt(j);
            if(entry.target == cancelled.target && entry.kind == cancelled.kind && entry.token == cancelled.token) {
               this.pending.removeElementAt(j);
               Labels.recycle(entry, 4);
               break;
            }
         }
      }

      // Long.MAX_VALUE marks an empty queue, so the loop ends once the queue drains, provided
      // rawDeltaTime is below that value.
      while(this.nextTime() <= rawDeltaTime) {
         TimerEntry due = (TimerEntry)this.pending.pop();
         ActionList sprite = this.world.getSprite(due.target);
         // A missing sprite, or one whose token differs from the token captured at scheduling,
         // marks the timer as stale. It is skipped without running a handler but is still recycled
         // below.
         if(sprite != null && sprite.token == due.token) {
            // Kind numbers 0 to 26 each select one handler above. Handlers pass these same numbers
            // to EventQueue.scheduleTimer, for example 26 from spawnCaravan and 8 from startBuild.
            switch(due.kind) {
               case 0:
                  this.offerReward(due.target);
                  break;
               case 1:
                  this.refreshCamp(due.target);
                  break;
               case 2:
                  this.centerView(due.target);
                  break;
               case 3:
                  this.resetStats(due.target);
                  break;
               case 4:
                  this.startHarvest(due.target);
                  break;
               case 5:
                  this.finishHarvest(due.target);
                  break;
               case 6:
                  this.checkDefeat(due.target);
                  break;
               case 7:
                  this.startBuild(due.target);
                  break;
               case 8:
                  this.updateRoutes(due.target);
                  break;
               case 9:
                  this.refreshUnits(due.target);
                  break;
               case 10:
                  this.endDay(due.target);
                  break;
               case 11:
                  this.setFlag(due.target);
                  break;
               case 12:
                  this.dailyTick(due.target);
                  break;
               case 13:
                  this.autoSave(due.target);
                  break;
               case 14:
                  this.clearBuffs(due.target);
                  break;
               case 15:
                  this.rollEvent(due.target);
                  break;
               case 16:
                  this.spawnWave(due.target);
                  break;
               case 17:
                  this.refreshBlocks(due.target);
                  break;
               case 18:
                  this.unlockLayer(due.target);
                  break;
               case 19:
                  this.flushCache(due.target);
                  break;
               case 20:
                  this.applyGrowth(due.target);
                  break;
               case 21:
                  this.refreshBorders(due.target);
                  break;
               case 22:
                  this.advanceCounter(due.target);
                  break;
               case 23:
                  this.triggerAlarm(due.target);
                  break;
               case 24:
                  this.updateSupply(due.target);
                  break;
               case 25:
                  this.refreshEffects(due.target);
                  break;
               case 26:
                  this.spawnCaravan(due.target);
                  break;
               default:
                  // An unknown kind throws after the entry has been popped, so that entry is
                  // neither run nor recycled, and the remaining timers are not counted down on
                  // that tick.
                  throw new RuntimeException("Invalid timer exception - no such timer" + due.kind);
            }
         }

         // Recycled whether or not its handler ran, so no reference to the entry should be kept
         // past this point.
         Labels.recycle(due, 4);
      }

      // The decrement runs after firing, so remaining delays are measured from the end of this
      // tick. An entry that was pending before the loop and did not fire keeps a positive
      // remainder.
      count = this.pending.size();

      for(int i = 0; i < count; ++i) {
         ((TimerEntry)this.pending.elementAt(i)).time -= rawDeltaTime;
      }

   }

   /**
    * Adds an entry while keeping index 0 largest and the top smallest. A pending entry with the
    * same kind, target and token is removed and recycled first, so rescheduling replaces rather
    * than duplicates. The new entry goes before the first entry whose time is at most its own.
    * Example: times 900, 300, 100 plus a new 300 give 900, 300 (new), 300 (old), 100, so among
    * equal times the one queued earlier pops first.
    */
   public void schedule(TimerEntry entry) {
      int i = this.pending.size();

      int j;
      TimerEntry de;
      for(j = 0; j < i; ++j) {
         de = (TimerEntry)this.pending.elementAt(j);
         if(de.kind == entry.kind && de.target == entry.target && de.token == entry.token) {
            this.pending.removeElementAt(j);
            Labels.recycle(de, 4);
            --i;
         }
      }

      for(j = 0; j < i; ++j) {
         de = (TimerEntry)this.pending.elementAt(j);
         if(entry.time >= de.time) {
            this.pending.insertElementAt(entry, j);
            return;
         }
      }

      // Reached when every remaining time is larger, or the queue is empty, so the new entry
      // becomes the soonest on top.
      this.pending.push(entry);
   }

   /**
    * Empties the queue without recycling the entries, unlike cancelTimer and onTick.
    */
   public void clear() {
      this.pending.removeAllElements();
   }

   /**
    * Returns the remaining time of the soonest entry whose active flag is set, scanning from the
    * top down. It returns Long.MAX_VALUE when the queue is empty or no entry is active. Inactive
    * entries still fire in onTick; they are skipped only when reporting here.
    */
   public long nextActiveTime() {
      if(this.pending.size() == 0) {
         return Long.MAX_VALUE;
      } else {
         for(int i = this.pending.size() - 1; i >= 0; --i) {
            TimerEntry de = (TimerEntry)this.pending.elementAt(i);
            if(de.active) {
               return de.time;
            }
         }

         return Long.MAX_VALUE;
      }
   }

   /**
    * Remaining time of the top entry, which is the soonest. It returns Long.MAX_VALUE when nothing
    * is pending, which onTick's firing loop relies on to stop.
    */
   public long nextTime() {
      return this.pending.size() == 0?Long.MAX_VALUE:((TimerEntry)this.pending.peek()).time;
   }
}
