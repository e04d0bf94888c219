/*
 * Handles OK on the customer-detail fragment's alert dialog. A redirect-only dialog just closes
 * the activity. The postpaid-redirection message instead stores the chosen connection type in
 * secure preferences, opens one of two postpaid activities carrying over order details or the eSIM
 * source, and then closes this one. Any other message does nothing on OK, and cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class PostpaidRedirectListener implements SyncCallback {
    final PreToPostCustomerDetailFragment outerFragment;
    /**
     * True for dialogs that end the flow (the No button, or a different name after a sim-lost
     * check); false for the redirection dialog.
     */
    final boolean isRedirectOnly;
    /**
     * The dialog text; onProceed compares it with the postpaid_redirection_message resource to
     * decide whether to redirect.
     */
    final String message;

    PostpaidRedirectListener(PreToPostCustomerDetailFragment outerFragment, boolean isRedirectOnly, String message) {
      this.outerFragment = outerFragment;
      this.isRedirectOnly = isRedirectOnly;
      this.message = message;
    }

    @Override
    public void onProceed() {
        if (isRedirectOnly) {
            outerFragment.getActivity().finish();
        } else {
            // Only the redirection message leads on; a dialog that is not redirect-only but has
            // any other text leaves the screen open.
            if (message.equals(outerFragment.context.getResources().getString(R.string.postpaid_redirection_message))) {
                // A checked enterprise radio stores agent_Enterprise with isCorporate Y;
                // otherwise, including when neither radio is checked, consumer with N.
                if (outerFragment.enterpriseRadio.isChecked()) {
                    SecurePreferenceHelper.saveSecureString(outerFragment.context, outerFragment.context.getResources().getString(R.string.agent_option), outerFragment.context.getResources().getString(R.string.agent_Enterprise));
                    SecurePreferenceHelper.saveSecureString(outerFragment.context, "isCorporate", "Y");
                } else {
                    SecurePreferenceHelper.saveSecureString(outerFragment.context, outerFragment.context.getResources().getString(R.string.agent_option), outerFragment.context.getResources().getString(R.string.agent_Consumer));
                    SecurePreferenceHelper.saveSecureString(outerFragment.context, "isCorporate", "N");
                }
                Intent intent;
                // A non-empty orderDetailResponseDTO extra marks an existing order, which goes to
                // the Neo activity along with the DTO and the ViewEnable flag.
                if (outerFragment.getActivity().getIntent() != null &&
                        outerFragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null
                        && !outerFragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
                    intent = new Intent(outerFragment.context, PostpaidNeoNonEkycActivity.class);
                    intent.putExtra("orderDetailResponseDTO", outerFragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                    // ViewEnable travels as a boolean; the receiving activity reads it with getBooleanExtra.
                    intent.putExtra("ViewEnable", outerFragment.getActivity().getIntent().getBooleanExtra("ViewEnable", false));
                    // FROM is passed on only when it equals orderList ignoring case, and is then
                    // written in that exact spelling.
                    if (outerFragment.getActivity().getIntent() != null
                            && outerFragment.getActivity().getIntent().getStringExtra("FROM") != null &&
                            outerFragment.getActivity().getIntent().getStringExtra("FROM").equalsIgnoreCase("orderList")) {
                        intent.putExtra("FROM", "orderList");
                    }
                } else {
                    intent = new Intent(outerFragment.context, PostpaidNonEkycActivity.class);
                    // The eSIM source is forwarded only in circles listed under
                    // postpaidEsimCircles; fromSource is null when the intent had no from extra,
                    // hence the null check first.
                    if(outerFragment.activationFacade.hasValue("postpaidEsimCircles")){
                        if (outerFragment.fromSource != null && !outerFragment.fromSource.equalsIgnoreCase("") && !outerFragment.fromSource.equalsIgnoreCase("null")){
                            if (outerFragment.fromSource.equalsIgnoreCase("eSIM")){
                                intent.putExtra("from", "eSIM");
                            }

                        }
                    }
                }
                // The cast requires the fragment's context to be a PreToPostMainActivity; the
                // add-on flag is added for either target activity.
                if (((PreToPostMainActivity) outerFragment.context).isFromAddOn()) {
                    intent.putExtra("fromAddOnPretoPost", "Y");
                }
                // The new activity starts before this one finishes, so Back does not return to
                // this screen.
                outerFragment.context.startActivity(intent);
                outerFragment.getActivity().finish();
            }


        }
    }

    /**
     * Cancelling leaves the screen unchanged.
     */
    @Override
    public void onCancel() {
    }
}
