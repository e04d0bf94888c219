/*
 * Shows the plan-activation error prompt as a full-screen, dimmed, untitled dialog and makes
 * visible the input hint sections that match a mode string. The constructor sets the content view
 * before showInputFields, which sizes the window, applies the asset font and then chooses the
 * sections. Any touch while the dialog is showing, with its host activity not finishing, dismisses
 * it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

public class PlanActivationErrorPromptDialog extends Dialog implements
		View.OnTouchListener {

	// ----------------------------------------------------------------
	// Member variables
	// ----------------------------------------------------------------

	private Context context;
	/**
	 * Matched ignoring case against "mobile", "sim", "sim_other" and "both". Any other value makes
	 * no section visible here, and a null value throws NullPointerException in showInputFields.
	 */
	private String mode;

	// ----------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------

	public PlanActivationErrorPromptDialog(Context context, String mode) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.mode = mode;

		setContentView(R.layout.plan_activation_error_prompt);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		getWindow().getAttributes().dimAmount = 0.65f;
		// Must follow setContentView, because it looks up views from the prompt layout.
		showInputFields();
	}

	// ----------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------

	private void showInputFields() {

		// Sizing the window here also applies the dimAmount set in the constructor.
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) layoutParams);

		applyFont();
		// Each branch only sets sections to VISIBLE and never hides any. Sections that are not
		// chosen keep the visibility set in the layout XML.
		if (mode.equalsIgnoreCase("mobile")) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_enter_mobile);
			layout.setVisibility(View.VISIBLE);
		} else if (mode.equalsIgnoreCase("sim")) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_enter_sim);
			layout.setVisibility(View.VISIBLE);
		} else if (mode.equalsIgnoreCase("sim_other")){
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_enter_other_sim);
			layout.setVisibility(View.VISIBLE);
		}else if (mode.equalsIgnoreCase("both")) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_enter_mobile);
			layout.setVisibility(View.VISIBLE);
			RelativeLayout enterSimLayout = (RelativeLayout) findViewById(R.id.layout_enter_sim);
			enterSimLayout.setVisibility(View.VISIBLE);
		}
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.txtEnterNumber)).setTypeface(tf);
		((TextView) findViewById(R.id.txtEnterSIMNumber)).setTypeface(tf);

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

		// The cast assumes the dialog was created with an Activity context.
		if (context != null
				&& !(((Activity) context).isFinishing())
				&& this != null
				&& this.isShowing()) {
			this.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}

}
