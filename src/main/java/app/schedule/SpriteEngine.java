/*
 * Keeps every sprite in an indexed slot table, reuses freed slots, keeps depth-sorted back and
 * front draw lists, and holds one list of slot indices per group id. Slot 0 is reserved for the
 * scene, so sprites get indices from 1 upward after clear(). Each frame, update() ticks every
 * slot, then ticks the animation groups in dirtyGroups, then calls the pending-change methods of
 * the free, dirty and group lists. processEvents runs group-specific actions for the touched
 * sprites and passes context to the helpers it calls through GameState.currentIndex, targetIndex,
 * parentIndex and screen. While a loop walks a group, activeCounts for that group is above zero,
 * which makes addSprite and removeSprite edit a clone of that group instead.
 */
package app.schedule;

import app.Config;
import app.state.ActionList;
import app.state.Arith;
import app.state.Bounds;
import app.state.Coords;
import app.state.EventQueue;
import app.state.FreeIndexList;
import app.state.GameState;
import app.state.IntList;
import app.state.IntList2;
import app.state.Scene;
import app.state.SpriteGroup;
import app.state.Tickable;
import app.state.time.TimeValue;
import game.timer.TimerDispatcher;
import platforms.Android.Display;
import platforms.Android.Graphics;
import platforms.common.Labels;

import java.util.Timer;
import java.util.Vector;

/**
 * Manages all sprites: their slots, their groups, the drawing order, the view scrolling
 * and the group events that run for touched sprites.
 */
public final class SpriteEngine implements Tickable
{

	/**
	 * Left margin of the horizontal follow window: computeViewX keeps the focus sprite's left edge
	 * at or right of viewX + offsetX.
	 */
	public static int offsetX = 0;

	public static int offsetY = 0;

	/**
	 * Width of the follow window past offsetX: the focus sprite's right edge is kept at or left of
	 * viewX + offsetX + extraWidth.
	 */
	public static int extraWidth = 0;

	public static int extraHeight = 0;

	/**
	 * One list of slot indices per group id, indexed by the entries of a sprite's groupIds. A
	 * sprite is listed here only for ids whose GROUP_FLAGS entry has bit 2 set. handlers and
	 * instancesByType name this same array, so replacing an entry through any of the three names
	 * replaces it for all of them.
	 */
	public static IntList2 groups[] = new IntList2[186];

	/** Other names of groups (the same array). */
	public static IntList2[] handlers = groups, instancesByType = groups;

	/**
	 * Current horizontal view position; it changes only through setViewX, which also bumps
	 * changeCount.
	 */
	public static int viewX = 0;

	public static int viewY = 0;

	/**
	 * Sprite that computeViewX, computeViewY and refreshView follow; with null, both compute
	 * methods return the stored view position unchanged.
	 */
	public static ActionList focusSprite = null;

	/**
	 * Created lazily by getInstance; the constructor also sets up groups, slotOwners and
	 * activeCounts, so those statics are ready only after the first getInstance call.
	 */
	private static SpriteEngine instance = null;

	/**
	 * When false, computeViewX and computeViewY also bound their results inside the scene size, if
	 * the scene is large enough.
	 */
	public static boolean clampView = true;

	/**
	 * Focus position seen by the last refreshView that recomputed the view; setFocus sets both to
	 * Integer.MAX_VALUE so that the next refreshView always recomputes.
	 */
	private int lastTop;
	private int lastLeft;

	private Timer timer;

	/**
	 * Per-group count of loops now walking that group. processEvents raises it before a loop and
	 * lowers it after, flooring it at 0. When it is above zero, addSprite and removeSprite swap in
	 * a clone of the group and reset the count, so the loop keeps reading the list it started
	 * with.
	 */
	public static int[] activeCounts;

	/** Other names of activeCounts (the same array, set with it). */
	public static int[] groupDepth, dispatchDepth, iterationDepth;

	/**
	 * Index held in the one-entry getSprite cache, or -1 when empty. Every change to a slot's
	 * content must reset it, or getSprite returns the slot's earlier occupant.
	 */
	private int cachedIndex;

	private ActionList cachedSprite;

	/**
	 * Cleared at the start of each update(); addSprite records each index it hands out, mapping it
	 * to the shared lock object.
	 */
	public static FreeIndexList slotOwners;

	/**
	 * Sprites drawn first, in ascending depth order kept by insertSorted; addSprite puts every
	 * sprite that has bounds here.
	 */
	public Vector backSprites;

	/**
	 * Sprites drawn after backSprites, also sorted by depth; sprites reach it only through
	 * moveSprite(s, true).
	 */
	public Vector frontSprites;

	/**
	 * Slot indices whose animation group holds more than one entry or is locked; checkTriggers
	 * ticks them and drops those whose tick returns false.
	 */
	private IntList2 dirtyGroups;

	/**
	 * Maps slot index to its Tickable. Index 0 holds the scene (clear() adds a null there and
	 * setScene fills it); emptied slots hold null until addSprite reuses them.
	 */
	private Vector spriteSlots;

	/**
	 * Indices emptied by removeSprite; addSprite takes from the end of this list before growing
	 * spriteSlots.
	 */
	private IntList2 freeSlots;

	/**
	 * Indices queued by queueReset for flushQueued. An Integer.MAX_VALUE first entry stands for a
	 * full clear and blocks any further entries.
	 */
	private IntList2 resetSlots;

	/**
	 * Indices whose group events processEvents runs; filled by markUntouched and emptied at the
	 * end of processEvents or by clearTouched.
	 */
	private IntList2 touchedSlots;

	private int scrollY;

	private int scrollX;

	private Scene scene;

	/**
	 * Incremented once for each call of setViewX or setViewY that actually changes the view.
	 */
	public static int changeCount;

	/**
	 * This engine, passed to the helpers that processEvents calls.
	 */
	private SpriteEngine self;

	/**
	 * True only while processEvents is running.
	 */
	public boolean busy;

	/**
	 * Single value stored by addSprite for each index in slotOwners.
	 */
	private static Object lock = new Object();

	/**
	 * Per-group bit flags, indexed by group id. Bit 1 calls ActionDispatcher on add and remove,
	 * bit 2 keeps a member list in groups, bit 8 enables the second pass of processEvents, bit 16
	 * removes cells and bit 32 cancels scheduled triggers on removal.
	 */
	static final int[] GROUP_FLAGS = GameState.pathTables[48];

	public static SpriteEngine getInstance()
	{
		if (instance == null)
		{
			instance = new SpriteEngine();
		}
		return instance;
	}

