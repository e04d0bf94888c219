/*
 * Runs a capture, crop and compress sequence and returns JPEG bytes to its caller. onCreate starts
 * the camera. A successful shot (request 1) goes to launchCrop, and the crop result (request 2) or
 * the lack of a cropper leads to decodeAndCompress on the crop or capture file. The file names and
 * URIs set in launchCamera are shared by every later step, so it must run first. decodeAndCompress
 * stores imageBytes and compressionLevel, which go back as the BYTE_ARRAY and COMPRESSION_LEVEL
 * extras with RESULT_OK.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ActivityCamp extends AppCompatActivity implements View.OnClickListener {

    private Button submitButton;
    private ImageView imageView;
    private LinearLayout loadingLayout;
    private int requestCode;
    private Uri captureUri, cropUri;
    File captureFile, photoFile;
    /**
     * Output of decodeAndCompress: the recompressed JPEG, or the file's bytes unchanged when it is
     * already small enough; null until a readable file has been processed.
     */
    private byte[] imageBytes;
    /**
     * JPEG quality that produced imageBytes, or 85 when no recompression happened.
     */
    private int compressionLevel;
    File cropFile;
    private File storageDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_camp);
        submitButton = (Button) findViewById(R.id.btn_sub);
        imageView = (ImageView) findViewById(R.id.img_view);
        submitButton.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.crop_loading_process);

        // The camera opens at once with request code 1, so the flow starts without any user
        // action.
        launchCamera(1);
        loadingLayout.setVisibility(View.VISIBLE);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:
                launchCamera(1);
                break;
        }
    }

    /**
     * Capture image from camera
     */
    private void launchCamera(int requestCode) {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // directory for temp folder
            storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),".Vconnect");
            if(!storageDir.exists()){
                if(!storageDir.mkdirs()){
                }
                new File(storageDir,".nomedia");
            }
            this.requestCode = requestCode;
            // The current time in milliseconds gives each launch new file names; the crop file is
            // only named here, and the cropper writes its content.
            captureFile = new File(storageDir, "CamApp" + System.currentTimeMillis() + ".jpg");
            cropFile = new File(storageDir, "CropOut" + System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".GenericFileProvider", captureFile);
                cropUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".GenericFileProvider", cropFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            } else {
                captureUri = Uri.fromFile(captureFile);
                cropUri = Uri.fromFile(cropFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            }
            this.requestCode = requestCode;
            startActivityForResult(cameraIntent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the camera result and 2 the crop result; any other code is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {

                    launchCrop();
                    break;
                } else {
                    // The camera was cancelled or failed, so the caller gets RESULT_CANCELED with
                    // an empty intent.
                    Intent result = new Intent();
                    setResult(RESULT_CANCELED, result);
                    finishWithResult();
                    finish();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Every branch below compresses an image before returning: the crop file when
                    // data came back, otherwise the original capture, so a cancelled crop still
                    // yields the uncropped photo.
                    if (data != null) {
                        Bitmap bit = getResultBitmap(data);
                        AppLogger.debug("bitmap " + bit);
                    }else {
                        Bitmap bit = decodeAndCompress(captureFile.toString());
                        AppLogger.debug("bitmap1 " + bit);
                    }
                } else {
                    Bitmap bit = decodeAndCompress(captureFile.toString());
                    AppLogger.debug("bitmap2 " + bit);
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("BYTE_ARRAY", imageBytes);
                returnIntent.putExtra("COMPRESSION_LEVEL", compressionLevel);
                setResult(Activity.RESULT_OK, returnIntent);
                finishWithResult();
                finish();
                break;
        }
    }

    /**
     * Reads the file at url. If it is over 75 (bytes divided by 1000), it rescales and re-encodes
     * it as JPEG, lowering quality in steps of 5 until it fits. Results go only to imageBytes and
     * compressionLevel; the returned Bitmap is always null, and a missing file leaves both fields
     * untouched.
     */
    public Bitmap decodeAndCompress(String url) {
        Bitmap bitmap = null;
        File file = new File(url);
        if (file.exists()) {
            byte[] bArray = new byte[(int) file.length()];
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(url);
                try {
                    for (int readNum; (readNum = fis.read(bArray)) != -1; ) {
                        bos.write(bArray, 0, readNum);
                    }
                } catch (IOException exp) {
                    AppLogger.errorWithThrowable(exp);
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
                AppLogger.debug("BYTE ARRAY " + bArray.length / 1000);
                byte[] m;
                int i = 90;
                Boolean isCompressed = false;

                // Size is counted in whole thousands of bytes by integer division: a 75 999-byte
                // file gives 75 and skips recompression.
                int bALength = bArray.length / 1000;
                m = bos.toByteArray();
                // Example: a 300 000-byte photo gives 300, so it is re-encoded at quality 90. If
                // that makes 60 000 bytes, the size becomes 60, i drops to 85 and the loop stops.
                // If nothing fits, the last pass uses quality 0 and i ends at -5.
                while (bALength > 75 && i >= 0) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // Each pass decodes the original file bytes again, so every quality step
                    // starts from the same source and not from the previous JPEG.
                    Bitmap originalImage = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bArray.length);
                    Matrix matrix = new Matrix();
                    // The decoded width is scaled to 540 pixels and the aspect ratio is kept; for
                    // example, 4000 wide gives 0.135. After a 90 or 270 degree rotation, that side
                    // becomes the height.
                    float scaleFactor = 540.0F / (float) originalImage.getWidth();
                    // Rotation follows the file's EXIF orientation tag; orientation values other
                    // than the three rotations get no rotation.
                    ExifInterface exif = new ExifInterface(url.toString());
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;
                    }
                    matrix.postScale(scaleFactor, scaleFactor);
                    bitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
                    ByteArrayOutputStream bosT = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, i, bosT);
                    bALength = (bosT.toByteArray()).length / 1000;
                    m = bosT.toByteArray();
                    isCompressed = true;
                    // i is lowered after encoding, so on exit i + 5 is the quality last used.
                    i = i - 5;
                }

                imageBytes = m;

                // In every compressed case the stored value is that last quality: i of 0 means
                // quality 5 was last used, and i of -5 gives 0.
                if (isCompressed) {
                    if (i != 0)
                        compressionLevel = (i + 5);
                    else
                        compressionLevel = 5;
                } else {
                    compressionLevel = 85;
                }
            } catch (FileNotFoundException e) {
                AppLogger.errorWithThrowable(e);
            } catch (IOException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return null;
    }


    private void launchCrop() {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(captureUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Only activities matching the default category are listed; each one is granted read
            // and write access to cropUri so it can save the crop there.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Boolean result = false;
            for (ResolveInfo resolveInfo : resInfoList) {

                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Only an activity from this one package is started for cropping, with request
                // code 2; the other activities found are granted access but never started.
                if (packageName.equalsIgnoreCase("com.google.android.apps.photos")) {
                    cropIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    startActivityForResult(cropIntent, 2);
                    result = true;
                    break;

                }
            }

            // When no cropper was started, the uncropped capture is compressed and returned as
            // RESULT_OK at once.
            if (!result) {
                String errorMessage = "Whoops - your device doesn't support the crop action!";
                Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
                Bitmap bit = decodeAndCompress(captureFile.toString());
                AppLogger.debug("bitmap " + bit);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("BYTE_ARRAY", imageBytes);
                returnIntent.putExtra("COMPRESSION_LEVEL", compressionLevel);
                setResult(Activity.RESULT_OK, returnIntent);
                finishWithResult();
                finish();
            }

        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();

            // Unlike the branch above, this path sets no result and leaves the activity open.
            Bitmap bit = decodeAndCompress(captureFile.toString());
            imageView.setImageBitmap(bit);


        }
    }

    /**
     * Uses the crop file whenever launchCamera has set both crop fields, otherwise the capture
     * file; a runtime exception during the first attempt retries with the capture file.
     */
    private Bitmap getResultBitmap(Intent data) {
        Bitmap bit = null;
        try {
            if (cropUri != null && cropFile != null) {
                bit = decodeAndCompress(cropFile.toString());
            } else {
                bit = decodeAndCompress(captureFile.toString());
            }
        } catch (Exception e) {
            bit = decodeAndCompress(captureFile.toString());
        }
        return bit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Passes this activity to a CampFileRunnable on a new thread and returns without waiting; the
     * callers call finish right after.
     */
    private void finishWithResult(){
        CampFileRunnable task =  new CampFileRunnable(this);
        Thread thread = new Thread(task);
        thread.start();
    }

}
