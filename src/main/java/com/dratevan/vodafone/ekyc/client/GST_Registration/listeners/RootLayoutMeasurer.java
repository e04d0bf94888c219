/*
 * Records the measured size of the camera image container into the fragment's layoutWidth and
 * layoutHeight after layout, and logs both values.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dratevan.android.component.logging.AppLogger;

class RootLayoutMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {
	private final GstRegistrationFragment fragment;
	private final RelativeLayout relativeLayoutMain;

	RootLayoutMeasurer(GstRegistrationFragment gstRegistrationFragment, RelativeLayout relativeLayoutMain) {
		this.fragment = gstRegistrationFragment;
		this.relativeLayoutMain = relativeLayoutMain;
	}

	@Override
	public void onGlobalLayout() {
		// Unregisters first so that later layout passes do not overwrite or relog the size; the
		// listener runs only once.
		relativeLayoutMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		fragment.layoutWidth = relativeLayoutMain.getMeasuredWidth();
		fragment.layoutHeight = relativeLayoutMain.getMeasuredHeight();
		AppLogger.info(GstRegistrationFragment.TAG+" rlWidth :" + fragment.layoutWidth);
		AppLogger.info(GstRegistrationFragment.TAG+" rlHeight :" + fragment.layoutHeight);
	}
}
