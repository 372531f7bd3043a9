// Stand-in for the native sync engine (librslsync) and the Management Console it talks to.
// Neither can be had: this Robolectric shadow answers the natives of uSyncLib that the app calls
// (and only those), from the calls made so far and from what the console assigns.
//
// What the console assigns is read from the JSON file named by the system property console.input
// (read again on every call, so a test may write or rewrite it at any time; with no property or
// no file nothing is assigned). The agent's own changes (removeTransfer, ignoreTransferWarning,
// clearHistory, addJob, removeNode, ...) are kept in memory over the file's content, and the
// whole engine is reset after each test (StubsShadowProvider). The engine's own file operations
// call back nodeChanged (new or changed entries), entryChanged (gone ones) and, for a move,
// branchMoved: moveBranch and removeNode also move or delete the local file under the job's
// "path", forceNotifyFilesChange takes in what is (or is no longer) at a local path under it. A
// file that is not valid JSON makes the calls throw. Shape (every key optional; an enum value is
// given by its name, any case, or by its ordinal):
//
// {
//   "agent":  {"state": "CONNECTED" | "PENDING_APPROVAL" | "DECLINED" | "NOT_CONNECTED" | ...
//              (ServerStatus.State), "message": "text for onManagedClientStateChanged",
//              "tags": [{"name": "n", "value": "v", "mTime": 0}]  or  {"n": "v"}},
//   "agents": {"<deviceName>": {same as "agent"}},          // wins over "agent" for that device
//   "jobs": [{
//      "id": 1, "kind": "job" | "folder", "name": "shown name", "path": "/working/dir",
//      "status": TransferStatus (default: PAUSED if paused, STOPPED if stopped, NOPEERS without
//                peers, RECEIVING/SENDING by speed, else SYNCED),
//      "jobType": TransferJob.TransferJobType (default SLAVE),
//      "jobState": TransferJob.TransferJobState (default WORKING; EXPIRED = a job run),
//      "paused": false, "stopped": false, "priority": 0, "dateAdded": 0, "expirationTime": 0,
//      "finishTime": 0, "firstSyncCompleted": 0, "error": 0, "link": "job link (getMasterJobLink)",
//      "firstFileName": "default: first file", "networkAllowed": true, "minAllowedNetwork": 0,
//      "allowedSSIDs": ["ssid"],
//      "access": AccessType, "selective": false, "backup": false, "locked": false,   // folders
//      "trash": {"path": "", "size": 0, "files": 0},                                 // folders
//      "size":  {"localSize": 0, "localFiles": 0, "totalSize": 0, "totalFiles": 0}
//               (default: summed from "files"),
//      "stats": {"downSpeed": 0, "upSpeed": 0, "downloaded": 0, "uploaded": 0,
//                "activeConnections": 0, "lastSyncCompleted": 0},
//      "peers": [{"id": "peer id", "name": "", "self": false, "status": PeerStatus,
//                 "upDiff": 0, "downDiff": 0, "uploadSpeed": 0, "downloadSpeed": 0,
//                 "lastSyncCompleted": 0, "lastSeenTime": 0, "syncing": false,
//                 "connectionType": ConnectionType, "rtt": 0}],
//      "errors": [{"id": 1, "time": 0, "code": 0, "message": "", "scope": TransferError.Scope}],
//      "warnings": [{"type": TransferWarning.WarningType, "id": "default: the type's ordinal",
//                    "time": 0, "files": ["a.txt"]}        // a TransferWarningFiles
//                or {"type": ..., "tree": ["dir/a.txt"]}    // a TransferWarningTree
//                or {"type": "TIME_DIFF", "peer": "peer id"}  // a TransferWarningTimeDiff
//                or {"type": "TRACKER_ERROR", "trackers": [{"ipv4": null, "ipv6": null,
//                    "errors": [{"protocol": SyncTracker.ConnectionType, "code": 0,
//                                "description": ""}]}]}],  // a TransferWarningTracker
//      "files": [{"path": "dir/a.txt", "size": 0, "mtime": 0, "folder": false,
//                 "local": true, "sync": "default: local"}]
//   }],
//   "history": [{"id": 1, "type": LogEvent.Type, "ts": 0, "msg": "", "folderId": 0,
//                "folderName": null, "peerId": null, "peerName": null}],
//   "coreErrors": [{"type": BaseTransferError.Type (default ERROR), "code": 0,
//                   "description": "", "ts": 0, "priority": 0}],
//   "trackers": [{"address": "host:port", "connectionType": SyncTracker.ConnectionType,
//                 "connected": true}],
//   "statistics": {like "stats"; default: summed over the jobs}
// }
package com.ralvovio.stubs;

