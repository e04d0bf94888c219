/*
 * Forwards clicks on the face proceed button to the activity's proceedToSelfie; the debouncing
 * ButterKnife base class ignores a second click arriving before the first is handled.
 */
package co.belrabex.hvinstructionmodule.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FaceProceedClickListener extends DebouncingOnClickListener {
  final FaceInstructionActivity_ViewBinding binding;
  final FaceInstructionActivity activity;

  FaceProceedClickListener(FaceInstructionActivity_ViewBinding binding, FaceInstructionActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.proceedToSelfie();
  }
}
