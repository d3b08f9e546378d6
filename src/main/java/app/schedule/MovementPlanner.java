/*
 * Tracks contacts between sprites of paired groups (15 with 39, 107 with 45, 110 with 45) and runs
 * game-state updates when a contact begins. Contact state lives in stateMap, keyed by an
 * order-free pair key, and holds one PairEntry per orientation together with its start time. Scans
 * never change stateMap directly: processPair queues additions and removals, and applyQueued
 * applies them at the start of the next tick, after flushExpired has dropped the keys marked by
 * forget. Entries reported as lasting go into dirtyEntries, and their time moves on by 100 after
 * the scans. The GameState counters serve as shared scratch values and are saved and restored
 * around nested calls.
 */
package app.schedule;

import app.state.Angle;
import app.state.Arith;
import app.state.ActionList;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Tickable;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

import java.util.Enumeration;
import java.util.Vector;

public final class MovementPlanner implements Tickable
{
	public MovementPlanner( GameScreen input, SpriteEngine world )
	{
		this.world = world;

		this.inputSource = input;

		stateMap = new FreeIndexList();

		pendingEntries = new Vector();

		expiredKeys = new Vector();

		dirtyEntries = new Vector();

		// The static fields below are shared by every static method, so a second construction
		// throws.
		if ( instance != null ) throw new RuntimeException( "Only one instance is allowed" ); else instance = this;
	}

	/** A pair key that does not depend on the order: the larger id in the low bits, the smaller in the high bits. */
	private static int packPairKey( int a, int b ) { return ( ( Math.max( a, b ) << 0 ) + ( Math.min( a, b ) << 16 ) ); }

	/** Returns 0 for no change, 1 for a new contact, 2 for a contact that has lasted 100 units, 3 for a contact that ended. */
	private static int processPair( SpriteEngine world, int first, int second, int y, int x, int orientation )
	{
		// state stays 0 when there is neither an entry nor a contact, or when a contact has an
		// entry less than 100 old.
		int state = 0, key = packPairKey( first, second );

		// checkPair also writes its arguments into the GameState counters whenever both sprites
		// are distinct and active.
		boolean inRange = MovementPlanner.checkPair( world, first, second, y, x, orientation );

		PairEntry entry = findEntry( key, orientation );

		if ( entry != null )
		{
			if ( inRange ) 
			{
				// Example: an entry made at frameTime 40 gives state 2 at 150 and the tick then
				// moves its time to 140, so 170 gives 0 and 240 gives 2 again.
				if ( frameTime - entry.time >= 100 )
				{
					boolean marked = false;

					// The entry is listed once per tick however many scans see it, so its time
					// moves on by exactly 100 per tick.
					for( int i = 0; i < dirtyEntries.size(); ++i )
					{
						if ( (PairEntry) dirtyEntries.elementAt( i ) == entry )
						{
							marked = true;
						}
					}

					if ( !marked ) dirtyEntries.addElement( entry );

					state = 2;
				}
			}
			else 
			{
				// The removal is deferred, so findEntry keeps finding the entry until the next
				// tick and further calls in this tick also return 3.
				MovementPlanner.queueRemove( key, orientation ); 

				state = 3; 
			}
		}
		else if ( inRange ) 
		{
			// The addition is deferred: the entry gets the frameTime of the next tick, when
			// applyQueued runs, and until then further calls in this tick also return 1.
			MovementPlanner.queueAdd( key, orientation ); 

			state = 1;
		}

		return state;
	}

	public static final void flushExpired()
	{
		// Runs at the start of tick, before applyQueued, so a queued addition for a key dropped
		// here makes that key anew.
		if ( expiredKeys.size() != 0 )
		{
			Enumeration enumeration = expiredKeys.elements();

			while( enumeration.hasMoreElements() )
			{
				int key = (Integer) enumeration.nextElement();

				stateMap.remove( key );
			}

			expiredKeys.removeAllElements();
		}
	}

