/*
 * Receives log messages by level and tag, plus error logs that carry a Throwable.
 */
package unnamed

interface LogListener {
    fun onLog(level: Logger.Level, tag: String, msg: String)
    fun onErrorLogged(level: Logger.Level, tag: String, msg: String, t: Throwable)
}
