/*
 * Shows an untitled dialog with a normal and an eSIM radio option. Each option is wired to a click
 * listener that reads this dialog's context, module, from and postPaidFlow to pick the next
 * screen. decrementCounter lowers a numeric counter kept in secure preferences.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.RadioButton;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class EsimChoiceDialog extends AlertDialog{
	
	Context context;
	 private RadioButton normalRadio,esimRadio;
	 private boolean postPaidFlow;
	 String from = "";
	 String module = "";
	public EsimChoiceDialog(Context context,boolean postPaidFlow) {
		
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.postPaidFlow = postPaidFlow;
		
	}
	
	@Override
	public void show() {
		// super.show() runs first, so the content view is set on a dialog that is already showing.
		// The cast assumes the context is an Activity.
		super.show();
		if (context != null) {
			if (!((Activity) context).isFinishing()) {
				setupViews();
			}
		}
		
		
	}
	
	
	private void setupViews() 
	{
		setContentView(R.layout.layout_esim_dialog);
		setCanceledOnTouchOutside(false);
		normalRadio = (RadioButton)findViewById(R.id.id_rbutton_normal);
		esimRadio = (RadioButton)findViewById(R.id.id_rbutton_esim);
		module = SecurePreferenceHelper.getSecureString(context, "module");
		
		normalRadio.setOnClickListener(new NormalOptionClickListener(this,postPaidFlow));
		
		esimRadio.setOnClickListener(new EsimOptionClickListener(this,postPaidFlow));
		
	}
	
	public void decrementCounter(String key)
	{
		String count = SecurePreferenceHelper.getSecureString(context, key);
		// A missing or empty count is left untouched, and the value never goes below zero: "3"
		// becomes "2" and "0" stays "0". Non-numeric text makes parseInt throw.
		if (!(count == null)&&!count.isEmpty()) {
			int value = Integer.parseInt(count);
			if (!(value == 0)) 
			{
				value = value -1;
				String newCount = Integer.toString(value);
				SecurePreferenceHelper.saveSecureString(context, key, newCount);
			}
		}
	}

}
