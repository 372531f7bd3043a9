/*
 * Extension functions on TaskRegistry that queue jobs on CoreWorker to act on the SyncSession
 * stored under the registry's default key. The lookup runs inside each job, when the job runs, and
 * the job returns false when no session is found.
 */
@file:JvmName("SyncActionsKt")

package unnamed

import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.SyncEntry

fun TaskRegistry.stopSessionIfMatches(id: Long) {
	CoreWorker.addJob({
		val inSelected = this.find(this.defaultKey(), SyncSession::class)
		if (inSelected != null)
		{
			// Only a session whose id.peerId equals id is reset and then released.
			if (inSelected.id.peerId == id)
			{
				inSelected.reset()
				inSelected.release()
			}
			return@addJob Unit
		}
		else
		{
			return@addJob false
		}
	})
}

fun TaskRegistry.addEntries(entries: Array<SyncEntry>) {
	CoreWorker.addJob({
		val inSelected = this.find(this.defaultKey(), SyncSession::class)
		if (inSelected != null)
		{
			return@addJob inSelected.refreshEntries(entries)
		}
		else
		{
			return@addJob false
		}
	})
}

fun TaskRegistry.removeEntries(entries: Array<SyncEntry>) {
	CoreWorker.addJob({
		val inSelected = this.find(this.defaultKey(), SyncSession::class)
		if (inSelected != null)
		{
			return@addJob inSelected.resetEntries(entries)
		}
		else
		{
			return@addJob false
		}
	})
}
