/*
 * Dialog that collects an MPIN and reports it, with the mpinFlag given at construction, through
 * ResultListener.onResult when a pay or submit button is pressed. onCreate picks one of three
 * setups: in chiller mode from BannerOfferStore, either the chiller layout with pay and
 * return-to-cart buttons or the plain layout with SubmitClickListener; otherwise the plain layout
 * with DefaultSubmitClickListener. Each setup makes the window full width with a transparent
 * background.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.RechargeSummaryActivity;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

public class MpinDialog extends Dialog {
	ResultListener listener;
	EditText mpinField;
	/**
	 * Passed back unchanged to the listener with every entered MPIN.
	 */
	boolean mpinFlag;
	private TextView rechargeText;
	private Button returnToCartButton;
	private Button payButton;
	private Button submitButton;
	/**
	 * Mirrors the last setCancelable value; both constructors set it to false, so the true
	 * initializer holds only until construction ends.
	 */
	private boolean cancelable = true;
	private boolean chillerLayout;
	private BannerOfferStore rechargeConfig;
	private String amountText;

	public MpinDialog(Context context, boolean mpinFlag,
					  ResultListener listener) {
		super(context);
		this.listener = listener;
		this.mpinFlag = mpinFlag;
		setCancelable(false);
	}

	public MpinDialog(RechargeSummaryActivity activity,
					  boolean mpinFlag, boolean chillerLayout, String amountText,
					  BannerOfferStore rechargeConfig,
					  ResultListener listener) {
		super(activity);
		this.listener = listener;
		this.mpinFlag = mpinFlag;
		this.chillerLayout = chillerLayout;
		this.rechargeConfig = rechargeConfig;
		this.amountText = amountText;
		setCancelable(false);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		// Recorded so onCreate can reapply the same setting once the layout is set.
		cancelable = flag;
	}

	@Override
	public void onBackPressed() {
		// Dialog.onBackPressed cancels only a cancelable dialog, so turning cancelable on first
		// lets back close it despite the false set in the constructors.
		setCancelable(true);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Chiller mode needs a non-null rechargeConfig; a null config falls through to the plain
		// setup below.
		if (rechargeConfig != null && rechargeConfig.isChillarOnMode()) {
			if (rechargeConfig.isChillarOnMode()) {
				super.onCreate(savedInstanceState);
				// FEATURE_NO_TITLE must be requested before setContentView.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				if (this.rechargeConfig.isChillarOnMode()) {
					// Full width and content height.
					getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					mpinField = ((EditText) findViewById(R.id.etMPin));
					// The chiller layout shows the amount, e.g. amountText "199" reads "Your total
					// recharge amount is INR 199"; return-to-cart only dismisses, pay reports the
					// MPIN.
					if (chillerLayout) {
						setContentView(R.layout.dialog_for_enter_mpin_chiller);
						payButton = ((Button) findViewById(R.id.bPay));
						mpinField = ((EditText) findViewById(R.id.etMPin));
						rechargeText = ((TextView) findViewById(R.id.tvRecharge));
						returnToCartButton = ((Button) findViewById(R.id.bReturnToCart));
						rechargeText.setText("Your total recharge amount is INR "
								+ amountText);

						returnToCartButton
								.setOnClickListener(new CancelClickListener(
										this));
						payButton
								.setOnClickListener(new PayClickListener(this));
					} else {
						setContentView(R.layout.dialog_for_enter_mpin);
						mpinField = ((EditText) findViewById(R.id.etMPin));
						submitButton = ((Button) findViewById(R.id.bSubmit));
						submitButton
								.setOnClickListener(new SubmitClickListener(
										this));
					}
					// Reapplies the stored flag, which stays false unless changed after
					// construction.
					setCancelable(cancelable);
					WindowManager.LayoutParams layoutParams = getWindow()
							.getAttributes();
					layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
					getWindow().setAttributes(layoutParams);
					getWindow().getDecorView().setBackgroundResource(
							android.R.color.transparent);
				}
			}
		} else {
			super.onCreate(savedInstanceState);
			// Same setup as above, with FEATURE_NO_TITLE requested before content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			setContentView(R.layout.dialog_for_enter_mpin);
			setCancelable(cancelable);
			WindowManager.LayoutParams layoutParams = getWindow()
					.getAttributes();
			layoutParams.width=WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(layoutParams);
			getWindow().getDecorView()
					.setBackgroundResource(android.R.color.transparent);
			mpinField = ((EditText) findViewById(R.id.etMPin));
			submitButton = ((Button) findViewById(R.id.bSubmit));
			submitButton.setOnClickListener(new DefaultSubmitClickListener(
					this));
		}
	}
}
