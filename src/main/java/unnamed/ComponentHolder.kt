/*
 * Single shared holder built from the app component's dependencies, exposing their core state
 * afresh on each read.
 */
package unnamed

class ComponentHolder {

    val component: CoreBase = SyncAppHolder.holder.app.createAppComponent().dependencies
    val store: CoreStatus get() = component.coreState

    companion object: SingletonHolder<ComponentHolder>({ComponentHolder()})

}
