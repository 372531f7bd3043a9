/*
 * Builds lists of StorageInfo entries for mounted storage volumes and maps tree-style document
 * paths onto file-system paths. getStorageVolumes picks a strategy by API level: the public
 * StorageManager list on Nougat and up, reflection on hidden StorageManager methods on KitKat and
 * up, and otherwise a scan of /storage. The primary-volume helper and the external-files-dir
 * fallback are shared by several strategies. Failures are caught, logged and answered with a
 * fallback list or an empty list.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    public static final String TAG = RSyncUtils.getLogTag("StorageUtils");

    /**
     * Describes the primary external storage as a primary entry, or returns null when its state is
     * neither mounted nor mounted read-only, or when reading its path threw.
     */
    public static StorageInfo getExternalStorage() {

        String path = null;
        boolean removable = false;
        boolean valid = false;
        try {
            path = Environment.getExternalStorageDirectory().getPath();
            removable = Environment.isExternalStorageRemovable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String state = Environment.getExternalStorageState();
        valid = (state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY));

        if (valid && path != null) {
            return new StorageInfo(path, true, removable);
        }
        return null;
    }

    /**
     * Reads a volume's directory through reflection on the mPath field. If that field is absent,
     * it uses the first declared field of type File. It returns null when no such field exists or
     * the read fails.
     */
    public static File getVolumePath(StorageVolume volume) {
        Field field;
        try {
            field = StorageVolume.class.getDeclaredField("mPath");
        } catch (NoSuchFieldException e) {

            Field[] fields = StorageVolume.class.getDeclaredFields();

            field = null;
            for (Field f : fields) {
                if (f.getType() == File.class) {
                    field = f;
                    break;
                }
            }
        }

        if (field == null) {
            return null;
        }

        try {
            field.setAccessible(true);
            return (File) field.get(volume);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a tree path onto a file by matching its volume name against each entry's uuid. For
     * example, volume "1234-ABCD", uuid match at "/storage/1234-ABCD" and document path
     * "Music/a.mp3" give "/storage/1234-ABCD/Music/a.mp3". An entry with a null uuid never
     * matches.
     */
    public static String resolveFilePath(String path, List<StorageInfo> storageList) {
        final SafDocumentFile.TreeUri uri = new SafDocumentFile.TreeUri(path);

        String filePath = null;
        for (StorageInfo info : storageList) {
            if (uri.getVolumeName().equals(info.uuid)) {
                filePath = new File(info.path, uri.getDocumentPath()).getPath();
                break;
            }
        }

        // No volume matched the UUID: fall back to the second volume
        if (filePath == null && storageList.size() > 1) {
            // Only this fallback URL-decodes the document path; with one entry or none, the result
            // stays null.
            filePath = storageList.get(1).path + "/" + Uri.decode(uri.getDocumentPath());
        }

        return filePath;
    }

    /**
     * Same matching as resolveFilePath, for a TreeUri the caller has already parsed.
     */
    public static String resolveFileFromUri(SafDocumentFile.TreeUri uri, List<StorageInfo> storageList) {
        String filePath = null;
        for (StorageInfo info : storageList) {
            if (uri.getVolumeName().equals(info.uuid)) {
                filePath = new File(info.path, uri.getDocumentPath()).getPath();
                break;
            }
        }

        // No volume matched the UUID: fall back to the second volume
        if (filePath == null && storageList.size() > 1) {
            filePath = storageList.get(1).path + "/" + Uri.decode(uri.getDocumentPath());
        }

        return filePath;
    }

    /**
     * Cuts an app-specific directory back to its volume root at the first "/Android/". For
     * example, "/storage/1234-ABCD/Android/data/pkg/files" becomes "/storage/1234-ABCD". A path
     * without that segment comes back unchanged, and null or empty gives "/".
     */
    public static String getVolumeRoot(String androidPath) {
        if (RSyncUtils.isNullOrEmpty(androidPath)) {
            return "/";
        }

        final int index = androidPath.indexOf("/Android/");
        if (index < 0) return androidPath;
        return androidPath.substring(0, index);
    }

    public static List<StorageInfo> getStorageVolumes(Context context) {
        if (RSyncUtils.isAtLeastNougat()) {
            return getStorageManagerVolumes(context);
        }

        // An empty reflected list falls back to the external-files-dir scan.
        if (RSyncUtils.isAtLeastKitKat()) {
            List<StorageInfo> list = getReflectedVolumes(context);
            if (list.isEmpty()) {
                list = getExternalFilesDirStorages(context);
            }
            return list;
        }

        return getBasicStorageVolumes(context);
    }

    /**
     * Starts from the primary entry when one exists, then adds each writable child of /storage as
     * a non-primary, removable volume.
     */
    public static List<StorageInfo> getBasicStorageVolumes(Context context) {
        List<StorageInfo> list = new ArrayList<StorageInfo>();

        StorageInfo si = StorageUtils.getExternalStorage();
        if (si != null) {
            list.add(si);
        }

        File root = new File("/storage");
        if (!root.exists()) {
            return list;
        }

        File[] files = root.listFiles();
        if (files == null || files.length == 0) {
            return list;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i] == null)
                continue;

            // Skips any child whose path prefixes the primary path, such as /storage/emulated for
            // /storage/emulated/0, so the primary is not listed twice.
            if (si != null && si.path.startsWith(files[i].getAbsolutePath()))
                continue;

            // Skip the legacy alias of the emulated storage
            String canonPath = null;
            try {
                canonPath = files[i].getCanonicalPath();
                // A canonical-path error is only printed, and the entry is still considered.
                if ("/storage/emulated/legacy".equals(canonPath))
                    continue;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (files[i].canWrite()) {
                list.add(new StorageInfo(files[i].getAbsolutePath(), false, true));
            }
        }

        return list;
    }

    /**
     * Lists volumes from the app's external files directories; a failing call is reported and
     * treated as an empty array.
     */
    @TargetApi(19)
    public static List<StorageInfo> getExternalFilesDirStorages(Context context) {
        File[] mv;
        try {
            mv = context.getExternalFilesDirs(null);
        } catch (Exception ex) {
            CrashReporter.logException(ex);
            mv = new File[0];
        }

        List<StorageInfo> list = new ArrayList<StorageInfo>(mv.length);
        StorageInfo si = StorageUtils.getExternalStorage();

        if (si != null) {
            list.add(si);
        }

        // Starts at 1 because index 0 is the primary storage, which the getExternalStorage entry
        // already covers; each later directory is cut to its volume root.
        for (int i = 1; i < mv.length; i++) {
            if (mv[i] == null) {
                continue;
            }

            String full = mv[i].getPath();
            String path = getVolumeRoot(full);

            list.add(new StorageInfo(path, false, true));
        }

        return list;
    }

    /**
     * Lists only mounted or read-only-mounted volumes with their primary, removable and uuid data.
     * Any exception makes it fall back to the external-files-dir scan.
     */
    public static List<StorageInfo> getStorageManagerVolumes(Context context) {
        try {
            List<StorageInfo> list = new ArrayList<StorageInfo>();
            StorageManager sm = (StorageManager) context.getApplicationContext()
                    .getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = sm.getStorageVolumes();

            for (StorageVolume sv : volumes) {
                if (!Environment.MEDIA_MOUNTED.equals(sv.getState())
                        && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(sv.getState())) {
                    continue;
                }

                File path = getVolumePath(sv);
                if (path == null) {
                    // One unreadable volume path throws away every entry gathered so far and
                    // returns the fallback list.
                    return getExternalFilesDirStorages(context);
                }

                StorageInfo storage = new StorageInfo(path.getPath(), sv.isPrimary(), sv.isRemovable(), sv.getUuid());

                list.add(storage);
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return getExternalFilesDirStorages(context);
        }
    }

    /**
     * Calls the hidden getVolumeList through reflection and reads each returned volume's fields by
     * name. It returns only volumes whose state is mounted or mounted read-only, and an empty list
     * whenever the call or the array cannot be used.
     */
    public static List<StorageInfo> getReflectedVolumes(final Context context) {
        final List<StorageInfo> volumes = new ArrayList<StorageInfo>();
        final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        Object rawVolumeList = null;

        Method getVolumeListMethod;
        try {
            getVolumeListMethod = sm.getClass().getMethod("getVolumeList", int.class, int.class);

            // The user id comes from Context.getUserId, called through reflection.
            final Method getUserIdMethod = Context.class.getMethod("getUserId");
            getUserIdMethod.setAccessible(true);
            final int userId = (Integer) getUserIdMethod.invoke(context);

            int flags = 0;
            // ORs together whichever of the three named flag fields StorageManager declares; a
            // missing or unreadable field leaves flags unchanged, down to 0.
            for (Field f : StorageManager.class.getDeclaredFields()) {
                try {
                    if ("FLAG_FOR_WRITE".equals(f.getName())) {
                        f.setAccessible(true);
                        flags |= (Integer) f.get(sm);
                    } else if ("FLAG_REAL_STATE".equals(f.getName())) {
                        f.setAccessible(true);
                        flags |= (Integer) f.get(sm);
                    } else if ("FLAG_INCLUDE_INVISIBLE".equals(f.getName())) {
                        f.setAccessible(true);
                        flags |= (Integer) f.get(sm);
                    }
                } catch (Exception e) {
                    // Flag not readable; leave it out
                }
            }

            rawVolumeList = getVolumeListMethod.invoke(sm, userId, flags);

        } catch (Exception e) {
            Logger.d(TAG, "Cannot find method getVolumeList(userId, flags)");
        }

        // Reached when the two-argument call failed or returned null; the no-argument variant is
        // tried once.
        try {
            if (rawVolumeList == null) {
                getVolumeListMethod = sm.getClass().getMethod("getVolumeList");
                rawVolumeList = getVolumeListMethod.invoke(sm);
            }
        } catch (Exception e) {
            Logger.d(TAG, "Cannot find method getVolumeList");
            return volumes;
        }

        if (rawVolumeList == null) {
            return volumes;
        }

        try {
            if (!rawVolumeList.getClass().isArray()) {
                return volumes;
            }

            final int volumeCount = Array.getLength(rawVolumeList);

            // Field metadata comes from the first element's class and is reused for all elements;
            // an empty array makes this read throw, which the outer catch turns into an empty
            // list.
            final Object firstVolume = Array.get(rawVolumeList, 0);

            final Field[] fields = firstVolume.getClass().getDeclaredFields();

            for (int i = 0; i < volumeCount; i++) {
                final Object volume = Array.get(rawVolumeList, i);

                // Default guesses apply when no matching field exists: index 0 is primary and not
                // removable, every later index is removable.
                boolean primary = (i == 0);
                boolean removable = (i != 0);
                String state = null;
                String path = null;
                String uuid = null;

                for (Field f : fields) {
                    try {
                        if (f.getName() == null) {
                            continue;
                        }

                        // Fields match by lower-cased substring, tried in the order state, path,
                        // removable, uuid, so a field is used only for the first keyword its name
                        // contains.
                        String fieldName = f.getName().toLowerCase();
                        if (fieldName.contains("state")) {
                            f.setAccessible(true);
                            state = (String) f.get(volume);
                        } else if (fieldName.contains("path")) {
                            f.setAccessible(true);
                            // A null path value throws here; the per-field catch logs it, and path
                            // stays null.
                            path = f.get(volume).toString();
                        } else if (fieldName.contains("removable")) {
                            f.setAccessible(true);
                            removable = (Boolean) f.get(volume);
                        } else if (fieldName.contains("uuid")) {
                            try {
                                f.setAccessible(true);
                                uuid = (String) f.get(volume);
                            } catch (Exception e) {
                                Logger.d(TAG, e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        Logger.d(TAG, e.getMessage());
                    }
                }

                // A volume whose state field was absent or unreadable has a null state and is left
                // out.
                if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                    StorageInfo storage = new StorageInfo(path, primary, removable, uuid);
                    volumes.add(storage);
                }
            }
        } catch (Exception ignore) {
        }
        return volumes;
    }
}
