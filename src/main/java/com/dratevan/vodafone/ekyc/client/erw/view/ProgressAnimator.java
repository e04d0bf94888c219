/*
 * Background loop that raises the activity's shared progressValue by one every 16 ms until it
 * reaches or passes the target, posting one ProgressUpdater to the main-thread handler per step.
 */
package com.dratevan.vodafone.ekyc.client.erw.view;

//Background Runnable thread
class ProgressAnimator implements Runnable {

	final ERW_Activity activity;
	final double targetProgress;

	ProgressAnimator(ERW_Activity activity, double progress) {
		this.activity = activity;
		   targetProgress = progress;
	}

	@Override
	public void run() {
		while (activity.progressValue < targetProgress) {
			activity.progressValue++;
			activity.handler.post(new ProgressUpdater(this));
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

		}
	}

}