	/**
	* Creates the sprite engine.
	*/
	private SpriteEngine()
	{
		this.busy = false;
		this.cachedIndex = -1;
		this.cachedSprite = null;
		this.backSprites = new Vector();
		this.frontSprites = new Vector();
		this.dirtyGroups = new IntList2();
		this.spriteSlots = new Vector();
		this.freeSlots = new IntList2(256);
		this.resetSlots = new IntList2(128);
		this.touchedSlots = new IntList2(128);
		this.scrollY = 0;
		this.scrollX = 0;
		this.scene = null;
		this.self = this;
		int i = 0;
		// Every group gets an empty list up front, so group loops in processEvents can read size
		// without checking for null.
		while (i < groups.length) {
			groups[i++] = new IntList2(32);
		}

		slotOwners = new FreeIndexList();

		setTimer(new Timer());

		// Runs while spriteSlots is still empty, so it removes nothing; its job here is to add the
		// reserved null entry at slot 0.
		clear();

		// One counter per group id; the three aliases point to this same array, so counting
		// through any name changes all of them.
		activeCounts = new int[groups.length];
		groupDepth = dispatchDepth = iterationDepth = activeCounts;
	}

	private void setTimer(Timer timer)
	{
		this.timer = timer;
	}

	/**
	 * Inserts s so that the list stays in ascending depth order and s lands after any entries with
	 * the same depth. Example: inserting depth 5 into [1,3,3,7]: mid 2 has depth 3, so i becomes
	 * 3; mid 3 has depth 7, so high becomes 3; the loop ends with middle 3, and since 5 < 7 it
	 * inserts at 3, giving [1,3,3,5,7].
	 */
	private void insertSorted(Vector list, ActionList s)
	{
		// An empty list, or a depth of Integer.MAX_VALUE, appends directly with no search.
		if (list.size() == 0 || s.bounds.depth() == Integer.MAX_VALUE) {
			list.addElement(s);
		} else {
			int high = list.size();
			int depth = s.bounds.depth();
			if (depth < ((ActionList) list.elementAt(0)).bounds.depth()) {
				list.insertElementAt(s, 0);
			} else {
				if (depth < ((ActionList) list.elementAt(list.size() - 1)).bounds.depth()) {
					int middle = 0;
					for (int i = 0; i < high;) {
						middle = (i + high) / 2;
						int midDepth = ((ActionList) list.elementAt(middle)).bounds.depth();
						if (depth < midDepth) {
							high = middle;
						} else if (depth > midDepth) {
							i = middle + 1;
						} else if (depth == ((ActionList) list.elementAt(middle + 1)).bounds.depth()) {
							i = middle + 1;
						} else {
							break;
						}
					}
					// After the loop, middle is the last entry probed; s goes after it when its
					// depth is not smaller, otherwise before it.
					list.insertElementAt(s, depth >= ((ActionList) list.elementAt(middle)).bounds.depth() ? middle + 1 : middle);
				} else {
					list.addElement(s);
				}
			}
		}
	}

	/**
	 * Paints in list order, so later, deeper entries are drawn over earlier ones.
	 */
	private static final void paintList(Graphics g, Vector resolved)
	{

		int count = resolved.size();
		for (int i = 0; i < count; i++)
		{
			ActionList t = (ActionList) resolved.elementAt(i);
			t.bounds.paint(g);
		}

	}

	/**
	* Sets the horizontal view position; always reports false.
	*/
	private boolean setViewX(int x, boolean sync)
	{
		if (viewX != x)
		{
			viewX = x;
			changeCount++;

			if (sync)
			{
				updateViews();
			}
		}
		return false;
	}

	/**
	* Sets the vertical view position; always reports false.
	*/
	private boolean setViewY(int y, boolean sync)
	{
		if (viewY != y)
		{
			viewY = y;
			changeCount++;
			if (sync)
			{
				updateViews();
			}
		}
		return false;
	}

	/**
	 * Returns the view x that keeps the focus sprite inside the follow window. Example: viewX 100,
	 * offsetX 20, extraWidth 200 gives the window 120..320; a sprite at left 90 gives 90 - 20 =
	 * 70; a sprite at left 300, width 40 ends at 340, giving 340 - 20 - 200 = 120; a sprite fully
	 * inside keeps 100.
	 */
	public static int computeViewX()
	{

		int scrollX = viewX;
		if (focusSprite != null)
		{
			GameScreen screen = GameScreen.instance;
			Bounds b = focusSprite.bounds;
			int x1 = b.left();
			int x2 = b.left() + b.width();
			int offset = viewX + offsetX;
			int over = viewX + offsetX + extraWidth;

			scrollX = viewX;
			// Only one edge is corrected; when the sprite is wider than extraWidth and starts left
			// of the window, the left edge takes precedence.
			if (x1 < offset)
			{
				scrollX = x1 - offsetX;
			}
			else if (x2 > over)
			{
				scrollX = x2 - offsetX - extraWidth;
			}

			// With clampView off and sceneWidth at least 1382400, the result is capped so that scrollX
			// + 1382400 does not pass sceneWidth, then floored at 0. When this block does not run, a
			// negative result from the step above is kept.
			if (!clampView && screen.sceneWidth >= 1382400)
			{

				if (scrollX + 1382400 > screen.sceneWidth)
				{
					scrollX = screen.sceneWidth - 1382400;
				}
				if (scrollX < 0)
				{
					scrollX = 0;
				}
			}
		}

		return scrollX;
	}

	/**
	 * Vertical counterpart of computeViewX, using offsetY and extraHeight for the window and
	 * sceneHeight for the bound.
	 */
	public static int computeViewY()
	{
		int scrollY = viewY;
		if (focusSprite != null)
		{
			GameScreen screen = GameScreen.instance;
			Bounds b = focusSprite.bounds;
			int y1 = b.top();
			int y2 = b.top() + b.height();

			int offset = viewY + offsetY;
			int over = viewY + offsetY + extraHeight;

			scrollY = viewY;
			if (y1 < offset)
			{
				scrollY = y1 - offsetY;
			}
			else if (y2 > over)
			{
				scrollY = y2 - offsetY - extraHeight;
			}

			// Example: sceneHeight 2400000 and a result of 200000 gives 200000 + 2304000 >
			// 2400000, so scrollY becomes 2400000 - 2304000 = 96000; that is not negative, so it
			// stays.
			if (!clampView && screen.sceneHeight >= 2304000)
			{

				if (scrollY + 2304000 > screen.sceneHeight)
				{
					scrollY = screen.sceneHeight - 2304000;
				}
				if (scrollY < 0)
				{
					scrollY = 0;
				}
			}

		}
		return scrollY;
	}

	/**
	 * Notifies the scene with onScroll(0, 0), then calls reposition(0, 0) on the bounds of each
	 * ActionList slot other than the focus sprite. Empty slots are skipped, and when focusSprite
	 * is null every slot is skipped.
	 */
	private void updateViews()
	{

		int count = spriteSlots.size();
		if (scene != null)
		{
			scene.onScroll(0, 0);
		}
		for (int i = 0; i < count; i++)
		{
			Tickable s = (Tickable) spriteSlots.elementAt(i);
			if (s == null ||s == focusSprite || focusSprite == null )
			{
				continue;
			}
			else if (s instanceof ActionList)
			{
				ActionList ss = (ActionList) s;
				if (ss.bounds != null)
				{
					ss.bounds.reposition(0, 0);
				}
			}
		}

	}

