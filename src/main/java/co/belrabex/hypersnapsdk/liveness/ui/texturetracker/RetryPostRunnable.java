/*
 * Retries a pending delivery by sending the same status, data and extras back through postResult.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

class RetryPostRunnable implements Runnable {
    final PostResultRunnable task;

    RetryPostRunnable(PostResultRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.postResult(task.status, task.data, task.extras);
    }
}
