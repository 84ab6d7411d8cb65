/*
 * Builds and shows a dialog in which the user picks one of four attachment sizes for the mail
 * being composed. The four size strings are turned into labelled entries in a fixed order: small,
 * medium, large, actual. The non-suspend showCompressedSizeDialog inflates the dialog layout and
 * fills its list with those labels. A tapped label goes to a SizeSelectionListener that holds the
 * three compressed file lists and the draft flag. The suspend extension works out its sizes on a
 * background dispatcher and returns to the main dispatcher before anything is shown.
 */
package com.cyvara.email.userinterface.compose

import android.view.LayoutInflater
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.dialog.MaterialAlertDialogBuilder
import app.ui.dialog.DialogDismissClickListener
import app.ui.dialog.StringDiffCallback
import app.ui.dialog.StringItemSelectListener

import com.cyvara.email.R
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.userinterface.base.BaseListAdapter

import options.SizeOptionAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Order matters: SizeSelectionListener matches the tapped label against indices 0 to 2 of this
 * list. Every other label, including index 3 (actual size), keeps the current attachments. Each
 * entry is "<label> (<size>)"; for example, sizeSmall "1.2 MB" gives the small_size string
 * followed by " (1.2 MB)".
 */
internal fun buildSizeOptions(
    activity: ComposeMailActivity,
    sizeSmall: String,
    sizeMedium: String,
    sizeLarger: String,
    sizeActual: String,
): List<String> {
    val sizeOptions = ArrayList<String>()
    sizeOptions.add(
        0, java.lang.String.format(
            "%s (%s)",
            activity.getString(R.string.small_size),
            sizeSmall
        )
    )
    sizeOptions.add(
        1, java.lang.String.format(
            "%s (%s)",
            activity.getString(R.string.medium_size),
            sizeMedium
        )
    )
    sizeOptions.add(
        2, java.lang.String.format(
            "%s (%s)",
            activity.getString(R.string.large_size),
            sizeLarger
        )
    )
    sizeOptions.add(
        3, java.lang.String.format(
            "%s (%s)",
            activity.getString(R.string.actual_size),
            sizeActual
        )
    )
    return sizeOptions
}

/**
 * This is the size of the activity's current, uncompressed attachments, shown as the fourth
 * option.
 */
internal fun formatActualSize(activity: ComposeMailActivity): String {
    return ComposeMailActivity.formatTotalSize(activity, activity.attachments)
}

internal fun formatLargerSize(
    activity: ComposeMailActivity,
    largerFile: List<EmailAttachmentFile>,
): String {
    return ComposeMailActivity.formatTotalSize(activity, largerFile)
}

internal fun showCompressedSizeDialog(
    activity: ComposeMailActivity,
    sizeOptions: List<String>,
    smallFile: List<EmailAttachmentFile>,
    mediumFile: List<EmailAttachmentFile>,
    largerFile: List<EmailAttachmentFile>,
    forDraft: Boolean,
) {
    // The listener gets the same sizeOptions list that the adapter shows, so string equality in
    // the listener lines up with what the user tapped.
    val listener = SizeSelectionListener(sizeOptions, activity, smallFile, mediumFile, largerFile, forDraft)
    val builder = MaterialAlertDialogBuilder(activity)
    val inflate = LayoutInflater.from(activity)
        .inflate(R.layout.dialog_compress_attachment_file, null, false)
    builder.apply {
        setView(inflate)
    }
    // The dialog is created before the views are wired, because both the close icon and the
    // item-select wrapper need the dialog object.
    val dialog = builder.create()
    val recyclerView = inflate.findViewById<RecyclerView>(R.id.rv_attachted)
    inflate.findViewById<ImageView>(R.id.iv_close)
        .setOnClickListener(DialogDismissClickListener(dialog, 3))
    val diffCallback = StringDiffCallback()
    val adapter: BaseListAdapter<String, *> = SizeOptionAdapter(
        activity, diffCallback
    )
    adapter.setItems(sizeOptions)
    // The item-select wrapper is given both the size listener and the dialog.
    adapter.listener = StringItemSelectListener(listener, dialog)
    recyclerView.setAdapter(adapter)
    dialog.show()
}

// Works out each compressed size off the main thread, then shows the result on the main thread.
suspend fun ComposeMailActivity.showCompressedSizeDialog(
    largerFile: List<EmailAttachmentFile>,
    mediumFile: List<EmailAttachmentFile>,
    smallFile: List<EmailAttachmentFile>,
    forDraft: Boolean,
) {
    // Each withContext call finishes before the next one starts, so the four sizes are computed
    // one after another, not in parallel.
    val largerSize = withContext(Dispatchers.Default) {
        sizeLarger(largerFile)
    }
    val mediumSize = withContext(Dispatchers.Default) {
        formatTotalSize(this@showCompressedSizeDialog, mediumFile)
    }
    val smallSize = withContext(Dispatchers.Default) {
        formatTotalSize(this@showCompressedSizeDialog, smallFile)
    }
    val actualSize = withContext(Dispatchers.Default) {
        actualSize()
    }
    val sizeList = withContext(Dispatchers.Default) {
        buildSizeList(smallSize, mediumSize, largerSize, actualSize)
    }
    withContext(Dispatchers.Main) {
        showCompressedSizeResult(
            sizeList,
            smallFile,
            mediumFile,
            largerFile,
            forDraft,
        )
    }
}
