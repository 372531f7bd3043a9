/*
 * Declares lookup of a ComponentInfo by class, plus a presence check.
 */
package unnamed;

public interface ClassRegistry {
    ComponentInfo getComponent(Class<?> componentClass);
    boolean hasComponent(Class<?> componentClass);
}
