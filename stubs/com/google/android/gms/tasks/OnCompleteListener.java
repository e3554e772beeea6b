// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services tasks): called
// once the task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
