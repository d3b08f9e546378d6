package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.Geometry;
import app.state.IdGroup;
import app.state.IntList;
import app.state.time.TimeValue;
import platforms.common.Labels;

/**
 * Builds and positions child widgets under a row. Each method saves GameState.currentId, loopId
 * and activeMenu on entry and restores them on exit, so callers find those globals unchanged.
 */
public final class EventScheduler {
	/**
	 * Calls EventQueue.refresh on every child in the row's child list, with loopId set to that
	 * child during each call.
	 */
	public static final void refreshVisibleObjects(int row) {
		SpriteEngine r = Game.instance.sceneManager;
		int savedCurrent = GameState.currentId;
		int savedLoop = GameState.loopId;
		IdGroup savedMenu = GameState.activeMenu;
		GameState.currentId = row;
		int loopBefore = GameState.loopId;
		IntList list = (IntList) GameState.children
				.get(GameState.currentId);
		// Iteration guard: the list is copied instead of changed while this runs
		list.beginIteration();
		for (int slot = 0; slot < list.capacity(); slot++) {
			if (list.isOccupied(slot)) {
				GameState.loopId = list.get(slot);
				EventQueue.refresh(r, GameState.loopId, true);
			}
		}
		list.endIteration();
		GameState.loopId = loopBefore;
		GameState.currentId = savedCurrent;
		GameState.loopId = savedLoop;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Adds three children to the row (bottom-left, bottom-right, centered top) plus two stacked
	 * rows, then applies day labels to group 58.
	 */
	public static final void computeRiseSetTimes(int row) {
		SpriteEngine r = Game.instance.sceneManager;
		int savedCurrent = GameState.currentId;
		int savedLoop = GameState.loopId;
		IdGroup savedMenu = GameState.activeMenu;
		GameState.currentId = row;
		refreshVisibleObjects(GameState.currentId);
		int childId = ActionDispatcher.instance.dispatch(72,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);

		// Nesting step: the row becomes parentId and the new child becomes currentId, so the
		// Geometry calls measure child against row. Both are restored after the child is appended.
		int savedInner = GameState.currentId;
		int savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-left inset: x = parent x + 72000; y = parent y + parent height - child height -
		// 72000, so the child's bottom edge sits 72000 above the parent's. The sums use long so
		// large coordinates cannot overflow int before the cast.
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId) + 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));

		IntList list = (IntList) GameState.children
				.get(GameState.parentId);
		// Copy-on-write. If the parent's list is mid-iteration, for example in
		// refreshVisibleObjects further up the stack, the map gets a clone. The add then goes to
		// the clone, so the running loop never sees the new entry. The list must be fetched again
		// after the put.
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(69,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-right inset: the child's right and bottom edges both sit 72000 inside the
		// parent's.
		EventQueue.moveTo(
				GameState.screen,
				(int) ((long) Geometry.getX(r, GameState.parentId)
						+ Geometry.getWidth(r, GameState.parentId)
						- Geometry.getWidth(r, GameState.currentId) - 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));

		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(60,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// 2880 * W / 5760 is W / 2, which centers the child. For example, parent width 100000 and
		// child width 20000 give x + 50000 - 10000 = x + 40000. y is fixed at 43200 below the
		// parent's top.
		EventQueue
				.moveTo(GameState.screen,
						(int) (Geometry.getX(r, GameState.parentId)
								+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
								- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
						(int) (Geometry.getY(r, GameState.parentId) + 43200L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		// Label lines are set while currentId is still the new child, before the restore below.
		r.getLabel(GameState.currentId)
				.setLine(0, Labels.getInstance().get(Labels.keys[11]), false);
		r.getLabel(GameState.currentId).setLine(1,
				Labels.getInstance().get(Labels.keys[12]), false);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		// Starts the row's position counter at 11520. put returns the previous TimeValue, which
		// goes back to timePool.
		Labels.timePool.recycle((TimeValue) GameState.rowPositions
				.put(GameState.currentId, Labels.timeFactory().create(
						11520)));
		for (int i = 0; i < 2; i++) {
			childId = ActionDispatcher.instance.dispatch(58,
					Geometry.getViewX(r), Geometry.getViewY(r),
					2147483647, false, true);

			int savedRowCurrent = GameState.currentId;
			int savedRowParent = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			drawMarker(
					GameState.currentId,
					(int) (long) ((TimeValue) GameState.rowPositions
							.get(GameState.parentId)).value);

			GameState.screen = r.getSprite(GameState.currentId);
			// Row y = parent y + 230400 * (pos - 8640) / 2880. The first pass (pos 11520) gives
			// +230400 and the second (pos 14400) gives +460800, so rows are 230400 apart.
			EventQueue
					.moveTo(GameState.screen,
							(int) (Geometry.getX(r, GameState.parentId)
									+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
									- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
							(int) (Geometry.getY(r, GameState.parentId)
									+ 230400L * (((TimeValue) GameState.rowPositions
											.get(GameState.parentId)).value - 11520L + 2880L) / 2880L));

			applyOrderLabels(
					GameState.currentId,
					(int) (long) ((TimeValue) GameState.rowPositions
							.get(GameState.parentId)).value);

			relocateUnit(GameState.currentId);
			list = (IntList) GameState.children
					.get(GameState.parentId);
			if (list.iterationDepth > 0) {
				GameState.children.put(GameState.parentId,
						list.clone());
				list = (IntList) GameState.children
						.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			// rowPositions is keyed by the row. After this restore, currentId is the row again, so
			// the bump below updates the same entry that was read above as parentId.
			GameState.currentId = savedRowCurrent;
			GameState.parentId = savedRowParent;
			// Advances by 2880 per row. After both passes the counter holds 17280.
			Labels.timePool.recycle((TimeValue) GameState.rowPositions
					.put(GameState.currentId, Labels.timeFactory().create(
							((TimeValue) GameState.rowPositions
									.get(GameState.currentId)).value + 2880L)));
		}
		// A step size of 2880 selects day-label value 11520; any other value selects 14400.
		if (((TimeValue) GameState.stepSizes
				.get(GameState.currentId)).value == 2880L) {
			IdGroup group = SpriteEngine.groups[58];
			// activeCounts[58] is raised while group 58 is walked, then lowered and clamped at
			// zero. Ids of -1 mark empty slots and are skipped.
			SpriteEngine.activeCounts[58]++;
			for (int j = 0; j < group.count; j++) {
				if (group.ids[j] != -1) {
					int id = group.ids[j];
					GameState.loopId = id;
					applyDayLabels(GameState.loopId, 11520L);
				}
			}
			SpriteEngine.activeCounts[58]--;
			if (SpriteEngine.activeCounts[58] < 0) {
				SpriteEngine.activeCounts[58] = 0;
			}
		} else {
			IdGroup group = SpriteEngine.groups[58];
			SpriteEngine.activeCounts[58]++;
			for (int j = 0; j < group.count; j++) {
				if (group.ids[j] != -1) {
					int id = group.ids[j];
					GameState.loopId = id;
					applyDayLabels(GameState.loopId, 14400L);
				}
			}
			SpriteEngine.activeCounts[58]--;
			if (SpriteEngine.activeCounts[58] < 0) {
				SpriteEngine.activeCounts[58] = 0;
			}
		}
		GameState.currentId = savedCurrent;
		GameState.loopId = savedLoop;
		GameState.activeMenu = savedMenu;
	}

	/**
	 * Adds only the bottom-left and bottom-right children, with the same 72000 insets used in
	 * computeRiseSetTimes.
	 */
	public static final void computeTwilightTimes(int row) {
		SpriteEngine r = Game.instance.sceneManager;
		int savedAa = GameState.currentId;
		int savedCounterY = GameState.loopId;
		IdGroup activeMenu = GameState.activeMenu;
		GameState.currentId = row;
		refreshVisibleObjects(GameState.currentId);
		int childId = ActionDispatcher.instance.dispatch(70,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);
		int savedInner = GameState.currentId;
		int savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId) + 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));
		IntList list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId, list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(69,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);
		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		ActionDispatcher.processEvent(childId);
		GameState.screen = r.getSprite(GameState.currentId);
		EventQueue.moveTo(
				GameState.screen,
				(int) ((long) Geometry.getX(r, GameState.parentId)
						+ Geometry.getWidth(r, GameState.parentId)
						- Geometry.getWidth(r, GameState.currentId) - 72000L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 72000L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId, list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		GameState.currentId = savedAa;
		GameState.loopId = savedCounterY;
		GameState.activeMenu = activeMenu;
	}

	/**
	 * Runs the offset update for every member of group 11, refreshes the row, sets series colors
	 * from its layout mode, then adds four children.
	 */
	public static final void computeDayEvents(int row) {
		SpriteEngine r = Game.instance.sceneManager;
		int savedAa = GameState.currentId;
		int savedCounterY = GameState.loopId;
		IdGroup activeMenu = GameState.activeMenu;
		GameState.currentId = row;
		IdGroup group = SpriteEngine.groups[11];
		// Same raise, walk, lower and clamp pattern as group 58, applied here to group 11.
		SpriteEngine.activeCounts[11]++;
		for (int slot = 0; slot < group.count; slot++) {
			if (group.ids[slot] != -1) {
				int id = group.ids[slot];
				GameState.loopId = id;

				dispatchOffsetUpdate(GameState.loopId);
			}
		}

		SpriteEngine.activeCounts[11]--;
		if (SpriteEngine.activeCounts[11] < 0) {
			SpriteEngine.activeCounts[11] = 0;
		}
		refreshVisibleObjects(GameState.currentId);
		setSeriesColors(
				GameState.currentId,
				(int) (long) ((TimeValue) GameState.layoutModes
						.get(GameState.currentId)).value);
		int childId = ActionDispatcher.instance.dispatch(149,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);

		int savedInner = GameState.currentId;
		int savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-right inset of 43200 horizontally and 28800 vertically.
		EventQueue.moveTo(
				GameState.screen,
				(int) ((long) Geometry.getX(r, GameState.parentId)
						+ Geometry.getWidth(r, GameState.parentId)
						- Geometry.getWidth(r, GameState.currentId) - 43200L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 28800L));
		IntList list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(144,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// Bottom-left, mirroring the previous child with the same 43200 and 28800 insets.
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId) + 43200L),
				(int) ((long) Geometry.getY(r, GameState.parentId)
						+ Geometry.getHeight(r, GameState.parentId)
						- Geometry.getHeight(r, GameState.currentId) - 28800L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(150,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, 5, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;
		GameState.screen = r.getSprite(GameState.currentId);
		// Centered horizontally, with the bottom edge 8640 above the parent's bottom.
		EventQueue
				.moveTo(GameState.screen,
						(int) (Geometry.getX(r, GameState.parentId)
								+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
								- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
						(int) ((long) Geometry.getY(r, GameState.parentId)
								+ Geometry.getHeight(r, GameState.parentId)
								- Geometry.getHeight(r, GameState.currentId) - 8640L));
		list = (IntList) GameState.children
				.get(GameState.parentId);
		if (list.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					list.clone());
			list = (IntList) GameState.children
					.get(GameState.parentId);
		}
		list.add(GameState.currentId);
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		childId = ActionDispatcher.instance.dispatch(75,
				Geometry.getViewX(r), Geometry.getViewY(r),
				2147483647, false, true);

		savedInner = GameState.currentId;
		savedParent = GameState.parentId;
		GameState.parentId = GameState.currentId;
		GameState.currentId = childId;

		ActionDispatcher.processEvent(childId);

		GameState.screen = r.getSprite(GameState.currentId);
		// Centered horizontally, 72000 below the parent's top.
		EventQueue.moveTo(
				GameState.screen,
				(int) (Geometry.getX(r, GameState.parentId)
						+ 2880L * Geometry.getWidth(r, GameState.parentId) / 5760L
						- 2880L * Geometry.getWidth(r, GameState.currentId) / 5760L),
				(int) (Geometry.getY(r, GameState.parentId) + 72000L));
		IntList lastList = (IntList) GameState.children
				.get(GameState.parentId);
		if (lastList.iterationDepth > 0) {
			GameState.children.put(GameState.parentId,
					lastList.clone());
			lastList = (IntList) GameState.children
					.get(GameState.parentId);
		}
		lastList.add(GameState.currentId);
		// Here parentId is still the row, so this reads the row's layout mode. Mode 14400 gets
		// side labels; any other mode gets menu labels.
		if (((TimeValue) GameState.layoutModes
				.get(GameState.parentId)).value == 14400L) {
			setSideLabels(GameState.currentId);
		} else {
			setMenuLabels(GameState.currentId);
		}
		GameState.currentId = savedInner;
		GameState.parentId = savedParent;
		GameState.currentId = savedAa;
		GameState.loopId = savedCounterY;
		GameState.activeMenu = activeMenu;
	}
}