	/**
	 * dirtyGroups keeps the index, not the sprite, so checkTriggers looks the sprite up again
	 * through getSprite.
	 */
	private void markGroupDirty(int sprite_index)
	{
		dirtyGroups.add(sprite_index);
	}

	/**
	* Adds a sprite, reusing a free slot when there is one.
	*
	* @return The index of the sprite
	*/
	public int addSprite(ActionList s)
	{

		// Index starts at -1 and is always replaced by one of the two branches below.
		int sprite_index = -1;

		// With no free slot the sprite is appended; with 5 slots in use it gets index 5.
		if (freeSlots.live == 0)
		{
			this.spriteSlots.addElement(s);
			sprite_index = this.spriteSlots.size() - 1;
		}
		else
		{
			// Reuses the index at the end of freeSlots and takes it out of that list before
			// storing the sprite there.
			sprite_index = freeSlots.items[freeSlots.size - 1];
			freeSlots.removeAt(freeSlots.size - 1);
			this.spriteSlots.setElementAt(s, sprite_index);
			cachedIndex = -1; // the one-entry cache may still hold this slot's earlier contents
		}

		// Only sprites with bounds are drawn or animated; they all start in backSprites, and
		// moveSprite can shift them to frontSprites later.
		if (s.bounds != null)
		{
			insertSorted(backSprites, s);
			// A group that already holds more than one entry goes straight into dirtyGroups,
			// matching the rule updateAnimation uses.
			if (s.bounds.group != null && s.bounds.group.size() > 1)
			{
				markGroupDirty(sprite_index);
			}
		}

		for (int i = s.groupIds.length - 1; i >= 0; i--)
		{
			// Bit 2 of the group flags: the group keeps a member list, so the new index is added
			// to it.
			if ((SpriteEngine.GROUP_FLAGS[s.groupIds[i]] & 2) != 0)
			{
				if (groups[s.groupIds[i]] == null)
				{
					groups[s.groupIds[i]] = new IntList2(32);
				}

				// a group that is being iterated is copied before it changes
				if(SpriteEngine.activeCounts[s.groupIds[i]]>0) {
					groups[s.groupIds[i]] = groups[s.groupIds[i]].clone();
					activeCounts[s.groupIds[i]] = 0;
				}
				
				groups[s.groupIds[i]].add(sprite_index);
			}
			// Bit 1: ActionDispatcher.applyPreset runs for this group, after any bit 2 listing, so
			// the sprite is already a member when it runs.
			if ((SpriteEngine.GROUP_FLAGS[s.groupIds[i]] & 1) != 0)
			{
				ActionDispatcher.applyPreset(s.groupIds[i], sprite_index, s);
			}
		}

		// Each index is recorded at most once per frame, because update() clears slotOwners.
		if (!slotOwners.contains(sprite_index))
		{
			slotOwners.put(sprite_index, lock);
		}

		return sprite_index;
	}

	/** Other names of addSprite. */
	public int add(ActionList s) { return addSprite(s); }
	public int addNode(ActionList s) { return addSprite(s); }

	/**
	 * Queues a slot for removal by flushQueued. Passing Integer.MAX_VALUE to an empty queue
	 * requests a full clear; after that, and for indices already queued, the call does nothing.
	 */
	public void queueReset(int index)
	{

		if (resetSlots.live == 0 || (resetSlots.items[0] != Integer.MAX_VALUE && (!resetSlots.contains(index)))) {

			resetSlots.add(index);
		}
	}

	@Override
	public void update(long dt)
	{

		// Reset first, so slotOwners only holds the indices handed out since this frame began.
		slotOwners.clear();

		// process all schedules
		updateAll(dt);

		// process all triggers
		checkTriggers(dt);

		// These calls come after updateAll and checkTriggers, whose loops read items and size
		// directly and skip entries of -1.
		freeSlots.applyAdds();
		freeSlots.applyRemovals();
		dirtyGroups.applyAdds();
		dirtyGroups.applyRemovals();

		int groupCount = groups.length;
		for (int gi = 0; gi < groupCount; gi++) {
			if (groups[gi] != null) {
				groups[gi].applyAdds();
				groups[gi].applyRemovals();
			}
		}

	}

	/**
	 * Adds or removes reason in the sprite's animation group and keeps dirtyGroups in step.
	 * Example: an unlocked group of size 2 that loses a reason drops to size 1, so previous is 1
	 * and now is 0 and the index leaves dirtyGroups.
	 */
	public void updateAnimation(ActionList s, int reason, boolean animated,
			boolean oneShot)
	{
		// Inactive groups are left as they are, and dirtyGroups stays unchanged.
		if (s.bounds.group.isActive())
		{
			int previous;

			// previous records whether the sprite counted as dirty before the change: more than
			// one entry, or locked.
			if (s.bounds.group.size() > 1 || s.bounds.group.locked)
			{
				previous = 1;
			}
			else
			{
				previous = 0;
			}

			// Adding always leaves the sprite dirty; removing clears it only when size drops to 1
			// or less, even for a locked group.
			int now = 1;
			if (animated)
			{
				s.bounds.group.add(reason, oneShot);
			}
			else
			{
				s.bounds.group.remove(reason);
				if (s.bounds.group.size() <= 1)
				{
					now = 0;
				}
			}

			// remove it if one element too few
			if (previous != 0 && now == 0)
			{
				dirtyGroups.remove(indexOf(s));
			}
			// add it if one element too many
			else if (previous == 0 && now != 0)
			{
				markGroupDirty(indexOf(s));
			}
		}
	}

	/**
	 * Removes s from both lists before inserting, so s is in exactly one draw list afterwards,
	 * even if it was in neither or both before.
	 */
	public void moveSprite(ActionList s, boolean front)
	{
		if (front)
		{
			this.backSprites.removeElement(s);
			frontSprites.removeElement(s);
			insertSorted(frontSprites, s);
		}
		else
		{
			frontSprites.removeElement(s);
			this.backSprites.removeElement(s);
			insertSorted(backSprites, s);
		}
	}

	public void setScene(Scene scene)
	{

		if (this.scene != null)
		{
			this.scene.dispose();
		}

		this.scene = scene;
		// Stores the scene in slot 0, so updateAll ticks it with the sprites; clear() guarantees
		// that slot exists.
		this.spriteSlots.setElementAt(this.scene, 0);

	}

	/** Other name of setScene. */
	public void setStage(Scene scene) { setScene(scene); }

