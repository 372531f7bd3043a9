/*
 * Orders sync entries by name once the parent's ordering rules are applied, and reverses the order
 * when sorting descending.
 */
package com.ralvovio.synccore;

import java.text.Collator;

public class FileNameComparator extends SyncTreeComparator {

    private Collator collator = Collator.getInstance();

    public FileNameComparator(boolean sortASC, boolean directoryFirst) {
        super(sortASC, directoryFirst);

        // PRIMARY strength compares base letters only, so names that differ only in case or
        // accents tie.
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(SyncEntry syncEntry1, SyncEntry syncEntry2) {
        // A nonzero parent result decides the order, and names only break its ties.
        int aboveResult = super.compare(syncEntry1, syncEntry2);
        if (aboveResult != 0) {
            return aboveResult;
        }

        int result;
        result = collator.compare(syncEntry1.getName(), syncEntry2.getName());
        if (!isASC) {
            result *= -1;
        }
        return result;
    }
}
