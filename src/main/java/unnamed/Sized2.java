/*
 * Declares a single int size() accessor.
 */
package unnamed;

public interface Sized2 {

    int size();

}
