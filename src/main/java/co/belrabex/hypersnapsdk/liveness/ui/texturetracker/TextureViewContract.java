/*
 * Declares the view calls used for frame processing, image saving, result display and resetting
 * the texture tracker.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import java.util.ArrayList;
import java.util.List;

import co.belrabex.hypersnapsdk.facecrop.FaceTrack;
import co.belrabex.hypersnapsdk.permission.BaseView;

/**
 * Calls from the camera callbacks into the texture tracker: frame processing, image saving and
 * result display.
 */
public interface TextureViewContract extends BaseView {

  boolean isReady();

  /**
   * TextureCameraCallback fills screenWidth with the screen rotation and previewMinX with the
   * texture view's top inset plus 80 dp in pixels, and passes isCapture true and firstSelfie
   * false.
   */
  void processFrame(byte[] data, int rotation, int previewWidth, int previewHeight, int format,
                    int screenWidth, int previewMinX, boolean isCapture, boolean firstSelfie);

  void showTextureResult(ArrayList<Integer> resultCode, FaceTrack faceBitmap, int index,
                           int tries, List<ArrayList<Integer>> vectors);

  void saveImage(byte[] imageBytes, String imagePath, String bookmarkImageName);

  void resetTexture();

  void setProcessing(boolean flag);
}
