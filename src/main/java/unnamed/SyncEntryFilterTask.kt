package unnamed

import com.ralvovio.synccore.SyncEntry

open class SyncEntryFilterTask(id: DFTreeSearchRequestId, params: SortedTreeConfig) : SyncEntryLoader(id, params) {

    override fun wrapEntries(entries: List<SyncEntry>): List<SyncEntry> {
        super.wrapEntries(entries)

        val filter = (identifier as DFTreeSearchRequestId).query
        // Chosen on each call, so the legacy switch applies per load.
        val entryFilter = if (IntervalTypes.isLegacyEnabled()) LegacyEntryFilter(filter) else EntryFilter(filter)

        // Keeps the incoming order and drops rejected entries.
        return entries.filter { entryFilter.accept(it) }
    }
}
