/*
 * Base Fragment that inflates the subclass layout, binds ButterKnife fields to it and calls
 * setupView once the view exists. The hosting BaseActivity, if there is one, is kept from onAttach
 * so that showMessage can forward text to its logEvent. Views found by id are kept in a cache,
 * which is cleared in onDestroyView together with the ButterKnife binding.
 */
package com.cyvara.email.userinterface.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView. onDestroyView unbinds it and sets it to null, and onDestroy unbinds it
     * only if it is still set.
     */
    public Unbinder unbinder;

    /**
     * Set in onAttach only when the context is a BaseActivity and cleared in onDestroy. It is
     * therefore null before attach, after destroy, or under any other kind of host.
     */
    public BaseActivity baseActivity;

    /**
     * Maps boxed int view ids to views found by findViewCached. It is emptied when the view is
     * destroyed, so a later view never gets stale entries.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    public abstract void setupView();

    /**
     * Layout id that onCreateView inflates for this fragment.
     */
    public abstract int getLayoutResource2();

    /**
     * Does nothing when no BaseActivity is attached, so the message is dropped.
     */
    public final void showMessage(String message) {
        BaseActivity baseActivity = this.baseActivity;
        if (baseActivity != null) {
            baseActivity.logEvent(message);
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Looks a view up in this fragment's view once and keeps it. Null while there is no view or
     * the id is absent; misses are not cached.
     */
    public View findViewCached(int id) {
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(getLayoutResource2(), viewGroup, false);
        // The binding is kept until onDestroyView, where it is unbound.
        this.unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        // onDestroyView normally nulls unbinder first, so this only unbinds a binding that is
        // still set at destroy time.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        this.baseActivity = null;
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they are dropped before a later
        // onCreateView supplies new ones.
        clearViewCache();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
            this.unbinder = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after onCreateView has bound the views, so bound fields are set inside setupView.
        setupView();
    }
}
