/*
 * Fills the folder picker dialog with one button per folder, each followed by a thin divider,
 * inside the dialog's llAdd layout. Colours come from theme attributes, the icon is chosen by
 * folder type, and a chain of checks disables targets that cannot be picked. Each button stores
 * its folder as its tag, so onFolderClick can pass that folder's apiName to the dialog's listener
 * and then close the dialog. The dialog's view must already exist when buttons are added.
 */
package com.cyvara.email.userinterface.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.cyvara.email.R
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.account.AccountManager

object FolderButtonCollector {
    /**
     * Adds nothing for type 6. For other types it appends a button and a divider to llAdd. The
     * dialog view must be inflated, because getView()!! throws otherwise.
     */
    suspend fun addFolderButton(
        fragment: FolderSelectorDialog,
        folder: EmailFolder,
        padding: Int
    ) {
        // Folders of type 6 get no button
        if (folder.folderType != 6) {
            val bt = Button(fragment.getContext())
            // getColorFromAttr returns the raw resolved data, so these attributes must resolve to
            // colour values.
            bt.setBackgroundColor(getColorFromAttr(bt.getContext(), R.attr.bg_black_white))
            bt.setTextColor(getColorFromAttr(bt.getContext(), R.attr.color_text_bottom))
            bt.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            bt.setText(folder.displayName)
            // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps setTextSize from
            // scaling it a second time.
            bt.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                bt.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.text_size_small).toFloat()
            )
            bt.setAllCaps(true)

            bt.setPadding(padding, padding, padding, padding)
            bt.setCompoundDrawablePadding(padding)
            bt.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)

            var iconDrawable: Drawable? = null
            // Types 1 to 5 each have their own icon. Any other type, such as 0 or 7, gets the
            // notes icon, because type 6 never reaches this point.
            when (folder.folderType) {
                1 -> iconDrawable = ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_nav_mail
                )

                2 -> iconDrawable = ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_nav_sent
                )

                3 -> iconDrawable = ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_nav_draft
                )

                4 -> iconDrawable = ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_nav_spam_white
                )

                5 -> iconDrawable = ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_nav_trash
                )

                else -> iconDrawable = ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_notes
                )
            }

            if (iconDrawable != null) {
                val textPrimary = getColorFromAttr(
                    fragment.requireContext(),
                    R.attr.color_text_bottom
                )
                DrawableCompat.setTint(iconDrawable, textPrimary)
            }

            val disableColor = getColorFromAttr(
                fragment.requireContext(),
                R.attr.text_color_disable_move
            )

            // The checks run in order: the current folder (the one whose apiName equals
            // folderName), then type 3, then type 2, then spam. For example, viewing a type 2
            // folder disables a type 4 target, while a type 1 target stays enabled.
            if (fragment.folderName == folder.apiName) {
                bt.setEnabled(false)
                bt.setTextColor(disableColor)
                if (iconDrawable != null) {
                    DrawableCompat.setTint(iconDrawable, disableColor)
                }
            } else {
                if (folder.folderType == 3) {
                    bt.setEnabled(false)
                    bt.setTextColor(disableColor)
                    if (iconDrawable != null) {
                        // The type 3 icon takes the fixed gray_text colour instead of the theme's
                        // disable colour.
                        DrawableCompat.setTint(
                            iconDrawable,
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.gray_text
                            )
                        )
                    }
                } else if (folder.folderType == 2) {
                    bt.setEnabled(false)
                    bt.setTextColor(disableColor)
                    if (iconDrawable != null) {
                        DrawableCompat.setTint(iconDrawable, disableColor)
                    }
                } else {
                    // The source folder's type is only needed in this last branch, so it is looked
                    // up here.
                    val currentFolderType =
                        AccountManager.getFolderType(fragment.folderName)

                    // Mails in sent, draft or type 6 folders can't be moved to spam
                    if ((currentFolderType == 2 || currentFolderType == 3
                                || currentFolderType == 6) && folder.folderType == 4
                    ) {
                        bt.setEnabled(false)
                        bt.setTextColor(disableColor)
                        if (iconDrawable != null) {
                            DrawableCompat.setTint(iconDrawable, disableColor)
                        }
                    }
                }
            }

            // The icon is set after all tinting. Relative placement puts it at the start edge,
            // which is the left side in left-to-right layouts.
            bt.setCompoundDrawablesRelativeWithIntrinsicBounds(iconDrawable, null, null, null)
            // onFolderClick reads this tag back as the EmailFolder.
            bt.setTag(folder)
            bt.setOnClickListener(View.OnClickListener { v: View? -> onFolderClick(fragment, v!!) })

            val llAdd = fragment.getView()!!.findViewById<LinearLayout>(R.id.llAdd)
            llAdd.addView(bt)
            val view = View(fragment.getContext())
            view.setBackgroundColor(
                getColorFromAttr(
                    fragment.requireContext(),
                    R.attr.gray_light_div
                )
            )
            // The divider height is 2 raw pixels, not dp.
            view.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    2
                )
            )
            llAdd.addView(view)

        }
    }

    /**
     * Casts the tag back to EmailFolder, so it works only on views built above. The dialog is
     * dismissed even when no listener is set.
     */
    fun onFolderClick(fragment: FolderSelectorDialog, v: View) {
        val folder = v.getTag() as EmailFolder

        if (fragment.folderSelectedListener != null) {
            fragment.folderSelectedListener
                ?.onFolderSelected(folder.apiName)
        }

        fragment.dismiss()
    }

    private fun getColorFromAttr(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        // Passing true follows attribute references down to the final value. If the attribute does
        // not resolve, data keeps the default of a new TypedValue.
        context.getTheme().resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }
}
