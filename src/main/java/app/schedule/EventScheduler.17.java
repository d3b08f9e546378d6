package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

// Event handlers: each one points GameState.counterAa at its target, does its work and then
// restores the saved context (target, cursor and active menu).
public final class EventScheduler {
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
               Labels.getValuePool().obtain((int)((TimeValue)GameState.slotM.get(GameState.counterAa)).value)));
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
               Labels.getValuePool().obtain((int)((TimeValue)GameState.slotM.get(GameState.counterAa)).value)));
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
      applyLabelPair(GameState.counterAa, ScoreBoard.score);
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
      scene.getSpriteShape(GameState.counterAa).setText(11, Labels.getInstance().getString(Angle.toInt((long)ScoreBoard.score)), true);
      scene.getSpriteShape(GameState.counterAa).setText(5, Labels.getInstance().getString(Angle.toInt((long)ScoreBoard.score)), true);
      // Must run before the comparison. showClassicLevelIcon overwrites this target's slotM with
      // the stored value for the current mode and step, and that is what the score is compared
      // against.
      showClassicLevelIcon(GameState.counterAa);
      // Show the higher of the current score and the stored best
      if ((long)ScoreBoard.score >= ((TimeValue)GameState.slotM.get(GameState.counterAa)).value) {
         // A tie shows the current score.
         scene.getSpriteShape(GameState.counterAa).setText(12, Labels.getInstance().getString(Angle.toInt((long)ScoreBoard.score)), true);
         scene.getSpriteShape(GameState.counterAa).setText(6, Labels.getInstance().getString(Angle.toInt((long)ScoreBoard.score)), true);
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

}
