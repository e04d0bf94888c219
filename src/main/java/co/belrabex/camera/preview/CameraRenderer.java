/*
 * Optionally mirrors a bitmap, writes it to the file as JPEG at quality 95, then reopens the file
 * by path to set its EXIF orientation tag. Errors are printed and swallowed, so the caller gets no
 * sign of failure.
 */
package co.belrabex.camera.preview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a decoded camera picture to a file as JPEG, mirrored as asked and with the EXIF
 * orientation the picture came with.
 */
public class CameraRenderer {
    public void saveBitmap(Bitmap bitmap, File file, boolean flipHorizontal, boolean flipVertical, int exifOrientation) {
        if (bitmap == null || file == null) {
            return;
        }
        Bitmap out = bitmap;
        if (flipHorizontal || flipVertical) {
            Matrix matrix = new Matrix();
            // A scale of -1 on an axis mirrors the image on that axis, and setting both flags
            // turns the image by 180 degrees.
            matrix.postScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f);
            out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            // The JPEG bytes are flushed to the file before ExifInterface reads it back by path.
            fos.flush();
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // The orientation value is written as given; it is not checked against the valid EXIF
            // values.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
