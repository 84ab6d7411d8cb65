package com.cyvara.email.userinterface.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q;
import androidx.recyclerview.widget.r_2;

import adapters.LanguageAdapter;

import ad.applovin.ComposeClickListener;

import com.calldorado.blocking.f;
import com.cyvara.email.R;
import com.cyvara.email.common.LocaleHelper;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

import runtime.Checks;

/**
 * Dialog that lists the languages from LocaleHelper.getListCountries() in a RecyclerView, with
 * cancel and save buttons.
 */
public final class ChangeLanguageDialog extends DialogFragment {
    public LanguageAdapter adapter;
    public LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so the dialog keeps its normal frame but takes
        // its look from DialogTheme.
        setStyle(0, R.style.DialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Checks.i(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before content is set,
            // which is why it is done here and not in onViewCreated.
            window.requestFeature(1);
            // Both -2 values are WRAP_CONTENT, so the window takes the size of the layout rather
            // than a theme width.
            window.setLayout(-2, -2);
            // Both background calls leave the window transparent, so only the inflated layout's
            // own background is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The 0.5 dim only takes effect together with flag 2 (FLAG_DIM_BEHIND), added below.
            if (params != null) params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.addFlags(2);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Checks.j(view, "view");
        super.onViewCreated(view, savedInstanceState);
        
        q.e_2<String> differCallback = new q.e_2<String>() {
            @Override
            public boolean a(String oldItem, String newItem) {
                return Checks.c(oldItem, newItem);
            }
            @Override
            public boolean b(String oldItem, String newItem) {
                return Checks.c(oldItem, newItem);
            }
        };
        
        // The adapter is created only here, so getAdapter() fails if called before the view
        // exists. Items are plain strings, and both callback methods use the same comparison.
        adapter = new LanguageAdapter(differCallback, requireContext());
        getAdapter().c(LocaleHelper.getListCountries());
        ((RecyclerView) findCachedView(R.id.rv_language)).setAdapter(getAdapter());
        
        ((RecyclerView) findCachedView(R.id.rv_language)).addItemDecoration(
            new r_2(((RecyclerView) findCachedView(R.id.rv_language)).getContext())
        );
        
        ((MaterialButton) findCachedView(R.id.btn_cancel)).setOnClickListener(new f(this, 19));
        ((MaterialButton) findCachedView(R.id.btn_save)).setOnClickListener(new ComposeClickListener(this, 10));
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.j(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_fragment_language, container, false);
    }

    /**
     * Views are cached by id until onDestroyView. The method returns null when there is no view or
     * no such id, and a miss is not cached, so a later call looks again.
     */
    public final View findCachedView(int id) {
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            View view = getView();
            if (view == null) return null;
            cachedView = view.findViewById(id);
            if (cachedView == null) return null;
            viewCache.put(id, cachedView);
        }
        return cachedView;
    }

    /**
     * This never returns normally until onViewCreated has assigned the adapter.
     */
    public final LanguageAdapter getAdapter() {
        LanguageAdapter adapter = this.adapter;
        if (adapter != null) return adapter;
        Checks.t("adapter");
        throw null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy, so a recreated view must not receive
        // them.
        viewCache.clear();
    }
}
