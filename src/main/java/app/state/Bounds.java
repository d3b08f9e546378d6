package app.state;

import platforms.Android.Graphics;
import platforms.common.Labels;

/**
 * A sprite's box in world units (fixed point, 2880 = 1 logical pixel): left/top corner, width and
 * height, and the paint depth (lower depths are painted first; Integer.MAX_VALUE = on top of all).
 * It also carries the sprite's animation {@link #group}, draws the sprite ({@link #paint}) and
 * answers hit tests.
 *
 * <p>The callers name the corner and size in several ways: {@link #left()}/{@link #top()} (the
 * sprite engine), {@link #x()}/{@link #y()} (the region loader) and {@link #getX()}/{@link #getY()}/
 * {@link #getWidth()}/{@link #getHeight()} (the touch handler). They are one box; the other names
 * hand on to left, top, width and height.
 *
 * <p>Placeholder art: a sprite is drawn from the image {@code /images/sprite_<kind>.png} on the
 * class path when there is one, stretched over its box; otherwise as a solid shape, a circle
 * when the box is square and a rectangle otherwise, in a colour made from the sprite's kind
 * (hue) and its current state (brightness); a bubble (a sprite with a colour, slotH2 of 1 to 6
 * units) is drawn in its colour instead. Its overlay (labels, bars) is drawn on top.
 */
public final class Bounds {

    /** World units per logical pixel. */
    static final int UNIT = 2880;

    private int left;
    private int top;
    private int width;
    private int height;
    private int depth;

    /** Drawn and hit only while true. */
    public boolean visible = true;

    /** The sprite's animation group (one base entry plus the running animations). */
    public Group group;

    /** The sprite this box belongs to; null for a free-standing box such as a touch probe. */
    ActionList owner;

    private boolean released;

    /** A free-standing box (e.g. the touch probe, placed with {@link #moveTo}), all in units. */
    public Bounds(int left, int top, int width, int height) {
        set(null, left, top, width, height, 0);
    }

    /** Sets every field; used for new boxes and for boxes taken back from the pool. */
    Bounds set(ActionList owner, int left, int top, int width, int height, int depth) {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.visible = true;
        this.released = false;
        return this;
    }

    /** A box for a new sprite, taken from the pool (kind 0) when one is kept there. */
    static Bounds obtain(ActionList owner, int left, int top, int width, int height, int depth, int speed) {
        Object kept = Labels.reuse(0);
        Bounds b = kept instanceof Bounds ? (Bounds) kept : new Bounds(0, 0, 0, 0);
        b.set(owner, left, top, width, height, depth);
        Object keptGroup = Labels.reuse(1);
        b.group = (keptGroup instanceof Group ? (Group) keptGroup : new Group()).start(speed);
        return b;
    }

    public int left() {
        return left;
    }

