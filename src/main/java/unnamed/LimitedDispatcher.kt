/*
 * Puts each block in a shared queue and starts a worker on the wrapped dispatcher only while fewer
 * than parallelism workers run. Each worker drains the queue until it is empty. runningWorkers
 * changes only through compare-and-set increments and through decrements when a worker stops.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

/**
 * Runs blocks on [dispatcher] with at most [parallelism] of them at a time.
 */
internal class LimitedDispatcher(
    private val dispatcher: CoroutineDispatcher,
    private val parallelism: Int
) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private val runningWorkers = AtomicInteger(0)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        // The block is queued before a slot is claimed, so a new worker always has work, and a
        // block added without a free slot is left to a running worker.
        if (tryAllocateWorker()) dispatcher.dispatch(this, Runnable { runWorker() })
    }

    private fun tryAllocateWorker(): Boolean {
        while (true) {
            val workers = runningWorkers.get()
            if (workers >= parallelism) return false
            // A failed compare-and-set means another thread changed the count, so the loop reads
            // it again.
            if (runningWorkers.compareAndSet(workers, workers + 1)) return true
        }
    }

    private fun runWorker() {
        while (true) {
            var task = queue.poll()
            while (task != null) {
                try {
                    task.run()
                } catch (e: Throwable) {
                    // A throwing block is reported, and the worker carries on with the next one.
                    handleCoroutineException(EmptyCoroutineContext, e)
                }
                task = queue.poll()
            }
            // A block queued while this worker was stopping is picked up again here.
            runningWorkers.decrementAndGet()
            // A block queued after the drain but before the decrement may have found no free slot;
            // this reclaims one to run it, and returns if another worker took it first.
            if (queue.isEmpty() || !tryAllocateWorker()) return
        }
    }
}
