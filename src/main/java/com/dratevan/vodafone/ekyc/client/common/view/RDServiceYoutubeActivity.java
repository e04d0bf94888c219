/*
 * Dialog-style activity that shows a title, subtitle, note and optional YouTube video, all taken
 * from intent extras. onCreate makes the window transparent and dimmed and reads the screen width.
 * initViews then reads the extras, finds the views, sizes the demo image from that width, starts
 * player initialisation and binds the text. The player cues the video later, in
 * onInitializationSuccess.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class RDServiceYoutubeActivity extends YouTubeFailureRecoveryActivity
{
	ImageView													demoImage, dialogCloseImage;
	Button														okButton;
	YouTubePlayerView											youtubePlayerView;
	private LinearLayout										mainLayout, watchVideoLayout, faqLayout;
	TextView													headTitleText, subtitleText, middleInfoText, noteText, noteNameText;
	ArrayList<String>											faqList;

	private int													screenWidth;

	private Context												appContext;

	/**
	 * getStringExtra returns null for a missing extra and replaces these empty defaults. bindText
	 * needs note and subtitle to be non-null, or its isEmpty calls throw into the catch in
	 * initViews.
	 */
	String														title				= "", subtitle = "", note = "", youtubeVideoId = "", vendorName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rdservice_youtube);

		// Touches outside the window do not close it.
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().getAttributes().dimAmount = 0.65f;

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width in pixels, read before initViews because the demo image height is derived from it.
		screenWidth = size.x;

		initViews();

	}

	public void initViews()
	{
		try
		{
			appContext = getApplicationContext();
			vendorName = getIntent().getStringExtra("vendorName");
			title = getIntent().getStringExtra("title");
			subtitle = getIntent().getStringExtra("subtitle");
			note = getIntent().getStringExtra("note");
			// Callers must send the video id under this exact key.
			youtubeVideoId = getIntent().getStringExtra("youtubeVedioId");

			headTitleText = (TextView) findViewById(R.id.id_txt_Headtitle);
			subtitleText = (TextView) findViewById(R.id.id_txt_Subtitle);
			middleInfoText = (TextView) findViewById(R.id.text_MidleInfo);
			watchVideoLayout = (LinearLayout) findViewById(R.id.ll_watchVedio);
			faqLayout = (LinearLayout) findViewById(R.id.ll_faq);
			noteText = (TextView) findViewById(R.id.text_Note);
			
			noteNameText = (TextView) findViewById(R.id.text_Note_Name);
			noteNameText.setTypeface(Typeface.DEFAULT_BOLD);
			
			okButton = (Button) findViewById(R.id.btn_ok);
			mainLayout = (LinearLayout) findViewById(R.id.lLayout1);

			demoImage = (ImageView) findViewById(R.id.ivRegisterDemo);
			// Height is the screen width minus 10 pixels, e.g. 1080 gives 1070.
			demoImage.getLayoutParams().height = screenWidth - 10;
			demoImage.requestLayout();

			youtubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
			// With no id the view is hidden but still initialised; onInitializationSuccess then
			// skips cueing.
			if (youtubeVideoId == null || youtubeVideoId.isEmpty())
			{
				youtubePlayerView.setVisibility(View.GONE);
			}
			youtubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

			dialogCloseImage = (ImageView) findViewById(R.id.id_img_dialog_close);
			faqList = new ArrayList<String>();

			watchVideoLayout.setOnClickListener(new ComingSoonToastListener(this));
			faqLayout.setOnClickListener(new ComingSoonToastAltListener(this));
			okButton.setOnClickListener(new ProviderCheckClickListener(this));

			bindText();

		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	private void bindText()
	{
		headTitleText.setText(title);
		subtitleText.setText(subtitle);
		noteText.setText(note);

		// The note label is shown only when a note is given.
		if (note.isEmpty())
			noteNameText.setVisibility(View.GONE);
		else
			noteNameText.setVisibility(View.VISIBLE);
		
		if (subtitle.isEmpty())
			subtitleText.setVisibility(View.GONE);
	}

	@Override
	public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored)
	{
		if (youtubeVideoId != null && !youtubeVideoId.isEmpty())
		{
			// A restored player keeps its own state, so the video is cued only on a fresh
			// initialisation.
			if (!wasRestored)
			{
				// cueVideo loads the video without starting playback.
				player.cueVideo(youtubeVideoId);
				player.setPlaybackEventListener(new YoutubePlayerCallback(this, player));
			}
		}
	}

	@Override
	protected com.google.android.youtube.player.YouTubePlayer.Provider getPlayerView()
	{
		// Returns the same view that initViews initialised, as the player provider.
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

}
