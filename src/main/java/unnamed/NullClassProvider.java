/*
 * ClassRegistry with no components: hasComponent always answers no, so getComponent throws if it
 * is ever reached.
 */
package unnamed;

public final class NullClassProvider implements ClassRegistry {
   @Override
   public final ComponentInfo getComponent(Class<?> type) {
      throw new IllegalStateException("This should never be called.");
   }

   @Override
   public final boolean hasComponent(Class<?> type) {
      return false;
   }
}
