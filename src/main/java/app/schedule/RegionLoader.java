/*
 * Tracks, once per update cycle, where each sprite in groups 15, 107 and 30 lies against two
 * boxes. One is a fixed world box and the other is the GameScreen scene box. Handlers run only for
 * edge crossings that are new since the sprite's last computed cycle. computeFlags encodes the
 * crossings as bits and stores them in regionCache, with the newly set bits in the high half. At
 * the end of each cycle update moves regionCache into pendingCache, so the next cycle compares
 * against it. Handlers talk to each other through GameState statics such as currentSprite,
 * currentMember and screen.
 */
package app.schedule;

import app.state.ActionList;
import app.state.Bounds;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.FreeIndexList.KeyEnumerator;
import app.state.Tickable;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * The constructor overwrites the static instance. The three caches are static, so every loader
 * shares them.
 */
public final class RegionLoader implements Tickable {
   /**
    * Keys are sprite indexes from schedule that are still waiting for their baseline. The stored
    * value is the loader itself, and only the keys are ever read.
    */
   private final static FreeIndexList loadedCache = new FreeIndexList(100, 75, 500);
   /**
    * Holds the flag words computed in the current cycle. A second computeFlags call in the same
    * cycle returns the stored high half without recomputing. So a sprite listed in several groups
    * gets the same answer, even after a handler has moved it.
    */
   private final static FreeIndexList regionCache = new FreeIndexList(100, 75, 1000);

   /** Stores the intersections from the previous-cycle states. */
   private final static FreeIndexList pendingCache = new FreeIndexList(100, 75, 1000);
   /**
    * Set by the constructor and returned by getInstance. It is null until a loader is built.
    */
   private static RegionLoader instance;
   public static final Object lock = new Object();

   /**
    * Bits 8 to 15 test the action bounds x and y against a world box 1382400 wide and 2304000
    * tall. Bits 0 to 7 test left and top against the scene box. Each edge has two bits: one means
    * the edge is crossed, the other means the sprite lies wholly past it. World pairs are left
    * 14/10, top 12/8, right 13/9 and bottom 15/11. Scene pairs are left 6/2, top 4/0, right 5/1
    * and bottom 7/3.
    */
   private final int flagBit15 = 32768;//0x8000;
   private final int flagBit14 = 16384;//0x4000;
   private final int flagBit13 = 8192;//0x2000;
   private final int flagBit12 = 4096;//0x1000;
   private final int flagBit11 = 2048;//0x0800;
   private final int flagBit10 = 1024;//0x0400;
   private final int flagBit9 = 512;//0x0200;
   private final int flagBit8 = 256;//0x0100;
   private final int flagBit7 = 128;//0x0080;
   private final int flagBit6 = 64;//0x0040;
   private final int flagBit5 = 32;//0x0020;
   private final int flagBit4 = 16;//0x0010;
   private final int flagBit3 = 8;//0x0008;
   private final int flagBit2 = 4;//0x0004;
   private final int flagBit1 = 2;//0x0002;
   private final int flagBit0 = 1;//0x0001;

   /**
    * Every flag computation and every handler looks up sprites by index through this engine.
    */
   private SpriteEngine world;
   private GameScreen screen;

   /**
    * Nothing here resets the static caches; clearCaches does that.
    */
   public RegionLoader(GameScreen screen, SpriteEngine world) {
      this.world = world;
      this.screen = screen;
      instance = this;
   }

