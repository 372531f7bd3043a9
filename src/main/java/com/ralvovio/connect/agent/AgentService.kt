/*
 * Extends SyncService to refresh its notification on event 1000. It subscribes in onCreate and
 * unsubscribes in onDestroy. onEvent always forwards to the base first, and updates the
 * notification only when ForegroundPolicy.check allows it.
 */
package com.ralvovio.connect.agent

import unnamed.EventDispatcher
import unnamed.ForegroundPolicy
import unnamed.SyncService

class AgentService : SyncService() {

    override fun onCreate() {
        super.onCreate()
        EventDispatcher.getInstance().addListener(this, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.getInstance().removeListener(this, 1000)
    }

    override fun onEvent(what: Int, vararg args: Any?) {
        super.onEvent(what, *args)
        if (what == 1000 && ForegroundPolicy.check(this)) {
            updateNotification()
        }
    }
}
