/*
 * Opens one legacy camera for a CameraView and drives it through the CameraListener's callbacks.
 * The constructor registers itself as the view's controller, so a surface that appears later
 * reaches onSurfaceReady, which stores it and calls start. start opens the camera, shares it with
 * CameraManager2, attaches the surface and preview callback, and starts the preview. Frames, focus
 * runs and pictures are then reported back to the listener, and stop releases the camera and
 * clears it from CameraManager2.
 */
package co.belrabex.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one android.hardware.Camera for a CameraView: opens the camera its listener asks for,
 * shows the preview, hands each preview frame to the listener, focuses and takes pictures.
 */
public class CameraController implements Camera.PreviewCallback {

    final Context context;
    final CameraView view;
    final CameraListener listener;
    private Camera camera;
    /**
     * 1 selects the front camera; any other value selects the back camera.
     */
    private int facing;
    /**
     * Passed both to setDisplayOrientation and, with each frame, to the listener; it never changes
     * after construction.
     */
    private int displayOrientation = 90;
    private SurfaceTexture surface;

    public CameraController(Context context, CameraView view, CameraListener listener) {
        this.context = context;
        this.view = view;
        this.listener = listener;
        this.facing = listener.getCameraFacing();
        // Must be set before the view's surface callbacks fire, or a surface created later would
        // never reach this controller.
        view.controller = this;
        // If the surface already exists, its available callback has already fired, so the camera
        // is started here instead.
        if (view.isAvailable()) {
            onSurfaceReady(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    void onSurfaceReady(SurfaceTexture surfaceTexture, int width, int height) {
        surface = surfaceTexture;
        listener.onViewDimensionsChanged(width, height);
        start();
    }

    public void start() {
        // start does nothing until a surface exists, and also while a camera is open, so it can be
        // called repeatedly. After pause the camera stays open, so start will not restart the
        // preview.
        if (camera != null || surface == null) {
            return;
        }
        try {
            // The listener reports 1 for front; every other facing value asks for the back camera.
            int id = findCamera(facing == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            camera = Camera.open(id);
            // Shared before the listener hears onCameraOpened, so queries made from that callback
            // already see this camera.
            CameraManager2.setCamera(camera);
            listener.onCameraOpened();
            camera.setDisplayOrientation(displayOrientation);
            // The texture has to be attached before CameraManager2.startPreview, which also marks
            // the preview as running in CameraCompat.
            camera.setPreviewTexture(surface);
            camera.setPreviewCallback(this);
            CameraManager2.startPreview();
            listener.onCameraStarted();
            listener.onPreviewStarted();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or starting is reported as error 1; the listener gets no
            // more detail.
            listener.onCameraError(1);
        }
    }

    private int findCamera(int wanted) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        // With no camera facing the wanted way, camera 0 is used, so a back-only device still
        // opens something when the front is asked for.
        return 0;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (data == null || cam == null) {
            return;
        }
        listener.onFrameAvailable();
        // The parameters are read again for every frame, so size and format follow any change made
        // through CameraManager2.
        Camera.Size size = cam.getParameters().getPreviewSize();
        int format = cam.getParameters().getPreviewFormat();
        // A reported format of 0 is passed on as NV21.
        listener.onPreviewFrame(data, displayOrientation, size.width, size.height, format == 0 ? ImageFormat.NV21 : format);
    }

    /**
     * Called once the frames have settled: focus again on what the camera sees.
     */
    public void onStableFrame() {
        // Nothing happens, not even onFocusStarted, while no camera is open or auto focus is not
        // supported.
        if (camera != null && CameraManager2.isAutoFocusAvailable()) {
            listener.onFocusStarted();
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        listener.onFocusFinished();
                    }
                });
            } catch (RuntimeException e) {
                // If autoFocus throws, the finish is reported at once so each onFocusStarted is
                // still paired with an onFocusFinished.
                listener.onFocusFinished();
            }
        }
    }

    /**
     * x and y are fractions of the preview; callback may be null.
     */
    public void focusAt(float x, float y, Camera.AutoFocusCallback callback) {
        // The listener hears of the request before the camera check, so it is told even while no
        // camera is open.
        listener.onFocusRequested(x, y, false);
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            if (p.getMaxNumFocusAreas() > 0) {
                // Fractions 0 to 1 map onto the camera's -1000 to 1000 area space: x 0.25 gives
                // 0.25 * 2000 - 1000 = -500.
                int cx = Math.round(x * 2000f) - 1000;
                int cy = Math.round(y * 2000f) - 1000;
                // A square 200 units wide around the point, clipped to the sensor: cx -500 gives
                // -600 to -400, while cx 950 gives 850 to 1000.
                Rect rect = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(rect, 1000));
                p.setFocusAreas(areas);
                camera.setParameters(p);
            }
            if (CameraManager2.isAutoFocusAvailable()) {
                // When auto focus is unsupported, the focus area is still set but no focus run
                // starts.
                camera.autoFocus(callback);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void takePicture() {
        if (camera == null) {
            // Without an open camera the failure is reported at once and no picture is attempted.
            listener.onPictureFailed();
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    // Order of callbacks: taken, then the JPEG bytes, then saving, which ends in
                    // onPictureSaved or onPictureFailed.
                    listener.onPictureTaken();
                    listener.onPictureReady(data);
                    savePicture(data);
                    try {
                        // The legacy camera stops its preview after a capture, so it is restarted
                        // here directly on the camera; a failure to restart is ignored.
                        c.startPreview();
                    } catch (RuntimeException ignore) {
                    }
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            listener.onPictureFailed();
        }
    }

    private void savePicture(byte[] data) {
        // FileOutputStream overwrites a file that already exists under the listener's name.
        File file = new File(listener.getPhotoDirectory(), listener.getPhotoFilename());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            // Reported only once the whole array has been written; any failure goes to
            // onPictureFailed instead.
            listener.onPictureSaved(file);
        } catch (Exception e) {
            listener.onPictureFailed();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    public void flip() {
        // The running camera is released before the facing flips, so start sees no camera and
        // opens the other one.
        stop();
        facing = facing == 1 ? 0 : 1;
        start();
        // Reported even when start failed; in that case the listener will also have had
        // onCameraError(1).
        listener.onCameraFlipped();
    }

    public void pause() {
        if (camera != null) {
            // The camera stays open, so CameraManager2 settings still apply while the preview is
            // stopped.
            camera.stopPreview();
            CameraCompat.setPreviewRunning(false);
            listener.onCameraPaused();
        }
    }

    public void stop() {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, so onPreviewFrame is
            // not called with a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // Clearing the shared camera makes every CameraManager2 call a no-op until start opens
            // a new one.
            CameraManager2.setCamera(null);
            CameraCompat.setPreviewRunning(false);
            listener.onCameraReleased();
        }
    }

    /**
     * The preview surface has gone: let the camera go.
     */
    public void onCameraClosed() {
        stop();
    }
}
