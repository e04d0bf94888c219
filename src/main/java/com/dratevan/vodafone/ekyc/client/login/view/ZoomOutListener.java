package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.animation.Animation;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * When the zoom-out animation ends, starts the zoom-in animation on the empty_hole view, so the
 * hole pulses until the next screen opens.
 */
class ZoomOutListener
  implements Animation.AnimationListener
{
  final EmptyActivity activity;
  final Animation zoomInAnimation;

  ZoomOutListener(EmptyActivity activity, Animation zoomInAnimation)
  {
    this.activity = activity;
    this.zoomInAnimation = zoomInAnimation;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation)
  {
    activity.findViewById(R.id.empty_hole).startAnimation(zoomInAnimation);
  }

  @Override
  public void onAnimationStart(Animation animation) {}
}
