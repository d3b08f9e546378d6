package platforms.common;

import app.state.time.TimeValue;
import app.state.values.Counter;
import app.state.values.LongValue;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Properties;

/**
 * Value pools and factories, typed object pools, and the text table with its lookup.
 *
 * <p>The callers were written with many names for these few things. One member does the work and
 * every other name the callers use stands beside it: a pool field holds the same object, a method
 * calls the one that works.
 * <ul>
 * <li>The value pool {@link #valuePool} (a {@link Counter}) is also its own factory: a value
 * released to any pool name comes back from any factory name.
 * <li>The text table is one key array ({@link #texts}, also strings, entries, keys, stageCodes,
 * stringIds, textKeys) and one text source (the object {@link #text()} and its other names return),
 * read from {@code /data/texts.properties}.
 * </ul>
 */
public final class Labels {

    // ----- value pool: release side (one Counter under every name) -----

    public static final Counter valuePool = new Counter();
    public static final Counter pool = valuePool;
    public static final Counter recycler = valuePool;
    public static final Counter timers = valuePool;
    public static final Counter queue = valuePool;
    public static final Counter layer = valuePool;
    public static final Counter sink = valuePool;
    public static final Counter current = valuePool;
    public static final Counter timeline = valuePool;
    public static final Counter clock = valuePool;
    public static final Counter counter = valuePool;
    public static final Counter store = valuePool;
    public static final Counter timePool = valuePool;
    public static final Counter timeQueue = valuePool;
    public static final Counter timeSlot = valuePool;
    public static final Counter timeValuePool = valuePool;

    // ----- value pool: factory side (the same Counter) -----

    /** The value factory: {@code obtain(v)} (and its other names) gives a pooled value holding v. */
    public static Counter pool() {
        return valuePool;
    }

    public static Counter values() { return pool(); }

    public static Counter valueFactory() { return pool(); }

    public static Counter factory() { return pool(); }

    public static Counter timeFactory() { return pool(); }

    public static Counter allocator() { return pool(); }

    public static Counter provider() { return pool(); }

    public static Counter timeSource() { return pool(); }

    public static Counter clockFactory() { return pool(); }

    public static Counter getValuePool() { return pool(); }

    public static Counter timeValues() { return pool(); }

    public static Counter sharedPool() { return pool(); }

    public static Counter source() { return pool(); }

    public static Counter clock() { return pool(); }

    public static Counter timer() { return pool(); }

    /** A pooled value for the caller to fill ({@code Labels.obtain().set(v)}). */
    public static TimeValue obtain() {
        return valuePool.acquire();
    }

    public static TimeValue newValue() { return obtain(); }

    public static TimeValue obtainValue() { return obtain(); }

    public static TimeValue newTime() { return obtain(); }

    // ----- LongValue pool (ScheduledEvents' trigger times) -----

    public static final LongValue.Pool longValuePool = new LongValue.Pool();

    public static LongValue.Pool longValues() {
        return longValuePool;
    }

    // ----- typed object pools: 0 bounds, 1 bounds group, 2 sprite (ActionList), 3 overlay,
    // 4 timer entry -----

    private static final int KINDS = 5;
    /** At most this many objects are kept per kind; the rest are left to the garbage collector. */
    private static final int KEEP = 64;

    @SuppressWarnings("unchecked")
    private static final ArrayDeque<Object>[] spare = new ArrayDeque[KINDS];

    static {
        for (int k = 0; k < KINDS; k++) {
            spare[k] = new ArrayDeque<>();
        }
    }

    /** Keeps an object of the given kind for reuse by that kind's factory ({@link #reuse}). */
    public static void release(Object o, int kind) {
        if (o != null && spare[kind].size() < KEEP) {
            spare[kind].push(o);
        }
    }

    public static void recycle(Object o, int kind) { release(o, kind); }

    /** An object of the given kind released earlier, or null when none is kept. */
    public static Object reuse(int kind) {
        return spare[kind].poll();
    }

    // ----- text table -----

    /**
     * The key of each text by index. A text shown on screen has the key {@code text.N}, which the
     * text source resolves; a link holds its URL itself and is opened without lookup.
     */
    public static final String[] texts;
    public static final String[] strings;
    public static final String[] entries;
    public static final String[] keys;
    public static final String[] stageCodes;
    public static final String[] stringIds;
    public static final String[] textKeys;

    private static final Labels TEXT;

    static {
        Properties table = new Properties();
        try (InputStream in = Labels.class.getResourceAsStream("/data/texts.properties")) {
            if (in == null) {
                throw new IllegalStateException("/data/texts.properties is missing");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                table.load(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /data/texts.properties", e);
        }
        int size = 0;
        for (String name : table.stringPropertyNames()) {
            size = Math.max(size, Integer.parseInt(name.substring(name.indexOf('.') + 1)) + 1);
        }
        String[] k = new String[size];
        for (int i = 0; i < size; i++) {
            k[i] = table.getProperty("link." + i, "text." + i);
        }
        texts = strings = entries = keys = stageCodes = stringIds = textKeys = k;
        TEXT = new Labels(table);
    }

    // ----- text source (one object under every name) -----

    private final Properties table;

    private Labels(Properties table) {
        this.table = table;
    }

    /** The text source: {@code lookup(key)} (and its other names) gives the text of a key. */
    public static Labels text() {
        return TEXT;
    }

    public static Labels lookup() { return text(); }

    public static Labels labelSet() { return text(); }

    public static Labels getInstance() { return text(); }

    public static Labels localizer() { return text(); }

    public static Labels instance() { return text(); }

    public static Labels locale() { return text(); }

    public static Labels table() { return text(); }

    public static Labels scalars() { return text(); }

    public static Labels durationFactory() { return text(); }

    /** The text of a key from the key array; a key the table lacks is shown as it is. */
    public String lookup(String key) {
        return table.getProperty(key, key);
    }

    public String resolve(String key) { return lookup(key); }

    public String translate(String key) { return lookup(key); }

    public String localize(String key) { return lookup(key); }

    public String get(String key) { return lookup(key); }

    public String getString(String key) { return lookup(key); }

    public String format(String key) { return lookup(key); }

    /** The text of a whole number (a score, a count, a level). */
    public String lookup(int number) {
        return Integer.toString(number);
    }

    public String format(int number) { return lookup(number); }

    public String getString(int number) { return lookup(number); }

    public String wrap(int number) { return lookup(number); }

    public String create(int number) { return lookup(number); }

    /** {@code Labels.table()} is also asked for values: hands on to the value factory. */
    public TimeValue get(int value) {
        return valuePool.obtain(value);
    }
}
