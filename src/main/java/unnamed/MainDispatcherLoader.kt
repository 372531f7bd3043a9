/*
 * Chooses the main coroutine dispatcher once, when the object is first initialized, and keeps it
 * in defaultFactory. Factories come from FastServiceLoader unless the system property turns that
 * off, and from ServiceClassProvider otherwise. Any throwable thrown while loading gives a missing
 * dispatcher that carries the error.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

object MainDispatcherLoader {
	private val FAST_SERVICE_LOADER_ENABLED = FeatureFlags.systemProp("kotlinx.coroutines.fast.service.loader", true)
	
	@JvmField
	val defaultFactory: MainCoroutineDispatcher = loadFactory()
	
	private fun loadFactory(): MainCoroutineDispatcher {
		return try {
			val factories = if (FAST_SERVICE_LOADER_ENABLED) {
				FastServiceLoader.loadFactories()
			} else {
				ServiceClassProvider.factoryIterator().asSequence().toList()
			}
			// Use the factory with the highest load priority, falling back to a missing dispatcher
			factories.maxByOrNull { it.loadPriority }
				?.let { MainDispatcherFactoryResolver.tryCreate(it, factories) }
				?: MainDispatcherFactoryResolver.createMissing()
		} catch (e: Throwable) {
			MainDispatcherFactoryResolver.createMissing(e)
		}
	}
}
