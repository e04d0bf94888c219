package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.View;

/**
 * Shows the focus indicator only while the tracker reports a face.
 */
class VisibilityRunnable implements Runnable {

  final TextureCameraCallback owner;

  VisibilityRunnable(TextureCameraCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.fragment.focusView != null) {
      // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
      int visibility = owner.fragment.tracker.hasFace() ? View.VISIBLE : View.GONE;
      owner.fragment.focusView.setVisibility(visibility);
    }
  }
}
