/*
 * Publishes the server status: it registers with ObserverRegistry for LIFETIME scope, queues a job
 * that fetches the status into update, and each change also dispatches event 1000.
 */
package unnamed

import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.connect.agent.SitLib

class ServerStatusProvider constructor(): ObservableHolder<ServerStatus>() {
    companion object: SingletonHolder<ServerStatusProvider>(creator = { ServerStatusProvider() })

    init {
        ObserverRegistry.getInstance().register(this, ObserverRegistry.Scope.LIFETIME)
    }

    override fun scheduleJobs(worker: JobScheduler) = with(worker) {
        addJob(SitLib::getServerStatus, ::update)
    }

    override fun notifyChanged() {
        super.notifyChanged()
        // Throws if notified while no value is held.
        EventDispatcher.getInstance().dispatch(1000, value!!)
    }
}
