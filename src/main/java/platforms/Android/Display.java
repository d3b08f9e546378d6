package platforms.Android;

/**
 * The display's frame signal. The sprite engine calls {@code Display.sync.flush()} when it has drawn
 * a whole frame; whoever waits for a finished frame (the start command that saves a picture of the
 * screen, a test) waits on {@link #sync}.
 */
public final class Display {

    /** The one frame signal. */
    public static final Sync sync = new Sync();

    private Display() {
    }

    /** Counts the frames drawn and wakes the threads that wait for the next one. */
    public static final class Sync {
        private long frames;

        /** Marks the frame being drawn as finished. */
        public synchronized void flush() {
            frames++;
            notifyAll();
        }

        /** How many frames have been finished so far. */
        public synchronized long frames() {
            return frames;
        }
    }
}
