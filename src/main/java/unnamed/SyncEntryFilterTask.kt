/*
 * Filters loaded entries down to those matching the request id's query, using LegacyEntryFilter or
 * EntryFilter as IntervalTypes.isLegacyEnabled decides; the base class result is discarded.
 */
package unnamed

import com.ralvovio.synccore.SyncEntry

open class SyncEntryFilterTask(id: DFTreeSearchRequestId, params: SortedTreeConfig) : SyncEntryLoader(id, params) {

    override fun filterEntries(entries: List<SyncEntry>): List<SyncEntry> {
        super.filterEntries(entries)

        val filter = (id as DFTreeSearchRequestId).query
        val entryFilter = if (IntervalTypes.isLegacyEnabled()) LegacyEntryFilter(filter) else EntryFilter(filter)

        return entries.filter { entryFilter.matches(it) }
    }
}
