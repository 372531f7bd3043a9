package unnamed

/** Routes the app's log lines to the UI log file (FileLogger), which it opens. */
class AgentLogHandler : LogListener {
    private val fileLogger: FileLogger = FileLogger.getInstance().apply { open() }

    override fun onLog(level: Logger.Level, tag: String, msg: String) = fileLogger.log(level.name, tag, msg)

    override fun onErrorLogged(level: Logger.Level, tag: String, msg: String, t: Throwable) =
        fileLogger.logWithStackTrace(level.name, tag, msg, t)
}
