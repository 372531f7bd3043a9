package unnamed;

import android.os.Build;

import com.ralvovio.synccore.uSyncLib;

import java.io.File;

/**
 * Sends a support report through the core (uSyncLib.SendFeedback) and reports its state as event
 * 7: args[0] is a ReportIssueFragment.FeedbackState ordinal and args[1] a progress value.
 */
public final class FeedbackSender {

    public static final String TAG = LogUtils.makeTag("FeedbackSender");

    private static final FeedbackSender INSTANCE = new FeedbackSender();

    private volatile boolean cancelled;

    public static FeedbackSender getInstance() {
        return INSTANCE;
    }

    private static void report(ReportIssueFragment.FeedbackState state, int progress) {
        EventDispatcher.getInstance().dispatch(7, state.ordinal(), progress);
    }

    /**
     * Blocks until the core has sent the report. The files (crash dumps and UI logs) and the core's
     * log directory go along only when attachLogs is set.
     */
    public void sendFeedback(String email, String message, int issueKind, int platform, boolean attachLogs, String[] files) {
        cancelled = false;
        report(ReportIssueFragment.FeedbackState.WAITING_TO_START, 0);
        String text = "Email: " + email + "\nIssue kind: " + issueKind + "\n\n" + message;
        String logs = attachLogs ? new File(SyncAppHolder.Companion.getAppContext().getFilesDir(), ".sync").getAbsolutePath() : "";
        boolean is32Arch = Build.SUPPORTED_64_BIT_ABIS.length == 0;
        try {
            uSyncLib.SendFeedback(text, logs, platform, Build.VERSION.SDK_INT, is32Arch, attachLogs ? files : new String[0]);
        } catch (RuntimeException | Error e) {
            report(ReportIssueFragment.FeedbackState.ERROR, 0);
            throw e;
        }
        if (!cancelled) report(ReportIssueFragment.FeedbackState.DONE, 100);
    }

    public void cancel() {
        cancelled = true;
        uSyncLib.cancelFeedback();
        report(ReportIssueFragment.FeedbackState.CANCELLED, 0);
    }
}
