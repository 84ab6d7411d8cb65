/*
 * Shows a full-width dialog with no title bar, built from the folder_select layout and filled with
 * the current account's other folders. The host context becomes the listener in onAttach and is
 * dropped in onDetach. The folder name comes from the fragment arguments in onCreate, and
 * FolderCollector builds the folder rows in a coroutine started from onViewCreated. Views are
 * found through a map cache that is cleared in onDestroyView, and the row container is emptied in
 * onDestroy.
 */
package com.cyvara.email.userinterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class FolderSelectorDialog extends BaseDialogFragment {
    public static final Companion Companion = new Companion();
    /**
     * Read from the argument key BUNDLE_KEY_FOLDER_NAME; it stays null when no arguments were
     * supplied.
     */
    public String folderName;
    /**
     * Null whenever the host does not implement FolderSelectListener or the fragment is detached,
     * so any use must check for null.
     */
    public FolderSelectListener folderSelectedListener;
    public LinkedHashMap views;

    public FolderSelectorDialog() {
        super();
        this.views = new LinkedHashMap();
    }

    @Override // com.cyvara.email.userinterface.base.BaseDialogFragment
    public void clearViewCache() {
        this.views.clear();
    }

    /**
     * A cache hit returns directly. A miss searches the root view and stores only found views,
     * returning null while no root view exists.
     */
    public View _$_findCachedViewById(int id) {
        LinkedHashMap linkedHashMap = this.views;
        View view = (View) linkedHashMap.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View findViewById = root.findViewById(id);
        if (findViewById == null) {
            return null;
        }
        linkedHashMap.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FolderSelectListener) {
            this.folderSelectedListener = (FolderSelectListener) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.folderName = arguments.getString("BUNDLE_KEY_FOLDER_NAME");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Feature 1 is Window.FEATURE_NO_TITLE. It is requested here because window
                // features must be requested before content is added to the window.
                window.requestFeature(1);
            }
        }
        return inflater.inflate(R.layout.folder_select, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // onDestroyView has already emptied the cache, so this lookup goes through getView and may
        // return null, which the check covers.
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.llAdd);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        this.folderSelectedListener = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics);
                }
            }
        }
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width
            // and is as tall as its content.
            window.setLayout(-1, -2);
            // ColorDrawable(0) is fully transparent and removes the default dialog background; the
            // next line then replaces it with a resource background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setBackgroundDrawableResource(17170445);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ImageView) _$_findCachedViewById(R.id.btn_close)).setOnClickListener(new g_2(this, 15));
        // The list belongs to whichever account AccountManager reports as current when the view is
        // created; when it is null, no rows are built.
        ArrayList<EmailFolder> listAnotherFolder = AccountManager.INSTANCE.getCurrentAccount().listAnotherFolder;
        if (listAnotherFolder != null) {
            int dimensionPixelSize = requireContext().getResources().getDimensionPixelSize(R.dimen.padding_item_less);
            // The collection runs on the main dispatcher in a newly created scope, not the
            // fragment's. It receives this dialog, the folder list and the row padding in pixels.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> FolderCollector.INSTANCE.collectFolders(this, listAnotherFolder, dimensionPixelSize, continuation));
        }
    }

    public static final class Companion {
    }
}
