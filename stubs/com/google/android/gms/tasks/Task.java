// Stand-in for com.google.android.gms.tasks.Task (Play services tasks): the work behind these tasks (SMS retriever,
// instance id, location) has no service on this machine, so a task never completes and no listener is called.
package com.google.android.gms.tasks;

public class Task<TResult> {

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return this;
    }

    public boolean isSuccessful() {
        return false;
    }

    public TResult getResult() {
        throw new IllegalStateException("Task is not yet complete");
    }

    public Exception getException() {
        return null;
    }
}
