package app.schedule;

class ConditionLoopRunner implements Runnable {
    final TaskRunner owner;

    ConditionLoopRunner(TaskRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.lock.lock();
            while (!this.owner.stopRequested.get()) {
                // await gives up the lock while blocked, so stopRequested is only rechecked after
                // a task runs; an interrupt ends the loop. A task posted before the worker first
                // waits is already pending and runs at once.
                while (this.owner.pending == null) {
                    this.owner.taskReady.await();
                }
                try {
                    this.owner.pending.run();
                } catch (Exception e) {
                    // A throwing task is printed, and the worker keeps serving.
                    e.printStackTrace();
                }

                this.owner.pending = null;
                this.owner.taskTaken.signal();
            }
        } catch (InterruptedException ignored) {
            return;
        } finally {
            this.owner.lock.unlock();
        }
    }
}
