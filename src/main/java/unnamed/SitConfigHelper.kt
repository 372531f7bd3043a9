/*
 * Applies agent configuration given as a file path, as text, or as a host and port, and extracts
 * it from incoming Intents. It can also test text with the core's checker without applying it. A
 * path is first checked by SitLib.checkSITConfigFile in a CoreWorker job; a positive result code
 * leads to applyConfigPath, which stores the path, clears any stored server address, dispatches
 * event 85 and then calls back. If the store reports the core as running, that step first requests
 * stopCore and waits for a stopped status on message type 10. UI work is posted to the main thread
 * and skipped once the activity is no longer started.
 */
package unnamed

import android.content.Intent
import com.ralvovio.connect.agent.SitLib
import com.ralvovio.synccore.CoreResult
import com.ralvovio.synccore.CoreWorker
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.nio.charset.Charset

class SitConfigHelper {
    /**
     * True when either a config file path or a server address is stored. clearConfigPaths sets
     * both to null, which makes this false.
     */
    val isConfigSet: Boolean get() = AgentSettings.getInstance().configFile != null || AgentSettings.getInstance().serverAddressString != null

    fun applyConfigFile(activity: MainActivityBase, path: String) {
        NotificationController.showProgressDefault(activity, "Applying config", "")
        CoreWorker.addJob(
            { SitLib.checkSITConfigFile(path) },
            { res: CoreResult ->
                if (res.code > 0) {
                    applyConfigPath(path) {
                        IntentHelper.postToMainThread {
                            NotificationController.dismiss()

                            // A check that ends after the activity stopped still applies the
                            // config, but relaunches nothing. Checked here because stopping the
                            // agent finishes asynchronously.
                            if (activity.isStarted) {
                                // Relaunches the same activity class with its current extras.
                                // CLEAR_TOP removes instances above an existing one, and
                                // NO_ANIMATION suppresses the transition.
                                val intent = Intent(activity, activity.javaClass).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    activity.intent?.let { putExtras(it) }
                                }

                                activity.finish()
                                activity.startActivity(intent)
                            }
                        }
                    }
                } else {
                    IntentHelper.postToMainThread {
                        NotificationController.dismiss()

                        if (activity.isStarted) {
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setPositiveButton("Ok", null)
                                setMessage(res.msg ?: "Invalid config")
                            }.show()
                        }
                    }
                }
            }
        )
    }

    fun applyConfigPath(
        path: String,
        complete: () -> Unit
    ) {
        // Both branches below share this block, so the settings change, event 85 and the callback
        // happen in the same order whether or not the core had to stop first.
        val rm = {
            AgentSettings.getInstance().configFile = path
            // the core takes a stored address over the file, so the address goes, as ActionReceiver does
            AgentSettings.getInstance().serverAddressString = null
            // apply config: the agent starts with it (as ActionReceiver's START_SERVICE does)
            EventDispatcher.getInstance().dispatch(85)
            complete()
        }

        // if agent set to run (even to stop), we need to stop it asynchronously
        if (!ComponentHolder.getInstance().store.isRunning()) {
            rm()
        } else {
            // Listens on message type 10. It removes itself on the first stopped status, so rm
            // runs only once. Registered before the stop, which may end before a later registration.
            EventDispatcher.getInstance().addListener(object : EventDispatcher.EventListener {
                override fun onEvent(msgType: Int, vararg data: Any) {
                    // data[0] is cast to CoreStatus. Any status other than stopped leaves the
                    // listener registered for the next event.
                    val status = data[0] as CoreStatus
                    if (status.isStopped()) {
                        EventDispatcher.getInstance().removeListener(this, 10)
                        rm()
                    }
                }
            }, 10)
            ComponentHolder.getInstance().component.stopCore()
        }
    }

    fun applyConfigText(activity: MainActivityBase, configText: String) {
        // The text goes to a fixed file in app-private storage, overwritten each time. That file's
        // path is then checked and applied like any other.
        val file = writeConfigFile(configText)

        applyConfigFile(activity, file.path)
    }


    fun testConfigText(text: String, callback: (CoreResult) -> Unit) {
        // This uses a different file name from writeConfigFile, so a test never overwrites the
        // config that is applied.
        val file = File(SyncAppHolder.appContext.filesDir, "agent_config_test.conf")

        // A write failure is only logged. The check still runs on whatever the file then holds.
        try {
            PrintWriter(FileOutputStream(file, false)).use {
                it.println(text)
            }
        } catch (e: Throwable) {
            Logger.e("SitConfigHelper", "error while checking config text: $text", e)
        }

        CoreWorker.addJob(
            { SitLib.checkSITConfigFile(file.absolutePath) },
            { res: CoreResult ->
                callback(res)

                // The file is deleted right after the callback returns, so the callback cannot
                // rely on it afterwards. Errors during deletion are ignored.
                try {
                    file.delete()
                } catch (e: Throwable) {}
            }
        )
    }


    /**
     * The false flag truncates any existing file, and println adds a line separator after the
     * text.
     */
    fun writeConfigFile(configText: String): File {
        val file = File(SyncAppHolder.appContext.filesDir, "agent_config.conf")
        PrintWriter(FileOutputStream(file, false)).use {
            it.println(configText)
        }

        return file
    }

    fun restartAppWithAddress(
        activity: MainActivityBase,
        address: String,
        serverPort: Int) {

        AgentSettings.getInstance().serverAddressString = "$address:$serverPort"
        // the agent starts with the new address
        EventDispatcher.getInstance().dispatch(85)

        // Only NEW_TASK is set here, and, unlike applyConfigFile, the old extras are not copied to
        // the new intent.
        if ( activity.isStarted) {
            val intent = Intent(activity, activity.javaClass).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            activity.finish()
            activity.startActivity(intent)
        }
    }

    fun clearConfigPaths() {
        AgentSettings.getInstance().configFile = null
        AgentSettings.getInstance().serverAddressString = null
    }

    /**
     * The callback gets text or a path, with the other null. It is not called at all for a null
     * intent, when nothing usable is found, or when an exception is logged.
     */
    fun readConfigFromIntent(intent: Intent?, callback: (txt: String?, path: String?) -> Unit) {
        if (intent == null) {
            return
        }

        try {
            // config passed as text
            if ("text/plain" == intent.type || "application/json" == intent.type) {
                // The first clip data item is preferred over EXTRA_TEXT. Either one may be null,
                // which falls through to the uri handling below.
                val text_data = if ((intent.clipData?.itemCount ?: 0) > 0)
                    intent.clipData!!.getItemAt(0).text?.toString()
                else
                    intent.getStringExtra(android.content.Intent.EXTRA_TEXT)

                if (text_data != null) {
                    // non-breaking spaces are stripped from the text
                    callback(text_data.replace("\u00a0", ""), null)
                    return
                }
            }

            // intent.data takes precedence over the first clip data item. If neither gives a uri,
            // the method returns without a callback.
            val uri = (if (intent.data != null)
                intent.data
            else if (intent.clipData != null) {
                if (intent.clipData!!.itemCount > 0)
                    intent.clipData!!.getItemAt(0).uri
                else
                    null
            } else {
                null
            }) ?: return

            // Links that RslAgentLink matches are converted to JSON text and skip the .conf check
            // below.
            if (RslAgentLink.matches(uri.toString())) {
                callback(RslAgentLink(uri.toString()).toJson(), null)
                return
            }

            val file_path = uri.path ?: return

            // Paths that do not end in .conf, such as /x/config.txt, are ignored without a
            // callback.
            if (!file_path.endsWith(".conf")) {
                return
            }

            val file = File(file_path)

            // anything but a readable file:// uri is read through the content resolver
            if ("file" != uri.scheme || !file.canRead()) {
                // Non-file schemes and unreadable file paths are read fully into memory in the
                // default charset. A null stream yields an empty string, which is still passed as
                // text.
                val content = SyncAppHolder.appContext.contentResolver
                    .openInputStream(uri)?.use { stream ->
                    val content = stream.readBytes()
                    String(content, Charset.defaultCharset())
                } ?: ""

                callback(content, null)
            } else { // file://
                callback(null, file_path)
            }
        } catch (e: Throwable) {
            Logger.e("SitConfigHelper", "error extracting config from intent ($intent)", e)
        }
    }

    /**
     * The companion provides the shared instance through SingletonHolder, built by this
     * constructor lambda.
     */
    companion object SitConfigHelperCompanion : SingletonHolder<SitConfigHelper>({ SitConfigHelper() })
}