	/**
	 * Fills the whole Config.width by Config.height area before draw paints over it.
	 */
	public void paint(Graphics g, int backgroundColor)
	{
		g.setColor(backgroundColor);
		g.fillRect(0, 0, Config.width, Config.height);
		draw(g, backgroundColor);
	}

	/**
	 * Compares the slot's tag with frame; an empty slot gives false, and an index past the end
	 * makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public boolean matchesFrame(int spriteid, int frame)
	{
		ActionList sprite = (ActionList) spriteSlots.elementAt(spriteid);
		return sprite != null ? sprite.tag == frame : false;
	}

	/**
	 * Linear search through spriteSlots; returns -1 when the sprite has no slot.
	 */
	public int indexOf(ActionList sprite)
	{
		return spriteSlots.indexOf(sprite);
	}

	/**
	 * Removes the scene and all sprites and resets the slot lists.
	 */
	public void clear()
	{
		// The scene sits in slot 0, so it is disposed here and the sprite loop starts at 1.
		if (scene != null)
		{
			scene.dispose();
			scene = null;
		}

		// Each removeSprite pushes its index onto freeSlots, and that list is cleared right after
		// the loop.
		for (int i = 1; i < spriteSlots.size(); i++)
		{
			if (spriteSlots.elementAt(i) != null)
			{
				this.removeSprite(i);
			}
		}

		// After dropping all slots, index 0 is added again as an empty scene slot, so the next
		// addSprite gets index 1.
		spriteSlots.removeAllElements();
		freeSlots.clear();
		dirtyGroups.clear();
		resetSlots.clear();
		spriteSlots.addElement(null);
		cachedSprite = null;
		cachedIndex = -1;
	}

	/**
	 * Adds index to the list that processEvents walks; an index already listed is not added twice.
	 */
	public void markUntouched(int index)
	{
		if (!touchedSlots.contains(index))
		{
			touchedSlots.add(index);
		}
	}

	/**
	 * Sets both view coordinates and updates the views once.
	 */
	public void setView(int x, int y)
	{
		// Both setters return false and are called without sync, so the && still evaluates
		// setViewY, and updateViews then runs exactly once, even when neither coordinate changed.
		if (!setViewX(x, false) && setViewY(y, false))
		{
		}

		updateViews();
	}

	/**
	 * Ticks each dirty animation group with time, up to the size seen at the start, and drops the
	 * index when its tick returns false. Removed entries show up as -1 and are skipped.
	 */
	public void checkTriggers(long time) {
		int index;
		int dirtyCount = dirtyGroups.size;
		ActionList sprite;
		for (int lcv = 0; lcv < dirtyCount; lcv++) {
			index = dirtyGroups.items[lcv];
			if (index == -1) {
				continue;
			}
			sprite = getSprite(dirtyGroups.items[lcv]);
			if(sprite!=null) {
				// The result of tick decides membership: true keeps the index for the next frame.
				boolean remove = !sprite.bounds.group.tick(time);
				if (remove) {
					dirtyGroups.remove(dirtyGroups.items[lcv]);
				}
			}
		}
	}

	/**
	 * Sets the sprite the view follows.
	 */
	public void setFocus(ActionList sprite, boolean clampView)
	{
		// These fields are static, so the focus applies to every reference to the engine.
		this.focusSprite = sprite;
		this.clampView = clampView;
		// Integer.MAX_VALUE as the last position makes the next refreshView see a change and
		// recompute the view.
		this.lastLeft = Integer.MAX_VALUE;
		this.lastTop = Integer.MAX_VALUE;
	}

	/**
	 * Draws the scene and the back and front sprites.
	 */
	public void draw(Graphics g, int backgroundColor)
	{
		// With no scene, or an opaque scene, the clip is reset to the full screen before painting.
		if (scene == null || scene.isOpaque())
		{
			g.setColor(backgroundColor);
			g.setClip(0, 0, Config.width, Config.height);

		}

		if (scene != null)
		{
			scene.layer().paint(g);
		}

		// Back before front, so front sprites paint over back sprites, and both paint over the
		// scene layer.
		paintList(g, backSprites);
		paintList(g, frontSprites);
		Display.sync.flush();
	}

	/**
	 * Removes the queued sprites, or everything if a full reset is queued.
	 */
	public void flushQueued()
	{
		// An Integer.MAX_VALUE first entry clears everything; otherwise each queued index, apart
		// from -1 entries, is removed one by one.
		if (this.resetSlots.live > 0) {

			if (this.resetSlots.items[0] != Integer.MAX_VALUE) {
				for (int i = 0; i < this.resetSlots.size; i++) {

					int index = this.resetSlots.items[i];
					if (index == -1) {
						continue;
					}
					removeSprite(this.resetSlots.items[i]);
				}
			} else {
				clear();
			}
		}
		// The queue and the getSprite cache are reset in both cases.
		resetSlots.clear();
		cachedSprite = null;
		cachedIndex = -1;
	}

