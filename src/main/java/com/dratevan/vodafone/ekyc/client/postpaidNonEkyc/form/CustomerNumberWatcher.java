/*
 * Watches the customer number field on SimEntryHandler; once it holds 13 characters, it stores the
 * normalized number and may start a CAF fetch. simNumberPending is set whenever an edit begins
 * below 13 characters and is cleared when the fetch starts. As a result, the fetch runs once each
 * time the field fills, not on every later edit at full length.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class CustomerNumberWatcher implements TextWatcher {
	
	final SimEntryHandler form;
	
	CustomerNumberWatcher(SimEntryHandler form) {
		this.form = form;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Length is checked before the edit is applied, so typing the 13th character still sets
		// the flag.
		if(form.phoneNoField.getText().length() < 13){
			form.simNumberPending = true;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(form.phoneNoField.getText().equals("")){
			form.phoneNoField.setSelection(form.phoneNoField.getText().length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// When the host is PostpaidNeoNonEkycActivity, both saving and fetching are skipped.
		if (!(form.activity instanceof PostpaidNeoNonEkycActivity)) {
			if (form.phoneNoField.getText().length() == 13) {

				SecurePreferenceHelper.saveSecureString(form.activity,
						"CustomerNumber", form.normalizeNumber(form.phoneNoField
								.getText().toString().trim()));

				// Every condition must hold: postpaidEsimCircles is configured, fromScreen equals
				// "eSIM" ignoring case, a fill is pending, and the stored isCorporate is "N".
				if (form.activationFacade
						.hasValue("postpaidEsimCircles")
						&& form.fromScreen != null
						&& !form.fromScreen.equalsIgnoreCase("")
						&& !form.fromScreen.equalsIgnoreCase("null")
						&& form.fromScreen
								.equalsIgnoreCase("eSIM")
						&& form.simNumberPending
						&& SecurePreferenceHelper.getSecureString(form.activity,
								"isCorporate")
								.equalsIgnoreCase("N")) {

					try {
						// Cleared before the fetch starts, so further edits at 13 characters do
						// not launch another fetch until the length drops below 13.
						form.simNumberPending = false;
						CafFetchTask cafFetchAsyncTask = new CafFetchTask(
								form, form.activity, true);
						cafFetchAsyncTask.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
}
