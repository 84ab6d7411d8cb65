/*
 * Fills the about screen when setupView runs. It relabels the current navigation destination with
 * the two label strings joined by a space, sets the privacy row text, and wires the privacy and
 * licence rows to AboutLinkClickListener with codes 0 and 1. Views come from findCachedView. Its
 * cache is emptied in onDestroyView and clearViewCache, so lookups never return views from an
 * earlier hierarchy.
 */
package com.cyvara.email.userinterface.setting.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseFragment;

import java.util.Arrays;
import java.util.LinkedHashMap;

import app.settings.ui.AboutLinkClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class AboutCalldoradoFragment extends BaseFragment {
    public LinkedHashMap viewCache;

    public AboutCalldoradoFragment() {
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final void setupView() {
        String string;
        // getCurrentDestination is null before any destination is set; the label update is then
        // skipped, but the rest of the setup still runs.
        NavDestination destination = NavHostFragment.findNavController(this).getCurrentDestination();
        if (destination != null) {
            Object[] objArr = {getString(R.string.lbl_about), getString(R.string.calldorado)};
            string = String.format("%s %s", Arrays.copyOf(objArr, 2));
            Intrinsics.checkNotNullExpressionValue(string, "format(format, *args)");
            // The label is stored on the destination object itself, not on this fragment.
            destination.setLabel(string);
        }
        TextView textView = (TextView) findCachedView(R.id.tv_calldorado_privacy);
        String string2 = String.format("%s %s", Arrays.copyOf(new Object[]{getString(R.string.lbl_about), getString(R.string.calldorado)}, 2));
        Intrinsics.checkNotNullExpressionValue(string2, "format(format, *args)");
        textView.setText(string2);
        textView.setText(getString(R.string.calldorado) + ' ' + getString(R.string.privacy_policy));
        ((LinearLayout) findCachedView(R.id.item_calldorado_privacy)).setOnClickListener(new AboutLinkClickListener(this, 0));
        ((LinearLayout) findCachedView(R.id.item_calldorado_eula)).setOnClickListener(new AboutLinkClickListener(this, 1));
    }

    /**
     * On a miss, returns null when the root view is absent or has no such id; only found views are
     * cached. Callers cast and dereference the result, so the ids used must exist in
     * fragment_about_calldorado.
     */
    public final View findCachedView(int id) {
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public final int getLayoutResource2() {
        return R.layout.fragment_about_calldorado;
    }
}
