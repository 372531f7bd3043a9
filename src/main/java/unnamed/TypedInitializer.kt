/*
 * Pairs a ViewModel class with a factory that builds it from an AttributeHolder.
 */
package unnamed

import androidx.lifecycle.ViewModel

class TypedInitializer<T: ViewModel>(
    val clazz: Class<T>,
    val initializer: (AttributeHolder) -> T
)
