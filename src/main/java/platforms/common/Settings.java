package platforms.common;

/** Sizes the game is set up with. */
public final class Settings {
    /** Places a new per-sprite id list ({@code new IntList(listSize)}) has before it grows. */
    public final int listSize;

    private Settings(int listSize) {
        this.listSize = listSize;
    }

    public static final Settings instance = new Settings(8);
}
