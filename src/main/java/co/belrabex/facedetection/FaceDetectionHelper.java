/*
 * Keeps one process-wide detector chosen by init and routes landmark and frame-analysis calls to
 * it. Each init first releases any previous detector, so only one is live at a time; callers
 * should call release when finished with it.
 */
package co.belrabex.facedetection;

import android.content.Context;
import android.util.Log;

import co.belrabex.facedetection.Detectors.BasicDetector;
import co.belrabex.facedetection.Detectors.Detector;
import co.belrabex.facedetection.Detectors.NDPDetector;

import java.util.ArrayList;

public class FaceDetectionHelper {

  private static Detector detector;

  static public void init(Context context, int type) {

    FaceDetectionHelper.release();
    // Type 0 builds a BasicDetector and 2 an NDPDetector; type 1 or any other value leaves
    // detector null after the release above.
    switch (type) {
      case 0:
        detector = new BasicDetector();
        detector.initialize(context);
        break;
      case 1:
        break;
      case 2:
        detector = new NDPDetector();
        detector.initialize(context);
        break;
    }

  }

  static public void release(){
    if(detector != null){
      detector.release();
      detector = null;
    }
  }

  /**
   * Returns null, and logs an error, when no detector is set.
   */
  static public ArrayList<ArrayList<Float>> detectLandmarks(byte[] data, int format, int width, int height) {
    ArrayList<ArrayList<Float>> pts = null;
    if (detector != null)
      pts = ((NDPDetector) detector).detectLandmarks(data, format, width, height);
    else
      Log.e("FaceDetectionHelper", "Detector not initialized");
    return pts;
  }

  /**
   * Returns -1, and logs an error, when no detector is set.
   */
  static public int analyzeFrame(byte[] frame, int width, int height, int rad, int a, int b, int type, boolean front) {
    Log.i("touchh",rad+","+a+","+b+","+type);
    int res = -1;
    if (detector != null)
      res = ((NDPDetector) detector).analyzeFrame(frame, width, height, rad, a, b, type, front);

    else
      Log.e("FaceDetectionHelper", "Detector not initialized");
    return res;
  }

}
