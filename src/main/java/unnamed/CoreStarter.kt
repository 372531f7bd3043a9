/*
 * Runs a one-off connection check against a given server through a sync core instance and reports
 * the outcome to `delegate`. `start` tears down any earlier instance, builds fresh params whose
 * callbacks turn the exit code into a `StartResult`, and launches the core once its config is
 * loaded. `state` decides whether the finish callback reports to `delegate`: a finish while
 * `WAITING` reports once with the message, and a finish after `cancel` stays silent.
 */
package unnamed

import com.ralvovio.synccore.CoreParams
import java.util.Locale

/**
 * `delegate` gets the outcome and an optional message; `result` keeps the last code-derived
 * outcome.
 */
internal class CoreStarter(val delegate: (StartResult, String?) -> Unit) {
    enum class StartResult { SUCCESS, FAIL, CANCEL }
    enum class StartState { WAITING, COMPLETED, CANCELLED }

    var result: StartResult? = null
        private set
    var state = StartState.CANCELLED
    var params: CoreParams? = null
    var process: CoreInstance? = null

    /**
     * Reports `CANCEL` before stopping the process, so a finish callback arriving later sees
     * `CANCELLED` and stays silent, unless the state was already `COMPLETED`.
     */
    fun cancel() {
        if (state != StartState.COMPLETED) state =
            StartState.CANCELLED

        delegate(StartResult.CANCEL, null)
        process?.let { CoreBase.stop(it) }
    }

    fun start(server: Pair<String, Int>) {
        // Detaching the old callback stops the stopped instance from reporting into the new run.
        process?.let {
            CoreBase.stop(it)
            (params?.callbacks as? SyncCallbacks)?.callback = null
            process = null
        }

        state = StartState.WAITING
        params = CoreConfig.paramsFactory().invoke()
        params!!.apply {
            callbacks = SyncCallbacks(
                { code, message ->
                    result = if (code == 0) StartResult.SUCCESS else StartResult.FAIL
                    process = null

                    when (state) {
                        StartState.WAITING -> {
                            state = StartState.COMPLETED
                            delegate(result!!, message)
                        }
                        StartState.COMPLETED -> result?.let { result -> delegate(result, null) }
                        else -> {}
                    }

                    state = StartState.COMPLETED
                },
            ) {
                // 2: config loaded
                process?.onEvent(2)
            }
            // `Locale.US` keeps the port in ASCII digits: ("host", 443) gives "host:443".
            coreArgs += arrayOf("--server", "%s:%d".format(Locale.US, server.first, server.second), "--check-connection")
            process = object : CoreInstance() {
                override fun getCoreParams(): CoreParams {
                    return params!!
                }

                override fun onEvent(message: Int, vararg args: Any?) {
                    if (message == 2) {
                        Logger.debug(CoreInstance.logTag + this, "CORE_ON_CONFIG_LOADED")
                        config().onLoaded()

                        // A stop requested before the config finished loading is honoured here
                        // instead of launching.
                        if (isStopRequested()) {
                            setStopRequested(false)
                            CoreBase.stop(this)
                        }
                        else
                            CoreBase.launch(this, null, true)
                    }
                }
            }.apply {
                config().setPersistent(false)
            }
            process?.start()
        }
    }
}
