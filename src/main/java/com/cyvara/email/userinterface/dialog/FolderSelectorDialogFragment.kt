/*
 * Shows a dialog of the account's folders as a vertical list of buttons, so the user can choose
 * where to move mail. onAttach keeps the host as the listener, and onCreate reads the folder the
 * mail is in now. showFolders then adds one button and one divider per folder to the llAdd
 * container, in the order the list gives. Folders that cannot take the mail are disabled. A tap
 * hands the folder's apiName to the listener and closes the dialog.
 */
package com.cyvara.email.userinterface.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.cyvara.email.R
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.userinterface.base.StyledDialogFragment
import com.google.android.play.core.appupdate.d_2
import compat.ColorResolver
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import reporting.ErrorReporter
import app.ui.support.AvatarUtils

class FolderSelectorDialogFragment : StyledDialogFragment() {

    private var listener: OnFolderSelectedListener? = null
    private var folderName: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing OnFolderSelectedListener gets the chosen folder.
        listener = context as? OnFolderSelectedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The folder the mail is in now; it stays null without arguments.
        folderName = arguments?.getString("BUNDLE_KEY_FOLDER_NAME")
    }

    /**
     * Each folder goes through the flow in turn. If building one folder's row throws, the flow
     * stops there, so later folders get no rows, and the exception goes to ErrorReporter instead
     * of reaching the caller. The padding value is used in pixels.
     */
    private suspend fun showFolders(folders: ArrayList<EmailFolder>, padding: Int) {
        folders.asFlow()
            .onEach { showFolder(it, padding) }
            .catch { e ->
                // The message is assembled but not logged
                val args = arrayOf<Any?>(e)
                if (args.isNotEmpty()) {
                    val sb = StringBuilder()
                    for (arg in args) {
                        if (arg != null) {
                            sb.append(arg)
                            sb.append(" | ")
                        }
                    }
                    sb.toString()
                }
                ErrorReporter.getInstance().report(e)
            }
            .collect()
    }

    private fun showFolder(folder: EmailFolder, padding: Int) {
        // Folders of type 6 get neither a button nor a divider.
        if (folder.folderType == 6) return
        val item = Button(context).apply {
            setBackgroundColor(
                AvatarUtils.getAttrColor(
                    context, R.attr.bg_black_white
                )
            )
            setTextColor(AvatarUtils.getAttrColor(context, R.attr.color_text_bottom))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            text = folder.displayName
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(R.dimen.text_size_small).toFloat()
            )
            isAllCaps = true
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        // The icon follows folderType. For example, type 5 gets the trash icon, and any type
        // outside 1 to 5 gets the notes icon.
        var drawable = when (folder.folderType) {
            1 -> ColorResolver.getDrawable(requireContext(), R.drawable.ic_nav_mail)
            2 -> ColorResolver.getDrawable(requireContext(), R.drawable.ic_nav_sent)
            3 -> ColorResolver.getDrawable(requireContext(), R.drawable.ic_nav_draft)
            4 -> ColorResolver.getDrawable(requireContext(), R.drawable.ic_nav_spam_white)
            5 -> ColorResolver.getDrawable(requireContext(), R.drawable.ic_nav_trash)
            else -> ColorResolver.getDrawable(requireContext(), R.drawable.ic_notes)
        }

        drawable?.let {
            d_2.L(
                it,
                AvatarUtils.getAttrColor(
                    requireContext(), R.attr.color_text_bottom
                )
            )
        }
        val textColorDisable = AvatarUtils.getAttrColor(
            requireContext(), R.attr.text_color_disable_move
        )
        // The rules are checked in order, and the first match wins. The current folder is disabled
        // first, whatever its type. Types 3 and 2 are then always disabled; for type 3 the icon
        // gets gray_text instead of the disabled color.
        if (folderName == folder.apiName) {
            item.isEnabled = false
            item.setTextColor(textColorDisable)
            drawable?.let { d_2.L(it, textColorDisable) }
        } else if (folder.folderType == 3) {
            item.isEnabled = false
            item.setTextColor(textColorDisable)
            drawable?.let { d_2.L(it, ColorResolver.getColor(requireContext(), R.color.gray_text)) }
        } else if (folder.folderType == 2) {
            item.isEnabled = false
            item.setTextColor(textColorDisable)
            drawable?.let { d_2.L(it, textColorDisable) }
        } else {
            // Type 4 is disabled only when the mail comes from a folder of type 2, 3 or 6. For
            // example, moving from a type 3 folder greys out the type 4 button, while moving from
            // a type 1 folder leaves it enabled.
            val fromFolderType = AccountManager.getFolderType(folderName)
            if ((fromFolderType == 2 || fromFolderType == 3 || fromFolderType == 6) && folder.folderType == 4) {
                item.isEnabled = false
                item.setTextColor(textColorDisable)
                drawable?.let { d_2.L(it, textColorDisable) }
            }
        }

        item.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
        // The click handler reads the folder back from the tag. With no listener, nothing is
        // reported, but the dialog still closes.
        item.tag = folder
        item.setOnClickListener {
            val d = it.tag as EmailFolder
            listener?.onFolderSelected(d.apiName)
            dismiss()
        }
        // requireView throws if the dialog's view has not been created yet, so rows can only be
        // added after that.
        requireView().findViewById<LinearLayout>(R.id.llAdd).addView(item)
        // Each button is followed by a full-width divider 2 pixels high.
        val lineView = View(context)
        lineView.setBackgroundColor(
            AvatarUtils.getAttrColor(
                requireContext(),
                R.attr.gray_light_div
            )
        )
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            2
        )
        lineView.layoutParams = params
        requireView().findViewById<LinearLayout>(R.id.llAdd).addView(lineView)
    }
}