	public final static void scanUnits( SpriteEngine world )
	{
		// Group 15 sprites are the first of each pair and group 39 sprites the second, and sprites
		// found in slotOwners are skipped on both sides.
		IntList2 list = SpriteEngine.groups[ 15 ];

		// A group's active count is raised while the group is iterated and lowered afterwards,
		// never below zero; every scan below follows this pattern.
		SpriteEngine.activeCounts[ 15 ] += 1;

		for( int i = 0; i < list.count; ++i )
		{
			if ( list.values[ i ] != -1 )
			{
				if ( !SpriteEngine.slotOwners.contains( list.values[ i ] ) )
				{
					GameState.counterAa = list.values[ i ];

					IntList2 group = SpriteEngine.groups[ 39 ];

					SpriteEngine.activeCounts[ 39 ] += 1;

					for( int j = 0; j < group.count; ++j )
					{
						if ( group.values[ j ] != -1 )
						{
							if ( !SpriteEngine.slotOwners.contains( group.values[ j ] ) )
							{
								GameState.counterAb = group.values[ j ];

								// Only a contact that is new this tick at orientation 1, so within
								// 102240, goes further.
								if ( MovementPlanner.processPair( world, GameState.counterAa, GameState.counterAb, GameState.counterY, GameState.counterX, 1 ) == 1 )
								{
									// Requires slotI of the first sprite to be 2880 and its slotK
									// list to be empty; the product with 2880 is zero for an empty
									// list.
									if ( ( (TimeValue) GameState.slotI.get( GameState.counterAa ) ).value == 2880L && ( 2880 * ( (IntList) GameState.slotK.get( GameState.counterAa ) ).count() ) == 0 )
									{
										if ( ( (TimeValue) GameState.slotK2.get( GameState.counterAa ) ).value == 0 )
										{
											// An empty slotJ list of the second sprite counts as
											// 0; otherwise slotV of the list's first element must
											// be 0.
											if ( ( ( ( ( (IntList) GameState.slotJ.get( GameState.counterAb ) ).first() ) == -1 ) ? 0L : ( (TimeValue) GameState.slotV.get( ( ( (IntList) GameState.slotJ.get( GameState.counterAb ) ).first() ) ) ).value ) == 0L )
											{
												// slotM of the first sprite is replaced by the new,
												// smaller distance, so it holds the nearest distance
												// accepted so far and a later contact passes only
												// when it is nearer.
												if ( Arith.distance( TimeMath.getX( world, GameState.counterAb ) - TimeMath.getX( world, GameState.counterAa ),  TimeMath.getY( world, GameState.counterAb ) - TimeMath.getY( world, GameState.counterAa ) ) < ( (TimeValue) GameState.slotM.get( GameState.counterAa ) ).value )
												{
													// put() returns the old value, which goes back to the pool
													Labels.recycler.release( (TimeValue) GameState.slotM.put( GameState.counterAa, Labels.factory().obtain( (int) Arith.distance( TimeMath.getX( world, GameState.counterAb) - TimeMath.getX( world, GameState.counterAa ), TimeMath.getY( world, GameState.counterAb) - TimeMath.getY( world, GameState.counterAa )) ) ) );

													EventScheduler.applyFlaggedSlots( GameState.counterAb );

													// The probe (group 54) starts afresh on the hit bubble: its place and its occupied neighbour places.
													for( int p = 0; p < SpriteEngine.groups[ 54 ].count; ++p ) if ( SpriteEngine.groups[ 54 ].values[ p ] != -1 ) EventScheduler.resetSlotDefaults( SpriteEngine.groups[ 54 ].values[ p ] );

													if ( ( (IntList) GameState.slotJ.get( GameState.counterAb ) ).first() != -1 ) EventScheduler.updateGroupAndLinked( ( (IntList) GameState.slotJ.get( GameState.counterAb ) ).first() );

													// This is a second, separate pass, so every group 54
													// member gets updateWeekWindow with the first
													// sprite's position before any member gets
													// updateDayPhase.
													IntList2 list54 = SpriteEngine.groups[ 54 ];

													SpriteEngine.activeCounts[ 54 ] += 1;

													for( int k = 0; k < list54.count; ++k )
													{
														if ( list54.values[ k ] != -1 )
														{
															GameState.counterY = list54.values[ k ];

															EventScheduler.updateWeekWindow( GameState.counterY, TimeMath.getX( world, GameState.counterAa ), TimeMath.getY( world, GameState.counterAa ) );
														}
													}

													SpriteEngine.activeCounts[ 54 ] -= 1;

													if ( SpriteEngine.activeCounts[ 54 ] < 0 ) SpriteEngine.activeCounts[ 54 ] = 0;

													IntList2 list1 = SpriteEngine.groups[ 54 ];

													SpriteEngine.activeCounts[ 54 ] += 1;

													for( int d = 0; d < list1.count; ++d )
													{
														if ( list1.values[ d ] != -1 )
														{
															GameState.counterY = list1.values[ d ];

															EventScheduler.updateDayPhase( GameState.counterY );
														}
													}

													SpriteEngine.activeCounts[ 54 ] -= 1;

													if ( SpriteEngine.activeCounts[ 54 ] < 0 ) SpriteEngine.activeCounts[ 54 ] = 0;

													// Tested again after the updates above; a new sprite
													// is spawned and attached only while the list is
													// still empty.
													if ( ( 2880 * ( (IntList) GameState.slotK.get( GameState.counterAa ) ).count() ) == 0 )
													{
														GameState.counters[ 39 ] = 2880;

														GameState.counters[ 7 ] = 0;

														// Zeroing slotI makes the outer test fail for this
														// sprite on later contacts, so this spawn happens
														// only once until slotI is 2880 again.
														Labels.recycler.release( (TimeValue) GameState.slotI.put( GameState.counterAa, Labels.factory().obtain( 0 ) ) );

														EventScheduler.refreshWidgetMode( GameState.counterAb );

														// The returned id is used as the new sprite;
														// counterZ points at the first sprite and counterAa
														// at the new one until both are restored below.
														int result = ActionDispatcher.dispatch( 45, TimeMath.getOriginX( world ), TimeMath.getOriginY( world ), Integer.MAX_VALUE, false, 18, true );

														// the current counters are saved and restored at the end
														int savedAa = GameState.counterAa;

														int savedZ = GameState.counterZ;

														GameState.counterZ = GameState.counterAa;

														GameState.counterAa = result;

														ActionDispatcher.processEvent( result );

														EventScheduler.updateRegionBounds( GameState.counterAa, GameState.counters[ 29 ], GameState.counters[ 30 ], (int) ( Angle.convert( 2880L * GameState.counters[ 30 ] / 95040L ) * 2880L + 2880L ) );

														EventScheduler.layoutTimeSlots( GameState.counterAa, GameState.counters[ 29 ], GameState.counters[ 30 ] );

														GameState.screen = world.getSprite( GameState.counterAa );

														// The new bubble starts in its cell, at rest, so refreshSlots2 below snaps it there
														// (its homing step, 100 times the distance, would throw a moving bubble off screen).
														EventQueue.setVelocity( GameState.screen, 0, 0 );

														EventScheduler.setTileValue( GameState.counterAa, ( (TimeValue) GameState.slotH2.get( GameState.counterZ ) ).value );

														IntList children = (IntList) GameState.slotK.get( GameState.counterZ );

														// a shared list is copied before it is changed
														if( children.refCount > 0 )
														{
															GameState.slotK.put( GameState.counterZ, children.clone() );

															children = (IntList) GameState.slotK.get( GameState.counterZ );
														}

														// Adding the new sprite to the first sprite's slotK
														// list also stops the empty-list tests above from
														// passing for that sprite again.
														children.add( GameState.counterAa );

														EventScheduler.refreshLayers( GameState.counterAa );

														EventScheduler.clearSelection( GameState.counterAa );

														int spawned = GameState.counterAa;

														// slotM of the new sprite is read before it is
														// zeroed, and handleSlotClick runs only if that
														// value was nonzero.
														int previous = ( (TimeValue) GameState.slotM.get( GameState.counterAa ) ).value;

														Labels.recycler.release( (TimeValue) GameState.slotM.put( GameState.counterAa, Labels.factory().obtain( 0 ) ) );

														if ( previous != 0 ) GameScreen.instance.handleSlotClick( 11, spawned );

														EventScheduler.refreshSlots2( GameState.counterAa );

														// Restored before the calls below, which use
														// counterAa as the first sprite again.
														GameState.counterAa = savedAa;

														GameState.counterZ = savedZ;

														// The first sprite's position, shifted by
														// counters[37] on both axes, is passed along with
														// the second sprite.
														EventScheduler.updateEachSlot( GameState.counterAb, TimeMath.getX( world, GameState.counterAa ) + GameState.counters[ 37 ], TimeMath.getY( world, GameState.counterAa ) + GameState.counters[ 37 ] );

														IntList2 list10 = SpriteEngine.groups[ 10 ];

														SpriteEngine.activeCounts[ 10 ] += 1;

														for( int m = 0; m < list10.count; ++m )
														{
															if ( list10.values[ m ] != -1 )
															{
																GameState.counterY = list10.values[ m ];

																EventScheduler.initPeriodicAlarm( GameState.counterY );
															}
														}

														SpriteEngine.activeCounts[ 10 ] -= 1;

														if ( SpriteEngine.activeCounts[ 10 ] < 0 ) SpriteEngine.activeCounts[ 10 ] = 0;
													}
												}
											}

											// Runs whenever slotK2 of the first sprite was 0,
											// whether or not the nested tests passed.
											EventQueue.refresh( world, GameState.counterAa, true );
										}

										// Tested after the branch above, against whatever value
										// slotK2 holds at that point.
										if ( ( (TimeValue) GameState.slotK2.get( GameState.counterAa ) ).value == 5760L )
										{
											// Spawned from resource 160 at the world origin and
											// moved below; counterY is saved as well, since it is
											// set to the new id.
											int spawned = world.addSprite( ActionList.create( GameState.resources[ 160 ], 109, 19, 150, 150, TimeMath.getOriginX( world ), TimeMath.getOriginY( world ), Integer.MAX_VALUE, null, false ) );

											int savedAa = GameState.counterAa;

											int savedZ = GameState.counterZ;

											int savedY = GameState.counterY;

											GameState.counterZ = GameState.counterAa;

											GameState.counterAa = spawned;

											GameState.counterY = spawned;

											ActionDispatcher.processEvent( spawned );

											GameState.screen = world.getSprite( GameState.counterAa );

											// 2880 * size / 5760 is half the size, so the sprite
											// is shifted back by half its width and height; for
											// example, a width of 5760 gives x + 51120 - 2880. The
											// long arithmetic keeps the products from overflowing
											// int.
											EventQueue.setPosition( GameState.screen, (int) ( TimeMath.getX( world, GameState.counterZ ) + 51120L - 2880L * TimeMath.getWidth( world, GameState.counterAa ) / 5760L ), (int) ( TimeMath.getY( world, GameState.counterZ ) + 47520L - 2880L * TimeMath.getHeight( world, GameState.counterAa ) / 5760L ) );

											GameState.counterAa = savedAa;

											GameState.counterZ = savedZ;

											GameState.counterY = savedY;

											// A second sprite from command 110 is placed at the
											// first sprite's position, with the counters saved and
											// restored in the same way.
											int commandSprite = ActionDispatcher.runCommand( 110, TimeMath.getOriginX( world ), TimeMath.getOriginY( world ), Integer.MAX_VALUE, false, true );

											int commandSavedAa = GameState.counterAa;

											int commandSavedZ = GameState.counterZ;

											GameState.counterZ = GameState.counterAa;

											GameState.counterAa = commandSprite;

											ActionDispatcher.processEvent( commandSprite );

											GameState.screen = world.getSprite( GameState.counterAa );

											EventQueue.setPosition( GameState.screen, TimeMath.getX( world, GameState.counterZ ), TimeMath.getY( world, GameState.counterZ ) );

											GameState.counterAa = commandSavedAa;

											GameState.counterZ = commandSavedZ;

											EventQueue.refresh( world, GameState.counterAa, true );
										}
									}
								}
							}
						}
					}

					SpriteEngine.activeCounts[ 39 ] -= 1;

					if ( SpriteEngine.activeCounts[ 39 ] < 0 ) SpriteEngine.activeCounts[ 39 ] = 0;
				}
			}
		}

		SpriteEngine.activeCounts[ 15 ] -= 1;

		if ( SpriteEngine.activeCounts[ 15 ] < 0 ) SpriteEngine.activeCounts[ 15 ] = 0;
	}

