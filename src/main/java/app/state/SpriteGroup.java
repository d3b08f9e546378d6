package app.state;

import app.state.time.TimeValue;
import platforms.Android.Graphics;
import platforms.common.Labels;

/**
 * A sprite's overlay, what {@code SpriteEngine.getSpriteShape(id)} returns: the sprite's wave table
 * (its animation table from GameState.waveTables) and numbered parts drawn over the sprite. A
 * part has a text, numbered values (1 x offset, 2 y offset, 3 width, 4 height, all in world units
 * from the sprite's corner) and numbered tables (5 and 6 are the two that callers set together).
 *
 * <p>The callers use several names for the same setters; one method does the work and the others
 * hand on to it: the wave setter {@link #setWave} (also setAction, apply, setFrame(int[][])), the text
 * setter {@link #setText} (also setLabel, setLine, setProperty, setFrame(int, String, boolean),
 * setParam for a boxed number),
 * the value setter {@link #setValue} (also setTiming, setParamRange) and the table setter
 * {@link #setFrame(int, int, int[])} (also setTable).
 *
 * <p>Drawing: a part with a width is drawn as a bar in a darker shade of the sprite's colour; a
 * part with a text is drawn as that text (the placeholder texts name their index), stacked one
 * line per part unless the part has a y offset.
 */
public final class SpriteGroup {

    /** Fields 5 and 6: the pair of tables {@link #setFrame(int, int[], int[])} sets. */
    static final int FIRST_TABLE = 5;
    static final int SECOND_TABLE = 6;
    private static final int X = 1;
    private static final int Y = 2;
    private static final int WIDTH = 3;
    private static final int HEIGHT = 4;

    private int[][] wave;
    private Part[] parts = new Part[0];

    /** An overlay for a new sprite, taken from the pool (kind 3) when one is kept there. */
    static SpriteGroup obtain() {
        Object kept = Labels.reuse(3);
        SpriteGroup group = kept instanceof SpriteGroup ? (SpriteGroup) kept : new SpriteGroup();
        group.wave = null;
        group.parts = new Part[0];
        return group;
    }

    /** Sets the sprite's wave (animation) table. */
    public void setWave(int[][] wave) {
        this.wave = wave;
    }

    /** Other name of {@link #setWave}. */
    public void setAction(int[][] wave) {
        setWave(wave);
    }

    /** Other name of {@link #setWave}. */
    public void setFrame(int[][] wave) {
        setWave(wave);
    }

    /** Other name of {@link #setWave}. */
    public void apply(int[][] wave) {
        setWave(wave);
    }

    /** Sets table number field of part. */
    public void setFrame(int part, int field, int[] table) {
        Part p = part(part);
        if (field >= p.tables.length) {
            p.tables = java.util.Arrays.copyOf(p.tables, field + 1);
        }
        p.tables[field] = table;
    }

    /** Other name of {@link #setFrame(int, int, int[])}. */
    public void setTable(int part, int field, int[] table) {
        setFrame(part, field, table);
    }

    /** Sets both tables of part (fields 5 and 6). */
    public void setFrame(int part, int[] first, int[] second) {
        setFrame(part, FIRST_TABLE, first);
        setFrame(part, SECOND_TABLE, second);
    }

    /**
     * Sets the text of part. number marks a number (a score, a count): it is drawn right-aligned
     * in the sprite's box; other texts are drawn from the left.
     */
    public void setText(int part, String text, boolean number) {
        Part p = part(part);
        p.text = text;
        p.number = number;
    }

    /** Other name of {@link #setText}. */
    public void setLabel(int part, String text, boolean number) {
        setText(part, text, number);
    }

    /** Other name of {@link #setText}. */
    public void setLine(int part, String text, boolean number) {
        setText(part, text, number);
    }

    /** Other name of {@link #setText}. */
    public void setProperty(int part, String text, boolean number) {
        setText(part, text, number);
    }

