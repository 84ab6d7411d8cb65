/*
 * Click listener for the folder selector dialog, where the int type picks the action. Type 0
 * forwards the dialog and the clicked view to
 * FolderSelectorDialogFragment$initView$2$1.onFolderClick. Any other value dismisses the dialog,
 * and type 1 is the value given to its close button.
 */
package com.cyvara.email.userinterface.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FolderDialogClickListener implements View.OnClickListener {

    public final int type;
    public final FolderSelectorDialogFragment dialog;

    public FolderDialogClickListener(FolderSelectorDialogFragment folderSelectorDialogFragment, int i) {
        this.type = i;
        this.dialog = folderSelectorDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                FolderSelectorDialogFragment$initView$2$1.onFolderClick(dialog, view);
                return;
            default:
                FolderSelectorDialogFragment folderSelectorDialogFragment = dialog;
                int i = FolderSelectorDialogFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(folderSelectorDialogFragment, "this$0");
                folderSelectorDialogFragment.dismiss();
                return;
        }
    }
}
