/*
 * Plays a bundled success or failure sound; any status other than success, compared
 * case-insensitively, plays the failure clip.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.media.MediaPlayer;

import com.dratevan.vodafone.ekyc.client.R;

public class SoundPlayer {
	
	private static final String TAG = SoundPlayer.class.getSimpleName();
	
	public static void playSound(Context context,String status) {

		MediaPlayer mp;
		if(status.toLowerCase().toString().equals("success")){
			mp = MediaPlayer.create(context, R.raw.success);
		}else{
			mp = MediaPlayer.create(context, R.raw.failure);
		}
		// MediaPlayer.create returns null when it cannot build a player, in which case nothing
		// plays.
		if (mp != null) {
			mp.start();
		}
	
	}

}
