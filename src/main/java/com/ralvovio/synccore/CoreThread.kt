/*
 * Runs the native core on its own named thread at maximum priority. initialize builds this thread
 * and starts it. The thread first checks uSyncLib.isCoreStarted every 300 ms, holding the shared
 * lock for each check. Once that returns false, it passes the fields of params to
 * uSyncLib.initialize and logs the result. Each call to initialize starts another thread.
 */
package com.ralvovio.synccore

import unnamed.LogUtils
import unnamed.Logger

class CoreThread(val name: String) {

    private lateinit var thread: Thread

    fun initialize(params: CoreParams) {
        thread = Thread {

            Logger.info(TAG + this, "initializing core: %s", params.toString())

            // wait until a previously started core has stopped
            while (synchronized(lock) { uSyncLib.isCoreStarted() }) {
                Logger.debug(TAG + this, "core is still started. wait for 300ms...")
                // If the sleep is interrupted, the exception is swallowed and the loop simply
                // checks again.
                try {
                    Thread.sleep(300)
                } catch (t: Throwable) {
                }
            }

            val result = uSyncLib.initialize(
                    params.workingDirectory,
                    params.tempDirectory,
                    params.defaultDownloadDirectory,
                    params.defaultUserProfileDir,
                    params.defaultHomeDir,
                    params.uiVersion,
                    params.androidVersion,
                    params.deviceName,
                    params.localIP,
                    params.locale,
                    params.useLogcat,
                    params.coreArgs,
                    params.callbacks,
                    params.moveSupported
            )

            // The core's return code is logged as the moment the core finished.
            Logger.log(true, TAG + this, "Core finished. result=%d", result)
        }

        thread.name = name
        try {
            // If the priority cannot be set, the error is ignored and the thread still starts at
            // its default priority.
            thread.priority = Thread.MAX_PRIORITY
        } catch (ignored: Throwable) {
        }

        thread.start()
    }

    companion object {

        val TAG: String = LogUtils.makeTag("CoreThread")

        /**
         * Lives in the companion, so every CoreThread instance shares this one monitor around the
         * isCoreStarted check.
         */
        val lock = Any()
    }
}
