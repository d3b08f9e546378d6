package app.schedule;

import app.state.ActionList;
import app.state.EventQueue;
import app.state.FixedList;
import app.state.GameState;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.values.TimeValue;
import platforms.common.Labels;

// Menu and layout builders: each method creates the sprites of one screen part, positions
// them relative to their parent and links them into the parent's child lists.
public final class EventScheduler
{
	/**
	 * Runs updateStoreItem7 on every live item of group 61 and adds 2880 to the slotK value of
	 * every live item of group 11. It then creates one sprite centred on itemId and updates
	 * itemId's sprite.
	 */
	public static final void refreshLayout(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		// These are saved here and restored at the end because nested builder calls overwrite the
		// same shared fields. The caller then sees them unchanged. counterZ is instead saved
		// around each child block.
		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			IntList2 group = SpriteEngine.groups[61];
			// The count is raised only for the loop and lowered after it. The clamp keeps it at
			// zero or more even if the loop body lowered it as well. Entries equal to -1 are
			// skipped.
			SpriteEngine.activeCounts[61]++;
			for (int i = 0; i < group.size; i++)
			if (group.items[i] != -1)
			{
				GameState.counterY = group.items[i];
				updateStoreItem7(GameState.counterY);
			}
			SpriteEngine.activeCounts[61]--;
			if (SpriteEngine.activeCounts[61] < 0) SpriteEngine.activeCounts[61] = 0;

			// advance the value of every item in group 11 by 2880, releasing the old value
			IntList2 shifted = SpriteEngine.groups[11];
			SpriteEngine.activeCounts[11]++;
			for (int i = 0; i < shifted.size; i++)
			if (shifted.items[i] != -1)
			{
				GameState.counterY = shifted.items[i];
				// The argument, including the get of the old value, is evaluated before put runs,
				// so the new value is old + 2880 (e.g. 5760 becomes 8640). The replaced object
				// that put returns goes back to the recycler.
				Labels.recycler.release((TimeValue) GameState.slotK.put(GameState.counterY,
					Labels.values().create(((TimeValue) GameState.slotK.get(GameState.counterY)).value + 2880)));
			}
			SpriteEngine.activeCounts[11]--;
			if (SpriteEngine.activeCounts[11] < 0) SpriteEngine.activeCounts[11] = 0;

			{
				int newId = engine.addSprite(ActionList.create(GameState.spriteIds[23], 146, 2, 148, 148,
					TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
				// Each child block saves counterAa, counterZ and counterY, points counterZ at the
				// parent and counterAa/counterY at the new sprite, and restores all three
				// afterwards.
				int savedAa = GameState.counterAa;
				int savedZ  = GameState.counterZ;
				int savedY  = GameState.counterY;
				GameState.counterZ = GameState.counterAa;
				GameState.counterAa = newId;
				GameState.counterY = newId;
					ActionDispatcher.register(newId);

					// 2880 * w / 5760 is w / 2, done in long so a width above about 745,000 cannot
					// overflow int. Example: parent x 100000, parent width 400000, child width
					// 200000 gives x = 100000 + 200000 - 100000 = 200000.
					GameState.screen = engine.getSprite(GameState.counterAa);
					// centre on the parent
					EventQueue.setPosition(GameState.screen,
						(int) (TimeMath.posX(engine, GameState.counterZ)
							+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
							- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
						(int) (TimeMath.posY(engine, GameState.counterZ)
							+ 2880L * TimeMath.height(engine, GameState.counterZ) / 5760L
							- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L));
				GameState.counterAa = savedAa;
				GameState.counterZ = savedZ;
				GameState.counterY = savedY;
			}

			// This runs after the restores above, so it updates itemId's sprite, not the new one.
			EventQueue.updateSprite(engine, GameState.counterAa, true);
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Branches on the slotM value of itemId. 2880 runs setupInstallLabels on every live item of
	 * group 152. 5760 and 8640 update those items' sprites, and 8640 also launches strings[382].
	 * Any other value does nothing except the restores. Each branch logs its own event path.
	 */
	public static final void onDownloadChoice(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			// The value is read again in each else-if; only the first matching branch runs.
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L)
			{
				IntList2 group = SpriteEngine.groups[152];
				SpriteEngine.activeCounts[152]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					setupInstallLabels(GameState.counterY);
				}
				SpriteEngine.activeCounts[152]--;
				if (SpriteEngine.activeCounts[152] < 0) SpriteEngine.activeCounts[152] = 0;

				EventQueue.logEvent("/custom/PlayscapeDownload/WhatsPlayscape");
			}
			else
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L)
			{
				IntList2 group = SpriteEngine.groups[152];
				SpriteEngine.activeCounts[152]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					EventQueue.updateSprite(engine, GameState.counterY, true);
				}
				SpriteEngine.activeCounts[152]--;
				if (SpriteEngine.activeCounts[152] < 0) SpriteEngine.activeCounts[152] = 0;

				EventQueue.logEvent("/custom/PlayscapeDownload/Cancel");
			}
			else
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L)
			{
				IntList2 group = SpriteEngine.groups[152];
				SpriteEngine.activeCounts[152]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					EventQueue.updateSprite(engine, GameState.counterY, true);
				}
				SpriteEngine.activeCounts[152]--;
				if (SpriteEngine.activeCounts[152] < 0) SpriteEngine.activeCounts[152] = 0;

