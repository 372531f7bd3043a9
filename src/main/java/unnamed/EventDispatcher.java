/*
 * Routes integer event codes to registered listeners on the Android main thread, through a lazily
 * created singleton. dispatch, addListener and removeListener each check the current Looper; off
 * the main thread they repost themselves to the main looper, so these three touch the SparseArray
 * maps only from that thread. dispatchDepth counts nested dispatch calls. While it is above zero,
 * scheduleAddition and scheduleRemoval write into pendingAdds and pendingRemovals instead of
 * listeners, and the outermost dispatch replays those queues once it finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventDispatcher {
	/**
	 * volatile, together with the second null check inside the lock, lets getInstance create the
	 * dispatcher only once and skip the lock after creation.
	 */
	public static volatile EventDispatcher instance;
	public SparseArray<ArrayList<EventListener>> listeners = new SparseArray();
	public SparseArray<ArrayList<EventListener>> pendingRemovals = new SparseArray();
	public SparseArray<ArrayList<EventListener>> pendingAdds = new SparseArray();
	// Changes made while a dispatch is running are queued and applied when it ends.
	public AtomicInteger dispatchDepth = new AtomicInteger(0);

	public static EventDispatcher getInstance() {
		EventDispatcher eventDispatcher = instance;
		if (eventDispatcher == null) {
			synchronized (EventDispatcher.class) {
				eventDispatcher = instance;
				if (eventDispatcher == null) {
					eventDispatcher = new EventDispatcher();
					instance = eventDispatcher;
				}
			}
		}
		return eventDispatcher;
	}

	public final void scheduleAddition(EventListener eventListener, int i) {
		// At depth 0 the listener goes straight into listeners; during a dispatch it goes into
		// pendingAdds. A listener already in the chosen list for that event is not added twice.
		SparseArray sparseArray = dispatchDepth.get() == 0 ? listeners : pendingAdds;
		ArrayList arrayList = (ArrayList) sparseArray.get(i);
		if (arrayList == null) {
			arrayList = new ArrayList();
			sparseArray.put(i, arrayList);
		}
		if (!arrayList.contains(eventListener)) {
			arrayList.add(eventListener);
		}
	}

	public void dispatch(final int event, final Object... args) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatchDepth.incrementAndGet();
			ArrayList<EventListener> eventListeners = listeners.get(event);
			if (!(eventListeners == null || eventListeners.isEmpty())) {
				// This loop iterates the live list. Changes made from inside onEvent are queued,
				// so the list is not modified during the loop.
				Iterator it2 = eventListeners.iterator();
				while (it2.hasNext()) {
					((EventListener) it2.next()).onEvent(event, args);
				}
			}
			// Only the outermost dispatch, when the count returns to 0, flushes the queues. With
			// the depth now at 0, the replayed calls write straight into listeners.
			if (dispatchDepth.decrementAndGet() == 0) {
				if (pendingAdds.size() > 0) {
					for (int i = 0; i < pendingAdds.size(); i++) {
						int keyAt = pendingAdds.keyAt(i);
						ArrayList arrayList = pendingAdds.get(keyAt);
						Iterator it3 = arrayList.iterator();
						while (it3.hasNext()) {
							EventListener eventListener = (EventListener)it3.next();
							scheduleAddition(eventListener, keyAt);
						}
					}
					pendingAdds.clear();
				}
				// Removals are replayed after additions, so a listener both added and removed
				// during one dispatch ends up not registered.
				if (pendingRemovals.size() > 0) {
					for (int i = 0; i < pendingRemovals.size(); i++) {
						int keyAt = pendingRemovals.keyAt(i);
						ArrayList arrayList = pendingRemovals.get(keyAt);
						Iterator it3 = arrayList.iterator();
						while (it3.hasNext()) {
							EventListener eventListener = (EventListener)it3.next();
							scheduleRemoval(eventListener, keyAt);
						}
					}
					pendingRemovals.clear();
				}
			}
			return;
		}
		// Off the main thread the call is reposted with the same event and args array. Listeners
		// then run later, and the caller does not wait for them.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				EventDispatcher.getInstance().dispatch(event, args);
			}
		});
	}

	public void addListener(final EventListener eventListener, final int... events) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			for (int event : events) {
				scheduleAddition(eventListener, event);
			}
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				EventDispatcher.getInstance().addListener(eventListener, events);
			}
		});
	}

	public final void scheduleRemoval(EventListener eventListener, int i) {
		SparseArray sparseArray = dispatchDepth.get() == 0 ? listeners : pendingRemovals;
		ArrayList arrayList = (ArrayList)sparseArray.get(i);
		// At depth 0, an event with no list means there is nothing to remove. During a dispatch,
		// an empty pending list is created so that the removal can be queued.
		if (arrayList == null) {
			if (dispatchDepth.get() != 0) {
				arrayList = new ArrayList();
				sparseArray.put(i, arrayList);
			} else {
				return;
			}
		}
		if (dispatchDepth.get() > 0 && !arrayList.contains(eventListener)) {
			arrayList.add(eventListener);
		}
		if (dispatchDepth.get() == 0 && arrayList.contains(eventListener)) {
			arrayList.remove(eventListener);
		}
	}

	public void removeListener(final EventListener eventListener, final int... events) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			for (int event : events) {
				scheduleRemoval(eventListener, event);
			}
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				EventDispatcher.getInstance().removeListener(eventListener, events);
			}
		});
	}

	public interface EventListener {
		void onEvent(int event, Object... args);
	}
}
