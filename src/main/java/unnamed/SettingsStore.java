package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class SettingsStore {
    public void invalidate() { throw new UnsupportedOperationException(); }

    public static void notifyChanged(SettingsStore store) { throw new UnsupportedOperationException(); }
}
