package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File
import java.io.FileOutputStream

/**
 * Thumbnails by source id and path: in memory up to maxBytes (least recently used go first), and
 * on disk under the app's cache folder for those saved with useDisk.
 */
class ThumbnailCache(maxBytes: Long) {
    private val memory = object : LruCache<String, Bitmap>(maxBytes.coerceIn(1, Int.MAX_VALUE.toLong()).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = ThumbnailManager.getBitmapByteCount(value)
    }

    private fun key(sourceId: Long, path: String) = "$sourceId:$path"

    private fun diskFile(sourceId: Long, path: String) =
        File(SyncAppHolder.appContext.cacheDir, "thumbnails/" + key(sourceId, path).hashCode().toUInt() + ".png")

    /** The memory copy, else (unless memoryOnly) the disk copy, which then goes to memory too. */
    fun get(sourceId: Long, path: String, memoryOnly: Boolean): Bitmap? {
        memory.get(key(sourceId, path))?.let { return it }
        if (memoryOnly) return null
        val file = diskFile(sourceId, path)
        val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
        if (bitmap != null) memory.put(key(sourceId, path), bitmap)
        return bitmap
    }

    fun put(sourceId: Long, path: String, bitmap: Bitmap, useDisk: Boolean) {
        memory.put(key(sourceId, path), bitmap)
        if (useDisk) {
            val file = diskFile(sourceId, path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    fun clear() = memory.evictAll()

    /** Keeps the given share of the memory cache. */
    fun trim(keep: Float) = memory.trimToSize((memory.size() * keep).toInt())
}
