/*
 * Callback that receives a flag array marking which items are currently selected.
 */
package com.dratevan.vodafone.ekyc.client.util;

public interface SelectionListener {

    public void onSelectionChanged(boolean[] selected);
}
