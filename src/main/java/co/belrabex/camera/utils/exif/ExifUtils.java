package co.belrabex.camera.utils.exif;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/**
 * Reads the rotation a JPEG's EXIF orientation tag asks for.
 */
public class ExifUtils {
    /**
     * Degrees clockwise (0, 90, 180 or 270); 0 when the data has no readable tag.
     */
    public static int getOrientation(byte[] jpeg) {
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
