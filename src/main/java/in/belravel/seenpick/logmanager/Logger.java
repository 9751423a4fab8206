/*
 * Static logging front end that writes each message to logcat and, when logcat accepts it, appends
 * a time-stamped line to a text file on external storage. Constructing an instance sets the shared
 * static enable flag and context, so construction must come first. Until then the flag is false
 * and every call returns at once. The e, i and d methods also require Log.isLoggable at ERROR
 * level for the tag, while both v methods skip that check. logToFile opens, appends to and closes
 * the file on each call, then asks the media scanner to index it.
 */
package in.belravel.seenpick.logmanager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Custom log manager for handling application logs. Tags shuold be created sames as the application class.
 * Logs should be filtered with the tags generated.
 */
public class Logger {
    /**
     * Static and shared by all callers; it stays false until a constructor call sets it.
     */
    static boolean bLoggingEnabled;
    /**
     * Used by the media scanner call in logToFile; each new construction replaces it.
     */
    static Context mContext;
    public Logger(Context context, boolean bEnableLogging) {
        mContext = context;
        bLoggingEnabled = bEnableLogging;
    }


    public static void e(String logMessageTag, String logMessage) {
        if (!bLoggingEnabled) return;
        if (Log.isLoggable(logMessageTag, Log.ERROR)) {
            // Log.e returns the number of bytes written, and only a positive count leads to the
            // file copy.
            int logResult = Log.e(logMessageTag, logMessage);
            if (logResult > 0) {
                logToFile(logMessageTag, logMessage);
            }
        }
    }

    public static void i(String logMessageTag, String logMessage) {
        if (!bLoggingEnabled) return;
        // Gated at ERROR level even though the message is sent at info level, so the tag must be
        // loggable at ERROR.
        if (Log.isLoggable(logMessageTag, Log.ERROR)) {
            int logResult = Log.i(logMessageTag, logMessage);
            if (logResult > 0) {
                logToFile(logMessageTag, logMessage);
            }
        }
    }

    public static void d(String logMessageTag, String logMessage) {
        if (!bLoggingEnabled) return;
        // The same ERROR-level gate applies to debug messages.
        if (Log.isLoggable(logMessageTag, Log.ERROR)) {
            int logResult = Log.d(logMessageTag, logMessage);
            if (logResult > 0) {
                logToFile(logMessageTag, logMessage);
            }
        }
    }

    public static void e(String logMessageTag, String logMessage, Throwable throwableException) {
        if (!bLoggingEnabled) return;

        if (Log.isLoggable(logMessageTag, Log.ERROR)) {
            int logResult = Log.e(logMessageTag, logMessage, throwableException);
            // The stack trace follows a CRLF, so the file entry holds both the message and the
            // trace.
            if (logResult > 0)
                logToFile(logMessageTag, logMessage + "\r\n" + Log.getStackTraceString(throwableException));
        }
    }

    public static void v(String logMessageTag, String logMessage) {
        if (!bLoggingEnabled) return;

        // Unlike e, i and d, verbose logging has no isLoggable gate.
        int logResult = Log.v(logMessageTag, logMessage);
        if (logResult > 0) {
            logToFile(logMessageTag, logMessage);
        }
    }

    public static void v(String logMessageTag, String logMessage, Throwable throwableException) {
        if (!bLoggingEnabled) return;
        int logResult = Log.v(logMessageTag, logMessage, throwableException);
        if (logResult > 0)
            logToFile(logMessageTag, logMessage + "\r\n" + Log.getStackTraceString(throwableException));
    }
    private static String getDateTimeStamp() {
        Date dateNow = Calendar.getInstance().getTime();
        // Short date and time in the Canada French locale, built fresh on each call using the
        // device's default time zone.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT,
                Locale.CANADA_FRENCH);
        return dateFormat.format(dateNow);
    }
    private static void logToFile(String logMessageTag, String logMessage) {
        try {
            if (!bLoggingEnabled) return;
            // One fixed file name in the root of external storage, shared by every tag.
            File log_file = new File(Environment.getExternalStorageDirectory(), "SNP_LOG_FILE.txt");

            if (!log_file.exists()) {
                log_file.createNewFile();
            }


            // Append mode keeps earlier entries, and the finally block closes the writer even when
            // write throws.
            BufferedWriter buf = new BufferedWriter(new FileWriter(
                    log_file, true));
            try {
                // %1s, %2s and %3s only set a minimum width of 1, so each value prints in full.
                // Example: stamp S, tag "Main" and message "x" give "S [Main]:x" followed by CRLF.
                buf.write(String.format("%1s [%2s]:%3s\r\n", getDateTimeStamp(), logMessageTag, logMessage));
            } finally {
                buf.close();
            }

            // Runs after every write so the file becomes visible to media indexing; the MIME types
            // and callback are left null.
            MediaScannerConnection.scanFile(mContext, new String[]{log_file.toString()},
                    null, null);
        } catch (IOException ex) {
            // Any IOException is reported to logcat only, and that message's file entry is lost.
            Log.e("Logger", "Unable to log exception to file.");
        }
    }
}
