/*
 * Keeps one Camera for as long as the activity is in front. onResume opens it, but only once
 * camera permission is granted, and onPause releases it. The SurfaceHolder callbacks attach and
 * detach the preview as the SurfaceView's surface comes and goes. The screen switches between a
 * preview state (showPreview) and a captured state (showCaptured), and takePicture is the only way
 * from the first to the second. These methods share the camera and pictureData fields, and camera
 * is null whenever the camera is released or failed to open.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

/**
 * Takes one photo with the back camera and returns its JPEG bytes to the caller under
 * "camera_data". The preview shows until the capture button is pressed; the captured photo then
 * shows with confirm and retry. Without the camera permission only the permission button shows.
 */
public class CaptureImageActivity extends AppCompatActivity implements SurfaceHolder.Callback {

	/**
	 * The one permission this screen needs; it is handed to the permission button's listener.
	 */
	private static final String[] CAMERA_PERMISSIONS = new String[] { Manifest.permission.CAMERA };

	/**
	 * JPEG bytes of the last capture. showCaptured sets them and showPreview clears them to null,
	 * so they are non-null only while a captured photo is on screen.
	 */
	byte[] pictureData;

	private Camera camera;
	private SurfaceView previewView;
	private ImageView capturedImageView;
	private Button captureButton;
	private View capturedActions;
	private Button permissionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_image);
		previewView = (SurfaceView) findViewById(R.id.camera_preview);
		capturedImageView = (ImageView) findViewById(R.id.iv_captured_image);
		captureButton = (Button) findViewById(R.id.capture_image_button);
		capturedActions = findViewById(R.id.ll_capture_actions);
		permissionButton = (Button) findViewById(R.id.btn_camera_permission);

		// Registering for surface events lets surfaceCreated attach the preview whenever the
		// SurfaceView gets a new surface.
		previewView.getHolder().addCallback(this);
		captureButton.setOnClickListener(new CaptureButtonClickListener(this));
		findViewById(R.id.btn_capture_confirm).setOnClickListener(new CaptureConfirmClickListener(this));
		findViewById(R.id.btn_capture_retry).setOnClickListener(new CaptureRetryClickListener(this));
		permissionButton.setOnClickListener(new CameraPermissionClickListener(this, this, CAMERA_PERMISSIONS));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The permission is checked on every resume because it can be revoked while the activity
		// is paused. Without it no camera is opened and the capture button is hidden.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			permissionButton.setVisibility(View.VISIBLE);
			captureButton.setVisibility(View.GONE);
			return;
		}
		permissionButton.setVisibility(View.GONE);
		// openCamera has to run before showPreview, so that startPreview has a camera to start. If
		// opening fails, camera stays null and showPreview only resets the views.
		openCamera();
		showPreview();
	}

	@Override
	protected void onPause() {
		// The camera is released before super.onPause, so no other app is blocked by it while this
		// one is in the background; onResume opens it again.
		releaseCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 2 comes from CameraPermissionClickListener.
		if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			permissionButton.setVisibility(View.GONE);
			openCamera();
			showPreview();
		}
	}

	private void openCamera() {
		// onResume and a granted permission result can both call this, and the guard keeps it to a
		// single Camera instance.
		if (camera != null) {
			return;
		}
		try {
			// Camera.open() without an argument opens the first back-facing camera and returns
			// null if there is none. In that case the next call throws and ends in the catch
			// below.
			camera = Camera.open();
			camera.setPreviewDisplay(previewView.getHolder());
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			// Clears a camera that opened but could not take the preview display, so later calls
			// see null.
			releaseCamera();
			new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.camera_not_available))
					.setPositiveButton(android.R.string.ok, new DismissDialogClickListener(this)).show();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before release, and camera is set to null so openCamera can
			// open it again.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Drops any captured photo and shows the live preview with the capture button again.
	 */
	void showPreview() {
		// Clearing the bytes means a retry never leaves the previous photo to be returned.
		pictureData = null;
		capturedImageView.setVisibility(View.GONE);
		capturedActions.setVisibility(View.GONE);
		previewView.setVisibility(View.VISIBLE);
		captureButton.setVisibility(View.VISIBLE);
		// With no camera (permission denied or open failed), only the views change.
		if (camera != null) {
			camera.startPreview();
		}
	}

	void takePicture() {
		if (camera == null) {
			return;
		}
		// The button stays disabled until the JPEG callback runs, so a second press cannot start
		// another takePicture while one is still in progress.
		captureButton.setEnabled(false);
		// The shutter and raw callbacks are null, so data here holds the JPEG-encoded image.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera takenBy) {
				captureButton.setEnabled(true);
				showCaptured(data);
			}
		});
	}

	private void showCaptured(byte[] data) {
		pictureData = data;
		if (data != null) {
			// decodeByteArray returns null for bytes it cannot decode. The image view is then left
			// empty, but the screen still switches to the captured state.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			capturedImageView.setImageBitmap(bitmap);
		}
		previewView.setVisibility(View.GONE);
		captureButton.setVisibility(View.GONE);
		capturedImageView.setVisibility(View.VISIBLE);
		capturedActions.setVisibility(View.VISIBLE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface is recreated when the preview view becomes visible again after a retry.
		// Attaching the camera to it here restarts the preview.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The surface goes away when showCaptured hides the preview. The camera stays open so a
		// retry can use it again.
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
