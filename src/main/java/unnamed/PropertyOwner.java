package unnamed;

import java.util.Map;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class PropertyOwner {
    public static Map<String, Object> getPropertyMaps(PropertyOwner owner) { throw new UnsupportedOperationException(); }
}
