package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object SchedulerHolder {
    /**
     * Evaluated once on first access of the object, so every user shares this scheduler.
     */
    val scheduler: Scheduler = Schedulers.newThread()
}
