/*
 * Final ActivityContextWrapper that only passes its ContextHolder to the superclass constructor.
 */
package unnamed;

public final class DefaultWrapper extends ActivityContextWrapper {

    public DefaultWrapper(ContextHolder holder) {
        super(holder);
    }
}
