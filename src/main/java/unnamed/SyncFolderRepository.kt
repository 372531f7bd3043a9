/*
 * Holds the sync folders as a singleton that registers itself with ObserverRegistry when created.
 * Its scheduled job reads SYNC_FOLDER transfers while holding TransferRepository's lock and
 * replaces the entries with them. Each change then recomputes hasBackupFolder and dispatches an
 * event.
 */
package unnamed

import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.SyncFolder

class SyncFolderRepository : ObservableEntryList<SyncFolder>() {
	var hasBackupFolder = false
		private set

	override fun onChanged() {
		super.onChanged()

		// This is true only if some folder is a backup whose path equals the DCIM path.
		hasBackupFolder = find({ isBackup && DeviceUtils.getDcimPath() == path }) != null
		EventDispatcher.getInstance().dispatch(8)
	}

	fun getFolderById(id: Long): SyncFolder? {
		return find { folder -> folder.id == id }
	}

	fun getFolder(id: Long): SyncFolder? {
		return getFolderById(id)
	}

	override fun scheduleJobs(worker: JobScheduler) {
		worker.addJob({
			TransferRepository.getInstance().runLocked {
				filter { it.type == BaseTransfer.TransferType.SYNC_FOLDER } as List<SyncFolder>
			}
		}, { replaceEntries(it) })
	}

	init {
		ObserverRegistry.getInstance().register(this)
	}

	companion object : SingletonHolder<SyncFolderRepository>({ SyncFolderRepository() })
}
