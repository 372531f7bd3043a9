package unnamed

import kotlin.reflect.KClass

class ContainerBuilder {
    val initializers: MutableList<TypedInitializer<*>> = ArrayList()

    fun <T : Component> register(clazz: KClass<T>, initializer : AttributeHolder. () -> T) {
        initializers.add(TypedInitializer(clazz.java, initializer))
    }

    /**
     * The initializers are copied into an array, so later registrations leave this result
     * unchanged.
     */
    fun build() : ComponentSet.Builder {
        return ComponentSetImpl(*initializers.toTypedArray())
    }
}
