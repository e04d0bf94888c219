/*
 * Shows the face instruction layout, binds its views into the TextView fields, and uses an
 * optional "title" intent extra in place of the title text. proceedToSelfie ends the page with
 * RESULT_OK, and the binding is released when the activity is destroyed.
 */
package co.belrabex.hvinstructionmodule.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import co.belrabex.hvinstructionmodule.LayoutIds;

/**
 * Instructions shown before a selfie. Proceed closes the page with RESULT_OK so the caller starts
 * the face capture.
 */
public class FaceInstructionActivity extends Activity {

  TextView proceed;
  TextView titleText;
  TextView faceTop1;
  TextView faceTop2;
  TextView brightLight;
  TextView noGlasses;
  TextView noHat;
  private FaceInstructionActivity_ViewBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.layoutFace);
    // Binding has to follow setContentView, since it looks views up in the decor view, and come
    // before titleText is used.
    binding = new FaceInstructionActivity_ViewBinding(this, getWindow().getDecorView());
    String title = getIntent().getStringExtra("title");
    // Without the extra, the title from the layout stays.
    if (title != null) {
      titleText.setText(title);
    }
  }

  void proceedToSelfie() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected void onDestroy() {
    if (binding != null) {
      // Unbinding here releases the fields and listeners the binding holds; nulling the field
      // keeps it from running twice.
      binding.unbind();
      binding = null;
    }
    super.onDestroy();
  }
}
