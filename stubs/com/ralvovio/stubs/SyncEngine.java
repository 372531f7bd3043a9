// Stand-in for the native sync engine (librslsync) and the Management Console it talks to.
// Neither can be had; this keeps the engine's own state (core lifecycle, settings, the applied
// agent config) so that what the app reads back follows from what it called. What the console
// assigns comes from Console (see ShadowUSyncLib for the JSON shape).
package com.ralvovio.stubs;

import com.ralvovio.connect.agent.AgentTag;
import com.ralvovio.connect.agent.SITConfig;
import com.ralvovio.connect.agent.ServerStatus;
import com.ralvovio.syncbase.CoreUIBridge;
import com.ralvovio.synccore.PowerUserPreference;
import com.ralvovio.synccore.CoreResult;
import com.ralvovio.synccore.ServiceCallbacks;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SyncEngine {
  private SyncEngine() {}

  static final Object lock = new Object();

  // core lifecycle
  static boolean started;
  static boolean terminateRequested;
  static boolean suspended;
  static ServiceCallbacks callbacks;
  static String deviceName = "";
  static String serverAddress;   // the console address handed over by the agent, null if none
  static SITConfig config;       // the applied config (from --config, or built from --server)
  static String configError;     // why the --config file was refused, if it was

  // settings kept as state and read back by their getters
  static boolean debugLogs;
  static boolean useUPnP = true;
  static boolean firstRun = true;
  static boolean restartPending;
  static boolean applicationInitialized;
  static boolean testLock;
  static int listeningPort;      // 0 until chosen: a random port is picked once, then kept
  static String deviceId;        // generated once
  static String defaultDownloadDirectory = "";
  static String foldersStorageLocation;
  static String network = "none"; // none, mobile, wifi, ethernet
  static String networkIp = "";
  static String networkSsid = "";
  static String proxy;           // "type host:port [as user]" (setupProxy), null without one
  static final Map<String, String> powerUserPreferences = new HashMap<>();
  static final List<String> coreLog = new ArrayList<>();
  static final List<String> sentEmails = new ArrayList<>();
  static final List<String> feedback = new ArrayList<>();  // support reports sent (SendFeedback)
  static boolean feedbackCancelled;
  static final List<String> regIds = new ArrayList<>();
  static final List<String> notifiedPaths = new ArrayList<>();

  /**
   * Arguments by CoreThread's meaning, not by uSyncLib's declared names. Blocks until
   * terminateAllThreads, except with --check-connection.
   */
  static int initialize(String workingDirectory, String downloadDirectory, String name,
      String[] coreArgs, Object serviceCallbacks) throws JSONException {
    String server = null, configPath = null;
    boolean check = false;
    String[] args = coreArgs == null ? new String[0] : coreArgs;
    for (int i = 0; i < args.length; i++) {
      String a = args[i];
      if (a == null) continue;
      if (a.equals("--server") && i + 1 < args.length) server = args[++i];
      else if (a.startsWith("--server=")) server = a.substring(9);
      else if (a.equals("--config") && i + 1 < args.length) configPath = args[++i];
      else if (a.startsWith("--config=")) configPath = a.substring(9);
      else if (a.equals("--check-connection")) check = true;
      else if (!a.startsWith("-") && a.endsWith(".conf")) configPath = a;
    }
    SITConfig cfg = null;
    String cfgError = null;
    if (configPath != null) {
      try {
        cfg = readConfig(configPath);
      } catch (Exception e) {
        cfgError = e.getMessage();
      }
    }
    if (server != null) {
      if (cfg == null) cfg = SITConfig.create(server, "", "", false, true, null);
      else cfg.setManagementServerAddress(server);
    }
    ServiceCallbacks cb = (ServiceCallbacks) serviceCallbacks;
    synchronized (lock) {
      started = true;
      terminateRequested = false;
      restartPending = false;
      callbacks = cb;
      deviceName = name == null ? "" : name;
      config = cfg;
      configError = cfgError;
      serverAddress = cfg == null ? null : cfg.getManagementServerAddress();
      if (downloadDirectory != null) defaultDownloadDirectory = downloadDirectory;
      if (foldersStorageLocation == null && downloadDirectory != null) {
        foldersStorageLocation = downloadDirectory;
      }
    }
    String addressError = serverAddress == null ? "no management console address" + (cfgError == null ? "" : ": " + cfgError)
        : addressError(serverAddress);
    if (!check && addressError != null) {
      // An engine given no console address at all runs unconfigured and ends with code 0; one
      // given an unusable address fails to start (code 1). Either shuts down at once.
      int code = server == null && configPath == null ? 0 : 1;
      synchronized (lock) {
        started = false;
        callbacks = null;
      }
      ServerStatus.State state = code == 0 ? ServerStatus.State.NOT_CONFIGURED : ServerStatus.State.NOT_CONNECTED;
      cb.onManagedClientStateChanged(state.ordinal(), addressError);
      cb.shutdownComplete(code);
      return code;
    }
    cb.configLoaded();
    ServerStatus status = serverStatus();
    if (check) {
      int code = addressError == null ? 0 : 1;
      ServerStatus.State state = addressError != null ? ServerStatus.State.NOT_CONNECTED
          : status.getState() == ServerStatus.State.CONNECTING ? ServerStatus.State.CONNECTED : status.getState();
      cb.onManagedClientStateChanged(state.ordinal(),
          addressError == null ? "Server address " + serverAddress + " accepted" : addressError);
      synchronized (lock) {
        started = false;
        callbacks = null;
      }
      cb.shutdownComplete(code);
      return code;
    }
    String message = Console.agentMessage(deviceName);
    if (message == null) {
      message = addressError != null ? addressError : status.getState() + " " + serverAddress;
    }
    cb.onManagedClientStateChanged(status.getState().ordinal(), message);
    synchronized (lock) {
      while (!terminateRequested) {
        try {
          lock.wait();
        } catch (InterruptedException ignored) {
        }
      }
      terminateRequested = false;
      started = false;
      callbacks = null;
    }
    cb.shutdownComplete(0);
    return 0;
  }

  static void terminateAllThreads() {
    synchronized (lock) {
      if (started) {
        terminateRequested = true;
        lock.notifyAll();
      }
    }
  }

  static boolean isCoreStarted() {
    synchronized (lock) {
      return started;
    }
  }

  static ServiceCallbacks callbacks() {
    synchronized (lock) {
      return callbacks;
    }
  }

  /**
   * The power-user preferences: the engine's own switches under their names (type 3 BOOL;
   * default = the engine's starting value), then any other name set so far, as a string.
   */
  static PowerUserPreference[] powerUserPreferences() {
    synchronized (lock) {
      List<PowerUserPreference> prefs = new ArrayList<>();
      prefs.add(PowerUserPreference.create("debug_logs", 3, String.valueOf(debugLogs), "false"));
      prefs.add(PowerUserPreference.create("use_upnp", 3, String.valueOf(useUPnP), "true"));
      for (Map.Entry<String, String> e : new java.util.TreeMap<>(powerUserPreferences).entrySet()) {
        prefs.add(PowerUserPreference.create(e.getKey(), 0, e.getValue(), ""));
      }
      return prefs.toArray(new PowerUserPreference[0]);
    }
  }

  /** Sets one power-user preference by name; returns the value it replaced. */
  static String setPowerUserPreference(String name, String value) {
    synchronized (lock) {
      switch (name) {
        case "debug_logs": {
          String old = String.valueOf(debugLogs);
          debugLogs = Boolean.parseBoolean(value);
          return old;
        }
        case "use_upnp": {
          String old = String.valueOf(useUPnP);
          useUPnP = Boolean.parseBoolean(value);
          return old;
        }
        default:
          return powerUserPreferences.put(name, value);
      }
    }
  }

  /** Marks a restart pending when a setting the running core reads at start changes, and asks the app for it. */
  static void settingChanged() {
    synchronized (lock) {
      if (!started) return;
      restartPending = true;
    }
    CoreUIBridge.restart();
  }

  static String deviceId() {
    synchronized (lock) {
      if (deviceId == null) {
        byte[] b = new byte[20];
        new SecureRandom().nextBytes(b);
        deviceId = hex(b);
      }
      return deviceId;
    }
  }

  static int listeningPort() {
    synchronized (lock) {
      if (listeningPort == 0) listeningPort = 10000 + new SecureRandom().nextInt(50000);
      return listeningPort;
    }
  }

  /** A read-only secret derived from the given one: "B" and 32 hex digits of its SHA-256. */
  static String readOnlySecret(String secret) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(secret).getBytes(StandardCharsets.UTF_8));
      return "B" + hex(d).substring(0, 32);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static String hex(byte[] b) {
    StringBuilder s = new StringBuilder();
    for (byte x : b) s.append(String.format("%02X", x & 0xff));
    return s.toString();
  }

  // ---- the agent's config and its server status (SitLib) ----

  /** checkSITConfigFile: 1 for a usable config, 0 and the reason otherwise. */
  static CoreResult checkConfigFile(String path) {
    try {
      SITConfig c = readConfig(path);
      return CoreResult.create(1, "Config is valid: management server " + c.getManagementServerAddress());
    } catch (Exception e) {
      return CoreResult.create(0, e.getMessage());
    }
  }

  /** Reads a config file: a JSON object keyed by SITConfig's field names. Throws with the reason. */
  static SITConfig readConfig(String path) throws Exception {
    File f = new File(path);
    if (!f.isFile()) throw new IllegalArgumentException("Config file not found: " + path);
    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
    JSONObject o;
    try {
      o = new JSONObject(text);
    } catch (Exception e) {
      throw new IllegalArgumentException("Config is not a JSON object: " + e.getMessage());
    }
    String address = o.optString("managementServerAddress", "").trim();
    if (address.isEmpty()) throw new IllegalArgumentException("managementServerAddress is missing");
    String error = addressError(address);
    if (error != null) throw new IllegalArgumentException(error);
    SITConfig c = SITConfig.create(address, o.optString("bootstrapToken", ""),
        o.optString("serverCertFingerprint", ""), o.optBoolean("disableCertCheck", false),
        o.optBoolean("useGui", true), tags(o.opt("tags")));
    c.setStoragePath(o.optString("storagePath", ""));
    Map<String, String> extra = new HashMap<>();
    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
      String k = it.next();
      if (!List.of("managementServerAddress", "bootstrapToken", "serverCertFingerprint",
          "disableCertCheck", "useGui", "tags", "storagePath").contains(k)) {
        extra.put(k, String.valueOf(o.get(k)));
      }
    }
    c.setAdditionalParams(extra);
    return c;
  }

  /** Tags as [{name, value, mTime}] or as {name: value} (what an rslagent link's tags[x] gives). */
  static AgentTag[] tags(Object t) throws JSONException {
    List<AgentTag> out = new ArrayList<>();
    if (t instanceof JSONArray) {
      JSONArray a = (JSONArray) t;
      for (int i = 0; i < a.length(); i++) {
        JSONObject x = a.getJSONObject(i);
        out.add(AgentTag.create(x.getString("name"), x.optString("value", ""), x.optLong("mTime", 0)));
      }
    } else if (t instanceof JSONObject) {
      JSONObject o = (JSONObject) t;
      for (Iterator<String> it = o.keys(); it.hasNext(); ) {
        String k = it.next();
        out.add(AgentTag.create(k, String.valueOf(o.get(k)), 0));
      }
    } else {
      return null;
    }
    return out.toArray(new AgentTag[0]);
  }

  private static final Pattern HOST = Pattern.compile(
      "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");

  /** null for a well formed host or host:port ([v6]:port too), else why not. */
  static String addressError(String address) {
    String a = address == null ? "" : address.trim();
    String host = a, port = null;
    boolean hostOk;
    if (a.startsWith("[")) {
      int e = a.indexOf(']');
      if (e < 0) return "Invalid server address: " + address;
      host = a.substring(1, e);
      String rest = a.substring(e + 1);
      if (!rest.isEmpty()) {
        if (!rest.startsWith(":")) return "Invalid server address: " + address;
        port = rest.substring(1);
      }
      hostOk = host.matches("[0-9A-Fa-f:.]+") && host.contains(":");
    } else {
      int c = a.lastIndexOf(':');
      if (c >= 0) {
        if (a.indexOf(':') != c) return "Invalid server address: " + address;
        host = a.substring(0, c);
        port = a.substring(c + 1);
      }
      hostOk = HOST.matcher(host).matches();
    }
    if (!hostOk) return "Invalid server host: " + address;
    if (port != null) {
      int p = port.matches("[0-9]{1,5}") ? Integer.parseInt(port) : -1;
      if (p < 1 || p > 65535) return "Invalid server port: " + address;
    }
    return null;
  }

  static ServerStatus serverStatus() throws JSONException {
    String address, name;
    boolean running;
    SITConfig cfg;
    synchronized (lock) {
      address = serverAddress;
      name = deviceName;
      running = started;
      cfg = config;
    }
    ServerStatus.State state;
    if (address == null || address.isEmpty()) {
      state = ServerStatus.State.NOT_CONFIGURED;
    } else if (!running) {
      state = ServerStatus.State.STOPPED;
    } else {
      String s = Console.agentState(name);
      state = s == null ? ServerStatus.State.CONNECTING : ServerStatus.State.valueOf(s.toUpperCase());
    }
    AgentTag[] tags = Console.agentTags(name);
    if (tags == null && cfg != null && cfg.getTags() != null) tags = cfg.getTags().toArray(new AgentTag[0]);
    SITConfig out = cfg == null ? SITConfig.create("", "", "", false, true, tags)
        : SITConfig.create(cfg.getManagementServerAddress(), cfg.getBootstrapToken(),
            cfg.getServerCertFingerprint(), cfg.getDisableCertCheck(), cfg.getUseGui(), tags);
    if (cfg != null) {
      out.setStoragePath(cfg.getStoragePath());
      out.setAdditionalParams(cfg.getAdditionalParams());
    }
    return ServerStatus.create(state.ordinal(), address == null ? "" : address, name, out);
  }

  /** Back to a fresh engine (between tests): a blocked initialize is released first. */
  static void reset() {
    terminateAllThreads();
    for (int i = 0; i < 100 && isCoreStarted(); i++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        break;
      }
    }
    synchronized (lock) {
      started = terminateRequested = suspended = false;
      callbacks = null;
      deviceName = "";
      serverAddress = null;
      config = null;
      configError = null;
      debugLogs = false;
      useUPnP = true;
      firstRun = true;
      restartPending = applicationInitialized = testLock = false;
      listeningPort = 0;
      deviceId = null;
      defaultDownloadDirectory = "";
      foldersStorageLocation = null;
      network = "none";
      networkIp = networkSsid = "";
      proxy = null;
      powerUserPreferences.clear();
      coreLog.clear();
      sentEmails.clear();
      feedback.clear();
      feedbackCancelled = false;
      regIds.clear();
      notifiedPaths.clear();
    }
    Console.reset();
  }
}
