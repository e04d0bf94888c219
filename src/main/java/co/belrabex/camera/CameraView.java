package co.belrabex.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * The surface the camera preview is drawn on. It tells its ReadyListener once the surface exists
 * and its CameraController when the size changes.
 */
public class CameraView extends TextureView implements TextureView.SurfaceTextureListener {

    private ReadyListener readyListener;
    CameraController controller;
    private int topInset;

    public CameraView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setReadyListener(ReadyListener listener) {
        this.readyListener = listener;
        if (isAvailable() && listener != null) {
            listener.onReady();
        }
    }

    /**
     * Pixels between the top of the screen and the top of this view.
     */
    public int getTopInset() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        topInset = location[1];
        return topInset;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (controller != null) {
            controller.onSurfaceReady(surface, width, height);
        }
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (controller != null) {
            controller.listener.onViewDimensionsChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (controller != null) {
            controller.stop();
            controller.listener.onCameraClosed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
