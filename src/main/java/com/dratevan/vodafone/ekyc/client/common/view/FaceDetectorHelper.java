package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;

/**
 * Runs face detection on a photo. When drawMarkers is set, it paints boxes, labels and landmark
 * dots onto a copy of that photo.
 */
public class FaceDetectorHelper {
	Activity activity;
	boolean drawMarkers;
	private FaceDetector detector;
	private Bitmap annotatedBitmap;
	private ImageView imageView;

	public FaceDetectorHelper(Activity paramActivity, boolean paramBoolean,
                              ImageView paramImageView) {
		activity = paramActivity;
		drawMarkers = paramBoolean;
		imageView = paramImageView;
		// The detector is built once per helper and reused by every check.
		createDetector();
	}

	private void createDetector() {
		detector = new FaceDetector.Builder(activity)
				.setTrackingEnabled(false).setLandmarkType(1).setClassificationType(1).setMode(1)
				.build();
	}

	/**
	 * Returns true when the photo should be rejected, meaning no face was found or the first face
	 * scored low. It returns false, after a toast, when detector.isOperational() is false or the bitmap is
	 * null.
	 */
	public boolean checkFaceQuality(Bitmap paramBitmap) {
		boolean flag1;
		if ((this.detector.isOperational()) && (paramBitmap != null)) {
			// Detection runs on a same-size, same-config copy with the photo drawn onto it, so
			// markers never touch the caller's bitmap.
			this.annotatedBitmap = Bitmap.createBitmap(paramBitmap.getWidth(),
					paramBitmap.getHeight(), paramBitmap.getConfig());
			float f = this.activity.getResources().getDisplayMetrics().density;

			Paint localPaint = new Paint(1);
			localPaint.setColor(Color.GREEN);
			// Text size in pixels from 16dp; for example, a density of 2.0 gives 32.
			localPaint.setTextSize((int) (16.0F * f));
			localPaint.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
			localPaint.setStyle(Paint.Style.STROKE);
			localPaint.setStrokeWidth(6.0F);
			Canvas localCanvas = new Canvas(this.annotatedBitmap);
			localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
			Frame localObject = new Frame.Builder().setBitmap(this.annotatedBitmap).build();
			SparseArray<Face> localSparseArray2 = this.detector.detect(localObject);
			if (localSparseArray2.size() > 0) {
				// Only the face at index 0 is scored, and any further faces are ignored here.
				int paramInt = 0;
				Face localObject1 = localSparseArray2.valueAt(paramInt);
				if (this.drawMarkers) {
					float f2 = localObject1.getPosition().x;
					float f3 = localObject1.getPosition().y;
					float f4 = f2 + localObject1.getWidth();
					float f5 = f3 + localObject1.getHeight();
					localCanvas.drawRect(f2, f3, f4, f5, localPaint);
					localCanvas.drawText(
							new StringBuilder().append("Face").append(' ')
									.append(1 + paramInt).toString(), f2
									+ localObject1.getWidth(),
							f3 + localObject1.getHeight(), localPaint);
				}
				for (Landmark localObject2 : localObject1.getLandmarks()) {
					int k = (int) localObject2.getPosition().x;
					int m = (int) localObject2.getPosition().y;
					if (this.drawMarkers) {
						localCanvas.drawCircle(k, m, 8.0F, localPaint);
					}
				}
				// true when either score of the first face is below 0.3
				flag1 = localObject1.getIsLeftEyeOpenProbability() < 0.3 || localObject1.getIsRightEyeOpenProbability() < 0.3;
			} else {
				flag1 = true;
			}
		} else {
			// 1 is Toast.LENGTH_LONG, as in the other toasts of this class.
			Toast.makeText(this.activity, "Could not set up the detector!", 1)
					.show();
			flag1 = false;
		}

		return flag1;
	}
	
	/**
	 * Returns true (reject) for zero faces or more than one face, with a toast for each case.
	 * Returns false for exactly one face, and also when detector.isOperational() is false or the bitmap is
	 * null.
	 */
	public boolean checkSingleFace(Bitmap paramBitmap) {
		boolean flag = false;
		if ((this.detector.isOperational()) && (paramBitmap != null)) {
			this.annotatedBitmap = Bitmap.createBitmap(paramBitmap.getWidth(),
					paramBitmap.getHeight(), paramBitmap.getConfig());
			float f = this.activity.getResources().getDisplayMetrics().density;
			Paint localPaint = new Paint(1);
			localPaint.setColor(Color.GREEN);
			localPaint.setTextSize((int) (16.0F * f));
			localPaint.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
			localPaint.setStyle(Paint.Style.STROKE);
			localPaint.setStrokeWidth(6.0F);
			Canvas localCanvas = new Canvas(this.annotatedBitmap);
			localCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, localPaint);
			Frame localObject1 = new Frame.Builder().setBitmap(this.annotatedBitmap).build();
			SparseArray<Face> localSparseArray1 = this.detector.detect(localObject1);
			int j = 0;
			while (j < localSparseArray1.size()) {
				Face localObject2 = localSparseArray1.valueAt(j);
				if (this.drawMarkers) {
					float f2 = localObject2.getPosition().x;
					float paramInt = localObject2.getPosition().y;
					float f3 = f2 + localObject2.getWidth();
					float f4 = paramInt + localObject2.getHeight();
					localCanvas.drawRect(f2, paramInt, f3, f4, localPaint);
					localCanvas.drawText(
							new StringBuilder().append("Face").append(' ')
									.append(j + 1).toString(),
							f2 + localObject2.getWidth(), paramInt
									+ localObject2.getHeight(), localPaint);
				}
				for (Landmark localObject3 : localObject2.getLandmarks()) {
					int k = (int) localObject3.getPosition().x;
					int m = (int) localObject3.getPosition().y;
					if (this.drawMarkers) {
						localCanvas.drawCircle(k, m, 8.0F, localPaint);
					}
				}
				j++;
			}
			if (localSparseArray1.size() == 0) {
				Toast.makeText(this.activity, "No Face Detected ", 1).show();
				flag = true;
			} else if (localSparseArray1.size() == 1) {
				if (this.drawMarkers) {
					// The annotated copy is shown only for a single face with markers on.
					// Otherwise the view keeps its previous image.
					this.imageView.setImageBitmap(this.annotatedBitmap);
				}

			} else {
				Toast.makeText(this.activity,
						"More Than One Face Take Picture Again", 1).show();
				flag = true;
			}

		} else {
			Toast.makeText(this.activity, "Could not set up the detector!", 1)
					.show();
		}

		return flag;
	}
}
