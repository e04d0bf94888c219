/*
 * Shows a training screen with a YouTube player above a scrolling list of videos, plus the title
 * and description of the current video. Its arguments must carry a serializable VIDEO_LIST and a
 * VIDEO_ID; onCreateView reads the list first, because the player fragment, the list adapter and
 * the title lookup all read videoList. The adapter and VideoClickListener reach back into this
 * fragment for videoList, titleText and descriptionText, which is why those fields are
 * package-private. Thumbnail loaders held by the adapter are released in both onStop and
 * onDestroy.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import java.util.ArrayList;

public class TrainingVideoFragment extends Fragment implements AdapterView.OnItemClickListener, YouTubePlayer.OnInitializedListener {

    private VideoListAdapter adapter;
    /**
     * Set once in loadVideoList and read by the adapter for its row count and row contents.
     */
    ArrayList<TrainingVideoPojo> videoList;
    private GridView gridView;
    private RecyclerView recyclerView;
    private FrameLayout container;
    private View divider;
    private LinearLayout videoTitles;
    TextView titleText;
    TextView descriptionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_main_training, container, false);


        loadVideoList();

        initViews(view);


        return view;
    }

    private void loadVideoList() {
        // getArguments returns null when no Bundle was set, and the next line would then throw
        // NullPointerException.
        Bundle arguments = getArguments();
        // A missing key yields null here, and the later size() calls in initViews and the adapter
        // would throw.
        videoList = (ArrayList<TrainingVideoPojo>) arguments.getSerializable("VIDEO_LIST");
    }

    private void initViews(View view) {
        String videoid;
        videoid = getArguments().getString("VIDEO_ID");
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_LIST", videoList);
        // The player fragment gets the same list so it can build a playlist; playVideo runs before
        // it is attached, so it mostly just records the id for the player's initialization
        // callback.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        VideoPlayerFragment fragment = VideoPlayerFragment.newInstance();
        fragment.playVideo(videoid);
        fragment.setArguments(bundle);
        transaction.replace(R.id.framelayout_main_container, fragment);
        transaction.commit();

        gridView = (GridView) view.findViewById(R.id.layout_gridview);
        // The grid stays hidden; the RecyclerView shows the list instead.
        gridView.setVisibility(View.GONE);
        divider = view.findViewById(R.id.view_line);

        container = (FrameLayout) view.findViewById(R.id.framelayout_main_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        container.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter = new VideoListAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        divider.setVisibility(View.VISIBLE);

        videoTitles = (LinearLayout) view.findViewById(R.id.ll_videoTitles);
        videoTitles.setVisibility(View.VISIBLE);
        descriptionText = (TextView) view.findViewById(R.id.descrptnTxt);
        titleText = (TextView) view.findViewById(R.id.titleTxt);
        adapter = new VideoListAdapter(this, getActivity());
        recyclerView.setAdapter(adapter);

        // show title and description of the video that is playing first
        for (int i = 0; i < videoList.size(); i++) {
            // Matching ignores case; if several entries match, the last one's text stays shown,
            // and with no match the views keep their layout text.
            if (videoList.get(i).getModuleYoutubeUrl() != null && videoList.get(i).getModuleYoutubeUrl().equalsIgnoreCase(videoid)) {
                titleText.setText(videoList.get(i).getTitle());
                descriptionText.setText(videoList.get(i).getModuleDescription());
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider youTubePlayerProvider, YouTubePlayer youTubePlayer, boolean b) {

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider youTubePlayerProvider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Harmless after onStop, because releaseThumbnails empties the map and nothing is released
        // twice.
        adapter.releaseThumbnails();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees thumbnail loaders as soon as the screen is no longer visible.
        adapter.releaseThumbnails();
    }
}
