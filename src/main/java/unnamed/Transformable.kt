/*
 * Exposes a value stream and a suspending transform producing the new value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

interface Transformable<T> {
    val flow : Flow<T>

    suspend fun transform(block : suspend (T) -> T) : T
}
