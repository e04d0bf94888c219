/*
 * Starts a CameraSource only once two things have both happened, in either order: start() has been
 * given a source, and the surface is ready. startIfReady is tried from start() and from every
 * layout pass. startRequested and surfaceReady are package-visible flags, and the surface callback
 * registered in the constructor is handed this view. Once the camera is running, the preview size
 * is passed to the overlay in screen orientation and old graphics are cleared.
 */
package com.dratevan.camera.app.faceapi;

import android.content.Context;
import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows a CameraSource's preview on a SurfaceView, with the GraphicOverlay laid over it. The camera
 * starts once both a source has been given and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    private final SurfaceView surfaceView;
    /**
     * Stays true until a start succeeds, so a start asked for before the surface exists is carried
     * out later.
     */
    boolean startRequested;
    boolean surfaceReady;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context) {
        super(context);
        startRequested = false;
        surfaceReady = false;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        addView(surfaceView);
    }

    /**
     * A null source stops the current one and then stores null, so nothing restarts; the overlay
     * is replaced in either case.
     */
    public void start(CameraSource source, GraphicOverlay graphicOverlay) throws IOException {
        overlay = graphicOverlay;
        if (source == null) {
            stop();
        }
        cameraSource = source;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    /**
     * Keeps the source so it can be started again; release is what frees it.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    void startIfReady() throws IOException {
        if (startRequested && surfaceReady) {
            // If this throws IOException, startRequested stays true and the next layout pass tries
            // again.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                if (size != null) {
                    // In portrait a 640x480 preview becomes 480 wide by 640 high for the overlay;
                    // in landscape it stays 640x480.
                    int min = Math.min(size.getWidth(), size.getHeight());
                    int max = Math.max(size.getWidth(), size.getHeight());
                    if (isPortrait()) {
                        overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                    } else {
                        overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                    }
                }
                // Removes graphics left from an earlier session.
                overlay.clear();
            }
            startRequested = false;
        }
    }

    private boolean isPortrait() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Every child, the surface and the overlay alike, fills the whole view with no
        // aspect-ratio correction.
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, width, height);
        }
        // onLayout cannot throw a checked exception, so the error is printed and dropped.
        try {
            startIfReady();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
