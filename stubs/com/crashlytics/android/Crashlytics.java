// Stand-in for the crash-reporting SDK, which is not served and has no server here: it logs an
// uncaught crash and hands it on to the handler that was there before.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    public void start(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // This stub only logs the crash, while the real SDK records it for upload to its
                // service.
                Log.e("Crashlytics", "Crash in " + thread.getName(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
