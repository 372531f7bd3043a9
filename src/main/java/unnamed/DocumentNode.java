/*
 * Each getter sends a one-column query for this document's uri through queryString or queryLong,
 * which close the cursor in every case. canRead and canWrite first check the URI grant, then the
 * MIME type, and canWrite also checks the provider's flags. findChild scans the children listing
 * by display name. createChild and findChild hand out nodes whose parent is this node, and
 * deleteChild builds on findChild.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

/**
 * One document of a Storage Access Framework tree, answered through DocumentsContract and
 * ContentResolver queries. Nothing is cached; every getter asks the provider again, and a failed
 * query gives null, 0 or false.
 */
@TargetApi(21)
public class DocumentNode {
    public static final String TAG = LogUtils.makeTag("DocumentNode");

    /**
     * Set to the node a child was created or found from; nothing in this class reads it.
     */
    public final DocumentNode parent;
    public final Context context;
    /**
     * Public and not final: every query reads its current value, so reassigning it points all
     * later calls at another document.
     */
    public Uri uri;

    public DocumentNode(DocumentNode parent, Context context, Uri uri) {
        this.parent = parent;
        this.context = context;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public long getSize() {
        return queryLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long getLastModified() {
        return queryLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    public boolean exists() {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            // One or more rows means the provider still knows the document; any exception is
            // counted as absent.
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            SafDocumentFile.closeQuietly(c);
        }
    }

    public boolean delete() {
        try {
            // Any exception from the provider is reported as false, the same as a refused delete.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A directory is a document whose MIME type is the DocumentsContract directory type.
     */
    public boolean hasChildren() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(getMimeType());
    }

    /**
     * Needs a read grant and a known MIME type.
     */
    public boolean canRead() {
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // A failed MIME query gives null, so the document counts as unreadable even with the
        // grant.
        return !TextUtils.isEmpty(getMimeType());
    }

    /**
     * Needs a write grant; a directory must support creating children and a file must support
     * writing or deleting.
     */
    public boolean canWrite() {
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        final String mimeType = getMimeType();
        // A failed flags query gives 0, and then every bit test below fails, so a file ends as not
        // writable.
        final int flags = (int) queryLong(DocumentsContract.Document.COLUMN_FLAGS);
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // Delete support is checked first and is enough for both kinds; a directory with
        // FLAG_SUPPORTS_DELETE but not FLAG_DIR_SUPPORTS_CREATE returns true here.
        if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
            return true;
        }
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)
                && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
            return true;
        }
        // Reached by any document without those flags; write support alone decides.
        return (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    /**
     * Returns the new document, or null if the provider refused it.
     */
    public DocumentNode createChild(String mimeType, String name) {
        try {
            Uri child = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, name);
            return child != null ? new DocumentNode(this, context, child) : null;
        } catch (Exception e) {
            Logger.e(TAG, "createChild " + name + " in " + uri, e);
            return null;
        }
    }

    public boolean deleteChild(String name) {
        DocumentNode child = findChild(name);
        // Deletes only the first child with that display name, as findChild returns it.
        return child != null && child.delete();
    }

    /**
     * Looks the display name up among the children; null when there is no such child or the
     * query fails.
     */
    public DocumentNode findChild(String name) {
        if (name == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            // The children URI is built from this node's document id within its tree; if building
            // it throws, the catch below logs the error and null is returned.
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                    DocumentsContract.getDocumentId(uri));
            c = resolver.query(childrenUri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
            // The match is exact and case-sensitive, and the first matching row wins, so among
            // children that share a name the later ones are never returned.
            while (c != null && c.moveToNext()) {
                if (name.equals(c.getString(1))) {
                    Uri childUri = DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0));
                    return new DocumentNode(this, context, childUri);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "findChild " + name + " in " + uri, e);
        } finally {
            SafDocumentFile.closeQuietly(c);
        }
        return null;
    }

    private String getMimeType() {
        return queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
    }

    private String queryString(String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // A missing row and a null column both give null, the same as a failed query.
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (Exception e) {
            Logger.warning(TAG, "query " + column + " failed: " + e);
        } finally {
            SafDocumentFile.closeQuietly(c);
        }
        return null;
    }

    private long queryLong(String column) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            Logger.warning(TAG, "query " + column + " failed: " + e);
        } finally {
            SafDocumentFile.closeQuietly(c);
        }
        // 0 is both a real value and the failure result: a failed size query and an empty file
        // both give 0.
        return 0;
    }
}
