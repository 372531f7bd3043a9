/*
 * Holds a tree sort choice of criteria, direction flag and local-first flag, and builds a matching
 * SyncTreeComparator on demand; equals and hashCode cover all three fields, and the setters change
 * two of them, so an instance's hash changes after setDirection or setLocalFirst.
 */
package com.ralvovio.synccore;

public class SyncTreeSorting {
  private SyncTreeSortingCriteria sortingCriteria = SyncTreeSortingCriteria.FILE_NAME;
  private boolean direction = false;
  private boolean localFirst = false;

  public SyncTreeSorting(SyncTreeSortingCriteria sc, boolean direction, boolean local) {
    sortingCriteria = sc;
    this.direction = direction;
    localFirst = local;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SyncTreeSorting that = (SyncTreeSorting) o;

    if (direction != that.direction) return false;
    if (localFirst != that.localFirst) return false;
    return sortingCriteria == that.sortingCriteria;
  }

  public SyncTreeComparator getComparator() {
    switch (getCriteria()) {
      case FILE_NAME:
        // The direction flag is inverted into isASC: direction false, the default, gives isASC
        // true.
        return new FileNameComparator(!getDirection(), localFirst);
      case FILE_SIZE:
        return new FileSizeComparator(!getDirection(), localFirst);
      case DATE:
        return new DateComparator(!getDirection(), localFirst);
    }
    // Reached only for a criteria without a case here; a null criteria makes the switch throw
    // NullPointerException first.
    throw new UnsupportedOperationException("Unknown SyncTreeSortingCriteria");
  }

  public SyncTreeSortingCriteria getCriteria() {
    return sortingCriteria;
  }

  public boolean getDirection() {
    return direction;
  }

  @Override
  public int hashCode() {
    int result = sortingCriteria.hashCode();
    result = 31 * result + (direction ? 1 : 0);
    result = 31 * result + (localFirst ? 1 : 0);
    return result;
  }

  public boolean isLocalFirst() {
    return localFirst;
  }

  public void setDirection(boolean direction) {
    this.direction = direction;
  }

  public void setLocalFirst(boolean localFirst) {
    this.localFirst = localFirst;
  }
}
