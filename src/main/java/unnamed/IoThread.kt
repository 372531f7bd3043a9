package unnamed

import android.os.Handler
import android.os.HandlerThread

/** A started looper thread that runs the tasks posted to it in order. */
class IoThread @JvmOverloads constructor(name: String, priority: Int = ThreadPriority.BACKGROUND.value) :
    HandlerThread(name, priority) {

    private val handler: Handler

    init {
        start()
        handler = Handler(looper)
    }

    fun post(task: Runnable) = handler.post(task)
}
