/*
 * Lists the coroutine exception handlers and main dispatcher factories that are registered as
 * ServiceLoader services, each searched with its interface's own class loader.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Services found through ServiceLoader with the class loader of their interface.
 */
internal object ServiceClassProvider {
    fun loadHandlers(): Iterator<CoroutineExceptionHandler> =
        ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).iterator()

    /**
     * ServiceLoader iterators are lazy, so each provider class is loaded and created only when the
     * iterator reaches it.
     */
    fun factoryIterator(): Iterator<MainDispatcherFactory> =
        ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).iterator()
}
