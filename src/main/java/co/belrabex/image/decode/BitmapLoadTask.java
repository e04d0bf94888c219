package co.belrabex.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;

import co.belrabex.camera.preview.CameraRenderer;

import java.io.File;

/**
 * Loads a bitmap from the given bytes off the main thread, then hands it with its flip flags and
 * orientation to the writer. Call execute with at least two non-null Boolean flags.
 */
public class BitmapLoadTask extends AsyncTask {

    CameraRenderer writer;

    private Bitmap bitmap;

    boolean decoded = false;

    private File file;

    private byte[] data;

    int exifOrientation;

    boolean flipHorizontal;
    boolean flipVertical;

    /**
     * Hand the result of the background work over to {@link #save(String)}.
     *
     * @param result "true" once the data was decoded, null when there was no file.
     */
    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because decodeImage only returns "true" or null.
        this.save((String) result);
    }

    /**
     * Receive the file to be written and the bytes of the file data
     */
    public BitmapLoadTask(File file, byte[] data, CameraRenderer writer) {
        this.file = file;
        this.data = data;
        this.writer = writer;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Pass the bitmap, the file, the flip flags and the orientation to the writer
     * when decoding has finished or no bitmap could be created.
     */
    protected void save(String result) {

        // Runs when decoding finished or no bitmap exists, so a null bitmap with a null file still
        // reaches the writer.
        if (this.decoded || this.bitmap == null)
            writer.saveBitmap(this.bitmap, this.file, this.flipHorizontal, this.flipVertical, this.exifOrientation);

    }

    /**
     * Create a bitmap from the given data bytes
     * Find the orientation, flip (horizontal or vertical) if needed
     *
     * @param data An array of two Boolean flags; a flip is only set when both are true.
     */
    @Override
    protected Object doInBackground(Object[] data) {
        // The array must be a Boolean[] with at least two elements, or the cast or the index
        // fails.
        return decodeImage((Boolean[]) data);
    }

    protected String decodeImage(Boolean... flip) {
        String result;
        if (file == null) {
            result = null;
        }
        else {

            // Needs data to be non-null whenever file is set.
            int orientation = ImageExifInterface.getImageOrientationFromData(this.data);

            try {
                this.bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length);
            } catch (OutOfMemoryError e) {
                // One retry after a collection request; if it also runs out of memory the bitmap
                // is left unchanged.
                e.printStackTrace();
                System.gc();
                this.decoded = false;
                try {
                    this.bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length);
                    this.decoded = true;
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }

            }

            // Null flags fail on unboxing. An orientation outside the listed cases leaves both
            // flip flags unchanged.
            if (flip[0] && flip[1])
                switch (orientation) {
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        this.flipHorizontal = true;
                        this.flipVertical = false;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        this.flipHorizontal = false;
                        this.flipVertical = true;
                        break;
                }
            else {
                this.flipHorizontal = false;
                this.flipVertical = false;
            }

            this.exifOrientation = orientation;
            // Set on every path that has a file, including a failed retry.
            this.decoded = true;
            result = "true";
        }
        return result;
    }

}
