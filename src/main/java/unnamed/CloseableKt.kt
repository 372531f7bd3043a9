/*
 * Closes a resource after a block, keeping the block's original exception as the primary one.
 */
package unnamed

import java.io.Closeable

fun closeFinally(closeable: Closeable?, e: Throwable?) {
    if (closeable != null) {
        if (e == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e1: Throwable) {
                // The close failure is attached as suppressed so the first exception is not lost;
                // with no prior exception, a close failure propagates as is.
                e.addSuppressed(e1)
            }
        }
    }
}
