/*
 * Tracks a face from the Vision detector and reports it as stable only while its position stays
 * inside a 200-unit window around an anchor. Each in-range update adds the graphic to the overlay,
 * hands it the face and counts. From the fourth in-range update on, each update reports confirmed
 * bounds and the preview size to the TrackerCallback and then fires the StableFaceListener. A jump
 * outside the window reports an unconfirmed result, moves the anchor and resets the count.
 * onMissing resets the count only if a face was confirmed, and it removes the graphic.
 */
package com.dratevan.camera.app.faceapi;

import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

class FaceTracker extends Tracker<Face> {
	private GraphicOverlay overlay;
	private FaceGraphic faceGraphic;
	private StableFaceListener listener;
	private TrackerCallback callback;

	/**
	 * Copied from the graphic's last drawn box, so it can lag the current face, or be null before
	 * the first draw.
	 */
	private Rect trackedBounds = null;
	private boolean confirmed = false;
	private int stableCount = 0;


	/**
	 * The window is centred here. It is set on the first update and on each out-of-range jump, and
	 * in-range updates never move it.
	 */
	private PointF anchor;


	FaceTracker(StableFaceListener listener_, TrackerCallback cb,
			final GraphicOverlay overlay_) {
		try {
			listener = listener_;
			callback = cb;
			this.overlay = overlay_;

			faceGraphic = new FaceGraphic(this.overlay);
			
			anchor = null;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewItem(int i, Face t) {

	}

	@Override
	public void onUpdate(Detector.Detections<Face> detections,
			Face face) {
		try {
			
			PointF newCenterPoint = face.getPosition();
			
			// Half-sizes of the window in detector frame units. For example, an anchor at
			// (100,100) accepts positions from (-100,-100) to (300,300).
			final int left = 200;
			final int top = 200;
			final int right = 200;
			final int bottom = 200;
			
			
			// a face that moved too far from the anchor restarts the stability count
			if(anchor!=null){
				if (newCenterPoint.x < anchor.x- left
						||newCenterPoint.y < anchor.y- top
					    || newCenterPoint.x > anchor.x+ right
					 	||newCenterPoint.y > anchor.y+ bottom) {
					
					// Reports unconfirmed, re-anchors on the new position and restarts stableCount.
					callback.onFaceResult(false, null,null);
					stableCount = 0;
					
					anchor = face.getPosition();
					return;
				}
				
			}
			else{
				anchor = face.getPosition();
			}
			overlay.add(faceGraphic);
			faceGraphic.setFace(face);
			trackedBounds = faceGraphic.getBounds();
			
			// The first three in-range updates only count from 1 to 3; each later in-range update
			// reports confirmed again.
			if (stableCount < 3) {
				stableCount++;
				
			} else {
				confirmed = true;

				if (callback != null) {
					callback.onFaceResult(true, trackedBounds,overlay.getPreviewSize());
				}

				if (confirmed == true && listener != null)
					listener.onStableFace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMissing(Detector.Detections<Face> detectionResults) {
		try {
			if (confirmed == true) {
				stableCount = 0;
				confirmed = false;
				callback.onFaceResult(false, null,null);
			}
			overlay.remove(faceGraphic);
			trackedBounds = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onDone() {
		try {
			overlay.remove(faceGraphic);
			trackedBounds = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
