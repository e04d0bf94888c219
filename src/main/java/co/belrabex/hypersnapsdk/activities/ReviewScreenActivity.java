/*
 * Builds the review layout in code and gives each view an id from ResIds. It then creates the view
 * binding over the root. The view fields are never assigned in this class, so they are read only
 * after that binding exists. The intent extras fill the title, description and image. Both buttons
 * end the screen and send back the same path, so only the result code tells keep from retake.
 */
package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.belrabex.hypersnapsdk.ResIds;
import co.belrabex.hypersnapsdk.views.ShadowTextView;

/**
 * Shows a captured photo with a title and a question, and lets the user keep it (RESULT_OK) or
 * take it again (RESULT_CANCELED). The photo path comes in the "imageUri" extra and goes back in
 * the result.
 */
public class ReviewScreenActivity extends Activity {

    public static final String EXTRA_IMAGE = "imageUri";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";

    ImageView reviewImage;
    ShadowTextView descText;
    TextView titleText;
    TextView confirmButton;
    TextView retakeButton;
    /**
     * Created in onCreate and released in onDestroy; null outside that span.
     */
    private ReviewScreenActivity_ViewBinding binding;
    /**
     * Null when the caller sends no "imageUri"; it is still echoed back in either result.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(ResIds.titleText);
        root.addView(title);
        ImageView image = new ImageView(this);
        image.setId(ResIds.reviewImage);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ShadowTextView desc = new ShadowTextView(this);
        desc.setId(ResIds.descText);
        root.addView(desc);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        TextView retake = new TextView(this);
        retake.setId(ResIds.retakeButton);
        retake.setText("Retake");
        buttons.addView(retake);
        TextView confirm = new TextView(this);
        confirm.setId(ResIds.confirmButton);
        confirm.setText("Confirm");
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        // Comes after every view with an id has been added to root, since the lines below use the
        // bound fields.
        binding = new ReviewScreenActivity_ViewBinding(this, root);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra(EXTRA_IMAGE);
        titleText.setText(intent.getStringExtra(EXTRA_TITLE));
        descText.setText(intent.getStringExtra(EXTRA_DESCRIPTION));
        // With no path the image view stays empty; a file that cannot be decoded gives a null
        // bitmap, which also shows nothing.
        if (imagePath != null) {
            reviewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
    }

    void confirmPicture() {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE, imagePath));
        finish();
    }

    void retakePicture() {
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_IMAGE, imagePath));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make a repeated onDestroy unbind only once.
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        super.onDestroy();
    }
}
