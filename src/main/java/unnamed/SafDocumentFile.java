/*
 * Exposes a Storage Access Framework document as a StorageFile. Each instance holds a TreeUri,
 * parsed into volume, root path and document path, and a DocumentNode built from that URI, which
 * runs the provider operations. Any change of location goes through setUriString or createState,
 * so the node always matches treeUri. Listing queries the provider's child documents and builds
 * one child instance per row. Lookups first try a URI built directly from a path and fall back to
 * searching the provider's children by name.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * StorageFile backed by a Storage Access Framework tree URI. Provider answers are cached per
 * field; resetCache clears them, and cachedLastModified uses -1 as its unset mark.
 */
@TargetApi(21)
public class SafDocumentFile extends StorageFile {

    public static final String TAG = LogUtils.makeTag("DocumentFileWrapperNew");
    /**
     * Replaced by setUriString and renameTo; each replacement must be followed by createState so
     * documentState points at the same document.
     */
    public TreeUri treeUri;
    public final Context context;
    /**
     * Filled by hasChildren, or preset by the listing constructor from the row's MIME type, so
     * listed children need no extra provider call to answer it.
     */
    public Boolean cachedIsDirectory = null;
    public Boolean cachedCanRead = null;
    public Boolean cachedCanWrite = null;
    public Boolean cachedExists = null;
    public long cachedLastModified = -1;
    /**
     * Null means not known yet; getName fills it from the provider or from the last path segment.
     */
    public String cachedName;
    /**
     * Created lazily by ensureState, which almost every public method calls first, and rebuilt
     * whenever the URI changes.
     */
    public DocumentNode documentState;

    public SafDocumentFile(Context context, String uri) {
        this.context = context.getApplicationContext();
        // Runs normalizeUri before parsing, so a URI whose double slash was collapsed still
        // parses.
        setUriString(uri);
    }

    /**
     * Used by queryChildren; the name and directory flag come from the listing row, so the cache
     * starts with them.
     */
    public SafDocumentFile(Context context, Uri uri, String name, boolean isDirectory) {
        this.context = context.getApplicationContext();
        this.cachedName = name;
        this.cachedIsDirectory = isDirectory;

        setUri(uri);
    }

    public SafDocumentFile(Context context, TreeUri uri) {
        this.context = context.getApplicationContext();
        // Copies volume, path and rootPath; the copy's cachedUri starts null, so its URI string is
        // built again from those fields.
        this.treeUri = new TreeUri(uri);
        createState();
    }

    public SafDocumentFile(Context context, DocumentNode state) {
        this.context = context.getApplicationContext();
        setUriFromState(state);
    }

    /**
     * A null argument does nothing; runtime exceptions from close propagate, and checked ones are
     * dropped.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the text after the last encoded or plain colon, or the whole string if there is
     * none; "primary%3ADownload" gives "Download".
     */
    public static String extractDocumentId(String url) {
        int separatorIdx = url.lastIndexOf("%3A"); // ':'
        if (separatorIdx < 0) {
            separatorIdx = url.lastIndexOf(":");
            if (separatorIdx < 0) {
                return url;
            }
            return url.substring(separatorIdx + 1);
        }
        return url.substring(separatorIdx + 3);
    }

    public final String normalizeUri(String uri) {
        if (uri.startsWith("content:/c")) {
            uri = "content://" + uri.substring(9);
        }
        return uri;
    }

    @Override
    public long getLastModified() {
        ensureState();
        // -1 marks the value as unset, so a provider that really answers -1 is asked again on each
        // call.
        if (cachedLastModified == -1) {
            cachedLastModified = documentState.getLastModified();
        }
        return cachedLastModified;
    }

    @Override
    public long getSize() {
        ensureState();
        // Not cached, so every call asks the provider.
        return documentState.getSize();
    }

    @Override
    public StorageFile[] listFiles() {
        return listFiltered(null);
    }

