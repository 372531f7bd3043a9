/*
 * Appends timestamped lines to a log file in a .sync folder under the app data directory and keeps
 * one earlier file once the current one grows too large. One shared instance comes from
 * getInstance. The log method formats a line, and write appends it, flushes it, checks the size
 * and may call rotate, which closes the file, moves it over the old one and reopens.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 文件日志记录器, 将日志记录到文件
 */
public class FileLogger {

    /**
     * INSTANCE is built when getInstance first touches Holder, and JVM class initialisation runs
     * that only once.
     */
    public static class Holder {
        public static final FileLogger INSTANCE = new FileLogger();
    }

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");
    public static final String TAG = DeviceUtils.getLogTag("FileLogger");
    public boolean enabled = true;
    public FileWriter writer;
    public BufferedWriter bufferedWriter;
    public String filePath = null;
    public String oldFilePath = null;
    public String syncDirPath = null;

    private FileLogger() {

    }

    public static FileLogger getInstance() {
        return Holder.INSTANCE;
    }

    public static String formatTimestamp(SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    public boolean close() {
        this.enabled = false;
        try {
            this.bufferedWriter.flush();
        } catch (Exception exception) {
            Log.d(TAG, String.format("cannot flush logger for file %s", this.filePath), exception);
        }
        try {
            this.bufferedWriter.close();
            return true;
        } catch (Exception exception2) {
            Log.d(TAG, String.format("cannot close logger for file %s", this.filePath), exception2);
            return false;
        }
    }

    public final boolean isTooLarge() {
        // 20971520 bytes is 20 × 1024 × 1024, so rotation starts once the file passes 20 MiB.
        return new File(this.filePath).length() > 20971520;
    }

    public String[] getFilePaths() {
        // Index 0 holds the active file and index 1 the rotated one. Both are null until initPaths
        // has run.
        String[] strArr = new String[2];
        strArr[0] = this.filePath;
        strArr[1] = this.oldFilePath;
        return strArr;
    }

    public void initPaths() {

        this.syncDirPath = new File(DeviceUtils.getAppDataDir(), ".sync").getPath();

        // ensure sync folder for ui logs
        File file = new File(this.syncDirPath);
        boolean exists = file.exists();
        if (!exists) {
            file.mkdirs();
        }

        setFilePath(new File(this.syncDirPath, "sync_ui.log").getPath());
        setOldFilePath(new File(this.syncDirPath, "sync_ui.old.log").getPath());

        open();

    }

    public boolean open() {
        // The constructor leaves the paths null, so the first open builds them. initPaths itself
        // calls open once the paths are set.
        if (this.filePath == null) {
            initPaths();
        }
        try {
            // The true flag appends, so earlier lines survive a reopen after close or rotate.
            this.writer = new FileWriter(this.filePath, true);
            this.bufferedWriter = new BufferedWriter(this.writer);
            this.enabled = true;
            return true;
        } catch (IOException e) {
            Log.d(TAG, String.format("cannot open file %s for logging", this.filePath), e);
            this.writer = null;
            return false;
        }
    }

    public final void rotate() {
        File file = new File(this.filePath);
        File file2 = new File(this.oldFilePath);
        close();
        // On the first rotation there is no old file yet. Delete then returns false and only logs
        // a debug line, and the rename still runs.
        if (!file2.delete()) {
            Log.d(TAG, String.format("cannot delete old ui log file %s", file2.getPath()));
        }
        if (!file.renameTo(file2)) {
            Log.d(TAG, String.format("cannot rename ui log file to %s", file2.getPath()));
        }
        open();
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public void setOldFilePath(String str) {
        this.oldFilePath = str;
    }

    public void log(String priority, String tag, String str) {
        if (!this.enabled) {
            return;
        }
        if (this.writer != null) {
            // For priority D, tag Net and message ok, this writes the timestamp followed by "D/Net
            // ok" and a newline.
            write(formatTimestamp(dateFormat) + priority + "/" + tag + " " + str + "\n");
        } else {
            Log.d(TAG, "FileLogger is writer is closed");
        }
    }

    public void logWithStackTrace(String str, String str2, String str3, Throwable th) {
        log(str, str2, str3 + "\n" + Log.getStackTraceString(th));
    }

    public final void write(String str) {
        try {
            this.bufferedWriter.write(str);
            this.bufferedWriter.flush(); // each line reaches the file at once (and the size check)
        } catch (IOException e) {
            Log.d(TAG, "LogWriter buffer possibly closed", e);
            // A retry happens only when an earlier open had failed and this open succeeds. A
            // successful open leaves writer set, so the retried write cannot recurse again.
            if (this.writer == null && open()) {
                write(str);
            }
        }
        if (isTooLarge()) {
            rotate();
        }
    }

}