   /**
    * Returns the bits that are set this cycle but were not set in the sprite's pendingCache word,
    * so a handler fires only on the cycle an edge is first crossed. With force false, a sprite
    * still queued in loadedCache returns 0. With force true and no previous word, the change set
    * is 0, which is how flushPending records a silent baseline.
    */
   private int computeFlags(int spriteId, boolean force) {
      int intersections = 0;
      if(loadedCache.contains(spriteId) && !force) {
         return intersections;
      }
      // The change set lives in bits 16 and up. The unsigned shift keeps a change of bit 15,
      // stored at bit 31, from coming back negative.
      TimeValue cached = (TimeValue)regionCache.get(spriteId);
      if(cached != null) {
         return cached.value >>> 16;
      }
      // A null action would throw here. schedule turns away such sprites, and update rethrows any
      // failure as a position error.
      Bounds entityBounds = world.getSprite(spriteId).action;
      int entityLeft = entityBounds.left();
      int entityTop = entityBounds.top();
      int entityX = entityBounds.x();
      int entityY = entityBounds.y();
      int entityWidth = entityBounds.width();
      int entityHeight = entityBounds.height();
      int screenRight = GameScreen.instance.sceneWidth;
      int screenBottom = GameScreen.instance.sceneHeight;

      // Example: x = -10 and width 4 sets bit 14 (16384). Since -10 + 4 = -6 is still below 0, bit
      // 10 (1024) is set too, giving 17408.
      if(entityX < 0) {
         intersections |= flagBit14;
         if(entityX+entityWidth < 0) {
            intersections |= (flagBit14|flagBit10);
         }
      }
      if(entityY < 0) {
         intersections |= flagBit12;
         if(entityY+entityHeight < 0) {
            intersections |= flagBit8;
         }
      }
      // The right and bottom tests use >=. So a right edge landing exactly on 1382400 already
      // counts as crossing.
      if(entityX+entityWidth >= 1382400) {
         intersections |= flagBit13;
         if(entityX >= 1382400) {
            intersections |= flagBit9;
         }
      }
      if(entityY+entityHeight >= 2304000) {
         intersections |= flagBit15;
         if(entityY >= 2304000) {
            intersections |= flagBit11;
         }
      }
      // Same pairs against the screen box, using left and top. The right and bottom edges come
      // from GameScreen sceneWidth and sceneHeight.
      if(entityLeft < 0) {
         intersections |= flagBit6;
         if(entityLeft+entityWidth < 0) {
            intersections |= flagBit2;
         }
      }
      if(entityTop < 0) {
         intersections |= flagBit4;
         if(entityTop+entityHeight < 0) {
            intersections |= flagBit0;
         }
      }
      if(entityLeft+entityWidth >= screenRight) {
         intersections |= flagBit5;
         if(entityLeft >= screenRight) {
            intersections |= flagBit1;
         }
      }
      if(entityTop+entityHeight >= screenBottom) {
         intersections |= flagBit7;
         if(entityTop >= screenBottom) {
            intersections |= flagBit3;
         }
      }

      // Example: previous 16384 and current 17408 give ~16384 & 17408 = 1024, so only the
      // fully-left bit is reported. The high half of the previous word cannot matter, because
      // intersections never sets bits above 15.
      int changed = 0;
      TimeValue previousCycle =  (TimeValue)pendingCache.get(spriteId);
      if(previousCycle != null) {
         changed = ((~(previousCycle.value)) & intersections);
      } else if(!force) {
         changed = intersections;
      }
      // low half: flags of this cycle, high half: flags that were not set in the previous cycle
      regionCache.put(spriteId, ((TimeValue)Labels.valuePool.acquire()).withValue(intersections | (changed << 16)));
      return changed;
   }

   public static RegionLoader getInstance() {
      return instance;
   }

   /**
    * Queues a sprite so that the next update gives it a baseline. Sprites missing from world, or
    * without action bounds, are ignored, because computeFlags reads those bounds.
    */
   public void schedule(int index) {
      ActionList entity = world.getSprite(index);
      if(entity == null || entity.action == null) {
         return;
      }
      loadedCache.put(index, this);
   }

