/*
 * Retailer profile screen that shows the logged-in number, entity name and stored photo, and lets
 * the user capture and submit a new face photo. Tapping the photo starts the capture activity. The
 * result is re-encoded, shown, checked for face quality and stored Base64-encoded in photoBase64.
 * Tapping submit runs PhotoUploadTask, which calls back into buildUpdateRequest,
 * handleUpdateResponse and showMessage on this fragment. The quality dialog's retake and OK
 * buttons reuse startFaceCapture and a dismiss listener.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;

import org.json.me.JSONObject;

import java.io.ByteArrayOutputStream;

public class RetailerInfoFragment extends SimexFragment implements View.OnClickListener
	{

		/**
		 * Set in initFacade and read directly by PhotoUploadTask, so the view must have been
		 * created before an upload starts.
		 */
		ServiceRequester userProfileFacade;

		/**
		 * Shared with RetakeClickListener so a retake returns through the same onActivityResult
		 * branch; only results with this code are handled.
		 */
		int cameraRequestCode = 1001; // Define a request code

		private Button submitButton;
		private ImageView photoView;
		private ImageView editPhotoView;
		/**
		 * Taken from each capture result, with 75 when the capture sends none, and used as the
		 * JPEG quality.
		 */
		private int compressionLevel;
		private TextView etopNumberView;
		private TextView retailerNameView;
		private FaceDetectorHelper faceQualityChecker;
	/**
	 * Base64 text of the last accepted capture, sent as the request photo and saved to preferences
	 * after a successful upload.
	 */
	String photoBase64;


	@Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{

		final View view = inflater.inflate(R.layout.fragment_reatiler_info,container,false);
		// The service must be in place before views are bound, since a later tap may start an
		// upload.
		initFacade();
		bindViews(view);
		return view;
	}

	//--------------------------------------------------------------------------------------------

	private void loadSavedPhoto()
	{
		try
		{
			// This local shadows the field, so a stored photo is only displayed and does not
			// become the photo to submit.
			String photoBase64 = SecurePreferenceHelper.getSecureString(this.getActivity(),"photo");
			// An empty value, a missing value or the text "null" means no stored photo, and the
			// layout's image stays.
			if(photoBase64 != null && !photoBase64.equalsIgnoreCase("") && !photoBase64.equalsIgnoreCase("null"))
			{
				showPhoto(photoBase64);
			}
		} catch (Exception exception)
			{
			AppLogger.errorWithThrowable(exception);
			}
		}

		//--------------------------------------------------------------------------------------------

		private void initFacade()
	{
		if (userProfileFacade == null)
		{
			userProfileFacade = (ServiceRequester)ServiceLocator.getInstance(getActivity()).getService("SER_USER_PROFILE_NON_EKY_FACDE");
			}
		}

		//--------------------------------------------------------------------------------------------

		private void bindViews(final View view)
	{
		try
		{
			this.submitButton = (Button)view.findViewById(R.id.btn_submit_image);
			this.submitButton.setOnClickListener(this);
			this.photoView = (ImageView)view.findViewById(R.id.iv_subscriber_photograph);
			this.photoView.setOnClickListener(this);
			this.editPhotoView = (ImageView)view.findViewById(R.id.iv_edit_sub_pic);
			this.editPhotoView.setOnClickListener(this);
			etopNumberView = (TextView)view.findViewById(R.id.tv_retailerEtop);
			// If the stored number is missing, toString throws; the catch logs it, and the name
			// and saved photo are not bound.
			etopNumberView.setText(SecurePreferenceHelper.getSecureString(getActivity(),"loggedInNO").toString());

			String entName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
			retailerNameView = (TextView) view.findViewById(R.id.tv_retailerName);
			// The name view is made visible only when a non-empty name is stored; otherwise its
			// layout visibility stands.
			if (entName != null && !entName.equalsIgnoreCase(""))
			{
				retailerNameView.setVisibility(View.VISIBLE);
				retailerNameView.setText(entName);
			}
			loadSavedPhoto();
		} catch (Exception exception)
			{
			AppLogger.errorWithThrowable(exception);
			}
		}

		//--------------------------------------------------------------------------------------------

		@Override public void onClick(View view)
	{
		// The edit icon is registered as a listener but has no case here, so tapping it does
		// nothing.
		switch (view.getId())
		{
			case R.id.iv_subscriber_photograph :
				startFaceCapture(cameraRequestCode);
			break;
			case R.id.btn_submit_image :
				try
				{
					// Each tap starts a new task, and PhotoUploadTask handles the reply.
					new PhotoUploadTask(this,getActivity(),true).execute();
					} catch (Exception e)
					{
					AppLogger.errorWithThrowable(e);
					}
				break;
			}
		}

		//--------------------------------------------------------------------------------------------

		private void showPhoto(String base64)
	{
		// Flag 0 is Base64.DEFAULT. Bytes that do not decode to an image give a null bitmap, which
		// clears the view.
		byte[] decodedString = Base64.decode(base64,0);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,0,decodedString.length);
		photoView.setImageBitmap(decodedByte);
		}

		//--------------------------------------------------------------------------------------------

		final JSONObject buildUpdateRequest()
	{
			// If a step throws, the object built so far is returned. For example, a missing
			// isAgent value yields only the first four fields, without isAgent or action.
			JSONObject userupdatePhotoRequest = null;

			try
			{
				String retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");
				String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(),"retailerCode");
				String circleCode = SecurePreferenceHelper.getSecureString(getActivity(),"circleCode");
				String loggedMSISDN = SecurePreferenceHelper.getSecureString(getActivity(),"loggedInNO");
				String isAgent = SecurePreferenceHelper.getSecureString(getActivity(),"isAgent");
				String agentId = SecurePreferenceHelper.getSecureString(getActivity(),"agentId");

				userupdatePhotoRequest = new JSONObject();

				userupdatePhotoRequest.put("retailerEtopNo",retailerEtopNo);
				userupdatePhotoRequest.put("circleCode",circleCode);
				userupdatePhotoRequest.put("entOrgId",retailerCode);
				userupdatePhotoRequest.put("photo",photoBase64);

				// Only "Y", in any case, sends the agent fields; any other value sends isAgent "N"
				// with a blank agent number and id.
				if (isAgent.equalsIgnoreCase("Y"))
				{
					userupdatePhotoRequest.put("isAgent",isAgent);
					userupdatePhotoRequest.put("agentMobileNumber",loggedMSISDN);
					userupdatePhotoRequest.put("agentId",agentId);
				} else
					{
					userupdatePhotoRequest.put("isAgent","N");
					userupdatePhotoRequest.put("agentMobileNumber","");
					userupdatePhotoRequest.put("agentId","");
					}
				// The action is always "U", whether a photo is already stored or not.
				userupdatePhotoRequest.put("action","U");
				} catch (Exception exception)
				{
				AppLogger.errorWithThrowable(exception);
				}
				return userupdatePhotoRequest;
			}

			//--------------------------------------------------------------------------------------------

			void handleUpdateResponse(final String message,final Response response)
		{
				// The reply text is loaded into the shared store so its description and upgrade
				// fields can be read.
				SharedCacheStore store = SharedCacheStore.getInstance();
				store.load(message);
				String description = store.getString("description");

				// Only a message containing this exact text counts as an upgrade. Upgrade "major"
				// shows the titled dialog with the description, "minor" shows the plain upgrade
				// dialog, and any other value shows nothing. A missing upgrade value throws to the
				// caller.
				if (response.getMessage().toString().contains("There is a new version available."))
				{
					String updateSignal = store.getString("upgrade");

					if (updateSignal.equals(
							"major"))
					{

						UpgradeManager.showDialogWithTitle(getActivity(),message,response.getMessage(),description);
					}
					if (updateSignal.equals("minor"))
					{

						new UpgradeManager().showUpgradeDialog(getActivity(),message,response.getMessage());
					}
				}else
				{
					showMessage(response.getMessage().toString(), false);
				}
}

	//--------------------------------------------------------------------------------------------

		void showMessage(final String message,final boolean success)
	{
			try
			{
				DialogButton[] buttons = new DialogButton[2];
				buttons[0] = DialogButton.OK;
				// The success flag decides whether OK leads to the home screen.
				SyncCallback callback = new HomeRedirectCallback(this,success);
				CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),"",message,callback,buttons);
				dialog.show();
				} catch (Exception exception)
				{
				AppLogger.errorWithThrowable(exception);
				}
			}

		//--------------------------------------------------------------------------------------------

		void startFaceCapture(final int requestCode)
	{
			Intent intent = new Intent(getActivity(),CamCaptureProc.class);
			// Asks the capture activity for its eye-blink mode.
			intent.putExtra("MODE","EYEBLINK");
			// If no activity can handle the intent, nothing starts and no message is shown.
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(intent,requestCode);
				}
			}

			//--------------------------------------------------------------------------------------------

			@Override public void onActivityResult(int requestCode,int resultCode,Intent data)
		{
				super.onActivityResult(requestCode,resultCode,data);

				try
				{
					// Other request codes and cancelled captures are ignored after the super call.
					if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK)
					{
						// A null result intent throws here and is logged by the outer catch.
						byte[] capturedImage = data.getByteArrayExtra("FaceImageValue");
						compressionLevel = data.getIntExtra("COMPRESSION_LEVEL",75);
						if (capturedImage != null)
						{
							Bitmap imageBitmap = BitmapFactory.decodeByteArray(capturedImage,0,capturedImage.length);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// The bitmap is re-encoded as JPEG at that quality, and these bytes,
							// not the raw capture, become photoBase64.
							imageBitmap.compress(Bitmap.CompressFormat.JPEG,compressionLevel,baos);
							byte[] imageBytes = baos.toByteArray();
							photoView.setImageBitmap(imageBitmap);

							// Shown before the checks; the multiple-face branch hides it again.
							submitButton.setVisibility(View.VISIBLE);
							String savedPhoto = SecurePreferenceHelper.getSecureString(getActivity(),"photo");
							// The label shows whether a photo is already stored: UPDATE if one is,
							// SUBMIT otherwise.
							if(savedPhoto != null && !savedPhoto.equalsIgnoreCase(""))
							{
								submitButton.setText("UPDATE");
							}
							else
							{
								submitButton.setText("SUBMIT");
							}
							faceQualityChecker = new FaceDetectorHelper(getActivity(),false,photoView);

						// A closed-eye photo is still kept; a multiple-face photo is discarded
						try
						{
							// The checks run in order. A true quality check shows the closed-eye
							// message with both buttons, and the single-face check runs only when
							// it is false.
							if(faceQualityChecker.checkFaceQuality(imageBitmap))
							{
								showEyeDialog(getResources().getString(R.string.closed_eye_message),imageBitmap,true,false);
								photoBase64 = Base64.encodeToString(imageBytes,0);
							}
							else
							{
								if(faceQualityChecker.checkSingleFace(imageBitmap))
								{

									showEyeDialog(getResources().getString(R.string.multiple_faces),imageBitmap,false,true);
									// Empty rather than null; submit stays hidden until a usable
									// capture.
									photoBase64 = "";
									submitButton.setVisibility(View.GONE);
								}
								else
								{
									// With both checks false, the dialog shows no message but
									// still lets the user accept or retake.
									showEyeDialog("",imageBitmap,false,false);
									photoBase64 = Base64.encodeToString(imageBytes,0);
								}
							}
						} catch (Exception exception)
						{
						AppLogger.errorWithThrowable(exception);
						}
						}
					}
				} catch (Exception exception)
					{
					AppLogger.errorWithThrowable(exception);
					}
				}

				//--------------------------------------------------------------------------------------------

				private void showEyeDialog(String message,Bitmap bitMapImage,final boolean isRetake,final boolean isNotFace)
			{
					try
					{
						final Dialog dialog = new Dialog(getActivity());
						dialog.setContentView(R.layout.closed_eye_dialog);
						// The dialog cannot be cancelled, so one of its buttons must be pressed to
						// close it.
						dialog.setCancelable(false);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						TextView dialogMSG = (TextView)dialog.findViewById(R.id.tv_messgae);
						dialogMSG.setText(message);

						FontTextView btnRetake = (FontTextView)dialog.findViewById(R.id.btnretake);
						FontTextView btnOk = (FontTextView)dialog.findViewById(R.id.btnOk);
						ImageView image_closed_eye = (ImageView)dialog.findViewById(R.id.subscriberImage);

						if (bitMapImage != null)
						{
							image_closed_eye.setImageBitmap(bitMapImage);
						}

						// Hiding OK leaves retake as the only way to close the dialog.
						if (isNotFace)
						{
							btnOk.setVisibility(View.GONE);
							}
							// Retake starts a new capture and closes the dialog; OK only closes it
							// and keeps the current photoBase64.
							btnRetake.setOnClickListener(new RetakeClickListener(this,dialog));
							btnOk.setOnClickListener(new DialogDismissListener(this,dialog));
							dialog.show();
							} catch (Exception exception)
							{
							AppLogger.errorWithThrowable(exception);
							}
						}
					}
