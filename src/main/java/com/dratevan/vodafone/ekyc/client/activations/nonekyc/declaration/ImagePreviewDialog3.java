/*
 * Dialog that shows one captured bitmap with a retake button and a close icon. It keeps the host
 * fragment plus what the retake handler needs: index for captureImage, and imageName, saveFlag and
 * checkFlag for captureDocument. Views are looked up in onCreate, so the image_preview layout must
 * hold iv_pre, btn_retake and id_close_preview.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.client.R;

public class ImagePreviewDialog3 extends Dialog {
    final AddressFormFragment host;
    public Activity activity;
    Bitmap image;
    int index;
    final String imageName;
    final boolean saveFlag;
    final boolean checkFlag;
    private Button retakeButton;

    public ImagePreviewDialog3(AddressFormFragment host, Activity activity, Bitmap my_image, int position, String imageName, boolean saveFlag, boolean checkFlag) {
        super(activity);
        this.host = host;
        this.activity = activity;
        this.image = my_image;
        this.index = position;
        this.imageName = imageName;
        this.saveFlag = saveFlag;
        this.checkFlag = checkFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_preview);
        ImageView my_image = findViewById(R.id.iv_pre);
        my_image.setImageBitmap(image);
        retakeButton = findViewById(R.id.btn_retake);
        retakeButton.setOnClickListener(new RetakeClickListener3(this));
        ImageView btn_close = findViewById(R.id.id_close_preview);
        btn_close.setOnClickListener(new CloseClickListener2(this));
    }
}
