/*
 * Static helpers shared across a file-sync app: Android version checks, size and date formatting,
 * keyboard control, URI comparison, file and content-URI copying with progress, and lookup of
 * name, size and MIME type for a URI. Several static fields (appContext, sizeUnits, density,
 * documentsUriPrefix, appDataDir) are set only by initialize. It must therefore run before
 * formatFileSize, dpToPx, isSameUri, the copy methods and any method that reads appContext. Both
 * copy methods call isSameUri first and return false instead of copying a file onto itself, then
 * report progress through ProgressListener as bytes are written.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.ralvovio.synclib.InvalidURIException;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class RSyncUtils {

    private static final String TAG = getLogTag("Utils");

    /**
     * Display density scale set by initialize. dpToPx multiplies by it, so it stays 0 until
     * initialize runs.
     */
    public static float density;

    public static String documentsUriPrefix;
    public static Context appContext;
    public static String appDataDir;

    /**
     * Unit names indexed by powers of 1024. formatFileSize clamps to the last entry.
     */
    public static String[] sizeUnits;

    public static final DecimalFormat sizeFormat = new DecimalFormat("#.#");

    public static String dcimPath;

    /**
     * The 480x480 fallback is kept when the display cannot be read, and getDisplaySize refreshes
     * it in place.
     */
    public static Point displaySize = new Point(480, 480);

    public static String playStorePackage = "com.android.vending";
    public static String amazonStorePackage = "com.amazon.venezia";

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isAtLeastPie() {
        // VERSION_CODES.P is only in API 28
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastOreo() {
        // VERSION_CODES.O is only in API 26
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastMarshmallow() {
        // VERSION_CODES.M is only in API 23
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougatMr1() {
        // VERSION_CODES.N_MR1 is only in API 25
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isAtLeastKitKat() {
        // VERSION_CODES.KITKAT is only in API 19
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastLollipop() {
        // VERSION_CODES.LOLLIPOP is only in API 21
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastNougat() {
        // VERSION_CODES.N is only in API 24
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastJellyBeanMr1() {
        // VERSION_CODES.JELLY_BEAN_MR1 is only in API 17
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isAtLeastJellyBean() {
        // VERSION_CODES.JELLY_BEAN is only in API 16
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isAtLeastIceCreamSandwich() {
        // Checks ICE_CREAM_SANDWICH_MR1 (API 15), one level above the plain ICE_CREAM_SANDWICH
        // constant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean isAmazonBuild() {
        int ver = 0;
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
                    0);
            String[] vData = pi.versionName.split("\\.");
            ver = Integer.parseInt(vData[3]);
        } catch (Exception ignored) {
        }
        return ver == 1;
    }

    public static String getPlatformName() {
        return (RSyncUtils.isAmazonBuild()) ? "Fire" : "Android";
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String normalizePath(String path) {
        // Only strings starting with "content:/" are converted; file paths pass through unchanged.
        return path.startsWith("content:/") ? toSdPath(path) : path;
    }

    public static String toSdPath(String uri) {
        String docPath = new SafDocumentFile.TreeUri(uri).getDocumentPath();
        if (docPath != null && docPath.startsWith("/")) {
            docPath = docPath.substring(1);
        }
        return "SD://" + docPath;
    }

    public static boolean openUri(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the viewer start in its own task. Any failure, such as no app handling
            // the URI, returns false instead of throwing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0 " + sizeUnits[0];
        }
        // Dividing the logarithms and truncating gives floor(log base 1024 of size). For example,
        // 1536 gives index 1 and prints "1.5 KB", while 1023 gives index 0 and prints "1023 B".
        int index = (int) (Math.log10(size) / Math.log10(1024));
        // Sizes of 1024^5 bytes and above stay in TB, so 2 × 1024^5 bytes prints "2048 TB".
        if (index >= sizeUnits.length) {
            return sizeFormat.format(size / Math.pow(1024, sizeUnits.length - 1)) + " "
                    + sizeUnits[sizeUnits.length - 1];
        } else {
            return sizeFormat.format(size / Math.pow(1024, index)) + " " + sizeUnits[index];
        }
    }

    public static String removeDiacritics(String input) {
        String nrml = Normalizer.normalize(input, Normalizer.Form.NFD);
        // NFD splits accented letters into a base letter plus a combining mark, and the regex then
        // drops the marks, so "é" becomes "e".
        return nrml.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static boolean hideKeyboard(Activity activity) {
        // Returns false when there is no activity or no focused view; otherwise it returns the
        // input method manager's result.
        if (activity == null) return false;
        View view = activity.getCurrentFocus();
        if (view == null) return false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        if (view == null || activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static String[] removeEmptyStrings(String[] data) {
        // Null or empty input is returned as is, not copied. Otherwise null and "" entries are
        // dropped, while whitespace-only strings stay.
        if (data == null || data.length == 0) return data;
        ArrayList<String> result = new ArrayList<>();
        for (String string : data) {
            if (string == null || string.isEmpty()) {
                continue;
            }
            result.add(string);
        }
        return result.toArray(new String[result.size()]);
    }

    public static void initialize(Context context) {
        appContext = context;

        final File appDataDirectory = context.getFilesDir();
        // The path always ends with "/" so callers can append file names directly. The fixed
        // fallback is used only when getFilesDir returns null.
        appDataDir = ((appDataDirectory == null) ?
                "/sdcard/data/data/rsync" : appDataDirectory.getPath()) + "/";
        new File(appDataDir).mkdirs();
        sizeUnits = new String[]{"B", "KB", "MB", "GB", "TB"};
        density = context.getResources().getDisplayMetrics().density;
        documentsUriPrefix =
                String.format(Locale.US, "content://%s.documents/document/", context.getPackageName());
    }

    public static void initDisplaySize() {
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return;
            }
            Display display = wm.getDefaultDisplay();
            if (display == null) {
                return;
            }
            // Display.getSize writes into the shared Point, so anyone already holding displaySize
            // sees the update.
            display.getSize(displaySize);
        } catch (Exception ex) {
            Logger.e(TAG, "[initDisplaySize]", ex);
        }
    }

    public static String getAppDataDir() {
        return appDataDir;
    }

    public interface ProgressListener {
        void onFileStarted(String fileName);

        void onProgress(int progress);
    }

    public static boolean isSameUri(String a, String b) {
        try {
            if (StorageFile.isContentUri(a)) {
                // Detects a URI from this app's documents provider that wraps another URI. The
                // decoded remainder is the wrapped target and is compared with b directly, then by
                // path.
                boolean uriWrappedToDocument = a.startsWith(documentsUriPrefix);
                String aDecoded = uriWrappedToDocument
                        ? Uri.decode(a.substring(documentsUriPrefix.length())) : null;
                if (uriWrappedToDocument && aDecoded.equals(b)) {
                    return true;
                }
                if (StorageFile.isContentUri(b)) {
                    if (uriWrappedToDocument
                            && Uri.parse(aDecoded).getPath().equals(Uri.parse(b).getPath())) {
                        return true;
                    }
                    // Failing that, two content URIs match when their paths are equal or their
                    // decoded document ids are equal.
                    if (Uri.parse(a).getPath().equals(Uri.parse(b).getPath()) || Uri.decode(
                            SafDocumentFile.extractDocumentId(a)).equals(
                            Uri.decode(SafDocumentFile.extractDocumentId(b)))) {
                        return true;
                    }
                }
            } else {
                // Non-content values compare as plain strings, so two different spellings of one
                // file path do not match.
                if (a.equals(b)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // Any exception from parsing or comparing is reported and counts as no match.
            CrashReporter.logException(ex);
            ex.printStackTrace();
        }

        return false;
    }

    public static void closeQuietly(Closeable obj) {
        // Accepts null and swallows IOExceptions from close.
        try {
            if (obj != null) {
                obj.close();
            }
        } catch (IOException e) {
        }
    }

    public static boolean copyRecursive(Context context, File src, File dst,
                                        ProgressListener progressListener) {
        InputStream in = null;
        OutputStream out = null;
        try {
            if (src.isDirectory()) {
                if (!dst.exists()) dst.mkdirs();
                // A child's false result makes this call return false once the other children are
                // copied. A null listing throws and makes this call return false.
                String[] filePaths = src.list();
                boolean copiedAll = true;
                for (int i = 0; i < filePaths.length; i++) {
                    File src1 = new File(src, filePaths[i]);
                    File dst1 = new File(dst, filePaths[i]);
                    copiedAll &= copyRecursive(context, src1, dst1, progressListener);
                }
                if (!copiedAll) return false;
            } else {
                // Copying a file onto itself is refused before anything is opened, because opening
                // the output stream would truncate the source.
                if (isSameUri(src.getPath(), dst.getPath())) {
                    return false;
                }
                // Parent directories are created so that FileOutputStream can create dst.
                dst.getParentFile().mkdirs();
                in = context.getContentResolver().openInputStream(Uri.fromFile(src));
                out = new FileOutputStream(dst);
                long totalSize = src.length();
                byte[] buf = new byte[1024];
                int len;
                long processedSize = 0;
                if (progressListener != null) {
                    progressListener.onFileStarted(src.getName());
                }
                // Copies up to 1 KB per read and stops when read returns 0 or -1.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    if (progressListener != null) {
                        processedSize += len;
                        // The percentage is computed in double to avoid truncating long division;
                        // for example, 512 of 2048 bytes gives 25.
                        double percentage = processedSize;
                        percentage /= totalSize;
                        percentage *= 100;
                        progressListener.onProgress((int) percentage);
                    }
                }
                // The explicit closes make a close error fail the copy through the catch. The
                // closes in finally cover early exits and exceptions.
                in.close();
                out.close();
            }
        } catch (Exception ex) {
            return false;
        } finally {
            RSyncUtils.closeQuietly(in);
            RSyncUtils.closeQuietly(out);
        }

        return true;
    }

    public static boolean copyUriToFile(Context context, DownloadEntry entry, Uri uri,
                                        String externalPath, final ProgressListener progressListener) {
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            // Compares the source URI string with the destination path to refuse copying onto
            // itself.
            if (isSameUri(uri.toString(), externalPath)) {
                return false;
            }
            inputStream = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, and the method then returns false.
            if (inputStream == null) {
                return false;
            }
            StorageFile dst = StorageFile.fromPath(context, externalPath);
            dst.getParentFile().isDirectory();
            os = dst.openOutputStream(context);
            // Progress is measured against the size recorded in the entry, not the stream length,
            // so it is only as accurate as that size.
            long totalSize = entry.size;
            byte[] buf = new byte[1024];
            int len;
            long processedSize = 0;
            if (progressListener != null) {
                progressListener.onFileStarted(dst.getName());
            }
            while ((len = inputStream.read(buf)) > 0) {
                os.write(buf, 0, len);
                if (progressListener != null) {
                    processedSize += len;
                    double percentage = processedSize;
                    percentage /= totalSize;
                    percentage *= 100;
                    progressListener.onProgress((int) percentage);
                }
            }
            os.close();

        } catch (Exception ex) {
            return false;
        } finally {
            RSyncUtils.closeQuietly(inputStream);
            RSyncUtils.closeQuietly(os);
        }
        return true;
    }

    public static int dpToPx(float dp) {
        // Zero maps to 0 directly. Other values round up, so 10 dp at density 2.625 is 26.25 and
        // gives 27 px.
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(density * dp);
    }

    public static String getExtension(final String filename) {
        String ext = LogUtils.getExtension(filename);
        // Empty extensions become null, so callers need to test only for null.
        return (ext == null || ext.length() == 0) ? null : ext;
    }

    public static String ensureFileExtension(String newFileName, DownloadEntry entry) {
        // Only names without an extension get one, taken from the entry's MIME type. For example,
        // "report" with application/pdf becomes "report.pdf"; unknown types leave the name
        // unchanged.
        if (getExtension(newFileName) == null && entry.mimeType != null) {
            MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
            String extension = mimeTypes.getExtensionFromMimeType(entry.mimeType);
            if (extension != null) {
                newFileName += "." + extension;
            }
        }
        return newFileName;
    }

    public static String generateRandomFileName() {
        // 32 random bits written in base 32 give at most seven characters after "file-".
        return "file-" + new BigInteger(32, new Random(System.currentTimeMillis())).toString(32);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getDcimPath() {
        // Looked up once and then cached in the static field.
        if (dcimPath == null) {
            dcimPath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        }
        return dcimPath;
    }

    public static String getDownloadsDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "SyncDownloads");
        return dir.getPath();
    }

    public static String formatRelativeDateTime(Context context, long time) {
        return formatRelativeDateTimeWithFlags(context, time, 0);
    }

    public static String formatRelativeDateTimeWithFlags(Context context, long time, int flags) {
        // Times within a week of now are shown relative with day resolution, and older ones as an
        // absolute date; a time of day is appended in both cases.
        String result =
                DateUtils.getRelativeDateTimeString(context, time, DateUtils.DAY_IN_MILLIS,
                        DateUtils.WEEK_IN_MILLIS, flags).toString();
        return result;
    }

    public static Point getDisplaySize() {
        // Re-reads the display on every call. The 480x480 default remains if the display cannot be
        // read.
        initDisplaySize();
        return displaySize;
    }

    public static DownloadEntry getFileInfo(Context context, Uri uri) throws InvalidURIException {
        return getFileInfoWithPath(context, uri, false);
    }

    public static DownloadEntry getFileInfoWithPath(Context context, Uri uri,
                                                    boolean needLocalPath) throws InvalidURIException {
        // Kept so that a failed query on a resolved URI can be retried on the URI the caller
        // passed.
        Uri initialUri = uri;

        Uri queryUri = null;
        String selection = null;
        String[] selectionArgs = null;
        String[] projection;
        // unsupported schemes leave queryUri null, so nothing is queried
        boolean supportedScheme = true;
        // uri to fetch info
        // check if scheme is  content://
        try {
            // file: URIs skip the resolver. Name, path and length come from the File, and the MIME
            // type comes from the extension; a missing file reports length 0.
            if ("file".equals(uri.getScheme())) {
                File f = new File(uri.getPath());
                return new DownloadEntry(f.getName(), f.getPath(), f.length(), MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(RSyncUtils.getExtension(f.getName())));
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                    && RSyncUtils.isAtLeastKitKat()
            ) {
                // resolve the document id to a queryable uri
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        String id = DocumentsContract.getDocumentId(uri);
                        queryUri = ContentUris
                                .withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                        Long.valueOf(id));
                    } catch (Exception ex) {
                        // fall back to querying the original uri
                    }

                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // Media document ids look like "image:42". The prefix picks the MediaStore
                    // table and the number becomes the _id selection argument. An unknown prefix
                    // leaves queryUri null, so the original URI is queried below with the
                    // selection cleared.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("image".equals(type)) {
                        queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                }
            } else {
                // Covers every other scheme and also content URIs below KitKat. Nothing is
                // queried, and the method ends in IllegalStateException.
                supportedScheme = false;
            }
            // Plain content URIs, and resolutions that produced nothing, query the URI itself with
            // no selection.
            if (queryUri == null && supportedScheme) {
                queryUri = uri;
                selection = null;
                selectionArgs = null;
            }
            if (needLocalPath) {
                // The data column holds a local file path and is requested only when the caller
                // asks for it. A provider lacking the column makes that query attempt fail.
                projection = new String[]{
                        OpenableColumns.SIZE,
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA
                };
            } else {
                projection = new String[]{OpenableColumns.SIZE,
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE};
            }

            // Makes at most two attempts: the resolved URI, then the original one if it differs.
            while (queryUri != null) {
                Cursor cursor = null;
                try {
                    cursor =
                            context.getContentResolver().query(queryUri, projection, selection, selectionArgs,
                                    null);
                    int sizeIndex = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);
                    int nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    int dataIndex = -1;
                    if (needLocalPath) {
                        dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    }
                    int mimeTypeIndex = -1;
                    try {
                        mimeTypeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
                    } catch (Exception ex) {
                        // the mime type column is optional
                    }

                    // The first row supplies the entry; any further rows are ignored.
                    cursor.moveToFirst();

                    DownloadEntry entry = new DownloadEntry(cursor.getString(nameIndex),
                            needLocalPath ? cursor.getString(dataIndex) : null, cursor.getLong(sizeIndex),
                            (mimeTypeIndex != -1) ? cursor.getString(mimeTypeIndex) : null);

                    return entry;

                } catch (Exception ex) {
                    Logger.e(TAG, "error while querying for data: " + queryUri + " (original uri: "
                            + initialUri + ")", ex);
                    // A failure on the resolved URI is retried on the original. A failure on the
                    // original sets null and ends the loop.
                    queryUri = queryUri.equals(initialUri) ? null : initialUri;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception ex){
            // Errors outside the query loop, such as a media document id with nothing after the
            // colon, become InvalidURIException. The IllegalStateException below is thrown when
            // every query attempt failed or no query was made.
            throw new InvalidURIException("Can't get info from uri");
        }
        throw new IllegalStateException("[getInfoFromURI]");
    }

    public static Locale parseLocale(String locale) {
        Configuration sysConfig = Resources.getSystem().getConfiguration();
        Locale desiredLocale = sysConfig.locale;
        // "default" means following the system locale, which is also the result when parsing
        // throws.
        if (locale.equals("default")) {
            return desiredLocale;
        }
        try {
            String language = null;
            String reason = null;
            // Strings longer than two characters are split into a language and a country after a
            // one-character separator, so "pt_BR" gives language pt and country BR. Shorter
            // strings give a language-only locale.
            if (locale.length() > 2) {
                language = locale.substring(0, 2);
                reason = locale.substring(3);
            } else {
                language = locale;
            }

            if (reason == null) {
                desiredLocale = new Locale(language);
            } else {
                desiredLocale = new Locale(language, reason);
            }
            return desiredLocale;
        } catch (Exception ignored) {
            return desiredLocale;
        }
    }

    public static PackageInfo getPackageInfo() {
        String packageName = null;

        try {
            PackageManager manager = appContext.getPackageManager();
            packageName = appContext.getApplicationContext().getPackageName();
            return manager.getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }

        // Failures return an empty PackageInfo instead of null, so callers must expect null fields
        // such as versionName.
        return new PackageInfo();
    }

    public static String getFileNameFromUri(Uri uri) {
        // A URI without a path yields null before any string parsing.
        if (uri == null || uri.getPath() == null) return null;
        return extractFileName(uri.toString());
    }

    public static String extractFileName(String s) {
        if (s == null) return null;
        s = Uri.decode(s);
        int index = s.lastIndexOf(':');
        if (index == -1) return null;
        // When the colon is the last character, the text from the last "/" up to the colon is
        // returned, so a string ending in "/Music:" gives "/Music".
        if (index == s.length() - 1)
            return s.substring(s.lastIndexOf("/"), s.length() - 1);
        else return s.substring(index + 1);
    }

    public static String getLogTag(String subTag) {
        return LogUtils.makeTag(subTag);
    }

    public static String emptyString() {
        return "";
    }
}
