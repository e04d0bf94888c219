/*
 * Switches between the back and front camera on click. It cancels the pending retry runnable,
 * disables capture in live mode and flips cameraFacing. It then saves the facing under the
 * "Camera" preference, stops and drops the current camera source, rebuilds face or document
 * detection and starts the source again. If no front camera exists, the switch is abandoned with a
 * toast before anything is saved.
 */
package com.dratevan.camera.app.faceapi;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.camera.res.Drawables;

class SwitchCameraListener implements View.OnClickListener {
	final CamCaptureProc activity;

	SwitchCameraListener(CamCaptureProc a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.handler.removeCallbacks(activity.retryRunnable);
			if (activity.liveMode) {
				activity.captureButton.setEnabled(false);
				activity.captureButton.setImageResource(Drawables.captureDisabled);
			}
			// 0 is the back camera, 1 the front camera
			if (activity.cameraFacing == 0) {
				int cameraId = activity.findFrontCameraId();
				if (cameraId == -1) {
					Toast toast = Toast.makeText(
							activity.getApplicationContext(),
							"Front Camera is not supported!!",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					// On this return the capture button stays disabled and cameraFacing is
					// unchanged.
					return;
				}
				activity.cameraFacing = 1;
			} else {
				activity.cameraFacing = 0;
			}
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(activity.getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("Camera", activity.cameraFacing);
			// apply writes the preference asynchronously without blocking the click.
			editor.apply();
			if (activity.cameraSource != null) {
				try {
					activity.cameraSource.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared even when stop threw, so later code does not reach the old source
				// through this field.
				activity.cameraSource = null;
			}
			if (activity.liveMode) {
				activity.startFaceDetection();
			} else {
				activity.startDocumentDetection();
			}
			activity.startCameraSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
