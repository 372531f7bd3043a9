package unnamed

import android.content.Context
import com.ralvovio.synccore.CoreWorker
import com.ralvovio.synccore.uSyncLib
import org.json.JSONArray
import org.json.JSONObject

/**
 * The proxies the agent knows, by network id (-5 the global one), and the one applied to the core.
 */
class ProxyManager {
    private val proxies = LinkedHashMap<Int, RecordInfo>()
    private val prefs = SyncAppHolder.appContext.getSharedPreferences("proxies", Context.MODE_PRIVATE)

    init {
        // Saved as a JSON array of records: label = SSID, path = host, size = port, flags = type,
        // readOnly = credentials flag, mimeType/summary = user/password.
        val json = JSONArray(prefs.getString("proxies", "[]"))
        for (i in 0 until json.length()) {
            val o = json.getJSONObject(i)
            addProxy(RecordInfo(o.getInt("code"), o.optString("label", null), o.getInt("type"), o.optString("host"),
                o.getInt("port"), o.getBoolean("auth"), o.optString("user"), o.optString("password"), o.getBoolean("enabled")))
        }
    }

    /** The proxy stored for exactly this network, or null. */
    @Synchronized
    fun getProxyForNetwork(networkId: Int): RecordInfo? = proxies[networkId]

    @Synchronized
    fun getProxies(): List<RecordInfo> = proxies.values.toList()

    /** Replaces any proxy stored under the same code. */
    @Synchronized
    fun addProxy(proxy: RecordInfo) {
        proxies[proxy.code] = proxy
    }

    @Synchronized
    fun removeProxy(code: Int) {
        proxies.remove(code)
    }

    @Synchronized
    fun save() {
        val json = JSONArray()
        for (p in proxies.values) {
            json.put(JSONObject().put("code", p.code).put("label", p.label).put("type", p.flags).put("host", p.path)
                .put("port", p.size).put("auth", p.readOnly).put("user", p.mimeType).put("password", p.summary).put("enabled", p.enabled))
        }
        prefs.edit().putString("proxies", json.toString()).apply()
    }

    /** Saves, and applies the current network's proxy again when this one may be it. */
    fun updateProxy(proxy: RecordInfo) {
        save()
        val networkId = StateStore.getInstance().getState().networkId
        if (proxy.code != networkId && proxy.code != GLOBAL) return
        CoreWorker.addJob({
            val p = getProxy(networkId)
            if (p.enabled) applyProxy(p.flags, p.path, p.size, p.readOnly, p.mimeType, p.summary) else clearProxy(ProxySettings.NONE)
        })
    }

    /** The proxy for a network, else the global one, else RecordInfo.EMPTY. */
    @Synchronized
    fun getProxy(networkId: Int): RecordInfo = proxies[networkId] ?: proxies[GLOBAL] ?: RecordInfo.EMPTY

    fun applyProxy(type: Int, host: String?, port: Int, authenticate: Boolean, username: String?, password: String?) =
        uSyncLib.setupProxy(type, host ?: "", port, authenticate, username ?: "", password ?: "")

    fun clearProxy(type: Int) = uSyncLib.setupProxy(type, "", 0, false, "", "")

    companion object : SingletonHolder<ProxyManager>({ ProxyManager() }) {
        const val GLOBAL = -5

        /** For example "HTTP proxy.example.com:8080", or "None". */
        @JvmStatic
        fun getProxyTitle(context: Context, proxy: RecordInfo): String =
            if (proxy.flags == ProxySettings.NONE) ProxySettings.NAMES[ProxySettings.NONE]!!
            else "${ProxySettings.NAMES[proxy.flags] ?: proxy.flags} ${proxy.path}:${proxy.size}"
    }
}
