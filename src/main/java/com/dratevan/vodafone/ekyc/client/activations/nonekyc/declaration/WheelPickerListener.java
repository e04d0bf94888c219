/*
 * Takes the first wheel's index, stores that item as the host's pendingNumber and shows it in the
 * label.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

import cn.jeesoft.widget.pickerview.OnOptionChangedListener;

class WheelPickerListener implements OnOptionChangedListener
{
	final NumberSelectionFragment host;
	final ArrayList items;
	final TextView label;
	WheelPickerListener(NumberSelectionFragment f, ArrayList options, TextView label)
	{ host=f; items=options; this.label=label; }
	
	@Override
	public void onOptionChanged(int i, int j, int k) {
		// Only i picks the item; j and k are just logged.
		Log.e("test", i + "," + j + ","
				+ k);
		// Concatenating with "" turns any item into text; a null item becomes "null".
		host.pendingNumber = "" + items.get(i);
		label.setText(host.pendingNumber);
	}

}
