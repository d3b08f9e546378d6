package app.state;

/**
 * A list of ints, such as the member ids of a sprite group. remove leaves -1 in the place of the
 * entry, so a walk over the list keeps its positions; applyRemovals closes those gaps once no walk
 * runs. The callers read the array and its bounds under several names: items, ids, values, members
 * and entries are the same array; size, count and length are the places in use, gaps included;
 * live and liveCount are the entries that are not -1.
 */
public final class IntList2 {
  public int[] items;
  public int[] ids;
  public int[] values;
  public int[] members;
  public int[] entries;
  public int size;
  public int count;
  public int length;
  public int live;
  public int liveCount;

  public IntList2() {
    this(8);
  }

  public IntList2(int capacity) {
    setArray(new int[capacity]);
  }

  private void setArray(int[] array) {
    items = array;
    ids = array;
    values = array;
    members = array;
    entries = array;
  }

  private void setCounts(int used, int notEmpty) {
    size = used;
    count = used;
    length = used;
    live = notEmpty;
    liveCount = notEmpty;
  }

  private int indexOf(int value) {
    for (int i = 0; i < size; i++) {
      if (items[i] == value) {
        return i;
      }
    }
    return -1;
  }

  /** Appends at once: a walk that read the bound before the call does not reach the new entry. */
  public void add(int value) {
    if (size == items.length) {
      int[] grown = new int[size * 2 + 1];
      System.arraycopy(items, 0, grown, 0, size);
      setArray(grown);
    }
    items[size] = value;
    setCounts(size + 1, live + 1);
  }

  /** Leaves -1 in the place of the first entry equal to value; a value not in the list is ignored. */
  public void remove(int value) {
    int index = indexOf(value);
    if (index >= 0) {
      items[index] = -1;
      setCounts(size, live - 1);
    }
  }

  /** Takes the place at index out of the list; the places after it move down by one. */
  public void removeAt(int index) {
    int removed = items[index] != -1 ? 1 : 0;
    System.arraycopy(items, index + 1, items, index, size - index - 1);
    setCounts(size - 1, live - removed);
  }

  public boolean contains(int value) {
    return indexOf(value) >= 0;
  }

  /** A copy with its own array, for a caller that changes a list while a walk holds the old one. */
  @Override
  public IntList2 clone() {
    IntList2 copy = new IntList2(items.length);
    System.arraycopy(items, 0, copy.items, 0, size);
    copy.setCounts(size, live);
    return copy;
  }

  /** Adds take their place at once (see add), so none wait here. */
  public void applyAdds() {
  }

  /** Closes the gaps that remove left, keeping the order of the entries. */
  public void applyRemovals() {
    int used = 0;
    for (int i = 0; i < size; i++) {
      if (items[i] != -1) {
        items[used++] = items[i];
      }
    }
    setCounts(used, used);
  }

  public void clear() {
    setCounts(0, 0);
  }
}
