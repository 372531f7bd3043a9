/*
 * Exposes a native sync library to Java as static methods: every method except isLibraryLoaded and
 * the private constructor is native, so each call runs native code and throws UnsatisfiedLinkError
 * if no implementation has been linked. Data crosses the boundary as Java types such as
 * BaseTransfer, SyncEntry, PowerUserPreference and FolderEntryResult, with folders and transfers
 * addressed by long ids.
 */
package com.ralvovio.synccore;

import unnamed.LogUtils;

public class uSyncLib {
  /**
   * Starts false and is only read in this class, so isLibraryLoaded reports whatever other code
   * writes to this public field.
   */
  public static boolean libraryLoaded = false;
  public static final String TAG = LogUtils.makeTag("uSyncLib");

  public static boolean isLibraryLoaded() {
    return libraryLoaded;
  }

  /**
   * Blocks instantiation; every member is static.
   */
  private uSyncLib() {
  }

  public static native boolean hasLicense();

  public static native String getLicenceTypeStr();

  public static native void log(String message);

  public static native void sendEmail(String message);

  public static native void crashMe();

  public static native boolean isSetIdentity();

  public static native boolean isFirstRun();

  public static native void setFirstRun();

  public static native boolean isCoreStarted();

  public static native boolean isRestartPending();

  /**
   * Feedback carries text, logs, int platform and version codes, an architecture flag and folder
   * ids as strings; cancelFeedback takes no arguments.
   */
  public static native void SendFeedback(String txt, String logs, int platform, int version, boolean is32Arch, String[] folderIds);

  public static native void cancelFeedback();

  public static native CoreState getCoreState();

  /**
   * Takes device names, a key pair and secret, storage folders, a device id, an OS name, a logging
   * flag, forbidden directories, proxy parameters as one plain Object and a read-only flag, and
   * returns an int.
   */
  public static native int initialize(String deviceName,
                                      String masterDeviceName,
                                      String publicKey,
                                      String privateKey,
                                      String secret,
                                      String appFolder,
                                      String tempFolder,
                                      String defaultDownloadFolder,
                                      String deviceIdStr,
                                      String osName,
                                      boolean verbose_logging,
                                      String[] forbiddenDirectories,
                                      Object proxyParams,
                                      boolean readonly);

  /**
   * suspend and unsuspend take no arguments, so any state they change is held on the native side.
   */
  public static native void suspend();

  public static native void unsuspend();

  public static native void terminateAllThreads();

  public static native void enableDebugLogs(boolean enable);

  public static native void setDefaultDownloadDirectory(String directory);

  public static native void onApplicationInitialized();

  /**
   * getIdentity returns the identity as a String array, while setIdentity takes the public and
   * private key separately and returns an int.
   */
  public static native String[] getIdentity();

  public static native int setIdentity(String publicKey, String privateKey);

  /**
   * Both return ints that a caller can compare to follow how far loading has come.
   */
  public static native int getTransfersToLoad();

  public static native int getTransfersLoaded();

  public static native void setDeviceName(String deviceName);

  public static native void setListeningPort(int setListeningPort);

  public static native int getListeningPort();

  public static native String getCoreDeviceId();

  public static native String getReadOnlySecret(String privateKey);

  public static native int linkToMaster(String masterDeviceLink, boolean setDeviceNameAsTag, boolean seedOnly);

  public static native int cancelLinkDevice();

  /**
   * Connectivity changes are passed in by kind: mobile gives one IP, Wi-Fi an IP and SSID,
   * Ethernet an IP and a bindIPs string, and onNetworkLost gives nothing.
   */
  public static native void onMobileNetworkFound(String mobileIP);

  public static native void onWiFiNetworkFound(String wifiIP, String wifiSSID);

  public static native void onEthernetNetworkFound(String eIP, String bindIPs);

  public static native void onNetworkLost();

  public static native void forceNotifyFilesChange(String[] paths);

  public static native String getMasterFolderConnectLink();

  public static native void sendRegIdToServer(String gcmRegId);

  /**
   * getTransfers returns BaseTransfer objects; getTransferErrors, getTransferPeers and
   * getTransferUsers each take one long transfer id and return their own entry arrays.
   */
  public static native BaseTransfer[] getTransfers();

  public static native BaseTransferError[] getTransferErrors(long transferId);

  public static native FolderPeerEntry[] getTransferPeers(long transferId);

  public static native FolderUserEntry[] getTransferUsers(long transferId);

  public static native boolean hasActiveFolders();

  public static native boolean hasActiveDownloads();

  /**
   * watchEntries locates its target by a long[] path plus a search string, with create_all and
   * delete_prev flags, while watchNode takes a String path; stopWatching takes no id.
   */
  public static native void watchEntries(long folderID, String searchString, long[] path, boolean create_all, boolean delete_prev);

  public static native void watchNode(long folderID, String folderPath, boolean create_all);

  public static native void stopWatching();

  public static native void forceScanFolder(long folder_id);

  public static native MasterDevice[] getMasterFolderDevices();

  public static native void addFolderToMasterDevices(long folderId, String[] exceptDeviceId);

  public static native int addFolderToMasterDevice(long folderId, String deviceIdStr, boolean masterFolder);

  public static native void removeMasterFolderFromAllDevices(long folderId);

  public static native void toggleTransferPause(long transferId);

  public static native void ignoreTransferWarning(long transferId, int warningId);

