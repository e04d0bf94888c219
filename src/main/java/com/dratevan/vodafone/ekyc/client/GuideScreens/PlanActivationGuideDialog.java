/*
 * Shows the plan-activation guide as a full-screen, dimmed, untitled dialog and hides some of its
 * hint views depending on a SIM availability string. The constructor sizes the window and then
 * calls updateSimVisibility, which hides views and afterwards applies the asset font to every
 * guide text. Any touch while the dialog is showing, with its Activity not finishing, closes it.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class PlanActivationGuideDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;
	/**
	 * Only "No", ignoring case, keeps the swipe and touch hints. A null value or any other value
	 * hides them.
	 */
	private String availability;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public PlanActivationGuideDialog(Context context, String availability) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.availability = availability;

		setContentView(R.layout.layout_guidescrn_planactivation);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;

		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

		// Needs the content view already set, since it looks up views from the guide layout.
		updateSimVisibility();
	}

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	private void updateSimVisibility() {
		// For example, an availability of "yes" or null takes this branch and hides the swipe
		// arrow, swipe text, swipe hand, touch text and touch hand, in addition to the tilted SIM
		// arrow and the availability text.
		if (availability == null || !availability.equalsIgnoreCase("No")) {
			ImageView imgView = (ImageView) findViewById(R.id.imgUpArrowTilted_sim);
			imgView.setVisibility(View.GONE);
			TextView txtView = (TextView) findViewById(R.id.txtViewSimAvailability);
			txtView.setVisibility(View.GONE);

			ImageView imgViewSwipe = (ImageView) findViewById(R.id.imgArrow_swipe);
			imgViewSwipe.setVisibility(View.GONE);
			TextView txtViewSwipe = (TextView) findViewById(R.id.txtViewSwipe);
			txtViewSwipe.setVisibility(View.GONE);

			ImageView imgViewHandSwipeTouch = (ImageView) findViewById(R.id.imgSwipe_hand);
			imgViewHandSwipeTouch.setVisibility(View.GONE);

			TextView txtViewTouch = (TextView) findViewById(R.id.txtViewTouch);
			txtViewTouch.setVisibility(View.GONE);

			ImageView imgViewTouch = (ImageView) findViewById(R.id.imgTouch_hand);
			imgViewTouch.setVisibility(View.GONE);
		} else {
			// With "no" in any case, only the tilted SIM arrow and the availability text are
			// hidden, so the swipe and touch hints stay as the layout defines them.
			ImageView imgView = (ImageView) findViewById(R.id.imgUpArrowTilted_sim);
			imgView.setVisibility(View.GONE);
			TextView txtView = (TextView) findViewById(R.id.txtViewSimAvailability);
			txtView.setVisibility(View.GONE);
		}
		// The font is applied to hidden texts as well, and every listed id must exist in the
		// layout, or the cast or the call fails.
		applyFont();
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtViewEnterMobilrNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewEnterSimNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtView_Or)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewScanSimNo)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewSimAvailability)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewSwipe)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewTouch)).setTypeface(tf);
		((TextView) findViewById(R.id.txtViewScanMobileNo)).setTypeface(tf);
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

		// The cast works only when the context is an Activity.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
