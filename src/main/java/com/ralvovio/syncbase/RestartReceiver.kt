/*
 * On any broadcast, it stops the running app, dispatches event 85, then launches SyncAppHolder's
 * activity class from the application context, in that order.
 */
package com.ralvovio.syncbase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ActivityStarter
import unnamed.EventDispatcher
import unnamed.SyncAppHolder

class RestartReceiver : BroadcastReceiver()
{
    override fun onReceive(context: Context, intent: Intent?)
    {
        SyncAppHolder.holder.app.stop()
        EventDispatcher.getInstance().dispatch(85)
        ActivityStarter.startActivity(SyncAppHolder.holder.appContext, Intent(SyncAppHolder.holder.appContext, SyncAppHolder.activityClass))
    }
}
