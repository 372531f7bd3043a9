/*
 * When run, clears the callback on the holder's owner and then tells the owner it was released, in
 * that order.
 */
package unnamed;

public final class ReleaseRunnable
        implements
            Runnable {

    public final ReleaseHolder holder;

    @Override
    public final void run() {
        ResourceOwner.setCallback(holder.owner, null);
        ResourceOwner.onReleased(holder.owner);
    }

    public ReleaseRunnable(ReleaseHolder h) {
        holder = h;
    }
}