    /** Other name of {@link #setText}. */
    public void setFrame(int part, String text, boolean number) {
        setText(part, text, number);
    }

    /**
     * Sets the text of part to a number handed over boxed (a value from the value pool); the box
     * goes back to the pool once read.
     */
    public void setParam(int part, TimeValue number, boolean isNumber) {
        setText(part, Integer.toString(number.value), isNumber);
        Labels.valuePool.release(number);
    }

    /**
     * Sets value number field of part (1 x offset, 2 y offset, 3 width, 4 height, in world units).
     * With add true the value is added to the one there.
     */
    public void setValue(int part, int field, int value, boolean add) {
        Part p = part(part);
        if (field >= p.values.length) {
            p.values = java.util.Arrays.copyOf(p.values, field + 1);
            p.set = java.util.Arrays.copyOf(p.set, field + 1);
        }
        p.values[field] = add ? p.values[field] + value : value;
        p.set[field] = true;
    }

    /** Other name of {@link #setValue}. */
    public void setTiming(int part, int field, int value, boolean add) {
        setValue(part, field, value, add);
    }

    /** Other name of {@link #setValue}. */
    public void setParamRange(int part, int field, int value, boolean add) {
        setValue(part, field, value, add);
    }

    /** Whether a part has a text to show. */
    boolean hasText() {
        for (Part p : parts) {
            if (p.text != null && !p.text.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private Part part(int index) {
        if (index >= parts.length) {
            Part[] grown = java.util.Arrays.copyOf(parts, index + 1);
            for (int i = parts.length; i <= index; i++) {
                grown[i] = new Part();
            }
            parts = grown;
        }
        return parts[index];
    }

    /**
     * Draws the parts over a sprite whose box is (x, y, w, h) in logical pixels and whose colour is
     * colour (0xRRGGBB).
     */
    void paint(Graphics g, int x, int y, int w, int h, int colour) {
        int size = h > 0 ? Math.max(10, Math.min(22, h - 6)) : 16;
        int line = 0;
        for (Part p : parts) {
            int px = x + p.value(X) / Bounds.UNIT;
            int barWidth = p.value(WIDTH) / Bounds.UNIT;
            if (barWidth > 0) {
                int barHeight = p.set(HEIGHT) ? p.value(HEIGHT) / Bounds.UNIT : h;
                g.setColor(shade(colour, 0.6f));
                g.fillRect(px, y + p.value(Y) / Bounds.UNIT, barWidth, barHeight);
            }
            if (p.text != null && !p.text.isEmpty()) {
                int top = p.set(Y) ? y + p.value(Y) / Bounds.UNIT : y + line * size;
                int room = barWidth > 0 ? barWidth : w - (px - x);
                int left = px + 2;
                if (p.number) {
                    left = Math.max(px, px + room - 2 - g.textWidth(p.text, size));
                }
                g.setColor(contrast(colour));
                g.drawString(p.text, left, top + size, size, room > 4 ? room - 4 : 0);
                line++;
            }
        }
    }

    /** The colour scaled towards black by factor (0..1). */
    static int shade(int rgb, float factor) {
        int r = (int) (((rgb >> 16) & 0xFF) * factor);
        int g = (int) (((rgb >> 8) & 0xFF) * factor);
        int b = (int) ((rgb & 0xFF) * factor);
        return (r << 16) | (g << 8) | b;
    }

    /** Black on light colours, white on dark ones. */
    static int contrast(int rgb) {
        int luma = (299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF)) / 1000;
        return luma > 140 ? 0x000000 : 0xFFFFFF;
    }

    /** One numbered part of the overlay. */
    private static final class Part {
        String text;
        boolean number;
        int[] values = new int[HEIGHT + 1];
        boolean[] set = new boolean[HEIGHT + 1];
        int[][] tables = new int[SECOND_TABLE + 1][];

        int value(int field) {
            return field < values.length ? values[field] : 0;
        }

        boolean set(int field) {
            return field < set.length && set[field];
        }
    }
}
