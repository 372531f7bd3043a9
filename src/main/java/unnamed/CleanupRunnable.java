/*
 * Deferred task that writes a user-property record through CacheHost's static updateRecord with a
 * false flag and the captured timestamp, then clears the host's current record locally and on the
 * owner's service client.
 */
package unnamed;

public final class CleanupRunnable
        implements
            Runnable {

    public final CacheHost host;
    public final UserPropertyRecord record;
    public final long timestamp;

    @Override
    public final void run() {
        // The record is written before the current record is cleared.
        CacheHost.updateRecord(this.host, record, false, timestamp);
        CacheHost host = this.host;
        host.currentRecord = null;
        host.owner.getServiceClient().setCurrentRecord(null);
    }

    public CleanupRunnable(CacheHost host, UserPropertyRecord userpropertyrecord, long l) {
        this.host = host;
        record = userpropertyrecord;
        timestamp = l;
    }
}