	/** Fills the first free slot or doubles the array when it is full. */
	private static PairEntry[] addEntry( PairEntry[] entries, int id )
	{
		boolean replaced = false;

		for( int i = 0; i < entries.length; ++i )
		{
			if ( entries[ i ] == null )
			{
				entries[ i ] = new PairEntry( id, frameTime );

				replaced = true;

				break;
			}
		}

		if ( !replaced )
		{
			// Example: a full array of 4 becomes one of 8 with the new entry at index 4, and an
			// empty array becomes one of 2.
			int s = Math.max( 1, entries.length ) * 2;

			PairEntry[] entries2 = new PairEntry[ s ];

			System.arraycopy( entries, 0, entries2, 0, entries.length );

			entries2[ entries.length ] = new PairEntry( id, frameTime );

			entries = entries2;
		}

		return entries;
	}

	/**
	 * Recovers the smaller id from the high bits: ids 3 and 7 give the key 7 + (3 << 16) = 196615,
	 * so this returns 3 and unpackSecond returns 7.
	 */
	private static int unpackFirst( int key ) { return ( key >> 16 ); }

	public static MovementPlanner getInstance() { return instance; }

	/**
	 * Called from within the scan loops, so the entry is queued
	 * instead of being added to the state map directly.
	 */
	private static void queueAdd( int key, int orientation )
	{
		pendingEntries.addElement( new QueuedOp( key, orientation, false ) );
	}