	/**
	 * Tears down slot i: releases the sprite's shapes to Labels, drops it from the draw lists and
	 * dirtyGroups, clears the focus if needed, empties the slot and returns i to freeSlots,
	 * cancels its timer, then undoes each group membership and finally releases its bounds.
	 */
	public void removeSprite(int i)
	{
		ActionList sprite = getSprite(i);

		if (sprite.bounds != null) {
			if (sprite.bounds.group != null) {
				Labels.release(sprite.bounds.group, 1);
			}
			Labels.release(sprite.bounds, 0);
		}
		if (sprite.overlay != null) {
			Labels.release(sprite.overlay, 3);
		}

		Labels.release(sprite, 2);

		// removeElement does nothing when the sprite is not in that list, so both lists can be
		// tried.
		this.frontSprites.removeElement(sprite);
		this.backSprites.removeElement(sprite);

		if (sprite == null) {
			throw new IllegalArgumentException(
				"element does not exist in sprite vector");
		}

		if (sprite.bounds != null && sprite.bounds.group != null) {
			dirtyGroups.remove(i);
		}

		// deregister the focussed sprite
		if (focusSprite == sprite) {
			setFocus(null, false);
		}

		// The slot becomes null and not removed, so every other sprite keeps its index.
		spriteSlots.setElementAt(null, i);
		cachedIndex = -1; // getSprite must no longer give the removed sprite
		// addSprite takes indices from the end of this list.
		freeSlots.add(i);

		// Timers are keyed by slot index, so they are cancelled before the index can be reused.
		TimerDispatcher.getInstance().cancelTimer(i);

		
		short[] ids = sprite.groupIds;
		if(ids != null) {
			
			boolean recycledCells = false;
			boolean flaggedCells = false;
			// recycledCells and flaggedCells make their cleanups run at most once per removal,
			// however many group ids the sprite has.
			for (int j = sprite.groupIds.length - 1; j >= 0; j--) {

				short groupId = ids[j];

				if ((SpriteEngine.GROUP_FLAGS[groupId] & 2) != 0) {

					// A group with bit 2 must already have a list, since the constructor or
					// addSprite created it; a missing list throws RuntimeException.
					if (groups[ids[j]] == null)
					{
						throw new RuntimeException("Group " + ids[j]
							+ " doesn't exist although it should!");
					}
					else
					{
						
						// Same copy-before-change rule as addSprite: a loop still walking this
						// group keeps the list it started with.
						if(SpriteEngine.activeCounts[groupId]>0) {
							groups[groupId] = groups[groupId].clone();
							activeCounts[groupId] = 0;
						}
						
						groups[ids[j]].remove(i);
					}
				}

				// Bit 1: ActionDispatcher.runSpriteOp runs with the group id, the index and the
				// sprite being removed.
				if ((SpriteEngine.GROUP_FLAGS[groupId] & 1) != 0) {
					ActionDispatcher.runSpriteOp(groupId, i, sprite);
				}

				// sweep mover slots
				MovementPlanner.getInstance().forget(i);

				// Clean Cells:
				if (flaggedCells == false && (SpriteEngine.GROUP_FLAGS[groupId] & 16) != 0) {
					StateTracker.getInstance().removeCellsFor(i);
					flaggedCells = true;
				}

				// Clean Regions:
				if (recycledCells == false) {
					// RegionLoader.unload runs once, while the first group id is visited, whenever
					// the sprite has any group ids.
					if ((SpriteEngine.GROUP_FLAGS[groupId] & (64)) == 0) {
					}
					RegionLoader.getInstance().unload(i);
					recycledCells = true;
				}

				// Bit 32: cancels the scheduled trigger tables tied to this group id for index i;
				// some ids, such as 10, cancel several tables.
				if ((SpriteEngine.GROUP_FLAGS[groupId] & 1 << 5) != 0) {

					
					// remove timers
					if(groupId == 33)
						ScheduledEvents.timerExpiredTriggers.cancel(i);
					if(groupId == 9)
						ScheduledEvents.levelDoneTriggers.cancel(i);
					if(groupId == 12)
						ScheduledEvents.countdownTriggers.cancel(i);
					if(groupId == 12)
						ScheduledEvents.dayFlagTriggers.cancel(i);
					if(groupId == 15)
						ScheduledEvents.aboveTopTriggers.cancel(i);
					if(groupId == 15)
						ScheduledEvents.enteredTriggers.cancel(i);
					if(groupId == 10)
						ScheduledEvents.frameFlagTriggers.cancel(i);
					if(groupId == 10)
						ScheduledEvents.group50EmptyTriggers.cancel(i);
					if(groupId == 10)
						ScheduledEvents.levelFailedTriggers.cancel(i);
					if(groupId == 10)
						ScheduledEvents.group45EmptyTriggers.cancel(i);
					if(groupId == 10)
						ScheduledEvents.group35EmptyTriggers.cancel(i);
					if(groupId == 13)
						ScheduledEvents.loveLaneTriggers.cancel(i);
					if(groupId == 13)
						ScheduledEvents.heartRoadTriggers.cancel(i);
					if(groupId == 45)
						ScheduledEvents.failConditionTriggers.cancel(i);
					if(groupId == 47)
						ScheduledEvents.entityTimeoutTriggers.cancel(i);
					if(groupId == 61)
						ScheduledEvents.mutedTriggers.cancel(i);
					if(groupId == 61)
						ScheduledEvents.unmutedTriggers.cancel(i);
					if(groupId == 86)
						ScheduledEvents.boardFirstStageTriggers.cancel(i);
					if(groupId == 86)
						ScheduledEvents.boardSecondStageTriggers.cancel(i);
					if(groupId == 86)
						ScheduledEvents.boardThirdStageTriggers.cancel(i);
					if(groupId == 179)
						ScheduledEvents.activatedTriggers.cancel(i);
					

				}

			}
			
		}

		// Bounds are released last, after the steps above that read sprite.bounds and its group.
		if (sprite.bounds != null) {
			sprite.bounds.release();
		}
	}

	/**
	* Updates every occupied slot.
	*/
	public void updateAll(long dt)
	{
		// The count is taken before the loop, so a sprite appended while ticking is first ticked
		// on the next call.
		int len = spriteSlots.size();
		for (int i = 0; i < len; i++)
		{
			Tickable t = (Tickable) spriteSlots.elementAt(i);
			if (t != null)
			{
				t.update(dt);
			}
		}
	}

	/**
	 * Returns the sprite in slot id, or null for an empty slot or an id at or past the end of the
	 * table.
	 */
	public ActionList getSprite(int id)
	{
		ActionList result = null;
		// A cache hit skips the Vector lookup; the methods that change slots reset cachedIndex to
		// keep this from returning an old occupant.
		if (id == cachedIndex)
		{
			result = cachedSprite;
		}
		else
		{
			// Out-of-range ids return null without changing the cache.
			if (spriteSlots.size() <= id)
			{
				result = null;
			}
			else
			{
				cachedIndex = id;
				cachedSprite = (ActionList) spriteSlots.elementAt(id);
				result = cachedSprite;
			}
		}
		return result;
	}

	/** Other names of getSprite. */
	public ActionList objectAt(int id) { return getSprite(id); }
	public ActionList nodeAt(int id) { return getSprite(id); }
	public ActionList getObject(int id) { return getSprite(id); }
	public ActionList getScreen(int id) { return getSprite(id); }
	public ActionList resolve(int id) { return getSprite(id); }
	public ActionList getNode(int id) { return getSprite(id); }

