/*
 * Shows a full-screen guide overlay for the feedback screen and closes it on the first touch. The
 * constructor sets up an untitled, transparent window dimmed to 0.65 and stretched to the screen,
 * inflates the layout and then applies the regular font to a single text view.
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

public class FeedbackGuideDialog extends Dialog implements OnTouchListener {

	private Context context;

	public FeedbackGuideDialog(Context context) {
		super(context);
		// Has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.layout_guidescrn_feedback);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

		// Runs after setContentView so findViewById can resolve the text view.
		init();

	}

	private void init() {
		applyFont();

	}

	private void applyFont() {
		Typeface regularFont = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");

		// Only this one view gets the font. Its id must exist in the inflated layout.
		TextView txtViewEnterMobilrNo = (TextView) findViewById(R.id.txtViewEnterMobilrNo);
		txtViewEnterMobilrNo.setTypeface(regularFont);

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		return false;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Dismisses on any touch while the Activity context is not finishing and the dialog is
		// showing. The context must be an Activity for the cast, and the event is still dispatched
		// afterwards.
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
