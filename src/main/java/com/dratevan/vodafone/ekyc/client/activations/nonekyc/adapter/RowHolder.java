/*
 * Holds one mobile-number row's two text views and is kept as the row's view tag for reuse.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.widget.TextView;

class RowHolder {
    TextView mobileNumberText;
    TextView priceText;
}
