/*
 * Passes an uncaught exception to the analytics tracker as a crash report, then hands the same
 * exception on to the handler that was the default when this object was built.
 */
package com.dratevan.analytics.crash;

import android.content.Context;

import com.dratevan.analytics.AnalyticsTracker;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;

    /**
     * Captured when the object is constructed, so building it before installing it keeps the
     * earlier handler in the chain.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        // The crash is reported before delegating, because the default handler usually ends the
        // process.
        AnalyticsTracker.getInstance(context).reportCrash(exception);

        defaultHandler.uncaughtException(thread, exception);
    }
}
