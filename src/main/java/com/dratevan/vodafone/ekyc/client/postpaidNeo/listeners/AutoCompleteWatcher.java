package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

/**
 * Tariff plan search: at three typed characters a list of the matching plans opens. The plans
 * are the flexi, consumer or corporate list, by the stored flags; the pick comes back through
 * the form's showMessage.
 */
class AutoCompleteWatcher implements TextWatcher {
    final PostpaidVerificationFragment owner;
    ArrayAdapter<String> adapter;
    SearchListDialog popup;

    AutoCompleteWatcher(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Only growing text searches; deleting just records the text.
        if (owner.pendingSearchText.length() < sequence.toString().length()) {
            String query = owner.tariffPlanField.getText().toString();
            ArrayList<String> planNames = new ArrayList<String>();
            if ("Y".equals(SecurePreferenceHelper.getSecureString(owner.context, "isFlexi"))) {
                planNames = owner.flexiTariffPlanNames;
            } else if ("N".equals(SecurePreferenceHelper.getSecureString(owner.context, "isCorporate"))) {
                planNames = owner.consumerTariffPlanNames;
            } else if ("Y".equals(SecurePreferenceHelper.getSecureString(owner.context, "isCorporate"))) {
                planNames = owner.corporateTariffPlanNames;
            }
            adapter = new ArrayAdapter<String>(owner.context, R.layout.layout_custom_list_item, planNames);
            popup = new SearchListDialog(owner.context, planNames, owner, owner.tariffPlanField, adapter);
            if (sequence.length() == 3) {
                adapter.getFilter().filter(query);
                if (!popup.isShowing()) {
                    popup.show();
                }
            }
        }
        owner.pendingSearchText = sequence.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
