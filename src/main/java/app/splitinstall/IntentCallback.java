/*
 * Receives a list of intents together with a SplitResult object.
 */
package app.splitinstall;

import android.content.Intent;

import callback.SplitResult;

import java.util.List;

public interface IntentCallback {
    void onIntentsReady(List<Intent> intents, SplitResult installActivityResultCallback);
}
