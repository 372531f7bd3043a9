package com.ralvovio.synccore;

/**
 * Who a user is: names and key fingerprint. The fields are public and mutable because
 * AccessRequestEntry.update copies into them in place.
 */
public class UserIdentityEntry {
    public String userName;
    public String deviceName;
    public String fingerprint;
    public String publicKey;

    public UserIdentityEntry(String userName, String deviceName, String fingerprint, String publicKey) {
        this.userName = userName;
        this.deviceName = deviceName;
        this.fingerprint = fingerprint;
        this.publicKey = publicKey;
    }
}
