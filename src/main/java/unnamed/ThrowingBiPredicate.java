/*
 * A two-argument predicate whose test may throw any Exception.
 */
package unnamed;

public interface ThrowingBiPredicate<T1, T2> {
    boolean test(T1 first, T2 second) throws Exception;
}
