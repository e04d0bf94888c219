// Stand-in for com.google.android.gms.tasks.Tasks (Play services tasks): no task here ever completes, so await
// does not block and reports the task as failed.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException("Task failed: no Play services on this machine", task.getException());
    }
}
