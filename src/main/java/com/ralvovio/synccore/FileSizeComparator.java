/*
 * Orders sync entries by size once the parent's ordering rules are applied.
 */
package com.ralvovio.synccore;

public class FileSizeComparator extends SyncTreeComparator {

    public FileSizeComparator(boolean sortASC, boolean directoryFirst) {
        super(sortASC, directoryFirst);
    }

    @Override
    public int compare(SyncEntry syncEntry1, SyncEntry syncEntry2) {
        int aboveResult = super.compare(syncEntry1, syncEntry2);
        if (aboveResult != 0) {
            return aboveResult;
        }

        int result;
        // Maps the two sizes to -1, 0 or 1, then flips the sign for descending order. Equal sizes
        // stay at 0.
        if (syncEntry1.getSize() < syncEntry2.getSize()) result = -1;
        else if (syncEntry1.getSize() == syncEntry2.getSize()) result = 0;
        else result = 1;
        if (!isASC) result *= -1;
        return result;
    }
}
