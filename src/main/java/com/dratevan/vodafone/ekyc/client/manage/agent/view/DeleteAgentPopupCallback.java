/*
 * Runs when the user proceeds from a delete confirmation popup, telling the popups apart by an
 * exact match on message. For the eKYC popup, a guide is shown on each of the first five proceeds,
 * counted in secure preferences. Then, if profileDialog is set, the three Aadhaar boxes are filled
 * or cleared and the form is shown. Any other message does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.text.InputType;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Proceed on a delete confirmation. The eKYC popup prepares the Aadhaar form (locked when the
 * retailer's Aadhaar is on file), and the non-eKYC popup starts a delete OTP.
 */
class DeleteAgentPopupCallback implements SyncCallback
{
    final NewActivityManageAgents agents;

    final String message;

    DeleteAgentPopupCallback(NewActivityManageAgents agents, String message)
    {
        this.agents = agents;
        this.message = message;
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onProceed()
    {
        if (message.equals(agents.getResources().getString(R.string.delete_popup)))
        {
            // The count is stored as a decimal string under dltAgentOnboardingComplete, and a
            // missing value counts as 0.
            String count = SecurePreferenceHelper.getSecureString(agents.getApplicationContext(), "dltAgentOnboardingComplete");
            int onboardingCount = 0;
            if (count != null)
            {
                onboardingCount = Integer.parseInt(count);
            }
            // Stored values 0 to 4 show the guide and save 1 to 5, so from the sixth proceed on it
            // is no longer shown. A non-numeric stored value makes Integer.parseInt throw
            // NumberFormatException.
            if (count == null || onboardingCount < 5)
            {
                agents.showSecondGuide();
                onboardingCount++;
                SecurePreferenceHelper.saveSecureString(agents.getApplicationContext(), "dltAgentOnboardingComplete", onboardingCount + "");
            }
            if (agents.profileDialog != null)
            {
                String part1 = "";
                String part2 = "";
                String part3 = "";

                // The substrings need at least 12 characters. For example, 123456789012 splits
                // into 1234, 5678 and 9012, while a shorter non-empty value throws
                // StringIndexOutOfBoundsException.
                if (agents.retailerAadharNo != null && !agents.retailerAadharNo.equals(""))
                {
                    part1 = agents.retailerAadharNo.substring(0, 4);
                    part2 = agents.retailerAadharNo.substring(4, 8);
                    part3 = agents.retailerAadharNo.substring(8, 12);
                    // The button text becomes submit here, though the button is set GONE further
                    // down.
                    agents.doneButton.setText(agents.getResources().getString(R.string.submit));
                    agents.aadhaarFirstPart.setText(part1);
                    agents.aadhaarSecondPart.setText(part2);
                    agents.aadhaarThirdPart.setText(part3);
                    // Masks the first two segments. The third stays visible.
                    agents.aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    agents.aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    agents.aadhaarFirstPart.setEnabled(false);
                    agents.aadhaarSecondPart.setEnabled(false);
                    agents.aadhaarThirdPart.setEnabled(false);
                }
                else
                {
                    // With no stored number, the boxes are emptied and made editable again,
                    // undoing the lock a filled run sets.
                    agents.aadhaarFirstPart.setText("");
                    agents.aadhaarSecondPart.setText("");
                    agents.aadhaarThirdPart.setText("");
                    agents.aadhaarFirstPart.setEnabled(true);
                    agents.aadhaarSecondPart.setEnabled(true);
                    agents.aadhaarThirdPart.setEnabled(true);
                }

                agents.agentIcon.setVisibility(View.GONE);
                agents.aadharView.setVisibility(View.VISIBLE);
                agents.doneButton.setVisibility(View.GONE);
                agents.skipView.setVisibility(View.VISIBLE);
                agents.enterAadharView.setText(agents.getResources().getString(R.string.enter_retailers_Aadhar_no));

                // Called after the input types above have been set.
                agents.applyTypeface();
            }
        }
        else if (message.equals(agents.getResources().getString(R.string.delete_popup_nonEkyc)))
        {
            // Non-eKYC deletion goes straight to a retailer OTP request tagged genOtpDeleteAgent,
            // with the progress flag set.
            new GenerateOtpTask(agents, agents, true, "Retailer", "genOtpDeleteAgent").execute();
        }

    }
}
