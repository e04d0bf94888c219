/*
 * Starts a fingerprint capture when the selected row's finger image is tapped. It first hides the
 * soft keyboard if any view has focus. It goes on only while fingerStateView shows one of the two
 * ready prompts. It then switches the text to the scan prompt, points the fragment's shared
 * scanner preview at fingerImageView and sets captureStarted.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerCaptureClickListener implements View.OnClickListener {

	final RetailerAuthenticationFragment fragment;

	FingerCaptureClickListener(RetailerAuthenticationFragment retailerAuthenticationFragment) {
		this.fragment = retailerAuthenticationFragment;
	}

	@Override
	public void onClick(View view) {
		View focusView = fragment.getActivity().getCurrentFocus();
		if (focusView != null) {
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		// The state is read from the displayed text, so any other text (for example the success
		// message after a scan) makes the tap do nothing. These resource strings must stay in step
		// with the ones checkDeviceConnection writes.
		if (fragment.fingerStateView.getText().toString().equals(fragment.getResources().getString(R.string.touch_to_scan_finger)) || fragment.fingerStateView.getText().toString().equals(fragment.getResources().getString(R.string.scan_your_finger))) {

			fragment.fingerStateView.setText(fragment.getResources().getString(R.string.scan_your_finger));
			try {

				// to start capture
				fragment.scanner.setPreview(fragment.fingerImageView);
				fragment.captureStarted = true;

			}
			catch (Exception e) {
				// If setPreview throws, captureStarted stays false and the error is logged and
				// written to file under the tag captureFingerPrint.
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(fragment.getActivity(), e, "captureFingerPrint");
			}

		}
	}
}