	/**
	 * Runs the group events of all touched sprites and clears the touched list.
	 */
	public void processEvents()
	{

		// Sets busy for the whole run; the first loop marks every touched sprite inactive before
		// any group events run.
		busy = true;
		int index;
		ActionList sprite;
		int savedTarget;
		IntList targets;
		IntList2 members;
		int spawned;
		int savedCurrent;
		int savedParent;

		for (int i = 0; i < touchedSlots.size; i++) {

			index = touchedSlots.items[i];
			if (index == -1) {
				continue;
			}

			sprite = getSprite(index);
			sprite.inactive = true;

		}

		// Group events overwrite GameState.currentIndex, so the caller's value is saved here and
		// restored at the end.
		int previousCurrent = GameState.currentIndex;

		// For each touched sprite:
		for (int lcv = 0; lcv < touchedSlots.size; lcv++) {

			index = touchedSlots.items[lcv];
			if (index == -1) {
				continue;
			}
			// The touched list holds indices, so each sprite is looked up again here, and the
			// lookup fills the getSprite cache.
			sprite = getSprite(index);
			sprite.inactive = true;

			// First Pass
			for (int k = sprite.groupIds.length - 1; k >= 0; k--) {

				// currentIndex and screen are set again for each group id, because helper calls
				// can change them.
				GameState.currentIndex = index;
				GameState.screen = sprite;

				switch (sprite.groupIds[k])
				{
				// Both passes walk groupIds from last to first; this one runs MovementPlanner
				// scans when both groups involved have members.
				case 39:
					if (groups[39].size > 0 && groups[15].size > 0)
					{
						MovementPlanner.scanUnits(self);
					}
					break;

				case 45:
					if (groups[45].size > 0 && groups[110].size > 0)
					{
						MovementPlanner.scanThirdPass(self);
					}
					if (groups[45].size > 0 && groups[107].size > 0)
					{
						MovementPlanner.scanPairs(self);
					}
					break;

				default:
					break;
				} // end case
			}

			// Second Pass
			for (int k = sprite.groupIds.length - 1; k >= 0; k--)
			{

				GameState.screen = sprite;
				GameState.currentIndex = index;
				short groupId = sprite.groupIds[k];
				// Bit 8 of the group flags gates the second pass; groups without it do nothing
				// here.
				if ((SpriteEngine.GROUP_FLAGS[groupId] & 1 << 3) != 0)
				{

					switch (groupId)
					{
					case 14:
						EventScheduler.refreshWindowThree(GameState.currentIndex);
						break;

					case 15:
						EventScheduler.refreshWindowTwo(GameState.currentIndex);

						// Group loop pattern: raise activeCounts, walk members while skipping -1
						// entries and setting targetIndex, then lower the count and floor it at 0.
						members = groups[86];
						activeCounts[86]++;
						for (int i=0; i<members.size; i++)
						{
							if(members.items[i]==-1) {
								continue;
							}
							GameState.targetIndex = members.items[i];
							EventScheduler.applyTimedAction(GameState.targetIndex,((TimeValue)GameState.slotK2.get(GameState.currentIndex)).value);
						}
						activeCounts[86]--;
						if(activeCounts[86]<0) activeCounts[86]=0;
						
						// The nested group 10 loop runs only when this sprite's slotJ value equals
						// 120*24, which is 2880.
						if( ((TimeValue)GameState.slotJ.get(GameState.currentIndex)).value == 120*24) {

							GameState.counters[39] = 0;

							members = groups[10];

							activeCounts[10]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventScheduler.drawOverview(GameState.targetIndex);
							}
							activeCounts[10]--;
							if(activeCounts[10]<0) activeCounts[10]=0;
						}

						break;

						case 30:
							// Target list pattern: save targetIndex, lock the list, schedule each
							// marked entry through EventQueue, unlock, then restore targetIndex.
							savedTarget = GameState.targetIndex;
							targets = (IntList)GameState.slotL.get(GameState.currentIndex);

							targets.lock();
						
							
							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;
							
							break;
							
						case 45:

							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotP.get(GameState.currentIndex);

							targets.lock();
		
							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;

							// counters[35] drops by 2880 only when this sprite's slotM value is 0.
							if( ((TimeValue)GameState.slotM.get(GameState.currentIndex)).value == 0) {
								GameState.counters[35] = GameState.counters[35] - 24*120;
							}

							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotN.get(GameState.currentIndex);

							targets.lock();
		
							
							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;

							if( ((TimeValue)GameState.slotV.get(GameState.currentIndex)).value == 120*24) {
								GameState.counters[32] = GameState.counters[32] - 24*120;
							}

							members = groups[88];
							activeCounts[88]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventScheduler.retreatGridPosition(GameState.targetIndex, ((TimeValue)GameState.slotH2.get(GameState.currentIndex)).value);
							}
							activeCounts[88]--;
							if(activeCounts[88]<0) activeCounts[88]=0;
							
							break;

						case 46:
							// spawns two sprites next to the current one
							spawned = ActionDispatcher.spawn(51, Coords.originX(self), Coords.originY(self), Integer.MAX_VALUE, false, 35, true);
							// Spawn pattern: save currentIndex and parentIndex, make the touched
							// sprite the parent and the spawn current, run the spawn's setup, then
							// restore both, so the outer loop goes on with the touched sprite.
							savedCurrent = GameState.currentIndex;
							savedParent = GameState.parentIndex;
							GameState.parentIndex = GameState.currentIndex;
							GameState.currentIndex = spawned;
							ActionDispatcher.activate(spawned);
							GameState.screen = self.getSprite(GameState.currentIndex);
							// Places the spawn 51120 right of and 47520 below the parent's
							// position read through Coords.
							EventQueue.placeAt(GameState.screen, (int) (Coords.xOf(self, GameState.parentIndex) + 51120L),
									(int) (Coords.yOf(self, GameState.parentIndex) + 47520L));
							EventScheduler.initSpawn(GameState.currentIndex);
							GameState.currentIndex = savedCurrent;
							GameState.parentIndex = savedParent;

							spawned = ActionDispatcher.spawn(51, Coords.originX(self), Coords.originY(self), Integer.MAX_VALUE, false, 35, true);
							savedCurrent = GameState.currentIndex;
							savedParent = GameState.parentIndex;
							GameState.parentIndex = GameState.currentIndex;
							GameState.currentIndex = spawned;
							ActionDispatcher.activate(spawned);
							GameState.screen = self.getSprite(GameState.currentIndex);
							EventQueue.placeAt(GameState.screen, (int) (Coords.xOf(self, GameState.parentIndex) + 51120L),
									(int) (Coords.yOf(self, GameState.parentIndex) + 47520L));
							EventScheduler.initSpawn(GameState.currentIndex);
							GameState.currentIndex = savedCurrent;
							GameState.parentIndex = savedParent;
							break;

						case 53:
							members = groups[34];
							activeCounts[34]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventScheduler.applyWhenAligned(GameState.targetIndex, 2880L);
							}
							activeCounts[34]--;
							if(activeCounts[34]<0) activeCounts[34]=0;

							members = groups[86];
							activeCounts[86]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								// The new value comes from Labels.source().pick(2880), and
								// whatever replace returns goes to Labels.sink.
								Labels.sink.add((TimeValue)GameState.slotM.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[86]--;
							if(activeCounts[86]<0) activeCounts[86]=0;

							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotI.get(GameState.currentIndex);

							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();

							GameState.targetIndex = savedTarget;

							// Only when this sprite's slotF value equals 2880, a second sprite is
							// spawned and drawHorizonLayers runs on it.
							if( ((TimeValue)GameState.slotF.get(GameState.currentIndex)).value == 120*24) {
								spawned = ActionDispatcher.spawn(53, Coords.originX(self), Coords.originY(self), Integer.MAX_VALUE, false, 2, true);
								savedCurrent = GameState.currentIndex;
								savedParent = GameState.parentIndex;
								GameState.parentIndex = GameState.currentIndex;
								GameState.currentIndex = spawned;
								ActionDispatcher.activate(spawned);
								EventScheduler.drawHorizonLayers(GameState.currentIndex, 2880L);
								GameState.currentIndex = savedCurrent;
								GameState.parentIndex = savedParent;
							}
							break;

						case 57:
							// spawns two sprites at random offsets around the current one
							spawned = ActionDispatcher.spawn(46, Coords.originX(self), Coords.originY(self), Integer.MAX_VALUE, false, 10, true);
							savedCurrent = GameState.currentIndex;
							savedParent = GameState.parentIndex;
							GameState.parentIndex = GameState.currentIndex;
							GameState.currentIndex = spawned;
							ActionDispatcher.activate(spawned);
							GameState.screen = self.getSprite(GameState.currentIndex);
							// Unlike case 46, each spawn is also bound through EventQueue with
							// code 9 and gets a random speed.
							EventQueue.bind(self, GameState.screen, 9, true);
							EventQueue.placeAt(GameState.screen,
									(int) (Coords.between(0, -43200L, 43200L) + Coords.xOf(self, GameState.parentIndex) + 51120L
									+ Coords.offset(0)),
									(int) (Coords.between(0, -43200L, 43200L) + Coords.yOf(self, GameState.parentIndex) + 47520L
									+ Coords.offset(0)));
							// Each speed part is Coords.between(0, -288000, 288000) plus
							// Coords.offset(0).
							EventQueue.setSpeed(GameState.screen, Coords.between(0, -288000L, 288000L) + Coords.offset(0),
									Coords.between(0, -288000L, 288000L) + Coords.offset(0));
							GameState.currentIndex = savedCurrent;
							GameState.parentIndex = savedParent;

							spawned = ActionDispatcher.spawn(46, Coords.originX(self), Coords.originY(self), Integer.MAX_VALUE, false, 10, true);
							savedCurrent = GameState.currentIndex;
							savedParent = GameState.parentIndex;
							GameState.parentIndex = GameState.currentIndex;
							GameState.currentIndex = spawned;
							ActionDispatcher.activate(spawned);
							GameState.screen = self.getSprite(GameState.currentIndex);
							EventQueue.bind(self, GameState.screen, 9, true);
							EventQueue.placeAt(GameState.screen,
									(int) (Coords.between(0, -43200L, 43200L) + Coords.xOf(self, GameState.parentIndex) + 51120L
									+ Coords.offset(0)),
									(int) (Coords.between(0, -43200L, 43200L) + Coords.yOf(self, GameState.parentIndex) + 47520L
									+ Coords.offset(0)));
							EventQueue.setSpeed(GameState.screen, Coords.between(0, -288000L, 288000L) + Coords.offset(0),
									Coords.between(0, -288000L, 288000L) + Coords.offset(0));
							GameState.currentIndex = savedCurrent;
							GameState.parentIndex = savedParent;
							break;
							
						case 58:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotJ.get(GameState.currentIndex);

							targets.lock();
							
							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							
							targets.unlock();
							
							GameState.targetIndex = savedTarget;

							

							break;

						case 76:
							// Spawns only when slotH equals 2880 and persistedValues[57] is 0;
							// otherwise it runs the group 34 and 86 loops and copies slotM into
							// counters[18].
							if( ((TimeValue)GameState.slotH.get(GameState.currentIndex)).value == 120*24 && GameState.persistedValues[57] == 0L) {
								spawned = ActionDispatcher.spawn(53, Coords.originX(self), Coords.originY(self), Integer.MAX_VALUE, false, 2, true);
								savedCurrent = GameState.currentIndex;
								savedParent = GameState.parentIndex;
								GameState.parentIndex = GameState.currentIndex;
								GameState.currentIndex = spawned;
								ActionDispatcher.activate(spawned);
								EventScheduler.drawHorizonLayers(GameState.currentIndex, 2880L);
								GameState.currentIndex = savedCurrent;
								GameState.parentIndex = savedParent;
							} else {
								members = groups[34];
								activeCounts[34]++;
								for (int i=0; i<members.size; i++)
								{
									if(members.items[i]==-1) {
										continue;
									}
									GameState.targetIndex = members.items[i];
									EventScheduler.applyWhenAligned(GameState.targetIndex, 2880L);
								}
								activeCounts[34]--;
								if(activeCounts[34]<0) activeCounts[34]=0;

								members = groups[86];
								activeCounts[86]++;
								for (int i=0; i<members.size; i++)
								{
									if(members.items[i]==-1) {
										continue;
									}
									GameState.targetIndex = members.items[i];
									Labels.sink.add((TimeValue)GameState.slotM.replace(GameState.targetIndex, Labels.source().pick(120*24)));
								}
								activeCounts[86]--;
								if(activeCounts[86]<0) activeCounts[86]=0;

								GameState.counters[18] = ((TimeValue)GameState.slotM.get(GameState.currentIndex)).value;
							}

							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotK.get(GameState.currentIndex);

							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();

							GameState.targetIndex = savedTarget;

							members = groups[65];
							activeCounts[65]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								GameState.screen = self.getSprite(GameState.targetIndex);
								EventQueue.refresh(GameState.screen, true);
							}
							activeCounts[65]--;
							if(activeCounts[65]<0) activeCounts[65]=0;

							// This check overrides the branch above: with persistedValues[57] at
							// 2880 the else branch ran and set counters[18] from slotM, and it now
							// becomes 8640.
							if (GameState.persistedValues[57] == 2880L) {
								GameState.counters[18] = 8640;
							}
							break;

						case 85:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotF.get(GameState.currentIndex);

							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();

							GameState.targetIndex = savedTarget;
							break;

						case 87:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotK.get(GameState.currentIndex);

							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();

							GameState.targetIndex = savedTarget;

							members = groups[88];
							activeCounts[88]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							activeCounts[88]--;
							if(activeCounts[88]<0) activeCounts[88]=0;
							break;

						case 89:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotK.get(GameState.currentIndex);

							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();

							GameState.targetIndex = savedTarget;
							break;

						case 127:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotL.get(GameState.currentIndex);
							
							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}						
							targets.unlock();
						
							
							GameState.targetIndex = savedTarget;
							
							break;

						case 137:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotL.get(GameState.currentIndex);
							
							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}						
							targets.unlock();
							
							
							
