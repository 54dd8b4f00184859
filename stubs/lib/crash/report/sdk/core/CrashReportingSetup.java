// Stand-in for crash.report.sdk.core.CrashReportingSetup of the crash-reporting SDK (not served): its
// start call installs a handler that writes every uncaught exception to the Android log, then hands
// it to the handler that was in place before.
package crash.report.sdk.core;

import android.app.Application;
import android.util.Log;

import com.crash.report.CrashReporter;

public class CrashReportingSetup {

    public static void init(final Application application, CrashReporter reporter) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("CrashReportingSetup", application.getPackageName() + " crashed in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
