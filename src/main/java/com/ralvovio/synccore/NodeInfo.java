/*
 * Carries sizes and file counts for one node of a synced tree, split into all files and those
 * present locally. It also holds how many files are selected for download and a modification time.
 */
package com.ralvovio.synccore;

public class NodeInfo {
    public long allSize;
    public long localSize;
    public int allCount;
    public int localCount;
    public int selectedForDownloadCount;
    public long mTime;

    public NodeInfo(long allSize, long localSize, int allCount, int localCount, int selectedForDownloadCount, long mTime) {
        super();
        this.allSize = allSize;
        this.localSize = localSize;
        this.allCount = allCount;
        this.localCount = localCount;
        this.selectedForDownloadCount = selectedForDownloadCount;
        this.mTime = mTime;
    }

    public static NodeInfo create(long allSize, long localSize, int allCount, int localCount, int selectedForDownloadCount, long mTime) {
        return new NodeInfo(allSize, localSize, allCount, localCount, selectedForDownloadCount, mTime);
    }

    public boolean hasLocalFiles() {
        return localCount > 0;
    }

    public boolean hasRemoteFiles() {
        // Counts the files that are neither local nor selected. For example, 10 in all with 6
        // local and 3 selected leaves 1, so the result is true.
        return allCount - localCount - selectedForDownloadCount > 0;
    }
}
