/*
 * Handles the JPEG bytes of a taken picture and returns a processed copy to the caller of the
 * activity reached through the CaptureClickListener. It reads the EXIF orientation and decodes the
 * bitmap. It passes the activity's face fields, the decoded image size and previewSize to mapRect,
 * and stores the returned rectangle back into those fields. It then rotates or flips the bitmap
 * and scales it to 480 pixels wide. The result is re-encoded as JPEG at quality 100, set as the
 * "FaceImageValue" extra with RESULT_OK, and the activity finishes.
 */
package com.dratevan.camera.app.faceapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.google.android.gms.vision.CameraSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

class CapturedImageHandler implements CameraSource.PictureCallback {
	final CaptureClickListener activity;

	CapturedImageHandler(CaptureClickListener a) {
		activity = a;
	}

	@Override
	public void onPictureTaken(byte[] bytes) {
		try {
			// This stream is used only to read the orientation; decoding below works on the
			// original byte array.
			InputStream myStream = new ByteArrayInputStream(bytes);
			int orientation = CamCaptureProc.readExifOrientation(myStream);
			byte[] byteArray = bytes;
			Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length);
			Matrix matrix = new Matrix();
			// Any orientation not listed, including normal, leaves the identity matrix, so the
			// bitmap is copied untransformed.
			switch (orientation) {
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
				matrix.setScale(-1, 1);
			}
				break;
			case ExifInterface.ORIENTATION_ROTATE_180: {
				matrix.setRotate(180);
			}
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
				matrix.setRotate(180);
				matrix.postScale(-1, 1);
			}
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE: {
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
			}
				break;
			case ExifInterface.ORIENTATION_ROTATE_90: {
				matrix.setRotate(90);
			}
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE: {
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
			}
				break;
			case ExifInterface.ORIENTATION_ROTATE_270: {
				matrix.setRotate(-90);
			}
				break;
			default:
				break;
			}
			// The face bounds are read before they are overwritten below, and the image rectangle
			// uses the decoded size before any rotation.
			Rect faceDim = new Rect();
			faceDim.left = activity.activity.faceLeft;
			faceDim.right = activity.activity.faceRight;
			faceDim.top = activity.activity.faceTop;
			faceDim.bottom = activity.activity.faceBottom;
			Rect imageDim = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			Rect newRect = activity.activity.mapRect(imageDim, faceDim,activity.activity.previewSize);
			// From here on the activity's face fields hold the mapped rectangle rather than the
			// values read above, so any later reader sees the mapped coordinates.
			activity.activity.faceBottom = newRect.bottom;
			activity.activity.faceLeft = newRect.left;
			activity.activity.faceRight = newRect.right;
			activity.activity.faceTop = newRect.top;
			// Full-size copy of the decoded bitmap; the next call applies the orientation matrix
			// with filtering.
			Bitmap RotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
			Bitmap bmpRotated = Bitmap.createBitmap(RotateBitmap, 0, 0,RotateBitmap.getWidth(),
					RotateBitmap.getHeight(), matrix, true);
			Matrix Scalematrix = new Matrix();
			int newWidth =480;
			// The ratio fixes the width at 480 and keeps the aspect ratio. For example, a rotated
			// 1920x1080 bitmap gives 0.25 and a 480x270 result.
			float scaleRatio = (float) newWidth /bmpRotated.getWidth();
			Scalematrix.postScale(scaleRatio, scaleRatio);
			 bitmap = Bitmap.createBitmap(bmpRotated, 0, 0,bmpRotated.getWidth(),
					bmpRotated.getHeight(),Scalematrix, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] imageArr = stream.toByteArray();
			try {
				Intent intent = new Intent();
				intent.putExtra("FaceImageValue", imageArr);
				// When the activity is embedded in a parent, the result is set on the parent
				// instead.
				if (activity.activity.getParent() == null) {
					activity.activity.setResult(Activity.RESULT_OK,intent);
				} else {
					activity.activity.getParent().setResult(
							Activity.RESULT_OK, intent);
				}
				activity.activity.finish();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
				activity.activity.showToast(e.getMessage());
			}
			// Reached also when setting the result threw, so the activity closes either way.
			activity.activity.finish();
			System.gc();
		} catch (IllegalStateException e) {
			// Only a message containing "Invalid image" is handled, and the extra then holds a
			// String instead of a byte array, so readers of FaceImageValue may see either type.
			// Other IllegalStateExceptions leave the activity open with no result.
			if (e.getMessage().contains("Invalid image")) {
				try {
					Intent intent = new Intent();
					intent.putExtra("FaceImageValue", "'Captured Image Is Not Valid!!'");
					if (activity.activity.getParent() == null) {
						activity.activity.setResult(Activity.RESULT_OK, intent);
					} else {
						activity.activity.getParent().setResult(Activity.RESULT_OK, intent);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					activity.activity.showToast(ex.getMessage());
				}
				activity.activity.finish();
			}
		} catch (Exception e) {
			// Any other failure is only logged; no result is set and the activity is not finished
			// here.
			e.printStackTrace();
		}
	}
}
