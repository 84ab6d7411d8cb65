/*
 * One Observer class serves MailboxViewModel, with its behavior picked by the id given at
 * construction. Id 0 copies a received email list into the view model's emails. Ids 1 to 5 and any
 * other id set loadingState to true and ignore the received value. Each case casts the value to
 * the type its source emits, so an id must be paired with a source of that type or onChanged
 * throws ClassCastException.
 */
package email.viewmodel;

import androidx.lifecycle.Observer;

import com.cyvara.email.data.entity.Email;

import java.util.List;

import runtime.Intrinsics;

public final class ObserverDispatcher implements Observer {
    public final int observerId;
    public final MailboxViewModel viewModel;

    public ObserverDispatcher(MailboxViewModel viewModel, int observerId) {
        this.observerId = observerId;
        switch (observerId) {
            default:
                this.viewModel = viewModel;
                break;
        }
    }

    @Override
    public final void onChanged(Object data) {
        switch (this.observerId) {
            // Id 0 is attached to the intermediate LiveData, so emails mirrors each of its values,
            // null included.
            case 0: {
                final MailboxViewModel owner = this.viewModel;
                final List<Email> list = (List) data;
                Intrinsics.k(owner, "this$0");
                // setValue must run on the main thread, and LiveData calls onChanged on the main
                // thread.
                owner.emails.setValue(list);
                return;
            }
            case 1: {
                final MailboxViewModel owner = this.viewModel;
                final String error = (String) data;
                Intrinsics.k(owner, "this$0");
                // setValue notifies observers without comparing values, so writing true again
                // while loadingState already holds true still counts as a change downstream.
                owner.loadingState.setValue(Boolean.TRUE);
                return;
            }
            case 2: {
                final MailboxViewModel owner = this.viewModel;
                final Integer count = (Integer) data;
                Intrinsics.k(owner, "this$0");
                owner.loadingState.setValue(Boolean.TRUE);
                return;
            }
            case 3: {
                final MailboxViewModel owner = this.viewModel;
                final Boolean syncing = (Boolean) data;
                Intrinsics.k(owner, "this$0");
                owner.loadingState.setValue(Boolean.TRUE);
                return;
            }
            case 4: {
                final MailboxViewModel owner = this.viewModel;
                final Boolean searching = (Boolean) data;
                Intrinsics.k(owner, "this$0");
                owner.loadingState.setValue(Boolean.TRUE);
                return;
            }
            case 5: {
                final MailboxViewModel owner = this.viewModel;
                final String folderName = (String) data;
                Intrinsics.k(owner, "this$0");
                owner.loadingState.setValue(Boolean.TRUE);
                return;
            }
            // Default covers id 6, used for the selection-mode source, and any unexpected id.
            default: {
                final MailboxViewModel owner = this.viewModel;
                final Boolean selectionMode = (Boolean) data;
                Intrinsics.k(owner, "this$0");
                owner.loadingState.setValue(Boolean.TRUE);
            }
        }
    }
}
