/*
 * Shows the last-transaction guide layout in an untitled, full-screen dialog with a transparent
 * background over a dimmed screen. The first touch that reaches it while it is showing, and while
 * its Activity host is not finishing, dismisses it.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dratevan.vodafone.ekyc.client.R;

public class LastTransactionGuideDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public LastTransactionGuideDialog(Context context) {
		super(context);

		// Must come before setContentView, because feature requests fail once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;

		setContentView(R.layout.layout_guidescreen_last_transaction);

		// A transparent background lets the guide's own artwork show over the dimmed activity.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;

		// Setting the attributes back applies both the full-screen size and the 0.65 dim set
		// above.
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
	}

	// ----------------------------------------------------------------
	// Parent class methods
	// ----------------------------------------------------------------

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The cast requires the dialog to have been built with an Activity context.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
