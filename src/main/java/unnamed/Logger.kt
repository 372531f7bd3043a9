package unnamed

import android.util.Log
import java.util.Locale

/**
 * App-wide logger over android.util.Log. Nothing is written until setEnabled(true). Each line
 * also goes to handler when one is set; a line logged with a throwable goes to onErrorLogged.
 *
 * A message is used as a String.format pattern only when arguments follow it, so a message with
 * a bare "%" and no arguments is logged as it is.
 */
object Logger {

    /** Log levels, each with its android.util.Log priority. */
    enum class Level(val priority: Int) {
        D(Log.DEBUG),
        I(Log.INFO),
        W(Log.WARN),
        E(Log.ERROR)
    }

    @Volatile
    private var enabled = false

    /** Receives every line that is logged while logging is enabled. */
    @JvmStatic
    @Volatile
    var handler: LogListener? = null

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun debug(tag: String, msg: String?, vararg args: Any?) = write(Level.D, tag, msg, args, null)

    @JvmStatic
    fun info(tag: String, msg: String?, vararg args: Any?) = write(Level.I, tag, msg, args, null)

    /** Logs only when condition is true. */
    @JvmStatic
    fun info(condition: Boolean, tag: String, msg: String?) {
        if (condition) info(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) = write(Level.W, tag, msg, NO_ARGS, null)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String?, t: Throwable? = null) = write(Level.E, tag, msg, NO_ARGS, t)

    /** Info-level line. */
    @JvmStatic
    fun log(tag: String, msg: String?) = info(tag, msg)

    /** Info-level line, written only when condition is true. */
    @JvmStatic
    fun log(condition: Boolean, tag: String, format: String?, vararg args: Any?) {
        if (condition) info(tag, format, *args)
    }

    @JvmStatic
    fun logFormat(tag: String, format: String?, vararg args: Any?) = info(tag, format, *args)

    @JvmStatic
    fun logIf(condition: Boolean, tag: String, msg: String?) = log(condition, tag, msg)

    // Short and alternative names used by some callers.
    @JvmStatic fun a(tag: String, msg: String?) = log(tag, msg)
    @JvmStatic fun b(tag: String, format: String?, vararg args: Any?) = logFormat(tag, format, *args)
    @JvmStatic fun c(condition: Boolean, tag: String, msg: String?) = log(condition, tag, msg)
    @JvmStatic fun d(tag: String, msg: String?) = debug(tag, msg)
    @JvmStatic fun e(tag: String, msg: String?, t: Throwable?) = error(tag, msg, t)
    @JvmStatic fun warning(tag: String, msg: String?) = warn(tag, msg)
    @JvmStatic fun makeTag(name: String): String = LogUtils.makeTag(name)

    private val NO_ARGS = arrayOf<Any?>()

    private fun write(level: Level, tag: String, msg: String?, args: Array<out Any?>, t: Throwable?) {
        if (!enabled) return
        val text = format(msg, args)
        if (t == null) {
            Log.println(level.priority, tag, text)
            handler?.onLog(level, tag, text)
        } else {
            Log.println(level.priority, tag, text + '\n' + Log.getStackTraceString(t))
            handler?.onErrorLogged(level, tag, text, t)
        }
    }

    /** A pattern that does not fit its arguments is logged unformatted, followed by them. */
    private fun format(msg: String?, args: Array<out Any?>): String {
        if (msg == null) return "null"
        if (args.isEmpty()) return msg
        return try {
            String.format(Locale.US, msg, *args)
        } catch (e: java.util.IllegalFormatException) {
            msg + " " + args.contentToString()
        }
    }
}
