/*
 * Scheduled task that runs a plain Runnable and then resets its controller.
 */
package unnamed

/**
 * A scheduled task for running raw [runnable]s.
 */
class RunnableTask(private val runnable: Runnable, time: Long, controller: Controller) :
    ScheduledTask(time, controller) {

    override fun run() {
        try {
            runnable.run()
        } finally {
            // In finally, so the controller is reset even when the runnable throws.
            controller.reset()
        }
    }

    override fun toString(): String {
        return "Task[${DebugStrings.className(runnable)}@${DebugStrings.hexAddress(runnable)}, $time, $controller]"
    }
}
