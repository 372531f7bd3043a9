/*
 * Describes one peer of a shared folder. It holds the transfer backlog in each direction, speeds,
 * timing and connection details, and whether the peer is this device. create maps raw status and
 * connection codes to enums by ordinal, and update refreshes the entry from a newer one. Equality
 * and hashing use only the id. getProgress keeps running state between calls.
 */
package com.ralvovio.synccore;

import unnamed.Identifiable;

public class FolderPeerEntry extends Peer implements Identifiable {

  public long downDiff;
  public long lastSeenTime;
  public long lastSyncCompleted;
  public String id;
  public long upDiff;
  public long uploadSpeed;
  public long downloadSpeed;
  public String name;
  private ConnectionType connectionType;
  private boolean isOnline;
  private boolean isSelf = false;
  /**
   * prevUpDiff and maxUpDiff hold the running state for getProgress.
   */
  private long prevUpDiff;
  private long maxUpDiff;
  private boolean isSyncing;
  private int rtt;

  public FolderPeerEntry(String id,
      String name,
      long upDiff,
      long downDiff,
      long uploadSpeed,
      long lastSyncCompleted,
      boolean isOnline) {
    this.id = id;
    this.name = name;
    this.upDiff = upDiff;
    this.downDiff = downDiff;
    this.uploadSpeed = uploadSpeed;
    this.lastSyncCompleted = lastSyncCompleted;
    this.isOnline = isOnline;
  }

  public FolderPeerEntry() {
  }

  public static FolderPeerEntry create(String id,
      String name,
      boolean isSelf,
      int peerStatus,
      long upDiff,
      long downDiff,
      long uploadSpeed,
      long downloadSpeed,
      long lastSyncCompleted,
      long lastSeenTime,
      boolean isSyncing,
      int connectionType,
      int rtt) {
    FolderPeerEntry folderPeerEntry = new FolderPeerEntry();
    folderPeerEntry.id = id;
    folderPeerEntry.name = name;
    folderPeerEntry.isSelf = isSelf;
    folderPeerEntry.peerStatus = PeerStatus.values()[peerStatus];
    folderPeerEntry.upDiff = upDiff;
    folderPeerEntry.downDiff = downDiff;
    folderPeerEntry.uploadSpeed = uploadSpeed;
    folderPeerEntry.downloadSpeed = downloadSpeed;
    folderPeerEntry.lastSyncCompleted = lastSyncCompleted;
    folderPeerEntry.lastSeenTime = lastSeenTime;
    // Here the online flag is derived from the status, whereas the field-based constructor takes
    // it as given.
    folderPeerEntry.isOnline = folderPeerEntry.peerStatus != PeerStatus.PEER_OFFLINE;
    folderPeerEntry.isSyncing = isSyncing;
    folderPeerEntry.connectionType = ConnectionType.values()[connectionType];
    folderPeerEntry.rtt = rtt;

    return folderPeerEntry;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    FolderPeerEntry that = (FolderPeerEntry) o;

    // Two entries are equal when their ids are equal or both ids are null.
    return !(id != null ? !id.equals(that.id) : that.id != null);
  }

  public ConnectionType getConnectionType() {
    return connectionType;
  }

  public long getDownDiff() {
    return downDiff;
  }

  public long getDownloadSpeed() {
    return downloadSpeed;
  }

  public long getETA() {
    // Uses integer division and gives 0 when the speed is zero. For example, 1000 over 300 gives
    // 3.
    return uploadSpeed != 0 ? upDiff / uploadSpeed : 0;
  }

  public String getId() {
    return id;
  }

  /**
   * Unlike hashCode, this needs a non-null id.
   */
  @Override
  public long getIdentifier() {
    return id.hashCode();
  }

  public long getLastSeenTime() {
    return lastSeenTime;
  }

  public long getLastSyncCompleted() {
    return lastSyncCompleted;
  }

  public long getMaxUpDiff() {
    return maxUpDiff;
  }

  public String getName() {
    return name;
  }

  public long getPrevUpDiff() {
    return prevUpDiff;
  }

  // Accumulates the largest remaining upload seen so far to derive a percentage.
  public float getProgress() {
    // A repeated call with an unchanged upDiff gives the same result. Starting from 0, an upDiff
    // of 200 sets the max to 200 and gives 0. Then 50 gives 75. Then 80 raises the max to 230 and
    // gives about 65. Then 0 resets the max and gives 100.
    if (upDiff > prevUpDiff) {
      maxUpDiff += upDiff - prevUpDiff;
    }
    prevUpDiff = upDiff;

    if (upDiff == 0) {
      maxUpDiff = 0;
    }
    return upDiff > 0 ? 100 - 100f * upDiff / maxUpDiff : 100;
  }

  public int getRtt() {
    return rtt;
  }

  public long getUpDiff() {
    return upDiff;
  }

  public long getUploadSpeed() {
    return uploadSpeed;
  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }

  @Override
  public boolean isOnline() {
    return isOnline;
  }

  public boolean isSelf() {
    return isSelf;
  }

  public boolean isSyncing() {
    return isSyncing;
  }

  public void setPeerStatus(int status) {
    // Only peerStatus changes. The isOnline field, which isOnline() returns, keeps its old value.
    peerStatus = PeerStatus.values()[status];
  }

  public void update(FolderPeerEntry c) {
    // Copies the status, name, both backlogs, upload speed, both times and the online flag. The
    // id, download speed, syncing flag, connection type, rtt and progress state stay as they were.
    super.update(c);
    this.name = c.name;
    this.upDiff = c.upDiff;
    this.downDiff = c.downDiff;
    this.uploadSpeed = c.uploadSpeed;
    this.lastSyncCompleted = c.lastSyncCompleted;
    this.isOnline = c.isOnline;
    this.lastSeenTime = c.lastSeenTime;
  }
}
