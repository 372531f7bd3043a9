/*
 * Exposes Emitter.emit as an untyped three-argument function taking a continuation.
 */
package unnamed

import kotlin.coroutines.Continuation

object EmitterHolder {
    @Suppress("UNCHECKED_CAST")
    val emitterFunction = Emitter<Any?>::emit
            as Function3<Emitter<Any?>, Any?, Continuation<Unit>, Any?>
}
