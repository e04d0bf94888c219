package co.belrabex.hypersnapsdk.permission.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs view updates asked for from camera threads on the main looper; a call already on the main
 * thread runs at once.
 */
public class AppExecutor {
    private static AppExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AppExecutor getInstance() {
        if (instance == null) {
            instance = new AppExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
