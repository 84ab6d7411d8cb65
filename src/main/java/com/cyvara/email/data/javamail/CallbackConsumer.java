/*
 * Turns emissions from the body-loading observables into the next step of a BodyLoader run: a
 * kind-0 consumer starts the chain only if it has not started yet, and any other kind continues it
 * from the loader's current position.
 */
package com.cyvara.email.data.javamail;

import io.reactivex.functions.Consumer;

public final class CallbackConsumer implements Consumer {
    // 0: start loading, otherwise: continue after a fetched body
    public final int kind;
    public final BodyLoader owner;

    public CallbackConsumer(BodyLoader bodyLoader, int kind) {
        this.kind = kind;
        this.owner = bodyLoader;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                BodyLoader bodyLoader = this.owner;
                if (!bodyLoader.started) {
                    bodyLoader.started = true;
                    bodyLoader.fetchNext(bodyLoader.position);
                    return;
                }
                return;
            default:
                BodyLoader loader = this.owner;
                loader.fetchNext(loader.position);
                return;
        }
    }
}
