package com.ralvovio.synccore

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.JobScheduler
import unnamed.LogUtils
import unnamed.Logger
import unnamed.ResultJob
import unnamed.fe2
import unnamed.fj2
import unnamed.ge2
import unnamed.gj2
import unnamed.le2

open class ReactiveWorker : JobScheduler {
    /**
     * Must stay declared above flowable, which reads subject while the object is being
     * constructed.
     */
    private val subject: gj2<ResultJob<*>> = gj2.D()
    val TAG = LogUtils.tag("CoreWorker")

    /**
     * Core 2, max 4, queue 50. Threads above 2 start only once the queue is full.
     */
    val performingScheduler: le2 =
        fj2.b(
            ThreadPoolExecutor(
                2,
                4,
                20,
                TimeUnit.SECONDS,
                ArrayBlockingQueue<Runnable>(50),
                { r ->
                    val t = Thread(r)
                    // Every pool thread gets this same name. Performing threads get maximum
                    // priority, while completing threads keep normal priority.
                    t.name = "CoreWorker ExecutorThread"
                    t.priority = Thread.MAX_PRIORITY
                    t
                },
                object : ThreadPoolExecutor.DiscardOldestPolicy() {
                    // The oldest queued task has already been dropped when this logs, so the
                    // rejected task itself runs instead.
                    override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
                        super.rejectedExecution(r, e)
                        Logger.info(TAG, "core performer: rejected task, pool: $e")
                    }
                }
            )
        )

    val completingScheduler: le2 =
        fj2.b(ThreadPoolExecutor(
            2,
            4,
            20,
            TimeUnit.SECONDS,
            ArrayBlockingQueue<Runnable>(50),
            { r ->
                val t = Thread(r)
                t.name = "CoreWorker CompleterThread"
                t.priority = Thread.NORM_PRIORITY
                t
            },
            object : ThreadPoolExecutor.DiscardOldestPolicy() {
                override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
                    super.rejectedExecution(r, e)
                    Logger.info(TAG, "core completer: rejected task, pool: $e")
                }
            }
        ))

    override fun <T> addJob(job: ResultJob<T>) {
        subject.d(job)
    }

    fun <T> removeJob(job: ResultJob<T>) {

    }
    private val flowable: ge2<ResultJob<*>> =
        subject
            .A(fe2.LATEST)
            .z(fj2.a())
            .q { job ->
                ge2.x(job)
                    .N(
                        performingScheduler
                    ).y {
                        // If execute throws, the error is stored on the job and the same job still
                        // goes on to the completing stage. Its deliver then runs for failed jobs
                        // too.
                        it.execute()
                        it
                    }.F { e ->
                        Logger.error(TAG, "Error while performing job (${job::class.java.simpleName}): ", e)
                        job.setError(e)
                        ge2.x(job)
                    }
            }
            .q { job ->
                ge2.x(job)
                    .N(
                        completingScheduler
                    ).y {
                        it.deliver()
                        it
                    }.F { e ->
                        Logger.error(TAG, "Error while completing job (${job::class.java.simpleName}): ", e)
                        // A failure in deliver is only recorded on the job and logged, and the
                        // pipeline carries on.
                        job.setError(e)
                        ge2.x(job)
                    }

        }

    init {
        // The pipeline starts at construction. Jobs added before then are not handled.
        flowable
            .J(
                { _ ->

                },
                { e ->
                    Logger.error(TAG, "Core flowable Error: ", e)
                },
                {
                    Logger.info(TAG, "Core flowable complete")
                }

            )
    }

}
