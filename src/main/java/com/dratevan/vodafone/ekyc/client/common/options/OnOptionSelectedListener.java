/*
 * Receives the position that OptionsAdapter.selectItem has just marked selected.
 */
package com.dratevan.vodafone.ekyc.client.common.options;

public interface OnOptionSelectedListener {
    void onOptionSelected(int position);
}
