/*
 * Caches views of a mail list fragment by their id. findViewCached fills the cache from the
 * fragment's root view on the first lookup of each id, and onDestroyView empties it so that
 * lookups after the view is rebuilt search the new layout.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.view.View;

import com.cyvara.email.userinterface.main.MailFragment;

import java.util.LinkedHashMap;

/**
 * List of a custom server folder (any folder type switchFolder does not map); only the view lookup
 * cache is kept here.
 */
public final class OtherFolderMailFragment extends MailFragment {

    public LinkedHashMap _$_findViewCache;

    public OtherFolderMailFragment() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the views of the old layout.
        clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }

    /**
     * Returns null while the fragment has no view or the id is not found. Misses are not cached,
     * so a later call searches again.
     */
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