	public final static void scanPairs( SpriteEngine world )
	{
		// Pairs group 107 with group 45 at orientation 1; a new contact calls updateMonthForSlot
		// with 0 on the group 45 sprite.
		IntList2 list = SpriteEngine.groups[ 107 ];

		SpriteEngine.activeCounts[ 107 ] += 1;

		for( int i = 0; i < list.count; ++i )
		{
			if ( list.values[ i ] != -1 )
			{
				if ( !SpriteEngine.slotOwners.contains( list.values[ i ] ) )
				{
					GameState.counterAa = list.values[ i ];

					IntList2 group1 = SpriteEngine.groups[ 45 ];

					SpriteEngine.activeCounts[ 45 ] += 1;

					for( int j = 0; j < group1.count; ++j )
					{
						if ( group1.values[ j ] != -1 ) 
						{
							if ( !SpriteEngine.slotOwners.contains( group1.values[ j ] ) )
							{								
								GameState.counterAb =group1.values[ j ];

								if ( MovementPlanner.processPair( world, GameState.counterAa, GameState.counterAb, GameState.counterY, GameState.counterX, 1 ) == 1 )
								{
									EventScheduler.updateMonthForSlot( GameState.counterAb, 0L );
								}
							}
						}
					}

					SpriteEngine.activeCounts[ 45 ] -= 1;

					if ( SpriteEngine.activeCounts[ 45 ] < 0 ) SpriteEngine.activeCounts[ 45 ] = 0;
				}
			}
		}

		SpriteEngine.activeCounts[ 107 ] -= 1;

		if ( SpriteEngine.activeCounts[ 107 ] < 0 ) SpriteEngine.activeCounts[ 107 ] = 0;
	}

