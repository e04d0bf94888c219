/*
 * Main-thread step that copies the activity's progressValue, read when it runs rather than when
 * posted, into the progress bar and the percentage text.
 */
package com.dratevan.vodafone.ekyc.client.erw.view;

class ProgressUpdater implements Runnable {
	
	final ProgressAnimator animator;
	
	ProgressUpdater(ProgressAnimator animator) {
		this.animator = animator;
	}
	
	@Override
	public void run() {

		animator.activity.progressBar.setProgress(animator.activity.progressValue);
		animator.activity.percentageView.setText(animator.activity.progressValue + "%");

	}
	
}
