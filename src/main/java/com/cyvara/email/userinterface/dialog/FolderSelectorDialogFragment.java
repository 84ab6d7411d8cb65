/*
 * A dialog fragment that offers the current account's other folders as a move target. onAttach
 * keeps the host as a FolderSelectListener when it implements that interface, and onDetach drops
 * it. onCreate reads the current folder name from the arguments. onCreateView inflates the layout
 * on a title-less window. onViewCreated sets the title and close button, then launches a coroutine
 * block that receives the folder list, this fragment and a pixel padding. onResume stretches the
 * window to full width on a transparent background, and onDestroy empties the llAdd container.
 */
package com.cyvara.email.userinterface.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.base.BaseDialogFragment;

import java.util.ArrayList;

import kotlin.collections.h_2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.internal.p_2;
import kotlinx.coroutines.n0_2;

public final class FolderSelectorDialogFragment extends BaseDialogFragment {

    public static final int DEFAULT_POSITION  = 0;

    /**
     * Null unless the host context implements FolderSelectListener, and reset to null on detach,
     * so any caller must check it first.
     */
    public FolderSelectListener listener;

    /**
     * Stays null when the fragment has no arguments or the BUNDLE_KEY_FOLDER_NAME key is absent.
     */
    public String folderName;

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof FolderSelectListener) {
            listener = (FolderSelectListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            folderName = bundle.getString("BUNDLE_KEY_FOLDER_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A window feature must be requested before the window's content is set, and a
                // DialogFragment sets that content only after onCreateView returns.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.folder_select, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        View view = getView();

        // getView can already be null at this point in the lifecycle, so both the lookup and the
        // removal are null-guarded.
        LinearLayout llAdd = (LinearLayout) (view == null ? null : view.findViewById(R.id.llAdd));
        if (llAdd != null) {
            llAdd.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps a detached host from being called or held on to.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = getLifecycleActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                }
            }
        }
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Setting the layout after the dialog is shown replaces the default dialog width with
            // full width and content height. The transparent background lets the layout's own
            // background show.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(android.R.color.transparent);

        }
    }

    /**
     * @param view The View returned by {@link #onCreateView(LayoutInflater, ViewGroup,
     * Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        View tvTitle = getView();
        if (tvTitle != null) {
            tvTitle = tvTitle.findViewById(R.id.tv_title);
        }
        ((TextView) tvTitle).setText(getString(R.string.lbl_move));

        View btnClose = getView();
        if (btnClose != null) {
            btnClose = btnClose.findViewById(R.id.btn_close);
        }

        ((ImageView) btnClose).setOnClickListener(new FolderDialogClickListener(this, 1));

        ArrayList<EmailFolder> listDisplayFolder = AccountManager.INSTANCE.getCurrentAccount().listAnotherFolder;
        // When the account has no list of other folders, no coroutine is launched and the
        // container stays empty.
        if (listDisplayFolder != null) {

            // The padding is read from a dimension resource in pixels and handed to the coroutine
            // block along with the list and this fragment.
            int pieceResizeWidth = requireContext().getResources().getDimensionPixelSize(R.dimen.padding_item_less);

            n0_2 dispatchers = n0_2.a;
            h_2.k(h_2.a(p_2.a), null, null,
                    new FolderSelectorDialogFragment$initView$2(listDisplayFolder, this, pieceResizeWidth, null), 3,
                    null);
        }
    }
}
