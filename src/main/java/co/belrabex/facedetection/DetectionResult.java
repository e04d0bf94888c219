package co.belrabex.facedetection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This holds all the required data relevant to a detection result.
 */

public class DetectionResult {

  private String sourceName, sourceType;
  private String json;

  public DetectionResult(String name, String type) {

    /**
     * The name of the detection process that produced this result.
     */
    sourceName = name;

    /**
     * The type of the detection process that produced this result.
     */
    sourceType = type;

  }

  public String getJson() {
    return json;
  }

  /**
   * Returns b percent of a.
   */
  public int scaleX(int a, int b) {
    // Multiplies before dividing, so truncation happens once: scaleX(640, 25) is 160, scaleX(5,
    // 30) is 1. a*b must fit in an int.
    return a*b/100;
  }

  /**
   * Returns b percent of a.
   */
  public int scaleY(int a, int b) {
    return a*b/100;
  }

  /**
   * Builds the bounding box json from the left-top and right-bottom corners.
   */
  public void buildFaceRect(float left, float top, float right, float bottom) {
    // Corners (10, 20, 110, 220) give width 100 and height 200. json is null until this runs.
    JSONObject faceRect = new JSONObject();

    try {
      faceRect.put("ltx", left);
      faceRect.put("lty", top);
      faceRect.put("width", right - left);
      faceRect.put("height", bottom - top);
      faceRect.put("rbx", right);
      faceRect.put("rby", bottom);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    json = faceRect.toString();
  }
}
