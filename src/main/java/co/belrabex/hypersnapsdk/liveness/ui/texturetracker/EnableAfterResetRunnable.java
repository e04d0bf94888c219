/*
 * Switches the tracker back on 50 ms after an oversized face disables it and sets resetPending.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

class EnableAfterResetRunnable implements Runnable {
    final TextureTracker owner;

    EnableAfterResetRunnable(TextureTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setEnabled(true);
    }
}
