/*
 * Shared ordering for SyncEntry lists: folders sort before non-folders, then, only when localFirst
 * is set, local entries before non-local ones, and all remaining pairs compare equal; isASC is
 * stored but not read here.
 */
package com.ralvovio.synccore;

import java.util.Comparator;

public abstract class SyncTreeComparator implements Comparator<SyncEntry> {
  public boolean isASC = true;
  public boolean localFirst = false;

  public SyncTreeComparator(boolean isASC, boolean localFirst) {
    this.isASC = isASC;
    this.localFirst = localFirst;
  }

  @Override
  public int compare(SyncEntry lhs, SyncEntry rhs) {
    if (lhs.getType() == SyncEntry.FileType.FOLDER && rhs.getType() != SyncEntry.FileType.FOLDER) {
      return -1;
    }
    if (lhs.getType() != SyncEntry.FileType.FOLDER && rhs.getType() == SyncEntry.FileType.FOLDER) {
      return 1;
    }
    if (localFirst) {
      if (lhs.isLocal() && !rhs.isLocal()) {
        return -1;
      }
      if (!lhs.isLocal() && rhs.isLocal()) {
        return 1;
      }
    }
    return 0;
  }
}
