/*
 * Shows the training videos named in the launching intent as a grid, and on a tap switches to a
 * player with a scrollable video list. onCreate inflates the layout into the base class's
 * container and builds videoList before initViews runs, because both adapters keep reading
 * videoList through the activity. ActivityLayoutListener writes gridHeight and columnWidth back
 * into the fields. Back returns from the player to the grid and clears the fragment back stack,
 * while onStop and onDestroy release the thumbnail loaders held by both adapters.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TrainingActivity extends ActivityBase implements AdapterView.OnItemClickListener, YouTubePlayer.OnInitializedListener {

    /**
     * Created once in loadVideoList and then read by the grid adapter, the recycler adapter and
     * the click handlers.
     */
    ArrayList<TrainingVideoPojo> videoList;
    ActivityGridAdapter gridAdapter;
    private TrainingRecyclerAdapter recyclerAdapter;
    GridView gridView;
    /**
     * Written by ActivityLayoutListener after the first layout pass; both this field and
     * columnWidth stay zero until then.
     */
    int gridHeight;
    int columnWidth;
    private RecyclerView recyclerView;
    private FrameLayout mainContainer;
    private LinearLayout titleLayout;
    private TextView titleText, descriptionText;
    private View dividerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a root attaches the layout to containerLayout and returns that root, so
        // view is searched for every child below.
        View view = getLayoutInflater().inflate(R.layout.activity_main_training, containerLayout);
        loadVideoList();
        initViews(view);
    }

    // Builds the video list from the JSON entries named by the passed key map.
    private void loadVideoList() {
        String dataJson = getIntent().getStringExtra("DATA_JSON");
        // MAP_OF_KEYS maps module names to keys in the first object of the DATA_JSON array.
        // Example: the entry intro -> m1 with data [{"m1":{...}}] adds one video named intro, and
        // keys missing from the object are skipped. Because the map is a HashMap, list order
        // follows its iteration order, not the order of the data.
        HashMap<?, ?> mapOfKeys = (HashMap<?, ?>) getIntent().getSerializableExtra("MAP_OF_KEYS");
        videoList = new ArrayList<>();
        videoList.clear();

        if (dataJson != null && !dataJson.isEmpty()) {
            try {
                for (Map.Entry<?, ?> entry : mapOfKeys.entrySet()) {
                    AppLogger.info("TrainingActivity " + entry.getKey() + " = " + entry.getValue());
                    // The array is parsed again for each map entry, and only its first element is
                    // consulted.
                    JSONObject val = new JSONArray(dataJson).getJSONObject(0);
                    if (val.has(entry.getValue().toString())) {
                        JSONObject jsonObject = val.getJSONObject(entry.getValue().toString());
                        // getString throws JSONException on a missing field; the catch then ends
                        // the whole loop and keeps the videos added so far.
                        String description = jsonObject.getString("moduleDescription");
                        String youtubeUrl = jsonObject.getString("youtubeURL");
                        String title = jsonObject.getString("title");
                        TrainingVideoPojo trainingVideoPojo = new TrainingVideoPojo();
                        trainingVideoPojo.setModuleName(entry.getKey().toString());
                        trainingVideoPojo.setModuleDescription(description);
                        trainingVideoPojo.setModuleYoutubeUrl(youtubeUrl);
                        trainingVideoPojo.setTitle(title);
                        videoList.add(trainingVideoPojo);
                        AppLogger.info("TrainingActivity TrainingPojo : " + trainingVideoPojo.toString());
                    }
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    private void initViews(View view) {
        setTitle("Training Videos");
        gridView = (GridView) view.findViewById(R.id.layout_gridview);
        mainContainer = (FrameLayout) view.findViewById(R.id.framelayout_main_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_videoTitles);
        dividerLine = (View) view.findViewById(R.id.view_line);
        descriptionText = (TextView) view.findViewById(R.id.descrptnTxt);
        titleText = (TextView) view.findViewById(R.id.titleTxt);
        // Keeps recyclerAdapter non-null for onStop and onDestroy, which call releaseLoaders on it
        // even if no video was ever tapped.
        recyclerAdapter = new TrainingRecyclerAdapter(this, this);
        recyclerView.setAdapter(recyclerAdapter);

        ViewTreeObserver observer = gridView.getViewTreeObserver();
        ActivityLayoutListener gridListener = new ActivityLayoutListener(this);
        // The listener uses gridAdapter only when a layout pass runs, which happens after
        // initViews has set the adapter.
        observer.addOnGlobalLayoutListener(gridListener);

        gridAdapter = new ActivityGridAdapter(this, this, videoList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String videoId = videoList.get(position).getModuleYoutubeUrl();
        gridView.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // Each tap gets a fresh adapter, with its own thumbnail listener and an empty loader map.
        recyclerAdapter = new TrainingRecyclerAdapter(this, this);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        VideoPlayerFragment playerFragment = VideoPlayerFragment.newInstance();
        playerFragment.playVideo(videoId);
        // the player builds its playlist from VIDEO_LIST, as the tab's player does
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_LIST", videoList);
        playerFragment.setArguments(bundle);
        transaction.replace(R.id.framelayout_main_container, playerFragment).addToBackStack("TrainingActivity ");
        transaction.commit();
        dividerLine.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        // Title and description come from the tapped item, the same one whose id was passed to the
        // player.
        titleText.setText(videoList.get(position).getTitle());
        descriptionText.setText(videoList.get(position).getModuleDescription());
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }

    @Override
    public void onBackPressed() {
        // super runs first and pops the top back stack entry, or finishes the activity if the
        // stack is empty; the views are reset afterwards.
        super.onBackPressed();
        gridView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        mainContainer.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        // The list stays empty until the next tap sets a new adapter.
        recyclerView.setAdapter(null);
        FragmentManager fm = getFragmentManager();
        // popBackStack is asynchronous, so the count does not drop inside the loop. Example: three
        // entries, super pops one, and the loop then queues two more pops.
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            fm.popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gridAdapter.releaseLoaders();
        recyclerAdapter.releaseLoaders();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gridAdapter.releaseLoaders();
        recyclerAdapter.releaseLoaders();
    }
}
