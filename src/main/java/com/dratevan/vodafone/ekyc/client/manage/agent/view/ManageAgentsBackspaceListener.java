/*
 * Handles the delete key for the third aadhaar field of NewActivityManageAgents. A running scan is
 * first reset through initServices. If aadhaarThirdPart is already empty, focus steps back to
 * aadhaarSecondPart, which gets the stored highlight, while the third field turns grey.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

class ManageAgentsBackspaceListener implements OnKeyListener
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				/*
				 * Handling backspace
				 */
				if (keyCode == KeyEvent.KEYCODE_DEL)
				{
					
					// A running scan is stopped first.
					if(agents.scanRunning){
					agents.initServices();}
					
					// Only an already empty third field steps back; otherwise the delete just
					// removes text.
					if(agents.aadhaarThirdPart.getText().length()==0)
					{
						agents.aadhaarSecondPart.requestFocus();
						agents.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
					
						// Updating field which lost focus
						agents.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
						agents.aadhaarSecondPart.setBackgroundDrawable(background);
					}
					
				}

				// Returning false leaves the key to the view's own handling, so the deletion
				// itself still happens.
				return false;

			}
			
			NewActivityManageAgents agents;
			
			
			public ManageAgentsBackspaceListener(final NewActivityManageAgents agents,final GradientDrawable background) {
				this.agents=agents;
				this.background=background;
			}
			
			GradientDrawable background;
		};