							// targetIndex is restored before the two volume posts, which format
							// persistedValues[85] and [86] with Arith.format.
							GameState.targetIndex = savedTarget;
							// Request Volume: Music
							EventQueue.post("/custom/Volume/Music " + Arith.format(GameState.persistedValues[85]));
							// Request Volume: Sound
							EventQueue.post("/custom/Volume/Sound " + Arith.format(GameState.persistedValues[86]));
							break;

						case 138:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotL.get(GameState.currentIndex);
	
							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;
							break;
						
						
						case 152:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotL.get(GameState.currentIndex);

							targets.lock();
		
							
							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;
							
							members = groups[84];
							activeCounts[84]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotH.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[84]--;
							if(activeCounts[84]<0) activeCounts[84]=0;
							
							members = groups[89];
							activeCounts[89]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotH.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[89]--;
							if(activeCounts[89]<0) activeCounts[89]=0;
							
							break;
						
						case 163:
							savedTarget = GameState.targetIndex;
							targets = (IntList)GameState.slotL.get(GameState.currentIndex);

							targets.lock();
		
							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
						
							
							GameState.targetIndex = savedTarget;

							members = groups[89];
							activeCounts[89]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotH.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[89]--;
							if(activeCounts[89]<0) activeCounts[89]=0;
							
