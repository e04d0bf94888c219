/*
 * Base for shapes drawn on a GraphicOverlay. It converts detector coordinates to view pixels with
 * the overlay's scale factors and mirrors x for the front camera. invalidate asks the overlay to
 * redraw through postInvalidate, which can be called off the UI thread.
 */
package com.dratevan.camera.app.faceapi;

import android.graphics.Canvas;

public abstract class OverlayGraphic {
    private GraphicOverlay overlay;

    public OverlayGraphic( GraphicOverlay overlay) {
        this.overlay = overlay;
    }

    abstract public void draw(Canvas canvas);

    public float scaleX(float horizontal) {
        return horizontal * overlay.scaleX;
    }

    public float scaleY(float vertical) {
        
    	return vertical * overlay.scaleY;
    }

    public float translateX(float x) {
    	float value = 0;
    	try {
    		// 1 is the front camera, whose preview is mirrored
    		if (overlay.cameraFacing == 1) {
    			// Mirroring: a view width of 1080 and a scaled x of 200 give 880.
    			value = overlay.getWidth() - scaleX(x);
    		} else {
    			value = scaleX(x);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		value = scaleX(x);
    	}
    	return value;
    }

    public float translateY(float y) {
        return scaleY(y);
    }

    public void invalidate() {
        overlay.postInvalidate();
    }
}