  public static native void ignoreAllTransferWarning(long transferId);

  public static native void setTransferMinAllowedInterface(long transferId, int netType, boolean threadRestart);

  public static native void updateFolderPath(long transferId, String newPath);

  /**
   * The meaning of each element of the returned long[] is set by the native side.
   */
  public static native long[] getNodeSize(long transferId, String nodeName);

  public static native boolean moveBranch(long transferId, String nodeName, String destNodeName);

  public static native SyncEntry[] getBackupRecents(long transferId);

  public static native boolean setSubfolderSelective(long transferId, String nodeName, boolean include);

  public static native boolean setTestLock(boolean reset);

  /**
   * Turns an int error code into a String; initialize, setIdentity, linkToMaster, addLink and
   * other calls here return ints.
   */
  public static native String getMessageFromErrorCode(int errorCode);

  public static native SyncEntry getTransferEntryByName(long transferId, String nodeName);

  public static native NodeInfo getNodeInfo(long transferId, String nodeName);

  public static native SyncEntry getSyncEntry(long transferId, long entryId);

  public static native LogEvent[] getHistory();

  public static native void clearHistory();

  /**
   * addJob takes two String arrays, links and paths, and returns a long, unlike addSlaveJob and
   * the folder creators below, which return result objects or an int.
   */
  public static native AddTransferResult addSlaveJob(String jobID, String path);

  public static native long addJob(String[] links, String[] paths);

  public static native int createMasterFolder(boolean isReadOnly, String path);

  public static native FolderEntryResult addSyncFolder(String path, String secret, int syncType, boolean isReadOnly, boolean isTemporary);

  public static native FolderEntryResult createUnmanagedFolder(String path, int syncType, boolean isReadOnly, boolean isTemporary);

  public static native FolderEntryResult updateFolderSelective(long transferId, boolean isSelective);

  public static native void setFolderSettings(long transferId, FolderAdvancedSettings newSettings);

  public static native void removeNode(long transferId, String path);

  public static native boolean removeFolder(long transferId, boolean removeBackup);

  public static native void clearAllFiles(long transferId);

  public static native boolean stopFolderSyncing(long transferID);

  public static native FolderEntryResult renameFolder(long transferId, String origPath);

  public static native boolean startFolderSyncing(long transferID);

  public static native void setUseUPnP(boolean enable);

  public static native boolean getUseUPnP();

  /**
   * Proxy settings go in as separate fields plus an authenticate flag for the credentials;
   * getProxyParams returns an Object[], and initialize takes proxy parameters as one Object.
   */
  public static native void setupProxy(int type, String hostname, int port, boolean authenticate, String username, String password);

  public static native Object[] getProxyParams();

  public static native int addLink(String entryId, String folderId, boolean validateRequests, boolean generateBitmap, boolean isReadOnly);

  public static native void addAllowedSSID(long folderId, String ssid);

  public static native void removeAllowedSSID(long folderId, String ssid);

  public static native void removeAllAllowedSSIDs(long folderId);

  /**
   * Returns preference objects built natively; setPowerUserPreference below is what
   * CorePowerUserPreference.applyNewValue calls, always with type code 0.
   */
  public static native PowerUserPreference[] getPowerUserPreferences();

  public static native int setPowerUserPreference(String preferenceName, int type, String value);

  public static native void resetAllPowerUserPreferences();

  public static native SyncEntry[] getEntriesForIncompletedDownloads(String[] downloadLinks);

  public static native SyncEntry[] searchForEntries(long transferId, String pathLiteral, boolean zeroDepth, String dateLiteral, boolean hugeFilesOnly);

  /**
   * Like searchForEntries it takes a path literal and a zeroDepth flag, and adds a filter code,
   * paging by pageSize and page, and the asc and dirsFirst ordering flags.
   */
  public static native SyncEntry[] goTo(long transferId, String pathLiteral, boolean zeroDepth, boolean historyEnabled, int filter, int pageSize, int page, boolean asc, boolean dirsFirst);

  public static native TransferWarningTreeEntry[] getTransferWarningTreeInfo(long transferId, int warningType, String filter);

  public static native String[] getTransferWarningInfo(long transferId, int warningType, int status);

  public static native String[] getTransferWarningFilesInfo(long transferId, int warningType);

  public static native boolean updateFolderUserAccessType(long transferId, String user, int accessType);

  public static native void removeTransfer(long transferId);

  public static native void removeExpiredTransfers();

  public static native void clearNodes(long transferId, String nodePath);

  public static native void syncNodes(long transferId, String nodePath);

  public static native SyncFolder getMasterFolder();

  public static native String getMasterJobLink(long transferId);

  public static native AccessRequestEntry[] getRequests();

  public static native void allowRequest(long transferId, String deviceId, int access);

  public static native void denyRequest(long transferId, String deviceId);

  /**
   * Both speeds come back as plain longs whose units the native side sets.
   */
  public static native long getRecvSpeed();

  public static native long getSendSpeed();

  /**
   * Takes an access type, an expiry as a long availableUntilDate, upload and download limits, a
   * fingerprint and a generateLinkOnly flag, and returns a String.
   */
  public static native String createInviteLink(long transferID, int accessType, long availableUntilDate, int uploadLimit, int downloadLimit, String fingerprint, boolean generateLinkOnly);

  public static native MasterFolderInfo[] getMasterFolders();

  public static native void cancelFileDownload(long transferID, String fileName, boolean forceReturn);
}
