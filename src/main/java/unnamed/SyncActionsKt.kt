package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncEntry

/**
 * Runs on CoreWorker. It stops and releases the default session only when its info id equals [id],
 * and does nothing when no session is registered.
 */
fun DependencyScope.stopSessionIfMatches(id: Long) {
	CoreWorker.addJob({
		val inSelected = this.getOrNull(this.defaultKey(), SyncSession::class)
		if (inSelected != null)
		{
			if (inSelected.info().id() == id)
			{
				inSelected.stop()
				inSelected.release()
			}
			return@execute Unit
		}
		else
		{
			return@execute false
		}
	})
}

fun DependencyScope.addEntries(entries: Array<SyncEntry>) {
	CoreWorker.addJob({
		// With no session under the default key, the entries are left unchanged.
		val inSelected = this.getOrNull(this.defaultKey(), SyncSession::class)
		if (inSelected != null)
		{
			return@execute inSelected.refreshEntries(entries)
		}
		else
		{
			return@execute false
		}
	})
}

fun DependencyScope.removeEntries(entries: Array<SyncEntry>) {
	CoreWorker.addJob({
		val inSelected = this.getOrNull(this.defaultKey(), SyncSession::class)
		if (inSelected != null)
		{
			return@execute inSelected.resetEntries(entries)
		}
		else
		{
			return@execute false
		}
	})
}
