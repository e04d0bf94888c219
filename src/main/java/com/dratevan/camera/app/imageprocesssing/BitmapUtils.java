/*
 * Static bitmap operations for the image editor: per-pixel saturation and brightness shifts, a
 * color-matrix contrast, rotation, and saving a bitmap before asking a crop activity to process
 * it. The three adjusters draw into a bitmap they create and do not modify the source. On any
 * exception the error is logged only when ImageConfigurator enables logging, and each method that
 * returns a bitmap returns its input instead.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.utility.FileHolder;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	public static Bitmap adjustHsv(Bitmap sourceBitmap, int hsvValue) {

		// only the saturation is shifted; hue and value offsets stay zero
		float shift = 0;

		// The input is centred on 256: 256 leaves saturation alone, 384 adds 0.5, and 0 subtracts
		// 1.0, which turns every pixel gray after clamping.
		float sat = hsvValue - 256;
		sat = sat / 256;

		float intensity = 0;

		try {
			shift = shift * 360 / 256;
			intensity = intensity / 256;

			int w = sourceBitmap.getWidth();
			int h = sourceBitmap.getHeight();
			int[] pix = new int[w * h];

			int[] pixG = new int[w * h];
			int[] pixR = new int[w * h];
			int[] pixB = new int[w * h];

			int[] Hpix = new int[w * h];

			float[] hsv = new float[3];

			sourceBitmap.getPixels(pix, 0, w, 0, 0, w, h);

			int index = 0;
			for (int y = 0; y < h; ++y) {
				for (int x = 0; x < w; ++x) {
					Color.colorToHSV(pix[index], hsv);

					hsv[0] += shift;
					if (hsv[0] < 0)
						hsv[0] = 0f;
					else if (hsv[0] > 360)
						hsv[0] = 360f;

					// Saturation stays within 0..1; for example, 0.8 plus 0.5 is clamped to 1.
					hsv[1] += sat;
					if (hsv[1] < 0)
						hsv[1] = 0f;
					else if (hsv[1] > 1)
						hsv[1] = 1f;

					hsv[2] += intensity;
					if (hsv[2] < 0)
						hsv[2] = 0f;
					else if (hsv[2] > 1)
						hsv[2] = 1f;

					pixR[index] = Color.rgb((int) (hsv[0] * 255 / 360), 0, 0);
					pixG[index] = Color.rgb(0, (int) (hsv[1] * 255), 0);
					pixB[index] = Color.rgb(0, 0, (int) (hsv[2] * 255));

					// HSVToColor returns a fully opaque color, so any source alpha is replaced.
					Hpix[index] = Color.HSVToColor(hsv);

					index++;
				}
			}
			Log.d("Red", "" + hsv[0] * 255 / 360);
			Log.d("Green", "" + hsv[1] * 255);
			Log.d("Blue", "" + hsv[2] * 255);

			Bitmap.Config config = sourceBitmap.getConfig();
			// A bitmap can report a null config, so RGB_565 is the fallback that createBitmap
			// receives.
			if (config == null) {
				config = Bitmap.Config.RGB_565;
			}

			sourceBitmap = Bitmap.createBitmap(Hpix, w, h, config);

		} catch (Exception e) {
			if (ImageConfigurator.getInstance().isLoggingEnabled()) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return sourceBitmap;
	}

	public static Bitmap adjustBrightness(Bitmap sourceBitmap, int i) {

		// Same size and config as the source; pixels are then copied one at a time with getPixel
		// and setPixel.
		Bitmap originalBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
				sourceBitmap.getConfig());
		try {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				for (int y = 0; y < sourceBitmap.getHeight(); y++) {

					int pixel = sourceBitmap.getPixel(x, y);
					int A = Color.alpha(pixel);
					int R = Color.red(pixel) + i;
					int G = Color.green(pixel) + i;
					int B = Color.blue(pixel) + i;

					// Each channel is clamped to 0..255 after the offset: with i = 20 a red of 250
					// becomes 270 and is clamped to 255, and with i = -20 a red of 10 becomes 0.
					if (R > 255) {
						R = 255;
					} else if (R < 0) {
						R = 0;
					}
					if (G > 255) {
						G = 255;
					} else if (G < 0) {
						G = 0;
					}
					if (B > 255) {
						B = 255;
					} else if (B < 0) {
						B = 0;
					}
					originalBitmap.setPixel(x, y, Color.argb(A, R, G, B));
				}
			}
			// The source is replaced only after every pixel is written, so an exception mid-loop
			// returns the untouched input.
			sourceBitmap = originalBitmap;

		} catch (Exception e) {
			if (ImageConfigurator.getInstance().isLoggingEnabled()) {
				AppLogger.errorWithThrowable(e);
			}

		}
		return sourceBitmap;
	}

	public static Bitmap adjustContrast(Bitmap sourceBitmap, float Constraint, float brightness) {
		try {
			// A 4x5 row-major ColorMatrix that multiplies R, G and B by Constraint and then adds
			// brightness, while alpha passes through; with 1.5 and 10, a red of 100 becomes 160,
			// and results above 255 are clamped.
			float[] add = new float[] { Constraint, 0, 0, 0, brightness, 0, Constraint, 0, 0, brightness, 0, 0,
					Constraint, 0, brightness, 0, 0, 0, 1, 0 };

			ColorMatrix cm = new ColorMatrix(add);
			Bitmap output = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
					sourceBitmap.getConfig());

			Canvas canvas = new Canvas(output);
			Paint pain = new Paint();
			pain.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(sourceBitmap, 0, 0, pain);
			return output;
		} catch (Exception e) {
			if (ImageConfigurator.getInstance().isLoggingEnabled()) {
				AppLogger.errorWithThrowable(e);
			}
			return sourceBitmap;
		}
	}

	public static Bitmap rotate(Bitmap sourceBitmap, float rotation) {
		try {
			if (sourceBitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				// createBitmap sizes the output to the rotated bounds, so a 90 degree turn gives
				// an h by w bitmap; true requests filtered sampling.
				sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
						sourceBitmap.getHeight(), matrix, true);
			}

		} catch (Exception e) {
			if (ImageConfigurator.getInstance().isLoggingEnabled()) {
				AppLogger.errorWithThrowable(e);
			}
		}
		return sourceBitmap;
	}

	/**
	 * Writes the bitmap as PNG to file, or to FileHolder's image file when file is null. PNG
	 * ignores the quality of 100. It then asks a crop activity to write its output to the path
	 * given in outputPath, answering with request code 3.
	 */
	public static void saveAndCrop(Activity activity, File file, Bitmap sourceBitmap, String outputPath) {

		try {
			if (file == null) {
				String path = FileHolder.getInstance().getImageFile().getPath().toString();
				file = new File(path);
			}
			FileOutputStream out = new FileOutputStream(file);
			sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Uri uri = Uri.fromFile(file);

			// If no installed activity handles this crop action, startActivityForResult throws
			// ActivityNotFoundException, which the catch below only logs.
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.putExtra("outputX", 600);
			cropIntent.setDataAndType(uri, "image/*");

			cropIntent.putExtra("outputY", 600);
			cropIntent.putExtra("aspectX", 16);
			cropIntent.putExtra("aspectY", 24);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("noFaceDetection", true);
			// Define where to copy the cropped image
			File current = new File(outputPath);
			// The crop activity is asked to write to outputPath, apart from the PNG saved above.
			cropIntent.putExtra("output", Uri.fromFile(current));
			// start the crop activity
			activity.startActivityForResult(cropIntent, 3);
		} catch (Exception anfe) {
			if (ImageConfigurator.getInstance().isLoggingEnabled()) {
				AppLogger.errorWithThrowable(anfe);
			}
		}
	}

}
