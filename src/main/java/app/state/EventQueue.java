package app.state;

/** Static calls that act on sprites and hand events on to the engine and the platform. */
public final class EventQueue {
  /** Callback mode per variable id (a GameState.persistentKeyNames index); 1 = saved and restored. */
  static final FreeIndexList callbackModes = new FreeIndexList(113, 75, 32);

  /** Puts variable id under the saved-variables callback with the given mode (GameState.registerCounters). */
  public static void useCallback(int id, int mode) {
    callbackModes.put(id, new Integer(mode));
  }
}
