/*
 * Broadcast receiver that logs each intent it gets, writing "null" when none is given, and then
 * dispatches event code 91 through the shared EventDispatcher with no arguments.
 */
package com.ralvovio.syncbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.LogUtils;
import unnamed.EventDispatcher;
import unnamed.Logger;

public class ExitReceiver extends BroadcastReceiver
{
    public static final String TAG = LogUtils.makeTag("ExitReceiver");

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logFormat(TAG, "receive event: %s", intent != null ? intent.toString() : "null");
        EventDispatcher.getInstance().dispatch(91);
    }
}
