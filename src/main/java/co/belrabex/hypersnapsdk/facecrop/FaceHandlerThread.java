/*
 * Owns one background HandlerThread for face detection and a main-looper handler for results,
 * shared through a lazily built static instance. submitFrame records the frame size and camera
 * flag, drops any frame still queued and posts a FaceDetectTask, so at most one frame waits at a
 * time. Tasks read the listener, frame size and touchPoint back from this object.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import co.belrabex.camera.CameraCompat;
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureViewContract;

public class FaceHandlerThread extends HandlerThread {

    private Handler backgroundHandler;
    TextureViewContract listener;
    Handler mainHandler;
    int frameHeight;
    int frameWidth;
    boolean mirrored;
    float touchPoint[] = new float[2];
    static int frameCounter = 0;


    static FaceHandlerThread instance;

    public FaceHandlerThread(TextureViewContract listener) {
        super("FaceHandler");
        // start must run before getLooper, which blocks until the looper exists.
        start();
        this.listener = listener;
        backgroundHandler = new Handler(getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        touchPoint[0] = -1;
        touchPoint[1] = -1;
    }

    /**
     * The listener is used only when the instance is built; later calls keep the first listener.
     */
    public static FaceHandlerThread getInstance(TextureViewContract listener) {
        if (instance == null) {
            instance = new FaceHandlerThread(listener);
        }
        return instance;
    }

    public void applyScore(double score) {
        // Acts only when the current frame was submitted with the mirrored flag set.
        if (mirrored) {
            CameraCompat.setZoomRatio(score);
        }
    }

    public void submitFrame(byte[] bytes, int width, int height, int degrees, int orientation, int frameWidth, int frameHeight, boolean mirrored, boolean useLandmarks) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.mirrored = mirrored;
        // Clearing the queue first means a slow detector skips frames instead of falling behind.
        backgroundHandler.removeCallbacksAndMessages(null);
        backgroundHandler.post(new FaceDetectTask(this, bytes, width, height, degrees, orientation, mirrored, useLandmarks));
    }

    /**
     * Clearing the static instance makes the next getInstance build a new thread, so this one's
     * looper is quit and its thread ends. A null listener stops results from being delivered.
     */
    public void reset() {
        this.listener = null;
        instance = null;
        quit();
    }
}
