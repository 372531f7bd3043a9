/*
 * Broadcast receiver that ignores the intent, logs through Logger.logIf with its condition fixed
 * to true, and dispatches event code 63 through the shared EventDispatcher.
 */
package com.ralvovio.syncbase.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.RSyncUtils;

public class StartCoreReceiver extends BroadcastReceiver
{
    public static final String TAG = RSyncUtils.getLogTag("StartCoreReceiver");

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logIf(true, TAG, "onReceive");
        EventDispatcher.getInstance().dispatch(63);
    }
}
