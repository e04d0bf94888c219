/*
 * Decodes a captured JPEG, rotates it upright from its EXIF orientation and saves it. When a face
 * track is given, it also saves a face crop scaled down to 300 pixels wide. The track's four
 * points become a DetectionResult that BitmapUtils uses both to crop and to report bounds. The
 * callback receives the crop path when a crop was saved, otherwise the full image path, and null
 * with whatever bounds were found on decode, crop or file errors. As a Runnable, it calls back on
 * whatever thread runs it.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import co.belrabex.camera.utils.exif.ExifUtils;
import co.belrabex.facedetection.DetectionResult;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.permission.DisplayUtils;
import co.belrabex.hypersnapsdk.permission.MainThreadExecutor;

public class FaceCropTask implements Runnable {

    Bitmap bitmap;
    byte[] imageData;
    CropCallback callback;
    String dirPath, fileName;
    LivenessConfig config;
    FaceTrack track;

    public FaceCropTask(byte[] imageData,
                        String dirPath, FaceTrack track, String fileName,
                        LivenessConfig config, CropCallback callback) {
        this.imageData = imageData;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.callback = callback;
        this.track = track;
        this.config = config;
    }

    @Override
    public void run() {
        int rotation = ExifUtils.getOrientation(imageData);

        List<Integer> bounds = new ArrayList<>();
        // decodeByteArray returns null for data it cannot decode, and then the callback gets null
        // and empty bounds.
        bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

        if (bitmap == null) {
            callback.onResult(null, bounds);
            return;
        }

        bitmap = DisplayUtils.rotateBitmap(bitmap, rotation);

        Bitmap cropBitmap = null;

        // Without a track no crop is attempted, and the full image path is reported with empty
        // bounds.
        if (track != null) {
            try {
                DetectionResult detectionResult = new DetectionResult("", dirPath);
                // The points are read as left, top, right, bottom; a list with fewer than four
                // entries throws and is reported as a null result.
                List<Float> points = track.getPoints();
                float w = Math.abs(points.get(0) - points.get(2));
                float h = Math.abs(points.get(1) - points.get(3));
                detectionResult.buildFaceRect(
                        points.get(0),
                        points.get(1),
                        points.get(2),
                        points.get(3));
                // cropFace returns null on its own errors, which leaves cropBitmap null so only
                // the full image is saved.
                cropBitmap = BitmapUtils.cropFace(bitmap, detectionResult, config);
                bounds = BitmapUtils.getFaceBounds(detectionResult, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(null, bounds);
                return;
            }
        }

        File cropFile = new File(dirPath, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(cropFile);
            // The full rotated image is written to dirPath/fileName before any crop is saved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, MainThreadExecutor.jpegQuality, fos);
            fos.close();

            if (cropBitmap != null) {
                // The crop gets a time-stamped name, and cropFile is reassigned so the callback
                // reports this path instead of fileName.
                cropFile = new File(dirPath, "FD_crop_" + System.currentTimeMillis() + ".jpg");
                fos = new FileOutputStream(cropFile);

                ImageSize imageSize = new ImageSize(cropBitmap.getWidth(), cropBitmap.getHeight());
                ImageSize scaledSize = BitmapUtils.scaleToWidth(imageSize, 300);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = BitmapUtils.calculateInSampleSize(imageSize, scaledSize);

                try {
                    // Only crops wider than 300 pixels are rescaled; a scaling error keeps the
                    // unscaled crop.
                    if (scaledSize.width < cropBitmap.getWidth()) {
                        cropBitmap = Bitmap.createScaledBitmap(cropBitmap,
                                scaledSize.width, scaledSize.height, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cropBitmap.compress(Bitmap.CompressFormat.JPEG, MainThreadExecutor.jpegQuality, fos);
                fos.close();
            }
            callback.onResult(cropFile.getAbsolutePath(), bounds);
        } catch (FileNotFoundException e) {
            callback.onResult(null, bounds);
            e.printStackTrace();
        } catch (IOException e) {
            callback.onResult(null, bounds);
            e.printStackTrace();
        }

    }
}
