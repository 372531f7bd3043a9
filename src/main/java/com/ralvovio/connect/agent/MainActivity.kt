/*
 * Main screen of the agent. It picks a fullscreen fragment from the startup flags and the config
 * state, and closes itself after a delay in service mode or on event 1000. It listens for event
 * 1000 from onCreate to onDestroy and reacts to core status event 10. The started flag, set by
 * finishDelayed, stops event 1000 from scheduling another delayed finish.
 */
package com.ralvovio.connect.agent

import android.content.Intent
import android.os.Bundle
import unnamed.ComponentHolder
import unnamed.ConfigFragment
import unnamed.CoreStatus
import unnamed.DefaultConfigHelper
import unnamed.EventDispatcher
import unnamed.ObserverRegistry
import unnamed.LogUtils
import unnamed.Logger
import unnamed.MainActivityBase
import unnamed.NotificationController
import unnamed.ServerStatusProvider
import unnamed.SitConfigHelper
import unnamed.StartFailureFragment
import unnamed.StartupFlags
import unnamed.StatusFragment
import unnamed.SyncAppHolder

class MainActivity : MainActivityBase() {

    private var started = false

    override fun onUiReady() {
        // When startup flags are set and the store is invalid, the flags are cleared and the
        // startup failure screen is shown, and intent handling is skipped.
        if (StartupFlags.isSet() && !ComponentHolder.get().store.isValid()) {
            StartupFlags.reset()
            showFailureFragment(true)
        } else {
            if (!SitConfigHelper.get().isConfigSet) {
                resetAndShowFullscreen(StartFragmentContainer(), null)
            } else {
                ObserverRegistry.getInstance().refresh()
                resetAndShowFullscreen(StatusFragment(), null)
            }
            handleIntent(intent)
        }
    }

    fun finishDelayed() {
        // finish runs 2000 ms later on SyncAppHolder.handler. started is set at once, so event
        // 1000 does not schedule it again.
        SyncAppHolder.handler.postDelayed(this::finish, 2000)
        started = true
    }

    fun restart() {
        finish()
        val intent = Intent(SyncAppHolder.getAppContext(), MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Copying the old extras carries values such as mode into the new activity, so a restart
        // in service mode finishes itself again.
        if (getIntent() != null) {
            intent.putExtras(getIntent())
        }
        startActivity(intent)
    }

    fun showFailureFragment(atStartup: Boolean = false) {
        resetAndShowFullscreen(StartFailureFragment(atStartup), null)
    }

    fun handleIntent(intent: Intent?) {
        intent?.let {
            // ConfigFragment is shown only if readConfigFromIntent invokes the callback with a
            // file and a password.
            SitConfigHelper.get().readConfigFromIntent(intent) { file, pass ->
                showFullscreenWithBundle(ConfigFragment(file, pass), null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        started = false
        EventDispatcher.getInstance().addListener(this, 1000)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().removeListener(this, 1000)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()

        val helper = SitConfigHelper.get()


        // A default config is applied only when none is set yet, and before the mode extra is
        // checked.
        if (!helper.isConfigSet) {
            DefaultConfigHelper.find().let {
                if (it.found) {
                    Logger.info(TAG, "found default mc config. applying it..")
                    helper.applyConfigFile(this, it.path)
                }
            }
        }

        // A missing intent, missing extras or missing mode all yield an empty string, so only mode
        // "service" triggers the delayed finish.
        val mode = intent?.extras?.getString("mode") ?: ""
        if (mode == "service")
            finishDelayed()
    }

    override fun onEvent(what: Int, vararg args: Any?) {
        when (what) {

            10 -> {
                val status = (args[0] as CoreStatus)

                // Statuses that are not running, and code 0 with a config already set, fall
                // through to super.onEvent. The other branches return early and skip it.
                if (status.isRunning()) {
                    when (status.code()) {

                        0 -> if (!SitConfigHelper.get().isConfigSet) {
                            restart()
                            return
                        }

                        -5000 -> {
                            isStarted()
                            return
                        }

                        else -> {
                            showFailureFragment()
                            NotificationController.dismiss()
                            return
                        }
                    }
                }
            }

            1000 -> {
                if (!started) {
                    // The config is read under ServerStatusProvider's lock. A configured agent
                    // with useGui false closes the activity after the delay.
                    val config = ServerStatusProvider.get().withLock({ it?.sitConfig })
                    if (config?.isConfigured() == true && !config.useGui)
                        finishDelayed()
                }
            }
        }

        super.onEvent(what, *args)
    }

    companion object {
        val TAG = LogUtils.makeTag("MainActivity")
    }
}
