/*
 * A single LiveData Observer whose behaviour is chosen by type. The type is given at construction
 * together with the object it acts on. target is cast to the class that the type expects, so a
 * mismatched pair fails with ClassCastException on the first emission. Type 0 posts a task to
 * AllMediaActivity's UI thread, 1 toggles a media list and empty view, and 2 loads the current
 * mail in DetailMailItemFragment. Types 3 and 4 forward an Email or a sync string, and any other
 * type forwards an Account to AccountsViewModel.
 */
package com.cyvara.email.userinterface.compose.media;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.model.MailModel;
import com.cyvara.email.userinterface.detail.DetailMailItemFragment;
import com.cyvara.email.userinterface.main.MainActivity;
import com.cyvara.email.userinterface.main.customview.MainToolbar;

import java.util.ArrayList;

import kotlin.Pair;

import email.viewmodel.AccountsViewModel;
import viewmodel.DetailMailViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeObserver implements Observer {
    public final int type;
    public final Object target;

    @Override
    public final void onChanged(Object value) {
        switch(type) {
            case 0: {
                Activity activity = (AllMediaActivity) this.target;
                Pair pair = (Pair) value;
                if (pair != null) {
                    // The pair's contents are not read; any non-null emission posts the task.
                    activity.runOnUiThread(new androidx.activity.d_2(activity, 8));
                }
                return;
            }
            case 1: {
                MediaFragment fragment = (MediaFragment) this.target;
                ArrayList listMedia = (ArrayList) value;
                // An empty list hides rv_media and shows empty_view; a non-empty one does the
                // reverse and submits the list to the adapter.
                if (listMedia.isEmpty()) {
                    RecyclerView mediaList = (RecyclerView) fragment.findViewCached(R.id.rv_media);
                    Intrinsics.checkNotNullExpressionValue(mediaList, "rv_media");
                    mediaList.setVisibility(View.GONE);
                    RelativeLayout emptyView = (RelativeLayout) fragment.findViewCached(R.id.empty_view);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "empty_view");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    RecyclerView mediaList = (RecyclerView) fragment.findViewCached(R.id.rv_media);
                    Intrinsics.checkNotNullExpressionValue(mediaList, "rv_media");
                    mediaList.setVisibility(View.VISIBLE);
                    RelativeLayout emptyView = (RelativeLayout) fragment.findViewCached(R.id.empty_view);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "empty_view");
                    emptyView.setVisibility(View.GONE);
                    fragment.getMAdapter().submitList(listMedia);
                }
                return;
            }
            case 2: {
                DetailMailItemFragment fragment = (DetailMailItemFragment) this.target;
                Integer mailPosition = (Integer) value;
                boolean isCurrent = false;
                int position = fragment.position;
                // The fragment is current only when the emitted position equals its own. For
                // example, a fragment at 3 is current for emission 3 and not for 5 or null, and a
                // non-current result clears isContentLoaded.
                if (mailPosition != null && position == mailPosition.intValue()) {
                    isCurrent = true;
                }

                fragment.isContentLoaded = isCurrent;
                if (isCurrent) {
                    Email mail = fragment.email;
                    // isLoadingMore makes markEmail and fetchEmailBody run at most once per fragment,
                    // even when the same position is emitted again.
                    if (mail != null && !fragment.isLoadingMore) {
                        MailModel mailModel = MailModel.INSTANCE;
                        mailModel.markEmail(mail);
                        mailModel.fetchEmailBody(fragment.getSharedViewModel().folderApiName, fragment.email);
                        fragment.isLoadingMore = true;
                    }
                    // currentEmail is updated on every matching emission, even after the loading
                    // above has already run.
                    fragment.getSharedViewModel().currentEmail = fragment.email;
                }
                return;
            }
            case 3: {
                DetailMailViewModel viewModel = (DetailMailViewModel) this.target;
                Email email = (Email) value;
                // setValue needs the main thread, which is where LiveData calls observers.
                viewModel.mailData.setValue(email);
                return;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.target;
                String lastSync = (String) value;
                MainToolbar toolbar = (MainToolbar) activity.findViewCached(R.id.tool_bar_main);
                // The check throws if a null string is emitted, before the toolbar is touched.
                Intrinsics.checkNotNullExpressionValue(lastSync, "it");
                toolbar.setLastSync(lastSync);
                return;
            }
            // Every type other than 0 to 4 lands here.
            default: {
                AccountsViewModel viewModel = (AccountsViewModel) this.target;
                Account account = (Account) value;
                viewModel.accountData.setValue(account);
                return;
            }
        }

    }

    /**
     * The parameters are ordered target then type, the reverse of the field order.
     */
    public ChangeObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
