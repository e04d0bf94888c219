/*
 * Shows the retailer verification guide layout in a full-screen, dimmed, untitled dialog with a
 * transparent background, then applies the asset font to its two guide texts. Any touch while the
 * dialog is showing, with its host activity not finishing, dismisses it.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class RetailerVerificationGuideDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public RetailerVerificationGuideDialog(Context context) {
		super(context);

		// Feature requests must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;

		setContentView(R.layout.layout_guidescrn_retailer_varification);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;

		// Setting the attributes back applies the size and the 0.65 dim set just above.
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

		// Called after setContentView because applyFont looks up views from the guide layout.
		setupViews();
	}

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------
	private void setupViews() {
		applyFont();
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtViewEnterMobilrNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewTouch)).setTypeface(tf);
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

		// The cast means the context passed in must be an Activity.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
