package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ParcelableResult {
    public final int versionCode;
    public final ParcelableInfo info;
    public final ParcelableMetadata metadata;

    public ParcelableResult(int versionCode, ParcelableInfo info, ParcelableMetadata metadata) {
        this.versionCode = versionCode;
        this.info = info;
        this.metadata = metadata;
    }
}
