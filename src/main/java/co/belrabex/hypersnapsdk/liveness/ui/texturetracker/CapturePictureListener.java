/*
 * Forwards a debounced click on the camera icon to the fragment's capturePicture. The view binding
 * creates this listener and attaches it to that view.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.View;

/**
 * On click of [cameraIcon] invokes capturePicture on the [TextureFragment].
 */
class CapturePictureListener extends butterknife.internal.DebouncingOnClickListener {

  final TextureFragment fragment;
  final TextureFragment_ViewBinding binding;

  CapturePictureListener(TextureFragment_ViewBinding binding, TextureFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.capturePicture();
  }
}
