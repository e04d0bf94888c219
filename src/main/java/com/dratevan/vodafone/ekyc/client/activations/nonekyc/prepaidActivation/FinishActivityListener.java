package com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

   	/**
   	 * Positive button on the cancel-transaction dialog.
   	 */
   	class FinishActivityListener implements SyncCallback {

		final MainPrepaidNonEkycActivity activity;

		FinishActivityListener(MainPrepaidNonEkycActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProceed() {
			// Ends the whole activation, whatever step is showing.
			activity.finish();
		}

		/**
		 * Called when the user clicks the negative button. Ignore this.
		 */
		@Override
		public void onCancel() {
		}
	}
