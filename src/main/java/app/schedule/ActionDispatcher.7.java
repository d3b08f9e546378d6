package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.Scenes;
import app.state.time.TimeValue;
import platforms.ui.Labels;

// Builds each level scene from its sprite table: the first pass schedules timed labels
// and sets frames, the second pass runs the event of each sprite.
public final class ActionDispatcher {

	/**
	 * Builds scene 13 on a 480 by 800 surface with the view at the origin. Both passes switch on a
	 * position in the id array, not on a sprite id, so reordering levelTiles[13] moves every
	 * label, frame and event below.
	 */
	public static final void showLevel13() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(13));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		// Both loops are bounded by this array's length. An empty array skips both passes and only
		// render runs, and a null result throws at .length. Cases past the end never match, so a
		// shorter tile list just skips them.
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[13]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			// Both static fields are reassigned at every position, so code that reads them sees
			// the current position's id, and after the loop they hold the last id in the array.
			// Keep the assignments ahead of any call in the loop body.
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Ranges are checked before the switch, so a position that is inside a range and also
			// named as a case would get two labels. In this method no case falls inside 37 to 44,
			// so each position gets at most one label.
			if ((i >= 37) && (i <= 44)) {
				// The slot value is cast to TimeValue, so a slot holding any other type throws
				// ClassCastException and stops the rest of this scene from being built.
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					// Frames are set in the first pass, so every sprite has its frame before the
					// first processEvent call in the second pass.
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 11:
				case 12:
				case 19:
				case 30:
				case 45:
				case 52:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 24:
				case 25:
				case 29:
				case 31:
				case 32:
				case 36:
				case 46:
				case 47:
				case 51:
				case 53:
				case 54:
				case 58:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
					break;
				case 26:
				case 27:
				case 28:
				case 33:
				case 34:
				case 35:
				case 48:
				case 49:
				case 50:
				case 55:
				case 56:
				case 57:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 59:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// id starts at 0 and only grows, so the lower bound always holds. The upper bound
			// limits events to positions 0 to 60 and covers every position when the array has at
			// most 61 ids.
			if ((id >= 0) && (id <= 60)) {
				processEvent(GameState.spriteId);
			}
		}
		// Drawn once, after labels, frames and events are all applied.
		GameScreen.instance.render();
	}

	public static final void showLevel12() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(12));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[12]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// Two ranges, 9 to 16 and 45 to 53, share key 11520. No switch case falls inside
			// either range.
			if ((i >= 9) && (i <= 16)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			if ((i >= 45) && (i <= 53)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 17:
				case 24:
				case 31:
				case 38:
				case 54:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 18:
				case 19:
				case 23:
				case 25:
				case 26:
				case 30:
				case 32:
				case 33:
				case 37:
				case 39:
				case 40:
				case 44:
				case 55:
				case 56:
				case 60:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
					break;
				case 20:
				case 21:
				case 22:
				case 27:
				case 28:
				case 29:
				case 34:
				case 35:
				case 36:
				case 41:
				case 42:
				case 43:
				case 57:
				case 58:
				case 59:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 61:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 62:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Events run only for positions 0 to 63.
			if ((id >= 0) && (id <= 63)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel11() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(11));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[11]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			if ((i >= 18) && (i <= 24)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 9:
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 12:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(2880)));
					break;
				case 48:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Events run only for positions 0 to 49, although cases up to 48 set labels.
			if ((id >= 0) && (id <= 49)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel10() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(10));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[10]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			if ((i >= 9) && (i <= 17)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 38) && (i <= 43)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 19:
				case 20:
				case 21:
				case 25:
				case 26:
				case 27:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 22:
				case 23:
				case 24:
				case 28:
				case 29:
				case 30:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 44:
				case 45:
				case 46:
				case 47:
				case 56:
				case 63:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 68:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// Events run only for positions 0 to 69.
			if ((id >= 0) && (id <= 69)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel9() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(9));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[9]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			if ((i >= 58) && (i <= 68)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 8:
					// Here the frame goes to position 8 rather than 7.
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 10:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 30:
				case 37:
				case 44:
				case 52:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 69:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				case 70:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			// The bound of 100 is the widest of any level; positions beyond it get no event.
			if ((id >= 0) && (id <= 100)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel8() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(8));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[8]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			if ((i >= 33) && (i <= 40)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
			}
			if ((i >= 50) && (i <= 55)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
			}
			if ((i >= 57) && (i <= 62)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 10:
				case 11:
				case 20:
				case 21:
				case 49:
				case 56:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 63:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			if ((id >= 0) && (id <= 64)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel7() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(7));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[7]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			if ((i >= 34) && (i <= 41)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 51:
				case 52:
				case 53:
				case 59:
				case 60:
				case 61:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 54:
				case 64:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 69:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			if ((id >= 0) && (id <= 70)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel6() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(6));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[6]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// The four ranges and the switch cases do not overlap, so each position gets at most
			// one label. Position 48 gets none.
			if ((i >= 24) && (i <= 46)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			if ((i >= 11) && (i <= 16)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 18) && (i <= 23)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 49) && (i <= 66)) {
				// This is the only level that uses key 17280.
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(17280)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 9:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 10:
				case 17:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 47:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			if ((id >= 0) && (id <= 66)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel5() {
		int id = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(5));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[5]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// The five ranges and three cases cover positions 9 to 70 except 41, each at most
			// once.
			if ((i >= 10) && (i <= 15)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 28) && (i <= 39)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 58) && (i <= 70)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
			}
			if ((i >= 16) && (i <= 27)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			if ((i >= 43) && (i <= 57)) {
				Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
			}
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 9:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(8640)));
					break;
				case 40:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(11520)));
					break;
				case 42:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; id < arrayOfSprite.length; id++) {
			GameState.spriteId = arrayOfSprite[id];
			GameState.targetId = GameState.spriteId;
			if ((id >= 0) && (id <= 70)) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel4() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(4));
		EventQueue.setSize(480, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[4]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			// This level sets two frames: waveTables[51] at position 7 and waveTables[52] at
			// position 13.
			switch (i) {
				case 7:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[51]);
					break;
				case 13:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[52]);
					break;
				case 15:
					Labels.layer.add((TimeValue) GameState.slots.get(GameState.spriteId, Labels.table().get(14400)));
					break;
				default:
					break;
			}
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// The range covers 7 to 15 and the switch covers 0 to 6. Each position up to 15
			// therefore runs processEvent exactly once, and later positions run none.
			if ((index >= 7) && (index <= 15)) {
				processEvent(GameState.spriteId);
			}
			switch (index) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					processEvent(GameState.spriteId);
					break;
				case 5:
					processEvent(GameState.spriteId);
					// The sprite is looked up after its event, so layer and focus apply to it as
					// processEvent left it. targetId equals spriteId here because both were set at
					// the top of the iteration.
					GameState.screen = engine.getSprite(GameState.targetId);
					EventQueue.setLayer(engine, GameState.screen, 3);
					EventQueue.setFocus(engine, GameState.targetId, true);
					break;
				case 6:
					processEvent(GameState.spriteId);
					GameState.screen = engine.getSprite(GameState.targetId);
					// Position 5 goes to layer 3 and position 6 to layer 4. Both get focus true,
					// and position 6 is the last to receive it.
					EventQueue.setLayer(engine, GameState.screen, 4);
					EventQueue.setFocus(engine, GameState.targetId, true);
					break;
				default:
					break;
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel3() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(3));
		// The surface is 600 by 1000, larger than the 480 by 800 used by levels 4 to 13.
		EventQueue.setSize(600, 1000);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[3]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// Only the first position gets an event. Later ids are walked but left untouched.
			if (index == 0) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel2() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(2));
		EventQueue.setSize(600, 1000);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[2]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// As in level 3, only position 0 runs processEvent.
			if (index == 0) {
				processEvent(GameState.spriteId);
			}
		}
		GameScreen.instance.render();
	}

	public static final void showLevel1() {
		int index = 0;
		SpriteEngine engine = GameScreen.instance.sceneManager;
		engine.setScene(Scenes.create(1));
		// The surface is 500 by 800, a size no other level uses.
		EventQueue.setSize(500, 800);
		EventQueue.setFillColor(0xffffffff);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[1]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 3:
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[50]);
					break;
				default:
					break;
			}
		}
		for (; index < arrayOfSprite.length; index++) {
			GameState.spriteId = arrayOfSprite[index];
			GameState.targetId = GameState.spriteId;
			// Events run for positions 0 to 3 only. Position 3 already had its frame set in the
			// first pass.
			switch (index) {
				case 0:
				case 1:
				case 2:
				case 3:
					processEvent(GameState.spriteId);
					break;
				default:
					break;
			}
		}
		GameScreen.instance.render();
	}

	/**
	 * Level 0 never calls setScene, so it builds on whatever scene the engine already holds. Its
	 * fill is 0xff000000 where every other level uses 0xffffffff, and its surface is 800 by 800.
	 */
	public static final void showLevel0() {
		SpriteEngine engine = GameScreen.instance.sceneManager;
		EventQueue.setSize(800, 800);
		EventQueue.setFillColor(0xff000000);
		EventQueue.setViewX(engine, 0);
		EventQueue.setViewY(engine, 0);
		int[] arrayOfSprite = buildSpriteIds(GameState.levelTiles[0]);
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 1:
					// The frame for position 1 is set before its event runs in the second loop.
					engine.getSpriteShape(GameState.spriteId).setFrame(GameState.waveTables[49]);
					break;
				default:
					break;
			}
		}
		for (int i = 0; i < arrayOfSprite.length; i++) {
			GameState.spriteId = arrayOfSprite[i];
			GameState.targetId = GameState.spriteId;
			switch (i) {
				case 0:
					processEvent(GameState.spriteId);
					break;
				case 1:
					processEvent(GameState.spriteId);
					// setVisible(false) comes after processEvent, so position 1 ends hidden
					// whatever its event set, until something after render changes it.
					GameState.screen = engine.getSprite(GameState.targetId);
					EventQueue.setVisible(GameState.screen, false);
					break;
				default:
					break;
			}
		}
		// Render follows both loops, so the hidden sprite is never drawn in this call.
		GameScreen.instance.render();
	}
}
