/*
 * Shows the training videos passed in the fragment arguments as a grid of thumbnails and opens a
 * TrainingVideoFragment for the tapped one. onCreateView parses DATA_JSON into videos before
 * initViews builds the adapter, which keeps a reference to that list. FragmentThumbnailListener
 * closes the loading dialog on the first thumbnail outcome, and FragmentLayoutListener fills
 * gridHeight and columnWidth after the first layout. onStop and onDestroy release the adapter's
 * thumbnail loaders.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TrainingListFragment extends Fragment implements AdapterView.OnItemClickListener, YouTubePlayer.OnInitializedListener {

    private ArrayList<TrainingVideoPojo> videos;
    FragmentGridAdapter adapter;
    GridView gridView;
    int gridHeight;
    int columnWidth;
    /**
     * Reached by FragmentThumbnailListener through the adapter's fragment field.
     */
    ProcessingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_training, container, false);
        loadVideos();
        initViews(view);
        return view;
    }

    private void loadVideos() {
        // getArguments must be non-null. DATA_JSON is read as an array whose first element is
        // itself an array of video objects, for example
        // [[{"title":"A","moduleDescription":"d","youtubeURL":"x"}]], which yields one video.
        String dataJson = getArguments().getString("DATA_JSON");
        videos = new ArrayList<>();
        videos.clear();

        if (dataJson != null && !dataJson.isEmpty()) {
            try {
                JSONArray videoJsonArr = new JSONArray(dataJson).getJSONArray(0);
                for (int i = 0; i < videoJsonArr.length(); i++) {
                    JSONObject jsonObject = videoJsonArr.getJSONObject(i);
                    String description = jsonObject.getString("moduleDescription");
                    String youtubeUrl = jsonObject.getString("youtubeURL");
                    String title = jsonObject.getString("title");
                    TrainingVideoPojo trainingVideoPojo = new TrainingVideoPojo();
                    // Here the title also serves as the module name.
                    trainingVideoPojo.setModuleName(title);
                    // A missing key makes getString throw, which skips the rest of the array
                    // through the catch; the null checks below default each field to an empty
                    // string.
                    if (description != null) {
                        trainingVideoPojo.setModuleDescription(description);
                    } else {
                        trainingVideoPojo.setModuleDescription("");
                    }

                    if (youtubeUrl != null) {
                        trainingVideoPojo.setModuleYoutubeUrl(youtubeUrl);
                    } else {
                        trainingVideoPojo.setModuleYoutubeUrl("");
                    }

                    if (title != null) {
                        trainingVideoPojo.setTitle(title);
                    } else {
                        trainingVideoPojo.setTitle("");
                    }

                    // Only entries with a non-empty YouTube id reach the grid, though every parsed
                    // entry is still logged.
                    if (youtubeUrl != null && !youtubeUrl.isEmpty()) {
                        videos.add(trainingVideoPojo);
                    }
                    AppLogger.info("TrainingActivity TrainingPojo : " + trainingVideoPojo.toString());
                }
            } catch (JSONException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
    }

    private void initViews(View view) {
        // The dialog is created once per fragment and is shown only when there are videos. The
        // user can cancel it if no thumbnail loads; otherwise FragmentThumbnailListener dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new ProcessingDialog(getActivity());
            loadingDialog.setCancelable(true);
            if (!videos.isEmpty()) {
                loadingDialog.show();
            }
        }
        // The message is set on every view creation, possibly after the dialog is already showing.
        loadingDialog.setMessage("Loading... ");
        gridView = (GridView) view.findViewById(R.id.layout_gridview);
        ViewTreeObserver observer = gridView.getViewTreeObserver();
        FragmentLayoutListener gridListener = new FragmentLayoutListener(this);
        observer.addOnGlobalLayoutListener(gridListener);

        adapter = new FragmentGridAdapter(this, getActivity(), videos);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid is hidden, and R.id.fl_home receives a TrainingVideoFragment with the tapped id
        // and the whole list; the transaction goes on the back stack with no name.
        String videoId = videos.get(position).getModuleYoutubeUrl();
        gridView.setVisibility(View.GONE);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle args = new Bundle();
        args.putString("VIDEO_ID", videoId);
        args.putSerializable("VIDEO_LIST", videos);
        TrainingVideoFragment trainingVideoFragment = new TrainingVideoFragment();
        trainingVideoFragment.setArguments(args);
        transaction.replace(R.id.fl_home, trainingVideoFragment).addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Pauses playback as soon as any player that uses this fragment as its listener is ready.
        player.pause();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop has normally already released and cleared the map, so this pass usually finds
        // nothing to release.
        adapter.releaseLoaders();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.releaseLoaders();
    }
}
