// Stand-in for the native sync engine (librslsync) and the Management Console it talks to:
// the SIT (agent) part of its API, answered from the config the agent applied at initialize and
// from what the console assigns (see ShadowUSyncLib). SitLib is a Kotlin object whose
// @JvmStatic external funs compile to static natives of SitLib itself, which is what is shadowed.
package com.ralvovio.stubs;

import com.ralvovio.connect.agent.ServerStatus;
import com.ralvovio.connect.agent.SitLib;
import com.ralvovio.synccore.CoreResult;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SitLib.class)
public class ShadowSitLib {

  /**
   * NOT_CONFIGURED without a console address, STOPPED when the core is stopped, else the state
   * the console gives this agent (CONNECTING when it gives none).
   */
  @Implementation
  protected static ServerStatus getServerStatus() {
    return ShadowUSyncLib.json(SyncEngine::serverStatus);
  }

  /** 1 for a JSON config with a well formed managementServerAddress, else 0 and why not. */
  @Implementation
  protected static CoreResult checkSITConfigFile(String configFile) {
    return SyncEngine.checkConfigFile(configFile);
  }

  /** Defaults to the download directory given to initialize, "" before that. */
  @Implementation
  protected static String getDefaultFoldersStorageLocation() {
    synchronized (SyncEngine.lock) {
      return SyncEngine.foldersStorageLocation == null ? "" : SyncEngine.foldersStorageLocation;
    }
  }

  @Implementation
  protected static void setDefaultFoldersStorageLocation(String path) {
    synchronized (SyncEngine.lock) {
      SyncEngine.foldersStorageLocation = path;
    }
  }
}
