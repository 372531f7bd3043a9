/*
 * Helpers for locating and testing storage paths. Paths are matched against two storage roots, and
 * on API 19 and later the app's external files directories supply volume names: the first entry is
 * skipped and each later one yields a volume. getOtherExternalRoot maps a file to the app
 * directory on its volume, isOnOtherStorage tells whether a file lies on any of those volumes, and
 * isWritable probes a directory by creating and deleting a temporary file.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileUtils {
   public static final String LOG_TAG = LogUtils.makeTag("FileUtils");
   /**
    * Prefixes under which volumes are mounted; index 0 is also the root assumed for paths returned
    * by getExternalFilesDirs.
    */
   public static final String[] STORAGE_ROOTS = new String[]{"/storage", "/mnt"};

   public static boolean canWrite(Context context, StorageFile file) {
      // Only plain files are probed on disk; any other storage type counts as writable with no
      // check. The cast relies on a FILE entry being a LocalFileNode.
      return file.getStorageType() == StorageFile.StorageType.FILE ? isWritable(((LocalFileNode) file).getFile()) : true;
   }

   @TargetApi(19)
   public static File getOtherExternalRoot(Context context, File file) {
      // getExternalFilesDirs needs API 19, so older devices get null.
      if (!DeviceUtils.isAtLeastKitKat()) {
         return null;
      } else {
         File[] dirs = context.getExternalFilesDirs(null);
         // A single directory means only the first volume exists, so there is no other root to
         // find.
         if (dirs.length == 1) {
            return null;
         } else {
            int rootIndex = 0;

            // Finds the root the file's path starts with; rootIndex ends at -1 when none matches.
            while (true) {
               String[] roots = STORAGE_ROOTS;
               if (rootIndex >= roots.length) {
                  rootIndex = -1;
                  break;
               }

               if (file.getPath().startsWith(roots[rootIndex])) {
                  break;
               }

               ++rootIndex;
            }

            if (rootIndex == -1) {
               StringBuilder message = new StringBuilder();
               message.append("Unknown ext path : ");
               message.append(file.getPath());
               Logger.log(LOG_TAG, message.toString());
               return null;
            } else {
               for (int i = 1; i < dirs.length; ++i) {
                  File dir = dirs[i];
                  if (dir != null) {
                     String path = dir.getPath();
                     // Rewrites the directory to the file's root, then takes the next path segment
                     // as the volume. Example: with the file under "/mnt" and dir
                     // "/storage/VOL/Android/files", path becomes "/mnt/VOL/Android/files" and
                     // volume is "VOL".
                     path = path.replaceFirst(STORAGE_ROOTS[0], STORAGE_ROOTS[rootIndex]);
                     String volume = path.substring(STORAGE_ROOTS[rootIndex].length() + 1);
                     volume = volume.substring(0, volume.indexOf("/"));
                     // Matches only when the file sits under the same root and volume; the
                     // rewritten app directory is then returned.
                     if (file.getPath().startsWith(STORAGE_ROOTS[rootIndex] + "/" + volume)) {
                        return new File(path);
                     }
                  }
               }

               return null;
            }
         }
      }
   }

   public static boolean isChildOf(File parent, File child) {
      if (parent != null) {
         if (child == null) {
            return false;
         } else {
            // Absolute paths are compared, so relative files are first resolved against the
            // working directory.
            return isSubPath(parent.getAbsolutePath(), child.getAbsolutePath());
         }
      } else {
         return false;
      }
   }

   /**
    * Matches the path itself or anything below it. Example: parent "/a/b" gives prefix "/a/b/", so
    * "/a/b/c" matches and "/a/bc" does not.
    */
   public static boolean isSubPath(String parent, String child) {
      if (parent.equals(child)) {
         return true;
      } else {
         String prefix = parent;
         if (!parent.endsWith("/")) {
            StringBuilder builder = new StringBuilder();
            builder.append(parent);
            builder.append("/");
            prefix = builder.toString();
         }

         return child.startsWith(prefix);
      }
   }

   public static boolean isWritable(File dir) {
      File probe = new File(dir, "test.tmp");

      boolean writable;
      label61: {
         try {
            // The return value of createNewFile is not checked; only an exception marks the
            // directory unwritable, so an existing test.tmp still counts as writable.
            probe.createNewFile();
            probe.delete();
         } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("cant write to ");
            message.append(dir.getPath());
            Logger.log(LOG_TAG, message.toString());
            // Leaving the labelled block skips the true return and falls through to false.
            break label61;
         }

         writable = true;
         return writable;
      }

      writable = false;
      return writable;
   }

   @TargetApi(19)
   public static boolean isOnOtherStorage(Context context, File file) {
      // Same API 19 guard as getOtherExternalRoot; older devices count as having no other storage.
      if (!DeviceUtils.isAtLeastKitKat()) {
         return false;
      } else {
         File[] dirs = context.getExternalFilesDirs(null);
         if (dirs.length == 1) {
            return false;
         } else {
            List volumes = new ArrayList<>();

            for (int i = 1; i < dirs.length; ++i) {
               if (dirs[i] != null) {
                  String path = dirs[i].getPath();
                  String root = STORAGE_ROOTS[0];
                  // Strips "/storage/" and keeps the next segment as the volume; e.g.
                  // "/storage/VOL/Android/data" gives "VOL".
                  path = path.substring(root.length() + 1);
                  String volume = path.substring(0, path.indexOf("/"));
                  volumes.add(volume);
               }
            }

            if (volumes.isEmpty()) {
               return false;
            } else {
               String filePath = file.getPath();
               Iterator iterator = volumes.iterator();

               // Tests each volume under every root, so "/storage/VOL/x" and "/mnt/VOL/x" both
               // match; false comes only after all volumes are tried.
               do {
                  if (!iterator.hasNext()) {
                     return false;
                  }

                  String volume = (String) iterator.next();
                  String[] roots = STORAGE_ROOTS;
                  int count = roots.length;

                  for (int i = 0; i < count; ++i) {
                     String root = roots[i];
                     StringBuilder prefix = new StringBuilder();
                     prefix.append(root);
                     prefix.append("/");
                     prefix.append(volume);
                     if (filePath.startsWith(prefix.toString())) {
                        return true;
                     }
                  }
               } while (true);
            }
         }
      }
   }
}
