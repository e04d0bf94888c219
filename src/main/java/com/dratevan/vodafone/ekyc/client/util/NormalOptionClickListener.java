/*
 * Handles the normal SIM choice with the same guards and routing as the eSIM listener but without
 * eSIM markers. On a postpaid module it stores the consumer agent option and a non-corporate flag,
 * then opens the postpaid or non-eKYC screen. On simex it clears the eSIM marker and opens the
 * simex menu. Whenever the dialog is showing, it is dismissed at the end.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexOptionMenuDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class NormalOptionClickListener implements View.OnClickListener {

	final EsimChoiceDialog dialog;
	final boolean postPaidFlow;

NormalOptionClickListener(EsimChoiceDialog dialog, boolean postPaidFlow) {
					this.dialog = dialog;
					this.postPaidFlow = postPaidFlow;
				}

	@Override
	public void onClick(View view) {
		if (dialog.context != null) {
			if (!((Activity) dialog.context).isFinishing()) {
				// The click is ignored if the host activity is finishing or the dialog is no
				// longer showing, so a late click starts nothing.
				if (dialog != null && dialog.isShowing()) {
					if (!(dialog.module == null) && !dialog.module.equalsIgnoreCase("null")
							&& !dialog.module.isEmpty()) {
						if (dialog.module.equalsIgnoreCase("postpaid")) {
							SecurePreferenceHelper.saveSecureString(dialog.context, dialog.context.getResources().getString(R.string.agent_option), dialog.context.getResources().getString(R.string.agent_Consumer));
							SecurePreferenceHelper.saveSecureString(dialog.context, "isCorporate", "N");
							if (dialog.context instanceof LmsLeadActivity) {
								((Activity) dialog.context).finish();
							}
							if (postPaidFlow) {
								Intent intent = new Intent(
										dialog.context,
										PostPaidMainActivity3To6.class);
								dialog.context.startActivity(intent);
							} else if (!postPaidFlow) {
								String isNonEkyc = SecurePreferenceHelper.getSecureString(dialog.context, "preToPost");
								if (isNonEkyc.equalsIgnoreCase("preToPost")) {
									Intent intent = new Intent(
											dialog.context,
											PreToPostMainActivity.class);
									intent.putExtra("isFrom",
											"PreToPostNonEkyc");
									// An empty from extra sets this path apart from the eSIM one,
									// which passes "eSIM".
									intent.putExtra("from", "");
									dialog.context.startActivity(intent);
								} else {
									Intent intent = new Intent(
											dialog.context,
											PostpaidNonEkycActivity.class);
									// The from extra is added only when the dialog's from field
									// equals "AddOn", ignoring case. With the default empty value,
									// no extra is sent.
									if (dialog.from.equalsIgnoreCase("AddOn")) {
										intent.putExtra("from", "AddOn");
									}
									dialog.context.startActivity(intent);
								}
							}
						} else if (dialog.module.equalsIgnoreCase("simex")) {
							// An empty esim_simex value overwrites any eSIM marker left by an
							// earlier choice. The simex counter is then lowered.
							SecurePreferenceHelper
									.saveSecureString(dialog.context,"esim_simex", "");
							dialog.decrementCounter("simexTileCount");
							SimexOptionMenuDialog simexDialog = new SimexOptionMenuDialog(
									dialog.context);
							simexDialog.show();
						}
					}
					dialog.dismiss();
				}
			}
		}
	}
}
