/*
 * Mutable record of a code, label, flags, path, size, MIME type and summary, with read-only and
 * enabled switches, exposed through public fields and plain getters and setters. Constructors that
 * omit label or enabled default them to null and true, and the Pair form takes code and label from
 * the pair.
 */
package unnamed;

import android.util.Pair;

public class RecordInfo {
    public int code;
    public String label;
    public int flags;
    public String path;
    public int size;
    public boolean enabled;
    public boolean readOnly;
    public String mimeType;
    public String summary;
    /**
     * Code -1, empty path, MIME type and summary, zero flags and size, null label, enabled and not
     * read-only.
     */
    public static final RecordInfo EMPTY = new RecordInfo(-1, 0, "", 0,false, "", "");

    /**
     * The one constructor that sets every field; the others delegate here, except the copy
     * constructor.
     */
    public RecordInfo(int code, String label, int flags, String path, int size, boolean readOnly, String mimeType, String summary, boolean enabled){
        this.code = code;
        this.label = label;
        this.flags = flags;
        this.path = path;
        this.size = size;
        this.readOnly = readOnly;
        this.mimeType = mimeType;
        this.summary = summary;
        this.enabled = enabled;
    }

    /**
     * Copies every field one by one, so the string fields share the same instances as other.
     */
    public RecordInfo(RecordInfo other){
        code = other.code;
        label = other.label;
        flags = other.flags;
        path = other.path;
        size = other.size;
        readOnly = other.readOnly;
        mimeType = other.mimeType;
        summary = other.summary;
        this.enabled = other.enabled;
    }

    public RecordInfo(int code, int flags, String path, int size,  boolean readOnly, String mimeType, String summary) {
        this(code, null, flags, path, size, readOnly, mimeType, summary, true);
    }

    public RecordInfo(int flags, Pair<Integer, String> docType, String path, int size,  boolean readOnly, String mimeType, String summary){
        // docType.first is unboxed to int, so a null docType or a null first throws
        // NullPointerException.
        this(docType.first, docType.second, flags, path, size, readOnly, mimeType, summary, true);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label){ this.label = label;}

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
