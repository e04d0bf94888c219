/*
 * Builds a dialog-styled screen that describes one app module from intent extras. JSON arrays of
 * content lines, and of steps with header and subheader, become inflated rows. Plain text extras
 * fill the title, subtitle, note and middle text, and a YouTube player is set up for an optional
 * video. populateFromIntent does all parsing and view setup inside one try, so the first exception
 * stops every later step. The module name picks which close-button listener is attached and, once
 * the player is ready, which playback listener goes on the cued video.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import org.json.me.JSONArray;

import java.util.ArrayList;

public class WhatNewModuleActivity extends YouTubeFailureRecoveryActivity {

    TextView circleNumberView;

    TextView midInfoView;

    TextView noteView;

    TextView noteNameView;
    /**
     * Parsed from the "content" extra; the string form of each element becomes one contents row.
     */
    JSONArray contentJson;

    /**
     * Parsed from the "steps" extra; each element must be an object with "header" and "subheader"
     * strings.
     */
    JSONArray stepsJson;

    TextView stepDetailView;

    TextView stepSubdetailView;

    TextView subtitleView;

    TextView headTitleView;
    TextView containsView;
    /**
     * Gathers every content string in order and is not cleared while the rows are built.
     */
    ArrayList<String> containsList;
    ImageView closeButton;
    ImageView firstLineView;
    YouTubePlayerView youtubeView;
    private Context appContext;
    private LinearLayout containsLayout;
    private LinearLayout stepsLayout;
    private LinearLayout videoLayout;
    private LinearLayout faqLayout;
    /**
     * Compared against fixed names in populateFromIntent and onInitializationSuccess; the module
     * extra overwrites this empty default, possibly with null.
     */
    private String moduleName = "";
    private String moduleNote = "";
    String title = "";
    String subtitle = "";
    String note = "";
    /**
     * Read from the youtubeVedioId extra; null or empty means no video is cued.
     */
    String videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_custom_dialog_module_description);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dim level for whatever sits behind this transparent window, from 0 for none to 1 for
        // fully dark.
        getWindow().getAttributes().dimAmount = 0.65f;
        // Runs after setContentView, since populateFromIntent looks up views in this layout.
        populateFromIntent();
    }

    public void populateFromIntent() {
        try {
            this.appContext = getApplicationContext();
            String content = getIntent().getStringExtra("content");
            // Parsed first, so a missing or malformed extra throws here, before any view is found
            // or filled.
            this.contentJson = new JSONArray(content);
            String steps = getIntent().getStringExtra("steps");
            this.stepsJson = new JSONArray(steps);
            this.moduleNote = getIntent().getStringExtra("moduleNote");
            this.moduleName = getIntent().getStringExtra("module");
            this.title = getIntent().getStringExtra("title");
            this.subtitle = getIntent().getStringExtra("subtitle");
            this.note = getIntent().getStringExtra("note");
            this.videoId = getIntent().getStringExtra("youtubeVedioId");
            this.headTitleView = (TextView) findViewById(R.id.id_txt_Headtitle);
            this.subtitleView = (TextView) findViewById(R.id.id_txt_Subtitle);
            this.midInfoView = (TextView) findViewById(R.id.text_MidleInfo);
            this.containsLayout = (LinearLayout) findViewById(R.id.ll_dynamic_for_module_contains);
            this.stepsLayout = (LinearLayout) findViewById(R.id.ll_dynamic_for_module_steps);
            this.videoLayout = (LinearLayout) findViewById(R.id.ll_watchVedio);
            this.faqLayout = (LinearLayout) findViewById(R.id.ll_faq);
            this.noteView = (TextView) findViewById(R.id.text_Note);
            this.noteNameView = (TextView) findViewById(R.id.text_Note_Name);
            this.noteNameView.setTypeface(Typeface.DEFAULT_BOLD);
            this.youtubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
            // With no video id the player is hidden, but it still gets the call below.
            if (this.videoId == null || this.videoId.isEmpty()) {
                this.youtubeView.setVisibility(View.GONE);
            }
            // initialize reports back to this activity through onInitializationSuccess or the base
            // class's onInitializationFailure.
            this.youtubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
            this.closeButton = (ImageView) findViewById(R.id.id_img_dialog_close);
            this.containsList = new ArrayList<>();
            // Circle labels for step numbers. Step i (counting from 0) shows arrNumbers[i], so at
            // most 20 steps can be labelled. A 21st step throws into the catch below, leaving
            // later rows and listeners unset.
            String[] arrNumbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

            if (this.contentJson.length() != 0) {
                // Each pass inflates a fresh row with no parent, so addView below attaches it with
                // lp1.
                for (int s = 0; s < this.contentJson.length(); s++) {
                    RelativeLayout rr = (RelativeLayout) getLayoutInflater().inflate(R.layout.lay_custom_dialog_module_contain, (ViewGroup) null);
                    // Each contents row wraps its content and gets 10px above and below.
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(0, 10, 0, 10);
                    this.containsList.add(this.contentJson.get(s).toString());
                    // The inner loop rewrites the same row's text for every item gathered so far,
                    // and the last write wins. With three items, row 3 is set three times and ends
                    // showing item 3.
                    for (int c = 0; c < this.containsList.size(); c++) {
                        this.containsView = (TextView) rr.findViewById(R.id.id_txt_contains);
                        this.containsView.setTypeface(Typeface.DEFAULT_BOLD);
                        String a = this.containsList.get(c).toString();
                        this.containsView.setText(a);
                    }
                    this.containsLayout.addView(rr, lp1);
                }
            }
            ArrayList<String> stepsheader = new ArrayList<>();
            ArrayList<String> stepsSubHeader = new ArrayList<>();

            if (this.stepsJson.length() != 0) {
                for (int i = 0; i < this.stepsJson.length(); i++) {
                    LinearLayout rr2 = (LinearLayout) getLayoutInflater().inflate(R.layout.lay_custom_dialog_module_step, (ViewGroup) null);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp2.setMargins(0, 0, 0, 0);
                    stepsheader.add(this.stepsJson.getJSONObject(i).getString("header"));
                    stepsSubHeader.add(this.stepsJson.getJSONObject(i).getString("subheader"));
                    // Like the contents loop, this rewrites row i once per step so far. The final
                    // pass leaves the header, subheader and label of step i; for example, step
                    // index 2 shows "3".
                    for (int cs = 0; cs < stepsheader.size(); cs++) {
                        this.stepDetailView = (TextView) rr2.findViewById(R.id.id_txt_step1_detail);
                        this.stepSubdetailView = (TextView) rr2.findViewById(R.id.id_txt_step1_subdetails);
                        this.circleNumberView = (TextView) rr2.findViewById(R.id.tv_Circle_Number);
                        this.firstLineView = (ImageView) rr2.findViewById(R.id.imgv_line_first);

                        String sthead = stepsheader.get(cs).toString();
                        String stheadsubhead = stepsSubHeader.get(cs).toString();
                        this.stepDetailView.setText(sthead);
                        this.stepSubdetailView.setText(stheadsubhead);
                        this.circleNumberView.setText(arrNumbers[cs]);


                        // Only the last step's row hides its imgv_line_first image.
                        if (i == this.stepsJson.length() - 1) {
                            this.firstLineView.setVisibility(View.GONE);
                        }
                    }
                    this.stepsLayout.addView(rr2, lp2);
                }
            }
            // These two listeners are set for every module, before the name check.
            this.videoLayout.setOnClickListener(new WhatNewComingSoonListener(this));
            this.faqLayout.setOnClickListener(new WhatNewTodoListener(this));
           // Each known name fills the text views and gives the close button its own listener.
           // PostToPreModuleDesc is matched ignoring case and the others exactly. An unknown name
           // fills nothing and leaves the close button without a listener, and a null name throws
           // into the catch.
           if (this.moduleName.equals("simexModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewOkListener(this));
            } else if (this.moduleName.equals("mnpModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewMnpListener(this));
            } else if (this.moduleName.equalsIgnoreCase("PostToPreModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewPostToPreListener(this));
            } else if (this.moduleName.equals("upadteCustomerModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewDoneListener(this));
            } else if (this.moduleName.equals("cynModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewPendingListener(this));
            } else if (this.moduleName.equals("updateResidencyNumberModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewResidentNoListener(this));
            } else if (this.moduleName.equals("newActivationModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewActivationsListener(this));
            } else if (this.moduleName.equals("postpaidModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewFinishListener(this));
            } else if (this.moduleName.equals("gstModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewGstListener(this));
            } else if (this.moduleName.equals("rechargeModuleDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewCancelListener(this));
            } else if (this.moduleName.equals("myTransactionReportsDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewSkipListener(this));
            } else if (this.moduleName.equals("myActivationReportsDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewExitListener(this));
            } else if (this.moduleName.equals("myIncomeReportsDesc")) {
                fillViews();
                this.closeButton.setOnClickListener(new WhatNewCloseListener(this));
            }
        } catch (Exception e) {
            // Any failure above, such as bad JSON, a missing step key or a null extra, ends here
            // and leaves the screen partly built.
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Needs note and subtitle to be non-null: isEmpty on a missing extra throws, and the exception
     * reaches the caller's catch.
     */
    private void fillViews() {
        this.headTitleView.setText(this.title);
        this.subtitleView.setText(this.subtitle);
        this.midInfoView.setText(this.moduleNote);
        this.noteView.setText(this.note);
        // The note label shows only when there is note text.
        if (this.note.isEmpty()) {
            this.noteNameView.setVisibility(View.GONE);
        } else {
            this.noteNameView.setVisibility(View.VISIBLE);
        }
        // An empty subtitle hides its view; nothing here makes it visible again.
        if (this.subtitle.isEmpty()) {
            this.subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
        // Cues only with a real id and a fresh, not restored, player; cueVideo loads the video
        // without starting playback.
        if (this.videoId != null && !this.videoId.isEmpty() && !wasRestored) {
            if (this.moduleName.equals("simexModuleDesc")) {
                player.cueVideo(this.videoId);
                player.setPlaybackEventListener(new WhatNewYouTubeInitListener(this, player));
            } else if (this.moduleName.equals("upadteCustomerModuleDesc") || this.moduleName.equals("gstModuleDesc") || this.moduleName.equals("newActivationModuleDesc") || this.moduleName.equals("myActivationReportsDesc") || this.moduleName.equals("myIncomeReportsDesc") || this.moduleName.equals("myTransactionReportsDesc")) {
                player.cueVideo(this.videoId);
                player.setPlaybackEventListener(new WhatNewVideoPlayerListener(this, player));
            } else if (this.moduleName.equals("rechargeModuleDesc")) {
                player.cueVideo(this.videoId);
                player.setPlaybackEventListener(new WhatNewVideoInitListener(this, player));
            }
        }
    }

    /**
     * Gives the base class the player view to re-initialize after a recovered error.
     */
    @Override
    protected com.google.android.youtube.player.YouTubePlayer.Provider getPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
