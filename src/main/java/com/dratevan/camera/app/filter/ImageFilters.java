/*
 * Produces filtered copies of a bitmap. The three apply*Filter methods share one path: copy the
 * pixels into an int array, pass the array with width and height to a library effect object, and
 * wrap the returned array in a new ARGB_8888 bitmap. applyContrast instead reads and writes each
 * pixel itself, pushing the color channels away from or toward mid-gray by a squared factor. Every
 * method catches OutOfMemoryError and any Exception, logs only when the configurator singleton
 * enables logging, and then returns the input bitmap, so a failure never reaches the caller as a
 * throwable.
 */
package com.dratevan.camera.app.filter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.image.filter.effect.FirstFilterEffect;
import com.image.filter.effect.SecondFilterEffect;
import com.image.filter.effect.ThirdFilterEffect;
import com.image.filter.effect.util.PixelUtils;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.manager.ImageConfigurator;

public class ImageFilters {


    /**
     * Returns a new bitmap built from FirstFilterEffect's output, or the same input bitmap object
     * if anything is thrown.
     */
    public static Bitmap applyFirstFilter(Bitmap bitmap, Activity context) {

        int w = 0;
        int h = 0;
        int[] pix = null;
        try {
            // create first object
            FirstFilterEffect first = new FirstFilterEffect();

            // Bitmap.createBitmap with an int array needs at least w * h colors, so for a 100x50
            // image the effect must return 5000 or more ints; a shorter array throws and is caught
            // below.
            pix = PixelUtils.getPixels(bitmap);
            w = bitmap.getWidth();
            h = bitmap.getHeight();

            // applying the filter to image
            int[] resultPixels = first.apply(pix, w, h);

            // create a bitmap object
            Bitmap resultBitmap = Bitmap.createBitmap(resultPixels, w, h,
                    Bitmap.Config.ARGB_8888);

            return resultBitmap;
        } catch (OutOfMemoryError exception) {

            // Logging is optional, but the fallback return of the untouched input happens whether
            // or not anything is logged.
            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again low memory");
                AppLogger.errorWithThrowable(exception);
            }

            return bitmap;
        } catch (Exception ex) {

            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again.");
                AppLogger.errorWithThrowable(ex);
            }
            return bitmap;
        }

    }

    /**
     * Same flow as applyFirstFilter, using SecondFilterEffect; the same w * h array-length rule
     * and fallback to the input apply.
     */
    public static Bitmap applySecondFilter(Bitmap bitmap, Activity context) {

        int w = 0;
        int h = 0;
        int[] pix = null;
        try {
            // create second object
            SecondFilterEffect second = new SecondFilterEffect();

            pix = PixelUtils.getPixels(bitmap);
            w = bitmap.getWidth();
            h = bitmap.getHeight();

            // applying the filter to image
            int[] resultPixels = second.apply(pix, w, h);

            // create a bitmap object
            Bitmap resultBitmap = Bitmap.createBitmap(resultPixels, w, h,
                    Bitmap.Config.ARGB_8888);

            return resultBitmap;
        } catch (OutOfMemoryError exception) {

            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again low memory");
                AppLogger.errorWithThrowable(exception);
            }
            return bitmap;
        } catch (Exception ex) {
            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again.");
                AppLogger.errorWithThrowable(ex);
            }
            return bitmap;
        }

    }

    /**
     * Same flow again, with ThirdFilterEffect.
     */
    public static Bitmap applyThirdFilter(Bitmap bitmap, Activity context) {

        int w = 0;
        int h = 0;
        int[] pix = null;
        try {
            // create third object
            ThirdFilterEffect third = new ThirdFilterEffect();

            pix = PixelUtils.getPixels(bitmap);
            w = bitmap.getWidth();
            h = bitmap.getHeight();

            // applying the filter to image
            int[] resultPixels = third.apply(pix, w, h);

            // create a bitmap object
            Bitmap resultBitmap = Bitmap.createBitmap(resultPixels, w, h,
                    Bitmap.Config.ARGB_8888);

            return resultBitmap;
        } catch (OutOfMemoryError exception) {

            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again low memory");
                AppLogger.errorWithThrowable(exception);
            }
            return bitmap;
        } catch (Exception ex) {

            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again.");
                AppLogger.errorWithThrowable(ex);
            }
            return bitmap;
        }

    }

    /**
     * Returns a new bitmap in the source's config with each color channel scaled about mid-gray;
     * value 0 leaves colors unchanged, positive values raise contrast, values between -100 and 0
     * lower it, and -100 flattens every channel to 127.
     */
    public static Bitmap applyContrast(Bitmap bitmap, double value, Activity context) {
        try {
            // Contrast code here
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap finalBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

            int R, G, B;
            // Squaring the ratio makes the factor grow quickly: value 50 gives 1.5 squared, which
            // is 2.25, and value -50 gives 0.25.
            double contrast = Math.pow((100 + value) / 100, 2);

            // Every pixel costs one getPixel and one setPixel call, so run time grows with width
            // times height.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // get pixel color
                    int pixel = bitmap.getPixel(x, y);
                    // Alpha is copied unchanged; only red, green and blue are scaled.
                    int A = Color.alpha(pixel);

                    // Worked example with value 50: red 200 maps to ((200/255 - 0.5) * 2.25 + 0.5)
                    // * 255, about 290.6, truncated to 290 and clamped to 255, while red 100 maps
                    // to about 65.6, truncated to 65.
                    R = (int) (((((( Color.red(pixel) / 255.0) - 0.5) * contrast) + 0.5) * 255.0));
                    if (R < 0) {
                        R = 0;
                    } else if (R > 255) {
                        R = 255;
                    }


                    G = (int) (((((( Color.green(pixel) / 255.0) - 0.5) * contrast) + 0.5) * 255.0));
                    if (G < 0) {
                        G = 0;
                    } else if (G > 255) {
                        G = 255;
                    }

                    B = (int) (((((( Color.blue(pixel) / 255.0) - 0.5) * contrast) + 0.5) * 255.0));
                    if (B < 0) {
                        B = 0;
                    } else if (B > 255) {
                        B = 255;
                    }

                    // set new pixel color to output image
                    finalBitmap.setPixel(x, y, Color.argb(A, R, G, B));
                }
            }

            return finalBitmap;
        } catch (OutOfMemoryError exception) {
            // An OutOfMemoryError, for example while allocating finalBitmap, returns the input
            // unchanged.
            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again low memory");
                AppLogger.errorWithThrowable(exception);
            }
            return bitmap;
        } catch (Exception ex) {
            if (ImageConfigurator.getInstance().isLoggingEnabled()) {
                AppLogger.error("Please Try again.");
                AppLogger.errorWithThrowable(ex);
            }
            return bitmap;
        }
    }
}
