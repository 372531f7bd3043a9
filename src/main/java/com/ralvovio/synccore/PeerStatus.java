/*
 * Five peer states as a plain enum with no fields or behavior.
 */
package com.ralvovio.synccore;

public enum PeerStatus {
  PEER_RECEIVING,
  PEER_SENDING,
  PEER_OUT_OF_SYNC,
  PEER_OFFLINE,
  PEER_SYNCED
}
