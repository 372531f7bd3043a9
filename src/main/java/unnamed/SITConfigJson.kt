package unnamed

import com.ralvovio.connect.agent.AgentTag
import com.ralvovio.connect.agent.SITConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a config given as JSON whose keys are SITConfig's field names; the keys it does not know go
 * to additionalParams. Tags come as [{name, value, mTime}] or as {name: value} (an rslagent link's
 * tags[x]). Text that is not JSON gives an empty config.
 */
fun String.convertToSITConfig(): SITConfig {
    val json = try { JSONObject(this) } catch (e: JSONException) { JSONObject() }
    val tags = json.optJSONArray("tags")?.let { a ->
        (0 until a.length()).map { a.getJSONObject(it).run { AgentTag(optString("name"), optString("value"), optLong("mTime")) } }
    } ?: json.optJSONObject("tags")?.let { o -> o.keys().asSequence().map { AgentTag(it, o.get(it).toString(), 0) }.toList() }
    return SITConfig(json.optString("managementServerAddress"), json.optString("bootstrapToken"), json.optString("serverCertFingerprint"),
        json.optBoolean("disableCertCheck"), json.optBoolean("useGui", true), tags).apply {
        storagePath = json.optString("storagePath")
        val known = listOf("managementServerAddress", "bootstrapToken", "serverCertFingerprint", "disableCertCheck", "useGui", "tags", "storagePath")
        additionalParams = json.keys().asSequence().filter { it !in known }.associateWith { json.get(it).toString() }
    }
}
