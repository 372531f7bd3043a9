/*
 * Represents a linked device: its name, type, free and total space, online state and sync level.
 * It also keeps local flags (checked, stub and linking status) that update does not overwrite. The
 * no-argument constructor makes a stub placeholder whose id is "stub", and create fills in a real
 * device and clears the stub mark. Equality, hashing and the identifier all use only the id.
 */
package com.ralvovio.synccore;

import unnamed.UpdatableState;

public class MasterDevice implements UpdatableState {
    private long freeSpace;
    private long totalSpace;
    private DeviceType type;
    private String name;
    private boolean isSelf;
    private boolean isOnline = false;
    private boolean checked;
    private SyncLevel syncLevel;
    private boolean isStub = false;
    public String id = "stub";
    /**
     * Starts as CONNECTING and changes only through setStatus.
     */
    private LinkingStatus status = LinkingStatus.CONNECTING;

    public MasterDevice() {
        super();
        isStub = true;
    }

    /**
     * Type codes are DeviceType ordinals, so 2 gives DESKTOP and an out-of-range code throws. Sync
     * codes are matched against SyncLevel's own level values instead.
     */
    public static MasterDevice create(boolean isSelf,
                                      boolean isOnline,
                                      String deviceId,
                                      String deviceName,
                                      long freeSpace,
                                      long totalSpace,
                                      int type,
                                      int syncLevel) {
        MasterDevice masterDevice = new MasterDevice();
        masterDevice.isStub = false;
        masterDevice.id = deviceId;
        masterDevice.name = deviceName;
        masterDevice.isSelf = isSelf;
        masterDevice.isOnline = isOnline;
        masterDevice.freeSpace = freeSpace;
        masterDevice.totalSpace = totalSpace;
        masterDevice.type = DeviceType.values()[type];
        masterDevice.syncLevel = SyncLevel.of(syncLevel);
        return masterDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MasterDevice that = (MasterDevice) o;

        return id.equals(that.id);

    }

    public String getDeviceName() {
        return name;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public String getId() {
        return id;
    }

    @Override
    public long getIdentifier() {
        return id.hashCode();
    }

    public LinkingStatus getStatus() {
        return status;
    }

    public SyncLevel getSyncLevel() {
        return syncLevel;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public DeviceType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * True only when the sync level is SYNCED.
     */
    public boolean isAod() {
        return syncLevel == SyncLevel.SYNCED;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isStub() {
        return isStub;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDeviceName(String name) {
        this.name = name;
    }

    public void setIsStub(boolean isStub) {
        this.isStub = isStub;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setStatus(LinkingStatus status) {
        this.status = status;
    }

    /**
     * Copies the name, online flag, space, type and sync level. The id, self flag, checked flag,
     * stub mark and status stay as they were. Passing another type throws ClassCastException.
     */
    @Override
    public boolean update(Object u) {
        MasterDevice c = (MasterDevice) u;
        this.name = c.name;
        this.isOnline = c.isOnline;
        this.freeSpace = c.freeSpace;
        this.totalSpace = c.totalSpace;
        this.type = c.type;
        this.syncLevel = c.syncLevel;
        return true;
    }

    public enum LinkingStatus {
        CONNECTING,
        FAILED
    }

    public enum DeviceType {
        NONE,
        AOD,
        DESKTOP,
        MOBILE
    }

    /**
     * The level values start at -1, so each is one less than its ordinal.
     */
    public enum SyncLevel {
        NONE(-1),
        DISCONNECTED(0),
        CONNECTED(1),
        SYNCED(2);

        private int level;

        SyncLevel(int level) {
            this.level = level;
        }

        /**
         * For example, 2 gives SYNCED and 0 gives DISCONNECTED. Any unmatched value, such as 7,
         * gives NONE, and so does -1.
         */
        public static SyncLevel of(int syncLevel) {
            for (SyncLevel value : SyncLevel.values()) {
                if (syncLevel == value.level) {
                    return value;
                }
            }
            return SyncLevel.NONE;
        }
    }
}
