package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles user interaction events on the [TextureView]. A tap that moves less than 20 pixels
 * shows the focus indicator at the touch location and asks the presenter to focus there.
 */
class TextureTouchListener implements View.OnTouchListener {

  final TextureFragment fragment;

  TextureTouchListener(TextureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        fragment.touchDownX = motionEvent.getX();
        fragment.touchDownY = motionEvent.getY();
        break;
      }
      case MotionEvent.ACTION_UP: {
        // A move under 20 px on both axes counts as a tap. Larger moves are drags and do not
        // refocus.
        if(Math.abs(motionEvent.getX() - fragment.touchDownX) < 20f &&
            Math.abs(motionEvent.getY() - fragment.touchDownY) < 20f) {
          fragment.focusView.focusAt(motionEvent.getX(), motionEvent.getY(), false);
          // The presenter gets coordinates as fractions of the preview size. For example, x=540 on
          // a 1080 px wide preview gives 0.5.
          fragment.presenter.focusAt(motionEvent.getX() / fragment.previewWidth, motionEvent.getY() / fragment.previewHeight, null);
        }
        break;
      }
      default: {
        break;
      }
    }
    // Returning true consumes ACTION_DOWN, so the matching ACTION_UP is still delivered here.
    return true;
  }

}
