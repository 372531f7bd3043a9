/*
 * When run, logs a warning through the owner's logger that tasks have queued long.
 */
package unnamed;

public final class QueueDelayWarner extends DeferredTask
{
	public QueueDelayWarner(hc1 service, k91 manager)
	{
		super(manager);
		this.owner = service;
	}

	@Override
	public final void execute()
	{
		owner.a.logger().warn().log("Tasks have been queued for a long time");
	}

	public final hc1 owner;
}
