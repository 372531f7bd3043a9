/*
 * Implements the core's ServiceCallbacks so that each core notification becomes one or more of: a
 * log line, a change to TaskRegistry through SyncActionsKt helpers, a SyncFolderRepository update,
 * or a numbered event sent through the shared EventDispatcher carrying the callback's own
 * arguments. The class holds no state of its own. All shared state lives in the singletons it
 * reaches, and several callbacks only log.
 */
package com.ralvovio.syncbase;

import com.ralvovio.synccore.ServiceCallbacks;
import com.ralvovio.synccore.SyncEntry;
import com.ralvovio.synccore.SyncFolder;

import unnamed.ComponentHolder;
import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.LogUtils;
import unnamed.SyncActionsKt;
import unnamed.SyncFolderRepository;
import unnamed.TaskRegistry;

// Forwards core callbacks: changes are passed to the task registry
// or dispatched to listeners through the common EventDispatcher.
public class ServiceCallbacksImpl implements ServiceCallbacks
{
    private static final String TAG = LogUtils.makeTag("ServiceCallbacks");

    @Override
    public void onManagedClientStateChanged(int state, String error)
    {
    }

    @Override
    public void configLoaded()
    {
        Logger.log(TAG, "configLoaded");
        // The store's onConfigLoaded runs before event 2 is dispatched, so listeners reacting to
        // event 2 run after the store has already handled the loaded config.
        ComponentHolder.Companion.getInstance().getStore().onConfigLoaded();
        EventDispatcher.getInstance().dispatch(2);
    }

    @Override
    public void shutdownComplete(int errorCode)
    {
        Logger.logFormat(TAG, "shutdownComplete %d", errorCode);
        EventDispatcher.getInstance().dispatch(1, errorCode);
    }

    public void coreCrash(String message)
    {
        Logger.error(TAG, "coreCrashCallback " + message);
    }

    @Override
    public void localFileAdded(String path, long m)
    {
        Logger.logFormat(TAG, "[localFileAdded] p=%s id=%d", path, m);
    }

    @Override
    public void branchMoved(long m, SyncEntry entryDeleted, SyncEntry entryAdded)
    {
        EventDispatcher.getInstance().dispatch(30, m, entryDeleted, entryAdded);
    }

    @Override
    public void fileDownloaded(String path)
    {
        EventDispatcher.getInstance().dispatch(5, path);
    }

    @Override
    public void fileDeleted(String path)
    {
        EventDispatcher.getInstance().dispatch(6, path);
    }

    @Override
    public void feedbackStatusChanged(int activeSendTorrnets, int activeDownloadTorrnets)
    {
        EventDispatcher.getInstance().dispatch(7, activeSendTorrnets, activeDownloadTorrnets);
    }

    @Override
    public void deviceConnected(String device_id)
    {
        EventDispatcher.getInstance().dispatch(3, device_id);
    }

    @Override
    public void nodeChanged(SyncEntry[] node)
    {
        Logger.log(TAG, "[nodeChanged]");
        // nodeChanged adds the given entries to TaskRegistry, while entryChanged below removes
        // them; both pass the array on as received.
        SyncActionsKt.addEntries(TaskRegistry.INSTANCE, node);
    }

    @Override
    public void entryChanged(SyncEntry[] node)
    {
        Logger.log(TAG, "[entryChanged]");
        SyncActionsKt.removeEntries(TaskRegistry.INSTANCE, node);
    }

    @Override
    public void folderPathChanged(long id)
    {
        Logger.logFormat(TAG, "[folderPathChanged] id=%d", id);
        // transferFileControllerLoaded reaches the same stopSessionIfMatches helper with its id,
        // so both callbacks act the same way on TaskRegistry.
        SyncActionsKt.stopSessionIfMatches(TaskRegistry.INSTANCE, id);
    }

    @Override
    public void syncFolderSSModeChanged(long id)
    {
        SyncFolder sf = SyncFolderRepository.Companion.getInstance().getFolderById(id);
        // An id with no folder in the repository is ignored: there is no unlock, no repository
        // notification and no event 4.
        if(sf != null) {
            // The folder is unlocked before the repository's onChanged runs and before event 4
            // goes out, so both see the unlocked state.
            sf.setLocked(false);
            SyncFolderRepository.Companion.getInstance().onChanged();
            EventDispatcher.getInstance().dispatch(4, id);
        }
    }

    @Override
    public void transferRemoved(long id, boolean from_all)
    {
        Logger.logFormat(TAG, "[OnSyncFolderRemoved] id=%d fromAllDevices=%b", id, from_all);
    }

    @Override
    public void transferFileControllerLoaded(long id) {
        Logger.logFormat(TAG, "[transferFileControllerLoaded] id=%d", id);
        SyncActionsKt.stopSessionIfMatches(TaskRegistry.INSTANCE, id);
    }
}
