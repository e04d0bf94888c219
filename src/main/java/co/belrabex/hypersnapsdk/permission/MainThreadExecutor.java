package co.belrabex.hypersnapsdk.permission;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main looper. Also holds the JPEG quality used when the SDK writes photos.
 */
public class MainThreadExecutor implements Executor {
    public static int jpegQuality = 95;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
