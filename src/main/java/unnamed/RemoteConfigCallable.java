/*
 * Callable that on each call wraps a new ScopedPropertyMap, built from the captured manager and
 * name, in a ConfigTaskResult named internal.remoteConfig; nothing is cached between calls.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable<Object>
{
    public final RemoteConfigManager remoteConfig;

    public final String configName;

    public RemoteConfigCallable(RemoteConfigManager remoteConfig, String configName)
    {
        this.remoteConfig = remoteConfig;
        this.configName = configName;
    }

    @Override
    public final Object call()
    {
        RemoteConfigManager manager = remoteConfig;
        String dbName = configName;

        return new ConfigTaskResult(
                "internal.remoteConfig",
                new ScopedPropertyMap(manager, dbName));
    }
}
