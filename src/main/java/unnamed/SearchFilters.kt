/*
 * Filters streamed lists by a search query. combineLatest pairs each new list or query with the
 * latest value of the other. filterByQuery keeps the matching items, or, for an empty query,
 * clears every item's search data and passes the list through.
 */
package unnamed

import com.ralvovio.syncbase.BaseListFragment
import io.reactivex.Flowable

fun <D : SpanHighlighter> Flowable<Pair2<List<D>, String>>.advancedSearch(): Flowable<List<D>> = map {
    filterByQuery(it)
}

fun <D : SpanHighlighter> Flowable<List<D>>.searchFragment(querySource: BaseListFragment<*>): Flowable<List<D>> {
    return searchWithQuerySource(querySource.searchQueryObservable())
}

fun <D : SpanHighlighter> Flowable<List<D>>.searchWithQuerySource(querySource: Flowable<String>): Flowable<List<D>> {
    return Flowable.combineLatest(this, querySource, { list: List<D>, query: String -> Pair2(list, query) }).advancedSearch()
}

private fun <D : SpanHighlighter> filterByQuery(data: Pair2<List<D>, String>): List<D> {
    if (data.second.isNotEmpty()) {
        val ae = LegacyEntryFilter(data.second)
        // Returns a new list and leaves the source list as it is.
        return data.first.filterTo(ArrayList()) { ae.matches(it) }
    }

    val list = data.first
    list.forEach { it.resetSearchData() }
    return list
}
