/*
 * Runs a Google Play services face detector over a photo and tells the caller whether to reject
 * it. The detector is built once in the constructor and reused; each check copies the bitmap into
 * annotatedBitmap, detects faces on that copy and, when drawMarkers is set, draws boxes, labels
 * and landmark circles onto it. checkFaceQuality judges the first face by its two eye-open scores,
 * while checkSingleFace judges the face count and shows the annotated copy in the ImageView when
 * there is exactly one face. Both return false, with a toast, when the detector is not operational
 * or the bitmap is null.
 */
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

public class FaceDetectorHelper {
	Activity activity;
	/**
	 * When true, the checks draw face boxes, labels and landmark circles on annotatedBitmap; the
	 * returned verdict does not depend on it.
	 */
	boolean drawMarkers;
	private FaceDetector detector;
	/**
	 * Replaced by a fresh copy on every check call, so it holds only the latest photo and its
	 * drawings.
	 */
	private Bitmap annotatedBitmap;
	private ImageView imageView;

	public FaceDetectorHelper(Activity activity, boolean drawMarkers,
                              ImageView imageView) {
		this.activity = activity;
		this.drawMarkers = drawMarkers;
		this.imageView = imageView;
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
	public boolean checkFaceQuality(Bitmap bitmap) {
		boolean reject;
		if ((this.detector.isOperational()) && (bitmap != null)) {
			// Same size and config as the input, so drawing and detection work on a copy and the
			// caller's bitmap is only read.
			this.annotatedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), bitmap.getConfig());
			float density = this.activity.getResources().getDisplayMetrics().density;

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.GREEN);
			// Text size scales with screen density, e.g. density 2.0 gives 32 pixels.
			paint.setTextSize((int) (16.0F * density));
			paint.setShadowLayer(1.0F, 0.0F, 1.0F, Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6.0F);
			Canvas canvas = new Canvas(this.annotatedBitmap);
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
			Frame frame = new Frame.Builder().setBitmap(this.annotatedBitmap).build();
			SparseArray<Face> faces = this.detector.detect(frame);
			if (faces.size() > 0) {
				// Only the first entry is judged, even when the detector reports several faces.
				int faceIndex = 0;
				Face face = faces.valueAt(faceIndex);
				if (this.drawMarkers) {
					float left = face.getPosition().x;
					float top = face.getPosition().y;
					// Box corners are position plus size, e.g. position (100, 50) with size 200 by
					// 240 gives (100, 50, 300, 290), and the label sits at the bottom-right
					// corner.
					float right = left + face.getWidth();
					float bottom = top + face.getHeight();
					canvas.drawRect(left, top, right, bottom, paint);
					canvas.drawText(
							new StringBuilder().append("Face").append(' ')
									.append(1 + faceIndex).toString(), left
									+ face.getWidth(),
							top + face.getHeight(), paint);
				}
				for (Landmark landmark : face.getLandmarks()) {
					int x = (int) landmark.getPosition().x;
					int y = (int) landmark.getPosition().y;
					if (this.drawMarkers) {
						canvas.drawCircle(x, y, 8.0F, paint);
					}
				}
				// true when either score of the first face is below 0.3
				reject = face.getIsLeftEyeOpenProbability() < 0.3 || face.getIsRightEyeOpenProbability() < 0.3;
			} else {
				reject = true;
			}
		} else {
			Toast.makeText(this.activity, "Could not set up the detector!", Toast.LENGTH_LONG)
					.show();
			reject = false;
		}

		return reject;
	}
	
	/**
	 * Returns true (reject) for zero faces or more than one face, with a toast for each case.
	 * Returns false for exactly one face, and also when detector.isOperational() is false or the bitmap is
	 * null.
	 */
	public boolean checkSingleFace(Bitmap bitmap) {
		boolean reject = false;
		if ((this.detector.isOperational()) && (bitmap != null)) {
			this.annotatedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), bitmap.getConfig());
			float density = this.activity.getResources().getDisplayMetrics().density;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.GREEN);
			paint.setTextSize((int) (16.0F * density));
			paint.setShadowLayer(1.0F, 0.0F, 1.0F, Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6.0F);
			Canvas canvas = new Canvas(this.annotatedBitmap);
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
			Frame frame = new Frame.Builder().setBitmap(this.annotatedBitmap).build();
			SparseArray<Face> faces = this.detector.detect(frame);
			// Every detected face is drawn and labelled from "Face 1" upward before the count
			// decides the result.
			int j = 0;
			while (j < faces.size()) {
				Face face = faces.valueAt(j);
				if (this.drawMarkers) {
					float left = face.getPosition().x;
					float top = face.getPosition().y;
					float right = left + face.getWidth();
					float bottom = top + face.getHeight();
					canvas.drawRect(left, top, right, bottom, paint);
					canvas.drawText(
							new StringBuilder().append("Face").append(' ')
									.append(j + 1).toString(),
							left + face.getWidth(), top
									+ face.getHeight(), paint);
				}
				for (Landmark landmark : face.getLandmarks()) {
					int x = (int) landmark.getPosition().x;
					int y = (int) landmark.getPosition().y;
					if (this.drawMarkers) {
						canvas.drawCircle(x, y, 8.0F, paint);
					}
				}
				j++;
			}
			// Only the count decides: zero faces or two and more reject, exactly one accepts.
			if (faces.size() == 0) {
				Toast.makeText(this.activity, "No Face Detected ", Toast.LENGTH_LONG).show();
				reject = true;
			} else if (faces.size() == 1) {
				// The annotated copy replaces the ImageView picture only for an accepted single
				// face with markers turned on.
				if (this.drawMarkers) {
					this.imageView.setImageBitmap(this.annotatedBitmap);
				}

			} else {
				Toast.makeText(this.activity,
						"More Than One Face Take Picture Again", Toast.LENGTH_LONG).show();
				reject = true;
			}

		} else {
			Toast.makeText(this.activity, "Could not set up the detector!", Toast.LENGTH_LONG)
					.show();
		}

		return reject;
	}
}
