/*
 * When no face was found in live mode, disables the capture button with its disabled icon. In
 * NORMALFACE mode, compared ignoring case, it also prompts to focus on the face. Otherwise it does
 * nothing.
 */
package com.dratevan.camera.app.faceapi;

import com.camera.res.Drawables;

class FocusHintRunnable implements Runnable {
    final CamCaptureProc activity;
    final boolean faceFound;
    FocusHintRunnable(CamCaptureProc a, boolean faceF) {
        activity = a;
        faceFound = faceF;
    }
    @Override
    public void run() {
    if (!faceFound) {
				if (activity.liveMode) {
						activity.captureButton.setEnabled(false);
						activity.captureButton.setImageResource(Drawables.captureDisabled);
						if(activity.mode.equalsIgnoreCase("NORMALFACE")){
              activity.statusText.setText("Focus On Face");
						}
				}
		}
    }
}
