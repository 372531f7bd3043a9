package unnamed

import android.os.Process

/** Thread priorities, as android.os.Process values. */
enum class ThreadPriority(val value: Int) {
    BACKGROUND(Process.THREAD_PRIORITY_BACKGROUND),
    NORMAL(Process.THREAD_PRIORITY_DEFAULT)
}
