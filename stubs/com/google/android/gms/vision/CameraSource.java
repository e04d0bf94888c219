// Stand-in for com.google.android.gms.vision.CameraSource (Play services vision): opens the phone's camera facing the
// given way, hands each preview frame (its grey levels) to the detector and takes the picture with the camera.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final int facing;
    private final Size previewSize;
    private final Detector<?> detector;
    private Camera camera;

    private CameraSource(int facing, Size previewSize, Detector<?> detector) {
        this.facing = facing;
        this.previewSize = previewSize;
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (camera != null) {
            return this;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                camera = Camera.open(id);
            }
        }
        if (camera == null) {
            throw new IOException("Could not find requested camera.");
        }
        Camera.Parameters parameters = camera.getParameters();
        // The requested size is set as given; the library picks the nearest size the camera
        // supports, so an unsupported size may make setParameters fail here.
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        camera.setParameters(parameters);
        camera.setPreviewDisplay(surfaceHolder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera source) {
                // Frames reach the detector at once on the preview callback as grey bitmaps, not
                // as the library's colour NV21 data.
                if (detector != null && data != null) {
                    detector.receiveFrame(new Frame.Builder().setBitmap(greyImage(data)).build());
                }
            }
        });
        camera.startPreview();
        return this;
    }

    /** The frame's grey levels (the Y plane of NV21) as a picture. */
    private Bitmap greyImage(byte[] nv21) {
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = nv21[i] & 0xff;
            pixels[i] = 0xff000000 | y << 16 | y << 8 | y;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public void takePicture(final ShutterCallback shutter, final PictureCallback jpeg) {
        if (camera == null) {
            return;
        }
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                if (shutter != null) {
                    shutter.onShutter();
                }
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera source) {
                if (jpeg != null) {
                    jpeg.onPictureTaken(data);
                }
            }
        });
    }

    /**
     * The camera stays open, so a later start returns at once without resuming the preview; the
     * library's stop releases the camera.
     */
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
        }
    }

    public void release() {
        stop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {

        private int facing = CAMERA_FACING_BACK;
        private Size previewSize = new Size(1024, 768);

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            previewSize = new Size(width, height);
            return this;
        }

        /**
         * The rate is ignored here, unlike the library, which uses it to choose the preview frame
         * range.
         */
        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(facing, previewSize, detector);
        }
    }
}
