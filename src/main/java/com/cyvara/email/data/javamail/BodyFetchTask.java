/*
 * Fetches one pending message body for a BodyLoader when subscribed: it stores the body through
 * fetchBody, advances the loader's position and emits true, which the loader's consumer turns into
 * the next fetch.
 */
package com.cyvara.email.data.javamail;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import text.StringAppender;
import app.dispatch.StringBuilders;

public final class BodyFetchTask implements ObservableOnSubscribe<Object> {
    public final BodyLoader loader;
    public final int index;

    public BodyFetchTask(BodyLoader loader, int index) {
        this.loader = loader;
        this.index = index;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        BodyLoader bodyLoader = this.loader;
        int index = this.index;
        try {
            bodyLoader.fetchBody(bodyLoader.pendingIds.get(index));
            bodyLoader.position++;
            emitter.onNext(true);
        } catch (Exception e) {
            Object[] objects = {"GetBodyHelper", "getBodyFromServer error", e.getMessage()};
            StringBuilder builder = StringBuilders.create(objects, "objects");
            for (Object o : objects) {
                if (o != null) {
                    StringAppender.appendWithSeparator(o, builder, " | ");
                }
            }
            // On failure the position stays where it is and nothing is emitted through onNext, so
            // the loader's chain of fetches stops here.
            emitter.onError(e);
        }
    }
}
