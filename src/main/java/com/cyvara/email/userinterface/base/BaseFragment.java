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

import checks.Checks;

public abstract class BaseFragment extends Fragment {

    public Unbinder unbinder;

    /**
     * Set only when the host is a BaseActivity, and cleared in onDestroy. While it is null,
     * showMessage does nothing.
     */
    public BaseActivity baseActivity;

    public LinkedHashMap viewCache = new LinkedHashMap();

    public abstract void initViews();

    public abstract int getLayoutId();

    /**
     * The message is dropped when the fragment is not attached to a BaseActivity.
     */
    public final void showMessage(String message) {
        BaseActivity baseActivity = this.baseActivity;
        if (baseActivity != null) {
            baseActivity.showMessage(message);
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        Checks.checkParameterNotNull(context, "context");
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Checks.checkParameterNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View inflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        // The binding is kept until onDestroy, where it is unbound.
        this.unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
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
        clearViewCache();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Checks.checkParameterNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after onCreateView has bound the views, so bound fields are set inside initViews.
        initViews();
    }
}
