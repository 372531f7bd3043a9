package unnamed

import com.ralvovio.synccore.uSyncLib

/**
 * The proxies the agent knows, by network id (-5 the global one), and the one applied to the core.
 */
class ProxyManager {
    private val proxies = LinkedHashMap<Int, RecordInfo>()

    /** The proxy for a network, else the global one, else RecordInfo.EMPTY. */
    @Synchronized
    fun getProxy(networkId: Int): RecordInfo = proxies[networkId] ?: proxies[GLOBAL] ?: RecordInfo.EMPTY

    fun applyProxy(type: Int, host: String?, port: Int, authenticate: Boolean, username: String?, password: String?) =
        uSyncLib.setupProxy(type, host ?: "", port, authenticate, username ?: "", password ?: "")

    fun clearProxy(type: Int) = uSyncLib.setupProxy(type, "", 0, false, "", "")

    companion object : SingletonHolder<ProxyManager>({ ProxyManager() }) {
        const val GLOBAL = -5
    }
}
