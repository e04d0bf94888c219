/*
 * Bridges the camera library's listener events to the texture fragment. Taken pictures go to the
 * fragment's contract to be saved in an hv folder under the app's files directory. Preview frames
 * go to contract.processFrame, and frame-available events reach the presenter only while the
 * tracker is stable. View size changes are stored on the fragment for later focus handling, and
 * focus requests are posted to the main thread.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import co.belrabex.camera.CameraListener;
import co.belrabex.hypersnapsdk.permission.DisplayUtils;
import co.belrabex.hypersnapsdk.permission.executor.AppExecutor;

/**
 * Camera events for the texture tracker are handled here: captured pictures are saved, preview
 * frames are passed on for processing and the focus indicator is kept in sync with the preview.
 */
class TextureCameraCallback extends CameraListener {

  final TextureFragment fragment;

  TextureCameraCallback(TextureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCameraError(int error) {

  }

  @Override
  public void onPictureReady(byte[] byteArray) {
    fragment.contract.saveImage(byteArray, getPhotoDirectory().getAbsolutePath(), getPhotoFilename());
  }

  @Override
  public void onPictureTaken() {
    fragment.pictureTaken = true;
  }

  @Override
  public File getPhotoDirectory() {
    File folder = new File(fragment.getActivity().getFilesDir(), "hv");
    if (!folder.exists()) {
      folder.mkdirs();
    }
    return folder;
  }

  @Override
  public String getPhotoFilename() {
    // A new name is built on each call from the current clock, so with the clock at 123 ms the
    // name is FD_123.jpg.
    return "FD_" + System.currentTimeMillis() + ".jpg";
  }

  @Override
  public void onPictureSaved(File file) {

  }

  @Override
  public void onPictureFailed() {

  }

  @Override
  public void onFrameAvailable() {
    // Frames are forwarded to the presenter only while the tracker reports a stable state, and
    // other frames stop here.
    if (fragment.tracker.isStable()) {
      fragment.presenter.onStableFrame();
    }
  }

  @Override
  public void onCameraOpened() {

  }

  @Override
  public void onCameraStarted() {

  }

  @Override
  public void onCameraPaused() {

  }

  @Override
  public int getCameraFacing() {
    return 1;
  }

  @Override
  public float getPictureScale() {
    return 0.3f;
  }

  @Override
  public float getPreviewScale() {
    return 1.3f;
  }

  @Override
  public void onCameraReleased() {

  }

  @Override
  public void onCameraClosed() {
    // A failure in the presenter's close handling is caught and printed so it does not propagate
    // out of the camera callback.
    try {
      if (fragment.presenter != null) {
        fragment.presenter.onCameraClosed();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCameraFlipped() {

  }

  @Override
  public void onFocusRequested(float x, float y, boolean autoFocus) {
    if (fragment.focusView != null) {
      // This is posted to the main looper because FocusRunnable moves a view, and FocusRunnable
      // reads the preview size when it runs rather than when it is posted.
      new Handler(Looper.getMainLooper()).post(new FocusRunnable(this, x, y, autoFocus));
    }
  }

  @Override
  public void onPreviewFrame(byte[] byteArray, int orientation, int width, int height, int format) {
    fragment.contract.processFrame(byteArray, orientation, width, height, format,
        DisplayUtils.getScreenRotation(),
        fragment.textureView.getTopInset() + DisplayUtils.dpToPx(fragment.getActivity(), 80f),
        true, false);
  }

  @Override
  public void onViewDimensionsChanged(int width, int height) {
    // The size is stored before configureTransform runs so the transform and later focus
    // coordinate conversions use the new size.
    fragment.previewHeight = height;
    fragment.previewWidth = width;
    fragment.configureTransform();
  }

  @Override
  public void onFocusStarted() {

  }

  @Override
  public void onFocusFinished() {

  }

  @Override
  public void onPreviewStarted() {
    if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
      // The reference is cleared so a later preview start does not try to dismiss the dialog
      // again.
      fragment.progressDialog.dismiss();
      fragment.progressDialog = null;
    }
    AppExecutor.getInstance().execute(new VisibilityRunnable(this));
  }
}
