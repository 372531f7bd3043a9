package com.ralvovio.synccore;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;

import unnamed.SpanHighlighter;
import unnamed.UpdatableState;

/**
 * A file or folder of a transfer's tree. The accessors are overridable so that entries backed by
 * something else (LocalFileEntry) can answer from their own source.
 */
public class SyncEntry implements UpdatableState, SpanHighlighter {

    /**
     * Decoded by ordinal in create, so the order must stay fixed.
     */
    public enum FileType {
        FILE,
        FOLDER
    }

    /**
     * REGULAR entries come from a transfer's tree, LOCAL ones wrap a file on this device.
     */
    public enum EntryType {
        REGULAR,
        LOCAL
    }

    /**
     * id, transferId and path are protected because subclasses assign them directly. id is kept
     * as an int (LocalFileEntry assigns a hash code); getId widens it.
     */
    protected int id;
    protected long transferId;
    private String name = "";
    /**
     * Path relative to the transfer's root.
     */
    protected String path = "";
    private String fullPath = "";
    private long size;
    /**
     * Seconds since the epoch.
     */
    private long modificationTime;
    private FileType type = FileType.FILE;
    private EntryType entryType = EntryType.REGULAR;
    private NodeInfo nodeInfo;
    private boolean local;
    private boolean sync;
    private boolean available;
    private boolean autosync;
    private int progress;
    private boolean canChangeSyncMode;
    private boolean hasRemoteCopy;
    private boolean everHadRemoteCopy;

    private Integer[] highlightData;
    private int highlightRegionsSize;
    private int pos;
    private int sim;

    private String humanReadableSize;
    private String humanReadableTime;

    protected SyncEntry() {
    }

    public SyncEntry(int id, long transferId, String name, String path, String fullPath, long size,
                     long modificationTime, FileType type, EntryType entryType, NodeInfo nodeInfo,
                     boolean local, boolean sync, boolean available, boolean autosync, int progress,
                     boolean canChangeSyncMode, boolean hasRemoteCopy, boolean everHadRemoteCopy) {
        this.id = id;
        this.transferId = transferId;
        this.name = name;
        this.path = path;
        this.fullPath = fullPath;
        this.size = size;
        this.modificationTime = modificationTime;
        this.type = type;
        this.entryType = entryType;
        this.nodeInfo = nodeInfo;
        this.local = local;
        this.sync = sync;
        this.available = available;
        this.autosync = autosync;
        this.progress = progress;
        this.canChangeSyncMode = canChangeSyncMode;
        this.hasRemoteCopy = hasRemoteCopy;
        this.everHadRemoteCopy = everHadRemoteCopy;
    }

    /**
     * type and entryType are enum ordinals; an out-of-range value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static SyncEntry create(int id, long transferId, String name, String path, String fullPath,
                                   long size, long modificationTime, int type, int entryType,
                                   NodeInfo nodeInfo, boolean local, boolean sync, boolean available,
                                   boolean autosync, int progress, boolean canChangeSyncMode,
                                   boolean hasRemoteCopy, boolean everHadRemoteCopy) {
        return new SyncEntry(id, transferId, name, path, fullPath, size, modificationTime,
                FileType.values()[type], EntryType.values()[entryType], nodeInfo, local, sync,
                available, autosync, progress, canChangeSyncMode, hasRemoteCopy, everHadRemoteCopy);
    }

    public long getId() {
        return id;
    }

    public long getTransferId() {
        return transferId;
    }

    public FileType getType() {
        return type;
    }

    public EntryType getEntryType() {
        return entryType;
    }

    public boolean isFolder() {
        return getType() == FileType.FOLDER;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The relative path without its last segment: "a/b/c.txt" gives "a/b", "c.txt" gives "".
     */
    public String parentPath() {
        String p = getPath();
        if (p == null) {
            return "";
        }
        int index = p.lastIndexOf('/');
        return index > 0 ? p.substring(0, index) : "";
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
        humanReadableSize = null;
    }

    public long getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(long modificationTime) {
        this.modificationTime = modificationTime;
        humanReadableTime = null;
    }

    /**
     * May be null, e.g. for files or for folders whose counts were not loaded yet.
     */
    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }

    public void setNodeInfo(NodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAutosync() {
        return autosync;
    }

    /**
     * Percent, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean canChangeSyncMode() {
        return canChangeSyncMode;
    }

    public boolean hasRemoteCopy() {
        return hasRemoteCopy;
    }

    public boolean everHadRemoteCopy() {
        return everHadRemoteCopy;
    }

    /**
     * Formats the size and modification time once, so list rows can reuse the strings.
     */
    public void generateCachedValues(Context context) {
        humanReadableSize = Formatter.formatFileSize(context, getSize());
        humanReadableTime = DateUtils.formatDateTime(context, getModificationTime() * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public String getHumanReadableSize(Context context) {
        if (humanReadableSize == null) {
            generateCachedValues(context);
        }
        return humanReadableSize;
    }

    public String getHumanReadableTime(Context context) {
        if (humanReadableTime == null) {
            generateCachedValues(context);
        }
        return humanReadableTime;
    }

    /**
     * The name with its highlighted regions in the given colour.
     */
    public CharSequence getSpannedString(int color) {
        return foregroundSpan(color);
    }

    @Override
    public long getIdentifier() {
        return getId();
    }

    /**
     * Copies the other entry's state through the setters, so subclasses whose setters ignore input
     * keep their own values. Highlight state is kept. Returns false and changes nothing for other
     * types.
     */
    @Override
    public boolean update(Object o) {
        if (!(o instanceof SyncEntry)) {
            return false;
        }
        SyncEntry other = (SyncEntry) o;
        id = other.id;
        transferId = other.transferId;
        path = other.path;
        type = other.type;
        entryType = other.entryType;
        autosync = other.autosync;
        canChangeSyncMode = other.canChangeSyncMode;
        hasRemoteCopy = other.hasRemoteCopy;
        everHadRemoteCopy = other.everHadRemoteCopy;
        setName(other.getName());
        setFullPath(other.getFullPath());
        setSize(other.getSize());
        setModificationTime(other.getModificationTime());
        setNodeInfo(other.getNodeInfo());
        setLocal(other.isLocal());
        setSync(other.isSync());
        setAvailable(other.isAvailable());
        setProgress(other.getProgress());
        return true;
    }

    /**
     * Entries are equal when they have the same id in the same transfer.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SyncEntry)) return false;
        SyncEntry that = (SyncEntry) o;
        return getId() == that.getId() && getTransferId() == that.getTransferId();
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(getTransferId()) + Long.hashCode(getId());
    }

    @Override
    public String getString() {
        return getName();
    }

    @Override
    public Integer[] getHighlightData() {
        return highlightData;
    }

    @Override
    public void setHighlightData(Integer[] highlightData) {
        this.highlightData = highlightData;
    }

    @Override
    public int getHighlightRegionsSize() {
        return highlightRegionsSize;
    }

    @Override
    public void setHighlightRegionsSize(int highlightRegionsSize) {
        this.highlightRegionsSize = highlightRegionsSize;
    }

    @Override
    public int getPos() {
        return pos;
    }

    @Override
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getSim() {
        return sim;
    }

    @Override
    public void setSim(int sim) {
        this.sim = sim;
    }
}
