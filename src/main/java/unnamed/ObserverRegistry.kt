/*
 * Polls every registered source from the main thread: the constructor posts the first poll one
 * second ahead, and each run reposts itself at the same interval. A run asks each source to
 * schedule its reads on the replaceable worker, which defaults to CoreWorker, but only while the
 * store is ready.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.ralvovio.synccore.CoreWorker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Polls the registered sources: once a second, while the core is ready, each schedules its reads
 * on CoreWorker.
 */
class ObserverRegistry {
    enum class Scope { LIFETIME }

    private val sources = CopyOnWriteArrayList<HolderSource>()
    var worker: JobScheduler = CoreWorker
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself whether or not the store was ready, so a store that is not ready only skips
     * that round.
     */
    private val poll = object : Runnable {
        override fun run() {
            if (ComponentHolder.getInstance().store.isReady()) refresh()
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        handler.postDelayed(poll, INTERVAL_MS)
    }

    fun register(source: HolderSource, scope: Scope = Scope.LIFETIME) {
        // A source registered twice is still polled once per round.
        sources.addIfAbsent(source)
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a register during a refresh takes effect
     * on the next round.
     */
    fun refresh() = sources.forEach { it.scheduleJobs(worker) }

    companion object : SingletonHolder<ObserverRegistry>({ ObserverRegistry() }) {
        const val INTERVAL_MS = 1000L
    }
}
