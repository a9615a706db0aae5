/*
 * Replaces the process-wide uncaught exception handler with a singleton that records a crash
 * before passing it on. On a crash it gathers the app version, each readable Build field and the
 * Android release into a shared Properties. It writes these with the stack trace to a time-named
 * .ex file under AppPaths.logDir, then hands the crash to the previous handler or, if there was
 * none, kills the process. Separately, sendCrashReports schedules CrashSender on the main looper,
 * which queues those files for upload.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 崩溃处理
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Created by getInstance on its first call; the private constructor keeps it the only
     * instance.
     */
    private static CrashHandler instance;

    /**
     * Kept across calls, so a second crash in the same process overwrites the same keys instead of
     * starting empty.
     */
    private Properties crashInfo = new Properties();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Must run before any crash, since uncaughtException reads context. Call it once: a second
     * call would read back this handler as the previous one.
     */
    public final void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {

        // In a debug build the crash goes straight to the previous handler, unrecorded.
        if (FeatureFlags.debugEnabled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }

        // A null throwable is only logged; no report is written, but the hand-off below still
        // happens.
        if (ex == null) {
            Logger.error("CrashHandler", "handleException --- ex==null");
        } else {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    crashInfo.put("VersionName", pi.versionName == null ? "not set" : pi.versionName);
                    crashInfo.put("VersionCode", String.valueOf(pi.versionCode));
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error("CrashHandler", "Error while collect package info" + e.getMessage());
                e.printStackTrace();
            }
            // Reads each declared field of Build with field.get(null), which works for its static
            // fields; a field that throws is logged and skipped while the others are still
            // recorded.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), "" + field.get(null));
                    Logger.debug("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Logger.error("CrashHandler", "Error while collect crash info" + e.getMessage());
                    e.printStackTrace();
                }
            }

            crashInfo.put("AndroidVersion", Build.VERSION.RELEASE);
            crashInfo.put("AndroidSdkInt", String.valueOf(Build.VERSION.SDK_INT));

            writeCrashReport(ex);
        }

        // Without a previous handler, the thread waits 3000 ms, then kills its own process, with
        // System.exit(10) after it.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.error("CrashHandler", "Error : " + e.getMessage());
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Builds the full trace of ex, then appends each cause's own trace in chain order, and stores
     * the result under StackTrack and the localized message under Exception. Returns the file
     * path, or null when writing fails.
     */
    private String writeCrashReport(final Throwable ex) {
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String stackTrace = stringWriter.toString();

        printWriter.close();

        if (ex.getLocalizedMessage() != null) {
            crashInfo.put("Exception", ex.getLocalizedMessage());
        }
        crashInfo.put("StackTrack", stackTrace);

        String logPath = null;
        try {
            final Date curDate = new Date(System.currentTimeMillis());

            final SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss");
            // The name is the crash time in yyyy_MM_dd_HH_mm_ss form plus .ex, so two crashes
            // within the same second write the same path and the later report replaces the earlier
            // one.
            logPath = AppPaths.logDir + formatter.format(curDate) + ".ex";
            // Creates the log directory if needed, since FileOutputStream does not create parent
            // directories.
            new File(logPath).getParentFile().mkdirs();
            final FileOutputStream trace = new FileOutputStream(logPath);

            crashInfo.put("CrashTime", String.valueOf(curDate.getTime()));
            crashInfo.store(trace, "");
            trace.flush();
            trace.close();
        } catch (final Exception e) {
            Logger.error("CrashHandler", "an error occured while writing report file..." + e.getMessage());
            e.printStackTrace();
            logPath = null;
        }

        return logPath;
    }

    /**
     * Queues at most three small crash reports for upload and deletes the others.
     */
    static void sendCrashReportsToServer() {
        // Reports are taken in File.list order, which is unspecified, so which three get queued is
        // not fixed. A report of 3072 bytes or more is deleted even while fewer than three are
        // queued, and queued files are not deleted here. With five small reports, the first three
        // listed are queued and the other two deleted.
        int sentCount = 0;
        Logger.info("CrashHandler", "sendCrashReportsToServer");
        // list() returns null when logDir is missing or unreadable; that case and an empty
        // directory both take the no-reports branch.
        String[] reportNames = new File(AppPaths.logDir).list();
        if (reportNames != null && reportNames.length > 0) {
            for (String reportName : reportNames) {
                File reportFile = new File(AppPaths.logDir + reportName);
                if (reportFile.exists()) {
                    if (sentCount < 3 && reportFile.length() < 3072L) {
                        Logger.verbose("CrashHandler", "postReport->" + reportFile.getPath());
                        CrashReportUpload upload = new CrashReportUpload(reportFile.getPath(), 4);
                        UploadManager.getInstance().addTask(upload);
                        sentCount++;
                    } else {
                        reportFile.delete();
                    }
                }
            }
            Logger.info("CrashHandler", String.valueOf(sentCount) + " crash reports are sending to server");
        } else {
            Logger.info("CrashHandler", "no crash reports");
        }
    }

    /**
     * Returns at once; the directory scan and queuing run later on the main thread.
     */
    public final void sendCrashReports() {
        // on the main looper: the uploads' response handlers need a looper thread
        new Handler(Looper.getMainLooper()).post(new CrashSender(this));
    }

}
