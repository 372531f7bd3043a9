/*
 * Parses a link's query string into a key-value map and can turn that map into JSON. Bracketed
 * keys become nested objects, and the exact strings "true" and "false" become booleans. The
 * companion also supplies the pattern for links using the rslagent scheme.
 */
package unnamed

class RslAgentLink(val link: String) {
	lateinit var params: Map<String, String>

	init {
		// The link's query parameters, e.g. rslagent://config?managementServerAddress=host:8444; keys
		// such as tags[x] may come unencoded, which Uri.getQueryParameter does not find
		params = (android.net.Uri.parse(link).encodedQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
			// Splitting only at the first '=' keeps any later '=' inside the value. A pair without
			// '=' gets an empty value, and when a key repeats, the last occurrence wins.
			val pair = it.split('=', limit = 2).map { s -> android.net.Uri.decode(s.replace('+', ' ')) }
			pair[0] to pair.getOrElse(1) { "" }
		}
	}

	fun toJson(): String = toJsonString(params)

	companion object {
		private val LINK_PATTERN: String = String.format("%s://.*", "rslagent")

		fun getLinkPattern(): String {
			return LINK_PATTERN
		}

		fun matches(link: String): Boolean {
			return java.util.regex.Pattern.matches(LINK_PATTERN, link)
		}

		fun toJsonString(params: Map<String, String>): String {
			val json = org.json.JSONObject()
			for (entry in params.entries) {
				val path = splitKeyPath(entry.key)
				var node = json
				for (key in path.dropLast(1)) {
					// Intermediate objects are created on demand. If an earlier key already holds
					// a non-object value, getJSONObject throws a JSONException.
					node = if (!node.has(key)) {
						val nodeTmp = org.json.JSONObject()
						node.put(key, nodeTmp)
						nodeTmp
					} else {
						node.getJSONObject(key)
					}
				}
				// Only the exact lowercase strings are converted. "True" stays a string.
				if (entry.value == "false" || entry.value == "true") node.put(path.last(), entry.value.toBoolean())
				else node.put(path.last(), entry.value)
			}
			return json.toString()
		}

		// Takes the innermost bracket segment first and inserts it after the parts found so far;
		// the plain prefix goes to the front. For example, "tags[x]" first adds "x" and leaves
		// "tags", which is then inserted at index 0, giving ["tags","x"]. "a[b][c]" gives
		// ["a","b","c"].
		fun splitKeyPath(key: String): MutableList<String> {
			val result = mutableListOf<String>()
			var key = "" + key
			while (key.isNotEmpty()) {
				var start = 0
				for (i in 0 until key.length) {
					if (key[i] == '[') start = i
					if (key[i] == ']' || i == key.length - 1) {
						result.add(
								if (start == 0) 0 else result.size, key.slice(
								(if (start == 0) start else start + 1)..(if (key[i] == ']') i - 1 else i)
						)
						)
						key = key.slice(0 until start) + key.slice(i + 1 until key.length)
						break
					}
				}
			}
			return result
		}
	}
}
