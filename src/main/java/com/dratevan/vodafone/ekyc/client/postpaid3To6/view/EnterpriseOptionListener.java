/*
 * Click handler for the enterprise choice in PostpaidTypeDialog. It stores the enterprise agent
 * option and sets isCorporate to Y, and finishes the host when it is an LmsLeadActivity. It then
 * opens PostPaidMainActivity3To6 or PostpaidNonEkycActivity, as chosen by the flag fixed at
 * construction, and dismisses the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.lms.view.LmsLeadActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class EnterpriseOptionListener implements View.OnClickListener {

    final PostpaidTypeDialog dialog;
    final boolean openPostpaidMain;

    EnterpriseOptionListener(PostpaidTypeDialog dialog, boolean openPostpaidMain) {
        this.dialog = dialog;
        this.openPostpaidMain = openPostpaidMain;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the dialog is showing and its context is an Activity that is not
        // finishing. The context is cast without a type check.
        if (this.dialog.context != null && !((Activity) this.dialog.context).isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            SecurePreferenceHelper.saveSecureString(this.dialog.context, this.dialog.context.getResources().getString(R.string.agent_option), this.dialog.context.getResources().getString(R.string.agent_Enterprise));

            SecurePreferenceHelper.saveSecureString(this.dialog.context, "isCorporate", "Y");
            if (this.dialog.context instanceof LmsLeadActivity) {
                ((Activity) this.dialog.context).finish();
            }

            if (this.openPostpaidMain) {
                Intent intent = new Intent(this.dialog.context, PostPaidMainActivity3To6.class);
                this.dialog.context.startActivity(intent);

            } else if (!this.openPostpaidMain) {
                Intent intent = new Intent(this.dialog.context, PostpaidNonEkycActivity.class);
                // preToPost is blanked only on the non-eKYC route, before that activity starts.
                SecurePreferenceHelper.saveSecureString(this.dialog.context, "preToPost", "");
                this.dialog.context.startActivity(intent);
            }

            this.dialog.dismiss();
        }

    }
}
