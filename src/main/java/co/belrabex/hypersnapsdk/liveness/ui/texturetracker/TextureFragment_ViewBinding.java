/*
 * Binds TextureFragment's views from a source view and wires their click listeners, and unbind
 * undoes both. The constructor looks up each required view by resource id and assigns the fragment
 * fields. It attaches a listener holding the fragment to the camera icon, the flip view and the
 * close button, and keeps those clickable views so unbind can detach their listeners. An instance
 * can be unbound only once.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.belrabex.hypersnapsdk.ResIds;

public class TextureFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TextureFragment target;

  private View viewCameraIcon;

  private View viewFlip;

  private View viewClose;

  public TextureFragment_ViewBinding(final TextureFragment target, View source) {
    this.target = target;

    View view;
    target.parentContainer = butterknife.internal.Utils.findRequiredViewAsType(source, ResIds.parentContainer, "field 'parentContainer'", FrameLayout.class);
    target.statusString = butterknife.internal.Utils.findRequiredViewAsType(source, ResIds.statusString, "field 'statusString'", TextView.class);
    // One lookup serves both the field and its click method, and the description string names both
    // for the error raised when the view is missing.
    view = butterknife.internal.Utils.findRequiredView(source, ResIds.cameraIcon, "field 'cameraIcon' and method 'capturePicture'");
    target.cameraIcon = butterknife.internal.Utils.castView(view, ResIds.cameraIcon, "field 'cameraIcon'", ImageView.class);
    viewCameraIcon = view;
    view.setOnClickListener(new CapturePictureListener(this, target));
    target.titleText = butterknife.internal.Utils.findRequiredViewAsType(source, ResIds.titleText, "field 'titleText'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, ResIds.flip, "field 'flip' and method 'swapCamera'");
    target.flip = butterknife.internal.Utils.castView(view, ResIds.flip, "field 'flip'", ImageView.class);
    viewFlip = view;
    view.setOnClickListener(new SwapCameraListener(this, target));
    // The close button only gets a listener, and no fragment field holds it.
    view = butterknife.internal.Utils.findRequiredView(source, ResIds.closeButton, "method 'closeTexture'");
    viewClose = view;
    view.setOnClickListener(new CloseTextureListener(this, target));
  }

  @Override
  public void unbind() {
    TextureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.parentContainer = null;
    target.statusString = null;
    target.cameraIcon = null;
    target.titleText = null;
    target.flip = null;
    viewCameraIcon.setOnClickListener(null);
    viewCameraIcon = null;
    viewFlip.setOnClickListener(null);
    viewFlip = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
