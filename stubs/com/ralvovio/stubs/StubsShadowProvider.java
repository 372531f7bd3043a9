// Stand-in for the native sync engine (librslsync) and the Management Console it talks to:
// Robolectric calls @Resetter only on the shadows a ShadowProvider lists, so this provider (named
// in META-INF/services/org.robolectric.internal.ShadowProvider) puts the engine back to a fresh
// state after each test. The shadows themselves are registered in robolectric.properties.
package com.ralvovio.stubs;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class StubsShadowProvider implements ShadowProvider {
  @Override
  public void reset(ClassTracker classTracker) {
    SyncEngine.reset();
  }

  @Override
  public String[] getProvidedPackageNames() {
    return new String[0];
  }

  @Override
  public Collection<Map.Entry<String, String>> getShadows() {
    return Collections.emptyList();
  }
}
