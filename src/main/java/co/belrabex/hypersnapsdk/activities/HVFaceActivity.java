package co.belrabex.hypersnapsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import co.belrabex.hypersnapsdk.ResIds;
import co.belrabex.hypersnapsdk.callback.SerializableCallback;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import co.belrabex.hypersnapsdk.liveness.ui.texturetracker.TextureFragment;
import co.belrabex.hypersnapsdk.session.SessionState;

import org.json.JSONObject;

/**
 * Face capture with a liveness check: hosts the TextureFragment, which shows the front camera,
 * takes the selfie, crops the face and sends it to the liveness URL of the config. The callback
 * gets the service's answer with "imageUri" (the cropped face) added, or a StatusInfo on failure.
 */
public class HVFaceActivity extends FragmentActivity {

    static final String EXTRA_CONFIG = "livenessConfig";
    static HVFaceActivity current;

    public static void start(Context context, LivenessConfig config, SerializableCallback callback) {
        SessionState.getInstance().setHandler(new FinishingCallback(callback));
        LivenessConfig.setInstance(config);
        Intent intent = new Intent(context, HVFaceActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        FrameLayout container = new FrameLayout(this);
        container.setId(ResIds.parentContainer + 1);
        setContentView(container);
        if (savedInstanceState == null) {
            LivenessConfig config = (LivenessConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), TextureFragment.newInstance(config))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Hands the result on to the caller's callback and closes the capture screen.
     */
    static class FinishingCallback implements SerializableCallback {
        final SerializableCallback callback;

        FinishingCallback(SerializableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSerializedComplete(StatusInfo result, JSONObject response, JSONObject details) {
            if (current != null) {
                current.finish();
            }
            if (callback != null) {
                callback.onSerializedComplete(result, response, details);
            }
        }
    }
}
