package unnamed

object SchedulerHolder {
    /**
     * Evaluated once on first access of the object, so every user shares this scheduler.
     */
    val scheduler: le2 = fj2.d()
}
