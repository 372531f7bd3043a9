/*
 * Runs jobs in two stages on separate thread pools. addJob pushes a job into a PublishSubject, and
 * the flowable buffers it without bound and moves it to the computation scheduler. Next, execute
 * runs on the performing pool and deliver then runs on the completing pool. The subscription made
 * in init starts the pipeline when the object is built. Because each stage uses flatMap, jobs can
 * finish and be delivered out of submission order.
 */
package com.ralvovio.synccore

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.JobScheduler
import unnamed.LogUtils
import unnamed.Logger
import unnamed.ResultJob
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

open class ReactiveWorker : JobScheduler {
    private val subject: PublishSubject<ResultJob<*>> = PublishSubject.create()
    val TAG = LogUtils.makeTag("CoreWorker")

    /**
     * The pool keeps 2 threads and adds up to 4 only once its 50-slot queue is full; extra threads
     * end after 20 seconds idle. A task that cannot be queued or given a thread runs on the thread
     * that submitted it.
     */
    val performingScheduler: Scheduler =
        Schedulers.from(
            ThreadPoolExecutor(
                2,
                4,
                20,
                TimeUnit.SECONDS,
                ArrayBlockingQueue<Runnable>(50),
                { r ->
                    val t = Thread(r)
                    t.name = "CoreWorker ExecutorThread"
                    t.priority = Thread.MAX_PRIORITY
                    t
                },
                object : ThreadPoolExecutor.CallerRunsPolicy() {
                    // The rejected task has already run on the calling thread when this logs.
                    override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
                        super.rejectedExecution(r, e)
                        Logger.info(TAG, "core performer: rejected task, pool: $e")
                    }
                }
            )
        )

    /**
     * Sized like the performing pool, but its threads run at normal priority rather than maximum.
     */
    val completingScheduler: Scheduler =
        Schedulers.from(ThreadPoolExecutor(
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
            object : ThreadPoolExecutor.CallerRunsPolicy() {
                override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
                    super.rejectedExecution(r, e)
                    Logger.info(TAG, "core completer: rejected task, pool: $e")
                }
            }
        ))

    override fun <T> addJob(job: ResultJob<T>) {
        // Returns at once; the job runs later on pool threads, and nothing is returned to the
        // caller.
        subject.onNext(job)
    }

    fun <T> removeJob(job: ResultJob<T>) {

    }
    private val flowable: Flowable<ResultJob<*>> =
        subject
            .toFlowable(BackpressureStrategy.BUFFER)
            .observeOn(Schedulers.computation())
            .flatMap { job ->
                Flowable.just(job)
                    .subscribeOn(
                        performingScheduler
                    ).map {
                        it.execute()
                        it
                    }.onErrorResumeNext { e: Throwable ->
                        Logger.error(TAG, "Error while performing job (${job::class.java.simpleName}): ", e)
                        // The error is recorded on the job and the job is still passed on, so
                        // deliver runs for failed jobs too.
                        job.setError(e)
                        Flowable.just(job)
                    }
            }
            .flatMap { job ->
                Flowable.just(job)
                    .subscribeOn(
                        completingScheduler
                    ).map {
                        it.deliver()
                        it
                    }.onErrorResumeNext { e: Throwable ->
                        Logger.error(TAG, "Error while completing job (${job::class.java.simpleName}): ", e)
                        // An error in deliver is recorded on the job; the final subscriber ignores
                        // emitted jobs, so nothing else handles it.
                        job.setError(e)
                        Flowable.just(job)
                    }

        }

    /**
     * PublishSubject passes items only to current subscribers, and subscribing here starts the
     * flow of every job added after construction.
     */
    init {
        flowable
            .subscribe(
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
