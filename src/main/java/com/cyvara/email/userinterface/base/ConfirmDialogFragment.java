/*
 * Confirmation dialog that shows a title taken from the BUNDLE_KEY_TITLE argument, with two
 * buttons. onCreateView inflates dialog_confirm. onViewCreated reads the title and wires the
 * buttons through DialogButtonListener with codes 0 and 1. onResume stretches the window to full
 * width and gives it a transparent background. Views are looked up through a cache that
 * onDestroyView clears.
 */
package com.cyvara.email.userinterface.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvara.email.R;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public class ConfirmDialogFragment extends BaseDialogFragment {
    public static final int DEFAULT_STYLE = 0;
    /**
     * Stays empty until onViewCreated runs, and remains empty if there are no arguments or the key
     * is absent or null.
     */
    public String title;
    /**
     * Optional. When it is unset, onConfirmClicked only dismisses the dialog.
     */
    public ConfirmListener confirmListener;

    public LinkedHashMap viewCache = new LinkedHashMap();

    public ConfirmDialogFragment() {

        this.title = "";
    }

    /**
     * Dismisses the dialog first and then notifies the listener, so the listener runs after
     * dismissal has been requested.
     */
    public void onConfirmClicked() {
        dismiss();
        ConfirmListener confirmListener = this.confirmListener;
        if (confirmListener != null) {
            confirmListener.onDialogConfirmed();
        }
    }

    /**
     * Returns null when there is no view or the id is absent, and only hits are cached.
     * onViewCreated casts the result without a null check, so each id it uses must exist in
     * dialog_confirm.
     */
    public View findCachedView(int id) {
        LinkedHashMap cache = this.viewCache;
        View v = (View) cache.get(id);
        if (v == null) {
            View rootView = getView();
            if (rootView != null && (v = rootView.findViewById(id)) != null) {
                cache.put(id, v);
            }
        }
        return v;
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final void onResume() {
        Window window;
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(metrics);
                }
            }
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the dialog spans the
            // screen width and fits its content vertically.
            window.setLayout(-1, -2);
            // Both calls set a fully transparent background (color 0), so only the inflated layout
            // is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialog_confirm, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so findCachedView cannot return views from a destroyed hierarchy.
        clearViewCache();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A touch outside the dialog cancels it.
            dialog.setCanceledOnTouchOutside(true);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("BUNDLE_KEY_TITLE");
            this.title = string == null ? "" : string;
        }
        ((TextView) findCachedView(R.id.tv_title_confirm)).setText(this.title);
        ((TextView) findCachedView(R.id.tv_ok)).setOnClickListener(new DialogButtonListener(this, 0));
        ((TextView) findCachedView(R.id.tv_cancel)).setOnClickListener(new DialogButtonListener(this, 1));
    }
}
