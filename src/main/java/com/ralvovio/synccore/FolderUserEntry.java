package com.ralvovio.synccore;

/**
 * A user of a folder with the access the user has to it.
 */
public class FolderUserEntry {
    public UserIdentityEntry userIdentityEntry;
    public AccessType accessType;

    public FolderUserEntry(UserIdentityEntry userIdentityEntry, AccessType accessType) {
        this.userIdentityEntry = userIdentityEntry;
        this.accessType = accessType;
    }

    /**
     * accessType is an AccessType ordinal and throws when out of range.
     */
    public static FolderUserEntry create(String userName, String deviceName, String fingerprint,
                                         String publicKey, int accessType) {
        return new FolderUserEntry(new UserIdentityEntry(userName, deviceName, fingerprint, publicKey),
                AccessType.values()[accessType]);
    }
}
