/*
 * Five mutable long counters, all starting at zero; this class never changes them itself.
 */
package unnamed;

public final class Counters {

    public long packetsReceived;

    public long packetsSent;

    public long bytesReceived;

    public long bytesSent;

    public long errors;
}
