/*
 * Toggles the torch on click. The on state is kept in the activity's flagM, and the button icon
 * swaps between flashOn and flashOff. Work proceeds only when the device reports a camera flash.
 * On API 21 and below it sets FLASH_MODE_TORCH or FLASH_MODE_OFF on the legacy Camera found behind
 * the camera source. Above that it calls CameraManager.setTorchMode on the first listed camera id,
 * and falls back to the legacy Camera when no manager is obtained. The back and front branches
 * differ only in the toast text and in where the CameraManager comes from.
 */
package com.dratevan.camera.app.faceapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.camera.res.Drawables;

import java.util.List;

class FlashToggleListener implements View.OnClickListener {
	final ImageButton button;
	final CamCaptureProc activity;

	FlashToggleListener(CamCaptureProc a, ImageButton b) {
		activity = a;
		button = b;
	}

	@Override
	public void onClick(View v) {
		// 0 is the back camera
		if (activity.cameraFacing == 0) {
			try {
				// Without the flash feature the click does nothing and shows no message.
				if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
						Camera camera = CamCaptureProc.findCamera(activity.cameraSource);
						if (camera != null) {
							try {
								Camera.Parameters params = camera.getParameters();
								List<String> flashModes = params.getSupportedFlashModes();
								// A list that is null, empty or holds only off counts as no flash,
								// and flagM and the icon stay unchanged.
								if (flashModes == null || flashModes.isEmpty() || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
									activity.showToast("Device doesn't have Back flash!");
								} else {
									// The mode is chosen from the flag before it flips: for
									// example, flagM false sets TORCH, and then flagM becomes
									// true.
									params.setFlashMode(!activity.flagM ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
									camera.setParameters(params);
									activity.flagM = !activity.flagM;
									if (activity.flagM) {
										button.setImageResource(Drawables.flashOn);
									} else {
										button.setImageResource(Drawables.flashOff);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// Here the manager is looked up through the camera source rather than the
						// system service.
						CameraManager manager = CamCaptureProc.findCameraManager(activity.cameraSource);
						if (manager != null) {
							try {
								// setTorchMode exists only from API 23; on API 22 the call is
								// skipped, but the flag and icon still toggle.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									// Targets the first entry of getCameraIdList whichever camera
									// is previewing. An empty list throws, which the catch below
									// swallows before the flag flips.
									manager.setTorchMode(manager.getCameraIdList()[0], !activity.flagM);
								}
								activity.flagM = !activity.flagM;
								if (activity.flagM) {
									button.setImageResource(Drawables.flashOn);
								} else {
									button.setImageResource(Drawables.flashOff);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Used when no manager is found; same legacy path as on API 21 and
							// below.
							Camera camera = CamCaptureProc.findCamera(activity.cameraSource);
							if (camera != null) {
								try {
									Camera.Parameters params = camera.getParameters();
									List<String> flashModes = params.getSupportedFlashModes();
									if (flashModes == null || flashModes.isEmpty() || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
										activity.showToast("Device doesn't have Back flash!");
									} else {
										params.setFlashMode(!activity.flagM ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
										camera.setParameters(params);
										activity.flagM = !activity.flagM;
										if (activity.flagM) {
											button.setImageResource(Drawables.flashOn);
										} else {
											button.setImageResource(Drawables.flashOff);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception t) {
				t.printStackTrace();
				Toast.makeText(activity.getBaseContext(),"Exception flashLightOn()", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any facing other than 0 lands here; the steps match the back branch.
			try {
				if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
						Camera camera = CamCaptureProc.findCamera(activity.cameraSource);
						if (camera != null) {
							try {
								Camera.Parameters params = camera.getParameters();
								List<String> flashModes = params.getSupportedFlashModes();
								if (flashModes == null || flashModes.isEmpty() || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
									activity.showToast("Device doesn't have Front flash!");
								} else {
									params.setFlashMode(!activity.flagM ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
									camera.setParameters(params);
									activity.flagM = !activity.flagM;
									if (activity.flagM) {
										button.setImageResource(Drawables.flashOn);
									} else {
										button.setImageResource(Drawables.flashOff);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// This branch takes the manager from the system camera service instead of
						// the camera source.
						CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
						if (manager != null) {
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									manager.setTorchMode(manager.getCameraIdList()[0], !activity.flagM);
								}
								activity.flagM = !activity.flagM;
								if (activity.flagM) {
									button.setImageResource(Drawables.flashOn);
								} else {
									button.setImageResource(Drawables.flashOff);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Camera camera = CamCaptureProc.findCamera(activity.cameraSource);
							if (camera != null) {
								try {
									Camera.Parameters params = camera.getParameters();
									List<String> flashModes = params.getSupportedFlashModes();
									if (flashModes == null || flashModes.isEmpty() || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
										activity.showToast("Device doesn't have Front flash!");
									} else {
										params.setFlashMode(!activity.flagM ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
										camera.setParameters(params);
										activity.flagM = !activity.flagM;
										if (activity.flagM) {
											button.setImageResource(Drawables.flashOn);
										} else {
											button.setImageResource(Drawables.flashOff);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (Exception t) {
				t.printStackTrace();
				// Same fixed toast text as the back branch.
				Toast.makeText(activity.getBaseContext(),
						"Exception flashLightOn()", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
