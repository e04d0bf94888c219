/*
 * Chains two animations on EmptyActivity. When the watched animation ends, it marks the first held
 * animation to keep its end state and starts the final animation on the empty_hole view.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.animation.Animation;

import com.dratevan.vodafone.ekyc.client.R;

class HoleAnimationListener
  implements Animation.AnimationListener
{
  final EmptyActivity activity;
  final Animation fillAfterAnimation;
  final Animation holeFinalAnimation;
  
  HoleAnimationListener(EmptyActivity activity, Animation fillAfterAnimation, Animation holeFinalAnimation)
  {
    this.activity = activity;
    this.fillAfterAnimation = fillAfterAnimation;
    this.holeFinalAnimation = holeFinalAnimation;
  }
  
  @Override
  public void onAnimationRepeat(Animation animation) {}
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Fill-after keeps that animation's last transformation applied after it finishes instead of
    // restoring the view.
    fillAfterAnimation.setFillAfter(true);
    activity.findViewById(R.id.empty_hole).startAnimation(holeFinalAnimation);
  }
  
  @Override
  public void onAnimationStart(Animation animation) {}
}
