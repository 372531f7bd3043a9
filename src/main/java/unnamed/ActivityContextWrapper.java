/*
 * Builds a BaseContextHolder around the holder's host and keeps the holder itself as host.
 */
package unnamed;

public class ActivityContextWrapper extends BaseContextHolder implements ContextAware {
    public final ContextHolder host;

    public ActivityContextWrapper(ContextHolder holder) {
        super(holder.getHost());
        Preconditions2.checkNotNull(holder);
        this.host = holder;
    }
}
