/*
 * Receives the tapped view and the new offer selection, which is -1 when the selection is cleared.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.view.View;

public interface OnOfferSelectedListener {

     void onItemClick(View view, int p);
}
