/*
 * Watches the external image store and calls the callback when a changed image appears to lie in a
 * camera folder. register installs a ContentObserver on the images URI, and each change event
 * queries every changed URI for its newest row by date taken. The row becomes a UriData whose path
 * fields are tested for a camera folder name. The registered flag makes repeated register or
 * unregister calls return early. The observer is built with no Handler, so onChange runs on the
 * thread that delivers the notification, and the callback runs there too.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore.Images.Media

class GalleryObserver(private val callback: () -> Unit) {

    companion object {
        private val TAG = LogUtils.makeTag("GalleryListener")
    }

    /**
     * Set before the registration attempt and left true even if registerContentObserver throws.
     */
    private var registered = false

    private val observer = object : ContentObserver(null) {
        // Below API 30 the platform delivers changes only through this overload.
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (Build.VERSION.SDK_INT < 30 && uri != null) {
                // Wraps the single URI in a list with flags 0; below API 30 the flags are not
                // checked.
                onChange(selfChange, mutableListOf(uri), 0)
            }
        }

        override fun onChange(selfChange: Boolean, uris: MutableCollection<Uri>, flags: Int) {
            Logger.debug(TAG, "got content event f=" + flags + " s=" + uris.size + " sch=" + selfChange)

            // From API 30 on only insert notifications are handled
            if (Build.VERSION.SDK_INT < 30 || (flags and ContentResolver.NOTIFY_INSERT) == ContentResolver.NOTIFY_INSERT) {
                for (uri in uris) {
                    // Each URI costs one query; a null result, from no row or a cursor failure,
                    // never counts as a camera photo.
                    val uriData = queryUriData(uri)
                    Logger.debug(TAG, "processing uri {" + uri + "}: " + uriData)

                    if (uriData.isInCameraFolder()) {
                        Logger.debug(TAG, "Considering it as a new photo.")
                        callback()
                        // Returning on the first match means the callback fires at most once per
                        // event, however many URIs changed.
                        return
                    }
                }
            }
        }
    }

    /**
     * A field counts only if the whole string equals "dcim" or "camera" ignoring case, e.g.
     * bucketName "Camera"; a null receiver or all-null fields give false.
     */
    private fun UriData?.isInCameraFolder(): Boolean {
        val cameraFolderNames = listOf("dcim", "camera")
        return this?.let { uriData ->
            val fn = listOf(
                uriData.relativePath, uriData.bucketName, uriData.data
            )
            fn.any { it != null && cameraFolderNames.any { cameraFolderKeyword -> it.equals(cameraFolderKeyword, true) } }
        } ?: false
    }

    fun register(context: Context = SyncAppHolder.appContext) {
        if (registered) return
        registered = true

        // API 29 and later use the primary external volume's images URI; older versions use the
        // legacy external images URI.
        val uri = if (Build.VERSION.SDK_INT >= 29) Media.getContentUri("external_primary") else Media.EXTERNAL_CONTENT_URI
        try {
            // Descendants are included, so changes to individual image rows reach the observer;
            // failures are logged, not thrown, and the debug log below still runs.
            context.contentResolver.registerContentObserver(uri, true, observer)
        } catch (t: Throwable) {
            Logger.error(TAG, "Error while registering observer", t)
        }

        Logger.debug(TAG, "registered listener for $uri")
    }

    fun unregister(context: Context = SyncAppHolder.appContext) {
        if (!registered) return

        try {
            context.contentResolver.unregisterContentObserver(observer)
        } catch (t: Throwable) {
            Logger.error(TAG, "Error while unregistering observer", t)
        }
        // Cleared even when unregistering threw, so a later register call registers again.
        registered = false

        Logger.debug(TAG, "unregistered listener")
    }

    /**
     * @param uri data URI
     * @param context application context
     * @return [UriData] of the first row sorted by date taken, or null if there is none
     */
    fun queryUriData(uri: Uri, context: Context = SyncAppHolder.appContext): UriData? {
        // API 26 and later pass the limit and sort through a query Bundle; older versions append
        // LIMIT 1 to the sort clause. Both return all columns of the newest row by DATE_TAKEN.
        val cursor = if (Build.VERSION.SDK_INT >= 26) {
            val bundle = Bundle().apply {
                putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(Media.DATE_TAKEN))
            }
            context.contentResolver.query(uri, null, bundle, null)
        } else {
            context.contentResolver.query(uri, null, null, null, "${Media.DATE_TAKEN} DESC LIMIT 1")
        }

        var uriData: UriData? = null

        // A null cursor, an empty cursor or an error while reading all leave uriData null; a
        // non-null cursor is always closed.
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    uriData = UriData.fromCursor(cursor)
                }
            } catch (t: Throwable) {
                Logger.error(TAG, "Error while iterating cursor", t)
            } finally {
                try {
                    cursor.close()
                } catch (t: Throwable) {
                    Logger.error(TAG, "Error while closing cursor", t)
                }
            }
        }

        return uriData
    }

    data class UriData(
        val name: String?,
        val relativePath: String?,
        val dateTaken: Long?,
        val bucketName: String?,
        val mimeType: String?,
        val data: String?,
    ) {
        companion object {
            /**
             * Missing columns (index -1) and read errors both give null fields rather than
             * failing, so any row produces a UriData.
             */
            fun fromCursor(cursor: Cursor): UriData {
                fun getStr(column: String) = try {
                    val index = cursor.getColumnIndex(column)
                    if (index != -1) cursor.getString(index) else null
                } catch (t: Throwable) {
                    Logger.warn(TAG, "error while parsing cursor for $column")
                    null
                }

                fun getLong(column: String) = try {
                    val index = cursor.getColumnIndex(column)
                    if (index != -1) cursor.getLong(index) else null
                } catch (t: Throwable) {
                    Logger.warn(TAG, "error while parsing cursor for $column")
                    null
                }

                return UriData(
                    name = getStr(Media.DISPLAY_NAME),
                    relativePath = if (Build.VERSION.SDK_INT >= 29) getStr(Media.RELATIVE_PATH) else null,
                    dateTaken = getLong(Media.DATE_TAKEN),
                    bucketName = getStr(Media.BUCKET_DISPLAY_NAME),
                    mimeType = getStr(Media.MIME_TYPE),
                    data = getStr(Media.DATA)
                )
            }
        }
    }
}