   /**
    * First the queued sprites get their baseline. Then groups 15, 107 and 30 are walked in that
    * order, and finally regionCache rolls into pendingCache. The first computeFlags call in a
    * cycle fixes the result for every later pass, since later calls read the cache.
    */
   @Override
   public void update(long currentTime) {
      // Sprites scheduled since the last cycle get their baseline first, so they report from the
      // next cycle on.
      flushPending();

      // Group 15 reacts to bits 4, 13, 14, 8, 9 and 10. Each set bit runs its own handler, so two
      // new bits in one cycle run two handlers.
      GameState.activeMenu = SpriteEngine.groups[15];
      if(GameState.activeMenu.count != 0) {
         // Slots holding -1 are empty. count only gates the loop; the scan covers every slot up to
         // length.
         for(int slot = 0; slot<GameState.activeMenu.length;slot++) {
            if(GameState.activeMenu.items[slot] != -1) {
               GameState.currentSprite = GameState.activeMenu.items[slot];
               // Sprites gone from world are skipped, since computeFlags would fail on them.
               if(world.getSprite(GameState.currentSprite) == null)
                  continue;
               int flags;
               try {
                  flags = computeFlags(GameState.currentSprite, false);
               } catch(Exception e) {
                  String str = "";
                  for(int i = 0; i < world.getSprite(GameState.currentSprite).groupIds.length; i++) {
                     str += ", " + world.getSprite(GameState.currentSprite).groupIds[i];
                  }
                  throw new RuntimeException("Position issue - " + GameState.currentSprite + " groups - " + str);
               }
               if((flags & flagBit4) != 0) {
                  // The product is 0 when the attached set is empty. Together with phase 2880 and
                  // wrap state 0, this sets counter 39 and rebuilds the view.
                  if((((IntList)GameState.attachedSets.get(GameState.currentSprite))).count()*2880 == 0 &&
                        ((TimeValue)GameState.phaseValues.get(GameState.currentSprite)).value == 2880
                        && ((TimeValue)GameState.wrapStates.get(GameState.currentSprite)).value == 0) {
                     GameState.counters[39] = 2880;

                     EventScheduler.rebuildView(GameState.currentSprite);
                  }
                  // Called code may change currentSprite, so it is reset from the slot before the
                  // next flag test.
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
               // Bit 13 is a new crossing of the world right edge. Bit 14, for the left edge, runs
               // an identical body, so a sprite new on both in one cycle goes through it twice.
               if((flags & flagBit13) != 0) {
                  // Only wrap states 0 and 5760 enter the block.
                  if(((TimeValue)GameState.wrapStates.get(GameState.currentSprite)).value == 0 ||
                        ((TimeValue)GameState.wrapStates.get(GameState.currentSprite)).value == 5760) {
                     GameState.screen = world.getSprite(GameState.currentSprite);
                     // Shifts the sprite by the negative of its x velocity. Each set child is then
                     // shifted by the negative of its own velocity.
                     EventQueue.shiftBy(GameState.screen, TimeMath.getVelocityX(world, GameState.currentSprite)*-1);
                     int savedMember = GameState.currentMember;
                     IntList members = ((IntList)GameState.childSets.get(GameState.currentSprite));
                     // The child list is locked around the scan. currentMember is saved and put
                     // back, because the loop uses it as the working member.
                     members.lock();
                     for(int i = 0; i<members.size();i++) {
                        if(!members.isSet(i)) continue;
                        GameState.currentMember = members.get(i);

                        GameState.screen = world.getSprite(GameState.currentMember);

                        EventQueue.shiftBy(GameState.screen, TimeMath.getVelocityX(world, GameState.currentMember)*-1);
                     }
                     members.unlock();
                     GameState.currentMember = savedMember;
                     IntList2 group = SpriteEngine.groups[61];
                     // Group 61's active count is raised for the length of the updateSlot10 pass
                     // and clamped at 0 afterwards.
                     SpriteEngine.activeCounts[61]++;
                     for(int i = 0; i<group.length; i++) {
                        if(group.items[i] != -1) {
                           GameState.currentMember = group.items[i];
                           // After this pass currentMember is left at the last group 61 member.
                           // The offset block below saves and restores that value.
                           EventScheduler.updateSlot10(GameState.currentMember);
                        }
                     }
                     SpriteEngine.activeCounts[61]--;
                     if(SpriteEngine.activeCounts[61] < 0) {
                        SpriteEngine.activeCounts[61] = 0;
                     }
                     // 2880L*cycleLength/5760L is half the cycle, computed in long. Example with
                     // cycle 1000: start 200 is below 500, so the shift is -200. Start 900 with
                     // span 200 instead takes the else branch, giving 1000 - (900 + 200 - 1000) =
                     // 900.
                     if(TimeMath.startOf(world, GameState.currentSprite) < 2880L*TimeMath.cycleLength(GameScreen.instance) / 5760L) {
                        GameState.screen = world.getSprite(GameState.currentSprite);
                        int startShift = -TimeMath.startOf(world, GameState.currentSprite);
                        // The same shift is then applied to every set child.
                        EventQueue.offsetBy(GameState.screen, startShift);
                        int previousMember = GameState.currentMember;
                        IntList linked = ((IntList)GameState.childSets.get(GameState.currentSprite));
                        linked.lock();
                        for(int i = 0; i<linked.size();i++) {
                           if(!linked.isSet(i)) continue;
                           GameState.currentMember = linked.get(i);
                           GameState.screen = world.getSprite(GameState.currentMember);

                           EventQueue.offsetBy(GameState.screen, startShift);
                        }
                        linked.unlock();
                        GameState.currentMember = previousMember;
                     } else {
                        GameState.screen = world.getSprite(GameState.currentSprite);
                        int endShift = (int)(TimeMath.cycleLength(GameScreen.instance) -
                              ((long)TimeMath.startOf(world, GameState.currentSprite) + TimeMath.spanOf(world, GameState.currentSprite) -
                                    TimeMath.cycleLength(GameScreen.instance)));
                        EventQueue.offsetBy(GameState.screen, endShift);
                        int previousMember = GameState.currentMember;
                        IntList linked = ((IntList)GameState.childSets.get(GameState.currentSprite));
                        linked.lock();
                        for(int i = 0; i<linked.size();i++) {
                           if(!linked.isSet(i)) continue;
                           GameState.currentMember = linked.get(i);

                           GameState.screen = world.getSprite(GameState.currentMember);

                           EventQueue.offsetBy(GameState.screen, endShift);
                        }
                        linked.unlock();
                        GameState.currentMember = previousMember;
                     }
                     // Passes start + span/2 + x velocity and end + spanEnd/2 + tail, read after
                     // the offsets above. The halves use long division by 5760 and truncate, so
                     // span 7 gives 20160/5760 = 3.
                     EventScheduler.updateEntityPositions(GameState.currentSprite, (int)(TimeMath.startOf(world, GameState.currentSprite) +
                           (2880L* TimeMath.spanOf(world, GameState.currentSprite))/5760L+TimeMath.getVelocityX(world, GameState.currentSprite)),
                           (int)(TimeMath.endOf(world, GameState.currentSprite) +
                                 (2880L*TimeMath.spanEndOf(world, GameState.currentSprite))/5760L+TimeMath.tailOf(world, GameState.currentSprite)));
                  }
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
               if((flags & flagBit14) != 0) {
                  if(((TimeValue)GameState.wrapStates.get(GameState.currentSprite)).value == 0 ||
                        ((TimeValue)GameState.wrapStates.get(GameState.currentSprite)).value == 5760) {
                     GameState.screen = world.getSprite(GameState.currentSprite);
                     EventQueue.shiftBy(GameState.screen, TimeMath.getVelocityX(world, GameState.currentSprite)*-1);
                     int savedMember = GameState.currentMember;
                     IntList members = ((IntList)GameState.childSets.get(GameState.currentSprite));
                     members.lock();
                     for(int i = 0; i<members.size();i++) {
                        if(!members.isSet(i)) continue;
                        GameState.currentMember = members.get(i);

                        GameState.screen = world.getSprite(GameState.currentMember);

                        EventQueue.shiftBy(GameState.screen, TimeMath.getVelocityX(world, GameState.currentMember)*-1);
                     }
                     members.unlock();
                     GameState.currentMember = savedMember;
                     IntList2 group = SpriteEngine.groups[61];
                     SpriteEngine.activeCounts[61]++;
                     for(int i = 0; i<group.length; i++) {
                        if(group.items[i] != -1) {
                           GameState.currentMember = group.items[i];
                           EventScheduler.updateSlot10(GameState.currentMember);
                        }
                     }
                     SpriteEngine.activeCounts[61]--;
                     if(SpriteEngine.activeCounts[61] < 0) {
                        SpriteEngine.activeCounts[61] = 0;
                     }
                     if(TimeMath.startOf(world, GameState.currentSprite) < 2880L*TimeMath.cycleLength(GameScreen.instance) / 5760L) {
                        GameState.screen = world.getSprite(GameState.currentSprite);
                        int startShift = -TimeMath.startOf(world, GameState.currentSprite);
                        EventQueue.offsetBy(GameState.screen, startShift);
                        int previousMember = GameState.currentMember;
                        IntList linked = ((IntList)GameState.childSets.get(GameState.currentSprite));
                        linked.lock();
                        for(int i = 0; i<linked.size();i++) {
                           if(!linked.isSet(i)) continue;
                           GameState.currentMember = linked.get(i);
                           GameState.screen = world.getSprite(GameState.currentMember);

                           EventQueue.offsetBy(GameState.screen, startShift);
                        }
                        linked.unlock();
                        GameState.currentMember = previousMember;
                     } else {
                        GameState.screen = world.getSprite(GameState.currentSprite);
                        int endShift = (int)(TimeMath.cycleLength(GameScreen.instance) -
                              ((long)TimeMath.startOf(world, GameState.currentSprite) + TimeMath.spanOf(world, GameState.currentSprite) -
                                    TimeMath.cycleLength(GameScreen.instance)));
                        EventQueue.offsetBy(GameState.screen, endShift);
                        int previousMember = GameState.currentMember;
                        IntList linked = ((IntList)GameState.childSets.get(GameState.currentSprite));
                        linked.lock();
                        for(int i = 0; i<linked.size();i++) {
                           if(!linked.isSet(i)) continue;
                           GameState.currentMember = linked.get(i);

                           GameState.screen = world.getSprite(GameState.currentMember);

                           EventQueue.offsetBy(GameState.screen, endShift);
                        }
                        linked.unlock();
                        GameState.currentMember = previousMember;
                     }
                     EventScheduler.updateEntityPositions(GameState.currentSprite, (int)(TimeMath.startOf(world, GameState.currentSprite) +
                           (2880L*TimeMath.spanOf(world, GameState.currentSprite))/5760L+TimeMath.getVelocityX(world, GameState.currentSprite)),
                           (int)(TimeMath.endOf(world, GameState.currentSprite) +
                                 (2880L*TimeMath.spanEndOf(world, GameState.currentSprite))/5760L+TimeMath.tailOf(world, GameState.currentSprite)));
                  }
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
               // The sprite is now wholly above the world top. It is reordered, then each group 10
               // member gets refreshEntry while group 10's count is raised. Bits 9 and 10, wholly
               // past right and left, repeat these steps.
               if((flags & flagBit8) != 0) {
                  EventQueue.reorder(world, GameState.currentSprite, true);
                  IntList2 group = SpriteEngine.groups[10];
                  SpriteEngine.activeCounts[10]++;
                  for(int i = 0; i<group.length; i++) {
                     if(group.items[i] != -1) {
                        GameState.currentMember = group.items[i];
                        EventScheduler.refreshEntry(GameState.currentMember);
                     }
                  }
                  SpriteEngine.activeCounts[10]--;
                  if(SpriteEngine.activeCounts[10] < 0) {
                     SpriteEngine.activeCounts[10] = 0;
                  }
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
               if((flags & flagBit9) != 0) {
                  EventQueue.reorder(world, GameState.currentSprite, true);
                  IntList2 group = SpriteEngine.groups[10];
                  SpriteEngine.activeCounts[10]++;
                  for(int i = 0; i<group.length; i++) {
                     if(group.items[i] != -1) {
                        GameState.currentMember = group.items[i];
                        EventScheduler.refreshEntry(GameState.currentMember);
                     }
                  }
                  SpriteEngine.activeCounts[10]--;
                  if(SpriteEngine.activeCounts[10] < 0) {
                     SpriteEngine.activeCounts[10] = 0;
                  }
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
               if((flags & flagBit10) != 0) {
                  EventQueue.reorder(world, GameState.currentSprite, true);
                  IntList2 group = SpriteEngine.groups[10];
                  SpriteEngine.activeCounts[10]++;
                  for(int i = 0; i<group.length; i++) {
                     if(group.items[i] != -1) {
                        GameState.currentMember = group.items[i];
                        EventScheduler.refreshEntry(GameState.currentMember);
                     }
                  }
                  SpriteEngine.activeCounts[10]--;
                  if(SpriteEngine.activeCounts[10] < 0) {
                     SpriteEngine.activeCounts[10] = 0;
                  }
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
            }
         }
      }

      // Group 107 reacts only to bit 8. Each group 10 member's timer value is reset to 2880, and
      // the replaced value goes back to valuePool.
      GameState.activeMenu = SpriteEngine.groups[107];
      if(GameState.activeMenu.count != 0) {
         for(int slot = 0; slot<GameState.activeMenu.length;slot++) {
            if(GameState.activeMenu.items[slot] != -1) {
               GameState.currentSprite = GameState.activeMenu.items[slot];
               if(world.getSprite(GameState.currentSprite) == null)
                  continue;
               int flags;
               try {
                  flags = computeFlags(GameState.currentSprite, false);
               } catch(Exception e) {
                  String str = "";
                  for(int i = 0; i < world.getSprite(GameState.currentSprite).groupIds.length; i++) {
                     str += ", " + world.getSprite(GameState.currentSprite).groupIds[i];
                  }
                  throw new RuntimeException("Position issue - " + GameState.currentSprite + " groups - " + str);
               }
               if((flags & flagBit8) != 0) {
                  EventQueue.reorder(world, GameState.currentSprite, true);
                  IntList2 group = SpriteEngine.groups[10];
                  SpriteEngine.activeCounts[10]++;
                  for(int i = 0; i<group.length; i++) {
                     if(group.items[i] != -1) {
                        GameState.currentMember = group.items[i];
                        Labels.valuePool.release((TimeValue)GameState.timerValues.put(GameState.currentMember, Labels.sharedPool().withValue(2880)));
                     }
                  }
                  SpriteEngine.activeCounts[10]--;
                  if(SpriteEngine.activeCounts[10] < 0) {
                     SpriteEngine.activeCounts[10] = 0;
                  }
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
            }
         }
      }

      // Group 30 reacts only to bit 11, a sprite wholly below the world bottom.
      GameState.activeMenu = SpriteEngine.groups[30];
      if(GameState.activeMenu.count != 0) {
         for(int slot = 0; slot<GameState.activeMenu.length;slot++) {
            if(GameState.activeMenu.items[slot] != -1) {
               GameState.currentSprite = GameState.activeMenu.items[slot];
               if(world.getSprite(GameState.currentSprite) == null)
                  continue;
               int flags;
               try {
                  flags = computeFlags(GameState.currentSprite, false);
               } catch(Exception e) {
                  String str = "";
                  for(int i = 0; i < world.getSprite(GameState.currentSprite).groupIds.length; i++) {
                     str += ", " + world.getSprite(GameState.currentSprite).groupIds[i];
                  }
                  throw new RuntimeException("Position issue - " + GameState.currentSprite + " groups - " + str);
               }
               if((flags & flagBit11) != 0) {
                  EventQueue.reorder(world, GameState.currentSprite, true);
                  GameState.currentSprite = GameState.activeMenu.items[slot];
               }
            }
         }
      }

      // Each word computed this cycle becomes its sprite's previous word, and the word it replaces
      // returns to valuePool. Sprites not computed this cycle keep their older pendingCache word.
      final KeyEnumerator keys = regionCache.keys();
      while(keys.hasMoreElements()) {
         int key = keys.nextKey();
         TimeValue old = (TimeValue)pendingCache.put(key, regionCache.get(key));
         Labels.valuePool.release(old);
      }
      regionCache.clear();
   }

   /**
    * After this, a sprite's next computeFlags reports all its current bits as new, unless the
    * sprite is scheduled first.
    */
   public final void clearCaches() {
      pendingCache.clear();
      regionCache.clear();
      loadedCache.clear();
   }

   /**
    * With no previous word, each forced computation stores a change set of 0. Handlers therefore
    * see nothing for the sprite this cycle, and after the roll its bits serve as the baseline.
    */
   public void flushPending() {
      final KeyEnumerator keys = loadedCache.keys();
      while(keys.hasMoreElements()) {
         int index = keys.nextKey();
         computeFlags(index, true);
      }
      // Once cleared, scheduled sprites take the normal path in computeFlags.
      loadedCache.clear();
   }



   /**
    * With its previous word gone, the index's next computation reports every current bit as new.
    */
   public void unload(int index) {
      Labels.valuePool.release((TimeValue)pendingCache.remove(index));
      // A removed sprite waits for no baseline any more.
      loadedCache.remove(index);

   }

}
