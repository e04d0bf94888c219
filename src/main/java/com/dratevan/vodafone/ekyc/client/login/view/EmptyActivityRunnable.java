/*
 * Wraps EmptyActivity.openNextScreen in a Runnable so the call can be handed to any API that takes
 * one.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

class EmptyActivityRunnable
  implements Runnable
{
  final EmptyActivity activity;
  
  EmptyActivityRunnable(EmptyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    activity.openNextScreen();
  }
}
