/*
 * Applies one ImageFilters effect, chosen by FilterType, on a background thread. The result is
 * shown in the given ImageView and also stored as the activity's previewBitmap. The progress
 * dialog is built in the constructor from the activity and shown in onPreExecute. showResult
 * dismisses it once the work finishes.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.filter.FilterType;
import com.dratevan.camera.app.filter.ImageFilters;
import com.dratevan.camera.app.manager.ImageConfigurator;

class FilterTask extends AsyncTask<Void, Void, Bitmap> {
	
	private final ImageActivity activity;
	
	private FilterType filter;
	ProgressDialog progressDialog;
	private Bitmap result;
	private Bitmap sourceBitmap;
	private ImageView imageView;

	public FilterTask(ImageActivity imageActivity, FilterType filterType, 
					  Bitmap bitmap, ImageView imageView) {
		this.activity = imageActivity;
		progressDialog = new ProgressDialog(activity);
		this.filter = filterType;
		this.sourceBitmap = bitmap;
		this.imageView = imageView;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage("Image Processing...");
		progressDialog.show();
		// Touches outside the dialog do not dismiss it, which matters because showResult drops the
		// result once the dialog is no longer showing.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {

		try {
			// BLACK_AND_WHITE_FILTER runs applyContrast with 50.0. INVERT, GRAYSCALE and LIGHTEN
			// call applyThirdFilter, applyFirstFilter and applySecondFilter. Any other type
			// returns the source unchanged.
			switch (filter) {
			case BLACK_AND_WHITE_FILTER:
				if (ImageConfigurator.getInstance().isLoggingEnabled()) {
					AppLogger.debug("Filter Applied : ", "Black & White Filter");
				}
				result = ImageFilters.applyContrast(sourceBitmap, 50.0, this.activity);
				break;
			case INVERT_FILTER:
				if (ImageConfigurator.getInstance().isLoggingEnabled()) {
					AppLogger.debug("Filter Applied : ", "Invert Filter");
				}
				result = ImageFilters.applyThirdFilter(sourceBitmap, this.activity);
				break;
			case GRAYSCALE_FILTER:
				if (ImageConfigurator.getInstance().isLoggingEnabled()) {
					AppLogger.debug("Filter Applied : ", "Gray Scale Filter");
				}
				result = ImageFilters.applyFirstFilter(sourceBitmap, this.activity);
				break;
			case LIGHTEN_FILTER:
				if (ImageConfigurator.getInstance().isLoggingEnabled()) {
					AppLogger.debug("Filter Applied : ", "Lighten Filter");
				}
				result = ImageFilters.applySecondFilter(sourceBitmap, this.activity);
				break;
			default:
				result = sourceBitmap;
				break;
			}
		} catch (Exception e) {
			if (this.activity.loggingEnabled) {
				AppLogger.errorWithThrowable(e);
			}
			// A failure yields null, which showResult then puts into the image view and
			// previewBitmap.
			return null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showResult(result);
	}

	protected void showResult(Bitmap result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
			imageView.setImageBitmap(result);
			this.activity.previewBitmap = result;
		}
	}
}
