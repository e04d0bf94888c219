package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.View;

/**
 * On click of the close button invokes closeTexture on the [TextureFragment].
 */
class CloseTextureListener extends butterknife.internal.DebouncingOnClickListener {

  final TextureFragment fragment;
  final TextureFragment_ViewBinding binding;

  CloseTextureListener(TextureFragment_ViewBinding binding, TextureFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  /**
   * The debounce state is shared across ButterKnife listeners, so a close tap right after another
   * button click may be ignored.
   */
  @Override
  public void doClick(View view) {
    fragment.closeTexture();
  }
}
