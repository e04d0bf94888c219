package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.util.Log;

import co.belrabex.camera.ReadyListener;

/**
 * Handles the ready event of the [TextureView]: logs its size and centers the focus indicator
 * on the preview.
 */
class TextureReadyCallback implements ReadyListener {

  final TextureFragment fragment;

  TextureReadyCallback(TextureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReady() {
    Log.i("CameraActivity", fragment.textureView.getWidth() + " " + fragment.textureView.getHeight());
    // The indicator is centered in preview pixels. For example, a 1080x1920 preview gives (540,
    // 960).
    if (fragment.focusView != null) {
      fragment.focusView.focusAt(fragment.previewWidth / 2, fragment.previewHeight / 2, false);
    }
  }
}
