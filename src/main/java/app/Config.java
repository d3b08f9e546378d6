package app;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Readers of the game tables in /data/levels.bin and /data/data.bin (see GameState.loadTables).
 * Numbers are big-endian. Every record starts with a signed short n: n >= 0 means n items follow;
 * n < 0 means the record is the earlier record -n - 1 of the table being filled, which is passed in
 * as the second argument and is then shared, not copied. A record of more than one dimension holds
 * n records of the next lower dimension, and those may refer back to the earlier ones of the same
 * record in the same way. Items are shorts or ints as the reader's name says.
 */
public final class Config {
  /** The logical screen size; the view scales it to the display. */
  public static final int width = 480;
  public static final int height = 800;
  /**
   * The player's current score, fixed point (2880 = 1 point). The level code adds to it through
   * EventQueue.schedule(int), the score labels show it, and the end of a game enters it in the
   * high-score tables.
   */
  public static int score;
  /**
   * Nonzero makes the start-up sprite show the loading-screen promotion (sprite kind 176) instead
   * of building its entries; no promotion is on offer, so it stays 0.
   */
  public static int startupFlag = 0;
  /**
   * Nonzero keeps the loading screen up until its minimum time (1000 time units) has passed even
   * when loading is done; 0 lets it leave as soon as loading reaches 100.
   */
  public static int waitFlag = 1;

  public static short[] readShortArray(DataInputStream in, short[][] table) throws IOException {
    int n = in.readShort();
    if (n < 0) {
      return table[-n - 1];
    }
    short[] record = new short[n];
    for (int i = 0; i < n; i++) {
      record[i] = in.readShort();
    }
    return record;
  }

  public static int[] readIntArray(DataInputStream in, int[][] table) throws IOException {
    int n = in.readShort();
    if (n < 0) {
      return table[-n - 1];
    }
    int[] record = new int[n];
    for (int i = 0; i < n; i++) {
      record[i] = in.readInt();
    }
    return record;
  }

  public static int[][] readIntArray2D(DataInputStream in, int[][][] table) throws IOException {
    int n = in.readShort();
    if (n < 0) {
      return table[-n - 1];
    }
    int[][] record = new int[n][];
    for (int i = 0; i < n; i++) {
      record[i] = readIntArray(in, record);
    }
    return record;
  }

  public static int[][][] readIntArray3D(DataInputStream in, int[][][][] table) throws IOException {
    int n = in.readShort();
    if (n < 0) {
      return table[-n - 1];
    }
    int[][][] record = new int[n][][];
    for (int i = 0; i < n; i++) {
      record[i] = readIntArray2D(in, record);
    }
    return record;
  }

  public static short[][] readShortArray2D(DataInputStream in, short[][][] table) throws IOException {
    int n = in.readShort();
    if (n < 0) {
      return table[-n - 1];
    }
    short[][] record = new short[n][];
    for (int i = 0; i < n; i++) {
      record[i] = readShortArray(in, record);
    }
    return record;
  }

  public static short[][][] readShortArray3D(DataInputStream in, short[][][][] table) throws IOException {
    int n = in.readShort();
    if (n < 0) {
      return table[-n - 1];
    }
    short[][][] record = new short[n][][];
    for (int i = 0; i < n; i++) {
      record[i] = readShortArray2D(in, record);
    }
    return record;
  }
}
