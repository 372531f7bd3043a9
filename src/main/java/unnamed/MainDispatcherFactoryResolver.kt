/*
 * Turns Main dispatcher factories into a dispatcher. tryCreate asks one factory; if it throws, it
 * returns a MissingMainDispatcher that holds the cause and the factory's hint, so the error shows
 * up when that dispatcher is used, not at creation. FastServiceLoader builds the factory list from
 * ServiceClassProvider.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Creates the Main dispatcher from a factory, or the missing dispatcher that fails on use.
 */
internal object MainDispatcherFactoryResolver {
    fun tryCreate(factory: MainDispatcherFactory, factories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        try {
            factory.createDispatcher(factories)
        } catch (cause: Throwable) {
            // hintOnError is asked only after createDispatcher fails, and its text is kept
            // together with the cause.
            createMissing(cause, factory.hintOnError())
        }

    fun createMissing(cause: Throwable? = null, errorHint: String? = null): MainCoroutineDispatcher =
        MissingMainDispatcher(cause, errorHint)

    fun throwMissingDispatcher(): Nothing {
        // The return type is Nothing, so the compiler treats code after a call as unreachable.
        throw IllegalStateException(
            "Module with the Main dispatcher is missing. " +
                "Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' " +
                "and ensure it has the same version as 'kotlinx-coroutines-core'"
        )
    }
}

/**
 * Loads the Main dispatcher factories.
 */
internal object FastServiceLoader {
    /**
     * The iterator is read to the end, so every factory is loaded before the list is returned.
     */
    fun loadFactories(): List<MainDispatcherFactory> = ServiceClassProvider.factoryIterator().asSequence().toList()
}

/**
 * Marks the placeholder Main dispatcher.
 */
internal interface MainDispatcherMarker
