package app.state;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Maps int keys, such as sprite ids or packed id pairs, to objects: the per-sprite slots of
 * GameState and the caches of the engine. Entries stand in parallel arrays and are chained per hash
 * bucket; the place of a removed entry goes on a free list, and the next new key takes it.
 * put returns the value it replaces, so the caller can hand that back to its pool.
 */
public final class FreeIndexList {
  // Marks a place on the free list; a value may itself be null.
  private static final Object FREE = new Object();

  private final int loadPercent;
  private final int step;
  private int[] buckets = new int[0];
  private int[] keys = new int[0];
  private Object[] values = new Object[0];
  // Next entry of the same bucket or, for a free place, the next free place; -1 ends either list.
  private int[] next = new int[0];
  private int freePlace = -1;
  private int used;

  public FreeIndexList() {
    this(32, 75, 32);
  }

  /**
   * capacity: entries held before the arrays grow; loadPercent: entries per 100 buckets when the
   * arrays are full; step: places added each time they grow.
   */
  public FreeIndexList(int capacity, int loadPercent, int step) {
    this.loadPercent = loadPercent;
    this.step = Math.max(step, 1);
    resize(Math.max(capacity, 1));
  }

  // Called only when no place is free, so every place below used holds an entry.
  private void resize(int capacity) {
    keys = Arrays.copyOf(keys, capacity);
    values = Arrays.copyOf(values, capacity);
    next = Arrays.copyOf(next, capacity);
    buckets = new int[Math.max(capacity * 100 / loadPercent, 1)];
    Arrays.fill(buckets, -1);
    for (int place = 0; place < used; place++) {
      link(place);
    }
  }

  private int bucketOf(int key) {
    return (key & 0x7fffffff) % buckets.length;
  }

  private void link(int place) {
    int bucket = bucketOf(keys[place]);
    next[place] = buckets[bucket];
    buckets[bucket] = place;
  }

  private int find(int key) {
    for (int place = buckets[bucketOf(key)]; place != -1; place = next[place]) {
      if (keys[place] == key) {
        return place;
      }
    }
    return -1;
  }

  /** The value stored under key, or null when there is none. */
  public Object get(int key) {
    int place = find(key);
    return place == -1 ? null : values[place];
  }

  /** Stores value under key and returns the value it replaces, or null. */
  public Object put(int key, Object value) {
    int place = find(key);
    if (place != -1) {
      Object old = values[place];
      values[place] = value;
      return old;
    }
    if (freePlace != -1) {
      place = freePlace;
      freePlace = next[place];
    } else {
      if (used == keys.length) {
        resize(used + step);
      }
      place = used++;
    }
    keys[place] = key;
    values[place] = value;
    link(place);
    return null;
  }

  public Object set(int key, Object value) {
    return put(key, value);
  }

  public Object replace(int key, Object value) {
    return put(key, value);
  }

  public Object bind(int key, Object value) {
    return put(key, value);
  }

  public Object obtain(int key, Object value) {
    return put(key, value);
  }

  public Object get(int key, Object value) {
    return put(key, value);
  }

  /** Removes the entry of key and returns its value, or null when there is none. */
  public Object remove(int key) {
    int bucket = bucketOf(key);
    for (int place = buckets[bucket], previous = -1; place != -1; previous = place, place = next[place]) {
      if (keys[place] == key) {
        if (previous == -1) {
          buckets[bucket] = next[place];
        } else {
          next[previous] = next[place];
        }
        Object old = values[place];
        values[place] = FREE;
        next[place] = freePlace;
        freePlace = place;
        return old;
      }
    }
    return null;
  }

  public void cancel(int key) {
    remove(key);
  }

  public boolean containsKey(int key) {
    return find(key) != -1;
  }

  public boolean contains(int key) {
    return containsKey(key);
  }

  /** The keys present now; later changes to the map do not reach an enumeration already made. */
  public KeyEnumerator keys() {
    int[] present = new int[used];
    int count = 0;
    for (int place = 0; place < used; place++) {
      if (values[place] != FREE) {
        present[count++] = keys[place];
      }
    }
    return new KeyEnumerator(present, count);
  }

  /** The values present now, like keys(). */
  public Enumeration<Object> elements() {
    Vector<Object> present = new Vector<>();
    for (int place = 0; place < used; place++) {
      if (values[place] != FREE) {
        present.addElement(values[place]);
      }
    }
    return present.elements();
  }

  public void clear() {
    Arrays.fill(values, 0, used, null);
    Arrays.fill(buckets, -1);
    freePlace = -1;
    used = 0;
  }

  /** Keys of a FreeIndexList: nextKey gives each as an int, nextElement as an Integer. */
  public static final class KeyEnumerator implements Enumeration<Integer> {
    private final int[] keys;
    private final int count;
    private int position;

    KeyEnumerator(int[] keys, int count) {
      this.keys = keys;
      this.count = count;
    }

    @Override
    public boolean hasMoreElements() {
      return position < count;
    }

    public int nextKey() {
      if (position >= count) {
        throw new NoSuchElementException();
      }
      return keys[position++];
    }

    @Override
    public Integer nextElement() {
      return nextKey();
    }
  }
}
