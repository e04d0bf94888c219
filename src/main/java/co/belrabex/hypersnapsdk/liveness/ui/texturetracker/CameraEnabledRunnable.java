/*
 * Carries an enable flag so the tracker can pass it to its presenter's setCameraEnabled from a
 * task run on the UI executor.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

class CameraEnabledRunnable implements Runnable {
    final TextureTracker owner;
    final boolean enabled;

    CameraEnabledRunnable(TextureTracker owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        owner.presenter.setCameraEnabled(enabled);
    }
}