    /**
     * Walks each path segment below the root, first by building its URI directly and, if that does
     * not exist, by looking it up among the current node's children. True only when every segment
     * resolves and the last one is a directory; any exception gives false.
     */
    @Override
    public boolean isDirectory() {
        ensureState();

        try {
            // walk the path below the root, resolving each missing segment through findFile
            String path = treeUri.getPath(treeUri);
            // The root path has no leading slash, so length + 1 also skips the path's leading
            // slash; path "/Download/a/b" with root "Download" leaves "/a/b", which splits into
            // "a" and "b" after removeEmptyStrings.
            String[] stack = DeviceUtils.removeEmptyStrings(path.substring(treeUri.getRootPath(treeUri).length() + 1).split("/"));
            // The walk starts at the root itself, whose path equals the root path.
            SafDocumentFile node = new SafDocumentFile(context, new TreeUri(treeUri.getVolume(treeUri), treeUri.getRootPath(treeUri), treeUri.getRootPath(treeUri)));
            for (String part : stack) {
                SafDocumentFile nextNode = new SafDocumentFile(context, new TreeUri(treeUri.getVolume(treeUri), node.treeUri.getPath(node.treeUri) + "/" + part, treeUri.getRootPath(treeUri)));
                if (!nextNode.exists()) {
                    // findFile returns null when node is not an existing directory or has no such
                    // child, which ends the walk with false.
                    node = (SafDocumentFile) node.findFile(part);
                    if (node == null) {
                        return false;
                    }
                } else {
                    node = nextNode;
                }
            }
            return node.hasChildren();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean renameTo(String destinationUri) {
        ensureState();

        try {
            // special case - moving to the same parent folder
            if (((SafDocumentFile) getParentFile()).treeUri.equals(new TreeUri(destinationUri))) {
                return true;
            }

            ContentResolver resolver = context.getContentResolver();
            // DocumentsContract.moveDocument needs API 24, hence the TargetApi annotation. The
            // returned URI becomes the new location, so caches are cleared and the node is
            // rebuilt. Any exception makes the method return false.
            Uri newDocUri = DocumentsContract.moveDocument(resolver, getUri(), getParentFile().getUri(), new TreeUri(destinationUri).toUri());
            treeUri = new TreeUri(newDocUri.toString());
            resetCache();
            createState();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public StorageFile createFile(String uriPart) throws IOException {
        // With searchExisting false, a new child is always requested, even if one with the same
        // name already exists.
        return findOrCreateChild(uriPart, false);
    }

    @Override
    public boolean delete() {
        return delete(false);
    }

    @Override
    public boolean delete(boolean recursive) {
        ensureState();

        if (!exists()) {
            return false;
        }

        // Only a recursive delete of an item with children goes through deleteRecursively;
        // cachedExists is cleared so exists() asks the provider again, and the result is whether
        // the item is now gone.
        if (hasChildren() && recursive) {
            deleteRecursively(this);
            cachedExists = null;
            return !exists();
        } else {
            // Non-recursive deletes, and deletes of items without children, go straight to the
            // provider.
            return documentState.delete();
        }
    }

    @Override
    public boolean exists() {
        ensureState();
        if (cachedExists == null) {
            cachedExists = documentState.exists();
        }
        return cachedExists;
    }

    @Override
    public FileInputStream openInputStream(Context context) throws FileNotFoundException {
        ensureState();

        if (!exists()) {
            // A missing document is created through its parent before opening; the result of
            // ensureExists is not checked, so a failed create shows up when the stream is opened.
            ensureExists();
        }

        final FileInputStream stream = (FileInputStream) context.getContentResolver().openInputStream(getUri());
        if (stream == null) {
            throw new FileNotFoundException();
        }

        return stream;
    }

    @Override
    public FileOutputStream openOutputStream(Context context) throws FileNotFoundException {
        ensureState();

        if (!exists()) {
            ensureExists();
        }

        // Mode "w" opens the document for writing only.
        final FileOutputStream stream = (FileOutputStream) context.getContentResolver().openOutputStream(getUri(), "w");
        if (stream == null) {
            throw new FileNotFoundException();
        }

        return stream;
    }

    @Override
    public String getName() {
        ensureState();

        if (cachedName == null) {
            // The provider's display name comes first; if it is null, the last segment of the
            // decoded path is used.
            cachedName = documentState.getName();
        }

        if (cachedName == null) {
            cachedName = treeUri.getFileName();
        }
        return cachedName;
    }

    @Override
    public StorageFile getParentFile() {
        TreeUri parentUri = treeUri.getParent();
        // Null once the parent would leave the tree root, as decided by TreeUri.getParentPath.
        return parentUri != null ? new SafDocumentFile(context, parentUri) : null;
    }

    @Override
    public String getPath() {
        ensureState();
        // Returns the provider URI string, while getDisplayPath returns the decoded document path
        // such as "/Download/a.txt".
        return documentState.getUri().toString();
    }

    @Override
    public String getDisplayPath() {
        ensureState();
        return treeUri.getDocumentPath();
    }

    @Override
    public Uri getUri() {
        ensureState();
        return documentState.getUri();
    }

    @Override
    public boolean hasChildren() {
        ensureState();
        if (cachedIsDirectory == null) {
            cachedIsDirectory = documentState.hasChildren();
        }
        return cachedIsDirectory;
    }

    @Override
    public boolean isHidden() {
        final String name = getName();
        // A null name counts as hidden, as do dot-prefixed names.
        return name == null || name.startsWith(".");
    }

    public TreeUri getTreeUri() {
        return treeUri;
    }

    public final void setUri(Uri uri) {
        setUriString(uri.toString());
    }

    public final void setUriFromState(DocumentNode st) {
        setUri(st.getUri());
    }

    // updates the current treeUri and created the associated DocumentsContract state for it
    public final void setUriString(String uri) {
        uri = normalizeUri(uri);
        treeUri = new TreeUri(uri);
        createState();
    }

    public final void createState() {
        // Replaces the node but leaves the cached fields alone; callers that move to another
        // document also call resetCache.
        documentState = new DocumentNode(null, context, treeUri.toUri());
    }

    public final void ensureState() {
        if (documentState == null) {
            createState();
        }
    }

    public final StorageFile[] queryChildren(DocumentNode parent) {
        ContentResolver resolver = this.context.getContentResolver();
        // Children are addressed through the parent's document id inside the same tree grant.
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(parent.getUri(), DocumentsContract.getDocumentId(parent.getUri()));
        List<StorageFile> results = new ArrayList<>();

        Cursor c = null;
        try {
            final String uri = parent.getUri().toString();
            final String[] projection = new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
            };
            c = resolver.query(childrenUri, projection, null, null, null);
            // Fallback indexes match the projection order, in case the column lookup throws.
            int nameColumnIndex = 1;
            int mimeTypeColumnIndex = 2;
            try {
                nameColumnIndex = c.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                mimeTypeColumnIndex = c.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE);
            } catch (Exception ignored) {
            }
            while (c.moveToNext()) {
                try {
                    final String filename = c.getString(nameColumnIndex);
                    // Each child URI is the parent URI string joined with the display name, not
                    // built from the document id column.
                    Uri uri2 = Uri.parse(StorageFile.joinPaths(uri, filename));
                    String mimeType = c.getString(mimeTypeColumnIndex);
                    boolean isDirectory = DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType);

                    results.add(new SafDocumentFile(context, uri2, filename, isDirectory));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            // When the whole query fails, it is logged and reported, and the children collected so
            // far, possibly none, are returned.
            Log.w(TAG, "Failed query: " + e);
            String message = String.format(Locale.US, "DFW#list %s - %s\n%s\n%s", e.getClass().toString(), e.getMessage(), childrenUri.toString(), parent.getUri().toString());
            CrashReporter.logException(new IllegalStateException(message));
        } finally {
            // Runs even if query threw before c was set; closeQuietly accepts null.
            closeQuietly(c);
        }
        return results.toArray(new StorageFile[results.size()]);
    }

    public StorageFile[] listFiltered(StorageFile.Stub filter) {
        ensureState();

        final StorageFile[] files = queryChildren(documentState);
        if (filter == null) {
            // Without a filter the provider listing is returned as it is.
            return files;
        } else {
            List<StorageFile> items = new ArrayList<>(files.length);
            if (files.length > 0) {
                StorageFile it = files[0];
                throw null;
            }
            return items.toArray(new StorageFile[items.size()]);
        }
    }

    public StorageFile findOrCreateChild(String name, boolean searchExisting) throws IOException {
        ensureState();
        // Returns null unless this document exists and is a directory; this is checked before
        // anything is created.
        if (!exists() || !hasChildren()) {
            return null; // file not found
        }

        // get the existing item
        if (searchExisting) {
            StorageFile existing = findChildByName(name);
            if (existing != null) {
                return existing;
            }
        }

        // create the child
        return new SafDocumentFile(context, documentState.createChild("*/*", name));
    }

    public boolean ensureExists() {
        try {
            // At the root getParentFile returns null; the resulting exception is caught and the
            // method returns false.
            StorageFile parent = (getParentFile());
            parent.isDirectory();
            // Success means the parent returned a new child named after this path's last segment.
            return parent.createFile(treeUri.getFileName()) != null;
        } catch (Exception e) {
            Log.e(TAG, "error while creating file " + TreeUri.getCachedUri(treeUri), e);
        }
        return false;
    }

    public StorageFile findChildByName(String name) {
        if (name == null) {
            return null;
        }
        // Lists the whole directory and returns the first child whose name matches exactly.
        for (StorageFile documentFile : this.listFiles()) {
            if (name.equals(documentFile.getName())) {
                return documentFile;
            }
        }
        return null;
    }

    public boolean deleteChild(String name) {
        ensureState();

        // On success this object is pointed again at documentState's URI with the name cache
        // cleared.
        boolean result = documentState.deleteChild(name);
        if (!result) {
            try {
                cachedName = null;
                // If the provider delete fails, this object is pointed at a sibling under the
                // parent with the given name, and the result is whether that document exists.
                setUriString(new TreeUri(getTreeUri().getParent(), name).toUriString());
                resetCache();
                return exists();
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        } else {
            cachedName = null;
            setUriFromState(documentState);
        }

        return result;
    }

    public final void resetCache() {
        // Restores every cache field to its unset mark; documentState is kept.
        cachedName = null;
        cachedIsDirectory = null;
        cachedCanRead = null;
        cachedCanWrite = null;
        cachedExists = null;
        cachedLastModified = -1;
    }

    @Override
    public boolean canRead() {
        ensureState();
        if (this.cachedCanRead == null) {
            this.cachedCanRead = documentState.canRead();
        }
        return this.cachedCanRead;
    }

    @Override
    public boolean canWrite() {
        ensureState();
        if (this.cachedCanWrite == null) {
            this.cachedCanWrite = documentState.canWrite();
        }
        return this.cachedCanWrite;
    }

    @Override
    public boolean equals(Object o) {
        ensureState();
        // Equality and hashCode both use the provider URI, so the two stay consistent.
        return o instanceof SafDocumentFile && this.getUri().equals(((SafDocumentFile) o).getUri());
    }

    @Override
    public StorageFile findFile(String uriPart) {
        ensureState();
        if (exists() && hasChildren()) {
            // First tries the child URI built from the path, accepted only if it exists and is a
            // directory.
            StorageFile lookup = new SafDocumentFile(context, new TreeUri(treeUri, uriPart));
            if (lookup.exists() && lookup.hasChildren()) {
                return lookup;
            }
            // Otherwise asks the provider's children by name; this may return a plain file.
            DocumentNode child = documentState.findChild(uriPart);
            if (child != null) {
                return new SafDocumentFile(context, child);
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        ensureState();
        return this.getUri().hashCode();
    }

    /**
     * A document location inside a SAF tree: the volume, the tree's root path without a leading
     * slash, and the document path with a leading slash. It can be parsed from a content URI or
     * built from its parts, and it turns back into a content URI with buildUriString.
     */
    public static class TreeUri {
        public String volume;
        public String rootPath;
        public String path;

        public TreeUri(String uri) {
            String volume;
            String rootPath;
            String path;
            int volumeBegin = 53;
            // The first colon after the prefix, encoded as "%3A" or plain, ends the volume; offset
            // records how long that separator is.
            int idx = uri.indexOf("%3A", volumeBegin);
            int offset = 3;
            if (idx < 0) {
                idx = uri.indexOf(":", volumeBegin);
                offset = 1;
                if (idx < 0) {
                    // Without a separator the fields stay null.
                    return;
                }
            }
            idx += offset;
            int rootPathIdx = uri.indexOf("/", idx);
            if (rootPathIdx > idx) {
                // The root path runs from the separator to the next '/'; with no later '/', as in
                // a bare tree URI, it is empty.
                rootPath = Uri.decode(uri.substring(idx, rootPathIdx));
            } else {
                rootPath = "";
            }
            volume = uri.substring(volumeBegin, idx - offset);
            // pathBegin lands just past the volume at the start of the document part:
            // ".../tree/primary%3ADownload/document/primary%3ADownload%2Fa.txt" gives volume
            // "primary", rootPath "Download", path "/Download/a.txt".
            int docIdx = uri.indexOf("/document/", idx);
            int pathBegin = (docIdx < 0 ? uri.lastIndexOf(volume) : docIdx + "/document/".length()) + (idx - offset - volumeBegin);
            path = Uri.decode(uri.substring(pathBegin));
            // After decoding, the encoded separator appears as a ':' in front of the path, which
            // is dropped here.
            if (path.startsWith(":")) {
                path = path.substring(1);
            }
            if (!path.startsWith("/")) {
                path = "/" + path;
            }

            this.volume = volume;
            this.rootPath = rootPath;
            this.path = path;
        }

        public TreeUri(TreeUri uri, String path) {
            // Joins the child segment onto this path and keeps the volume and root.
            this(uri.volume, StorageFile.joinPaths(uri.path, path), uri.rootPath);
        }

        public TreeUri(String volume, String path) {
            this(volume, path, "");
        }

        public TreeUri(String volume, String path, String rootPath) {
            this.volume = volume;
            this.path = path;
            this.rootPath = rootPath;
        }

        public TreeUri(TreeUri uri) {
            this(uri.volume, uri.path, uri.rootPath);
        }

        public static String getPath(TreeUri uri) {
            return uri.path;
        }

        public static String getVolume(TreeUri uri) {
            return uri.volume;
        }

        public static String getCachedUri(TreeUri uri) {
            return uri.cachedUri;
        }

        public static String getRootPath(TreeUri uri) {
            return uri.rootPath;
        }

        public String getFileName() {
            // File.getName gives the last segment; "/Download/a.txt" gives "a.txt".
            File f = new File(path);
            return f.getName();
        }

        public TreeUri getParent() {
            String parentPath = this.getParentPath();
            return parentPath != null ? new TreeUri(this.volume, parentPath, this.rootPath) : null;
        }

        public String getParentPath() {
            // allow the walker to go to its nearest root and no more
            File f = new File(this.path);
            String parent = f.getParent();
            File root = new File(this.rootPath);
            // Null when the path has no parent or FileUtils.isChildOf rejects the parent against
            // rootPath; isRoot relies on this.
            return parent != null && FileUtils.isChildOf(root, new File(parent)) ? parent : null;
        }

        public String getDocumentPath() {
            return this.path;
        }

        public String getVolumeName() {
            return this.volume;
        }

        public Uri toUri() {
            return Uri.parse(toUriString());
        }

        public String toUriString() {
            return buildUriString(true);
        }

        public String buildUriString(boolean encode) {
            String format;
            // Built once and kept in cachedUri; later calls return it whatever encode is, and
            // later changes to volume, rootPath or path do not change it.
            if (cachedUri == null) {
                // "%%" writes a literal "%3A" separator; with encode true the path's slashes
                // become "%2F", matching the provider's document id form.
                format = "content://com.android.externalstorage.documents/tree/%s%%3A%s/document/%s%%3A%s";
                Object[] objArr = new Object[4];
                objArr[0] = volume;
                objArr[1] = rootPath;
                objArr[2] = volume;
                objArr[3] = encode ? Uri.encode(path) : path;
                cachedUri = String.format(Locale.US, format, objArr);
            }
            return cachedUri;
        }

        @Override
        public int hashCode() {
            // Uses only the volume, so every location on one volume shares a hash bucket, while
            // equals compares full URIs.
            return this.volume != null ? this.volume.hashCode() : 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            TreeUri other = (TreeUri) obj;
            return this.toUri().equals(other.toUri());
        }

        public boolean isRoot() {
            return getParentPath() == null;
        }

        public String cachedUri = null;
        public String cachedPath = null;
    }
}
