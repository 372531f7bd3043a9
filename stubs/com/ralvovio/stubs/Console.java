// Stand-in for the native sync engine (librslsync) and the Management Console it talks to:
// what the console assigns to this agent, read from the JSON file named by the system property
// console.input (shape: see ShadowUSyncLib), with the agent's own changes kept in memory over it.
package com.ralvovio.stubs;

import com.ralvovio.connect.agent.AgentTag;
import com.ralvovio.synccore.BaseTransfer;
import com.ralvovio.synccore.BaseTransferError;
import com.ralvovio.synccore.CoreState;
import com.ralvovio.synccore.CoreStateError;
import com.ralvovio.synccore.FolderPeerEntry;
import com.ralvovio.synccore.LogEvent;
import com.ralvovio.synccore.NodeInfo;
import com.ralvovio.synccore.SyncEntry;
import com.ralvovio.synccore.SyncFolder;
import com.ralvovio.synccore.SyncTracker;
import com.ralvovio.synccore.TransferError;
import com.ralvovio.synccore.TransferFCInfo;
import com.ralvovio.synccore.TransferJob;
import com.ralvovio.synccore.TransferQueuesSize;
import com.ralvovio.synccore.TransferSize;
import com.ralvovio.synccore.TransferStats;
import com.ralvovio.synccore.TransferStatus;
import com.ralvovio.synccore.TransferWarning;
import com.ralvovio.synccore.TransferWarningFiles;
import com.ralvovio.synccore.TransferWarningTimeDiff;
import com.ralvovio.synccore.TransferWarningTracker;
import com.ralvovio.synccore.TransferWarningTrackerError;
import com.ralvovio.synccore.TransferWarningTrackerInfo;
import com.ralvovio.synccore.TransferWarningTree;
import com.ralvovio.synccore.TransferWarningTreeEntry;
import com.ralvovio.synccore.ConnectionType;
import com.ralvovio.synccore.PeerStatus;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Console {
  private Console() {}

  static final String PROPERTY = "console.input";

  // the agent's changes, kept over the file's content
  private static final Set<Long> removed = new HashSet<>();
  private static final Set<String> ignoredWarnings = new HashSet<>(); // "transferId:warningType"
  private static final Set<Long> allWarningsIgnored = new HashSet<>();
  private static final List<JSONObject> addedJobs = new ArrayList<>();
  private static final List<String[]> fileOps = new ArrayList<>(); // {op, transferId, path, arg}
  private static final Set<Long> hiddenHistory = new HashSet<>();
  private static final List<JSONObject> ownEvents = new ArrayList<>();
  private static final Map<Long, Integer> scans = new HashMap<>();
  private static final Map<Long, String> watched = new HashMap<>();
  private static long nextEventId = 1_000_000L;

  static synchronized void reset() {
    removed.clear();
    ignoredWarnings.clear();
    allWarningsIgnored.clear();
    addedJobs.clear();
    fileOps.clear();
    hiddenHistory.clear();
    ownEvents.clear();
    scans.clear();
    watched.clear();
    nextEventId = 1_000_000L;
  }

  /** The console's input, read on every call so a test can (re)write it; {} without one. */
  static JSONObject input() throws JSONException {
    String p = System.getProperty(PROPERTY);
    if (p == null || p.isEmpty() || !new File(p).isFile()) return new JSONObject();
    try {
      return new JSONObject(new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new IllegalStateException("console input " + p + ": " + e.getMessage(), e);
    }
  }

  private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
    List<JSONObject> out = new ArrayList<>();
    JSONArray a = o.optJSONArray(key);
    for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
    return out;
  }

  private static JSONObject obj(JSONObject o, String key) throws JSONException {
    JSONObject x = o.optJSONObject(key);
    return x == null ? new JSONObject() : x;
  }

  /** An enum field given by name (any case) or by ordinal. */
  static int ord(JSONObject o, String key, Enum<?>[] values, int def) throws JSONException {
    Object v = o.opt(key);
    if (v == null) return def;
    if (v instanceof Number) return ((Number) v).intValue();
    for (Enum<?> e : values) if (e.name().equalsIgnoreCase(v.toString())) return e.ordinal();
    throw new IllegalArgumentException("console input: unknown " + key + " " + v);
  }

  // ---- the agent ----

  private static JSONObject agent(String name) throws JSONException {
    JSONObject in = input();
    JSONObject byName = obj(in, "agents").optJSONObject(name == null ? "" : name);
    return byName != null ? byName : in.optJSONObject("agent");
  }

  static String agentState(String name) throws JSONException {
    JSONObject a = agent(name);
    return a == null || !a.has("state") ? null : a.getString("state");
  }

  static String agentMessage(String name) throws JSONException {
    JSONObject a = agent(name);
    return a == null || !a.has("message") ? null : a.getString("message");
  }

  static AgentTag[] agentTags(String name) throws JSONException {
    JSONObject a = agent(name);
    return a == null ? null : SyncEngine.tags(a.opt("tags"));
  }

  // ---- jobs and folders ----

  /** The assigned transfers (file's and added ones), without the removed. */
  static synchronized List<JSONObject> jobs() throws JSONException {
    List<JSONObject> out = new ArrayList<>();
    List<JSONObject> all = list(input(), "jobs");
    all.addAll(addedJobs);
    for (JSONObject j : all) if (!removed.contains(j.getLong("id"))) out.add(j);
    return out;
  }

  static JSONObject job(long id) throws JSONException {
    for (JSONObject j : jobs()) if (j.getLong("id") == id) return j;
    return null;
  }

  static BaseTransfer[] transfers() throws JSONException {
    List<BaseTransfer> out = new ArrayList<>();
    for (JSONObject j : jobs()) out.add(transfer(j));
    return out.toArray(new BaseTransfer[0]);
  }

  static BaseTransfer transfer(JSONObject j) throws JSONException {
    long id = j.getLong("id");
    boolean folder = "folder".equals(j.optString("kind", "job"));
    List<Node> files = files(id);
    JSONObject size = j.optJSONObject("size");
    TransferSize ts;
    if (size != null) {
      ts = TransferSize.create(size.optLong("localSize"), size.optInt("localFiles"),
          size.optLong("totalSize"), size.optInt("totalFiles"));
    } else {
      long ls = 0, all = 0;
      int lf = 0, af = 0;
      for (Node n : files) {
        if (n.folder) continue;
        all += n.size;
        af++;
        if (n.local) {
          ls += n.size;
          lf++;
        }
      }
      ts = TransferSize.create(ls, lf, all, af);
    }
    TransferStats stats = stats(obj(j, "stats"));
    List<JSONObject> peers = list(j, "peers");
    int online = 0, active = 0;
    for (JSONObject p : peers) {
      int s = ord(p, "status", PeerStatus.values(), PeerStatus.PEER_OFFLINE.ordinal());
      if (s != PeerStatus.PEER_OFFLINE.ordinal()) online++;
      if (s == PeerStatus.PEER_RECEIVING.ordinal() || s == PeerStatus.PEER_SENDING.ordinal()) active++;
    }
    boolean paused = j.optBoolean("paused"), stopped = j.optBoolean("stopped");
    TransferStatus computed = paused ? TransferStatus.PAUSED : stopped ? TransferStatus.STOPPED
        : peers.isEmpty() ? TransferStatus.NOPEERS : stats.getDownSpeed() > 0 ? TransferStatus.RECEIVING
        : stats.getUpSpeed() > 0 ? TransferStatus.SENDING : TransferStatus.SYNCED;
    int status = ord(j, "status", TransferStatus.values(), computed.ordinal());
    String path = j.optString("path", "");
    TransferFCInfo fc = TransferFCInfo.create(path, folder ? 0 : 1, true, false, false, false, 0, 0, 0, 0, 0,
        TransferQueuesSize.create(0, 0, 0, 0));
    List<String> ssids = new ArrayList<>();
    JSONArray sa = j.optJSONArray("allowedSSIDs");
    for (int i = 0; sa != null && i < sa.length(); i++) ssids.add(sa.getString(i));
    BaseTransfer base = BaseTransfer.create(id, folder ? 0 : 1, status, ts, stats, j.optInt("priority"),
        j.optLong("dateAdded"), paused, stopped, j.optString("name", "Job " + id),
        j.optInt("error"), list(j, "errors").size(), warnings(id, j).size(), false,
        peers.size(), online, active, j.optLong("firstSyncCompleted"), stats.getLastSyncCompleted(), fc, path,
        j.optBoolean("networkAllowed", true), j.optInt("minAllowedNetwork"), ssids.toArray(new String[0]));
    if (folder) {
      JSONObject trash = obj(j, "trash");
      return SyncFolder.create(base, path, ord(j, "access", com.ralvovio.synccore.AccessType.values(), 1),
          j.optBoolean("selective"), j.optBoolean("backup"), j.optBoolean("locked"),
          trash.optString("path", ""), trash.optLong("size"), trash.optInt("files"));
    }
    String first = files.isEmpty() ? "" : files.get(0).path;
    return TransferJob.create(base, ord(j, "jobType", TransferJob.TransferJobType.values(), 2),
        ord(j, "jobState", TransferJob.TransferJobState.values(), 3), j.optLong("expirationTime"),
        j.optLong("finishTime"), j.optString("firstFileName", first), null);
  }

  static TransferStats stats(JSONObject s) throws JSONException {
    return TransferStats.create(s.optLong("downSpeed"), s.optLong("upSpeed"), s.optLong("downloaded"),
        s.optLong("uploaded"), s.optInt("activeConnections"), s.optLong("lastSyncCompleted"));
  }

  static FolderPeerEntry[] peers(long id) throws JSONException {
    JSONObject j = job(id);
    List<FolderPeerEntry> out = new ArrayList<>();
    for (JSONObject p : j == null ? new ArrayList<JSONObject>() : list(j, "peers")) {
      out.add(FolderPeerEntry.create(p.getString("id"), p.optString("name", p.getString("id")),
          p.optBoolean("self"), ord(p, "status", PeerStatus.values(), PeerStatus.PEER_OFFLINE.ordinal()),
          p.optLong("upDiff"), p.optLong("downDiff"), p.optLong("uploadSpeed"), p.optLong("downloadSpeed"),
          p.optLong("lastSyncCompleted"), p.optLong("lastSeenTime"), p.optBoolean("syncing"),
          ord(p, "connectionType", ConnectionType.values(), 0), p.optInt("rtt")));
    }
    return out.toArray(new FolderPeerEntry[0]);
  }

  static boolean hasActiveDownloads() throws JSONException {
    for (BaseTransfer t : transfers()) {
      if (t.getStatus() == TransferStatus.RECEIVING || t.getStatus() == TransferStatus.SYNCING
          || t.getStatistics().getDownSpeed() > 0) return true;
    }
    return false;
  }

  static synchronized long addJob(String[] paths, String[] names) throws JSONException {
    long id = 0;
    for (JSONObject j : list(input(), "jobs")) id = Math.max(id, j.getLong("id"));
    for (JSONObject j : addedJobs) id = Math.max(id, j.getLong("id"));
    id++;
    JSONArray files = new JSONArray();
    for (int i = 0; paths != null && i < paths.length; i++) {
      String name = names != null && i < names.length && names[i] != null ? names[i]
          : new File(String.valueOf(paths[i])).getName();
      File f = new File(String.valueOf(paths[i]));
      files.put(new JSONObject().put("path", name).put("size", f.length())
          .put("mtime", f.lastModified() / 1000).put("local", true));
    }
    String first = files.length() == 0 ? "" : files.getJSONObject(0).getString("path");
    addedJobs.add(new JSONObject().put("id", id).put("kind", "job").put("name", first)
        .put("jobType", "FILES_MASTER").put("jobState", "SEEDING")
        .put("dateAdded", System.currentTimeMillis() / 1000).put("files", files)
        .put("link", "rslsync://job/" + id));
    event("Job " + id + " added: " + first, id, first);
    return id;
  }

  static String jobLink(long id) throws JSONException {
    JSONObject j = job(id);
    return j == null || !j.has("link") ? null : j.getString("link");
  }

  static synchronized void remove(long id) throws JSONException {
    removed.add(id);
  }

  static synchronized void removeExpired() throws JSONException {
    for (JSONObject j : jobs()) {
      if (!"folder".equals(j.optString("kind", "job"))
          && ord(j, "jobState", TransferJob.TransferJobState.values(), 3) == TransferJob.TransferJobState.EXPIRED.ordinal()) {
        removed.add(j.getLong("id"));
      }
    }
  }

  static synchronized void scan(long id) throws JSONException {
    scans.merge(id, 1, Integer::sum);
    JSONObject j = job(id);
    event("Scan requested (" + scans.get(id) + ")", id, j == null ? null : j.optString("name", null));
  }

  static synchronized int scanCount(long id) throws JSONException {
    return scans.getOrDefault(id, 0);
  }

  static synchronized void watch(long id, String node) throws JSONException {
    watched.put(id, node);
  }

  // ---- errors and warnings ----

  /** A warning's id defaults to its type's ordinal: one warning of each type per transfer. */
  static synchronized List<JSONObject> warnings(long id, JSONObject j) throws JSONException {
    List<JSONObject> out = new ArrayList<>();
    if (j == null || allWarningsIgnored.contains(id)) return out;
    for (JSONObject w : list(j, "warnings")) {
      int type = ord(w, "type", TransferWarning.WarningType.values(), 0);
      if (!ignoredWarnings.contains(id + ":" + type)) out.add(w);
    }
    return out;
  }

  /** The natives name a warning by its type (the ordinal of TransferWarning.WarningType). */
  private static JSONObject warning(long id, int warningType) throws JSONException {
    for (JSONObject w : warnings(id, job(id))) {
      if (ord(w, "type", TransferWarning.WarningType.values(), 0) == warningType) return w;
    }
    return null;
  }

  static BaseTransferError[] errors(long id) throws JSONException {
    JSONObject j = job(id);
    List<BaseTransferError> out = new ArrayList<>();
    if (j == null) return new BaseTransferError[0];
    for (JSONObject e : list(j, "errors")) {
      out.add(TransferError.create(e.getInt("id"), e.optLong("time"), e.optInt("code"),
          e.optString("message", ""), ord(e, "scope", TransferError.Scope.values(), 0)));
    }
    for (JSONObject w : warnings(id, j)) {
      int type = ord(w, "type", TransferWarning.WarningType.values(), 0);
      int wid = w.optInt("id", type);
      JSONArray tree = w.optJSONArray("tree");
      JSONArray files = tree != null ? tree : w.optJSONArray("files");
      int count = files == null ? 0 : files.length();
      String first = count == 0 ? "" : files.getString(0);
      TransferWarningTrackerInfo[] trackers = trackers(w);
      out.add(type == TransferWarning.WarningType.TIME_DIFF.ordinal()
          ? TransferWarningTimeDiff.create(wid, w.optLong("time"), w.optString("peer", ""))
          : type == TransferWarning.WarningType.TRACKER_ERROR.ordinal()
          ? TransferWarningTracker.create(wid, w.optLong("time"), trackers.length, trackers)
          : tree != null ? TransferWarningTree.create(wid, type, w.optLong("time"), count, first)
          : TransferWarningFiles.create(wid, type, w.optLong("time"), count, first));
    }
    return out.toArray(new BaseTransferError[0]);
  }

  /** A TRACKER_ERROR warning's trackers, each with the errors it gave. */
  private static TransferWarningTrackerInfo[] trackers(JSONObject w) throws JSONException {
    List<TransferWarningTrackerInfo> out = new ArrayList<>();
    for (JSONObject t : list(w, "trackers")) {
      List<TransferWarningTrackerError> errors = new ArrayList<>();
      for (JSONObject e : list(t, "errors")) {
        errors.add(TransferWarningTrackerError.create(ord(e, "protocol", SyncTracker.ConnectionType.values(), 0),
            e.optInt("code"), e.optString("description", "")));
      }
      out.add(TransferWarningTrackerInfo.create(str(t, "ipv4"), str(t, "ipv6"),
          errors.toArray(new TransferWarningTrackerError[0])));
    }
    return out.toArray(new TransferWarningTrackerInfo[0]);
  }

  static String[] warningFiles(long id, int warningType) throws JSONException {
    JSONObject w = warning(id, warningType);
    JSONArray a = w == null ? null : w.optJSONArray("files");
    String[] out = new String[a == null ? 0 : a.length()];
    for (int i = 0; i < out.length; i++) out[i] = a.getString(i);
    return out;
  }

  /** The direct children, under path ("/"-joined, leading slashes ignored), of a warning's tree. */
  static TransferWarningTreeEntry[] warningTree(long id, int warningType, String path) throws JSONException {
    JSONObject w = warning(id, warningType);
    JSONArray a = w == null ? null : w.optJSONArray("tree");
    String prefix = trimSlashes(path);
    Map<String, Boolean> children = new LinkedHashMap<>();
    for (int i = 0; a != null && i < a.length(); i++) {
      String p = trimSlashes(a.getString(i));
      if (!prefix.isEmpty()) {
        if (!p.startsWith(prefix + "/")) continue;
        p = p.substring(prefix.length() + 1);
      }
      int s = p.indexOf('/');
      String name = s < 0 ? p : p.substring(0, s);
      children.put(name, children.getOrDefault(name, false) || s >= 0);
    }
    List<TransferWarningTreeEntry> out = new ArrayList<>();
    for (Map.Entry<String, Boolean> e : children.entrySet()) {
      out.add(TransferWarningTreeEntry.create(e.getKey(), e.getValue()));
    }
    return out.toArray(new TransferWarningTreeEntry[0]);
  }

  static synchronized void ignoreWarning(long id, int warningType) throws JSONException {
    ignoredWarnings.add(id + ":" + warningType);
  }

  static synchronized void ignoreAllWarnings(long id) throws JSONException {
    allWarningsIgnored.add(id);
  }

  // ---- history and core state ----

  private static void event(String msg, long folderId, String folderName) throws JSONException {
    ownEvents.add(new JSONObject().put("id", nextEventId++)
        .put("type", "INFO").put("ts", System.currentTimeMillis() / 1000).put("msg", msg)
        .put("folderId", folderId).put("folderName", folderName == null ? JSONObject.NULL : folderName));
  }

  static synchronized LogEvent[] history() throws JSONException {
    List<LogEvent> out = new ArrayList<>();
    List<JSONObject> all = list(input(), "history");
    all.addAll(ownEvents);
    for (JSONObject e : all) {
      long id = e.getLong("id");
      if (hiddenHistory.contains(id)) continue;
      out.add(LogEvent.create(id, ord(e, "type", LogEvent.Type.values(), 0), e.optLong("ts"),
          e.optString("msg", ""), e.optLong("folderId"), str(e, "folderName"), str(e, "peerId"), str(e, "peerName")));
    }
    return out.toArray(new LogEvent[0]);
  }

  static synchronized void clearHistory() throws JSONException {
    for (LogEvent e : history()) hiddenHistory.add(e.getId());
  }

  private static String str(JSONObject o, String key) throws JSONException {
    return o.isNull(key) ? null : o.getString(key);
  }

  static CoreState coreState() throws JSONException {
    JSONObject in = input();
    List<CoreStateError> errors = new ArrayList<>();
    for (JSONObject e : list(in, "coreErrors")) {
      errors.add(CoreStateError.create(ord(e, "type", BaseTransferError.Type.values(), 1), e.optInt("code"),
          e.optString("description", ""), e.optLong("ts"), e.optInt("priority")));
    }
    List<SyncTracker> trackers = new ArrayList<>();
    for (JSONObject t : list(in, "trackers")) {
      trackers.add(SyncTracker.create(t.getString("address"),
          ord(t, "connectionType", SyncTracker.ConnectionType.values(), 0), t.optBoolean("connected")));
    }
    BaseTransfer[] transfers = transfers();
    TransferStats stats;
    if (in.has("statistics")) {
      stats = stats(in.getJSONObject("statistics"));
    } else {
      long d = 0, u = 0, dd = 0, uu = 0, last = 0;
      int c = 0;
      for (BaseTransfer t : transfers) {
        TransferStats s = t.getStatistics();
        d += s.getDownSpeed();
        u += s.getUpSpeed();
        dd += s.getDownloaded();
        uu += s.getUploaded();
        c += s.getActiveConnections();
        last = Math.max(last, s.getLastSyncCompleted());
      }
      stats = TransferStats.create(d, u, dd, uu, c, last);
    }
    return CoreState.create(errors.toArray(new CoreStateError[0]), trackers.toArray(new SyncTracker[0]),
        transfers.length, stats);
  }

  // ---- a transfer's files: "files" of its job, with the agent's file operations applied ----

  static final class Node {
    String path;
    long size, mtime;
    boolean folder, local, sync;
  }

  static String trimSlashes(String p) {
    String s = p == null ? "" : p;
    while (s.startsWith("/")) s = s.substring(1);
    while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
    return s;
  }

  /** A path under the folder's own path, taken relative to it; any other path as it is. */
  static String inFolder(long id, String path) throws JSONException {
    JSONObject j = job(id);
    String root = j == null ? "" : trimSlashes(j.optString("path", ""));
    String p = trimSlashes(path);
    return !root.isEmpty() && p.startsWith(root + "/") ? p.substring(root.length() + 1) : path;
  }

  private static boolean under(String path, String node) {
    return node.isEmpty() || path.equals(node) || path.startsWith(node + "/");
  }

  static synchronized List<Node> files(long id) throws JSONException {
    List<Node> out = new ArrayList<>();
    JSONObject j = null;
    for (JSONObject x : list(input(), "jobs")) if (x.getLong("id") == id) j = x;
    for (JSONObject x : addedJobs) if (x.getLong("id") == id) j = x;
    if (j == null) return out;
    for (JSONObject f : list(j, "files")) {
      Node n = new Node();
      n.path = trimSlashes(f.getString("path"));
      n.size = f.optLong("size");
      n.mtime = f.optLong("mtime");
      n.folder = f.optBoolean("folder");
      n.local = f.optBoolean("local", true);
      n.sync = f.optBoolean("sync", n.local);
      out.add(n);
    }
    for (String[] op : fileOps) {
      if (Long.parseLong(op[1]) != id) continue;
      String node = op[2];
      if (op[0].equals("add")) { // a local file or folder found at node: "size mtime folder"
        String[] a = op[3].split(" ");
        Node n = new Node();
        n.path = node;
        n.size = Long.parseLong(a[0]);
        n.mtime = Long.parseLong(a[1]);
        n.folder = Boolean.parseBoolean(a[2]);
        n.local = n.sync = true;
        out.removeIf(x -> x.path.equals(node));
        out.add(n);
        continue;
      }
      for (Node n : new ArrayList<>(out)) {
        if (!under(n.path, node)) continue;
        switch (op[0]) {
          case "remove": out.remove(n); break;
          case "cancel": if (!n.local) n.sync = false; break;
          case "clear": n.local = false; n.sync = false; break;
          case "sync": n.sync = true; break;
          case "selective": n.sync = Boolean.parseBoolean(op[3]); break;
          case "move": n.path = trimSlashes(op[3] + n.path.substring(node.length())); break;
          default: break;
        }
      }
    }
    return out;
  }

  /** Records a file operation; returns whether it touched anything. */
  static synchronized boolean fileOp(String op, long id, String path, String arg) throws JSONException {
    String node = trimSlashes(path);
    boolean hit = false;
    for (Node n : files(id)) hit |= under(n.path, node);
    fileOps.add(new String[] {op, Long.toString(id), node, arg});
    return hit;
  }

  /** The job's "path": where its folder is on this device ("" without one). */
  private static String root(long id) throws JSONException {
    JSONObject j = job(id);
    return j == null ? "" : j.optString("path", "");
  }

  /** Where a node of a transfer is on this device: under its job's "path" (null without one). */
  static File local(long id, String node) throws JSONException {
    String root = root(id);
    return root.isEmpty() ? null : new File(root, trimSlashes(node));
  }

  /** Every node of a transfer as its entry, by path. */
  static Map<String, SyncEntry> entries(long id) throws JSONException {
    List<Node> files = files(id);
    String root = root(id);
    Map<String, SyncEntry> out = new LinkedHashMap<>();
    for (Node n : files) out.put(n.path, entry(id, root, files, n.path, n));
    return out;
  }

  static NodeInfo nodeInfo(long id, String node) throws JSONException {
    return nodeInfo(files(id), trimSlashes(node));
  }

  private static NodeInfo nodeInfo(List<Node> files, String node) throws JSONException {
    long all = 0, local = 0, mtime = 0;
    int allCount = 0, localCount = 0, selected = 0;
    for (Node n : files) {
      if (n.folder || !under(n.path, node)) continue;
      all += n.size;
      allCount++;
      mtime = Math.max(mtime, n.mtime);
      if (n.local) {
        local += n.size;
        localCount++;
      } else if (n.sync) {
        selected++;
      }
    }
    return NodeInfo.create(all, local, allCount, localCount, selected, mtime);
  }

  private static SyncEntry entry(long id, String root, List<Node> files, String path, Node n) throws JSONException {
    boolean folder = n == null || n.folder;
    String name = path.substring(path.lastIndexOf('/') + 1);
    NodeInfo info = folder ? nodeInfo(files, path) : null;
    boolean local = folder ? info.localCount > 0 : n.local;
    boolean sync = folder ? info.localCount + info.selectedForDownloadCount > 0 : n.sync;
    return SyncEntry.create(path.hashCode(), id, name, "/" + path, root + "/" + path,
        folder ? info.allSize : n.size, folder ? info.mTime : n.mtime, folder ? 1 : 0, 0, info, local,
        sync, local, false, local ? 100 : 0, true, true, true);
  }

  /** The entry at a path (a file, a listed folder, or a folder implied by deeper paths), or null. */
  static SyncEntry entryByName(long id, String path) throws JSONException {
    List<Node> files = files(id);
    String p = trimSlashes(path);
    String root = root(id);
    boolean implied = false;
    for (Node n : files) {
      if (n.path.equals(p)) return entry(id, root, files, p, n);
      implied |= !p.isEmpty() && n.path.startsWith(p + "/");
    }
    return implied ? entry(id, root, files, p, null) : null;
  }

  /**
   * Entries under pathLiteral. The app's one caller (SyncEntryTask) passes its tree flag, its
   * search query where the declaration names dateLiteral, and always true as hugeFilesOnly: the
   * declared names do not fit that use (as with initialize), so this answers the use. An empty
   * query gives the node's direct children (the folder's listing); a query gives the entries at
   * any depth below the node whose name holds it, ignoring case.
   */
  static SyncEntry[] search(long id, String pathLiteral, String query) throws JSONException {
    List<Node> files = files(id);
    String base = trimSlashes(pathLiteral);
    String q = query == null ? "" : query.toLowerCase(java.util.Locale.ROOT);
    String root = root(id);
    Map<String, Node> found = new LinkedHashMap<>();
    for (Node n : files) {
      if (!under(n.path, base) || n.path.equals(base)) continue;
      String rest = base.isEmpty() ? n.path : n.path.substring(base.length() + 1);
      String[] parts = rest.split("/");
      String prefix = base.isEmpty() ? "" : base + "/";
      for (int i = 0; i < parts.length && (!q.isEmpty() || i == 0); i++) {
        prefix = prefix + (i == 0 ? "" : "/") + parts[i];
        boolean last = i == parts.length - 1;
        if (!q.isEmpty() && !parts[i].toLowerCase(java.util.Locale.ROOT).contains(q)) continue;
        if (last) found.put(prefix, n);
        else found.putIfAbsent(prefix, null);
      }
    }
    List<SyncEntry> out = new ArrayList<>();
    for (Map.Entry<String, Node> e : found.entrySet()) out.add(entry(id, root, files, e.getKey(), e.getValue()));
    return out.toArray(new SyncEntry[0]);
  }

  /** For local "<name>.!sync" download files: the entries of any transfer with that name. */
  static SyncEntry[] incompleteDownloads(String[] paths) throws JSONException {
    List<SyncEntry> out = new ArrayList<>();
    for (String p : paths == null ? new String[0] : paths) {
      String name = new File(String.valueOf(p)).getName();
      if (name.endsWith(".!sync")) name = name.substring(0, name.length() - 6);
      for (JSONObject j : jobs()) {
        long id = j.getLong("id");
        for (Node n : files(id)) {
          if (!n.folder && n.path.substring(n.path.lastIndexOf('/') + 1).equals(name)) {
            out.add(entry(id, j.optString("path", ""), files(id), n.path, n));
          }
        }
      }
    }
    return out.toArray(new SyncEntry[0]);
  }
}
