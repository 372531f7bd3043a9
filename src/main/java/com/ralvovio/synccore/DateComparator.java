package com.ralvovio.synccore;

public class DateComparator extends SyncTreeComparator {

    public DateComparator(boolean sortASC, boolean localFirst) {
        super(sortASC, localFirst);
    }

    /**
     * Ties from the base ordering are broken by modification time, oldest first when ascending.
     */
    @Override
    public int compare(SyncEntry syncEntry1, SyncEntry syncEntry2) {
        int aboveResult = super.compare(syncEntry1, syncEntry2);
        if (aboveResult != 0) {
            return aboveResult;
        }

        int result = Long.compare(syncEntry1.getModificationTime(), syncEntry2.getModificationTime());
        if (!isASC) result *= -1;
        return result;
    }
}
