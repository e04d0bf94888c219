package co.belrabex.hypersnapsdk.permission.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main looper so that it may touch views.
 */
public class UiExecutor {
    private static UiExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UiExecutor getInstance() {
        if (instance == null) {
            instance = new UiExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
