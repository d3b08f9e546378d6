package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList;
import app.state.MenuState;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Labels;

// Builders that label a slot's sprite and attach child sprites placed relative to it,
// recording each child in the parent's child list.
public final class EventScheduler {

	/**
	 * Labels the slot, seeds its base time and step, then attaches three children in a row and one
	 * child aligned to the slot's start plus span. The slot must already have a child list,
	 * because a null list fails on list.size.
	 */
	public static final void applyHourlyAlarms(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		// currentId, scopeIndex and activeMenu are restored at the end, so the caller sees them
		// unchanged whatever the calls in between set.
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		MenuState oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[106]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[107]), false);
		// 2880/5760 halves the span, and the product is taken in long so it cannot overflow int
		// before the division. For example, start 1000000 and span 400000 give 1000000 + 200000 -
		// 194400 = 1005600.
		Labels.timeQueue.add((TimeValue) GameState.baseTimes.put(GameState.currentId, Labels.timeFactory().create((int) (TimeMath.startOf(engine, GameState.currentId) + (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L - 194400L))));
		// The step starts at 0, so the first child sits exactly on the base time.
		Labels.timeQueue.add((TimeValue) GameState.timeSteps.put(GameState.currentId, Labels.timeFactory().create(0)));

		{
			// Each pass adds 2880 to the step, and the placement divides the step by 2880. The
			// three children therefore land at base, base plus one child span, and base plus two
			// child spans.
			for (int i = 0; i < 3; i++) {
				int childId = ActionDispatcher.instance.dispatch(63, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
				// parentId and currentId are swapped so the helpers below address the new child.
				// They are put back afterwards so the step update lands on the slot.
				int savedCurrentId = GameState.currentId;
				int savedParentId = GameState.parentId;
				GameState.parentId = GameState.currentId;
				GameState.currentId = childId;
				GameState.screen = engine.getSprite(GameState.currentId);
				// Base time and step are read through parentId, which is the slot, while the span
				// is the child's own. The long result is cast back to int, so values outside int
				// range wrap.
				EventQueue.placeAt(GameState.screen, (int) (((TimeValue) GameState.baseTimes.get(GameState.parentId)).value + (long) TimeMath.spanOf(engine, GameState.currentId) * ((TimeValue) GameState.timeSteps.get(GameState.parentId)).value / 2880L), (int) (TimeMath.endOf(engine, GameState.parentId) + 720000L));
				IntList list = (IntList) GameState.childLists.get(GameState.parentId);
				// A non-empty list is replaced by its clone, and the append goes to whatever
				// object is then stored. An empty list is appended to in place.
				if (list.size > 0) {
					GameState.childLists.put(GameState.parentId, list.clone());
					list = (IntList) GameState.childLists.get(GameState.parentId);
				}
				list.add(GameState.currentId);
				GameState.currentId = savedCurrentId;
				GameState.parentId = savedParentId;
				// This must run after currentId is restored, because the step is keyed by the slot
				// and the next pass reads it through parentId.
				Labels.timeQueue.add((TimeValue) GameState.timeSteps.put(GameState.currentId, Labels.timeFactory().create(((TimeValue) GameState.timeSteps.get(GameState.currentId)).value + 2880)));
			}

		}

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// Places the child so its start plus span ends 72000 before the parent's start plus
			// span. For example, parent start 100000, parent span 500000 and child span 80000 give
			// 448000, which ends at 528000 against 600000. The second coordinate applies the same
			// rule to end plus offset.
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Labels the slot, sets both timing entries, and attaches one child aligned as in
	 * applyHourlyAlarms. It then enqueues an event carrying the slot's frame.
	 */
	public static final void applyTimerPair(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		MenuState oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[110]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[111]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 432000, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 432000, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		// The child block left GameState.screen on the child's sprite. It is fetched again for the
		// slot so the event uses the slot's frame, not the child's.
		GameState.screen = engine.getSprite(GameState.currentId);
		EventQueue.enqueue(16, GameState.currentId, GameState.screen.frame, 200, false);
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Attaches one child aligned to the slot's start plus span, with the label pair chosen by
	 * persistedValues[2].
	 */
	public static final void applySeasonAlarm(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		MenuState oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		// Only exactly 2880 selects the first label pair; any other value, including 0, selects
		// the second.
		if (GameState.persistedValues[2] == 2880L) {
			engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[112]), false);
			engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[113]), false);
		}
		else {
			engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[114]), false);
			engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[115]), false);
		}

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Labels the slot and sets both timing entries. It then attaches a child aligned to the
	 * parent's start plus span (dispatch 77) and a child centred under the parent (dispatch 113).
	 */
	public static final void applyTwoStageAlarm(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		MenuState oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[116]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[117]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 345600, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 345600, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}

		{
			int childId = ActionDispatcher.instance.dispatch(113, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// start + parentSpan/2 - childSpan/2 puts the child's midpoint on the parent's, with
			// each half truncated on its own. For example, start 100000, parent span 500000 and
			// child span 90000 give 100000 + 250000 - 45000 = 305000. The second coordinate sits
			// 43200 past the parent's end.
			EventQueue.placeAt(GameState.screen, (int) (TimeMath.startOf(engine, GameState.parentId) + (2880L * TimeMath.spanOf(engine, GameState.parentId)) / 5760L - (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L), (int) (TimeMath.endOf(engine, GameState.parentId) + 43200L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Same layout as applyTwoStageAlarm, except that the centred child also gets post code 44.
	 */
	public static final void applyTwoStageAlarmWithChime(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		MenuState oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[118]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[119]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 345600, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 345600, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}

		{
			int childId = ActionDispatcher.instance.dispatch(113, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// The post targets the child's sprite, so it has to follow the assignment of
			// GameState.screen to that child. It runs before the child is placed.
			EventQueue.post(engine, GameState.screen, 44);
			EventQueue.placeAt(GameState.screen, (int) (TimeMath.startOf(engine, GameState.parentId) + (2880L * TimeMath.spanOf(engine, GameState.parentId)) / 5760L - (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L), (int) (TimeMath.endOf(engine, GameState.parentId) + 43200L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}
	/**
	 * Same layout as applyTwoStageAlarm, except that the centred child also gets post code 45.
	 */
	public static final void applyTwoStageAlarmWithTone(int slotIndex) {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		int oldCurrentId = GameState.currentId;
		int oldScopeIndex = GameState.scopeIndex;
		MenuState oldActiveMenu = GameState.activeMenu;

		GameState.currentId = slotIndex;
		engine.getSpriteShape(GameState.currentId).setLabel(1, Labels.locale().lookup(Labels.texts[120]), false);
		engine.getSpriteShape(GameState.currentId).setLabel(0, Labels.locale().lookup(Labels.texts[121]), false);
		engine.getSpriteShape(GameState.currentId).setTiming(0, 2, 345600, false);
		engine.getSpriteShape(GameState.currentId).setTiming(1, 2, 345600, false);

		{
			int childId = ActionDispatcher.instance.dispatch(77, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 5, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			EventQueue.placeAt(GameState.screen, (int) ((long) TimeMath.startOf(engine, GameState.parentId) + TimeMath.spanOf(engine, GameState.parentId) - TimeMath.spanOf(engine, GameState.currentId) - 72000L), (int) ((long) TimeMath.endOf(engine, GameState.parentId) + TimeMath.offsetOf(engine, GameState.parentId) - TimeMath.offsetOf(engine, GameState.currentId) - 72000L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}

		{
			int childId = ActionDispatcher.instance.dispatch(113, TimeMath.minTime(engine), TimeMath.maxTime(engine), Integer.MAX_VALUE, false, 2, true);
			int savedCurrentId = GameState.currentId;
			int savedParentId = GameState.parentId;
			GameState.parentId = GameState.currentId;
			GameState.currentId = childId;
			GameState.screen = engine.getSprite(GameState.currentId);
			// As in applyTwoStageAlarmWithChime, this runs after screen is set to the child and
			// before placeAt.
			EventQueue.post(engine, GameState.screen, 45);
			EventQueue.placeAt(GameState.screen, (int) (TimeMath.startOf(engine, GameState.parentId) + (2880L * TimeMath.spanOf(engine, GameState.parentId)) / 5760L - (2880L * TimeMath.spanOf(engine, GameState.currentId)) / 5760L), (int) (TimeMath.endOf(engine, GameState.parentId) + 43200L));
			IntList list = (IntList) GameState.childLists.get(GameState.parentId);
			if (list.size > 0) {
				GameState.childLists.put(GameState.parentId, list.clone());
				list = (IntList) GameState.childLists.get(GameState.parentId);
			}
			list.add(GameState.currentId);
			GameState.currentId = savedCurrentId;
			GameState.parentId = savedParentId;
		}
		GameState.currentId = oldCurrentId;
		GameState.scopeIndex = oldScopeIndex;
		GameState.activeMenu = oldActiveMenu;
	}

}
