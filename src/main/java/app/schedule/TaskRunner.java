/*
 * Hands tasks to one worker thread through a single pending slot, guarded by a lock with two
 * conditions. post waits on taskTaken while the slot is full, then either runs the task itself
 * when runNow is set or fills the slot and signals taskReady. start throws once stop has been
 * called or while the worker is alive; stop interrupts the worker and drops it, after which post
 * throws.
 */
package app.schedule;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunner {

	private Thread worker;

	Runnable pending;

	final AtomicBoolean stopRequested;

	final java.util.concurrent.locks.Lock lock;

	final java.util.concurrent.locks.Condition taskTaken;

	final java.util.concurrent.locks.Condition taskReady;

	public TaskRunner() {
		pending = null;
		lock = new java.util.concurrent.locks.ReentrantLock();
		taskTaken = lock.newCondition();
		taskReady = lock.newCondition();
		stopRequested = new AtomicBoolean(false);
		this.worker = new Thread(new ConditionLoopRunner(this));
	}

	public synchronized void start() {
		if (stopRequested.get() || worker.isAlive()) {
			throw new IllegalStateException();
		}
		worker.start();
	}

	public void post(Runnable task, boolean runNow) {
		synchronized (this) {
			if (stopRequested.get() || worker == null || !worker.isAlive()) {
				throw new IllegalStateException();
			}
		}
		try {
			lock.lock();
			// Waits until the worker has taken the previous task.
			while (pending != null) {
				taskTaken.await();
			}
			if (runNow) {
				// Runs on the caller's thread while the lock is held, once the slot is empty.
				task.run();
			} else {
				pending = task;
				taskReady.signal();
			}
		}
		catch (InterruptedException err) { return; }
		finally {
			lock.unlock();
		}
	}

	public synchronized void stop() {
		if (worker == null || !worker.isAlive()) {
			throw new IllegalStateException();
		}
		stopRequested.set(true);
		worker.interrupt();
		worker = null;
	}

}
