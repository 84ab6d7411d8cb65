/*
 * Turns the folder list into a flow and builds a dialog button for each folder in list order.
 * Failures are sent to FolderCollectErrorHandler instead of being rethrown.
 */
package com.cyvara.email.userinterface.dialog

import com.cyvara.email.data.entity.EmailFolder
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

object FolderCollector {
    suspend fun collectFolders(
        fragment: FolderSelectorDialog,
        folders: ArrayList<EmailFolder>,
        padding: Int
    ) {
        // catch ends the flow at the first failure, so folders after the failing one get no
        // button. collect() with no action only drives onEach.
        folders
            .asFlow()
            .onEach { folder -> FolderButtonCollector.addFolderButton(fragment, folder, padding) }
            .catch { e -> FolderCollectErrorHandler.handleError(e) }
            .collect()
    }
}
