/*
 * Shows the retailer verification error prompt as a full-screen, dimmed, untitled dialog with a
 * transparent background, with the asset font applied to its one text. Any touch while the dialog
 * is showing, with its host activity not finishing, dismisses it.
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

public class RetailerVerifErrorPromptDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public RetailerVerifErrorPromptDialog(Context context) {
		super(context);

		// Requested before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;

		setContentView(R.layout.retailer_verif_error_prompt);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;
		// Runs after setContentView so the text view exists for applyFont. The window size is set
		// there as well.
		setupViews();
	}

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	private void setupViews() {

		applyFont();

		// Setting the attributes back applies the full-screen size and the dim of 0.65 from the
		// constructor.
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtEnterNumber)).setTypeface(tf);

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

		// The cast requires an Activity context, and a finishing activity leaves the dialog alone.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
