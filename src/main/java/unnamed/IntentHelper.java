/*
 * Static helpers that launch Android intents for links, files and shared text, copy to the
 * clipboard and post work to a handler, mostly through the application context from SyncAppHolder.
 * openLink tries a custom tab before RSyncUtils.openUri. openFile resolves content paths, guesses
 * a MIME type and falls back to showOpenAsDialog when none is known or no app handles it, and
 * shareText falls back to createChooserWithClip. Most failures are caught and logged or turned
 * into a false return instead of being thrown.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.ralvovio.syncbase.R;

import androidx.browser.customtabs.CustomTabsIntent;

import java.io.File;
import java.lang.ref.Reference;
import java.util.Locale;

public class IntentHelper {

    public static int statusBarHeight = 0;

    public static String describe(Object object) {
        if (object == null) {
            return "null";
        }

        // For a Reference, both the reference and its current referent are printed as
        // "ref:referent", with "null" in place of the referent once it is cleared.
        if (object instanceof Reference) {
            Object referent = ((Reference<?>) object).get();
            return String.format(Locale.US, "%s:%s", object.toString(), (referent != null ? referent.toString() : "null"));
        } else {
            return object.toString();
        }
    }

    public static boolean copyToClipboard(String label, String data) {
        // Any exception, including one from a null clipboard service, is turned into false.
        try {
            ClipboardManager clipboard = (ClipboardManager) SyncAppHolder.Companion.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(label, data));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Intent createChooserWithClip(Intent from, CharSequence title) {
        Intent result = new Intent(Intent.ACTION_CHOOSER);
        result.putExtra(Intent.EXTRA_INTENT, from);
        if (title != null)
            result.putExtra(Intent.EXTRA_TITLE, title);

        // Migrate any clip data and flags from target.
        int permFlags = 0;
        // The grant flags copied from from widen with the API level: read and write always,
        // persistable from KitKat, and prefix from Lollipop.
        if (RSyncUtils.isAtLeastLollipop())
            permFlags = from.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        else if (RSyncUtils.isAtLeastKitKat())
            permFlags = from.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        else
            permFlags = from.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Clip data and flags are moved only when from carries some grant flag; e.g. a
        // read-granted intent with a data URI and type image/png but no ClipData gets a new
        // ClipData of that URI with mime list [image/png], plus the read flag.
        if (permFlags != 0) {
            ClipData targetClipData = from.getClipData();
            if (targetClipData == null && from.getData() != null) {
                ClipData.Item item = new ClipData.Item(from.getData());
                String[] mimeTypes;
                if (from.getType() != null)
                    mimeTypes = new String[]{from.getType()};
                else
                    mimeTypes = new String[]{};
                targetClipData = new ClipData(null, mimeTypes, item);
            }
            // Flags are added only together with clip data, so an intent with grant flags but
            // neither ClipData nor data gets neither.
            if (targetClipData != null) {
                result.setClipData(targetClipData);
                result.addFlags(permFlags);
            }
        }

        return result;
    }

    public static boolean openInCustomTab(Activity activity, String link) {
        try {
            // use Chrome custom tabs if possible
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(0xFF333333);
            builder.setShowTitle(true);
            CustomTabsIntent tab = builder.build();

            tab.launchUrl(activity, Uri.parse(link));

            return true;
        } catch (Exception e) {
            // The failure is logged and reported as false so openLink can fall back to
            // RSyncUtils.openUri.
            CrashReporter.logException(e);

            return false;
        }
    }

    public static void openFile(final Activity activity, String path){
        // Content paths are mapped to a file path through the configured storages, and one that
        // cannot be resolved ends the call silently.
        if (StorageFile.isContentUri(path)) {
            path = StorageUtils.resolveFilePath(path, SettingsHolder.getInstance().getStorages());
            if (path == null)
                return;
        }

        String ext = RSyncUtils.getExtension(path);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        // With no MIME type for the extension, the user picks a type in the open-as dialog
        // instead.
        if (mime == null) {
            try {
                showOpenAsDialog(activity, path);
            } catch (ActivityNotFoundException ignored){}
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider"; FileProvider throws
                // IllegalArgumentException for a file outside its configured paths, and the outer
                // catch logs it.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
                intent.setDataAndType(uri, mime);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The activity is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK; setFlags clears any other flags before the grants are
                // added.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    SyncAppHolder.Companion.getInstance().getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the guessed type, the user can choose a broader type
                    // instead.
                    try {
                        showOpenAsDialog(activity, path);
                    } catch (ActivityNotFoundException ignored){}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
                e.printStackTrace();
            }
        }
    }

    public static void showOpenAsDialog(Activity activity, final String path) throws ActivityNotFoundException {
        AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(activity);
        builder.setTitle(R.string.open_as).setItems(R.array.open_types, new DialogInterface.OnClickListener() {
            // Indexed by the clicked item, so R.array.open_types must list its entries in this
            // order; an index past the fifth entry throws and ends in the cannot-open dialog.
            public final String[] mimeTypes = {"text/*", "audio/*", "video/*", "image/*", "*/*"};

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
                    intent.setDataAndType(uri, mimeTypes[which]);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only read permission is granted here, unlike openFile, which also grants
                    // write.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    SyncAppHolder.Companion.getInstance().getContext().startActivity(intent);
                } catch (Exception e) {
                    // If starting fails, a message dialog titled with the file name is shown, and
                    // a failure to show it is only logged.
                    try {
                        AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(activity);
                        builder.setTitle(activity.getString(R.string.cant_open_file_title, new File(path).getName()));
                        builder.setMessage(R.string.cant_open_file_msg);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.show();
                    } catch (Exception dialogError) {
                        CrashReporter.logException(dialogError);
                    }
                }
            }

        });

        builder.show();
    }

    public static boolean openLink(Activity activity, String link) {
        // Custom tabs are tried only from Ice Cream Sandwich on, and only their failure leads to
        // openUri.
        if (RSyncUtils.isAtLeastIceCreamSandwich() && openInCustomTab(activity, link)) {
            return true;
        } else {
            return RSyncUtils.openUri(activity, link);
        }
    }

    public static void postToMainThread(Runnable action) {
        // A null action is ignored; otherwise it is posted to the handler held by SyncAppHolder.
        if (action != null)
            SyncAppHolder.Companion.getInstance().getHandler().post(action);
    }

    public static void shareText(String text, String title, String subject) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        Intent share = Intent.createChooser(intent, title);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The chooser is started only if something resolves it; otherwise, from Jelly Bean on,
            // a chooser built by createChooserWithClip is started, which gets no clip data because
            // this text intent has no grant flags.
            if (share.resolveActivity(SyncAppHolder.Companion.getAppContext().getPackageManager()) != null)
                SyncAppHolder.Companion.getAppContext().startActivity(share);
            else if (RSyncUtils.isAtLeastJellyBean()) {
                Intent share_final = createChooserWithClip(intent, title);
                share_final.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SyncAppHolder.Companion.getAppContext().startActivity(share_final);
            } else {
                CrashReporter.logException(new IllegalStateException(
                        String.format(Locale.US, "can't share string old action-%s", share.getAction())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from starting are logged with their text and the chooser action instead
            // of being thrown.
            CrashReporter.logException(new IllegalStateException(
                    String.format(Locale.US, "can't share string %s, old action-%s", e.toString(), share.getAction())));
        }
    }
}
