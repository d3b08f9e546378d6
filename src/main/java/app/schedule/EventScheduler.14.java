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

import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * Static event routines for scene slots. They pass state through GameState registers rather than
 * arguments, so calls can nest only because each one restores what it changed.
 */
public final class EventScheduler
{
    private Canvas2 state;

    // -------------------------------------------------------------------------
    // collectCoins
    // -------------------------------------------------------------------------
    public static final void collectCoins(int slot)
    {
        Canvas2 sceneManager = Game.instance.sceneManager;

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
            IntList2 list = Canvas2.handlers[88];
            Canvas2.dispatchDepth[88]++;

            for( int i = 0; i < list.count; i++)
            {
                if( list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    waitForPlanetaryHour(GameState.counterY);
                }
            }

            Canvas2.dispatchDepth[88]--;
            if(Canvas2.dispatchDepth[88] < 0)
            {
                Canvas2.dispatchDepth[88] = 0;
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
        Canvas2 sceneManager = Game.instance.sceneManager;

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
        Canvas2 sceneManager = Game.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        setTileValue( GameState.counterAa, (int)(TimeMath.positionX( sceneManager, GameState.counterAa ) + 51120L), (int)(TimeMath.positionY( sceneManager, GameState.counterAa ) + 47520L), (int)x, (int)y );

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
        Canvas2 sceneManager = Game.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;

        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        IntList2 timers = Canvas2.handlers[122];
        Canvas2.dispatchDepth[122]++;

        for(int i = 0; i < timers.count; i++)
        {
            if(timers.items[i] != -1)
            {
                GameState.counterY = timers.items[i];
                chargeWallet(GameState.counterY, (int)index);
            }
        }

        Canvas2.dispatchDepth[ 122 ]--;
        if(Canvas2.dispatchDepth[ 122 ] < 0)
        {
            Canvas2.dispatchDepth[ 122 ] = 0;
        }

        // Checked only after every handler at 122 has run chargeWallet.
        if(GameState.counters[ 47 ] == 2880)
        {
            IntList2 list = Canvas2.handlers[103];
            Canvas2.dispatchDepth[103]++;

            for(int i = 0; i < list.count; i++)
            {
                if(list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    refreshDayRange(GameState.counterY);
                }
            }

            Canvas2.dispatchDepth[103]--;
            if(Canvas2.dispatchDepth[103] < 0)
            {
                Canvas2.dispatchDepth[103] = 0;
            }

            // The same handler list is walked a second time, so every refreshDayRange call
            // finishes before any sendStatus2 call starts.
            IntList2 list2 = Canvas2.handlers[103];
            Canvas2.dispatchDepth[103]++;

            for(int i = 0; i < list2.count; i++)
            {
                if(list2.items[i] != -1)
                {
                    GameState.counterY = list2.items[i];
                    sendStatus2(GameState.counterY);
                }
            }

            Canvas2.dispatchDepth[103]--;
            if(Canvas2.dispatchDepth[103] < 0)
            {
                Canvas2.dispatchDepth[103] = 0;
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
            int newSlot = sceneManager.register( ActionList.create( GameState.templates[ 52 ], 115, 2, 396, 458, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, GameState.pathTables[ 3 ], false ) );
            // The outer save does not cover counterZ, so this block saves it itself. counterAa and
            // counterY both point at the popup while showPopup runs.
            int savedCount = GameState.counterAa;
            int savedNum = GameState.counterZ;
            int savedRow = GameState.counterY;

            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = newSlot;
            GameState.counterY = newSlot;

            sceneManager.entity(GameState.counterY).apply(GameState.waveTables[ 24 ]);
            showPopup(GameState.counterAa, 2880);

            GameState.counterAa = savedCount;
            GameState.counterZ = savedNum;
            GameState.counterY = savedRow;

            EventQueue.trackEvent( "/custom/Store/Buy/NotEnoughMoney" );
        }

        GameState.counterAa = savedCounter;
        GameState.counterY = savedY;
        GameState.activeMenu = savedMenu;
    }

    // -------------------------------------------------------------------------
    // placeBlock
    // -------------------------------------------------------------------------
    public static final void placeBlock(int slot, long interval, long extra, long x, long y)
    {
        Canvas2 sceneManager = Game.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        if(GameState.persistedValues[ 57 ] == 0)
        {
            Layout formRegistry = Layout.instance;
            int newSlot = formRegistry.dispatch( 45, TimeMath.originX(sceneManager), TimeMath.originY(sceneManager), Integer.MAX_VALUE, false, 18, true );
            int savedCounter2 = GameState.counterAa;
            int savedNum = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = newSlot;

            formRegistry.processEvent( newSlot );

            setTileValue( GameState.counterAa, (int) x, (int) y, (int) interval );
            if(extra != 0)
            {
                setTileValue( GameState.counterAa, (int) extra );
            }

            IntList2 list = Canvas2.handlers[88];
            Canvas2.dispatchDepth[88]++;

            for(int i = 0; i < list.count; i++)
            {
                if(list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    // counterAa is the new tile here, not the slot passed in, so each handler
                    // receives the new tile's slotH2 value.
                    advanceGridPosition(GameState.counterY, (int)((TimeValue)GameState.slotH2.get( GameState.counterAa )).value);
                }
            }

            Canvas2.dispatchDepth[88]--;
            if(Canvas2.dispatchDepth[88] < 0)
            {
                Canvas2.dispatchDepth[88] = 0;
            }

            GameState.counterAa = savedCounter2;
            GameState.counterZ = savedNum;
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
            int savedNum = GameState.counterZ;
            GameState.counterZ = GameState.counterAa;
            GameState.counterAa = newSlot;

            formRegistry.processEvent( newSlot );

            // counterZ is the caller's slot at this point, which is where slotW and slotV were
            // just stored, while counterAa is already the new tile. Each 2880 of slotV above 2880
            // adds 102240 to x: slotV 8640 with slotW 51120 gives 51120 + 204480 = 255600. An
            // interval of 5760 gives a y of 95040.
            setTileValue( GameState.counterAa, (int)(((TimeValue)GameState.slotW.get( GameState.counterZ )).value + (((TimeValue)GameState.slotV.get( GameState.counterZ )).value - 2880L) * 102240L / 2880L), (int)((interval - 2880L) * 95040L / 2880L), (int)interval );
            if(extra != 0)
            {
                setTileValue( GameState.counterAa, (int) extra );
            }

            IntList2 list = Canvas2.handlers[88];
            Canvas2.dispatchDepth[88]++;

            for(int i = 0; i < list.count; i++)
            {
                if(list.items[i] != -1)
                {
                    GameState.counterY = list.items[i];
                    advanceGridPosition(GameState.counterY, (int)((TimeValue)GameState.slotH2.get( GameState.counterAa )).value);
                }
            }

            Canvas2.dispatchDepth[88]--;
            if(Canvas2.dispatchDepth[88] < 0)
            {
                Canvas2.dispatchDepth[88] = 0;
            }

            GameState.counterAa = savedCounter2;
            GameState.counterZ = savedNum;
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
        Canvas2 sceneManager = Game.instance.sceneManager;

        int savedCounter  = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        // An entity is removed only when its slotE matches, the related persisted flag (87, 88,
        // 89) is 0, the purchase count (80, 79, 81) is 0, and currentLevel[0] is below the listed
        // bound. Failing any one of these keeps it.
        if((((TimeValue)GameState.slotE.get( GameState.counterAa )).value == 5760) && (GameState.persistedValues[ 87 ] == 0) && (GameState.persistedValues[ 80 ] == 0 && GameState.currentLevel[ 0 ] < 8640))
        {
            Labels.pool.release( (TimeValue)GameState.slotF2.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
            EventQueue.remove(sceneManager, GameState.counterAa, true);
        }

        if((((TimeValue)GameState.slotE.get( GameState.counterAa )).value == 2880) && (GameState.persistedValues[ 88 ] == 0) && (GameState.persistedValues[ 79 ] == 0 && GameState.currentLevel[ 0 ] < 11520))
        {
            EventQueue.remove(sceneManager, GameState.counterAa, true);
            Labels.pool.release( (TimeValue)GameState.slotF2.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
        }

        if((((TimeValue)GameState.slotE.get( GameState.counterAa )).value == 8640) && (GameState.persistedValues[ 89 ] == 0) && (GameState.persistedValues[ 81 ] == 0 && GameState.currentLevel[ 0 ] < 17280))
        {
            EventQueue.remove(sceneManager, GameState.counterAa, true);
            Labels.pool.release( (TimeValue)GameState.slotF2.put( GameState.counterAa, Labels.obtain().set( 0 ) ) );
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
        Canvas2 sceneManager = Game.instance.sceneManager;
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
        Canvas2 sceneManager = Game.instance.sceneManager;

        int savedCounter   = GameState.counterAa;
        int savedY = GameState.counterY;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.counterAa = slot;

        Labels.pool.release( (TimeValue)GameState.slotM.put( GameState.counterAa, Labels.obtain().set( 5760 ) ) );

        // slotH is set to 2880 right after, so onEvent(81) fires only the first time a slot with
        // slotH 0 passes through here.
        if(((TimeValue)GameState.slotH.get( GameState.counterAa )).value == 0)
        {
            SolonGame.instance.onEvent(81);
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

        int savedNum = GameState.counterZ;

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
            Game.instance.post(7, changedSlot);
        }

        GameState.counterAa = savedCounter2;
        GameState.counterZ = savedNum;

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
        EventQueue.setPosition( GameState.screen, (int)((long)TimeMath.screenHeight( Game.instance ) - TimeMath.height( sceneManager, GameState.counterAa ) - 51840L), 28800 );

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
            Game.instance.post(7, changedSlot2);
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
            Game.instance.post(7, changedSlot3);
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
}
