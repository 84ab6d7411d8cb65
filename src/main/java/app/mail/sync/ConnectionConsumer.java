/*
 * Tracks RxJava subscriptions in the owner's disposables so they can be released together; the
 * mode chosen at construction decides whether earlier ones are kept.
 */
package app.mail.sync;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ConnectionConsumer implements Consumer {
    public final MailManager owner;
    public final int mode;

    public ConnectionConsumer(MailManager owner, int mode){
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void accept(Object obj) {
        switch(this.mode){
            // Modes 0 and 1 behave alike: the new disposable is added beside the ones already
            // held.
            case 0:
                MailManager owner1 = this.owner;
                Disposable obj1 = (Disposable) obj;

                owner1.disposables.add(obj1);
                break;

            case 1:
                MailManager owner2 = this.owner;
                Disposable obj2 = (Disposable) obj;

                owner2.disposables.add(obj2);
                break;

            // Any other mode, for example 2, ends up holding only the newest subscription.
            default:
                MailManager owner3 = this.owner;
                Disposable obj3 = (Disposable) obj;

                // drop earlier subscriptions before tracking the new one
                owner3.disposables.clear();
                owner3.disposables.add(obj3);
        }
    }
}
