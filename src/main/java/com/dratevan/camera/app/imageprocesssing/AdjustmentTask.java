/*
 * Runs one brightness, contrast or saturation adjustment off the UI thread and hands the result
 * back to ImageActivity. The slider values are read from the activity's brightness, contrast and
 * saturation fields when the task runs, not when it is built. The result goes into previewBitmap
 * and mImageView. A progress dialog opened in onPreExecute covers the work and is closed in
 * onPostExecute.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;

class AdjustmentTask extends AsyncTask<Void, Void, Bitmap> {
	
	private final ImageActivity activity;

	private AdjustmentType adjustment;

	private Context context;

	private ProgressDialog progressDialog;
	private Bitmap sourceBitmap;

	public AdjustmentTask(ImageActivity imageActivity, Context applicationContext, 
						  Bitmap bitmap, AdjustmentType brightness) {
		this.activity = imageActivity;
		this.context = applicationContext;
		this.sourceBitmap = bitmap;
		this.adjustment = brightness;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("Please wait..");
		progressDialog.setTitle("Image Processing");
		progressDialog.show();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {

		try {

			Bitmap result;
			switch (adjustment) {
			case BRIGHTNEESS:
				result = BitmapUtils.adjustBrightness(sourceBitmap, this.activity.brightness);
				break;
			case CONTRAST:
				// Contrast is held as a percentage, so 100 becomes a scale of 1.0 and 150 becomes
				// 1.5; brightness becomes the offset added to each channel.
				result = BitmapUtils.adjustContrast(sourceBitmap, this.activity.contrast / 100.0F, this.activity.brightness);
				break;
			case SATURATION:
				result = BitmapUtils.adjustHsv(sourceBitmap, this.activity.saturation);
				break;
			case NONE:
			default:
				result = sourceBitmap;
				break;
			}
			return result;
		} catch (Exception e) {
			if (this.activity.loggingEnabled) {
				AppLogger.errorWithThrowable(e);
			}
			// A null result still reaches onPostExecute, which then clears previewBitmap and the
			// image view.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		progressDialog.dismiss();

		this.activity.previewBitmap = result;
		this.activity.mImageView.setImageBitmap(result);
	}
}
