package unnamed;

/** A file that a URI points at: its name, local path (when known), size and MIME type. */
public class DownloadEntry {
    public final String name;
    public final String path;
    public final long size;
    public final String mimeType;

    public DownloadEntry(String name, String path, long size, String mimeType) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
    }
}
