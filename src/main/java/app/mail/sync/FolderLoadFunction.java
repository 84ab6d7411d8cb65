package app.mail.sync;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class FolderLoadFunction implements Function<Long, Observable<?>> {

    public final MailManager client;
    public final long since;

    public FolderLoadFunction(MailManager client, long since) {
        this.client = client;
        this.since = since;
    }

    /**
     * The incoming Long is ignored. Each call builds a fresh chain from CancelAllOnSubscribe with
     * since, followed by ConnectionConsumer with 2.
     */
    @Override
    public final Observable<?> apply(Long random) {
        return Observable.b(new CancelAllOnSubscribe(client, since))
                .e(new ConnectionConsumer(client, 2))
                ;
    }
}
