/*
 * Dynamite module version policy that reads the local and remote versions of a module and picks
 * the newer copy, with local winning a tie.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class ModuleLoader implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleId, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        // The value from versions.zzb is stored as the local version, and the value from zza with
        // true is stored as the remote version.
        result.localVersion = versions.zzb(context, moduleId);
        int remoteVersion = versions.zza(context, moduleId, true);
        result.remoteVersion = remoteVersion;
        int localVersion = result.localVersion;
        // When both versions are 0, selection 0 is returned. Otherwise local (-1) wins when its
        // version is at least the remote one, and remote (1) wins when it is higher. Example:
        // local 2, remote 5 gives 1.
        if (localVersion != 0 || remoteVersion != 0) {
            int selection = 1;
            if (localVersion >= remoteVersion) {
                selection = -1;
            }
            result.selection = selection;
        } else {
            result.selection = 0;
        }
        return result;
    }
}
