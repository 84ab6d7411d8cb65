package com.cyvara.email.common;

import android.support.v4.media.d_2;

import io.reactivex.observers.b_2;

/**
 * Errors are swallowed and completion is ignored, so failures never propagate past this observer.
 */
public class SimpleCompleteTableObserver extends b_2 {
    @Override
    public void onError(Throwable e) {
        // joins the values with " | "; the result is not used any further
        Object[] logValues = {"SimpleCompleteTableObserver", "onSubscribe: errrrrrorrrrrrrrrrrrrrr"};
        if (logValues.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object value : logValues) {
                if (value != null) {
                    d_2.y(value, builder, " | ");
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