import com.ralvovio.synccore.BaseTransfer;
import com.ralvovio.synccore.BaseTransferError;
import com.ralvovio.synccore.CoreState;
import com.ralvovio.synccore.FolderPeerEntry;
import com.ralvovio.synccore.LogEvent;
import com.ralvovio.synccore.NodeInfo;
import com.ralvovio.synccore.PowerUserPreference;
import com.ralvovio.synccore.ServiceCallbacks;
import com.ralvovio.synccore.SyncEntry;
import com.ralvovio.synccore.TransferWarningTreeEntry;
import com.ralvovio.synccore.uSyncLib;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(uSyncLib.class)
public class ShadowUSyncLib {

  interface JsonCall<T> {
    T call() throws Exception;
  }

  /** Runs a call that reads JSON; org.json's checked exception goes out unchecked. */
  static <T> T json(JsonCall<T> call) {
    try {
      return call.call();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  // ---- core lifecycle ----

  /** Parameters named as CoreThread passes them (the declared names in uSyncLib differ). */
  @Implementation
  protected static int initialize(String workingDirectory, String tempDirectory,
      String defaultDownloadDirectory, String userProfileDir, String homeDir, String uiVersion,
      String androidVersion, String deviceName, String localIP, String locale, boolean useLogcat,
      String[] coreArgs, Object callbacks, boolean moveSupported) {
    return json(() -> SyncEngine.initialize(workingDirectory, defaultDownloadDirectory, deviceName, coreArgs, callbacks));
  }

  @Implementation
  protected static void terminateAllThreads() {
    SyncEngine.terminateAllThreads();
  }

  @Implementation
  protected static boolean isCoreStarted() {
    return SyncEngine.isCoreStarted();
  }

  @Implementation
  protected static boolean isRestartPending() {
    synchronized (SyncEngine.lock) {
      return SyncEngine.restartPending;
    }
  }

  @Implementation
  protected static void suspend() {
    synchronized (SyncEngine.lock) {
      SyncEngine.suspended = true;
    }
  }

  @Implementation
  protected static void unsuspend() {
    synchronized (SyncEngine.lock) {
      SyncEngine.suspended = false;
    }
  }

  @Implementation
  protected static void onApplicationInitialized() {
    synchronized (SyncEngine.lock) {
      SyncEngine.applicationInitialized = true;
    }
  }

  @Implementation
  protected static void crashMe() {
    throw new RuntimeException("crashMe: the native core crashed on request");
  }

  // ---- network ----

  private static void network(String type, String ip, String ssid) {
    synchronized (SyncEngine.lock) {
      SyncEngine.network = type;
      SyncEngine.networkIp = ip == null ? "" : ip;
      SyncEngine.networkSsid = ssid == null ? "" : ssid;
    }
  }

  @Implementation
  protected static void onMobileNetworkFound(String mobileIP) {
    network("mobile", mobileIP, "");
  }

  @Implementation
  protected static void onWiFiNetworkFound(String wifiIP, String wifiSSID) {
    network("wifi", wifiIP, wifiSSID);
  }

  @Implementation
  protected static void onEthernetNetworkFound(String eIP, String bindIPs) {
    network("ethernet", bindIPs, "");
  }

  @Implementation
  protected static void onNetworkLost() {
    network("none", "", "");
  }

  // ---- settings kept as state ----

  @Implementation
  protected static void enableDebugLogs(boolean enable) {
    synchronized (SyncEngine.lock) {
      SyncEngine.debugLogs = enable;
    }
  }

  @Implementation
  protected static void setDefaultDownloadDirectory(String directory) {
    synchronized (SyncEngine.lock) {
      SyncEngine.defaultDownloadDirectory = directory;
    }
  }

  @Implementation
  protected static void setListeningPort(int port) {
    synchronized (SyncEngine.lock) {
      if (port != SyncEngine.listeningPort) SyncEngine.settingChanged();
      SyncEngine.listeningPort = port;
    }
  }

  @Implementation
  protected static int getListeningPort() {
    return SyncEngine.listeningPort();
  }

  @Implementation
  protected static void setUseUPnP(boolean enable) {
    synchronized (SyncEngine.lock) {
      if (enable != SyncEngine.useUPnP) SyncEngine.settingChanged();
      SyncEngine.useUPnP = enable;
    }
  }

  @Implementation
  protected static boolean getUseUPnP() {
    synchronized (SyncEngine.lock) {
      return SyncEngine.useUPnP;
    }
  }

  /** The proxy the engine connects through, as "type host:port [as user]"; type 0 (none) clears it. */
  @Implementation
  protected static void setupProxy(int type, String hostname, int port, boolean authenticate, String username, String password) {
    synchronized (SyncEngine.lock) {
      SyncEngine.proxy = type == 0 ? null : type + " " + hostname + ":" + port + (authenticate ? " as " + username : "");
    }
  }

  /** Stores the value (it crosses as a string whatever its type); 0 = accepted. */
  @Implementation
  protected static int setPowerUserPreference(String preferenceName, int type, String value) {
    synchronized (SyncEngine.lock) {
      String old = SyncEngine.setPowerUserPreference(preferenceName, value);
      if (old != null && !old.equals(value)) SyncEngine.settingChanged();
    }
    return 0;
  }

  /** The engine's settings that it offers as power-user preferences, with the values they hold now. */
  @Implementation
  protected static PowerUserPreference[] getPowerUserPreferences() {
    return SyncEngine.powerUserPreferences();
  }

  @Implementation
  protected static String getCoreDeviceId() {
    return SyncEngine.deviceId();
  }

  /** True until setFirstRun() records that the first run happened. */
  @Implementation
  protected static boolean isFirstRun() {
    synchronized (SyncEngine.lock) {
      return SyncEngine.firstRun;
    }
  }

  @Implementation
  protected static void setFirstRun() {
    synchronized (SyncEngine.lock) {
      SyncEngine.firstRun = false;
    }
  }

  /** Stores the lock flag and returns the one it replaced. */
  @Implementation
  protected static boolean setTestLock(boolean reset) {
    synchronized (SyncEngine.lock) {
      boolean old = SyncEngine.testLock;
      SyncEngine.testLock = reset;
      return old;
    }
  }

  /** No licence. */
  @Implementation
  protected static String getLicenceTypeStr() {
    return "none";
  }

  @Implementation
  protected static String getReadOnlySecret(String privateKey) {
    return SyncEngine.readOnlySecret(privateKey);
  }

  @Implementation
  protected static void log(String message) {
    synchronized (SyncEngine.lock) {
      SyncEngine.coreLog.add(message);
    }
  }

  @Implementation
  protected static void sendEmail(String message) {
    synchronized (SyncEngine.lock) {
      SyncEngine.sentEmails.add(message);
    }
  }

  /** Keeps the report as the support server would receive it: its text, the log folder and the files. */
  @Implementation
  protected static void SendFeedback(String txt, String logs, int platform, int version, boolean is32Arch, String[] folderIds) {
    synchronized (SyncEngine.lock) {
      SyncEngine.feedback.add(txt + "\nlogs: " + logs + "\nfiles: " + Arrays.toString(folderIds));
    }
  }

  @Implementation
  protected static void cancelFeedback() {
    synchronized (SyncEngine.lock) {
      SyncEngine.feedbackCancelled = true;
    }
  }

  @Implementation
  protected static void sendRegIdToServer(String gcmRegId) {
    synchronized (SyncEngine.lock) {
      SyncEngine.regIds.add(gcmRegId);
    }
  }

  /** The engine looks at each local path in its folders again: what is there is added, what is gone removed. */
  @Implementation
  protected static void forceNotifyFilesChange(String[] paths) {
    synchronized (SyncEngine.lock) {
      if (paths != null) SyncEngine.notifiedPaths.addAll(Arrays.asList(paths));
    }
    for (String p : paths == null ? new String[0] : paths) {
      File f = new File(p);
      for (BaseTransfer t : json(Console::transfers)) {
        String node = json(() -> Console.inFolder(t.getId(), p));
        if (node.equals(p)) continue;
        reported(t.getId(), () -> Console.fileOp(f.exists() ? "add" : "remove", t.getId(), node,
            f.length() + " " + f.lastModified() / 1000 + " " + f.isDirectory()));
      }
    }
  }

  // ---- what the console assigns ----

  @Implementation
  protected static CoreState getCoreState() {
    return json(() -> Console.coreState());
  }

  @Implementation
  protected static BaseTransfer[] getTransfers() {
    return json(() -> Console.transfers());
  }

  @Implementation
  protected static BaseTransferError[] getTransferErrors(long transferId) {
    return json(() -> Console.errors(transferId));
  }

  @Implementation
  protected static FolderPeerEntry[] getTransferPeers(long transferId) {
    return json(() -> Console.peers(transferId));
  }

  @Implementation
  protected static boolean hasActiveDownloads() {
    return json(() -> Console.hasActiveDownloads());
  }

  @Implementation
  protected static String[] getTransferWarningFilesInfo(long transferId, int warningType) {
    return json(() -> Console.warningFiles(transferId, warningType));
  }

  @Implementation
  protected static TransferWarningTreeEntry[] getTransferWarningTreeInfo(long transferId, int warningType, String filter) {
    return json(() -> Console.warningTree(transferId, warningType, filter));
  }

  @Implementation
  protected static void ignoreTransferWarning(long transferId, int warningType) {
    json(() -> { Console.ignoreWarning(transferId, warningType); return null; });
  }

  @Implementation
  protected static void ignoreAllTransferWarning(long transferId) {
    json(() -> { Console.ignoreAllWarnings(transferId); return null; });
  }

  @Implementation
  protected static LogEvent[] getHistory() {
    return json(() -> Console.history());
  }

  @Implementation
  protected static void clearHistory() {
    json(() -> { Console.clearHistory(); return null; });
  }

  /** The app passes the files' names as their links, and their local paths. */
  @Implementation
  protected static long addJob(String[] links, String[] paths) {
    return json(() -> Console.addJob(paths, links));
  }

  @Implementation
  protected static String getMasterJobLink(long transferId) {
    return json(() -> Console.jobLink(transferId));
  }

  @Implementation
  protected static void removeTransfer(long transferId) {
    BaseTransfer t = null;
    for (BaseTransfer x : json(Console::transfers)) if (x.getId() == transferId) t = x;
    json(() -> { Console.remove(transferId); return null; });
    ServiceCallbacks cb = SyncEngine.callbacks();
    if (t != null && cb != null) cb.transferRemoved(transferId, t.getType() == BaseTransfer.TransferType.SYNC_FOLDER);
  }

  @Implementation
  protected static void removeExpiredTransfers() {
    json(() -> { Console.removeExpired(); return null; });
  }

  @Implementation
  protected static void forceScanFolder(long folder_id) {
    json(() -> { Console.scan(folder_id); return null; });
  }

  @Implementation
  protected static void watchNode(long folderID, String folderPath, boolean create_all) {
    json(() -> { Console.watch(folderID, folderPath); return null; });
  }

  // ---- a transfer's files ----

  @Implementation
  protected static SyncEntry getTransferEntryByName(long transferId, String nodeName) {
    return json(() -> Console.entryByName(transferId, nodeName));
  }

  @Implementation
  protected static NodeInfo getNodeInfo(long transferId, String nodeName) {
    return json(() -> Console.nodeInfo(transferId, nodeName));
  }

  /** The app passes its search query as dateLiteral (see Console.search); zeroDepth and hugeFilesOnly are not used. */
  @Implementation
  protected static SyncEntry[] searchForEntries(long transferId, String pathLiteral, boolean zeroDepth,
      String dateLiteral, boolean hugeFilesOnly) {
    return json(() -> Console.search(transferId, pathLiteral, dateLiteral));
  }

  @Implementation
  protected static SyncEntry[] getEntriesForIncompletedDownloads(String[] downloadLinks) {
    return json(() -> Console.incompleteDownloads(downloadLinks));
  }

  @Implementation
  protected static void cancelFileDownload(long transferID, String fileName, boolean forceReturn) {
    json(() -> { Console.fileOp("cancel", transferID, fileName, null); return null; });
  }

  /** Removes the node and its local copy. */
  @Implementation
  protected static void removeNode(long transferId, String path) {
    reported(transferId, () -> {
      File local = Console.local(transferId, path);
      if (local != null) delete(local);
      return Console.fileOp("remove", transferId, path, null);
    });
  }

  @Implementation
  protected static void clearNodes(long transferId, String nodePath) {
    json(() -> { Console.fileOp("clear", transferId, nodePath, null); return null; });
  }

  @Implementation
  protected static void syncNodes(long transferId, String nodePath) {
    json(() -> { Console.fileOp("sync", transferId, nodePath, null); return null; });
  }

  @Implementation
  protected static boolean setSubfolderSelective(long transferId, String nodeName, boolean include) {
    return json(() -> Console.fileOp("selective", transferId, nodeName, Boolean.toString(include)));
  }

  /** Moves the node, and its local file where it is there; reports the move through branchMoved. */
  @Implementation
  protected static boolean moveBranch(long transferId, String nodeName, String destNodeName) {
    String from = json(() -> Console.inFolder(transferId, nodeName));
    String to = json(() -> Console.trimSlashes(Console.inFolder(transferId, destNodeName)));
    SyncEntry was = json(() -> Console.entryByName(transferId, from));
    boolean moved = reported(transferId, () -> {
      File local = Console.local(transferId, from);
      if (local != null) local.renameTo(Console.local(transferId, to));
      return Console.fileOp("move", transferId, from, to);
    });
    SyncEntry now = json(() -> Console.entryByName(transferId, to));
    ServiceCallbacks cb = SyncEngine.callbacks();
    if (cb != null && was != null && now != null) cb.branchMoved(transferId, was, now);
    return moved;
  }

  /**
   * Runs one of the engine's own operations on a transfer's files and calls back as the engine
   * does: the entries that are new or changed through nodeChanged, those that are gone (as they
   * were) through entryChanged.
   */
  private static <T> T reported(long transferId, JsonCall<T> op) {
    Map<String, SyncEntry> before = json(() -> Console.entries(transferId));
    T result = json(op);
    List<SyncEntry> changed = new ArrayList<>();
    for (Map.Entry<String, SyncEntry> e : json(() -> Console.entries(transferId)).entrySet()) {
      SyncEntry was = before.remove(e.getKey());
      if (was == null || !state(was).equals(state(e.getValue()))) changed.add(e.getValue());
    }
    ServiceCallbacks cb = SyncEngine.callbacks();
    if (cb != null && !changed.isEmpty()) cb.nodeChanged(changed.toArray(new SyncEntry[0]));
    if (cb != null && !before.isEmpty()) cb.entryChanged(before.values().toArray(new SyncEntry[0]));
    return result;
  }

  private static String state(SyncEntry e) {
    return e.getSize() + " " + e.getModificationTime() + " " + e.isFolder() + " " + e.isLocal() + " " + e.isSync();
  }

  private static void delete(File f) {
    File[] children = f.listFiles();
    for (File c : children == null ? new File[0] : children) delete(c);
    f.delete();
  }
}
