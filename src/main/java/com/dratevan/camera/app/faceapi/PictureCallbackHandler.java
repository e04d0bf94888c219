/*
 * Turns the JPEG bytes that CameraSource delivers after BlinkFaceProcessor asks for a picture into
 * an upright, 480-pixel-wide JPEG and returns it as the activity result under "FaceImageValue".
 * The bitmap goes through EXIF orientation correction, scaling and re-encoding in that order, then
 * the shared capture flags are reset and the screen closes. An IllegalStateException whose message
 * holds "Invalid image" instead returns a text value under the same key, with the same reset and
 * close.
 */
package com.dratevan.camera.app.faceapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

class PictureCallbackHandler implements com.google.android.gms.vision.CameraSource.PictureCallback
{
    /**
     * The tracker whose proc activity and poseIndex this handler resets; TakingPhotoMessage
     * reaches the activity through it as well.
     */
    final BlinkFaceProcessor blinkFaceProcessor;

    PictureCallbackHandler(BlinkFaceProcessor blinkFaceProcessor)
    {
        this.blinkFaceProcessor = blinkFaceProcessor ;
    }

    @Override
    public void onPictureTaken(byte[] picImage)
    {
        try
        {
            // User feedback and instructions are displayed to user in UI
            blinkFaceProcessor.proc.runOnUiThread(new TakingPhotoMessage(this));

            // Reads EXIF interface image header
            int rotation = CamCaptureProc.readExifOrientation(new ByteArrayInputStream(picImage));

            // Decoding does not apply the EXIF orientation tag, so the rotation read above from
            // the raw bytes is applied by hand through the matrix below.
            Bitmap bmp = BitmapFactory.decodeByteArray(picImage, 0, picImage.length);

            Matrix matrix = new Matrix();

            // Matrix to fix orientation of captured image
            switch (rotation)
            {
                // Normal orientation and any unlisted value leave the matrix as identity, so the
                // image keeps its decoded layout.
                case ExifInterface.ORIENTATION_NORMAL:
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    // A -90 degree turn is the same as the 270-degree turn the tag names.
                    matrix.setRotate(-90);
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    // Mirrors across the vertical axis; createBitmap shifts the mirrored result
                    // back into positive coordinates.
                    matrix.setScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // A vertical flip is built as a 180-degree turn followed by a horizontal
                    // mirror, since postScale applies after the rotation.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;

                // Transpose is a 90-degree turn followed by a horizontal mirror, which swaps width
                // and height.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;

                default:
                    break;
            }
            Bitmap srcBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight());
            // The filter flag smooths the turned pixels; a 90 or 270 turn swaps width and height,
            // so the scaling below reads its width from bmpRotated.
            Bitmap bmpRotated = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);

            // Scales the image to a fixed width
            int fixedwidth = 480;

            Matrix scaleMatrix = new Matrix();

            // Example: a rotated image 1920 wide by 2560 high gives scale 0.25 and an output of
            // 480 by 640; images narrower than 480 are scaled up the same way.
            float scale = (float) fixedwidth / (float) bmpRotated.getWidth();

            scaleMatrix.postScale(scale, scale);

            Bitmap scaledBitmap = Bitmap.createBitmap(bmpRotated, 0, 0, bmpRotated.getWidth(), bmpRotated.getHeight(), scaleMatrix, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Quality 100 keeps JPEG loss lowest; these bytes are what the caller receives.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            byte[] b = baos.toByteArray();

            try
            {
                Intent resultIntent = new Intent();

                resultIntent.putExtra("FaceImageValue", b);


                // The result goes to the parent activity when this screen is embedded in one,
                // otherwise to this activity itself.
                if (blinkFaceProcessor.proc.getParent() == null)
                {
                    blinkFaceProcessor.proc.setResult(Activity.RESULT_OK, resultIntent);
                }
                else
                {
                    blinkFaceProcessor.proc.getParent().setResult(Activity.RESULT_OK, resultIntent);
                }

                // Same reset list as onMissing except pictureRequested, since the screen finishes;
                // keep both lists in step so a later capture starts again at the blink step.
                CamCaptureProc.ORIENTATION_UNSET = 0;

                CamCaptureProc.flagN = false;
                CamCaptureProc.flagR = false;
                CamCaptureProc.flagS = false;
                blinkFaceProcessor.proc.flagQ = false;
                blinkFaceProcessor.proc.flagO = false;
                blinkFaceProcessor.proc.flagP = false;

                CamCaptureProc.previewHeightHint = 0;
                CamCaptureProc.previewWidthHint = 0;

                blinkFaceProcessor.poseIndex = 4;

                blinkFaceProcessor.proc.flagV = false;


                // Clears the stored "btnValue" preference; apply writes it in the background.
                SharedPreferences camPreferences = blinkFaceProcessor.proc.getSharedPreferences("mobicam",Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = camPreferences.edit();

                editor.putString("btnValue","");
                editor.apply();


                // Closes the activity; the finish after this inner try also runs, so the screen
                // closes even when setting the result failed.
                blinkFaceProcessor.proc.finish();

                // Suggests a garbage collection run to release unused bitmap memory
                System.gc();

            }
            catch (Exception e)
            {
                // A failure while setting the result is shown as a toast with the exception
                // message, and the screen still closes below.
                e.printStackTrace();
                blinkFaceProcessor.proc.showToast(e.getMessage());
            }

            blinkFaceProcessor.proc.finish();

            // Suggests a garbage collection run to release unused bitmap memory
            System.gc();

        }
        catch (IllegalStateException e)
        {
            // Only this message produces a result; any other IllegalStateException leaves the
            // handler with no result, reset or finish.
            if (e.getMessage().contains("Invalid image"))
            {
                try
                {
                    Intent resultIntent = new Intent();

                    // Under the same key this path stores a String message rather than JPEG bytes,
                    // so receivers see either type under "FaceImageValue".
                    resultIntent.putExtra("FaceImageValue", "'Captured Image Is Not Valid!!'");

                    if (blinkFaceProcessor.proc.getParent() == null)
                    {
                        blinkFaceProcessor.proc.setResult(Activity.RESULT_OK, resultIntent);
                    }
                    else
                    {
                        blinkFaceProcessor.proc.getParent().setResult(Activity.RESULT_OK, resultIntent);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();

                    blinkFaceProcessor.proc.showToast(ex.getMessage());
                }

                // Repeats the same reset on this path so a later capture starts again from the
                // blink step.
                CamCaptureProc.ORIENTATION_UNSET = 0;

                CamCaptureProc.flagN = false;
                CamCaptureProc.flagR = false;
                CamCaptureProc.flagS = false;
                blinkFaceProcessor.proc.flagQ = false;

                CamCaptureProc.previewHeightHint = 0;
                CamCaptureProc.previewWidthHint = 0;

                blinkFaceProcessor.proc.flagO = false;
                blinkFaceProcessor.proc.flagP = false;

                blinkFaceProcessor.poseIndex = 4;

                blinkFaceProcessor.proc.flagV = false;

                SharedPreferences camPreferences = blinkFaceProcessor.proc.getSharedPreferences("mobicam", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = camPreferences.edit();
                editor.putString("btnValue", "");
                editor.apply();

                blinkFaceProcessor.proc.finish();
            }
        }
        catch (Exception e)
        {
            // Any other exception, decoding errors included, is only printed; the screen is
            // neither finished nor reset.
            e.printStackTrace();
        }

    }

}
