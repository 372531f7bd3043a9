/*
 * Posts a DelayedRunnable on the owner's handler, and cancels it while clearing the owner's
 * pending preference flag.
 */
package unnamed;

public final class DelayedTaskScheduler
{

	public final TaskHost owner;
	public DelayedRunnable delayedTask;

	public DelayedTaskScheduler(TaskHost mainHandler)
	{
		this.owner = mainHandler;
	}

	public final void scheduleTask(long millis)
	{
		this.delayedTask = new DelayedRunnable(this, owner.environment.clock().now(), millis);
		TaskHost.getHandler(owner).postDelayed(delayedTask, 2000L);
	}

	public final void cancelTask()
	{
		this.owner.checkState();
		// Only the last posted task is tracked; with none posted, the flag is still cleared.
		if (this.delayedTask != null)
			TaskHost.getHandler(owner).removeCallbacks(delayedTask);
		owner.environment.preferences().pendingFlag.set(false);
	}
}
