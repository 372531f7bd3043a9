/*
 * Interface with one method, dispose, that takes and returns nothing.
 */
package unnamed

public interface Disposable {
	public fun dispose()
}
