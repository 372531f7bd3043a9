package unnamed

import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * Checks that a Management Console address accepts connections. The result comes on a background
 * thread; cancel reports CANCEL while a check is waiting.
 */
class MCConnectionChecker(private val callback: (Result, String?) -> Unit) {
    enum class State { IDLE, WAITING }

    enum class Result { SUCCESS, FAIL, CANCEL }

    @Volatile
    var state = State.IDLE
        private set

    private var check: Thread? = null

    fun start(address: Pair<String, Int>) {
        state = State.WAITING
        check = Thread {
            val (result, reason) = try {
                Socket().use { it.connect(InetSocketAddress(address.first, address.second), 10000) }
                Result.SUCCESS to null
            } catch (e: SocketTimeoutException) {
                Result.FAIL to "Timeout"
            } catch (e: Exception) {
                Result.FAIL to e.message
            }
            if (finish(Thread.currentThread())) callback(result, reason)
        }.apply { start() }
    }

    fun cancel() {
        val running = check
        if (running != null && finish(running)) {
            running.interrupt()
            callback(Result.CANCEL, null)
        }
    }

    /** True only for the first of the check's result and cancel. */
    @Synchronized
    private fun finish(thread: Thread): Boolean {
        if (check !== thread || state != State.WAITING) return false
        state = State.IDLE
        check = null
        return true
    }
}
