package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.offer.recharge.view.RechargeSummaryActivity;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

/**
 * MPIN entry dialog. Every submit button passes the typed text and the mpinFlag given at
 * construction to the listener. The dialog cannot be cancelled until back is pressed.
 */
public class MpinDialog extends Dialog {
	ResultListener listener;
	EditText mpinField;
	boolean mpinFlag;
	private TextView rechargeText;
	private Button returnToCartButton;
	private Button payButton;
	private Button submitButton;
	private boolean cancelable = true;
	private boolean chillerLayout;
	private BannerOfferStore rechargeConfig;
	private String amountText;

	public MpinDialog(Context paramContext, boolean paramBoolean,
					  ResultListener paramResultListener) {
		super(paramContext);
		listener = paramResultListener;
		mpinFlag = paramBoolean;
		// This goes through the override so the cancelable field also records false, which
		// onCreate reapplies after setting content.
		setCancelable(false);
	}

	public MpinDialog(RechargeSummaryActivity paramRechargeSummaryActivity,
					  boolean paramBoolean1, boolean paramBoolean2, String paramString,
					  BannerOfferStore paramBannerOfferStore,
					  ResultListener paramResultListener) {
		super(paramRechargeSummaryActivity);
		listener = paramResultListener;
		mpinFlag = paramBoolean1;
		chillerLayout = paramBoolean2;
		rechargeConfig = paramBannerOfferStore;
		amountText = paramString;
		setCancelable(false);
	}

	/**
	 * The flag is mirrored in a field so onCreate can reapply it after the layout is set.
	 */
	@Override
	public void setCancelable(boolean paramBoolean) {
		super.setCancelable(paramBoolean);
		cancelable = paramBoolean;
	}

	@Override
	public void onBackPressed() {
		// Made cancelable first so the default back handling is allowed to cancel the dialog.
		setCancelable(true);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		if (rechargeConfig != null && rechargeConfig.isChillarOnMode()) {
			if (rechargeConfig.isChillarOnMode()) {
				super.onCreate(paramBundle);
				// 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
				requestWindowFeature(1);
				if (this.rechargeConfig.isChillarOnMode()) {
					// -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving full width and content
					// height.
					getWindow().setLayout(-1, -2);
					mpinField = ((EditText) findViewById(R.id.etMPin));
					if (chillerLayout) {
						setContentView(R.layout.dialog_for_enter_mpin_chiller);
						payButton = ((Button) findViewById(R.id.bPay));
						mpinField = ((EditText) findViewById(R.id.etMPin));
						rechargeText = ((TextView) findViewById(R.id.tvRecharge));
						returnToCartButton = ((Button) findViewById(R.id.bReturnToCart));
						// amountText is shown exactly as passed in, with no formatting.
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
					setCancelable(cancelable);
					WindowManager.LayoutParams localLayoutParams = getWindow()
							.getAttributes();
					localLayoutParams.width=-1;
					getWindow().setAttributes(localLayoutParams);
					// A transparent window background leaves only the layout's own drawing
					// visible.
					getWindow().getDecorView().setBackgroundResource(
							android.R.color.transparent);
				}
			}
		} else {
			super.onCreate(paramBundle);
			// Same setup as above, with 1 being FEATURE_NO_TITLE, requested before content.
			requestWindowFeature(1);
			getWindow().setLayout(-1, -2);
			setContentView(R.layout.dialog_for_enter_mpin);
			setCancelable(cancelable);
			WindowManager.LayoutParams localLayoutParams = getWindow()
					.getAttributes();
			localLayoutParams.width=-1;
			getWindow().setAttributes(localLayoutParams);
			getWindow().getDecorView()
					.setBackgroundResource(android.R.color.transparent);
			mpinField = ((EditText) findViewById(R.id.etMPin));
			submitButton = ((Button) findViewById(R.id.bSubmit));
			submitButton.setOnClickListener(new DefaultSubmitClickListener(
					this));
		}
	}
}
