/*
 * Watches the tariff plan field as the user types forward and builds an adapter and search dialog
 * over the plan list that the stored flags select. Once the text is three characters long, it
 * filters the list and shows the dialog. pendingValue on the fragment holds the previous text,
 * which lets typing be told apart from deleting.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

class AutoCompleteWatcher implements TextWatcher {
    ArrayAdapter<String> adapter;
    SearchListDialog popup;
    final PostPaidCafValidationFragment fragment;

    AutoCompleteWatcher(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The lookup runs only when the text grows, so going from "ab" to "abc" runs it and going
        // from "abc" to "ab" does not.
        if(this.fragment.pendingValue.length() < sequence.toString().length()) {
            String query = this.fragment.tariffPlanField.getText().toString();
            ArrayList planNames = new ArrayList();
            // The flexi flag is checked before the corporate flag, and if no branch matches, the
            // list stays empty.
            if(SecurePreferenceHelper.getSecureString(this.fragment.context, "isFlexi").equals("Y")) {
                planNames = this.fragment.flexiTariffPlanNames;
            }
            else if(SecurePreferenceHelper.getSecureString(this.fragment.context, "isCorporate").equals("N")) {
                planNames = this.fragment.consumerTariffPlanNames;
            }
            else if(SecurePreferenceHelper.getSecureString(this.fragment.context, "isCorporate").equals("Y")) {
                planNames = this.fragment.corporateTariffPlanNames;
            }

            this.adapter = new ArrayAdapter(this.fragment.context, R.layout.layout_custom_list_item, planNames);
            this.popup = new SearchListDialog(this.fragment.context, planNames, this.fragment, this.fragment.tariffPlanField, this.adapter);
            // A fourth character rebuilds the adapter and dialog but neither filters nor shows
            // them.
            if(sequence.length() == 3) {
                this.adapter.getFilter().filter(query, new FilterCompleteListener(this, query));
                if(!this.popup.isShowing()) {
                    this.popup.show();
                }
            }
        }

        // The text is saved even on deletions, so the next comparison uses the current text.
        this.fragment.pendingValue = sequence.toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
