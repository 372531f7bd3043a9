/*
 * Singleton that keeps the app's status items in one list and republishes that list through a
 * BehaviorSubject whenever it changes. add registers an item, points the item's action at recheck,
 * then publishes. recheck recounts flagged items into activeCount. start adds the items and
 * subscribes to event 1001, so nothing is listed until start runs.
 */
package unnamed

import android.os.Build
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

object NotificationHub : Iterable<StatusItem>, EventDispatcher.EventListener {

    /**
     * Each onNext passes the same list object, and new subscribers get the latest emission at
     * once.
     */
    private val subject = BehaviorSubject.create<List<StatusItem>>()
    private val notifications = mutableListOf<StatusItem>()
    var activeCount: Int = 0
        private set

    override fun iterator(): Iterator<StatusItem> = notifications.iterator()

    private val recheckAction: () -> Unit = ::recheck

    /**
     * LATEST keeps only the newest list when a subscriber falls behind.
     */
    fun asFlowable(): Flowable<out List<StatusItem>> =
        subject.toFlowable(BackpressureStrategy.LATEST)

    fun observeActive(): Flowable<out List<StatusItem>> =
        asFlowable().switchMapSingle { filterActive(it) }

    fun add(uiNotification: StatusItem) {
        notifications += uiNotification
        // Any call of the item's action recounts and republishes.
        uiNotification.setAction(recheckAction)
        publish()
    }

    // Emits only the items whose `active` flag is set, collected into a list
    private fun filterActive(list: List<StatusItem>) =
        Flowable.fromIterable(list)
            .filter(StatusItem::active)
            .toList()

    fun publish() {
        subject.onNext(notifications)
    }

    // Recounts the flagged items and republishes the current list
    fun recheck() {
        // Counts isCounted, not active: three items with two counted give activeCount 2.
        activeCount = notifications.fold(0) { acc: Int, item: StatusItem ->
            if (item.isCounted) acc + 1 else acc
        }
        publish()
    }

    override fun onEvent(eventId: Int, vararg args: Any?) {
        when (eventId) {
            1001 -> recheck()
        }
    }

    fun start() {
        add(createSecondary())
        // The second item is added only on API 33 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(createPrimary())
        }

        // Event 1001 triggers a recount
        EventDispatcher.getInstance().addListener(this, 1001)
    }
}
