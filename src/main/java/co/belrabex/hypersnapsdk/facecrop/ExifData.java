/*
 * Copies a fixed set of EXIF tags from one JPEG byte array onto another file. saveWithExif writes
 * the bytes to a temporary path, reads the tags into instance fields and deletes the file;
 * writeExif later sets each non-null field on the target file and saves it. The two calls must run
 * in that order on the same instance, because writeExif only sees fields filled by an earlier
 * saveWithExif. GPS latitude and longitude come not from the read tags but from the static
 * longitude and latitude fields, which all instances share.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

import co.belrabex.hypersnapsdk.permission.ExifRationalFormatter;

import static android.media.ExifInterface.*;

public class ExifData {

    /**
     * Shared by every instance and settable from anywhere. A value of exactly zero counts as
     * unset, so writeExif skips that tag; a position exactly on the equator or the prime meridian
     * is never written.
     */
    public static double longitude = 0, latitude = 0;
    /**
     * Each field holds the raw string ExifInterface returned, or null when the tag was absent.
     * Null fields are left untouched on the target file.
     */
    private String fNumber = null;
    private String dateTime = null;
    private String exposureTime = null;
    private String flash = null;
    private String focalLength = null;
    private String gpsAltitude = null;
    private String gpsAltitudeRef = null;
    private String gpsDateStamp = null;
    private String gpsLatitudeTag = null;
    private String gpsLatitudeRef = null;
    private String gpsLongitudeTag = null;
    private String gpsLongitudeRef = null;
    private String gpsProcessingMethod = null;
    private String gpsTimeStamp = null;
    private String isoSpeedRatings = null;
    private String make = null;
    private String model = null;
    private String lightSource = null;
    private String whiteBalance = null;

    /**
     * Writes data to path only so ExifInterface can read its tags. If an exception occurs,
     * fields read before it keep their new values and the file is not deleted.
     */
    public void saveWithExif(byte[] data, String path) {
        File  file = new File(path);
        if (file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.close();
                // The stream is closed before ExifInterface opens the file by path, so every
                // written byte is flushed and readable.
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER);
                dateTime = exif.getAttribute(TAG_DATETIME);
                exposureTime = exif.getAttribute(TAG_EXPOSURE_TIME);
                flash = exif.getAttribute(TAG_FLASH);
                focalLength = exif.getAttribute(TAG_FOCAL_LENGTH);
                gpsAltitude = exif.getAttribute(TAG_GPS_ALTITUDE);
                gpsAltitudeRef = exif.getAttribute(TAG_GPS_ALTITUDE_REF);
                gpsDateStamp = exif.getAttribute(TAG_GPS_DATESTAMP);
                gpsLatitudeTag =  exif.getAttribute(TAG_GPS_LATITUDE);
                gpsLatitudeRef = exif.getAttribute(TAG_GPS_LATITUDE_REF);
                gpsLongitudeTag = exif.getAttribute(TAG_GPS_LONGITUDE);
                gpsLongitudeRef = exif.getAttribute(TAG_GPS_LONGITUDE_REF);
                gpsProcessingMethod = exif.getAttribute(TAG_GPS_PROCESSING_METHOD);
                gpsTimeStamp = exif.getAttribute(TAG_GPS_TIMESTAMP);
                isoSpeedRatings = exif.getAttribute(TAG_ISO);
                make = exif.getAttribute(TAG_MAKE);
                model = exif.getAttribute(TAG_MODEL);
                whiteBalance = exif.getAttribute(TAG_WHITE_BALANCE);

                float[] latlong = new float[2];
                exif.getLatLong(latlong);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public void writeExif(String path) {
        try {
            // Any failure here, such as a missing or non-JPEG file, is printed and swallowed, so
            // the caller gets no signal that tags were not written.
            ExifInterface exif = new ExifInterface(path);
            if (exif != null) {
                if (fNumber != null) {
                    exif.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
                }
                if (dateTime != null)
                    exif.setAttribute(TAG_DATETIME, dateTime);
                if (exposureTime != null)
                    exif.setAttribute(TAG_EXPOSURE_TIME, exposureTime);
                if (flash != null)
                    exif.setAttribute(TAG_FLASH, flash);
                if (focalLength != null)
                    exif.setAttribute(TAG_FOCAL_LENGTH, focalLength);
                if (gpsAltitude != null)
                    exif.setAttribute(TAG_GPS_ALTITUDE, gpsAltitude);
                if (gpsAltitudeRef != null)
                    exif.setAttribute(TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
                if (gpsDateStamp != null)
                    exif.setAttribute(TAG_GPS_DATESTAMP, gpsDateStamp);
                // Uses the static coordinates rather than the gpsLatitudeTag value read earlier.
                // The latitude and longitude ref tags are not set in this method.
                if (latitude != 0)
                    exif.setAttribute(TAG_GPS_LATITUDE, ExifRationalFormatter.toExifRational(latitude));
                if (longitude != 0)
                    exif.setAttribute(TAG_GPS_LONGITUDE, ExifRationalFormatter.toExifRational(longitude));
                if (gpsProcessingMethod != null)
                    exif.setAttribute(TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod);
                if (gpsTimeStamp != null)
                    exif.setAttribute(TAG_GPS_TIMESTAMP, gpsTimeStamp);
                if (isoSpeedRatings != null)
                    exif.setAttribute(TAG_ISO, isoSpeedRatings);
                if (make != null)
                    exif.setAttribute(TAG_MAKE, make);
                if (model != null)
                    exif.setAttribute(TAG_MODEL, model);
                if (whiteBalance != null)
                    exif.setAttribute(TAG_WHITE_BALANCE, whiteBalance);
                // Nothing reaches the file until saveAttributes rewrites it in place.
                exif.saveAttributes();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
