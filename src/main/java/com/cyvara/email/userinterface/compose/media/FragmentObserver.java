/*
 * A LiveData observer in which type decides which BaseFragment subclass owner is cast to. Type 0
 * shows AllMediaFragment's media list or its empty view. Type 1 runs a pending ActionEvent on
 * DetailMailItemFragment. Any other type passes the emitted list to
 * SearchFragment.showSearchResults.
 */
package com.cyvara.email.userinterface.compose.media;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.detail.DetailMailItemFragment;
import com.cyvara.email.userinterface.main.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentObserver implements Observer {
    public final int type;
    public final BaseFragment owner;

    @Override
    public final void onChanged(Object value) {
        switch(type) {
            case 0: {
                AllMediaFragment fragment = (AllMediaFragment) this.owner;
                ArrayList listMedia = (ArrayList) value;
                RecyclerView mediaList;
                RelativeLayout emptyView;
                // An empty list hides the RecyclerView and shows the empty view; otherwise the
                // list is shown and submitted to the adapter.
                if (listMedia.isEmpty()) {
                    mediaList = (RecyclerView) fragment.findViewCached(R.id.rv_media);
                    Intrinsics.checkNotNullExpressionValue(mediaList, "rv_media");
                    mediaList.setVisibility(View.GONE);
                    emptyView = (RelativeLayout) fragment.findViewCached(R.id.empty_view);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "empty_view");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    mediaList = (RecyclerView) fragment.findViewCached(R.id.rv_media);
                    Intrinsics.checkNotNullExpressionValue(mediaList, "rv_media");
                    mediaList.setVisibility(View.VISIBLE);
                    emptyView = (RelativeLayout) fragment.findViewCached(R.id.empty_view);
                    Intrinsics.checkNotNullExpressionValue(emptyView, "empty_view");
                    emptyView.setVisibility(View.GONE);
                    fragment.getMAdapter().submitList(listMedia);
                }
                break;
            }
            case 1: {
                DetailMailItemFragment fragment = (DetailMailItemFragment) this.owner;
                ActionEvent event = (ActionEvent) value;
                // Events wait until isContentLoaded is true, which ChangeObserver type 2 sets when
                // this fragment's position is the current one. Setting actionEvent back to null
                // afterwards keeps the same event from running twice, and the null emission that
                // follows fails the null check.
                if (event != null && fragment.isContentLoaded) {
                    fragment.performAction(event);
                    fragment.getSharedViewModel().actionEvent.setValue(null);
                }
                break;
            }
            // Any type other than 0 and 1 comes here.
            default:
                ((SearchFragment) this.owner).showSearchResults((List) value);
        }
    }

    public FragmentObserver(BaseFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
