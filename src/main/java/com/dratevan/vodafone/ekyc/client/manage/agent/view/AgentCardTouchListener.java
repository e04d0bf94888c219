/*
 * Touch handler for a draggable add-agent control. A touch accepted by the activity's
 * gestureDetector starts adding an agent through one of three flows picked by activationFacade:
 * the add dialog, the biometric Aadhaar entry view, or the editAadhaar panel with confirm blocks
 * and a name field. Each flow first checks agentsContainer's child count against
 * agentLimitPlusOne, and otherwise shows a limit toast built from agentLimit. Any other touch
 * drags the view with the finger.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.MotionEvent;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AgentCardTouchListener implements android.view.View.OnTouchListener {

	final NewActivityManageAgents activity;

	AgentCardTouchListener(NewActivityManageAgents activity) {
		super();
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		if (activity.gestureDetector.onTouchEvent(motionevent)) {
			// Refreshed on every accepted tap, before any branch runs, so each flow works from a
			// freshly fetched list.
			activity.agentList = activity.manageAgentsService.listMnpDetails();
			activity.enterAadharView.setText(activity.getResources().getString(R.string.enter_agent_aadhar_no));
			if (activity.activationFacade.hasValue("DM17752ManageAgent")) {
				if (activity.agentsContainer.getChildCount() < activity.agentLimitPlusOne) {
					activity.generateTransId();
					activity.showAddAgentDialog("Add");
				} else {

					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.only) + " " + activity.agentLimit + " " + activity.getResources().getString(R.string.agents_can_be_added), Toast.LENGTH_SHORT).show();
				}
			} else if (!activity.activationFacade.hasValue("strManageAgentsCircles")) {
				if (activity.agentsContainer.getChildCount() < activity.agentLimitPlusOne) {
					String storedGuideCount = SecurePreferenceHelper.getSecureString(activity.appContext,
							"addAgentOnboardingComplete");
					// Counts how often the second guide was shown. Null gives 0 and the guide is
					// shown; a stored "3" shows the guide and saves "4"; at "5" or more the guide
					// is skipped. A non-numeric stored value makes parseInt throw out of onTouch.
					int guideCount = 0;
					if (storedGuideCount != null) {
						guideCount = Integer.parseInt(storedGuideCount);
					}
					if (storedGuideCount == null || !(guideCount >= 5)) {
						activity.showSecondGuide();
						guideCount += 1;
						SecurePreferenceHelper.saveSecureString(activity.appContext, "addAgentOnboardingComplete", "" + guideCount);
					}
					activity.fingerStatusView.setText(activity.getResources().getString(R.string.plug_in_the_device));
					activity.scanFingerImage.setBackgroundResource(R.drawable.plug_in);
					// Licensed devices get the iris prompt, which overrides the plug-in text just
					// set.
					if (LicenseUtil.isLicensedDevice(activity)) {
						activity.scanIrisImage.setBackgroundResource(R.drawable.iris_grey);
						activity.fingerStatusView.setText(activity.getResources().getString(R.string.scan_your_iris));
					}
					activity.aadharView.setVisibility(View.VISIBLE);
					activity.doneButton.setVisibility(View.GONE);
					activity.skipView.setVisibility(View.VISIBLE);
					// Clears all three blocks and re-enables them, so digits from a previous
					// attempt never carry into a new agent.
					activity.aadhaarFirstPart.setText("");
					activity.aadhaarSecondPart.setText("");
					activity.aadhaarThirdPart.setText("");
					activity.aadhaarFirstPart.requestFocus();
					// The third block keeps its existing input type.
					activity.aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_NUMBER);
					activity.aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_NUMBER);
					activity.applyTypeface();
					activity.aadhaarFirstPart.setEnabled(true);
					activity.aadhaarSecondPart.setEnabled(true);
					activity.aadhaarThirdPart.setEnabled(true);
				} else {
					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.only) + " " + activity.agentLimit + " " + activity.getResources().getString(R.string.agents_can_be_added), Toast.LENGTH_SHORT).show();
				}

			} else {
				if (activity.agentsContainer.getChildCount() < activity.agentLimitPlusOne) {
					activity.otpAddAgentPanel.setVisibility(View.VISIBLE);
					activity.editAadhaarFirstPart.setText("");
					activity.editAadhaarSecondPart.setText("");
					activity.editAadhaarThirdPart.setText("");
					activity.reEditAadhaarFirstPart.setText("");
					activity.reEditAadhaarSecondPart.setText("");
					activity.reEditAadhaarThirdPart.setText("");
					activity.agentNameInput.setText("");
					activity.editAadhaarFirstPart.requestFocus();
				} else {
					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.only) + " " + activity.agentLimit + " "
							+ activity.getResources().getString(R.string.agents_can_be_added), Toast.LENGTH_SHORT).show();
				}

			}
		} else {
			switch (motionevent.getActionMasked()) {
			case 0:

				// Stores the offset from the pointer to the view's corner, so during a move the
				// view keeps the same grab point instead of jumping under the finger.
				dX = view.getX() - motionevent.getRawX();
				dY = view.getY() - motionevent.getRawY();
				dragState = 0;
				return true;
			// A release with no move since the down event is consumed; after a drag, it falls
			// through to return false.
			case 1:
				// stop dragging
				if (dragState == 0)
					return true;
				break;
			case 2:
				// Example: a view at x 100 grabbed at raw x 130 has dX -30; moving to raw x 200
				// places it at 170.
				view.setY(motionevent.getRawY() + dY);
				view.setX(motionevent.getRawX() + dX);
				dragState = 2;
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Set to 0 on down and to 2 once a move has happened; it is read only on release.
	 */
	private int dragState;
	private float dX, dY;
}
