/*
 * Immutable settings bundle (namespace, URI, prefix, suffix and two switches) from which typed
 * Flag objects are created; each factory method passes this instance to Flag's static factories
 * along with the flag name and default. The with methods return copies with one field changed and
 * leave the receiver as it was, and the static getters expose the fields.
 */
package unnamed;

import android.net.Uri;

public final class ConfigFlags
{
    public final String namespace;

    public final Uri uri;

    public final String prefix;

    public final String suffix;

    public final boolean skipGServices;

    public final boolean checkFlag;

    public ConfigFlags(Uri uri)
    {
        // Uri-only form: null namespace, empty prefix and suffix, and both switches false.
        this(null, uri, "", "", false, false);
    }

    public ConfigFlags(String namespace, Uri uri, String prefix, String suffix, boolean skipGServices, boolean checkFlag)
    {
        this.namespace = namespace;
        this.uri = uri;
        this.prefix = prefix;
        this.suffix = suffix;
        this.skipGServices = skipGServices;
        this.checkFlag = checkFlag;
    }

    public final <T> Flag<T> defineValue(String name, T defaultValue, FlagDefault<T> defaultReader)
    {
        return Flag.ofValue(this, name, defaultValue, defaultReader);
    }

    public final Flag<String> createStringFlag(String name, String defValue)
    {
        return Flag.ofString(this, name, defValue);
    }

    public final Flag<Boolean> createBooleanFlag(String name, boolean defValue)
    {
        return Flag.ofBoolean(this, name, defValue);
    }

    public static String getNamespace(ConfigFlags data)
    {
        return data.namespace;
    }

    public static Uri getUri(ConfigFlags data)
    {
        return data.uri;
    }

    /**
     * Refuses to set a prefix on a configuration that skips GServices, throwing
     * IllegalStateException instead of returning a copy.
     */
    public final ConfigFlags withPrefix(String prefix)
    {
        if (skipGServices) {
            throw new IllegalStateException("Cannot set GServices prefix and skip GServices");
        }

        return new ConfigFlags(namespace, uri, prefix, suffix, skipGServices, checkFlag);
    }

    /**
     * Unlike withPrefix, applies no check on skipGServices.
     */
    public final ConfigFlags withSuffix(String suffix)
    {
        return new ConfigFlags(namespace, uri, prefix, suffix, skipGServices, checkFlag);
    }

    public static String getPrefix(ConfigFlags data)
    {
        return data.prefix;
    }

    public static String getSuffix(ConfigFlags data)
    {
        return data.suffix;
    }

    public static boolean isSkipGServices(ConfigFlags data)
    {
        return data.skipGServices;
    }

    public static boolean isCheckFlag(ConfigFlags data)
    {
        return data.checkFlag;
    }
}
