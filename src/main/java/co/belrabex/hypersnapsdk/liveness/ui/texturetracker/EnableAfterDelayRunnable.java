/*
 * Switches frame handling back on; it is posted 50 ms after an extra acceptable face resets the
 * capture.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

class EnableAfterDelayRunnable implements Runnable {
    final TextureTracker owner;

    EnableAfterDelayRunnable(TextureTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setEnabled(true);
    }
}
