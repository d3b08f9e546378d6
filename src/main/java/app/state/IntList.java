package app.state;

/**
 * A sprite's list of ids (children, targets, cells...), stored in a GameState slot map.
 *
 * <p>The list is walked by index from 0 to {@link #size()}, skipping empty places ({@link
 * #has(int)} false): an id removed while a walk is open leaves an empty place, so the walk's
 * indexes stay valid. A walk is bracketed by {@link #lock()} and {@link #unlock()} (other names:
 * beginIteration/endIteration, beginRead/endRead).
 *
 * <p>Copy on share: a caller that changes a list stored in a slot first tests the walk depth and,
 * when a walk is open, stores {@link #clone()} in the slot and changes the copy, so the walked list
 * never changes under its walker: {@code if (list.shareCount > 0) { slot.put(id, list.clone());
 * list = (IntList) slot.get(id); } list.add(x);}
 *
 * <p>The callers read the walk depth under seven names (shareCount, refCount, iterationDepth,
 * readers, lockCount, count, size); they are read only, and {@link #setDepth(int)} is the one place
 * that writes them, so they always hold the same number. {@code count()} and {@code size()} (with
 * parentheses) are another thing: the number of places.
 */
public final class IntList {
    public int shareCount;
    public int refCount;
    public int iterationDepth;
    public int readers;
    public int lockCount;
    public int count;
    public int size;

    private int[] items;
    private boolean[] present;
    /** Token of the sprite each id named when added (0: none), so an id left behind is dropped. */
    private int[] tokens;
    /** Number of places in use, empty ones included. */
    private int length;

    public IntList(int capacity) {
        items = new int[Math.max(1, capacity)];
        present = new boolean[items.length];
        tokens = new int[items.length];
    }

    private void setDepth(int depth) {
        shareCount = refCount = iterationDepth = readers = lockCount = count = size = depth;
    }

    /** Opens a walk: until the matching {@link #unlock()}, the list reads as shared. */
    public void lock() {
        setDepth(shareCount + 1);
    }

    /** Closes a walk; when the last one closes, the places emptied during the walks are dropped. */
    public void unlock() {
        if (shareCount > 0) {
            setDepth(shareCount - 1);
            if (shareCount == 0) {
                compact();
            }
        }
    }

    public void beginIteration() { lock(); }

    public void endIteration() { unlock(); }

    public void beginRead() { lock(); }

    public void endRead() { unlock(); }

    public void beginScan() { lock(); }

    public void endScan() { unlock(); }

    /**
     * Appends an id. An id already held is not added again: a list holds each sprite once (two
     * neighbours link each other from both sides, and the neighbour counts must stay true).
     */
    public void add(int id) {
        int token = tokenOf(id);
        for (int i = 0; i < size(); i++) {
            if (has(i) && items[i] == id) {
                return;
            }
        }
        if (length == items.length) {
            items = java.util.Arrays.copyOf(items, length * 2);
            present = java.util.Arrays.copyOf(present, length * 2);
            tokens = java.util.Arrays.copyOf(tokens, length * 2);
        }
        items[length] = id;
        present[length] = true;
        tokens[length] = token;
        length++;
    }

    /** The token of the sprite in slot id of the running game, 0 when there is none. */
    private static int tokenOf(int id) {
        app.schedule.GameScreen screen = app.schedule.GameScreen.instance;
        ActionList sprite = screen == null ? null : screen.sceneManager.getSprite(id);
        return sprite == null || sprite.removed ? 0 : sprite.token;
    }

    /**
     * Empties the places of sprites that have left the game since they were added (a popped
     * bubble stays in its neighbours' lists otherwise); outside a walk the places are dropped.
     */
    private void prune() {
        boolean emptied = false;
        for (int i = 0; i < length; i++) {
            if (present[i] && tokens[i] != 0 && tokenOf(items[i]) != tokens[i]) {
                present[i] = false;
                emptied = true;
            }
        }
        if (emptied && shareCount == 0) {
            compact();
        }
    }

    public void process(int id) { add(id); }

    /**
     * Removes the first place holding {@code id}. During a walk the place is only emptied, so the
     * walk's indexes stay valid; otherwise the places after it move down.
     */
    public void remove(int id) {
        for (int i = 0; i < length; i++) {
            if (present[i] && items[i] == id) {
                present[i] = false;
                if (shareCount == 0) {
                    compact();
                }
                return;
            }
        }
    }

    /** Drops the empty places, keeping the order of the ids. */
    private void compact() {
        int n = 0;
        for (int i = 0; i < length; i++) {
            if (present[i]) {
                items[n] = items[i];
                present[n] = true;
                tokens[n] = tokens[i];
                n++;
            }
        }
        length = n;
    }

    /** Empties the list. */
    public void clear() {
        length = 0;
    }

    public void flush() { clear(); }

    /** A copy holding the same ids (without empty places), with no walk open. */
    @Override
    public IntList clone() {
        IntList copy = new IntList(items.length);
        for (int i = 0; i < length; i++) {
            if (present[i]) {
                copy.add(items[i]);
            }
        }
        return copy;
    }

    /** Number of places, empty ones included: the bound of a walk by index. */
    public int size() {
        prune();
        return length;
    }

    public int length() { return size(); }

    public int capacity() { return size(); }

    public int slotCount() { return size(); }

    /**
     * Other name of {@link #size()}. Empty places exist only while a walk is open, so outside a
     * walk this is also the number of ids ({@code count() * 2880 == 0} tests "empty").
     */
    public int count() { return size(); }

    /** Whether place {@code i} holds an id. */
    public boolean has(int i) {
        return i >= 0 && i < length && present[i] && (tokens[i] == 0 || tokenOf(items[i]) == tokens[i]);
    }

    public boolean isSet(int i) { return has(i); }

    public boolean isUsed(int i) { return has(i); }

    public boolean isOccupied(int i) { return has(i); }

    public boolean isMarked(int i) { return has(i); }

    public boolean isValid(int i) { return has(i); }

    /** The id at place {@code i}. */
    public int get(int i) {
        return items[i];
    }

    public int valueAt(int i) { return get(i); }

    public int itemAt(int i) { return get(i); }

    /** The sum of the values held. */
    public int sum() {
        int total = 0;
        for (int i = 0; i < length; i++) {
            if (present[i]) {
                total += items[i];
            }
        }
        return total;
    }

    /** The first id held, or -1 when there is none. */
    public int first() {
        for (int i = 0; i < length; i++) {
            if (present[i]) {
                return items[i];
            }
        }
        return -1;
    }

    /** The last id held, or -1 when there is none. */
    public int top() {
        for (int i = length - 1; i >= 0; i--) {
            if (present[i]) {
                return items[i];
            }
        }
        return -1;
    }
}
