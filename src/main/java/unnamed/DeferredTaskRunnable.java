/*
 * Runnable that flushes its owner's scheduler and then executes the stored task on that same
 * scheduler, in that order.
 */
package unnamed;

public final class DeferredTaskRunnable implements Runnable {
	public final AppMeasurement owner;
	public final EventTask task;

	public DeferredTaskRunnable(AppMeasurement owner, EventTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public final void run() {
		AppMeasurement appMeasurement = this.owner;
		AppMeasurement.getScheduler(this.owner).flush();
		AppMeasurement.getScheduler(appMeasurement).execute(this.task);
	}
}
