/*
 * Runnable posted by CrashHandler.sendCrashReports that runs the static crash-report scan.
 */
package com.galmeto.meshow;

final class CrashSender implements Runnable {

    final CrashHandler crashHandler;

    CrashSender(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run() {
        CrashHandler.sendCrashReportsToServer();
    }
}
