package com.dratevan.vodafone.ekyc.client.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.Locale;

/**
 * Voice entry for form fields: the spoken text comes back to the activity's onActivityResult under
 * the given request code, in RecognizerIntent.EXTRA_RESULTS.
 */
public class MessageHelper {

	public static void startSpeechInput(Activity activity, int requestCode) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// No speech recognizer on this device: the field stays as typed.
			Toast.makeText(activity, "Speech input is not supported on this device", Toast.LENGTH_SHORT).show();
		}
	}
}
