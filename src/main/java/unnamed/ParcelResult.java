package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ParcelResult {
    public final int code;
    public final ParcelPayload payload;

    public ParcelResult(int code, ParcelPayload payload) {
        this.code = code;
        this.payload = payload;
    }
}
