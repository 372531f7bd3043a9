/*
 * Runnable that builds a task from the captured config and request through the owner, calls
 * Threads.assertMainThread, and then runs the task with executeTask when the task-execution
 * feature flag is enabled or passes it to the static handleTask otherwise.
 */
package unnamed;

public final class PostInitTask implements Runnable
{
    public final AppMeasurement owner;

    public final ConfigTask key;

    public final AppIdRequest args;

    public PostInitTask(AppMeasurement owner, ConfigTask key, AppIdRequest args)
    {
        this.owner = owner;
        this.key = key;
        this.args = args;
    }

    @Override
    public final void run()
    {
        AppMeasurement measurement = owner;
        ConfigTask config = key;
        AppIdRequest id = args;

        ConfigTask task = measurement.buildTask(config, id);
        Threads.assertMainThread();

        if (AppMeasurement.getConfig(measurement).getFeatures().isEnabled(null, ValueKeys.TASK_EXECUTION_FLAG)) {
            measurement.executeTask(task, id);
            return;
        }

        AppMeasurement.handleTask(measurement, task, id);
    }
}
