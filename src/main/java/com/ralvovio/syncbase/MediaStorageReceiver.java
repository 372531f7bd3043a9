/*
 * Broadcast receiver that logs the incoming action and then dispatches event code 87 through the
 * shared EventDispatcher, with no arguments and no check of which action arrived.
 */
package com.ralvovio.syncbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.LogUtils;

public class MediaStorageReceiver extends BroadcastReceiver
{
    public static final String TAG = LogUtils.makeTag("MediaStorageReceiver");

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.logFormat(TAG, "[onReceive] action = %s, updating storages list", intent.getAction());
        EventDispatcher.getInstance().dispatch(87);
    }
}
