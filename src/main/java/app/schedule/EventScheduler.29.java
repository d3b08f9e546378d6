package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.core.Labels;

/**
 * Static handlers that act on the global GameState. Every method saves currentId, loopId and
 * activeMenu on entry and restores them on exit, because the methods it calls, and its own
 * recursive calls, overwrite these fields.
 */
public final class EventScheduler {

    // Inserts the value into the descending table persistedValues[9..13]; the displaced
    // entry moves down one place.
    public static final void refreshWindowOne(int id, long value)
    {
        SpriteEngine engine = Game.current.engine;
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
        SpriteEngine engine = Game.current.engine;
        int savedId = GameState.currentId;
        int savedLoopId = GameState.loopId;
        IntList2 savedMenu = GameState.activeMenu;

        GameState.currentId = id;
        
        int createdId = Layout.instance.createInstance(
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
                (2880L * TimeMath.width(Game.current) / 5760L)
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
        SpriteEngine engine = Game.current.engine;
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
        SpriteEngine engine = Game.current.engine;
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
        SpriteEngine engine = Game.current.engine;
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
        SpriteEngine engine = Game.current.engine;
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
        SpriteEngine engine = Game.current.engine;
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
        SpriteEngine engine = Game.current.engine;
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
        SpriteEngine engine = Game.current.engine;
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
            Layout.instance.findByType(88, true);
           
            Layout.instance.remove(
                Layout.instance.findByType(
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

            int createdId = Layout.instance.createInstance(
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
                    (2880L * TimeMath.width(Game.current) / 5760L)
                        - (2880L * TimeMath.spriteWidth(engine, GameState.currentId) / 5760L)
                ),
                (int) (
                    (long) TimeMath.height(Game.current)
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
        SpriteEngine engine = Game.current.engine;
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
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
                (int) (long) ((TimeValue)
                    GameState.slotValues.get(GameState.currentId)).value);
        }

        GameState.currentId = savedId;
        GameState.loopId  = savedLoopId;
        GameState.activeMenu  = savedMenu;
    }
}
