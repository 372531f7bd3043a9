package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class LogRequestData {
    public ClearcutLog.PayloadProducer primaryProducer;
    public ClearcutLog.PayloadProducer secondaryProducer;
    public LogEvent event;
    public byte[] payload;

    public abstract static class LogEvent extends LiteMessage {
        public byte[] primaryExtension;
        public byte[] secondaryExtension;
    }
}
