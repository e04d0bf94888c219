// Stand-in for com.google.android.gms.vision.CameraSource (Play services vision): the face camera feeds Play services'
// detector, which this machine lacks, so the source shows no frames and takes no picture.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final int facing;
    private final Size previewSize;

    private CameraSource(int facing, Size previewSize) {
        this.facing = facing;
        this.previewSize = previewSize;
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        return this;
    }

    public void takePicture(ShutterCallback shutter, PictureCallback jpeg) {
    }

    public void stop() {
    }

    public void release() {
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

        public Builder(Context context, Detector<?> detector) {
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            previewSize = new Size(width, height);
            return this;
        }

        public Builder setRequestedFps(float fps) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(facing, previewSize);
        }
    }
}
