/*
 * Shows the current account's email address and its stored signature in an editable field. It then
 * wires the save button to the g_2 listener with code 23. Views are looked up through
 * findCachedView, which caches them per id. The cache is emptied when the view is destroyed or
 * clearViewCache runs.
 */
package com.cyvara.email.userinterface.setting.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class YourSignatureFragment extends BaseFragment {
    public LinkedHashMap viewCache;

    public YourSignatureFragment() {
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public final void setupView() {
        AccountManager accountManager = AccountManager.INSTANCE;
        // The result is dereferenced without a check, so a current account must exist whenever
        // this screen is set up.
        Account emailAccount = accountManager.getCurrentAccount();
        ((TextView) findCachedView(R.id.tv_email)).setText(emailAccount.getAccountEmail());
        EditText editSignature = (EditText) findCachedView(R.id.edt_edit_signature);
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        // The signature is read through AccountManager with the fragment's context. requireContext
        // throws if the fragment is not attached.
        editSignature.setText(accountManager.getSignature(requireContext));
        ((MaterialButton) findCachedView(R.id.btn_save_change)).setOnClickListener(new g_2(this, 23));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    /**
     * Returns null without caching when there is no root view or no such id. Callers dereference
     * the result, so the ids must exist in fragment_your_signature.
     */
    public final View findCachedView(int id) {
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) return null;
            view = view2.findViewById(id);
            if (view == null) return null;
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public final int getLayoutResource2() {
        return R.layout.fragment_your_signature;
    }
}
