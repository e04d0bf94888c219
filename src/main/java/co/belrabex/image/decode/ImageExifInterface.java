/*
 * Reads the orientation tag from JPEG bytes held in memory.
 */
package co.belrabex.image.decode;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/**
 * Reads the raw EXIF orientation value (ExifInterface.ORIENTATION_*) of JPEG data.
 */
public class ImageExifInterface {
    public static int getImageOrientationFromData(byte[] data) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
