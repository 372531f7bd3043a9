/*
 * Holds per-folder connection options and a list of extra hosts stored as "host:port" strings. The
 * list grows and shrinks by copying into a new array each time.
 */
package com.ralvovio.synccore;

public class FolderAdvancedSettings {
    public boolean useArchive;
    public boolean overwriteChangedFiles;
    public boolean useRelayServer;
    public boolean useTrackerServer;
    public boolean searchLAN;
    /**
     * This is null when there are no hosts, and removeHost never leaves it as an empty array.
     */
    public String[] knownHosts;

    public static FolderAdvancedSettings create(boolean useArchive, boolean overwriteChangedFiles, boolean useRelayServer, boolean useTrackerServer, boolean searchLAN, String[] knownHosts) {
        FolderAdvancedSettings folderAdvancedSettings = new FolderAdvancedSettings();
        folderAdvancedSettings.useArchive = useArchive;
        folderAdvancedSettings.overwriteChangedFiles = overwriteChangedFiles;
        folderAdvancedSettings.useRelayServer = useRelayServer;
        folderAdvancedSettings.useTrackerServer = useTrackerServer;
        folderAdvancedSettings.searchLAN = searchLAN;
        folderAdvancedSettings.knownHosts = knownHosts;
        return folderAdvancedSettings;
    }

    /**
     * Returns false and changes nothing when the port is not an integer or falls outside 0 to
     * 65535, or when the host is null or empty.
     */
    public boolean addHost(String host, String portStr) {
        int port;
        try {
            port = Integer.parseInt(portStr);
        } catch (Exception ex) {
            return false;
        }
        if (host == null || host.isEmpty() || port < 0 || port > 65535) {
            return false;
        }
        if (knownHosts == null) {
            knownHosts = new String[1];
            // The port text is stored as given, so "080" passes the check and is stored as
            // "host:080".
            knownHosts[0] = host + ":" + portStr;
        } else {
            String[] newKnownHosts = new String[knownHosts.length + 1];
            System.arraycopy(knownHosts, 0, newKnownHosts, 0, knownHosts.length);
            newKnownHosts[knownHosts.length] = host + ":" + portStr;
            knownHosts = newKnownHosts;
        }
        return true;
    }

    public void removeHost(int index) {
        if (knownHosts == null) {
            return;
        } else if (knownHosts.length == 1) {
            knownHosts = null;
            return;
        }
        String[] newKnownHosts = new String[knownHosts.length - 1];
        System.arraycopy(knownHosts, 0, newKnownHosts, 0, index);
        // Copies around the removed slot, so ["a","b","c"] with index 1 becomes ["a","c"]. An
        // index past the end throws.
        System.arraycopy(knownHosts, index + 1, newKnownHosts, index, knownHosts.length - index - 1);
        knownHosts = newKnownHosts;
    }
}
