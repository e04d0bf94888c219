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
            // In eSIM circles the EsimChoiceDialog takes over the plain non-eKYC route: its
            // options write the consumer agent option and isCorporate and start the activity. The
            // 3to6 route and the AddOn origin cannot be carried through it, so they keep the
            // direct route below. preToPost is cleared, as on the enterprise non-eKYC path, so
            // the dialog's normal option opens the postpaid screen and not pre-to-post.
            if (this.dialog.activationService.hasValue("postpaidEsimCircles") && !this.openPostpaidMain
                    && !this.dialog.fromScreen.equalsIgnoreCase("AddOn")) {
                EsimChoiceDialog esimChoiceDialog = new EsimChoiceDialog(this.dialog.context, false);
                SecurePreferenceHelper.saveSecureString(this.dialog.context, "module", "postpaid");
                SecurePreferenceHelper.saveSecureString(this.dialog.context, "preToPost", "");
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
