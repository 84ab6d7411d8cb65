package com.cyvara.email.userinterface.dialog;

/** Listener được gọi khi người dùng chọn folder trong {@link FolderSelectorDialogFragment}. */
public interface FolderSelectListener {
	/**
	 * Called with the name of the folder the user picked.
	 */
	void onFolderSelected(String folderName);
}
