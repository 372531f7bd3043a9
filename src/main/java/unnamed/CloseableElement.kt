@file:OptIn(ExperimentalStdlibApi::class)

package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

/**
 * [CoroutineDispatcher] that is also [Closeable].
 */
abstract class CloseableElement : CoroutineDispatcher(), Closeable {
	
	/**
	 * Context key matching any [CoroutineDispatcher] that is a [CloseableElement].
	 */
	companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, CloseableElement>(
		CoroutineDispatcher.Key,
		{ it as? CloseableElement })
}
