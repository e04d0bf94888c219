/*
 * Shows a full-screen guide overlay for the CIF form and closes it on the first touch. The
 * constructor sets up an untitled, transparent window dimmed to 0.65, inflates the layout and then
 * applies the regular font to the swipe text.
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

public class CifFormGuideDialog extends Dialog implements OnTouchListener {

	private Context context;

	public CifFormGuideDialog(Context context) {
		super(context);
		// Has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		setContentView(R.layout.layout_guidescrn_cif_form);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getAttributes().dimAmount = 0.65f;
		
		LayoutParams lp = getWindow().getAttributes();
		lp.height = LayoutParams.MATCH_PARENT;
		lp.width =LayoutParams.MATCH_PARENT;
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);

		// Placed after setContentView because the font step looks up a view by id.
		init();

	}

	private void init() {
		applyFont();

	}

	private void applyFont() {
		Typeface regularFont = Typeface.createFromAsset(context.getAssets(),
				"Fonts/Roboto-Regular.ttf");

		// Only this one text view gets the font. Its id must be present in the inflated layout.
		TextView txtViewSwipe = (TextView) findViewById(R.id.txtViewSwipe);
		txtViewSwipe.setTypeface(regularFont);

		

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		return false;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Closes the dialog on any touch while the owning activity, which must be an Activity for
		// the cast, is not finishing and the dialog is showing. The event is then still
		// dispatched.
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
