/*
 * Plays a zoom animation on the empty_hole view and, after a 1500 ms delay, runs
 * EmptyActivityRunnable. openNextScreen picks the next screen from the className extra of the
 * launching intent: ActivityRegistration when it matches that class name, the home screen
 * otherwise. It starts that screen with a shared-element transition from empty_hole.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

public class EmptyActivity extends AppCompatActivity {

	private Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		startAnimations();
		// Kept in a field because openNextScreen runs later and reads the className and
		// fromActivityOTP extras from it.
		launchIntent = getIntent();
		new Handler().postDelayed(new EmptyActivityRunnable(this), 1500);
	}


	private void startAnimations() {
		Animation animZoomIn = AnimationUtils.loadAnimation(EmptyActivity.this, R.anim.zoomin);
		Animation animZoomOut = AnimationUtils.loadAnimation(EmptyActivity.this, R.anim.zoomout);
		findViewById(R.id.empty_hole).setAnimation(animZoomOut);
		animZoomIn.setAnimationListener(new HoleAnimationListener(this, animZoomIn, animZoomOut));
		// Both animations are created before either listener is attached, since each listener is
		// handed the zoom-in animation.
		animZoomOut.setAnimationListener(new ZoomOutListener(this, animZoomIn));
	}

	final void openNextScreen() {
		Intent intent;
		// The className extra must be present; any value other than the registration class name,
		// compared ignoring case, leads to the home screen.
		if (launchIntent.getStringExtra("className").equalsIgnoreCase(ActivityRegistration.class.getName())) {
			intent = new Intent(EmptyActivity.this, ActivityRegistration.class);
		} else {
			intent = new Intent(EmptyActivity.this, HomeScreenActivityNew.class);
		}

        if(launchIntent.hasExtra("fromActivityOTP")) {
            intent.putExtra("fromActivityOTP", launchIntent.getStringExtra("fromActivityOTP"));
        }

		Pair<View, String> p1 = Pair.create(findViewById(R.id.empty_hole), getString(R.string.main_view));
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, p1);

		startActivity(intent, options.toBundle());
	}

}
