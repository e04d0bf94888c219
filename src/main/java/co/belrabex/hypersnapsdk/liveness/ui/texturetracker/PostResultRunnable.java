package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import android.os.Handler;

import co.belrabex.camera.CameraCompat;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import org.json.JSONObject;

class PostResultRunnable implements Runnable {
    final TextureTracker owner;
    final StatusInfo status;
    final JSONObject data;
    final JSONObject extras;

    PostResultRunnable(TextureTracker owner, StatusInfo status, JSONObject data, JSONObject extras) {
        this.owner = owner;
        this.status = status;
        this.data = data;
        this.extras = extras;
    }

    @Override
    public void run() {
        // The result is delivered only once the camera's preview has stopped (the tracker releases
        // the camera before posting), retrying every 20 ms until then. resetHandler follows each
        // delivery.
        if (!CameraCompat.isPreviewRunning()) {
            owner.serializableCallback.onSerializedComplete(status, data, extras);
            owner.resetHandler();
        } else {
            // new Handler() binds to the looper of the thread running this.
            new Handler().postDelayed(new RetryPostRunnable(this), 20);
        }
    }
}
