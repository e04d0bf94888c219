/*
 * Shows a captured picture in a dialog with no title bar. The dialog has a retake button and a
 * close icon. Retake reopens the camera through the owning VisaDetailsFragment under the same
 * request code. Close only dismisses the dialog.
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

public class ImagePreviewDialog extends Dialog {
	public Activity activity;
	Bitmap previewBitmap;
	/**
	 * Kept so RetakeClickListener can hand the same code back to openCamera, and the new picture
	 * comes back through the same branch of onActivityResult.
	 */
	int requestCode;
	private Button retakeButton;
	final VisaDetailsFragment outerFragment;
	private final String imageLabel;
	private final boolean withWatermark;

	public ImagePreviewDialog(VisaDetailsFragment fragment,Activity a, Bitmap previewBitmap,
			int requestCode, String imageLabel, boolean withWatermark) {
		super(a);
		this.outerFragment = fragment;
		this.activity = a;
		this.previewBitmap = previewBitmap;
		this.requestCode = requestCode;
		this.imageLabel = imageLabel;
		this.withWatermark = withWatermark;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_preview);
		ImageView imgPrew = (ImageView) findViewById(R.id.iv_pre);
		imgPrew.setImageBitmap(previewBitmap);
		retakeButton = (Button) findViewById(R.id.btn_retake);
		
		retakeButton.setOnClickListener(new RetakeClickListener(this));

		ImageView closeImageView = (ImageView) findViewById(R.id.id_close_preview);
		
		closeImageView.setOnClickListener(new CloseClickListener(this));
	}

}
