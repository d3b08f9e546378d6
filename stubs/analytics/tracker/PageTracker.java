// Stand-in for the analytics service: records the events it is sent. The game reports its
// "/custom/..." page paths to it (app.state.EventQueue.trackEvent); it reaches no server.
package analytics.tracker;

import java.util.ArrayList;
import java.util.List;

public final class PageTracker {
    /** The page paths received, in order. */
    public static final List<String> pages = new ArrayList<>();

    private PageTracker() {
    }

    /** Records one page view. */
    public static synchronized void trackPageView(String path) {
        pages.add(path);
    }
}
