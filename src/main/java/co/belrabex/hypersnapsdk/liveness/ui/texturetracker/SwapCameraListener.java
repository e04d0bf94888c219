/*
 * Forwards a debounced click on the flip view to the fragment's swapCamera. The view binding
 * attaches this listener and clears it again on unbind.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.View;

/**
 * On click of [flip] invokes swapCamera on the [TextureFragment].
 */
class SwapCameraListener extends butterknife.internal.DebouncingOnClickListener {

  final TextureFragment fragment;
  final TextureFragment_ViewBinding binding;

  SwapCameraListener(TextureFragment_ViewBinding binding, TextureFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.swapCamera();
  }
}
