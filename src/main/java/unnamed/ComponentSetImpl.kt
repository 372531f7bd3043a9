package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The factory that ContainerBuilder.build returns: it creates a model with the initializer
 * registered for its class, given empty attributes. A class with none is an error.
 */
class ComponentSetImpl(private vararg val initializers: TypedInitializer<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var model: T? = null
        initializers.forEach {
            if (it.clazz == modelClass) {
                @Suppress("UNCHECKED_CAST")
                model = it.initializer(AttributeHolder.Empty) as? T
            }
        }
        return model ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