				EventQueue.launch(Labels.strings[382]);
				EventQueue.logEvent("/custom/PlayscapeDownload/Install");
			}
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Creates two children of screenId. The first is a dispatched sprite linked into both its
	 * slotL and slotJ lists. The second has slotM value 5760 and is linked into slotL only.
	 * setupInstallLabels walks slotJ, so only the first child gets the value 8640 and labels
	 * there.
	 */
	public static final void buildPurchaseButtons(int screenId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = screenId;
		{
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			int newId = ActionDispatcher.dispatch(153,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 5, true);
			int savedAa = GameState.counterAa;
			int savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				GameState.screen = engine.getSprite(GameState.counterAa);
				// Offsets are multiples of 2880: 633600 = 220 × 2880 and 1088640 = 378 × 2880. The
				// second child uses x offset 60480 = 21 × 2880 and the same y.
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 633600L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1088640L));

				// copy-on-write: a shared list is cloned before it is changed
				FixedList tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				// Only this first child also goes into slotJ; the second child below is added to
				// slotL alone.
				tmp = (FixedList) GameState.slotJ.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotJ.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotJ.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			newId = engine.addSprite(ActionList.create(GameState.spriteIds[22], 154, 5, 156, 58,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, GameState.styles[1], false));

			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			int savedY = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				// 5760 is the value onDownloadChoice handles in its second branch.
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY,
					Labels.values().create(5760)));
				engine.labels(GameState.counterY).apply(GameState.waveTables[9]);

				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 60480L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1088640L));

				tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;

			// counterAa is screenId again here, so text slots 4 and 5 are set on the screen, not
			// on a child.
			engine.labels(GameState.counterAa).setText(4,
				Labels.localizer().localize(Labels.strings[242]), false);
			engine.labels(GameState.counterAa).setText(5,
				Labels.localizer().localize(Labels.strings[243]), false);
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Gives every item in screenId's slotJ list the slotM value 8640 (2880 * 3, the value
	 * onDownloadChoice handles in its third branch) and labels 0 and 1. It then sets labels 0 to 5
	 * on screenId itself.
	 */
	public static final void setupInstallLabels(int screenId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = screenId;
		{
			// counterY is the loop cursor; it is put back before the screen's own labels are set.
			int prevZoom = GameState.counterY;
			FixedList mainTmp = (FixedList) GameState.slotJ.get(GameState.counterAa);
			// beginIteration and endIteration bracket the walk, so keep them paired on every path
			// out of the loop. The loop runs over the whole capacity and skips indices where
			// contains(i) is false.
			mainTmp.beginIteration();
			for (int i = 0; i < mainTmp.capacity(); i++)
			if (mainTmp.contains(i))
			{
				GameState.counterY = mainTmp.get(i);

				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterY,
					Labels.values().create(2880 * 3)));

				engine.labels(GameState.counterY).setText(0,
					Labels.localizer().localize(Labels.strings[244]), false);

				engine.labels(GameState.counterY).setText(1,
					Labels.localizer().localize(Labels.strings[245]), false);
			}
			mainTmp.endIteration();
			GameState.counterY = prevZoom;

			engine.labels(GameState.counterAa).setText(0,
				Labels.localizer().localize(Labels.strings[246]), false);
			engine.labels(GameState.counterAa).setText(3,
				Labels.localizer().localize(Labels.strings[247]), false);

			engine.labels(GameState.counterAa).setText(1,
				Labels.localizer().localize(Labels.strings[248]), false);
			engine.labels(GameState.counterAa).setText(2,
				Labels.localizer().localize(Labels.strings[249]), false);
			engine.labels(GameState.counterAa).setText(4,
				Labels.localizer().localize(Labels.strings[250]), false);
			engine.labels(GameState.counterAa).setText(5,
				Labels.localizer().localize(Labels.strings[251]), false);
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Launches strings[379], [380] or [381] for slotM values 2880, 5760 and 8640, and logs the
	 * matching event. Other values do nothing.
	 */
	public static final void openMoreGamesLink(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			// These are separate ifs, not else-if; each one reads the value again after the
			// previous branch has run.
			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 2880L)
			{
				EventQueue.launch(Labels.strings[379]);
				EventQueue.logEvent("/custom/MoreGames/Katoombaa");
			}

			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 5760L)
			{
				EventQueue.launch(Labels.strings[380]);
				EventQueue.logEvent("/custom/MoreGames/Hoopz");
			}

			if (((TimeValue) GameState.slotM.get(GameState.counterAa)).value == 8640L)
			{
				EventQueue.launch(Labels.strings[381]);
				EventQueue.logEvent("/custom/MoreGames/Hungry_Fish");
			}
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Creates two sprites for itemId. The first is centred on it and linked both ways: it is added
	 * to the slotL list of every live item of group 159, and gets itemId in its own slotL. The
	 * second is centred across itemId's bottom edge and is added only to group 159's lists.
	 */
	public static final void layoutPairedItems(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			int newId = ActionDispatcher.dispatchImmediate(156, TimeMath.originX(engine), TimeMath.originY(engine),
					Integer.MAX_VALUE, false, true);
			int savedAa = GameState.counterAa;
			int savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			{
				ActionDispatcher.register(newId);

				GameState.screen = engine.getSprite(GameState.counterAa);
				// centre on the parent
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ)
						+ 2880L * TimeMath.height(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L));

				// link the new sprite to every item of group 159
				FixedList tmp;
				IntList2 tmp2 = SpriteEngine.groups[159];
				SpriteEngine.activeCounts[159]++;
				for (int i = 0; i < tmp2.size; i++)
				if (tmp2.items[i] != -1)
				{
					GameState.counterY = tmp2.items[i];
					tmp = (FixedList) GameState.slotL.get(GameState.counterY);
					if (tmp.shareCount > 0)
					{
						GameState.slotL.put(GameState.counterY, tmp.clone());
						tmp = (FixedList) GameState.slotL.get(GameState.counterY);
					}
					tmp.add(GameState.counterAa);
				}
				SpriteEngine.activeCounts[159]--;
				if (SpriteEngine.activeCounts[159] < 0) SpriteEngine.activeCounts[159] = 0;

				// This is the reverse link: the new sprite's own list gets the parent, because
				// counterZ is itemId here.
				tmp = (FixedList) GameState.slotL.get(GameState.counterAa);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterAa, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterAa);
				}
				tmp.add(GameState.counterZ);
			}
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			newId = engine.addSprite(ActionList.create(GameState.spriteIds[20], 158, 2, 76, 30,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			int savedY = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				// y = parentY + parentH - childH / 2. Example: parent y 0, parent height 300000
				// and child height 100000 give y 250000, so the child spans 250000 to 350000.
				GameState.screen = engine.getSprite(GameState.counterAa);
				// centred horizontally, half-way over the parent's bottom edge
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ)
						+ TimeMath.height(engine, GameState.counterZ)
						- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L));

				IntList2 group = SpriteEngine.groups[159];
				SpriteEngine.activeCounts[159]++;
				for (int i = 0; i < group.size; i++)
				if (group.items[i] != -1)
				{
					GameState.counterY = group.items[i];
					FixedList tmp = (FixedList) GameState.slotL.get(GameState.counterY);
					if (tmp.shareCount > 0)
					{
						GameState.slotL.put(GameState.counterY, tmp.clone());
						tmp = (FixedList) GameState.slotL.get(GameState.counterY);
					}
					tmp.add(GameState.counterAa);
				}
				SpriteEngine.activeCounts[159]--;
				if (SpriteEngine.activeCounts[159] < 0) SpriteEngine.activeCounts[159] = 0;
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}

	/**
	 * Builds the main screen under itemId. It adds a header sprite 95040 (33 × 2880) below
	 * itemId's top and three paired items with slotM values 2880, 5760 and 8640. Then it adds a
	 * styled sprite and a dispatched sprite near the bottom. Each child is appended to itemId's
	 * slotL list in that order.
	 */
	public static final void buildMainLayout(int itemId)
	{
		SpriteEngine engine = GameScreen.instance.sceneManager;

		int prevAa = GameState.counterAa;
		int prevY  = GameState.counterY;
		IntList2 prevList = GameState.activeMenu;

		// counterAa = item id
		GameState.counterAa = itemId;
		{
			int newId = engine.addSprite(ActionList.create(GameState.spriteIds[16], 157, 2, 181, 208,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, null, false));
			int savedAa = GameState.counterAa;
			int savedZ  = GameState.counterZ;
			int savedY  = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 95040L));

				FixedList tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;

			// three paired items, each with its own value
			ActionDispatcher dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(155,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 152640L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 682560L));

				tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				int slotId = GameState.counterAa;
				// The old value is read before the put, so handleSlotClick(2, slotId) fires only
				// when the value actually changes. A dispatched item that already holds 2880 gets
				// no call.
				int oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa,
					Labels.values().create(2880)));
				if (oldValue != 2880)
				{
					GameScreen.instance.handleSlotClick(2, slotId);
				}
				// This is called after the value is set and the item is linked to the parent;
				// counterAa is the new item here.
				layoutPairedItems(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(155,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				// This mirrors the first item: x = parentX + parentW - childW - 152640, the same
				// 152640 (53 × 2880) margin measured from the right edge. posX is widened to long
				// first so the sum cannot overflow int before the cast.
				GameState.screen = engine.getSprite(GameState.counterAa);
				// right-aligned inside the parent
				EventQueue.setPosition(GameState.screen,
					(int) ((long) TimeMath.posX(engine, GameState.counterZ)
						+ TimeMath.width(engine, GameState.counterZ)
						- TimeMath.width(engine, GameState.counterAa) - 152640L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 682560L));

				tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				slotId = GameState.counterAa;
				oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa,
					Labels.values().create(5760)));
				if (oldValue != 5760)
				{
					GameScreen.instance.handleSlotClick(2, slotId);
				}
				layoutPairedItems(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(155,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 2, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				// Same x as the first item, but 1010880 (351 × 2880) down instead of 682560 (237 ×
				// 2880), so this item sits below the first.
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 152640L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1010880L));

				tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);

				slotId = GameState.counterAa;
				oldValue = ((TimeValue) GameState.slotM.get(GameState.counterAa)).value;
				Labels.recycler.release((TimeValue) GameState.slotM.put(GameState.counterAa,
					Labels.values().create(8640)));
				if (oldValue != 8640)
				{
					GameScreen.instance.handleSlotClick(2, slotId);
				}
				layoutPairedItems(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;

			newId = engine.addSprite(ActionList.create(GameState.spriteIds[18], 160, 48, 93, 96,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, GameState.styles[3], false));
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			savedY  = GameState.counterY;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
			GameState.counterY = newId;
				engine.labels(GameState.counterY).apply(GameState.waveTables[6]);

				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ) + 662400L),
					(int) (TimeMath.posY(engine, GameState.counterZ) + 1065600L));

				tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
			GameState.counterY = savedY;

			dispatcher = ActionDispatcher.instance;
			newId = ActionDispatcher.dispatch(161,
				TimeMath.originX(engine), TimeMath.originY(engine), Integer.MAX_VALUE, false, 6, true);
			savedAa = GameState.counterAa;
			savedZ  = GameState.counterZ;
			GameState.counterZ = GameState.counterAa;
			GameState.counterAa = newId;
				// Centred horizontally, with its vertical centre 34560 (12 × 2880) above the
				// parent's bottom edge.
				GameState.screen = engine.getSprite(GameState.counterAa);
				EventQueue.setPosition(GameState.screen,
					(int) (TimeMath.posX(engine, GameState.counterZ)
						+ 2880L * TimeMath.width(engine, GameState.counterZ) / 5760L
						- 2880L * TimeMath.width(engine, GameState.counterAa) / 5760L),
					(int) (TimeMath.posY(engine, GameState.counterZ)
						+ TimeMath.height(engine, GameState.counterZ)
						- 2880L * TimeMath.height(engine, GameState.counterAa) / 5760L
						- 34560L));

				tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				if (tmp.shareCount > 0)
				{
					GameState.slotL.put(GameState.counterZ, tmp.clone());
					tmp = (FixedList) GameState.slotL.get(GameState.counterZ);
				}
				tmp.add(GameState.counterAa);
			GameState.counterAa = savedAa;
			GameState.counterZ = savedZ;
		}
		GameState.counterAa = prevAa;
		GameState.counterY  = prevY;
		GameState.activeMenu = prevList;
	}
}
