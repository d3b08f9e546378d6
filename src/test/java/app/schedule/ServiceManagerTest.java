/*
 * Checks ServiceManager's start-up, request dispatch and error answers. Every listener call is
 * pushed into a blocking queue together with the thread that made it. A test can then tell a
 * queued request, answered on another thread and awaited with a timeout, from a synchronous one,
 * answered on the test thread before request returns. The tests call initialize,
 * attachSocialService and request in that order. tearDown destroys the manager and clears the
 * static socialService, so each test starts uninitialized.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import mominis.gameconsole.services.j;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    /**
     * Each entry is {event, cause, data, calling thread}; index 3 is what the thread checks
     * compare.
     */
    private final BlockingQueue<Object[]> heard = new LinkedBlockingQueue<>();
    private final EventListener listener =
            (event, cause, data, heroType) -> heard.add(new Object[] {event, cause, data, Thread.currentThread()});

    @After
    public void tearDown() {
        // The guard is needed because destroy on an uninitialized manager throws
        // IllegalStateException, as errorPathsAnswerAsWritten shows.
        if (ServiceManager.isInitialized()) {
            ServiceManager.destroy();
        }
        // socialService is static, so a service attached in one test would otherwise still be set
        // in the next.
        ServiceManager.socialService = null;
    }

    @Test
    public void requestsRunQueuedAndSyncAndServicesRestart() throws Exception {
        ServiceManager.initialize();
        j service = new j();
        // This intent carries a data URI; failedConnectionReportsCauseOne attaches a bare Intent
        // and gets cause 1 instead of 0.
        ServiceManager.attachSocialService(service, new Intent(Intent.ACTION_VIEW, Uri.parse("console://session")));

        ServiceManager.request(0, 7, new Object[] {"queued"}, listener, false);
        // A queued request (last argument false) is answered on another thread, so the test waits
        // up to 5 seconds; a null here fails on the next line.
        Object[] queued = heard.poll(5, TimeUnit.SECONDS);
        assertEquals(7, queued[0]);
        assertEquals(0, queued[1]);
        assertTrue(queued[3] != Thread.currentThread());

        ServiceManager.request(0, 8, new Object[] {"sync"}, listener, true);
        // No wait is needed: a synchronous request has already called the listener on this thread
        // by the time request returns.
        Object[] sync = heard.poll();
        assertEquals(8, sync[0]);
        assertSame(Thread.currentThread(), sync[3]);
        // The attached service has seen both requests, the queued one and the synchronous one.
        assertEquals(2, service.requests.size());

        // After destroy and a fresh initialize, a queued request is still answered, so the
        // dispatch thread works again after a restart.
        ServiceManager.destroy();
        ServiceManager.initialize();
        ServiceManager.request(0, 9, new Object[0], listener, false);
        assertEquals(9, heard.poll(5, TimeUnit.SECONDS)[0]);
    }

    @Test
    public void failedConnectionReportsCauseOne() throws Exception {
        ServiceManager.initialize();
        ServiceManager.attachSocialService(new j(), new Intent());
        ServiceManager.request(0, 3, new Object[0], listener, true);
        Object[] outcome = heard.poll();
        assertEquals(1, outcome[1]);
        // The data slot carries a k instance.
        assertTrue(outcome[2] instanceof mominis.gameconsole.services.k);
    }

    @Test
    public void errorPathsAnswerAsWritten() {
        Object[] params = new Object[0];
        // Target 1 is rejected with IllegalArgumentException even before initialize; target 0
        // before initialize, or after it with no service attached, throws RuntimeException.
        assertThrows(IllegalArgumentException.class, () -> ServiceManager.request(1, 0, params, listener, true));
        assertThrows(RuntimeException.class, () -> ServiceManager.request(0, 0, params, listener, true));
        assertThrows(IllegalStateException.class, ServiceManager::destroy);
        ServiceManager.initialize();
        assertThrows(RuntimeException.class, ServiceManager::initialize);
        assertThrows(RuntimeException.class, () -> ServiceManager.request(0, 0, params, listener, true));
        ServiceManager.attachSocialService(new j(), new Intent("open"));
        // With a service attached, null params still throw.
        assertThrows(RuntimeException.class, () -> ServiceManager.request(0, 0, null, listener, true));
        assertThrows(NullPointerException.class, () -> ServiceManager.attachSocialService(null, new Intent()));

        // Once a TaskRunner is stopped, posting to it throws IllegalStateException.
        TaskRunner runner = new TaskRunner();
        runner.start();
        runner.stop();
        assertThrows(IllegalStateException.class, () -> runner.post(() -> { }, false));
    }
}
