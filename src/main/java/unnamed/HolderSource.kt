package unnamed

/** A source that ObserverRegistry polls: each round it schedules the reads that refresh it. */
interface HolderSource {
    fun scheduleJobs(worker: JobScheduler)
}
