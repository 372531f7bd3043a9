package unnamed

import com.ralvovio.connect.agent.AgentTag
import com.ralvovio.connect.agent.SITConfig
import org.json.JSONException
import org.json.JSONObject

/** Reads a config given as JSON whose keys are SITConfig's field names; text that is not JSON gives an empty config. */
fun String.convertToSITConfig(): SITConfig {
    val json = try { JSONObject(this) } catch (e: JSONException) { JSONObject() }
    val tags = json.optJSONArray("tags")?.let { a ->
        (0 until a.length()).map { a.getJSONObject(it).run { AgentTag(optString("name"), optString("value"), optLong("mTime")) } }
    }
    return SITConfig(json.optString("managementServerAddress"), json.optString("bootstrapToken"), json.optString("serverCertFingerprint"),
        json.optBoolean("disableCertCheck"), json.optBoolean("useGui", true), tags)
}
