/*
 * Runs document capture as a chain of activity results. start stores the callback and opens this
 * activity, which launches the system camera app. Its result is saved as a JPEG in the app's files
 * directory, then passed through ReviewScreenActivity when the config allows a retake. A rejected
 * review deletes the file and captures again. Every ending goes through finishWith, which hands
 * the callback either a StatusInfo (3 for cancel, 4 for camera or save failure) or the JSON
 * result, and clears it.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import co.belrabex.hypersnapsdk.callback.SingleResponseCallback;
import co.belrabex.hypersnapsdk.config.SdkConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.permission.MainThreadExecutor;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Document capture: takes a photo of the document with the camera app, optionally lets the user
 * review it, and answers the callback with {"imageUri": path of the saved JPEG}. Backing out
 * answers with status 3.
 */
public class HVDocsActivity extends Activity {

    /**
     * Extra key under which start passes the serialized SdkConfig.
     */
    static final String EXTRA_CONFIG = "docConfig";
    /**
     * The two request codes tell apart the camera app's result and the review screen's result in
     * onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_REVIEW = 2;
    /**
     * The callback usually holds the calling screen, so it is kept here rather than in the intent.
     */
    private static SingleResponseCallback pendingCallback;

    private SdkConfig config;
    private String imagePath;

    public static void start(Context context, SdkConfig config, SingleResponseCallback callback) {
        // Only one request can be pending: a second start before the first ends replaces the
        // earlier callback, which will then never be answered.
        pendingCallback = callback;
        Intent intent = new Intent(context, HVDocsActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (SdkConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            // With no config in the intent, a default SdkConfig is used so the config getters
            // below have an object to call.
            config = new SdkConfig();
        }
        if (config.getTitle() != null) {
            setTitle(config.getTitle());
        }
        // The camera is launched only on first creation; after recreation the saved path is
        // restored and the pending result is awaited instead of capturing twice.
        if (savedInstanceState == null) {
            capture();
        } else {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a review result arriving after recreation can still find, or delete, the
        // saved file.
        outState.putString("imagePath", imagePath);
    }

    private void capture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            // Failure to launch any camera app is reported as status 4.
            finishWith(new StatusInfo(4, "Camera not available"), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // A cancelled capture, or one with no result intent, ends the whole flow with status
            // 3, the same as pressing back.
            if (resultCode != RESULT_OK || data == null) {
                finishWith(new StatusInfo(3, "Operation cancelled by user"), null);
                return;
            }
            imagePath = savePhoto(data);
            if (imagePath == null) {
                finishWith(new StatusInfo(4, "Image could not be saved"), null);
            } else if (config.isRetakeAllowed()) {
                Intent review = new Intent(this, ReviewScreenActivity.class);
                review.putExtra(ReviewScreenActivity.EXTRA_IMAGE, imagePath);
                review.putExtra(ReviewScreenActivity.EXTRA_TITLE, config.getReviewTitle());
                review.putExtra(ReviewScreenActivity.EXTRA_DESCRIPTION, config.getReviewDescription());
                startActivityForResult(review, REQUEST_REVIEW);
            } else {
                finishWithImage();
            }
        } else if (requestCode == REQUEST_REVIEW) {
            if (resultCode == RESULT_OK) {
                finishWithImage();
            } else {
                // Any result other than RESULT_OK from review, back included, throws the photo
                // away and opens the camera again.
                new File(imagePath).delete();
                capture();
            }
        }
    }

    /**
     * The camera app hands back the picture as the "data" bitmap extra, or as a content URI.
     */
    private String savePhoto(Intent data) {
        Bitmap bitmap = null;
        try {
            // Without an output location, ACTION_IMAGE_CAPTURE returns only a small bitmap in the
            // "data" extra; a content URI, when present, is decoded in full instead.
            Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
            if (extra instanceof Bitmap) {
                bitmap = (Bitmap) extra;
            } else if (data.getData() != null) {
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
            if (bitmap == null) {
                return null;
            }
            File folder = new File(getFilesDir(), "hv");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The timestamp in the name keeps each capture in its own file inside files/hv.
            File file = new File(folder, "DOC_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            // Compression quality comes from the shared MainThreadExecutor.jpegQuality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, MainThreadExecutor.jpegQuality, fos);
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in reading, decoding or writing becomes a null path, which
            // onActivityResult reports as status 4.
            return null;
        }
    }

    private void finishWithImage() {
        JSONObject result = new JSONObject();
        try {
            // On success the JSON holds only imageUri, the absolute file path, and the status
            // passed on is null.
            result.put("imageUri", imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishWith(null, result);
    }

    private void finishWith(StatusInfo status, JSONObject result) {
        SingleResponseCallback callback = pendingCallback;
        // The callback is taken and cleared before it runs, so each start is answered at most
        // once, even if more endings follow.
        pendingCallback = null;
        // The activity finishes before the callback runs, so the caller's code runs with this
        // screen already on its way out.
        finish();
        if (callback != null) {
            callback.onResponse(status, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the camera; it ends the whole flow with status 3.
        finishWith(new StatusInfo(3, "Operation cancelled by user"), null);
    }
}
