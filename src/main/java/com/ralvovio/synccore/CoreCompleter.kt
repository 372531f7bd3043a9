/*
 * Posts each completed job's deliver() to a single named IoThread rather than running it on the
 * caller's thread.
 */
package com.ralvovio.synccore

import unnamed.CompletionListener
import unnamed.IoThread
import unnamed.ResultJob
import unnamed.ThreadPriority

object CoreCompleter: CompletionListener {

    private val completeQueue = IoThread("CoreCompleterThread", ThreadPriority.NORMAL.value)

    override fun addCompleted(job: ResultJob<*>) {
        completeQueue.post { job.deliver()  }
    }
}
