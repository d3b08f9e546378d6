package app.schedule;

/**
 * One service request: runs the task on ServiceManager.socialService and reports the outcome to
 * the listener, cause 0 with the service's answer, or cause 1 with the exception.
 */
final class ServiceRequest implements Runnable {
    private final int taskType;
    private final Object[] params;
    private final EventListener listener;

    ServiceRequest(int taskType, Object[] params, EventListener listener) {
        this.taskType = taskType;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        Object result;
        int cause = 0;
        try {
            result = ServiceManager.socialService.b(taskType, params);
        } catch (mominis.gameconsole.services.k e) {
            result = e;
            cause = 1;
        }
        if (listener != null) {
            listener.onEvent(taskType, cause, result, 0);
        }
    }
}
