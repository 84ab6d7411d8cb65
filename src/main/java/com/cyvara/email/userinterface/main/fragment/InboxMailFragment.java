/*
 * Inbox list fragment that uses the compact email adapter and reports folder type 6 to the base
 * class. Its server-load override is empty. Views are looked up through an id-keyed cache that is
 * filled on demand and cleared when the view is destroyed.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.view.View;

import com.cyvara.email.userinterface.main.MailFragment;

import java.util.LinkedHashMap;

public final class InboxMailFragment extends MailFragment {

    public LinkedHashMap _$_findViewCache;

    public InboxMailFragment() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public final adapter.EmailListAdapter createAdapter() {
        return new adapter.CompactEmailAdapter();
    }

    @Override
    public final int getFolderType() {
        return 6;
    }

    @Override
    public final void loadEmailsFromServer() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }

    @Override
    public final View findViewCached(int i) {
        LinkedHashMap hashMap = this._$_findViewCache;
        View view = (View) hashMap.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            if (view != null) {
                hashMap.put(Integer.valueOf(i), view);
            } else {
                return null;
            }
        }
        return view;
    }

}
