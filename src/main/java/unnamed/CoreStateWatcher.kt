/*
 * Publishes the core state: on construction it registers with ObserverRegistry for LIFETIME scope,
 * and scheduleJobs queues a job that fetches the state and passes it to update.
 */
package unnamed

import com.ralvovio.synccore.CoreState
import com.ralvovio.synccore.uSyncLib

class CoreStateWatcher constructor() : ObservableHolder<CoreState>() {
    init {
        ObserverRegistry.getInstance().register(this, ObserverRegistry.Scope.LIFETIME)
    }

    override fun scheduleJobs(worker: JobScheduler) {
        worker.addJob({ uSyncLib.getCoreState() }, this::update)
    }

    companion object: SingletonHolder<CoreStateWatcher>({ CoreStateWatcher() }) {
    }
}
