/*
 * Forwards clicks on the document proceed button to the activity's proceedToDocCapture; the
 * debouncing ButterKnife base class ignores a second click arriving before the first is handled.
 */
package co.belrabex.hvinstructionmodule.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DocProceedClickListener extends DebouncingOnClickListener {
  final DocInstructionActivity_ViewBinding binding;
  final DocInstructionActivity activity;

  DocProceedClickListener(DocInstructionActivity_ViewBinding binding, DocInstructionActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.proceedToDocCapture();
  }
}
