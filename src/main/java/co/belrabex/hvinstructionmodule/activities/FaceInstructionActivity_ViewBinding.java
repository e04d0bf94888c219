/*
 * Binds the face instruction screen's proceed button, title and five instruction texts into the
 * activity's fields, routing proceed clicks to proceedToSelfie. The target and proceed view are
 * held until unbind, which clears every bound field and detaches the listener, and may run only
 * once.
 */
package co.belrabex.hvinstructionmodule.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FaceInstructionActivity_ViewBinding implements Unbinder {
  private FaceInstructionActivity target;

  private View proceedView;

  public FaceInstructionActivity_ViewBinding(final FaceInstructionActivity target, View view) {
    this.target = target;

    View view2;
    // The proceed view is bound first, so its listener is already attached if a later required
    // lookup throws because a view is missing.
    view2 = Utils.findRequiredView(view, co.belrabex.hvinstructionmodule.ViewIds.proceed, "field 'proceed' and method 'proceedToSelfie'");
    target.proceed = Utils.castView(view2, co.belrabex.hvinstructionmodule.ViewIds.proceed, "field 'proceed'", TextView.class);
    // Kept so unbind can reach the same view to remove its listener.
    proceedView = view2;
    view2.setOnClickListener(new FaceProceedClickListener(this, target));
    target.titleText = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.titleText, "field 'titleText'", TextView.class);
    target.faceTop1 = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.faceTop1, "field 'faceTop1'", TextView.class);
    target.faceTop2 = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.faceTop2, "field 'faceTop2'", TextView.class);
    target.brightLight = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.brightLight, "field 'brightLight'", TextView.class);
    target.noGlasses = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.noGlasses, "field 'noGlasses'", TextView.class);
    target.noHat = Utils.findRequiredViewAsType(view, co.belrabex.hvinstructionmodule.ViewIds.noHat, "field 'noHat'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceInstructionActivity target = this.target;
    // Throws on a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proceed = null;
    target.titleText = null;
    target.faceTop1 = null;
    target.faceTop2 = null;
    target.brightLight = null;
    target.noGlasses = null;
    target.noHat = null;

    // Detaching the listener drops its reference to the activity.
    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
