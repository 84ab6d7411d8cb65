/*
 * Information page that shows fragment_more_infor_1 and attaches a listener to its OK button. The
 * button is found through an id-keyed cache that is cleared in onDestroyView.
 */
package com.cyvara.email.userinterface.privacy;

import android.view.View;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

public final class MoreInfor1Fragment extends BaseFragment {

    /**
     * Not read in this class.
     */
    public static final int defaultCode = 0;
    public LinkedHashMap _$_findViewCache;

    public MoreInfor1Fragment() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public final void setupView() {
        LinkedHashMap hashMap = this._$_findViewCache;
        Integer buttonId = R.id.btn_ok;
        View view = (View) hashMap.get(buttonId);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(R.id.btn_ok);
                if (view != null) {
                    hashMap.put(buttonId, view);
                }
            }
        }
        ((MaterialButton) view).setOnClickListener(new g_2(this, 19));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the cache directly, the same as clearViewCache.
        _$_findViewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }

    @Override
    public final int getLayoutResource2() {
        return R.layout.fragment_more_infor_1;
    }
}
