/*
 * Holds the current NetworkState in an AtomicReference. It is detected at construction, detected
 * again on reset and can be broadcast to listeners. The companion SingletonHolder supplies a
 * shared instance.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class StateStore {

    private val state: AtomicReference<NetworkState> =
        AtomicReference(NetworkState.detect(SyncAppHolder.appContext))

    fun getState(): NetworkState = state.get()!!

    /**
     * With notify false the state is replaced but no event is dispatched.
     */
    fun reset(notify: Boolean = true) {
        state.set(NetworkState.detect(SyncAppHolder.appContext))
        if (notify) {
            // Broadcasts the freshly detected state as event 55
            EventDispatcher.getInstance().dispatch(55, state.get())
        }
    }

    companion object : SingletonHolder<StateStore>({ StateStore() })
}
