package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Rates;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.core.Labels;

// One part of the EventScheduler class. The other parts of the class supply the remaining members.
// Members used here and declared elsewhere in the class:
//   public static final void applyDayLabels(int index, long amount)
//   public static final void playStartSound(int index)
//   public static final void rebuildSlots(int index)
//   public static final void recalcDailyCycle(int index, long first, long second, long third)
//   public static final void updateCounter(int index)
//   public static final void updateDayForSlot(int index, long value)
//   public static final void updateRegionBounds(int index, long first, long second, long third)
public final class EventScheduler {

	/**
	 * Every method here saves counterAa, counterY and activeGroup on entry and restores them on
	 * exit. Callees such as applyTextLabels overwrite these shared fields. This method sets
	 * counters[29] and counters[30] from slotM and slotL, shifted by an offset that slotZ selects.
	 */
	public static final void updateDayPhase(int index)
	{
	    Canvas2 sm = Game.instance.sceneManager;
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
	      GameState.counters[30] = (int) (((TimeValue) GameState.slotL.get(GameState.counterAa)).value-95040); 

	    } 		  
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 8640L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value-102240L); 
	      GameState.counters[30] = (int) ((TimeValue) GameState.slotL.get(GameState.counterAa)).value;  
	    }
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 11520L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value+102240L); 
	      GameState.counters[30] = (int) ((TimeValue) GameState.slotL.get(GameState.counterAa)).value;  
	    }    
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 14400L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value-51120L); 
	      GameState.counters[30] = (int) (((TimeValue) GameState.slotL.get(GameState.counterAa)).value+95040); 
	    } 
	    
	    if(((TimeValue) GameState.slotZ.get(GameState.counterAa)).value == 17280L)
	    {
	      GameState.counters[29] = (int) (((TimeValue) GameState.slotM.get(GameState.counterAa)).value+51120L); 
	      GameState.counters[30] = (int) (((TimeValue) GameState.slotL.get(GameState.counterAa)).value+95040); 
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
	    Canvas2 sm = Game.instance.sceneManager;
	    int savedCurrent = GameState.counterAa;
	    int savedLoop = GameState.counterY;
	    IntList2 savedGroup = GameState.activeGroup;
	 
	        GameState.counterAa = index;

	  int helpY = GameState.counterY;  
	  
	  //copy this entry's values to every linked entry
	  IntList gsl = (IntList) GameState.slotJ.get(GameState.counterAa);
	  // The loop walks every slot up to capacity and skips unset ones, bracketed by beginIteration
	  // and endIteration.
	  gsl.beginIteration();
	  
	  for(int ur=0;ur<gsl.capacity();ur++)
	  {
	    if(gsl.isSet(ur))
	    {
	      GameState.counterY = gsl.valueAt(ur);
	      
	      // Each linked entry gets this entry's slotC in slotM2 and its slotB in slotL2. The value
	      // displaced by put is handed back to the recycler.
	      Labels.recycler.release((TimeValue) GameState.slotM2.put(GameState.counterY, Labels.values().obtain((int) ((TimeValue) GameState.slotC.get(GameState.counterAa)).value)));
	      Labels.recycler.release((TimeValue) GameState.slotL2.put(GameState.counterY, Labels.values().obtain((int) ((TimeValue) GameState.slotB.get(GameState.counterAa)).value)));  
	    }
	  }
	  gsl.endIteration();
	  // counterY was moved by the loop and is put back here, before the general restore below.
	  GameState.counterY = helpY;

	  GameState.counterAa = savedCurrent;
	  GameState.counterY = savedLoop;
	  GameState.activeGroup = savedGroup;
	}	
	

	public static final void placeCelestialBodies(int index) {
		Canvas2 sm = Game.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;
	  
		GameState.screen = sm.objectAt(GameState.counterAa);
	   
		EventQueue.setPosition(GameState.screen,(int) ((long) TimeMath.randomBetween(0,144000L,2880L*TimeMath.viewWidth(Game.instance)/5760L + 576000L) + TimeMath.randomBase(0)),(int) ((long) TimeMath.randomBetween(0,2880L*TimeMath.viewHeight(Game.instance)/5760L - 576000L,2880L*TimeMath.viewHeight(Game.instance)/5760L + 288000L) + TimeMath.randomBase(0)));
		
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
	    Canvas2 sm = Game.instance.sceneManager;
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
		Canvas2 sm = Game.instance.sceneManager;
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
	    
		Layout.setup(unit);
	    
		GameState.screen = sm.objectAt(GameState.counterAa);
	    
		// Centers the new unit on the origin, since 2880*w/5760 is half of w. With an origin at x
		// 1000 and width 400, and a unit of width 100, the unit lands at 1000 + 200 - 50 = 1150.
		EventQueue.setPosition(GameState.screen,(int) (TimeMath.getX(sm,GameState.counterZ)+2880L*TimeMath.getWidth(sm,GameState.counterZ)/5760L - 2880L*TimeMath.getWidth(sm,GameState.counterAa)/5760L),(int) (TimeMath.getY(sm,GameState.counterZ)+2880L*TimeMath.getHeight(sm,GameState.counterZ)/5760L - 2880L*TimeMath.getHeight(sm,GameState.counterAa)/5760L));

		//a shared list is copied before it is changed
		IntList gsl = (IntList) GameState.slotL.get(GameState.counterAa);

		// Only a non-empty list is cloned; an empty one is added to in place.
		if(gsl.size > 0)
		{
			GameState.slotL.put(GameState.counterAa, gsl.clone()); 
			gsl = (IntList) GameState.slotL.get(GameState.counterAa);	  
		}

		// The link is stored both ways. The unit lists its origin in slotL, and the origin lists
		// the unit in slotJ, which refreshMarkers walks.
		gsl.add(GameState.counterZ);

		gsl = (IntList) GameState.slotJ.get(GameState.counterZ);

		if(gsl.size > 0)
		{
			GameState.slotJ.put(GameState.counterZ, gsl.clone()); 
			gsl = (IntList) GameState.slotJ.get(GameState.counterZ);	  
		}

		gsl.add(GameState.counterAa);

		GameState.counterAa = outerIndex;
		GameState.counterZ = outerOther; 

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}	
	
	public static final void renderLayer(int index)
	{
	    Canvas2 sm = Game.instance.sceneManager;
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
	        IntList2 grmm = Canvas2.groups[53];
	        // activeCounts[53] is raised while the group is walked and lowered after, never below
	        // 0. Entries of -1 are empty places and are skipped.
	        Canvas2.activeCounts[53]++;
	        for(int cmm=0;cmm<grmm.count;cmm++)
	        {
	          if(grmm.items[cmm] != -1)
	          {
	            GameState.counterY = grmm.items[cmm];
	            Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY, Labels.values().obtain((int) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value)));   
	          }
	        }
	        Canvas2.activeCounts[53]--;
	        if(Canvas2.activeCounts[53] < 0){Canvas2.activeCounts[53]=0;} 	    	
	      }else
	      if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value < 17280L)
	      {
	    	  
	        if(((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 11520L)
	        {    
	          IntList2 grmm = Canvas2.groups[53];
	          Canvas2.activeCounts[53]++;
	          for(int cmm=0;cmm<grmm.count;cmm++)
	          {
	            if(grmm.items[cmm] != -1)
	            {
	              GameState.counterY = grmm.items[cmm];
	              Labels.recycler.release((TimeValue) GameState.slotL.put(GameState.counterY, Labels.values().obtain(2880)));   
	            }
	          }
	          Canvas2.activeCounts[53]--;
	          if(Canvas2.activeCounts[53] < 0){Canvas2.activeCounts[53]=0;}  
	    	  
	    	 
	        }else
	        { 
	          IntList2 grmm = Canvas2.groups[53];
	          Canvas2.activeCounts[53]++;
	          for(int cmm=0;cmm<grmm.count;cmm++)
	          {
	            if(grmm.items[cmm] != -1)
	            {
	              GameState.counterY = grmm.items[cmm];
	              Labels.recycler.release((TimeValue) GameState.slotL.put(GameState.counterY, Labels.values().obtain(0)));   
	            }
	          }
	          Canvas2.activeCounts[53]--;
	          if(Canvas2.activeCounts[53] < 0){Canvas2.activeCounts[53]=0;}  
	    	 
	        } 
	      }  
	    }  

	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}	


	public static final void refreshAllLabels(int index) {
		Canvas2 sm = Game.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;

		IntList2 grhm = Canvas2.groups[58];
		Canvas2.activeCounts[58]++;
		for(int chm=0;chm<grhm.count;chm++)
		{
			if(grhm.items[chm] != -1)
			{
				GameState.counterY = grhm.items[chm];
				// applyTextLabels restores counterAa before returning, so the call below still
				// reads slotM of index.
				applyTextLabels(GameState.counterY);
			}
		}
		Canvas2.activeCounts[58]--;
		if(Canvas2.activeCounts[58] < 0){Canvas2.activeCounts[58]=0;} 

		// slotM is truncated to int before it is passed on.
		applyDayLabels(GameState.counterAa,(int) (long) ((TimeValue) GameState.slotM.get(GameState.counterAa)).value); 

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	} 
	

	public static final void resetTimers(int index) {
		Canvas2 sm = Game.instance.sceneManager;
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
		Canvas2 sm = Game.instance.sceneManager;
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
	    Canvas2 sm = Game.instance.sceneManager;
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
	    Canvas2 sm = Game.instance.sceneManager;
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
	    Canvas2 sm = Game.instance.sceneManager;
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
  		Canvas2 sm = Game.instance.sceneManager;
		int savedCurrent = GameState.counterAa;
		int savedLoop = GameState.counterY;
		IntList2 savedGroup = GameState.activeGroup;
 
		GameState.counterAa = index;
	  
		GameState.counters[3] = 0; 
		GameState.counters[0] = 0; 
	  
		IntList2 grmm = Canvas2.groups[45];
		Canvas2.activeCounts[45]++;
		for(int cmm=0;cmm<grmm.count;cmm++)
		{
			if(grmm.items[cmm] != -1)
			{
				GameState.counterY = grmm.items[cmm];
				Labels.recycler.release((TimeValue) GameState.slotE.put(GameState.counterY, Labels.values().obtain(0)));   
			}
		} 
		Canvas2.activeCounts[45]--;
		if(Canvas2.activeCounts[45] < 0){Canvas2.activeCounts[45]=0;} 
	  
		IntList2 grhm = Canvas2.groups[10];
		Canvas2.activeCounts[10]++;
		for(int chm=0;chm<grhm.count;chm++)
		{
			if(grhm.items[chm] != -1)
			{
				GameState.counterY = grhm.items[chm];
				rebuildSlots(GameState.counterY);
			}
		}
		Canvas2.activeCounts[10]--;
		if(Canvas2.activeCounts[10] < 0){Canvas2.activeCounts[10]=0;} 
	  
		updateDayForSlot(GameState.counterAa,(int) (long) ((TimeValue) GameState.slotH.get(GameState.counterAa)).value); 
	  
		GameState.screen = sm.objectAt(GameState.counterAa);
  		// Event 12 is scheduled last, after slotE of group 45 is zeroed and group 10 is rebuilt.
  		EventQueue.schedule(12,GameState.counterAa,GameState.screen.handle,150,false);

		GameState.counterAa = savedCurrent;
		GameState.counterY = savedLoop;
		GameState.activeGroup = savedGroup;
	}	
	
	public static final void spawnChild(int index,long value)
	{
	    Canvas2 sm = Game.instance.sceneManager;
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
	    int gm = (int) (long) value;
	    recalcDailyCycle(GameState.counterAa, gm, TimeMath.getX(sm,GameState.counterZ), (int) ((long) TimeMath.getX(sm,GameState.counterZ) + TimeMath.getWidth(sm,GameState.counterZ))); 
	  
	    //a shared list is copied before it is changed
	    IntList gsl = (IntList) GameState.slotL.get(GameState.counterZ);
	  
	    if(gsl.size > 0)
	    {
	      GameState.slotL.put(GameState.counterZ, gsl.clone()); 
	      gsl = (IntList) GameState.slotL.get(GameState.counterZ);	  
	    } 
	  
	    // Only the origin lists the child, in slotL; the child gets no link back here.
	    gsl.add(GameState.counterAa);
	  
	    GameState.counterAa = helpZ;
	    GameState.counterZ = helpZs; 
	    GameState.counterY = helpY;
	  
	    GameState.counterAa = savedCurrent;
	    GameState.counterY = savedLoop;
	    GameState.activeGroup = savedGroup;
	}
}
