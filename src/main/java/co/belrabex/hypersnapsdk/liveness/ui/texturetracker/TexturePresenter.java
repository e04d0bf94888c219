/*
 * Declares what the texture tracker's presenter must offer: instruction text for a face status,
 * camera and capture control, button enabling, preview scale factors, an app context and release.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.content.Context;

import co.belrabex.hypersnapsdk.permission.ValueCallback;

/**
 * Presenter of the texture tracker, bound to a [TextureViewContract].
 */
public interface TexturePresenter extends ValueCallback<TextureViewContract> {

  String getInstructionText(int faceStatus);

  void setCameraEnabled(boolean shouldEnable);

  void startCapture();

  void stopCapture();

  void resetCapture();

  float getPreviewScaleX();

  float getPreviewScaleY();

  void enableButtons();

  void disableButtons();

  Context getAppContext();

  void release();
}
