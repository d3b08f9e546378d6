package app.schedule;

import app.state.ActionList;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.shared.Labels;

/** Event handlers; each saves the current ids, works on the given entry and restores the ids. */
public final class EventScheduler {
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
			clearedSpriteIndex = GameState.spriteIds[0];
			// The id from spriteIds[0] is only passed in. The result of addSprite replaces it as
			// the new sprite's index.
			clearedSpriteIndex = engine.addSprite(ActionList.create(clearedSpriteIndex, 185, 2,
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
			EventQueue.place(GameState.screen, TimeMath.offsetX(engine, GameState.parentId), TimeMath.offsetY(engine, GameState.parentId) );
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
					slots = (IntList)GameState.children.get(GameState.currentId);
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
					slots = (IntList)GameState.children.get(GameState.currentId);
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
			EventQueue.schedule(Config.timeStep + (int)((GameState.counters[6]+2880L)*2880L*(GameState.counters[6]+2880L-2880L)/5760L/2880L));
			// Counter 6 is cleared only after it has set the delay, so the next call starts from
			// zero.
			GameState.counters[6]=0;
		}else{
			EventQueue.schedule(Config.timeStep + 2880);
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
			EventQueue.schedule(Config.timeStep + (int)((GameState.counters[40]+2880L)*(GameState.counters[40]+2880L-2880L)/2880L));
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
	
		EventQueue.schedule(Config.timeStep + Config.timeStep);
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
				refreshWindowOne(GameState.currentId, Config.timeStep);
				
			} else if (GameState.persistedValues[0]==2880L ) {
				refreshWindowTwo(GameState.currentId, Config.timeStep);	
				
			} else if (GameState.persistedValues[0]==5760L ) {
				refreshWindowThree(GameState.currentId, Config.timeStep);	

			} else if (GameState.persistedValues[0]==8640L) {
				resetWindows(GameState.currentId, Config.timeStep);				
			}
		} else {
			if (GameState.persistedValues[0]==0L) {
				lowerTimerThreshold(GameState.currentId, Config.timeStep);	

			}else if (GameState.persistedValues[0]==2880L ) {
				adjustThresholdBand(GameState.currentId, Config.timeStep);

			}else if (GameState.persistedValues[0]==5760L ) {
				adjustAlarmThreshold(GameState.currentId, Config.timeStep);
				
			}else if (GameState.persistedValues[0]==8640L) {
				adjustSecondThreshold(GameState.currentId, Config.timeStep);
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
		
		GameState.counters[45] = (int)(long)((TimeValue)GameState.children.get(GameState.currentId)).value;
		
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
		Labels.store.add((TimeValue)GameState.primaryValue.put(GameState.currentId, Labels.factory().of( (int)(((long)TimeMath.randomInRange(0,2880L,17280L))+TimeMath.randomOffset(0)))));
		// Only the six values 2880, 5760, 8640, 11520, 14400 and 17280 choose frames 35 to 40, and
		// 8640 and 11520 map to 38 and 37 out of order. Any other value keeps the current frame.
		if (((TimeValue)GameState.primaryValue.get(GameState.currentId)).value==2880L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 35, true );
		}
		if (((TimeValue)GameState.primaryValue.get(GameState.currentId)).value==5760L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 36, true );
		}
		if (((TimeValue)GameState.primaryValue.get(GameState.currentId)).value==11520L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 37, true );
		}
		if (((TimeValue)GameState.primaryValue.get(GameState.currentId)).value==8640L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 38, true );
		}
		if (((TimeValue)GameState.primaryValue.get(GameState.currentId)).value==14400L) {
			GameState.screen =  engine.getSprite(GameState.currentId);
			EventQueue.setFrame(engine, GameState.screen, 39, true );
		}
		if (((TimeValue)GameState.primaryValue.get(GameState.currentId)).value==17280L) {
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
		Labels.store.add((TimeValue)GameState.primaryValue.put(GameState.currentId, Labels.factory().of(TimeMath.offsetX(engine, GameState.currentId))));
		Labels.store.add((TimeValue)GameState.secondaryValue.put(GameState.currentId, Labels.factory().of(TimeMath.offsetY(engine, GameState.currentId))));
		GameState.screen =  engine.getSprite(GameState.currentId);
		EventQueue.attach( engine, GameState.screen, 1437120, false );
	
		GameState.currentId = prevChannelId;
		GameState.otherId = prevSpriteId;
		GameState.activeMenu = prevActiveBucket;
	}
	
}
