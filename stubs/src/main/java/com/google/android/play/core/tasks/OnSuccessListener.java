// Stand-in for Play Core's task API (com.google.android.play.core.tasks; the split Play libraries
// served by the registry no longer carry it): the listener the app hands to a task.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
