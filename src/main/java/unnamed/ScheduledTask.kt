package unnamed

/**
 * A task for the scheduler, with its submission [time] and the [controller] told when it is done.
 */
abstract class ScheduledTask(
    @JvmField var time: Long,
    @JvmField var controller: Controller
) : Runnable
