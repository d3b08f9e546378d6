package app.schedule;

import android.content.Intent;

/**
 * Entry point for posting service requests, which are run by a
 * {@link TaskRunner} as {@link ServiceRequest} objects.
 */
public final class ServiceManager {
    /**
     * Must be set through attachSocialService before request accepts anything.
     */
    static mominis.gameconsole.services.j socialService = null;
    private static TaskRunner runner;
    private static boolean initialized = false;

    /**
     * Starts a fresh TaskRunner. A second call without destroy in between throws.
     */
    public final static void initialize() {
        if(initialized)
            throw new RuntimeException(
                    "Cannot reinitialize services! Call destroyServices() first!");

        runner = new TaskRunner();
        runner.start();
        initialized = true;
    }

    /**
     * Post the request to the service. Only service type 0 is known.
     *
     * @param serviceType
     *            The type of the service.
     * @param taskType
     *            A constant describing the type of the task to be executed.
     * @param params
     *            The general purpose arguments passed to the service; must
     *            not be null.
     * @param listener
     *            A task listener object providing feedback for the task.
     * @param postSync
     *            Passed on to the task runner together with the request.
     *
     * @exception IllegalArgumentException
     *                if the {@code serviceType} is not 0
     */
    public static void request(int serviceType, int taskType, Object[] params,
                               EventListener listener, boolean postSync) {
        // Checks run in this order, so an unknown service type fails even before initialization.
        if(serviceType != 0)
            throw new IllegalArgumentException("Unknown service: "
                    + serviceType);
        if(!initialized)
            throw new RuntimeException(
                    "Please call initializeServices() prior to requesting services.");
        if(socialService == null)
            throw new RuntimeException(
                    "Invoke setSocialService() before attempting requests.");

        if(params == null)
            throw new RuntimeException("Params cannot be null!");

        runner.post(new ServiceRequest(taskType, params, listener), postSync);
    }

    /**
     * Replaces any earlier service. A null service is stored first, and the call below then throws
     * NullPointerException.
     */
    public static void attachSocialService(mominis.gameconsole.services.j service, Intent intent) {
        socialService = service;
        try {
            socialService.d(socialService.a(intent));
        } catch(mominis.gameconsole.services.k e) {
            // the service stays set even if this call fails
        }
    }

    /**
     * Stops the runner. initialize may then be called again to start a new one.
     */
    public final static void destroy() {
        if(!initialized)
            throw new IllegalStateException("Services were already destroyed!");
        runner.stop();
        initialized = false;
    }

    public final static boolean isInitialized() {
        return initialized;
    }

}
