/*
 * A singleton list of transfers that registers with the observer registry, refills its entries
 * from the sync library through a scheduled job, and dispatches event 92 after every change.
 */
package unnamed

import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.uSyncLib

class TransferRepository : ObservableEntryList<BaseTransfer>() {

    init {
        ObserverRegistry.getInstance().register(this)
    }

    fun findById(id: Long): BaseTransfer? = when (id) {
        // Reserved id whose transfer is not kept in this list
        456737464L -> ServiceLocator.getInstance()
        else -> this.find { transfer -> transfer.id == id }
    }

    override fun onChanged() {
        super.onChanged()
        EventDispatcher.getInstance().dispatch(92)
    }

    override fun scheduleJobs(worker: JobScheduler) {
        // The first lambda fetches transfers as the job; the second replaces the whole entry array
        // with that result.
        worker.addJob({ uSyncLib.getTransfers() }, { replaceEntriesArray(it) })
    }

    companion object : SingletonHolder<TransferRepository>(::TransferRepository)
}
