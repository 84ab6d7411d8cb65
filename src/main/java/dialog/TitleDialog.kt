package dialog

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks with [title] and one action button labelled [buttonText]: the button runs [onAction], the
 * cancel button runs [onDismiss].
 */
fun showDialogWithTitle(
    context: Context,
    title: String,
    buttonText: String,
    onAction: () -> Unit,
    onDismiss: () -> Unit
) {
    MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setPositiveButton(buttonText) { _, _ -> onAction() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onDismiss() }
        .show()
}
