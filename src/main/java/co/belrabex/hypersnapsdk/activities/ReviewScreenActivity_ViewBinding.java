/*
 * Binds the review screen's views into a ReviewScreenActivity and wires click handling for its
 * confirm and retake buttons, using ButterKnife helpers to look up each view by resource id in the
 * given source view. The constructor fills the activity's fields and keeps the two clickable
 * views, so that unbind can later null those fields and detach both listeners. Unbind may run only
 * once per binding.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.belrabex.hypersnapsdk.ResIds;
import co.belrabex.hypersnapsdk.views.ShadowTextView;

public class ReviewScreenActivity_ViewBinding implements Unbinder {
    private ReviewScreenActivity target;
    private View confirmView;
    private View retakeView;

    /**
     * Each lookup throws an exception naming the field if its id is absent from source, so every
     * one of these views must exist in the layout.
     */
    public ReviewScreenActivity_ViewBinding(final ReviewScreenActivity target, View source) {
        this.target = target;

        View view;
        target.reviewImage = Utils.findRequiredViewAsType(source, ResIds.reviewImage, "field 'reviewImage'", ImageView.class);
        target.descText = Utils.findRequiredViewAsType(source, ResIds.descText, "field 'descText'", ShadowTextView.class);
        target.titleText = Utils.findRequiredViewAsType(source, ResIds.titleText, "field 'titleText'", TextView.class);
        view = Utils.findRequiredView(source, ResIds.confirmButton, "field 'confirmButton' and method 'confirmPicture'");
        target.confirmButton = Utils.castView(view, ResIds.confirmButton, "field 'confirmButton'", TextView.class);
        // Kept here so that unbind can still remove the listener after the activity's field has
        // been cleared.
        confirmView = view;
        view.setOnClickListener(new ConfirmClickListener(this, target));
        view = Utils.findRequiredView(source, ResIds.retakeButton, "field 'retakeButton' and method 'retakePicture'");
        target.retakeButton = Utils.castView(view, ResIds.retakeButton, "field 'retakeButton'", TextView.class);
        retakeView = view;
        view.setOnClickListener(new RetakeClickListener(this, target));
    }

    @Override
    public void unbind() {
        ReviewScreenActivity target = this.target;
        // A second call finds target already null and throws.
        if(target != null){
            this.target = null;
            target.reviewImage = null;
            target.descText = null;
            target.titleText = null;
            target.confirmButton = null;
            target.retakeButton = null;
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
            this.retakeView.setOnClickListener(null);
            this.retakeView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }

}
