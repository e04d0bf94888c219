/*
 * Shows a full-screen guide overlay for reports and closes it on the first touch. Both
 * constructors set up the same untitled, transparent, 0.65-dimmed full-screen window and apply the
 * regular font to four text views. The two-argument constructor also hides the SIM-number text and
 * its "or" text when the mode is redTogether.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;

public class ReportsGuideDialog extends Dialog implements OnTouchListener {

	private Context context;

	public ReportsGuideDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.layout_guidescrn_reports);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

		setupViews();

	}
	
	
	/**
	 * Same setup as the one-argument constructor. guideMode must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	public ReportsGuideDialog(Context context, String guideMode) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.layout_guidescrn_reports);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

		setupViews();
		
		// Matched case-insensitively. Any other mode leaves all four text views visible.
		if(guideMode.equalsIgnoreCase("redTogether")){
			hideSimFields();
		}
	}
	
	/**
	 * GONE removes both views from the layout, so the space they took is not kept. Runs after
	 * setupViews, so the views already exist and already have the font.
	 */
	private void hideSimFields() {
		FontTextView txtViewEnterSimNo = (FontTextView)findViewById(R.id.txtViewEnterSimNo);
		FontTextView txtView_Or = (FontTextView)findViewById(R.id.txtView_Or);
		txtViewEnterSimNo.setVisibility(View.GONE);
		txtView_Or.setVisibility(View.GONE);
		
	}


	private void setupViews() {
		applyFont();

	}

	/**
	 * Loads the regular font once per call and sets it on four text views. Each id must exist in
	 * the inflated layout.
	 */
	private void applyFont() {
		Typeface regularFont = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");

		TextView txtViewEnterMobilrNo = (TextView) findViewById(R.id.txtViewEnterMobilrNo);
		txtViewEnterMobilrNo.setTypeface(regularFont);

		TextView txtViewEnterSimNo = (TextView) findViewById(R.id.txtViewEnterSimNo);
		txtViewEnterSimNo.setTypeface(regularFont);

		TextView txtViewOr = (TextView) findViewById(R.id.txtView_Or);
		txtViewOr.setTypeface(regularFont);

		TextView txtViewSwipe = (TextView) findViewById(R.id.txtViewSwipe);
		txtViewSwipe.setTypeface(regularFont);

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		return false;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Dismisses on any touch while the Activity context is not finishing and the dialog is
		// showing. The event is still dispatched after dismissing.
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				if (this != null) {
					if (isShowing()) {
						dismiss();
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

}
