package app.state;

import platforms.common.Labels;

/**
 * A sprite: its group codes, its box ({@link Bounds}, null for a sprite without a position), its
 * overlay ({@link SpriteGroup}), its state and the token of this incarnation.
 *
 * <p>Sprites are pooled: the engine hands a removed sprite to {@code Labels.release(sprite, 2)} and
 * {@link #create} takes it back. Each create gives the sprite a new token, so a timer or a touch
 * capture that kept the token of an earlier sprite in the same object or slot sees that the
 * sprite has changed.
 *
 * <p>The callers name the same thing in several ways; each of these fields holds the same object
 * or value as the first name and is set with it:
 * <ul>
 * <li>group codes: {@link #groupIds} = {@link #codes} = {@link #actions} (one array);
 * <li>box: {@link #bounds} = {@link #action} (one object);
 * <li>token: {@link #token} = {@link #handle} = {@link #serial} = {@link #kind} = {@link #layer} =
 * {@link #frame} = {@link #objectIndex} (one value, the third argument of every timer call).
 * Note that {@code kind} is the token, not the sprite's kind.
 * </ul>
 * Flags: {@link #inactive} is set while the sprite is being destroyed (its destroy handlers run)
 * and after; {@link #removed} once it has left the engine.
 */
public class ActionList implements Tickable {

    /** The last token handed out; tokens start at 1. */
    private static int lastToken;

    /** The sprite's group codes (indexes of the group lists and group flags). */
    public short[] groupIds;
    /** Other name of {@link #groupIds} (the same array). */
    public short[] codes;
    /** Other name of {@link #groupIds} (the same array). */
    public short[] actions;

    /** The sprite's box; null for a sprite without a position. */
    public Bounds bounds;
    /** Other name of {@link #bounds} (the same object). */
    public Bounds action;

    /** The overlay that SpriteEngine.getSpriteShape returns. */
    public SpriteGroup overlay;

    /** Token of this incarnation of the sprite. */
    public int token;
    /** Other name of {@link #token} (the same value). */
    public int handle;
    /** Other name of {@link #token} (the same value). */
    public int serial;
    /** Other name of {@link #token} (the same value); not the sprite's kind. */
    public int kind;
    /** Other name of {@link #token} (the same value). */
    public int layer;
    /** Other name of {@link #token} (the same value). */
    public int frame;
    /** Other name of {@link #token} (the same value). */
    public int objectIndex;

    /** Set while the sprite's destroy handlers run and after; such a sprite takes no part. */
    public boolean inactive;
    /** Set once the sprite has left the engine (its box was released). */
    public boolean removed;

    /** The sprite's current animation state (SpriteEngine.matchesFrame compares it). */
    public int tag;

    /** Velocity in world units per second; {@link #update} moves the box by it. */
    public int velocityX;
    public int velocityY;

    /** The sprite's kind (create's second argument): picks its placeholder colour and image. */
    int type;
    /** Initial state (create's third argument): the sprite starts in it ({@link #tag}). */
    int speed;
    /** The path or style table given to create, or null. */
    int[] path;
    /** The flag given to create (flipped). */
    boolean flipped;

    /** Movement left over below one unit, in units * 1/1000, so slow sprites still move. */
    private long restX;
    private long restY;

    private ActionList() {
    }

    /**
     * A sprite from template (its group codes) of the given kind, initial state, size w x h in
     * logical pixels, corner (x, y) in world units, paint depth, path table and flag.
     */
    public static ActionList create(short[] template, int kind, int speed, int w, int h, int x, int y,
            int depth, int[] path, boolean flag) {
        ActionList s = obtain(template, kind);
        s.speed = speed;
        s.tag = speed;
        s.path = path;
        s.flipped = flag;
        s.bounds = Bounds.obtain(s, x, y, w * Bounds.UNIT, h * Bounds.UNIT, depth, speed);
        s.action = s.bounds;
        return s;
    }

    /** Other name of {@link #create(short[], int, int, int, int, int, int, int, int[], boolean)}. */
    public static ActionList build(short[] template, int kind, int speed, int w, int h, int x, int y,
            int depth, int[] path, boolean flag) {
        return create(template, kind, speed, w, h, x, y, depth, path, flag);
    }

    /**
     * A sprite from template without kind and initial state: the kind is the template's first group
     * code and the state 0.
     */
    public static ActionList create(short[] template, int w, int h, int x, int y, int depth, int[] style,
            boolean flipped) {
        return create(template, firstCode(template), 0, w, h, x, y, depth, style, flipped);
    }

    /** A sprite without a position (no box): it only belongs to the groups of template. */
    public static ActionList create(short[] template) {
        return obtain(template, firstCode(template));
    }

    private static int firstCode(short[] template) {
        return template != null && template.length > 0 ? template[0] : 0;
    }

    /** A pooled or new sprite with everything but the box set, under a new token. */
    private static ActionList obtain(short[] template, int kind) {
        Object kept = Labels.reuse(2);
        ActionList s = kept instanceof ActionList ? (ActionList) kept : new ActionList();
        short[] codes = template != null ? template : new short[] {(short) kind};
        s.groupIds = codes;
        s.codes = codes;
        s.actions = codes;
        s.bounds = null;
        s.action = null;
        s.overlay = SpriteGroup.obtain();
        int token = ++lastToken;
        s.token = token;
        s.handle = token;
        s.serial = token;
        s.kind = token;
        s.layer = token;
        s.frame = token;
        s.objectIndex = token;
        s.inactive = false;
        s.removed = false;
        s.tag = 0;
        s.velocityX = 0;
        s.velocityY = 0;
        s.restX = 0;
        s.restY = 0;
        s.type = kind;
        s.speed = 0;
        s.path = null;
        s.flipped = false;
        return s;
    }

    /** Moves the sprite's box by its velocity over dt milliseconds. */
    @Override
    public void update(long dt) {
        if (bounds == null || (velocityX == 0 && velocityY == 0)) {
            return;
        }
        long mx = (long) velocityX * dt + restX;
        long my = (long) velocityY * dt + restY;
        restX = mx % 1000;
        restY = my % 1000;
        bounds.reposition((int) (mx / 1000), (int) (my / 1000));
    }
}
