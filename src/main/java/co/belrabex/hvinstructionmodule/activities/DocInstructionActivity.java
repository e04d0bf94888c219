/*
 * Shows the document instruction layout, binds its views into the TextView fields, and uses an
 * optional "title" intent extra in place of the title text. proceedToDocCapture ends the page with
 * RESULT_OK, and the binding is released when the activity is destroyed.
 */
package co.belrabex.hvinstructionmodule.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import co.belrabex.hvinstructionmodule.LayoutIds;

/**
 * Instructions shown before a document photo. Proceed closes the page with RESULT_OK so the
 * caller starts the capture.
 */
public class DocInstructionActivity extends Activity {

  TextView titleText;
  TextView docIns1;
  TextView docIns2;
  TextView docIns3;
  TextView proceedButton;
  private DocInstructionActivity_ViewBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.layoutDocument);
    // Binding has to follow setContentView, since it looks views up in the decor view, and come
    // before titleText is used below.
    binding = new DocInstructionActivity_ViewBinding(this, getWindow().getDecorView());
    String title = getIntent().getStringExtra("title");
    // Without the extra, the title from the layout stays.
    if (title != null) {
      titleText.setText(title);
    }
  }

  void proceedToDocCapture() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected void onDestroy() {
    if (binding != null) {
      // Unbinding here releases the fields and listeners the binding holds; the field is nulled so
      // this runs only once.
      binding.unbind();
      binding = null;
    }
    super.onDestroy();
  }
}
