/*
 * Maps each incoming Long, which is ignored, to a new Observable that runs CancelAllOnSubscribe
 * with the stored since value; ConnectionConsumer with argument 2 runs first, on subscription.
 */
package app.mail.sync;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class FolderLoadFunction implements Function<Long, Observable<Long>> {

    public final MailManager client;
    public final long since;

    public FolderLoadFunction(MailManager client, long since) {
        this.client = client;
        this.since = since;
    }

    @Override
    public final Observable<Long> apply(Long random) {
        return Observable.create(new CancelAllOnSubscribe(client, since))
                .doOnSubscribe(new ConnectionConsumer(client, 2))
                ;
    }
}
