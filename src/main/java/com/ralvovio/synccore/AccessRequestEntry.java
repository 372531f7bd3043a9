/*
 * Holds one request from a remote user and device for access to a folder. It records the access
 * asked for and the access granted, whether the request is still pending, when it arrived and from
 * which IP. create turns raw int codes into enums by ordinal. update copies another entry's data
 * into this object.
 */
package com.ralvovio.synccore;

import unnamed.UpdatableState;

public class AccessRequestEntry implements UpdatableState {
    public String folderName;
    public AccessType requestedAccess;
    public AccessType grantedAccess;
    public UserIdentityEntry userIdentityEntry;
    public boolean isPending;
    public long folderId;
    public long time;
    public String ip;

    public enum State {
        INVALID,
        PENDING,
        REJECTED,
        APPROVED_AUTO,
        APPROVED_BY_USER
    }

    public AccessRequestEntry(boolean isPending, long folderId, long time, AccessType requestedAccess,
                              AccessType grantedAccess, UserIdentityEntry userIdentityEntry,
                              String folderName, String ip) {
        this.isPending = isPending;
        this.folderId = folderId;
        this.userIdentityEntry = userIdentityEntry;
        this.time = time;
        this.folderName = folderName;
        this.requestedAccess = requestedAccess;
        this.grantedAccess = grantedAccess;
        this.ip = ip;
    }

    /**
     * The int codes are AccessType ordinals, so an out-of-range code throws. time comes before
     * folderId here but after it in the constructor.
     */
    public static AccessRequestEntry create(boolean isPending, long time, long folderId, int requestedAccess,
                                            int grantedAccess, String userName, String deviceName,
                                            String fingerprint, String folderName, String ip) {

        UserIdentityEntry userIdentityEntry = new UserIdentityEntry(userName, deviceName, fingerprint, "");
        return new AccessRequestEntry(isPending,
                folderId,
                time,
                AccessType.values()[requestedAccess],
                AccessType.values()[grantedAccess],
                userIdentityEntry,
                folderName,
                ip
        );
    }

    public String getAccessCode() {
        // Only a fingerprint longer than six characters gives a code, and the code is its first
        // five characters. "ABCDEFG" gives "ABCDE", while "ABCDEF" gives "".
        return userIdentityEntry.fingerprint.length() > 6 ? userIdentityEntry.fingerprint.substring(0, 5) : "";
    }

    @Override
    public long getIdentifier() {
        // For example, folderId 10 with a fingerprint hash of 3 gives 7. This throws if the
        // identity or its fingerprint is null.
        return folderId - userIdentityEntry.fingerprint.hashCode();
    }

    public boolean isPending() {
        return isPending;
    }

    @Override
    public boolean update(Object u) {
        // Passing anything other than an AccessRequestEntry throws ClassCastException.
        AccessRequestEntry c = (AccessRequestEntry) u;
        this.isPending = c.isPending;
        this.folderId = c.folderId;
        this.folderName = c.folderName;
        this.time = c.time;
        this.requestedAccess = c.requestedAccess;
        this.grantedAccess = c.grantedAccess;
        this.ip = c.ip;
        // An existing identity object is changed in place, so every holder of that object sees the
        // new names and fingerprint.
        if (this.userIdentityEntry == null) {
            this.userIdentityEntry = new UserIdentityEntry(c.userIdentityEntry.userName,
                    c.userIdentityEntry.deviceName,
                    c.userIdentityEntry.fingerprint, "");
        } else {
            this.userIdentityEntry.userName = c.userIdentityEntry.userName;
            this.userIdentityEntry.deviceName = c.userIdentityEntry.deviceName;
            this.userIdentityEntry.fingerprint = c.userIdentityEntry.fingerprint;
        }
        return true;
    }

    public AccessRequestEntry(AccessRequestEntry c) {
        // The identity starts out null here, so update builds a fresh one and the copy shares no
        // identity object with its source.
        update(c);
    }
}
