/*
 * Reacts to a POA spinner selection. It shows or hides the details layout, may start a document
 * list load, then either clears the selection or resets the form for the chosen id and counts how
 * often that id was picked.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

class PoaSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

	final CafFormFragment form;

	PoaSpinnerSelectedListener(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		form.selectedPoa = form.poaSpinner.getSelectedItem()
				.toString();
		
		// With validation on, details show only for an unblocked real choice; with it off they
		// always show.
		if(form.poaValidationEnabled)
		{
			if(!form.isPoaBlocked(form.selectedPoa) && !form.selectedPoa.equalsIgnoreCase("Select"))
			{
			form.poaDetailsLayout
					.setVisibility(View.VISIBLE);
				DocumentListTask
				task = new DocumentListTask(form,
						form.getActivity(), "", "POI", "YES");
				// The thread pool executor lets this task run in parallel instead of queuing on
				// AsyncTask's serial executor.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
						;
				
			}
			else
			{
				form.poaDetailsLayout
				.setVisibility(View.GONE);
			}
		}else{
			form.poaDetailsLayout
			.setVisibility(View.VISIBLE);
			}

		if (form.poaSpinner.getSelectedItem().toString()
				.equalsIgnoreCase("Select")) {
			form.clearSelection("POA");

		} else {
			// poaIds must line up with the spinner items, because the same position indexes both.
			form.clearForm("POA",
					form.poaIds.get(
							position).toString());

			// The first pick of an id stores initialPoaCount and each later pick adds one, e.g.
			// with an initial count of 1 a second pick stores 2.
			if (form.poaCounts.containsKey(form.poaIds
					.get(position).toString())) {
				int count = form.poaCounts.get(form.poaIds
						.get(position).toString());
				count++;

				form.poaCounts.put(form.poaIds.get(
						position).toString(), count);
			} else {
				form.poaCounts.put(form.poaIds.get(
						position).toString(),
						form.initialPoaCount);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}

}
