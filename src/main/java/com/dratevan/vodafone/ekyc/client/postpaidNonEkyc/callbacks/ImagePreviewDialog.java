/*
 * Title-less dialog that shows a captured document bitmap and lets the user retake or close it. It
 * keeps the form fragment, document index, field key and two flags only so RetakeClickListener can
 * choose between restarting a typed document capture and retaking by index.
 * ClosePreviewClickListener simply dismisses it.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Preview of a captured picture with an option to retake it
 */
public class ImagePreviewDialog extends Dialog {
     public Activity activity;

     /**
      * Picture
      */

     Bitmap previewBitmap;
     private Button retakeButton;
     int docIndex;

     /**
      * fieldKey, acceptFlag and confirmRequired are read by RetakeClickListener on the
      * typed-capture path; docIndex is used on the plain retake path.
      */
     final String fieldKey;
     final boolean acceptFlag;
     final boolean confirmRequired;

     final CafFormFragment owner;

     public ImagePreviewDialog(CafFormFragment fragment, Activity a,
               Bitmap previewBitmap, int docIndex, String fieldKey,
               boolean acceptFlag, boolean confirmRequired) {
          super(a);
          this.owner = fragment;
          this.activity = a;
          this.previewBitmap = previewBitmap;
          this.docIndex = docIndex;
          this.fieldKey = fieldKey;
          this.acceptFlag = acceptFlag;
          this.confirmRequired = confirmRequired;

     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The no-title feature is requested before setContentView, because Android requires
          // window features to be set before content is added.
          requestWindowFeature(Window.FEATURE_NO_TITLE);

          setContentView(R.layout.image_preview);

          ImageView ivPicture = (ImageView) findViewById(R.id.iv_pre);
          ivPicture.setImageBitmap(previewBitmap);
          retakeButton = (Button) findViewById(R.id.btn_retake);
          // Both listeners get this dialog, so they can reach its fields and dismiss it after
          // acting.
          retakeButton.setOnClickListener(new RetakeClickListener(this));

          ((ImageView) findViewById(R.id.id_close_preview)).setOnClickListener(
                    new ClosePreviewClickListener(this));
     }

}
