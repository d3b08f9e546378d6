package app.schedule;

import app.state.ActionList;
import app.state.Arith;
import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.runtime.Labels;

/**
 * Every method saves counterAa, counterY and activeMenu on entry and restores them on exit. Nested
 * calls such as applyItemBonuses from applyItemEffects therefore leave the caller's context
 * intact.
 */
public final class EventScheduler {

	/**
	 * Builds the rating panel under the owner: fixed children, a bottom-right and a bottom-left
	 * child, five icons in a row, two text lines and a centred command child.
	 */
	public static final void placeRatingIcons(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		// The owner's slotH is set before any child exists. The code below uses counterZ as the
		// creator and counterAa as the new child, so each block saves both first and restores them
		// after, leaving the owner as creator for the next spawn.
		Labels.valuePool.recycle((TimeValue) GameState.slotH.put(GameState.counterAa, Labels.valueFactory().create(2880)));
		ActionDispatcher dispatcher = ActionDispatcher.instance;
		int childId1 = ActionDispatcher.dispatch(63, TimeMath.originX(engine), TimeMath.originY(engine),
				0x7FFFFFFF, false, 2, true);
		int prevSelf1 = GameState.counterAa;
		int prevCreator1 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId1;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// Sums are taken in long and narrowed to int; a result outside the int range wraps.
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 650880L), (int) (TimeMath.y(engine, GameState.counterZ) + 1163520L));

		// The child list may be shared; clone it before adding the new child
		IntList children1 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children1.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children1.clone());
			children1 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children1.add(GameState.counterAa);

		EventQueue.setState(engine, GameState.screen, 44);

		GameState.counterAa = prevSelf1;
		GameState.counterZ = prevCreator1;
		ActionDispatcher dispatcher2 = ActionDispatcher.instance;
		int childId2 = ActionDispatcher.dispatch(23, TimeMath.originX(engine), TimeMath.originY(engine),
				0x7FFFFFFF, false, 6, true);
		int prevSelf2 = GameState.counterAa;
		int prevCreator2 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId2;
		// This is the only child that gets processEvent, and it runs before the child is
		// positioned.
		ActionDispatcher.processEvent(childId2);
		GameState.screen = engine.objectAt(GameState.counterAa);
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 576000L),
				(int) (TimeMath.y(engine, GameState.counterZ) + 892800L));

		IntList children2 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children2.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children2.clone());
			children2 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children2.add(GameState.counterAa);

		GameState.counterAa = prevSelf2;
		GameState.counterZ = prevCreator2;
		ActionDispatcher dispatcher3 = ActionDispatcher.instance;
		int childId3 = ActionDispatcher.dispatch(63, TimeMath.originX(engine), TimeMath.originY(engine),
				0x7FFFFFFF, false, 2, true);
		int prevSelf3 = GameState.counterAa;
		int prevCreator3 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId3;
		GameState.screen = engine.objectAt(GameState.counterAa);
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 650880L),
				(int) (TimeMath.y(engine, GameState.counterZ) + 1054080L));

		IntList children3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children3.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children3.clone());
			children3 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children3.add(GameState.counterAa);

		GameState.counterAa = prevSelf3;
		GameState.counterZ = prevCreator3;
		ActionDispatcher dispatcher4 = ActionDispatcher.instance;
		int childId4 = ActionDispatcher.dispatch(65, TimeMath.originX(engine), TimeMath.originY(engine),
				0x7FFFFFFF, false, 41, true);
		int prevSelf4 = GameState.counterAa;
		int prevCreator4 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId4;
		GameState.screen = engine.objectAt(GameState.counterAa);
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 576000L),
				(int) (TimeMath.y(engine, GameState.counterZ) + 892800L));

		IntList children4 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children4.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children4.clone());
			children4 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children4.add(GameState.counterAa);

		GameState.counterAa = prevSelf4;
		GameState.counterZ = prevCreator4;
		ActionDispatcher dispatcher5 = ActionDispatcher.instance;
		int childId5 = ActionDispatcher.dispatch(77, TimeMath.originX(engine), TimeMath.originY(engine),
				0x7FFFFFFF, false, 5, true);
		int prevSelf5 = GameState.counterAa;
		int prevCreator5 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId5;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// The fifth child is aligned to the owner's bottom-right corner, inset 72000 on both axes:
		// parent edge minus child size minus inset.
		EventQueue.setPosition(GameState.screen, (int) ((long) TimeMath.x(engine, GameState.counterZ) + (TimeMath.width(engine, GameState.counterZ)) - (TimeMath.width(engine, GameState.counterAa)) - 72000L),
				(int) ((long) TimeMath.y(engine, GameState.counterZ) + (TimeMath.height(engine, GameState.counterZ)) - (TimeMath.height(engine, GameState.counterAa)) - 72000L));

		IntList children5 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children5.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children5.clone());
			children5 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children5.add(GameState.counterAa);
		// counterAa is still the fifth child here, so slotM is written on that child, not on the
		// owner.
		Labels.valuePool.recycle((TimeValue) GameState.slotM.put(GameState.counterAa, Labels.valueFactory().create(2880)));

		GameState.counterAa = prevSelf5;
		GameState.counterZ = prevCreator5;
		int childId6 = engine.spawn(ActionList.create(GameState.templates[78], 0x50, 5, 71, 68, TimeMath.originX(engine),
				TimeMath.originY(engine), 0x7FFFFFFF, null, false));
		int prevSelf6 = GameState.counterAa;
		int prevCreator6 = GameState.counterZ;
		int prevOther6 = GameState.counterY;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId6;
		GameState.counterY = childId6;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// The sixth child is aligned to the owner's bottom-left, inset 72000. counterY is also
		// pointed at it and restored with the other counters.
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + 72000L),
				(int) ((long) (TimeMath.y(engine, GameState.counterZ)) + (TimeMath.height(engine, GameState.counterZ)) - (TimeMath.height(engine, GameState.counterAa)) - 72000L));

		IntList children6 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children6.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children6.clone());
			children6 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children6.add(GameState.counterAa);

		GameState.counterAa = prevSelf6;
		GameState.counterZ = prevCreator6;
		GameState.counterY = prevOther6;
		// counterAa is the owner again here, so slotJ holds the row's start x: the owner's centre
		// (2880/5760 is one half of the width) minus 374400, plus 5760. slotI starts the icon
		// index at 0.
		Labels.valuePool.recycle((TimeValue) (GameState.slotJ.put(GameState.counterAa,
				(Labels.valueFactory().create(
						(int) ((TimeMath.x(engine, GameState.counterAa))
								+ ((2880L * (TimeMath.width(engine, GameState.counterAa))) / 5760L) - 374400L + 5760L))))));
		Labels.valuePool.recycle((TimeValue) (GameState.slotI.put(GameState.counterAa, Labels.valueFactory().create(0))));

		// Lay out five icons in a row, advancing the step counter after each
		for (int i = 0; i < 5; i++) {
			int childId = engine.spawn(ActionList.create(GameState.templates[79], 0x43, 2, 0x2F, 0x2C,
					TimeMath.originX(engine), TimeMath.originY(engine), 0x7FFFFFFF, null,
					false));
			int prevSelf = GameState.counterAa;
			int prevCreator = GameState.counterZ;
			int prevOther = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = childId;
			GameState.counterY = childId;
			GameState.screen = engine.objectAt(GameState.counterAa);
			// Icon i sits at rowStart + (iconWidth + 14400) × slotI / 2880, where slotI is i ×
			// 2880. For example, with an icon width of 57600 the third icon (slotI 5760) lands
			// 144000 past the row start.
			EventQueue.setPosition(GameState.screen, (int) ((((TimeValue) (GameState.slotJ.get(GameState.counterZ))).value)
							+ (((TimeMath.width(engine, GameState.counterAa)) + 14400L) * (((TimeValue) (GameState.slotI.get(GameState.counterZ))).value) / 2880L)),
					(int) ((TimeMath.y(engine, GameState.counterZ)) + 720000L));

			IntList children = (IntList) (GameState.slotK.get(GameState.counterZ));
			if (children.shareCount > 0) {
				GameState.slotK.put(GameState.counterZ, children.clone());
				children = (IntList) (GameState.slotK.get(GameState.counterZ));
			}
			children.add(GameState.counterAa);

			GameState.counterAa = prevSelf;
			GameState.counterZ = prevCreator;
			GameState.counterY = prevOther;
			// Step the index by 2880 so the next icon moves one slot right. This runs after the
			// restore, so it updates the owner, not the icon.
			Labels.valuePool.recycle((TimeValue) (GameState.slotI.put(GameState.counterAa,
					(Labels.valueFactory().create((((TimeValue) (GameState.slotI.get(GameState.counterAa))).value) + 2880)))));
		}

		(engine.textOf(GameState.counterAa)).setLine(0, ((Labels.localizer()).translate(Labels.strings[122])), false);
		(engine.textOf(GameState.counterAa)).setLine(1, ((Labels.localizer()).translate(Labels.strings[0x7B])), false);
		ActionDispatcher dispatcher6 = ActionDispatcher.instance;
		int childId8 = ActionDispatcher.runCommand(0x51, TimeMath.originX(engine), TimeMath.originY(engine), 0x7FFFFFFF, false,
				true);
		int prevSelf8 = GameState.counterAa;
		int prevCreator8 = GameState.counterZ;
		GameState.counterZ = GameState.counterAa;
		GameState.counterAa = childId8;
		GameState.screen = engine.objectAt(GameState.counterAa);
		// The command child is centred horizontally on the owner (each 2880/5760 term is half a
		// width) and placed 100800 below the owner's top.
		EventQueue.setPosition(GameState.screen, (int) (TimeMath.x(engine, GameState.counterZ) + ((2880L * (TimeMath.width(engine, GameState.counterZ)) / 5760L)) - ((2880L * (TimeMath.width(engine, GameState.counterAa))) / 5760L)),
				(int) (TimeMath.y(engine, GameState.counterZ) + 100800L));

		IntList children8 = (IntList) (GameState.slotK.get(GameState.counterZ));
		if (children8.shareCount > 0) {
			GameState.slotK.put(GameState.counterZ, children8.clone());
			children8 = (IntList) (GameState.slotK.get(GameState.counterZ));
		}
		children8.add(GameState.counterAa);

		GameState.counterAa = prevSelf8;
		GameState.counterZ = prevCreator8;
		// The event is logged only after every child has been attached.
		EventQueue.logEvent("/custom/Rating/Displayed");
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Routes on the owner's slotI: exactly -2880 clears counter 83 and resumes the screen, values
	 * below 23040 go to group 7, and all others go to group 8. The value is passed narrowed to
	 * int.
	 */
	public static final void updateCannonEffect(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		// Only exactly -2880 takes this branch. Any other negative value is below 23040 and goes
		// to group 7.
		if ((((TimeValue) GameState.slotI.get(GameState.counterAa)).value) == -2880L) {
			GameState.persistedValues[(int) 83] = 0;
			GameScreen.instance.resume();
		} else if ((((TimeValue) GameState.slotI.get(GameState.counterAa)).value) < 23040L) {

			IntList2 lowGroup = SpriteEngine.groups[7];
			// The group's active count is raised while its ids are walked and lowered afterwards.
			// The floor at zero keeps it from going negative. Ids of -1 are skipped.
			SpriteEngine.activeCounts[7]++;
			for (int j = 0; j < lowGroup.count; j++) {
				if (lowGroup.ids[j] == -1)
					continue;
				GameState.counterY = lowGroup.ids[j];

				openMenuPage(GameState.counterY, (int) ((((TimeValue) GameState.slotI
								.get(GameState.counterAa)).value)));

			}
			SpriteEngine.activeCounts[7]--;
			if (SpriteEngine.activeCounts[7] < 0) {
				SpriteEngine.activeCounts[7] = 0;
			}

		} else {

			IntList2 highGroup = SpriteEngine.groups[8];
			SpriteEngine.activeCounts[8]++;
			for (int j = 0; j < highGroup.count; j++) {
				if (highGroup.ids[j] == -1)
					continue;
				GameState.counterY = highGroup.ids[j];

				applyTimeSlot(GameState.counterY, (int) ((((TimeValue) GameState.slotI
								.get(GameState.counterAa)).value)));

			}
			SpriteEngine.activeCounts[8]--;
			if (SpriteEngine.activeCounts[8] < 0) {
				SpriteEngine.activeCounts[8] = 0;
			}
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Resets slotL in group 86 and moves group 23 to state 46. It then applies the item named by
	 * the owner's slotE; values other than 2880, 5760 and 8640 do nothing further.
	 */
	public static final void applyItemEffects(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;

		IntList2 resetGroup = SpriteEngine.groups[86];
		SpriteEngine.activeCounts[86]++;
		for (int j = 0; j < resetGroup.count; j++) {
			if (resetGroup.ids[j] == -1)
				continue;
			GameState.counterY = resetGroup.ids[j];

			Labels.valuePool.recycle((TimeValue) (GameState.slotL.put(GameState.counterY,
					(Labels.valueFactory().create(0)))));

		}
		SpriteEngine.activeCounts[86]--;
		if (SpriteEngine.activeCounts[86] < 0) {
			SpriteEngine.activeCounts[86] = 0;
		}

		IntList2 stateGroup = SpriteEngine.groups[23];
		SpriteEngine.activeCounts[23]++;
		for (int j = 0; j < stateGroup.count; j++) {
			if (stateGroup.ids[j] == -1)
				continue;
			GameState.counterY = stateGroup.ids[j];

			GameState.screen = engine.objectAt(GameState.counterY);
			EventQueue.changeState(engine, GameState.screen, 46,
					true);

		}
		SpriteEngine.activeCounts[23]--;
		if (SpriteEngine.activeCounts[23] < 0) {
			SpriteEngine.activeCounts[23] = 0;
		}

		// Both 2880 and 5760 share this path; only the posted event differs (4 or 5).
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 2880L
				|| (((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
						== 5760L) {
			GameState.screen = engine.objectAt(GameState.counterAa);
			EventQueue.setState(engine,
					GameState.screen,
					5);

			IntList2 itemHolders = SpriteEngine.groups[15];
			SpriteEngine.activeCounts[15]++;
			for (int j = 0; j < itemHolders.count; j++) {
				if (itemHolders.ids[j] == -1)
					continue;
				GameState.counterY = itemHolders.ids[j];

				int holderId = GameState.counterY;
				// The old value is copied to an int before put, because put hands the replaced
				// TimeValue to the pool for reuse. The event fires only when the item actually
				// changes.
				int oldItem = (((TimeValue) (GameState.selectedItem.get(GameState.counterY))).value);
				int newItem = (int) ((((TimeValue) GameState.slotE
								.get(GameState.counterAa)).value));
				Labels.valuePool.recycle((TimeValue) (GameState.selectedItem
								.put(GameState.counterY,
										(Labels.valueFactory().create(newItem)))));
				if (oldItem != newItem) {
					(GameScreen.instance).fireEvent(12,
							holderId);
				}
			}
			SpriteEngine.activeCounts[15]--;
			if (SpriteEngine.activeCounts[15] < 0) {
				SpriteEngine.activeCounts[15] = 0;
			}
			logItemUsage(GameState.counterAa);
			applyItemBonuses(GameState.counterAa);
			if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
					== 2880L) {
				EventQueue
						.post(
								4,
								86,
								0,
								false);
			} else {
				EventQueue
						.post(
								5,
								86,
								0,
								false);
			}
		}

		// 8640 updates the same holders, then purges group 45 and posts event 6. It does not call
		// applyItemBonuses here; logItemUsage does that for this case.
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 8640L) {

			IntList2 wandHolders = SpriteEngine.groups[15];
			SpriteEngine.activeCounts[15]++;
			for (int j = 0; j < wandHolders.count; j++) {
				if (wandHolders.ids[j] == -1)
					continue;
				GameState.counterY = wandHolders.ids[j];

				int holderId = GameState.counterY;
				int oldItem = (((TimeValue) (GameState.selectedItem.get(GameState.counterY))).value);
				int newItem = (int) ((((TimeValue) GameState.slotE
								.get(GameState.counterAa)).value));
				Labels.valuePool.recycle((TimeValue) (GameState.selectedItem
								.put(GameState.counterY,
										(Labels.valueFactory().create(newItem)))));
				if (oldItem != newItem) {
					(GameScreen.instance).fireEvent(12,
							holderId);
				}
			}
			SpriteEngine.activeCounts[15]--;
			if (SpriteEngine.activeCounts[15] < 0) {
				SpriteEngine.activeCounts[15] = 0;
			}

			IntList2 purgeGroup = SpriteEngine.groups[45];
			SpriteEngine.activeCounts[45]++;
			for (int j = 0; j < purgeGroup.count; j++) {
				if (purgeGroup.ids[j] == -1)
					continue;
				GameState.counterY = purgeGroup.ids[j];

				purgeEntries(GameState.counterY);

			}
			SpriteEngine.activeCounts[45]--;
			if (SpriteEngine.activeCounts[45] < 0) {
				SpriteEngine.activeCounts[45] = 0;
			}
			EventQueue
					.post(
							6,
							86,
							0,
							false);
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Spends one unit of the item in slotE from counter 79, 80 or 81 and logs its usage event.
	 */
	public static final void logItemUsage(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 2880L) {
			// The stock counter drops by 2880 per use with no lower bound. This runs before
			// applyItemBonuses in applyItemEffects, so the icons show the reduced count.
			GameState.persistedValues[(int) 79] -= 2880;
			// Counter 57 equal to 2880 selects the level-numbered event; otherwise the event
			// carries counter 0.
			if ((GameState.persistedValues[(int) 57]) == 2880L) {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Cannon/Level/"
										+ (Arith
												.format((GameState.currentLevel[0]))));
			} else {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Cannon/Classic/"
										+ (Arith
												.format((GameState.persistedValues[(int) 0]))));
			}
		}
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 5760L) {
			GameState.persistedValues[(int) 80] -= 2880;
			if ((GameState.persistedValues[(int) 57]) == 2880L) {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Dynamite/Level/"
										+ (Arith
												.format((GameState.currentLevel[0]))));
			} else {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/Dynamite/Classic/"
										+ (Arith
												.format((GameState.persistedValues[(int) 0]))));
			}
		}
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 8640L) {

			IntList2 wandTargets = SpriteEngine.groups[13];
			SpriteEngine.activeCounts[13]++;
			for (int j = 0; j < wandTargets.count; j++) {
				if (wandTargets.ids[j] == -1)
					continue;
				GameState.counterY = wandTargets.ids[j];

				// Milestone checks run before counter 81 is reduced. The icons are refreshed after
				// the reduction so they show the new count.
				checkMilestoneReward(GameState.counterY);

			}
			SpriteEngine.activeCounts[13]--;
			if (SpriteEngine.activeCounts[13] < 0) {
				SpriteEngine.activeCounts[13] = 0;
			}
			GameState.persistedValues[(int) 81] -= 2880;
			applyItemBonuses(GameState.counterAa);
			if ((GameState.persistedValues[(int) 57]) == 2880L) {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/MagicWand/Level/"
										+ (Arith
												.format((GameState.currentLevel[0]))));
			} else {
				EventQueue
						.logEvent(
								"/custom/ItemUsage/MagicWand/Classic/"
										+ (Arith
												.format((GameState.persistedValues[(int) 0]))));
			}
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Sets icons on each target in the owner's slotJ list from the stock counter matching slotE.
	 */
	public static final void applyItemBonuses(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 2880L) {
			int prevOther = GameState.counterY;
			IntList targets = (IntList) ((GameState.slotJ.get(GameState.counterAa)));
			// The target list is locked while walked, and indices that are not set are skipped.
			// counterY is restored after the loop.
			targets.lock();
			for (int index = 0; index < (targets.size()); index++) {
				if (targets.isSet(index)) {
					GameState.counterY = targets
							.get(index);

					setIconsForEntry(GameState.counterY, GameState.persistedValues[(int) 79]);
				}
			}
			targets.unlock();
			GameState.counterY = prevOther;
		}

		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 5760L) {
			int prevOther = GameState.counterY;
			IntList targets = (IntList) ((GameState.slotJ.get(GameState.counterAa)));
			targets.lock();
			for (int index = 0; index < (targets.size()); index++) {
				if (targets.isSet(index)) {
					GameState.counterY = targets
							.get(index);

					setIconsForEntry(GameState.counterY, GameState.persistedValues[(int) 80]);
				}
			}
			targets.unlock();
			GameState.counterY = prevOther;
		}

		if ((((TimeValue) GameState.slotE.get(GameState.counterAa)).value)
				== 8640L) {
			int prevOther = GameState.counterY;
			IntList targets = (IntList) ((GameState.slotJ.get(GameState.counterAa)));
			targets.lock();
			for (int index = 0; index < (targets.size()); index++) {
				if (targets.isSet(index)) {
					GameState.counterY = targets
							.get(index);

					setIconsForEntry(GameState.counterY, GameState.persistedValues[(int) 81]);
				}
			}
			targets.unlock();
			GameState.counterY = prevOther;
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Only when slotF is 2880 does this spawn a child and link it to the owner.
	 */
	public static final void refreshItemLayout(int owner) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int savedSelf = GameState.counterAa;
		int savedOther = GameState.counterY;
		IntList2 savedMenu = GameState.activeMenu;
		GameState.counterAa = owner;
		checkBonusUnlocks(GameState.counterAa);
		// checkBonusUnlocks runs first, so this test sees any slotF value it sets.
		if ((((TimeValue) GameState.slotF.get(GameState.counterAa)).value)
				== 2880L) {
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			int childId = ActionDispatcher.dispatch(108, TimeMath.originX(engine), TimeMath.originY(engine),
					0x7FFFFFFF, false, 2, true);
			int prevSelf = GameState.counterAa;
			int prevCreator = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = childId;
			GameState.screen = engine.objectAt(GameState.counterAa);
			// The child is centred on the owner minus 80640 in x. In y, its centre sits 14400
			// above the owner's bottom edge.
			EventQueue.setPosition(GameState.screen,
					(int) ((((TimeMath.x(engine, GameState.counterZ))
							+ ((2880L * (TimeMath.width(engine, GameState.counterZ)) / 5760L))) - ((2880L * (TimeMath
									.width(engine, GameState.counterAa))) / 5760L)) - 80640L),
					(int) (((TimeMath.y(engine, GameState.counterZ))
							+ ((TimeMath.height(engine, GameState.counterZ)))
							- ((2880L * (TimeMath
									.height(engine, GameState.counterAa))) / 5760L)) - 14400L));

			// The child is added to both the owner's slotJ and slotH lists. Each list is cloned
			// first if shared, so other holders do not see the addition.
			IntList linked = (IntList) ((GameState.slotJ.get(GameState.counterZ)));
			if (linked.shareCount > 0) {
				GameState.slotJ.put(
						GameState.counterZ,
						linked.clone());
				linked = (IntList) ((GameState.slotJ.get(GameState.counterZ)));
			}
			linked.add(GameState.counterAa);

			IntList attached = (IntList) ((GameState.slotH.get(GameState.counterZ)));
			if (attached.shareCount > 0) {
				GameState.slotH.put(
						GameState.counterZ,
						attached.clone());
				attached = (IntList) ((GameState.slotH.get(GameState.counterZ)));
			}
			attached.add(GameState.counterAa);
			GameState.counterAa = prevSelf;
			GameState.counterZ = prevCreator;
			// counterAa is the owner again, so bonuses are applied to the owner's targets,
			// including the child just linked.
			applyItemBonuses(GameState.counterAa);
		}
		GameState.counterAa = savedSelf;
		GameState.counterY = savedOther;
		GameState.activeMenu = savedMenu;
	}
}