							members = groups[84];
							activeCounts[84]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotH.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[84]--;
							if(activeCounts[84]<0) activeCounts[84]=0;
							
							members = groups[86];
							activeCounts[86]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotM.replace(GameState.targetIndex, Labels.source().pick(120*24)));

							}
							activeCounts[86]--;
							if(activeCounts[86]<0) activeCounts[86]=0;
							
							break;

						case 115:
							// Uses currentIndex, the touched sprite, and not a group member.
							EventScheduler.applyTileIndex(GameState.currentIndex, 2880L);
							break;

						case 131:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotJ.get(GameState.currentIndex);

							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;

							members = groups[34];
							activeCounts[34]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventScheduler.applyWhenAligned(GameState.targetIndex, 2880L);
							}
							activeCounts[34]--;
							if(activeCounts[34]<0) activeCounts[34]=0;
							
							break;

						// Cases 107 and 110 share the group 11 loop; only 110 goes on to refresh
						// slotX for group 10.
						case 107:
							members = groups[11];
							activeCounts[11]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventScheduler.advanceDayCounter(GameState.targetIndex);
							}
							activeCounts[11]--;
							if(activeCounts[11]<0) activeCounts[11]=0;
							
							break;

						case 110:
							members = groups[11];
							activeCounts[11]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								EventScheduler.advanceDayCounter(GameState.targetIndex);
							}
							activeCounts[11]--;
							if(activeCounts[11]<0) activeCounts[11]=0;
							
							
							members = groups[10];
							activeCounts[10]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotX.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[10]--;
							if(activeCounts[10]<0) activeCounts[10]=0;
							
							break;


						case 159:
							savedTarget = GameState.targetIndex;
							targets = (IntList) GameState.slotL.get(GameState.currentIndex);
							
							targets.lock();

							for (int i=0; i<targets.size(); i++)
							{
								if(!targets.isMarked(i)) {
									continue;
								}
								GameState.targetIndex = targets.valueAt(i);
								EventQueue.schedule(self, GameState.targetIndex, true);
							}
							targets.unlock();
							
							GameState.targetIndex = savedTarget;
							
							members = groups[84];
							activeCounts[84]++;
							for (int i=0; i<members.size; i++)
							{
								if(members.items[i]==-1) {
									continue;
								}
								GameState.targetIndex = members.items[i];
								Labels.sink.add((TimeValue)GameState.slotH.replace(GameState.targetIndex, Labels.source().pick(120*24)));
							}
							activeCounts[84]--;
							if(activeCounts[84]<0) activeCounts[84]=0;
							
							break;

						// Walks the touched sprite's own group 179. Each member gets clearSlotsAt
						// with the current sprite's slotH value plus 2880; a value of 100 gives
						// 2980.
						case 179:
							members = groups[179];
							activeCounts[179]++;
							for (int i=0; i<members.size; i++) {
									if(members.items[i]==-1) {
											continue;
									}
									GameState.targetIndex = members.items[i];
									EventScheduler.clearSlotsAt(GameState.targetIndex, (int)(((TimeValue)GameState.slotH.get(GameState.currentIndex)).value + 120 * 24));
								}
								activeCounts[179]--;
								if(activeCounts[179]<0) activeCounts[179]=0;
							
							break;

						default:
							break;
				
					} // end case


				} // end if
			} // end for




		}

		// Only currentIndex is restored; targetIndex, parentIndex and screen keep the values the
		// last event left.
		GameState.currentIndex = previousCurrent;
		// the touched sprites have been processed
		touchedSlots.clear();

		// Cleared after touchedSlots, so busy stays true until the touched list is empty.
		this.busy = false;

	}

	/**
	 * Drops the pending touched indices without running their group events.
	 */
	public void clearTouched()
	{
		this.touchedSlots.clear();
	}


	/**
	 * Moves the view horizontally and updates the views.
	 */
	public void moveViewX(int x)
	{
		this.setViewX(x, true);
	}

	/**
	 * Moves the view vertically and updates the views.
	 */
	public void moveViewY(int y)
	{
		this.setViewY(y, true);
	}

	public void setScrollY(int scrollY)
	{
		this.scrollY = scrollY;
	}

	/**
	 * Recomputes the view only when the focus sprite has moved since the last recompute; with no
	 * focus, both scroll fields are reset to 0.
	 */
	public void refreshView()
	{
		if (focusSprite != null)
		{
			if (lastLeft != focusSprite.bounds.left() ||
					lastTop != focusSprite.bounds.top())
			{

				lastLeft = focusSprite.bounds.left();
				lastTop = focusSprite.bounds.top();
				int scrollX = SpriteEngine.computeViewX();
				int scrollY = SpriteEngine.computeViewY();
				// setView runs only when the computed position differs, so an unchanged view adds
				// nothing to changeCount and skips updateViews.
				if (viewX != scrollX || viewY != scrollY)
				{
					setView(scrollX, scrollY);

				}

				// The focus sprite is repositioned here because updateViews skips it.
				focusSprite.bounds.reposition(0, 0);
			}

		}
		else
		{
			setScrollY(0);
			setScrollX(0);
		}
	}

	public void setScrollX(int scrollX)
	{
		this.scrollX = scrollX;
	}

	/**
	 * Returns the overlay of the sprite in slot id; an empty or out-of-range id makes getSprite
	 * return null, so the field access throws NullPointerException.
	 */
	public final SpriteGroup getSpriteShape(int id)
	{
		ActionList e = getSprite(id);
		return e.overlay;
	}

	/** Other names of getSpriteShape. */
	public final SpriteGroup viewFor(int id) { return getSpriteShape(id); }
	public final SpriteGroup textAt(int id) { return getSpriteShape(id); }
	public final SpriteGroup iconAt(int id) { return getSpriteShape(id); }
	public final SpriteGroup labels(int id) { return getSpriteShape(id); }
	public final SpriteGroup getLayer(int id) { return getSpriteShape(id); }
	public final SpriteGroup getEntry(int id) { return getSpriteShape(id); }
	public final SpriteGroup getAttributes(int id) { return getSpriteShape(id); }

}
