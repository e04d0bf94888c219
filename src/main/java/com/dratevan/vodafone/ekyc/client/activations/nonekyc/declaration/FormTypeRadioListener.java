/*
 * Shows or hides the layout around the PAN number input, depending on whether rb_form_60 or
 * rb_pan_no is checked.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class FormTypeRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final PoiPoaDeclarationFragment host;
	FormTypeRadioListener(PoiPoaDeclarationFragment f)
	{ host=f; }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group != null)
		{
			// The whole parent layout is toggled, so everything inside it hides along with the
			// input.
			LinearLayout linearLayoutPanNumber = ((LinearLayout) host.panNumberInput.getParent());

			// The id is read again from form60Group rather than taken from checkedId. Any other id
			// leaves visibility unchanged.
			if(host.form60Group.getCheckedRadioButtonId() == R.id.rb_form_60)
			{
				linearLayoutPanNumber.setVisibility(View.GONE);
			}
			else if( host.form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no)
			{
				linearLayoutPanNumber.setVisibility(View.VISIBLE);
			}
		}
	}

}
