/*
 * Postpones each dialog's real dismissal by 150 ms on the main thread, and empties its cached
 * views whenever the fragment's view is destroyed.
 */
package com.cyvara.email.userinterface.base

import android.content.DialogInterface
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseDialogFragment : StyledDialogFragment() {
    private val cachedViews = mutableMapOf<Int, View>()

    override fun onDismiss(dialog: DialogInterface) {
        // Dismiss after a short delay on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            delay(150)
            super@BaseDialogFragment.onDismiss(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() = cachedViews.clear()
}
