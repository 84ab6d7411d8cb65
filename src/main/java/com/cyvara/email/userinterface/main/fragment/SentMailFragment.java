/*
 * Sent-mail list fragment that keeps all of MailFragment's loading and click behavior. It adds
 * only an id-keyed view cache, which is filled on demand and emptied when the view is destroyed.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.view.View;

import com.cyvara.email.userinterface.main.MailFragment;

import java.util.LinkedHashMap;

public final class SentMailFragment extends MailFragment {

    public LinkedHashMap _$_findViewCache;

    public SentMailFragment() {
        _$_findViewCache = new LinkedHashMap<>();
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