	/** Orientation 0 allows a distance up to 204480, orientation 1 up to 102240; any other orientation never matches. */
	private static boolean checkPair( SpriteEngine world, int first, int second, int y, int x, int orientation )
	{
		// Identical ids or an inactive sprite never match, and in that case the counters are left
		// unchanged.
		boolean result = true;

		if ( first == second || world.getSprite( first ).inactive || world.getSprite( second ).inactive )
			result = false;
		else
		{
			GameState.counterAa = first;

			GameState.counterAb = second;

			GameState.counterY = y;

			GameState.counterX = x;

			// Example: a distance of 150000 passes at orientation 0, which allows up to 204480,
			// but fails at orientation 1, which allows only up to 102240.
			if ( ( orientation != 0 || TimeMath.getDistance( world, GameState.counterAa, GameState.counterAb ) > 204480L )
					&& ( orientation != 1 || TimeMath.getDistance( world, GameState.counterAa, GameState.counterAb ) > 102240L ) ) result = false;
		}

		return result;
	}

	private static PairEntry[] removeEntry( PairEntry[] entries, int id )
	{
		// Clears every entry of that orientation without shrinking the array; a key whose entries
		// are all null stays in stateMap, and findEntry then returns null for it.
		for( int i = 0; i < entries.length; ++i )
		{
			if ( entries[ i ] != null && entries[ i ].type == id ) entries[ i ] = null;
		}

		return entries;
	}

	/**
	 * Gives the larger id exactly only while that id is below 65536, since anything larger spills
	 * into the high bits.
	 */
	private static int unpackSecond( int key ) { return ( key & 0xFFFF ); }
		
	private static void queueRemove( int key, int orientation )
	{
		pendingEntries.addElement( new QueuedOp( key, orientation, true ) );
	}

