// Stand-in for com.crash.report.CrashReporter of the crash-reporting SDK (not served): the reporter
// object the SDK is started with. The app calls none of its members, so it has none here.
package com.crash.report;

public class CrashReporter {
}
