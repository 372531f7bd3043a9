/*
 * Runs each added job immediately on the calling thread, executing it and then delivering it.
 */
package com.ralvovio.synccore

import unnamed.JobScheduler
import unnamed.ResultJob

object SyncWorker : JobScheduler {
    override fun <T> addJob(job: ResultJob<T>) {
        job.execute()
        job.deliver()
    }

    fun <T> removeJob(job: ResultJob<T>) {
    }
}
