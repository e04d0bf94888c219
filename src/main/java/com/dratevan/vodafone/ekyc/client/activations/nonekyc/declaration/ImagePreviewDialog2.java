/*
 * Dialog that shows a captured bitmap with a close icon and a retake button. Close goes to
 * DismissClickListener. Retake goes to RetakeClickListener2, which reads this dialog's host,
 * index, imageKey and allowRetake to restart capture.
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

public class ImagePreviewDialog2 extends Dialog {

	final PassportDetailsFragment host;
	public Activity activity;
	Bitmap bitmap;
	/**
	 * Image slot handed back to the host's onIndexSelected on retake when hvgEnabled is off.
	 */
	int index;
	final String imageKey;
	final boolean allowRetake;

	public ImagePreviewDialog2(PassportDetailsFragment fragment, Activity activity, Bitmap bitmap, int index, String imageKey, boolean allowRetake) {
		super(activity);
		host = fragment;
		this.activity = activity;
		this.bitmap=bitmap;
		this.index = index;
		this.imageKey=imageKey;
		this.allowRetake=allowRetake;
	}
	private Button retakeButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_preview);

		ImageView iv = (ImageView) findViewById(R.id.iv_pre);
		iv.setImageBitmap(bitmap);

		retakeButton = (Button) findViewById(R.id.btn_retake);
		retakeButton.setOnClickListener(new RetakeClickListener2(this));

		ImageView dismiss = (ImageView) findViewById(R.id.id_close_preview);
		dismiss.setOnClickListener(new DismissClickListener(this));
	}
}