	public final static void scanThirdPass( SpriteEngine world )
	{
		// Works like scanPairs, but with group 110 and orientation 0, so contacts reach up to
		// 204480 and are kept apart from the orientation 1 entries of the same pair.
		IntList2 list = SpriteEngine.groups[ 110 ];

		SpriteEngine.activeCounts[ 110 ] += 1;

		for( int i = 0; i < list.count; ++i )
		{
			if ( list.values[ i ] != -1 )
			{
				if ( !SpriteEngine.slotOwners.contains( list.values[ i ] ) )
				{
					GameState.counterAa = list.values[ i ];

					IntList2 group1 = SpriteEngine.groups[ 45 ];

					SpriteEngine.activeCounts[ 45 ] += 1;

					for( int j = 0; j < group1.count; ++j )
					{
						if ( group1.values[ j ] != -1 )
						{
							if ( !SpriteEngine.slotOwners.contains( group1.values[ j ] ) )
							{
								GameState.counterAb = group1.values[ j ];

								if ( MovementPlanner.processPair( world, GameState.counterAa, GameState.counterAb, GameState.counterY, GameState.counterX, 0 ) == 1 )
								{
									EventScheduler.updateMonthForSlot( GameState.counterAb, 0L );
								}
							}
						}
					}

					SpriteEngine.activeCounts[ 45 ] -= 1;

					if ( SpriteEngine.activeCounts[ 45 ] < 0 ) SpriteEngine.activeCounts[ 45 ] = 0;
				}
			}
		}

		SpriteEngine.activeCounts[ 110 ] -= 1;

		if ( SpriteEngine.activeCounts[ 110 ] < 0 ) SpriteEngine.activeCounts[ 110 ] = 0;
	}

	private static PairEntry findEntry( int key, int orientation )
	{
		// Entries are matched by type, which holds the orientation the QueuedOp carried, so one
		// key can hold both an orientation 0 and an orientation 1 contact.
		if ( stateMap.containsKey( key ) )
		{
			PairEntry[] entries = (PairEntry[]) stateMap.get( key );

			for( int i = 0; i < entries.length; ++i )
			{
				if ( entries[ i ] != null && entries[ i ].type == orientation ) return entries[ i ];
			}

			return null;
		}
		else return null;
	}

	/** Applies the queued additions and removals to the state map. */
	private static void applyQueued()
	{
		Enumeration enumeration = pendingEntries.elements();

		while( enumeration.hasMoreElements() )
		{
			QueuedOp op = (QueuedOp) enumeration.nextElement();

			PairEntry[] entries;

			// A removal for a key that is not in stateMap is dropped, and a first addition starts
			// a 4-slot array.
			if ( !stateMap.containsKey( op.key ) )
			{
				if ( op.remove ) continue;

				entries = new PairEntry[ 4 ];
			}
			else entries = (PairEntry[]) stateMap.get( op.key );

			entries = op.remove ? removeEntry( entries, op.value ) : addEntry( entries, op.value );

			stateMap.put( op.key, entries );
		}

		pendingEntries.removeAllElements();
	}

	/** Marks every pair key containing the given id for removal on the next tick. */
	public void forget( int spriteId )
	{
		// Only marks keys, so the map being enumerated is not changed here; the removal happens in
		// flushExpired on the next tick.
		Enumeration enumeration = stateMap.keys();

		while( enumeration.hasMoreElements() )
		{
			int key = (Integer) enumeration.nextElement();

			if ( unpackFirst( key ) == spriteId || unpackSecond( key ) == spriteId ) expiredKeys.addElement( new Integer( key ) );
		}
	}

	@Override
	public void tick( long delta )
	{
		// frameTime advances before the queued changes are applied, so new entries get this tick's
		// time.
		MovementPlanner.frameTime += (int) delta;

		flushExpired();

		applyQueued();

		// Each scan runs only when both of its groups have members.
		if ( SpriteEngine.groups[ 39 ].count > 0 && SpriteEngine.groups[ 15 ].count > 0 ) scanUnits( world );

		if ( SpriteEngine.groups[ 45 ].count > 0 && SpriteEngine.groups[ 107 ].count > 0 ) scanPairs( world );

		if ( SpriteEngine.groups[ 45 ].count > 0 && SpriteEngine.groups[ 110 ].count > 0 ) scanThirdPass( world );

		// Every lasting contact moves on by 100 only after all scans have compared against its old
		// time.
		for( int i = 0; i < dirtyEntries.size(); ++i )
		{
			( (PairEntry) dirtyEntries.elementAt( i ) ).time += 100;
		}

		dirtyEntries.removeAllElements();
	}

	/** The frame loop's name for tick. */
	@Override
	public void update( long delta ) { tick( delta ); }

	public final void clearAll()
	{
		// Empties the map and both queues, so no stored or pending contact survives.
		if ( stateMap != null       ) stateMap.clear();

		if ( expiredKeys != null    ) expiredKeys.removeAllElements();

		if ( pendingEntries != null ) pendingEntries.removeAllElements();
	}

	private static Vector pendingEntries;

	private static Vector expiredKeys;

	private static Vector dirtyEntries;

	private static int frameTime = 0;

	private static MovementPlanner instance = null;

	private SpriteEngine world;

	private GameScreen inputSource;

	private static FreeIndexList stateMap;
}
