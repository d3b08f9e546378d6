package app.schedule;

import app.state.ActionList;
import app.state.Angle;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;

import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * Every method here takes a sprite id and makes it current by writing it to GameState.counterAa.
 * On exit it restores counterAa, counterY and activeMenu to the caller's values, so these methods
 * can call one another and nest. counterZ is not part of that outer save; it is saved and restored
 * only around each dispatch.
 */
public final class EventScheduler {

	public static final void swapWithNeighbour(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		ActionDispatcher disp = ActionDispatcher.instance;
		// Dispatch then process: during processEvent and the linking below, counterAa is the new
		// sprite and counterZ is the original. Both are restored before the outer restore.
		int handle_1 = ActionDispatcher.dispatch(90, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, true);
		int old_aa = GameState.counterAa;
		int old_z = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = handle_1;
		ActionDispatcher.processEvent(handle_1);
		IntList list_4 = (IntList) (GameState.slotL.get(GameState.counterAa));
		// When count is positive, the stored list is replaced by its clone before the add. The add
		// then goes to the copy now held in slotL, not to the earlier object.
		if (list_4.count > 0) {
			GameState.slotL.put(GameState.counterAa, list_4.clone());
			list_4 = (IntList) (GameState.slotL.get(GameState.counterAa));
		}
		// The links are one-way per map: the new sprite's slotL gets the original, and the
		// original's slotK gets the new sprite.
		list_4.add(GameState.counterZ);
		IntList list_3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (list_3.count > 0) {
			GameState.slotK.put(GameState.counterZ, list_3.clone());
			list_3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		list_3.add(GameState.counterAa);
		GameState.screen = engine.getSprite(GameState.counterAa);
		// centre the new sprite on the original one
		EventQueue.moveTo(GameState.screen, (int)(TimeMath.spriteX(engine, GameState.counterZ) +
		2880L * TimeMath.scaleX(engine, GameState.counterZ) / 5760L -
		2880L * TimeMath.scaleX(engine, GameState.counterAa) / 5760L), (int)(TimeMath.spriteY(engine, GameState.counterZ) + 2880L * TimeMath.scaleY(engine, GameState.counterZ) / 5760L -
		2880L * TimeMath.scaleY(engine, GameState.counterAa) / 5760L));
		GameState.counterAa = old_aa;
		GameState.counterZ = old_z;
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void updateIcons(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Labels 0 and 1 are both set to the same formatted slotJ value.
		engine.getSpriteShape(GameState.counterAa).setLabel(0, (Labels.instance()).format(Angle.of((long)((TimeValue) (GameState.slotJ.get(GameState.counterAa))).value)), true);
		engine.getSpriteShape(GameState.counterAa).setLabel(1, (Labels.instance()).format(Angle.of((long)((TimeValue) (GameState.slotJ.get(GameState.counterAa))).value)), true);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void setDefaultIcons(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Labels 0 and 1 get fixed texts, with the last argument false, whereas updateIcons passes
		// true.
		engine.getSpriteShape(GameState.counterAa).setLabel(0, (Labels.instance()).format(Labels.texts[132]), false);
		engine.getSpriteShape(GameState.counterAa).setLabel(1, (Labels.instance()).format(Labels.texts[133]), false);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void clearIfEmpty(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Turns cell code 48 back to 17; any other code is left alone.
		if (TimeMath.cellCode(engine, GameState.counterAa) == 48) {
			GameState.screen = engine.getSprite(GameState.counterAa);
			EventQueue.setCell(engine, GameState.screen, 17);
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void processCell(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Runs only while slotM is zero. Whatever the cell code, the sprite's cell is set to 48
		// afterwards. clearIfEmpty is what turns 48 back into 17.
		if (((TimeValue) (GameState.slotM.get(GameState.counterAa))).value == 0L) {
			if (TimeMath.cellCode(engine, GameState.counterAa) == 17) {
				if (((TimeValue) (GameState.slotI.get(GameState.counterAa))).value == 2880L) {
					// The 163 branch needs both Angle dimensions to be 2880; any other size takes
					// the 152 branch.
					if (Angle.width == 2880L && Angle.height == 2880L) {
						ActionDispatcher disp_13 = ActionDispatcher.instance;
						int handle_7 = ActionDispatcher.dispatch(163, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
						int old_aa_2 = GameState.counterAa;
						int old_z_2 = GameState.counterZ;
						GameState.counterZ = GameState.counterAa;
						GameState.counterAa = handle_7;
						ActionDispatcher.processEvent(handle_7);
						// slotJ is read from counterZ, the original sprite, because counterAa now
						// holds the new handle. The long value is narrowed to int by truncation.
						scheduleSunEvents(GameState.counterAa, (int) (long) ((TimeValue) (GameState.slotJ.get(GameState.counterZ))).value, 0L);
						GameState.counterAa = old_aa_2;
						GameState.counterZ = old_z_2;
					} else {
						ActionDispatcher disp_12 = ActionDispatcher.instance;
						int handle_5 = ActionDispatcher.dispatch(152, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
						int old_aa = GameState.counterAa;
						int old_z = GameState.counterZ;
						GameState.counterZ = GameState.counterAa;
						GameState.counterAa = handle_5;
						ActionDispatcher.processEvent(handle_5);
						buildPurchaseButtons(GameState.counterAa);
						GameState.counterAa = old_aa;
						GameState.counterZ = old_z;
					}
				} else {
					// The group's activeCounts entry is held up for the duration of the loop, then
					// dropped and clamped at zero. Entries of −1 are skipped. counterAa stays the
					// calling sprite, so every member gets that sprite's slotJ.
					IntList2 list_11 = SpriteEngine.groups[87];
					SpriteEngine.activeCounts[87]++;
					for(int i = 0; i < list_11.size; i++) {
						if(list_11.values[i] != -1) {
							GameState.counterY = list_11.values[i];
							setTimeSlot(GameState.counterY, (int) (long) ((TimeValue) (GameState.slotJ.get(GameState.counterAa))).value);
						}
					}
					SpriteEngine.activeCounts[87]--;
					if(SpriteEngine.activeCounts[87] < 0) {
						SpriteEngine.activeCounts[87] = 0;
					}
				}
			}
			GameState.screen = engine.getSprite(GameState.counterAa);
			EventQueue.setCell(engine, GameState.screen, 48);
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void clearEmptyCell(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Unlike processCell, this sets cell 48 without checking the cell code or dispatching
		// anything.
		if (((TimeValue) (GameState.slotM.get(GameState.counterAa))).value == 0L) {
			GameState.screen = engine.getSprite(GameState.counterAa);
			EventQueue.setCell(engine, GameState.screen, 48);
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void refreshDayRange(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// updateCounter runs for each group member first. counters[46] then holds the result for
		// the last member processed, and the labels below show that value. With an empty group,
		// counters[46] keeps whatever it held before.
		IntList2 list_2 = SpriteEngine.groups[122];
		SpriteEngine.activeCounts[122]++;
		for(int i = 0; i < list_2.size; i++) {
			if(list_2.values[i] != -1) {
				GameState.counterY = list_2.values[i];
				updateCounter(GameState.counterY);
			}
		}
		SpriteEngine.activeCounts[122]--;
		if(SpriteEngine.activeCounts[122] < 0) {
			SpriteEngine.activeCounts[122] = 0;
		}
		engine.getSpriteShape(GameState.counterAa).setLabel(0, (Labels.instance()).format(Angle.of((long)GameState.counters[46])), true);
		engine.getSpriteShape(GameState.counterAa).setLabel(1, (Labels.instance()).format(Angle.of((long)GameState.counters[46])), true);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void sendStatus3(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		EventQueue.enqueue(3, 103, 0, false);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void sendStatus2(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		EventQueue.enqueue(2, 103, 0, false);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void updateCounter(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// A zero slotL value takes the "now" path. A pending persistedValues[82] is moved into
		// slotM first, and the persisted copy is zeroed before depositWallet runs. That way a
		// re-entrant call cannot deposit the same amount twice, and depositWallet reads the amount
		// back from slotM.
		if (((TimeValue) (GameState.slotL.get(GameState.counterAa))).value == 0L) {
			if (GameState.persistedValues[82] > 0L) {
				Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterAa, (Labels.timeValues()).create(GameState.persistedValues[82]))));
				GameState.persistedValues[82] = 0;
				depositWallet(GameState.counterAa, (int) (long) ((TimeValue) (GameState.slotM.get(GameState.counterAa))).value);
			}
			GameState.counters[46] = EventQueue.now();
		} else {
			// A nonzero slotL value copies the persisted value as it stands, including zero.
			GameState.counters[46] = GameState.persistedValues[82];
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void resetRangeOffset(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Both dimensions at 2880 store 0, which sends updateCounter down the "now" path. Any
		// other size stores 2880, so counters[46] takes persistedValues[82] instead.
		if (Angle.height == 2880L && Angle.width == 2880L) {
			Labels.timeline.add((TimeValue) (GameState.slotL.put(GameState.counterAa, (Labels.timeValues()).create(0))));
		} else {
			Labels.timeline.add((TimeValue) (GameState.slotL.put(GameState.counterAa, (Labels.timeValues()).create(2880))));
		}
		updateCounter(GameState.counterAa);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void shiftLinkedItems(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Values up to and including 17280 dispatch 133; anything larger dispatches 136. Both
		// branches link the two sprites both ways through slotL.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value <= 17280L) {
			ActionDispatcher disp_5 = ActionDispatcher.instance;
			int handle_4 = ActionDispatcher.dispatch(133, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, true);
			int old_aa_1 = GameState.counterAa;
			int old_z_1 = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = handle_4;
			ActionDispatcher.processEvent(handle_4);
			GameState.screen = engine.getSprite(GameState.counterAa);
			// centre the new sprite on the original one
			EventQueue.moveTo(GameState.screen, (int)(TimeMath.spriteX(engine, GameState.counterZ) +
			2880L * TimeMath.scaleX(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleX(engine, GameState.counterAa) / 5760L), (int)(TimeMath.spriteY(engine, GameState.counterZ) + 2880L * TimeMath.scaleY(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleY(engine, GameState.counterAa) / 5760L));
			IntList list_1 = (IntList) (GameState.slotL.get(GameState.counterAa));
			if (list_1.count > 0) {
				GameState.slotL.put(GameState.counterAa, list_1.clone());
				list_1 = (IntList) (GameState.slotL.get(GameState.counterAa));
			}
			list_1.add(GameState.counterZ);
			IntList list_2 = (IntList) (GameState.slotL.get(GameState.counterZ));
			if (list_2.count > 0) {
				GameState.slotL.put(GameState.counterZ, list_2.clone());
				list_2 = (IntList) (GameState.slotL.get(GameState.counterZ));
			}
			list_2.add(GameState.counterAa);
			GameState.counterAa = old_aa_1;
			GameState.counterZ = old_z_1;
		} else {
			ActionDispatcher disp_4 = ActionDispatcher.instance;
			int handle_3 = ActionDispatcher.dispatch(136, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, true);
			int old_aa = GameState.counterAa;
			int old_z = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = handle_3;
			ActionDispatcher.processEvent(handle_3);
			GameState.screen = engine.getSprite(GameState.counterAa);
			// centre the new sprite on the original one
			EventQueue.moveTo(GameState.screen, (int)(TimeMath.spriteX(engine, GameState.counterZ) +
			2880L * TimeMath.scaleX(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleX(engine, GameState.counterAa) / 5760L), (int)(TimeMath.spriteY(engine, GameState.counterZ) + 2880L * TimeMath.scaleY(engine, GameState.counterZ) / 5760L -
			2880L * TimeMath.scaleY(engine, GameState.counterAa) / 5760L));
			IntList list = (IntList) (GameState.slotL.get(GameState.counterAa));
			if (list.count > 0) {
				GameState.slotL.put(GameState.counterAa, list.clone());
				list = (IntList) (GameState.slotL.get(GameState.counterAa));
			}
			list.add(GameState.counterZ);
			IntList list_5 = (IntList) (GameState.slotL.get(GameState.counterZ));
			if (list_5.count > 0) {
				GameState.slotL.put(GameState.counterZ, list_5.clone());
				list_5 = (IntList) (GameState.slotL.get(GameState.counterZ));
			}
			list_5.add(GameState.counterAa);
			GameState.counterAa = old_aa;
			GameState.counterZ = old_z;
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void markCell17(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		GameState.screen = engine.getSprite(GameState.counterAa);
		EventQueue.setCell(engine, GameState.screen, 17);
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	public static final void handleCode17(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// dispatchByValue runs only while the cell code is 17.
		if (TimeMath.cellCode(engine, GameState.counterAa) == 17) {
			dispatchByValue(GameState.counterAa);
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}

	/**
	 * The tests below are separate ifs, not else-ifs, and each one reads slotK again. A branch
	 * that changes this sprite's slotK lets a later branch run in the same call. All the tested
	 * values are multiples of 2880, from 1×2880 to 9×2880; any other value does nothing.
	 */
	public static final void dispatchByValue(int sprite) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int slot = GameState.counterAa;
		int limit = GameState.counterY;
		IntList2 work = GameState.activeMenu;
		GameState.counterAa = sprite;
		// Every set item in slotI is made visible. Then counters[18] is set to 8640 before the
		// restart.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 2880L) {
			int saved_1 = GameState.counterY;
			IntList list = (IntList) (GameState.slotI.get(GameState.counterAa));
			list.beginIteration();
			for (int it = 0; it < list.size(); it++) {
				if (list.isSet(it)) {
					GameState.counterY = list.get(it);
					EventQueue.setVisible(engine, GameState.counterY, true);
				}
			}
			list.endIteration();
			GameState.counterY = saved_1;
			GameState.counters[18] = 8640;
			SolonGame.instance.restart();
		}
		// Two passes over the same list: every item gets its slotM written before any item's
		// season markers are updated. Merging them into one loop would let updateSeasonMarkers see
		// a half-updated set.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 5760L) {
			int saved_3 = GameState.counterY;
			IntList list_2 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_2.beginIteration();
			for (int it_1 = 0; it_1 < list_2.size(); it_1++) {
				if (list_2.isSet(it_1)) {
					GameState.counterY = list_2.get(it_1);
					Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterY, (Labels.timeValues()).create(2880))));
				}
			}
			list_2.endIteration();
			GameState.counterY = saved_3;
			int saved_3b = GameState.counterY;
			IntList list_7 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_7.beginIteration();
			for (int it_2 = 0; it_2 < list_7.size(); it_2++) {
				if (list_7.isSet(it_2)) {
					GameState.counterY = list_7.get(it_2);
					updateSeasonMarkers(GameState.counterY);
				}
			}
			list_7.endIteration();
			GameState.counterY = saved_3b;
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 8640L) {
			int saved_4 = GameState.counterY;
			IntList list_4 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_4.beginIteration();
			for (int it_2 = 0; it_2 < list_4.size(); it_2++) {
				if (list_4.isSet(it_2)) {
					GameState.counterY = list_4.get(it_2);
					EventQueue.setVisible(engine, GameState.counterY, true);
				}
			}
			list_4.endIteration();
			GameState.counterY = saved_4;
			// counterY is pointed at the new handle as well as counterAa, and all three registers
			// are put back afterwards. updateMonthOffsets therefore runs with the new sprite
			// current and the caller's sprite in counterZ.
			int handle = engine.queueReset(ActionList.create(GameState.spriteIds[39], 137, 2, 382, 309, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
			int old_aa = GameState.counterAa;
			int old_z = GameState.counterZ;
			int old_reg4 = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = handle;
			GameState.counterY = handle;
			ActionDispatcher.processEvent(handle);
			updateMonthOffsets(GameState.counterAa);
			GameState.counterAa = old_aa;
			GameState.counterZ = old_z;
			GameState.counterY = old_reg4;
		}
		// Same two-pass order as the 5760 case, with slotM set to 5760 instead of 2880.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 11520L) {
			int saved = GameState.counterY;
			IntList list = (IntList) (GameState.slotI.get(GameState.counterAa));
			list.beginIteration();
			for (int it = 0; it < list.size(); it++) {
				if (list.isSet(it)) {
					GameState.counterY = list.get(it);
					Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterY, (Labels.timeValues()).create(5760))));
				}
			}
			list.endIteration();
			GameState.counterY = saved;
			int saved_2 = GameState.counterY;
			IntList list_5 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_5.beginIteration();
			for (int it_1 = 0; it_1 < list_5.size(); it_1++) {
				if (list_5.isSet(it_1)) {
					GameState.counterY = list_5.get(it_1);
					updateSeasonMarkers(GameState.counterY);
				}
			}
			list_5.endIteration();
			GameState.counterY = saved_2;
		}
		// Same two-pass order, with slotM set to 8640.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 14400L) {
			int saved_5 = GameState.counterY;
			IntList list_10 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_10.beginIteration();
			for (int it_3 = 0; it_3 < list_10.size(); it_3++) {
				if (list_10.isSet(it_3)) {
					GameState.counterY = list_10.get(it_3);
					Labels.timeline.add((TimeValue) (GameState.slotM.put(GameState.counterY, (Labels.timeValues()).create(8640))));
				}
			}
			list_10.endIteration();
			GameState.counterY = saved_5;
			int saved_5b = GameState.counterY;
			IntList list_7 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_7.beginIteration();
			for (int it_1 = 0; it_1 < list_7.size(); it_1++) {
				if (list_7.isSet(it_1)) {
					GameState.counterY = list_7.get(it_1);
					updateSeasonMarkers(GameState.counterY);
				}
			}
			list_7.endIteration();
			GameState.counterY = saved_5b;
		}
		// Visibility here comes from group 137, not from this sprite's slotI list. Group
		// activeCounts are bracketed and clamped the same way as in processCell.
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 17280L) {
			IntList2 list_1 = SpriteEngine.groups[137];
			SpriteEngine.activeCounts[137]++;
			for(int i = 0; i < list_1.size; i++) {
				if(list_1.values[i] != -1) {
					GameState.counterY = list_1.values[i];
					EventQueue.setVisible(engine, GameState.counterY, true);
				}
			}
			SpriteEngine.activeCounts[137]--;
			if(SpriteEngine.activeCounts[137] < 0) {
				SpriteEngine.activeCounts[137] = 0;
			}
			// Unlike the other dispatches, this one does not swap registers. handle_2 is processed
			// while counterAa is still the caller's sprite.
			ActionDispatcher disp_3 = ActionDispatcher.instance;
			int handle_2 = ActionDispatcher.dispatch(131, TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			ActionDispatcher.processEvent(handle_2);
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 20160L) {
			int saved_9 = GameState.counterY;
			IntList list_9 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_9.beginIteration();
			for (int it_2 = 0; it_2 < list_9.size(); it_2++) {
				if (list_9.isSet(it_2)) {
					GameState.counterY = list_9.get(it_2);
					applyPhaseRules(GameState.counterY);
				}
			}
			list_9.endIteration();
			GameState.counterY = saved_9;
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 23040L) {
			int saved_7 = GameState.counterY;
			IntList list_8 = (IntList) (GameState.slotI.get(GameState.counterAa));
			list_8.beginIteration();
			for (int it_3 = 0; it_3 < list_8.size(); it_3++) {
				if (list_8.isSet(it_3)) {
					GameState.counterY = list_8.get(it_3);
					refreshSingleDay(GameState.counterY);
				}
			}
			list_8.endIteration();
			GameState.counterY = saved_7;
		}
		if (((TimeValue) (GameState.slotK.get(GameState.counterAa))).value == 25920L) {
			// Only schedules a pending action on the screen; no sprite state changes.
			GameScreen.instance.setPendingAction(Angle.of(5760L), false, false);
		}
		GameState.counterAa = slot;
		GameState.counterY = limit;
		GameState.activeMenu = work;
	}
}
