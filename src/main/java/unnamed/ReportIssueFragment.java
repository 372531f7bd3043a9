/*
 * Builds a feedback form in code, with email, issue-kind picker and message, and sends it when the
 * toolbar send item is picked. onMenuItemClick copies the text into fields, submitReport may ask
 * whether to attach logs, and SendReportTask shows a progress dialog, collects dump and log file
 * paths and hands everything to FeedbackSender on a background thread. Progress and outcome arrive
 * as event 7, which onEvent maps onto a 0 to 100 bar, closing the fragment on DONE. The email,
 * message, issueKind and attachLogs fields carry state from the UI to the task.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.utils.IPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ReportIssueFragment extends BaseFragment implements EventDispatcher.EventListener {

    public static final String TAG = LogUtils.makeTag("ReportIssueFragment");

    /**
     * Created anew by showProgressDialog for each task; onEvent and onPostExecute touch it only
     * while it is showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by submitReport before each task starts and passed on to sendFeedback.
     */
    public boolean attachLogs = false;
    /**
     * Saved as last_used_email on send, so the next form is prefilled with it.
     */
    public String email = null;
    public String message = null;
    /**
     * Index into R.array.issue_kinds picked in the dialog; stays -1 when nothing was picked and is
     * sent as is.
     */
    public int issueKind = -1;
    public TextView issueView;
    public EditText emailField;
    public EditText messageField;
    /**
     * When set through setDialogTitle it replaces the attach-logs dialog title; null falls back to
     * log_sending_request.
     */
    public String dialogTitle = null;

    /**
     * Order matters: onEvent turns args[0] into a state through values()[index], so reordering
     * constants changes how events are read.
     */
    public enum FeedbackState {
        WAITING_TO_START,
        COMPRESSING,
        UPLOADING,
        DONE,
        ERROR,
        CANCELLED
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop: the event 7 listener is added here and removed again in onStop.
        EventDispatcher.getInstance().addListener(this, 7);
    }

    @Override
    public int getTitleRes() {
        return R.string.send_feedback;
    }

    @Override
    public void onPause() {
        RSyncUtils.hideKeyboard(requireActivity());
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole form is built in code as a vertical panel inside a ScrollView.
        ScrollView scrollView = new ScrollView(requireActivity());
        scrollView.setBackgroundColor(0xFFFAFAFA);
        LinearLayout mainPanel = new LinearLayout(requireActivity());
        mainPanel.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mainPanel, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emailField = new EditText(requireActivity());
        emailField.setHint(R.string.hint_emailField);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setTextColor(0xFF4A4A4A);
        emailField.setGravity(Gravity.CENTER_VERTICAL);
        emailField.setPadding(AndroidUtilsKt.dpToPxInt(16), emailField.getPaddingTop(), emailField.getPaddingRight(), emailField.getPaddingBottom());
        // Prefilled with the email saved on the last send, or empty if none was saved.
        emailField.setText(IntervalTypes.getString("last_used_email", ""));

        emailField.setBackground(new RippleTouchListener(true));

        messageField = new EditText(requireActivity());
        messageField.setHint(R.string.hint_report_message);
        // Multi-line with top gravity, so text begins at the top of the 96dp minimum height.
        messageField.setSingleLine(false);
        messageField.setGravity(Gravity.TOP);
        messageField.setTextColor(0xFF4A4A4A);
        messageField.setMinimumHeight(AndroidUtilsKt.dpToPxInt(96));
        messageField.setPadding(AndroidUtilsKt.dpToPxInt(16), messageField.getPaddingTop(), messageField.getPaddingRight(), messageField.getPaddingBottom());

        messageField.setBackground(new RippleTouchListener(true));

        // Panel order is email, issue picker, then message.
        mainPanel.addView(emailField, LayoutParamsFactory.linearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, 48, 0, 16, 0, 0));
        mainPanel.addView(createIssuePicker(), LayoutParamsFactory.linearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, 48, 0, 24, 0, 0));
        mainPanel.addView(messageField, LayoutParamsFactory.linearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 24, 0, 24));

        return scrollView;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.feedback);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventDispatcher.getInstance().removeListener(this, 7);
    }

    /**
     * Called from the progress dialog's Cancel button; the dialog is not dismissed here.
     */
    public final void cancelSending() {
        FeedbackSender.getInstance().cancel();
    }

    /**
     * Row showing the chosen issue kind on the right; tapping it opens a list dialog of
     * R.array.issue_kinds.
     */
    public final FrameLayout createIssuePicker() {
        FrameLayout layout = new FrameLayout(requireActivity());
        layout.setClickable(true);

        RippleTouchListener l = new RippleTouchListener(true);
        layout.setBackground(AccessibilityUtils.wrap(l, true, true));

        TextView tv = new TextView(requireActivity());
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setTextColor(0XFF4A4A4A);
        tv.setText(R.string.what_kind_of_issue);
        layout.addView(tv, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 16, 0, 0, 0));

        issueView = AccessibilityUtils.createTextView(requireActivity());
        issueView.setText(R.string.please_choose);
        layout.addView(issueView, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0, 16, 0));

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(requireActivity());
                builder.setTitle(R.string.what_kind_of_issue);
                builder.setItems(R.array.issue_kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index, reused to look up its label in the
                        // same array.
                        issueKind = which;
                        issueView.setText(requireActivity().getResources().getStringArray(R.array.issue_kinds)[which]);
                    }
                });
                builder.show();
            }
        });

        return layout;
    }

    public void submitReport() {
        // With FileLogger disabled the attach question is skipped and the task starts at once
        // without logs.
        if (!FileLogger.getInstance().enabled) {
            attachLogs = false;
            new SendReportTask().execute();
            return;
        }

        DialogInterface.OnClickListener options = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        attachLogs = true;
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        attachLogs = false;
                        // Declining logs with both email and message empty starts no task;
                        // choosing Add sends even an empty report.
                        if ((email == null || email.length() == 0) && (message == null || message.length() == 0)) {
                            return;
                        }
                        break;
                }

                new SendReportTask().execute();
            }
        };

        AlertDialog.Builder b = new AlertDialogFactory.AlertDialogBuilder(requireActivity());
        if (dialogTitle != null) {
            b.setTitle(dialogTitle);
        } else {
            b.setTitle(R.string.log_sending_request);
        }

        b.setMessage(R.string.log_attach_message);
        b.setPositiveButton(R.string.add, options);
        b.setNegativeButton(R.string.log_attach_no, options);
        b.show();
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    public final void showSendFailure() {
        AlertDialog.Builder dialog = new AlertDialogFactory.AlertDialogBuilder(requireActivity());
        dialog.setMessage(R.string.failed_to_send_feedback);
        dialog.setPositiveButton(R.string.ok, null);
        dialog.show();
    }

    public final void showProgressDialog() {
        this.progressDialog = new ProgressDialog(requireActivity());
        // Style 1 is the horizontal bar style, so setProgress values 0 to 100 show as a filling
        // bar.
        this.progressDialog.setProgressStyle(1);
        progressDialog.setMax(100);
        // Back and outside taps do not close it; the Cancel button stops the send instead.
        progressDialog.setCancelable(false);
        // The title starts at 0 percent and onEvent rewrites it as progress arrives.
        String msg = requireActivity().getString(R.string.sending_feedback_to_support, new Object[] { Integer.valueOf(0) });
        progressDialog.setTitle(msg);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelSending();
            }
        });
        progressDialog.show();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the send item is handled here; every item still goes to the super implementation
        // afterward.
        if (item.getItemId() == R.id.send) {
            Editable text = emailField.getText();
            email = text.toString();

            // The email is saved before the debug check, so it is saved even when it turns out to
            // be a debug command.
            IntervalTypes.putString("last_used_email", email);

            Editable textMesage = messageField.getText();
            message = textMesage.toString();

            // When handleAction accepts the email text as a debug action, no report is sent and
            // only a toast is shown.
            if (!DebugActions.Companion.handleAction(email, requireActivity())) {
                message = messageField.getText().toString();
                submitReport();
            } else {
                NotificationController.showToast("Debug action completed");
            }
        }

        return super.onMenuItemClick(item);
    }

    @Override
    public void onEvent(int id, Object... args) {
        if (id == 7) {
            // args[0] is a FeedbackState ordinal and args[1] the progress of that phase.
            FeedbackState feedbackState = FeedbackState.values()[(Integer) args[0]];
            int progress = (Integer) args[1];
            ProgressDialog activeDialog = this.progressDialog;
            // Events arriving with no dialog showing are still logged below but change nothing on
            // screen.
            if (activeDialog != null && activeDialog.isShowing()) {
                if (feedbackState == FeedbackState.WAITING_TO_START) {
                    this.progressDialog.setProgress(0);
                } else if (feedbackState == FeedbackState.COMPRESSING) {
                    // Compression fills the first 20 percent: phase progress 50 gives 10.
                    int percent = (int) ((double) progress * 0.2D);
                    this.progressDialog.setProgress(percent);
                    this.progressDialog.setTitle(this.requireActivity().getString(R.string.sending_feedback_to_support, new Object[] { Integer.valueOf(percent) }));
                } else if (feedbackState == FeedbackState.UPLOADING) {
                    // Upload fills the remaining 80 percent: phase progress 50 gives 60, and 100
                    // gives 100.
                    int percent = (int) ((double) progress * 0.8D + 20.0D);
                    this.progressDialog.setProgress(percent);
                    this.progressDialog.setTitle(this.requireActivity().getString(R.string.sending_feedback_to_support, new Object[] { Integer.valueOf(percent) }));
                } else if (feedbackState == FeedbackState.ERROR) {
                    this.progressDialog.dismiss();
                    this.showSendFailure();
                } else if (feedbackState == FeedbackState.CANCELLED) {
                    this.progressDialog.dismiss();
                } else if (feedbackState == FeedbackState.DONE) {
                    this.progressDialog.dismiss();
                    // DONE also closes the fragment, while ERROR shows the failure alert and keeps
                    // the form open.
                    close();
                }
            }

            Logger.debug(TAG, "[FEEDBACK_STATUS_CHANGED] feedbackState=%s, progress=%d", new Object[] { feedbackState.toString(), progress });
        }

    }

    /**
     * Runs once per submit: onPreExecute shows the progress dialog on the UI thread,
     * doInBackground sends, and onPostExecute reports failures it caught itself.
     */
    public class SendReportTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute.
         */
        private boolean failed = false;

        public SendReportTask() {
        }

        @Override
        public Void doInBackground(Void... aVoid) {
            Logger.info(TAG, "[SendReportAsyncTask] - start");

            try {
                // Sending is attempted only with Wi-Fi or mobile data connected; otherwise the
                // task logs a warning and reports the failure.
                if (IPUtils.wifiIsConnected(requireActivity().getApplicationContext()) || IPUtils.mobileIsConnected(requireActivity().getApplicationContext())) {
                    try {
                        // .dmp files from files/.sync/ are attached along with the FileLogger file
                        // paths. listFiles() returns null if the directory is missing; then no
                        // dump files are attached.
                        File[] dumpFiles = new File(SyncAppHolder.Companion.getAppContext().getFilesDir(), ".sync/").getAbsoluteFile().listFiles();
                        ArrayList<String> attachments = new ArrayList<>();
                        if (dumpFiles != null) {
                            for (File f : dumpFiles) {
                                if (f.getName().endsWith(".dmp")) {
                                    attachments.add(f.getAbsolutePath());
                                }
                            }
                        }

                        // Log file paths are appended after the dump files even when attachLogs is
                        // false; attachLogs is passed to sendFeedback separately.
                        String[] filePaths = FileLogger.getInstance().getFilePaths();
                        attachments.addAll(Arrays.asList(filePaths));
                        FeedbackSender.getInstance().sendFeedback(email, message, issueKind, 0, attachLogs, attachments.toArray(new String[attachments.size()]));
                    } catch (Exception sendError) {
                        Logger.error(TAG, "Error while sending feedback", sendError);
                        failed = true;
                    }
                } else {
                    Logger.warn(TAG, "[SendReportAsyncTask] No internet connection. Cannot send report");
                    failed = true;
                }
            } catch (Exception error) {
                Logger.warn(TAG, "[SendReportAsyncTask] error" + error.getMessage());
                failed = true;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The alert appears only while the progress dialog is still up, so an ERROR event that
            // already dismissed it does not produce a second alert.
            if (failed && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                showSendFailure();
            }
        }

        @Override
        public void onPreExecute() {
            ReportIssueFragment.this.showProgressDialog();
            super.onPreExecute();
        }
    }
}
