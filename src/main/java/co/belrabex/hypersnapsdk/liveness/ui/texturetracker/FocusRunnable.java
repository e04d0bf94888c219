package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

/**
 * Moves the focus indicator to a normalized preview point, or to the preview center when both
 * coordinates are not positive.
 */
class FocusRunnable implements Runnable {

  final TextureCameraCallback owner;
  final float x;
  final float y;
  final boolean smooth;

  FocusRunnable(TextureCameraCallback owner, float x, float y, boolean smooth) {
    this.owner = owner;
    this.x = x;
    this.y = y;
    this.smooth = smooth;
  }

  @Override
  public void run() {
    // Both coordinates at or below zero mean no point was given. If only one is positive, the
    // scaled branch is still used.
    if(x <= 0 && y <= 0) {
      owner.fragment.focusView.focusAt(owner.fragment.previewWidth / 2, owner.fragment.previewHeight / 2, smooth);
    } else {
      // x and y are fractions of the preview. For example, 0.25 on a 1080 px width gives 270 px.
      owner.fragment.focusView.focusAt(x * owner.fragment.previewWidth, y * owner.fragment.previewHeight, smooth);
    }
  }
}
