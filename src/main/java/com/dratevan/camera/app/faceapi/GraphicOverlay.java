package com.dratevan.camera.app.faceapi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.common.images.Size;

import java.util.HashSet;
import java.util.Set;

/**
 * Transparent view over the camera preview on which the face graphics are drawn. It scales the
 * preview's coordinates to its own size and mirrors them for the front camera.
 */
public class GraphicOverlay extends View {

    private final Object lock = new Object();
    private final Set<OverlayGraphic> graphics = new HashSet<>();
    private int previewWidth;
    private int previewHeight;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    int cameraFacing = 0;

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(OverlayGraphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(OverlayGraphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Size of the preview frames and the facing (1 front, 0 back) of the camera producing them.
     */
    public void setCameraInfo(int width, int height, int facing) {
        synchronized (lock) {
            previewWidth = width;
            previewHeight = height;
            cameraFacing = facing;
        }
        postInvalidate();
    }

    public Size getPreviewSize() {
        return new Size(previewWidth, previewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if (previewWidth != 0 && previewHeight != 0) {
                scaleX = (float) getWidth() / (float) previewWidth;
                scaleY = (float) getHeight() / (float) previewHeight;
            }
            for (OverlayGraphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