    public int top() {
        return top;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int depth() {
        return depth;
    }

    /** Other name of {@link #left()}. */
    public int x() {
        return left();
    }

    /** Other name of {@link #top()}. */
    public int y() {
        return top();
    }

    /** Other name of {@link #left()}. */
    public int getX() {
        return left();
    }

    /** Other name of {@link #top()}. */
    public int getY() {
        return top();
    }

    /** Other name of {@link #width()}. */
    public int getWidth() {
        return width();
    }

    /** Other name of {@link #height()}. */
    public int getHeight() {
        return height();
    }

    /** Puts the left/top corner at (x, y). */
    public void moveTo(int x, int y) {
        left = x;
        top = y;
    }

    /** Moves the box by (dx, dy); (0, 0) leaves it where it is. */
    public void reposition(int dx, int dy) {
        left += dx;
        top += dy;
    }

    /**
     * Whether this box and other overlap; touching edges count. With precise true a round sprite
     * (square box, drawn as a circle) is tested by its circle instead of its box. A released box
     * is never hit; a hidden one is (an invisible sprite can still be a touch area).
     */
    public boolean hitTest(Bounds other, boolean precise) {
        if (released || other == null) {
            return false;
        }
        long l = left, t = top, r = l + width, b = t + height;
        long ol = other.left, ot = other.top, or = ol + other.width, ob = ot + other.height;
        if (or < l || ol > r || ob < t || ot > b) {
            return false;
        }
        if (!precise || !round()) {
            return true;
        }
        // Circle against box: the box point nearest the centre must lie within the radius.
        long twiceCx = l + r, twiceCy = t + b;
        long nearX2 = Math.max(2 * ol, Math.min(twiceCx, 2 * or));
        long nearY2 = Math.max(2 * ot, Math.min(twiceCy, 2 * ob));
        long dx = nearX2 - twiceCx, dy = nearY2 - twiceCy;
        long twiceRadius = width;
        return dx * dx + dy * dy <= twiceRadius * twiceRadius;
    }

    /** A square box is drawn, and precisely hit-tested, as a circle. */
    boolean round() {
        return width == height;
    }

    /** Draws the sprite (placeholder image or solid shape) and its overlay, in logical pixels. */
    public void paint(Graphics g) {
        if (!visible || released) {
            return;
        }
        int x = Math.floorDiv(left, UNIT);
        int y = Math.floorDiv(top, UNIT);
        int w = width / UNIT;
        int h = height / UNIT;
        int kind = owner != null ? owner.type : 0;
        int state = (owner != null ? owner.tag : 0) + (group != null ? group.current() : 0);
        int colour = bubbleColour(colour(kind, state));
        if (w > 0 && h > 0 && !g.drawImage("/images/sprite_" + kind + ".png", x, y, w, h)) {
            g.setColor(colour);
            if (round()) {
                g.fillOval(x, y, w, h);
            } else {
                g.fillRect(x, y, w, h);
            }
        }
        String word = WORDS.getProperty(kind + "." + page(), WORDS.getProperty(kind + ".k" + units(GameState.slotK), WORDS.getProperty(Integer.toString(kind))));
        if (word != null && w > 0 && h > 0 && (owner == null || owner.overlay == null || !owner.overlay.hasText())) {
            g.setColor(SpriteGroup.contrast(colour));
            g.drawString(word, x + Math.max(2, (w - g.textWidth(word, 18)) / 2), y + h / 2 + 6, 18, w - 4);
        }
        if (owner != null && owner.overlay != null) {
            owner.overlay.paint(g, x, y, w, h, colour);
        }
    }

    /** Placeholder art: the word drawn on a button that shows no text of its own, by sprite kind. */
    private static final java.util.Properties WORDS = new java.util.Properties();

    static {
        try (java.io.InputStream in = Bounds.class.getResourceAsStream("/images/words.properties")) {
            WORDS.load(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page (slotI, in units) of a button that opens one, such as the two mode buttons; else 0. */
    private int page() {
        return units(GameState.slotI);
    }

    /** This box's sprite's value in slots, in units, when it holds a number; else 0. */
    private int units(FreeIndexList slots) {
        app.schedule.GameScreen screen = app.schedule.GameScreen.instance;
        int id = owner == null || screen == null ? -1 : screen.sceneManager.indexOf(owner);
        Object value = id < 0 || slots == null ? null : slots.get(id);
        return value instanceof app.state.time.TimeValue ? ((app.state.time.TimeValue) value).value / UNIT : 0;
    }

    /** Colours of the bubbles by their slotH2 (1 to 6 units): red, green, blue, yellow, purple, cyan. */
    private static final int[] BUBBLE_COLOURS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0x00ACC1};

    /** The colour of this box's bubble (its sprite's slotH2), else the given colour. */
    private int bubbleColour(int other) {
        int c = units(GameState.slotH2);
        return c >= 1 && c <= BUBBLE_COLOURS.length ? BUBBLE_COLOURS[c - 1] : other;
    }

    /**
     * The placeholder colour (0xRRGGBB) of a sprite kind in a state: kinds differ in hue, states of
     * one kind in brightness.
     */
    static int colour(int kind, int state) {
        float hue = (kind * 137.508f) % 360f;
        float saturation = 0.45f + 0.1f * (kind % 4);
        float value = 0.95f - 0.17f * Math.floorMod(state, 4);
        return hsv(hue, saturation, value);
    }

    /** HSV (hue in degrees, saturation and value 0..1) to 0xRRGGBB. */
    static int hsv(float hue, float saturation, float value) {
        float c = value * saturation;
        float h = hue / 60f;
        float x = c * (1 - Math.abs(h % 2 - 1));
        float r = 0, g = 0, b = 0;
        switch ((int) h % 6) {
            case 0: r = c; g = x; break;
            case 1: r = x; g = c; break;
            case 2: g = c; b = x; break;
            case 3: g = x; b = c; break;
            case 4: r = x; b = c; break;
            default: r = c; b = x; break;
        }
        float m = value - c;
        return (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }

    /**
     * Ends the box's life with its sprite (the engine calls this last when it removes the
     * sprite): the box is no longer drawn or hit, its animations stop, and its sprite counts as
     * removed and inactive until it is created anew.
     */
    public void release() {
        released = true;
        if (group != null) {
            group.stop();
        }
        if (owner != null) {
            owner.removed = true;
            owner.inactive = true;
        }
    }

    /**
     * A sprite's animation group: a base entry that is always there plus the animations started
     * for reasons (animation ids), each either looping until removed or one-shot. The engine ticks
     * a sprite's group while it has more than the base entry or is {@link #locked}; a one-shot
     * entry ends by itself after {@code max(1, speed) * 100} ms, speed being the third argument of
     * ActionList.create (the sprite's starting state).
     */
    public static final class Group {

        /** Keeps the group ticking even with only the base entry. */
        public boolean locked;

        private int[] reasons = new int[4];
        private boolean[] oneShot = new boolean[4];
        private long[] age = new long[4];
        private int count;
        private long oneShotMillis;
        private boolean active;

        /** Resets the group to its base entry for a sprite created with the given speed argument. */
        Group start(int speed) {
            count = 1;
            reasons[0] = 0;
            oneShot[0] = false;
            age[0] = 0;
            oneShotMillis = Math.max(1, speed) * 100L;
            locked = false;
            active = true;
            return this;
        }

        /** Number of entries, the base entry included. */
        public int size() {
            return count;
        }

        /** False once the group's sprite is gone. */
        public boolean isActive() {
            return active;
        }

        /** Starts (or restarts) the animation for reason. */
        public void add(int reason, boolean once) {
            for (int i = 1; i < count; i++) {
                if (reasons[i] == reason) {
                    oneShot[i] = once;
                    age[i] = 0;
                    return;
                }
            }
            if (count == reasons.length) {
                reasons = java.util.Arrays.copyOf(reasons, count * 2);
                oneShot = java.util.Arrays.copyOf(oneShot, count * 2);
                age = java.util.Arrays.copyOf(age, count * 2);
            }
            reasons[count] = reason;
            oneShot[count] = once;
            age[count] = 0;
            count++;
        }

        /** Stops the animation for reason; the base entry stays. */
        public void remove(int reason) {
            for (int i = count - 1; i >= 1; i--) {
                if (reasons[i] == reason) {
                    removeAt(i);
                }
            }
        }

        private void removeAt(int i) {
            System.arraycopy(reasons, i + 1, reasons, i, count - i - 1);
            System.arraycopy(oneShot, i + 1, oneShot, i, count - i - 1);
            System.arraycopy(age, i + 1, age, i, count - i - 1);
            count--;
        }

        /**
         * Advances the animations by dt ms and ends the one-shots that have run their time.
         * Returns whether the group still needs ticking.
         */
        public boolean tick(long dt) {
            for (int i = count - 1; i >= 1; i--) {
                age[i] += dt;
                if (oneShot[i] && age[i] >= oneShotMillis) {
                    removeAt(i);
                }
            }
            return count > 1 || locked;
        }

        /** The reason of the newest running animation, 0 when only the base entry is left. */
        int current() {
            return reasons[count - 1];
        }

        /** Ends every animation and marks the group inactive. */
        void stop() {
            count = 1;
            locked = false;
            active = false;
        }
    }
}
