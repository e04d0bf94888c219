/*
 * Binds the document instruction screen's title, three instruction texts and proceed button into
 * the activity's fields, and wires the button to proceedToDocCapture. unbind reverses this once
 * and must not be called a second time.
 */
package co.belrabex.hvinstructionmodule.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DocInstructionActivity_ViewBinding implements Unbinder {
  private DocInstructionActivity target;

  private View proceedView;

  public DocInstructionActivity_ViewBinding(final DocInstructionActivity target, View view) {
    this.target = target;

    // Each required lookup throws if the view is absent from the layout.
    target.titleText = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.titleText, "field 'titleText'", TextView.class);
    target.docIns1 = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.docIns1, "field 'docIns1'", TextView.class);
    target.docIns2 = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.docIns2, "field 'docIns2'", TextView.class);
    target.docIns3 = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.docIns3, "field 'docIns3'", TextView.class);
    View view2;
    // The proceed view is looked up once, cast for the field and kept in proceedView so unbind can
    // later detach its click listener.
    view2 = Utils.findRequiredView(view, co.belrabex.hvinstructionmodule.ViewIds.proceed, "field 'proceedButton' and method 'proceedToDocCapture'");
    target.proceedButton = Utils.castView(view2, co.belrabex.hvinstructionmodule.ViewIds.proceed, "field 'proceedButton'", TextView.class);
    proceedView = view2;
    view2.setOnClickListener(new DocProceedClickListener(this, target));
  }

  @Override
  public void unbind() {
    DocInstructionActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding on to views after unbind.
    target.titleText = null;
    target.docIns1 = null;
    target.docIns2 = null;
    target.docIns3 = null;
    target.proceedButton = null;

    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
