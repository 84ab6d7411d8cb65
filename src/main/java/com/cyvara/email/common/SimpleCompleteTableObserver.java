/*
 * A completable observer that does nothing on completion and drops errors, so a failed Completable
 * ends without any visible effect.
 */
package com.cyvara.email.common;


import io.reactivex.observers.DisposableCompletableObserver;

public class SimpleCompleteTableObserver extends DisposableCompletableObserver {
    /**
     * The throwable e is never read, so the cause of a failure is not kept anywhere.
     */
    @Override
    public void onError(Throwable e) {
        // joins the values with " | "; the result is not used any further
        Object[] logValues = {"SimpleCompleteTableObserver", "onSubscribe: errrrrrorrrrrrrrrrrrrrr"};
        if (logValues.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object value : logValues) {
                if (value != null) {
                    builder.append(value.toString()).append(" | ");
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
