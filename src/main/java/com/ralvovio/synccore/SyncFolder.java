package com.ralvovio.synccore;

/**
 * A sync folder transfer: the base transfer plus the folder's path, access, selective mode and
 * its archive (trash) folder.
 */
public class SyncFolder extends BaseTransfer {

    /**
     * The folder's archive: where removed files are kept and how much they take.
     */
    public static class TrashFolder {
        private final String path;
        private final TransferSize.Capacity capacity;

        public TrashFolder(String path, TransferSize.Capacity capacity) {
            this.path = path;
            this.capacity = capacity;
        }

        public String getPath() {
            return path;
        }

        public TransferSize.Capacity getCapacity() {
            return capacity;
        }
    }

    private String path;
    private AccessType folderType;
    private boolean selective;
    private boolean backup;
    private boolean locked;
    private TrashFolder trashFolder;

    /**
     * Empty placeholder (see BaseTransfer()) with an empty path, read-write access and an empty
     * archive.
     */
    public SyncFolder() {
        super();
        this.path = "";
        this.folderType = AccessType.READ_WRITE;
        this.trashFolder = new TrashFolder("", new TransferSize.Capacity(0L, 0));
    }

    /**
     * Shares the base transfer's size, statistics and fcInfo objects (see BaseTransfer(other)).
     */
    public SyncFolder(BaseTransfer baseTransfer, String path, AccessType folderType, boolean selective,
                      boolean backup, boolean locked, TrashFolder trashFolder) {
        super(baseTransfer);
        this.path = path;
        this.folderType = folderType;
        this.selective = selective;
        this.backup = backup;
        this.locked = locked;
        this.trashFolder = trashFolder;
    }

    /**
     * folderType is an AccessType ordinal and throws when out of range.
     */
    public static SyncFolder create(BaseTransfer baseTransfer, String path, int folderType,
                                    boolean selective, boolean backup, boolean locked,
                                    String trashPath, long trashSize, int trashFiles) {
        return new SyncFolder(baseTransfer, path, AccessType.values()[folderType], selective, backup,
                locked, new TrashFolder(trashPath, new TransferSize.Capacity(trashSize, trashFiles)));
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public AccessType getFolderType() {
        return folderType;
    }

    public boolean getCanWrite() {
        return folderType != AccessType.READ_ONLY;
    }

    public boolean getSelective() {
        return selective;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Folders given as a content URI (storage access framework) rather than a file path.
     */
    public boolean isContentFolder() {
        String p = getPath();
        return p != null && p.startsWith("content://");
    }

    public TrashFolder getTrashFolder() {
        return trashFolder;
    }

    /**
     * Copies the folder fields only when the base update succeeds. Anything other than a
     * SyncFolder makes the result false.
     */
    @Override
    public boolean update(Object o) {
        if (!super.update(o) || !(o instanceof SyncFolder)) {
            return false;
        }
        SyncFolder other = (SyncFolder) o;
        setPath(other.getPath());
        this.folderType = other.folderType;
        this.selective = other.selective;
        this.backup = other.backup;
        this.locked = other.locked;
        this.trashFolder = other.trashFolder;
        return true;
    }
}
