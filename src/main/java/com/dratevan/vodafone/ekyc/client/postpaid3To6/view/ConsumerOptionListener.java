package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.util.EsimChoiceDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Records the consumer choice and opens the activation screen, unless eSIM circles are configured.
 */
class ConsumerOptionListener implements View.OnClickListener {

    final PostpaidTypeDialog dialog;
    final boolean openPostpaidMain;

    ConsumerOptionListener(PostpaidTypeDialog dialog, boolean openPostpaidMain) {
        this.dialog = dialog;
        this.openPostpaidMain = openPostpaidMain;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.context != null && !((Activity) this.dialog.context).isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            // In that case the EsimChoiceDialog takes over. Neither agent option nor isCorporate
            // is written here, and no activity is started.
            if (this.dialog.activationService.hasValue("postpaidEsimCircles")) {
                EsimChoiceDialog esimChoiceDialog = new EsimChoiceDialog(this.dialog.context, false);
                SecurePreferenceHelper.saveSecureString(this.dialog.context, "module", "postpaid");
                esimChoiceDialog.show();
            } else {
                SecurePreferenceHelper.saveSecureString(this.dialog.context, this.dialog.context.getResources().getString(R.string.agent_option), this.dialog.context.getResources().getString(R.string.agent_Consumer));

                SecurePreferenceHelper.saveSecureString(this.dialog.context, "isCorporate", "N");
                this.dialog.dismiss();
                if (this.dialog.context instanceof LmsLeadActivity) {
                    ((Activity) this.dialog.context).finish();
                }

                if (this.openPostpaidMain) {
                    Intent intent = new Intent(this.dialog.context, PostPaidMainActivity3To6.class);
                    this.dialog.context.startActivity(intent);

                } else if (!this.openPostpaidMain) {
                    Intent intent = new Intent(this.dialog.context, PostpaidNonEkycActivity.class);
                    // The "AddOn" origin, matched ignoring case, is passed on only to the non-eKYC
                    // screen.
                    if (this.dialog.fromScreen.equalsIgnoreCase("AddOn")) {
                        intent.putExtra("from", "AddOn");
                    }
                    this.dialog.context.startActivity(intent);
                }
            }
            this.dialog.dismiss();
        }
    }
}
