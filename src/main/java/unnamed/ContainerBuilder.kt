/*
 * Collects ViewModel initializers keyed by their Java class, and build hands a copy of them to
 * ComponentSetImpl as a ViewModelProvider.Factory. A register call made after build does not reach
 * that factory.
 */
package unnamed

import kotlin.reflect.KClass
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ContainerBuilder {
    val initializers: MutableList<TypedInitializer<*>> = ArrayList()

    fun <T : ViewModel> register(clazz: KClass<T>, initializer : AttributeHolder. () -> T) {
        initializers.add(TypedInitializer(clazz.java, initializer))
    }

    fun build() : ViewModelProvider.Factory {
        return ComponentSetImpl(*initializers.toTypedArray())
    }
}
