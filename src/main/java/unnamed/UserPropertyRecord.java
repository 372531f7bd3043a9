/*
 * Holds a user property's name, origin and creation time, plus an internal flag and time-to-live,
 * which the three-argument constructor sets to false and 0. active always starts false and is the
 * only field that can change after construction.
 */
package unnamed;

public final class UserPropertyRecord
{
    public final String name;

    public final String origin;

    public final long creationTimestamp;

    public UserPropertyRecord(String name, String origin, long creationTimestamp)
    {
        this(name, origin, creationTimestamp, false, 0L);
    }

    public UserPropertyRecord(String name, String origin, long creationTimestamp, boolean internal, long timeToLive)
    {
        this.name = name;
        this.origin = origin;
        this.creationTimestamp = creationTimestamp;
        this.active = false;
        this.internal = internal;
        this.timeToLive = timeToLive;
    }

    public boolean active;

    public final boolean internal;

    public final long timeToLive;
}
