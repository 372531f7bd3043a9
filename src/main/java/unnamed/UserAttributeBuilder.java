package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class UserAttributeBuilder {
    public String name;
    public long timestamp;
    public Object value;
    public String origin;
}
