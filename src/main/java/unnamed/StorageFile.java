/*
 * Models a file that is either a local filesystem entry or a document addressed by a content URI.
 * Subclasses supply the I/O, and the static factories choose the kind from the path prefix:
 * "content:/" gives SafDocumentFile and anything else gives LocalFileNode. Child lookup, recursive
 * delete and display names are built on listFiles, getPath and delete. Document child paths are
 * joined as strings, after plain or URL-encoded separators are trimmed from the seam.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class StorageFile implements Identifiable {
    public enum StorageType {
        FILE,
        DOCUMENT;
    }

    public abstract static class Listener {}

    public abstract static class Stub {}

    /**
     * getStorageType returns this field as it is, so it stays null until something assigns it.
     */
    public StorageType storageType;

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract StorageFile createFile(String str) throws IOException;

    /**
     * Scans listFiles in order with an exact, case-sensitive name match, so with duplicate names
     * the first wins. A null name or a null listing returns null.
     */
    public StorageFile findFile(String name) {
        StorageFile[] children = listFiles();
        if (children != null) {
            for (StorageFile child : children) {
                if (name != null && name.equals(child.getName())) {
                    return child;
                }
            }
        }
        return null;
    }

    public abstract boolean renameTo(String str);

    public abstract long getLastModified();

    public abstract long getSize();

    public abstract StorageFile[] listFiles();

    public abstract boolean isDirectory();

    public abstract boolean isHidden();

    @Override
    public abstract boolean equals(Object other);

    @Override
    public abstract int hashCode();

    public abstract boolean delete();

    public abstract boolean delete(boolean recursive);

    /**
     * These defaults report failure, false or null, unless a subclass overrides them.
     */
    public boolean mkdirs() {
        return false;
    }

    public StorageFile createDirectory(String name) {
        return null;
    }

    public abstract FileInputStream openInputStream(Context context) throws FileNotFoundException;

    public abstract String getName();

    public abstract FileOutputStream openOutputStream(Context context) throws FileNotFoundException;

    public abstract StorageFile getParentFile();

    public abstract String getPath();

    public abstract String getDisplayPath();

    public abstract Uri getUri();

    /**
     * By default any directory counts as possibly having children, so deleteRecursively lists
     * every directory it meets.
     */
    public boolean hasChildren() {
        return isDirectory();
    }

    public abstract boolean exists();

    public String getDisplayName() {
        return DeviceUtils.normalizePath(getPath());
    }

    public StorageType getStorageType() {
        return this.storageType;
    }

    // Strips plain or URL-encoded separators from the end (trailing) or the start of a path part
    public static String trimSeparators(String name, boolean trailing) {
        // Each kind is stripped in a fixed order, so a kind that is exposed by a later step stays.
        // "tree%3A%2F" becomes "tree", but "a%2F/" becomes "a%2F". The leading side removes only
        // "%2F" and "/", not colons.
        if (trailing) {
            while (name.endsWith("%2F")) {
                name = name.substring(0, name.length() - 3);
            }
            while (name.endsWith("%3A")) {
                name = name.substring(0, name.length() - 3);
            }
            while (name.endsWith(":")) {
                name = name.substring(0, name.length() - 1);
            }
            while (name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
        } else {
            while (name.startsWith("%2F")) {
                name = name.substring(3);
            }
            while (name.startsWith("/")) {
                name = name.substring(1);
            }
        }
        return name;
    }

    public static String joinPaths(String parent, String child) {
        // For example, ("dir/", "/f.txt") gives "dir/f.txt", so exactly one slash joins the two
        // parts.
        return trimSeparators(parent, true) + "/" + trimSeparators(child, false);
    }

    /**
     * Builds from getPath, so a content path stays a document and anything else becomes a local
     * file.
     */
    public static StorageFile resolveChild(Context context, StorageFile file, String filename) {
        String filePath = file.getPath();
        StorageFile child = fromParent(context, filePath, filename);
        return child;
    }

    public static StorageFile fromPath(Context context, String filePath) {
        if (isContentUri(filePath)) {
            return new SafDocumentFile(context, filePath);
        }
        if (!filePath.startsWith("file://")) {
            return new LocalFileNode(new File(filePath));
        }
        return new LocalFileNode(new File(Uri.parse(filePath).getPath()));
    }

    public static StorageFile fromParent(Context context, String parentPath, String filename) {
        if (isContentUri(parentPath)) {
            // A content parent is extended by string concatenation rather than by the File API,
            // which would treat the URI as a relative path.
            String str = joinPaths(parentPath, filename);
            return new SafDocumentFile(context, str);
        }
        return new LocalFileNode(new File(parentPath, filename));
    }

    public static StorageFile fromFile(File existing) {
        // This rejects a File whose path begins with the content prefix, so content paths only
        // become documents through fromPath or fromParent.
        if (isContentUri(existing.getPath())) {
            throw new IllegalArgumentException();
        }
        return new LocalFileNode(existing);
    }

    public static void deleteRecursively(StorageFile file) {
        // Children are deleted depth-first, so each directory's own delete runs after its entries
        // are gone. The results of delete are ignored, so failures go unreported.
        if (file.hasChildren()) {
            StorageFile[] children = file.listFiles();
            if (children != null) {
                for (StorageFile child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    // Returns the last segment of a path or document URI, taking encoded separators into account
    public static String lastPathSegment(String uri) {
        if (uri == null) {
            return null;
        }
        int lastEncodedDelimiter = uri.lastIndexOf("%3A");
        int lastEncodedSlashIndex = -1;
        int lastDelimiterIndex = uri.lastIndexOf("%2F");
        if (lastDelimiterIndex > lastEncodedDelimiter) {
            lastEncodedSlashIndex = lastDelimiterIndex;
        }
        // This falls back to the plain last-slash rule when there is no encoded slash after an
        // encoded colon. For example, "…/primary%3ADocs" returns "primary%3ADocs" unchanged.
        if (lastEncodedSlashIndex <= -1 || lastEncodedDelimiter <= -1) {
            int lastSlashIndex = uri.lastIndexOf("/");
            String str;
            if (lastSlashIndex > -1) {
                str = uri.substring(lastSlashIndex + 1);
            } else {
                str = uri;
            }
            return str;
        } else if (uri.lastIndexOf("/") > lastEncodedSlashIndex + 3) {
            return uri.substring(uri.lastIndexOf("/") + 1);
        } else {
            return uri.substring(lastEncodedSlashIndex + 3);
        }
    }

    public static boolean isContentUri(String uri) {
        return uri.startsWith("content:/");
    }

    @Override
    public long getIdentifier() {
        // The identifier is the int hashCode widened to long, so files that are equal share an
        // identifier.
        return hashCode();
    }
}
