package com.ralvovio.synccore;

/**
 * Access to a folder. Decoded by ordinal (AccessRequestEntry.create), so the order must match the
 * core's integer codes.
 */
public enum AccessType {
    READ_ONLY,
    READ_WRITE,
    OWNER
}
