package com.ralvovio.synccore;

/**
 * Ordinals are stored in the per-folder sorting preferences and the sorting dialog lists the
 * constants in this order, so the order must stay fixed. FILE_NAME, the first, is the default.
 */
public enum SyncTreeSortingCriteria {
    FILE_NAME,
    FILE_SIZE,
    DATE
}
