/*
 * Maps a DataStore CorruptionException to a value of T inside a suspend call.
 */
package unnamed

import androidx.datastore.core.CorruptionException

interface CorruptionHandler2<T> {
    suspend fun handleCorruption(ex: CorruptionException): T
}
