package ixralin.btcommlib.log;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * The library's and the app's log: lines go to android.util.Log when their level is at or above
 * the one set with setLogLevel (android.util.Log levels; -1 turns logging off). The latest lines
 * are kept so that a bug report can carry them.
 */
public class Logger {
    private static final int KEPT_LINES = 500;
    private static final ArrayDeque<String> recent = new ArrayDeque<String>();
    private static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void write(int level, String tag, String message) {
        if (logLevel < 0 || level < logLevel) {
            return;
        }
        Log.println(level, tag, String.valueOf(message));
        synchronized (recent) {
            if (recent.size() == KEPT_LINES) {
                recent.removeFirst();
            }
            recent.addLast(tag + ": " + message);
        }
    }

    public static void verbose(String tag, String message) { write(Log.VERBOSE, tag, message); }
    public static void d(String tag, String message) { write(Log.DEBUG, tag, message); }
    public static void debug(String tag, String message) { write(Log.DEBUG, tag, message); }
    public static void log(String tag, String message) { write(Log.DEBUG, tag, message); }
    public static void i(String tag, String message) { write(Log.INFO, tag, message); }
    public static void info(String tag, String message) { write(Log.INFO, tag, message); }
    public static void w(String tag, String message) { write(Log.WARN, tag, message); }
    public static void warn(String tag, String message) { write(Log.WARN, tag, message); }
    public static void warning(String tag, String message) { write(Log.WARN, tag, message); }
    public static void e(String tag, String message) { write(Log.ERROR, tag, message); }
    public static void error(String tag, String message) { write(Log.ERROR, tag, message); }

    /**
     * Writes a bug report (the description, the reply address when given, and the kept log lines)
     * to the system log under the tag BugReport. False when there is no description.
     */
    public static boolean sendBugReport(String description, String email) {
        if (description == null || description.isEmpty()) {
            return false;
        }
        StringBuilder report = new StringBuilder(description);
        if (email != null) {
            report.append("\nReply to: ").append(email);
        }
        synchronized (recent) {
            for (String line : recent) {
                report.append('\n').append(line);
            }
        }
        return Log.println(Log.ASSERT, "BugReport", report.toString()) > 0;
    }
}
