/*
 * Shows a dialog that lists the languages returned by LocaleHelper in a RecyclerView, with a
 * cancel and a save button. onCreate applies the dialog theme. onCreateDialog turns the window
 * into an untitled, wrap-sized, transparent and dimmed popup. onCreateView inflates the layout,
 * and onViewCreated then builds the adapter and wires the buttons to DialogClickListener with
 * action codes 0 and 1. Views are looked up through findCachedView, whose cache only holds views
 * of the current view hierarchy.
 */
package com.cyvara.email.userinterface.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.language.LanguageAdapter;

import com.cyvara.email.R;
import com.cyvara.email.common.LocaleHelper;
import com.cyvara.email.userinterface.splash.SplashActivity;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeLanguageDialog extends DialogFragment {
    /** Action code of the cancel button for DialogClickListener; any other code saves. */
    public static final int DEFAULT_CODE = 0;
    /**
     * Assigned in onViewCreated; read it through getAdapter, which throws if it is read before
     * that.
     */
    public LanguageAdapter adapter;
    /**
     * Maps view ids to views found under getView(). onDestroyView empties it so that views of a
     * destroyed hierarchy are never handed out.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.DialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
            // content is set, so this has to happen here rather than in onViewCreated.
            window.requestFeature(1);
            // -2 is WRAP_CONTENT, so the window is sized to the inflated layout in both
            // directions.
            window.setLayout(-2, -2);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // dimAmount 0.5 only shows because flag 2 (FLAG_DIM_BEHIND) is added below.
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
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        
        LanguageDiffCallback differCallback = new LanguageDiffCallback();
        
        adapter = new LanguageAdapter(differCallback, requireContext());
        getAdapter().submitList(LocaleHelper.getListCountries());
        ((RecyclerView) findCachedView(R.id.rv_language)).setAdapter(getAdapter());
        
        ((RecyclerView) findCachedView(R.id.rv_language)).addItemDecoration(
            new DividerItemDecoration(((RecyclerView) findCachedView(R.id.rv_language)).getContext(), DividerItemDecoration.VERTICAL)
        );
        
        ((MaterialButton) findCachedView(R.id.btn_cancel)).setOnClickListener(new DialogClickListener(this, DEFAULT_CODE));
        ((MaterialButton) findCachedView(R.id.btn_save)).setOnClickListener(new DialogClickListener(this, 1));
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_fragment_language, container, false);
    }

    /**
     * Returns null when there is no root view yet or the id is absent, and caches only non-null
     * results, so a miss is looked up again on the next call. Callers cast and dereference the
     * result, so every id they pass must exist in dialog_fragment_language.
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

    public final LanguageAdapter getAdapter() {
        LanguageAdapter adapter = this.adapter;
        if (adapter != null) return adapter;
        // The helper always throws; the following throw is never reached and only gives the method
        // an exit path.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Restarts the app from the splash screen so every screen is created again in the new
     * language. NEW_TASK with CLEAR_TASK drops the current back stack, and the process is ended
     * after the start request is sent.
     */
    public final void restartApp() {
        Intent intent = new Intent(requireActivity(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        Runtime.getRuntime().exit(0);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Without this, a reopened view would be given stale views from the old hierarchy.
        viewCache.clear();
    }
}
