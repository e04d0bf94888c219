/*
 * Maps short names to ids from the app's generated R class, one for each view in the document and
 * face instruction layouts. Each name matches the name of a TextView field in
 * DocInstructionActivity or FaceInstructionActivity.
 */
package co.belrabex.hvinstructionmodule;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Ids of the views in the module's instruction layouts (LayoutIds).
 */
public final class ViewIds {
  public static final int titleText = R.id.hv_instruction_title;
  public static final int proceed = R.id.hv_instruction_proceed;
  public static final int docIns1 = R.id.hv_doc_instruction_1;
  public static final int docIns2 = R.id.hv_doc_instruction_2;
  public static final int docIns3 = R.id.hv_doc_instruction_3;
  public static final int faceTop1 = R.id.hv_face_instruction_1;
  public static final int faceTop2 = R.id.hv_face_instruction_2;
  public static final int brightLight = R.id.hv_face_bright_light;
  public static final int noGlasses = R.id.hv_face_no_glasses;
  public static final int noHat = R.id.hv_face_no_hat;
}
