package unnamed

/**
 * Log-tag and file-name helpers. makeTag builds the app's log tags: "FileManager" gives
 * "RSync_FileManager".
 */
object LogUtils {

    @JvmStatic
    fun makeTag(name: String): String = withRSyncPrefix(name)

    /**
     * Extension of the last path segment, without the dot: "a/b.txt" gives "txt" and
     * "photo.jpg.!sync" gives "!sync". A name without a dot in its last segment, such as
     * "dir.d/file", and a null name give "".
     */
    @JvmStatic
    fun getExtension(name: String?): String {
        if (name == null) return ""
        val dot = name.lastIndexOf('.')
        return if (dot > name.lastIndexOf('/')) name.substring(dot + 1) else ""
    }
}

/** Same as LogUtils.makeTag(this). */
fun String.getLogTag(): String = LogUtils.makeTag(this)
