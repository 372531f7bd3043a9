/*
 * Lazy value using double-checked locking: once the volatile field holds a value, reads skip the
 * lock, and the first successful initializer call under the lock stores its result and clears the
 * initializer. A throwing initializer leaves the value unset, so the next read calls it again.
 */
package unnamed

import java.io.Serializable

class LazyValue<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {

  private var initializer: (() -> T)? = initializer

  @Volatile
  private var _value: Any? = UNINITIALIZED_VALUE
  private val lock: Any = lock ?: this

  override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

  override fun toString(): String {
    return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
  }

  override val value: T
    get() {
      val _v1 = _value
      if (_v1 !== UNINITIALIZED_VALUE) {
        @Suppress("UNCHECKED_CAST")
        return _v1 as T
      }

      return synchronized(lock) {
        val _v2 = _value
        if (_v2 !== UNINITIALIZED_VALUE) {
          @Suppress("UNCHECKED_CAST") (_v2 as T)
        } else {
          val typedValue = initializer!!()
          _value = typedValue
          initializer = null
          typedValue
        }
      }
    }

}
