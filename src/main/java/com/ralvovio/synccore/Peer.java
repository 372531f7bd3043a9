/*
 * Base for peers, holding only a connection status that defaults to offline.
 */
package com.ralvovio.synccore;

public class Peer {

    public PeerStatus peerStatus = PeerStatus.PEER_OFFLINE;

    public PeerStatus getPeerStatus() {
        return peerStatus;
    }

    /**
     * Any status other than PEER_OFFLINE counts as online.
     */
    public boolean isOnline() {
        return getPeerStatus() != PeerStatus.PEER_OFFLINE;
    }

    public void update(Peer c) {
        this.peerStatus = c.peerStatus;
    }
}
