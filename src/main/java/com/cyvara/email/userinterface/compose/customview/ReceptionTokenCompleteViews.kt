/*
 * Provides a recipient input field that turns typed text into Contact tokens and suggests known
 * contacts while the user types. setData must run before any suggestions appear, because it sets
 * up the token behaviour and installs the nested adapter that filters and draws the list. Typed
 * text becomes a token through defaultObject, which accepts only strings that pass the email
 * check. Accepted contacts are drawn through getViewForObject.
 */
package com.cyvara.email.userinterface.compose.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.cyvara.email.R
import com.cyvara.email.data.entity.Contact
import com.tokenautocomplete.TokenCompleteTextView
import com.tokenautocomplete.FilteredArrayAdapter
import app.mail.util.EmailDomainUtils
import app.ui.support.AvatarUtils
import java.util.Locale

class ReceptionTokenCompleteViews : TokenCompleteTextView<Contact> {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, i: Int) : super(context, attributeSet, i)

    /**
     * Trims the text, then strips leading ",," pairs and trims again after each one. For example,
     * ",, ,, bob" becomes ",, bob" and then "bob". A ",, +" prefix at any step returns an empty
     * string. Text of three or fewer characters that starts with ",," also ends as empty.
     */
    fun getInputText(): String {
        var charSequence = text.toString().trim()
        while (charSequence.startsWith(",,")) {
            if (charSequence.startsWith(",, +")) {
                return ""
            }
            charSequence = if (charSequence.length > 3) {
                charSequence.substring(2).trim()
            } else {
                ""
            }
        }
        return charSequence
    }

    override fun defaultObject(s: String?): Contact? {
        // A valid string is trimmed before it becomes a Contact. A null or invalid string yields
        // no token. Only the invalid case shows the toast, with the raw text wrapped in angle
        // brackets.
        if (s != null) {
            if (EmailDomainUtils.isValidEmail(s)) {
                return Contact(s.trim())
            }
            val context = context
            val format = String.format(
                Locale.getDefault(),
                context.getString(R.string.msg_address_mail_invalid),
                " <$s> ")
            Toast.makeText(context, format, Toast.LENGTH_SHORT).show()
        }
        return null
    }

    override fun getViewForObject(`object`: Contact?): View {
        val reception: Contact = `object` as Contact
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated against the parent but not attached to it; the returned view is
        // what the field displays for this contact.
        val tokenTextView: ItemTokenView = layoutInflater.inflate(R.layout.item_token_view_container, parent as ViewGroup, false) as ItemTokenView
        tokenTextView.setText(reception)
        return tokenTextView
    }

    /**
     * Suggestions open after one typed character, best-guess completion and collapsing are turned
     * off, and tapping a token selects it. Calling this again replaces the adapter with one built
     * from the new list.
     */
    fun setData(contacts: List<Contact>) {
        threshold = 1 // Set the threshold for auto complete
        performBestGuess(false)
        allowCollapse(false)
        setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
        setAdapter(ContactSuggestionAdapter(contacts, context))
    }

    class ContactSuggestionAdapter(list: List<Contact>, context: Context) :
        FilteredArrayAdapter<Contact>(context, R.layout.item_suggess_account_small, list) {
        // A contact stays in the suggestions when its name or address starts with the typed text.
        override fun keepObject(obj: Contact, mask: String): Boolean {
            // Matching ignores case under the default locale. A contact with no name can match
            // only on its address.
            val typed = mask.lowercase(Locale.getDefault())
            return obj.email.lowercase(Locale.getDefault()).startsWith(typed) ||
                (obj.name?.lowercase(Locale.getDefault())?.startsWith(typed) ?: false)
        }

        override fun getView(i: Int, view: View?, parent: ViewGroup): View {
            // A recycled row is reused when one is given, so the lookups below work on either a
            // fresh or a reused layout.
            val itemView: View = view ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_suggess_account_small, parent, false)
            val contact = getItem(i)
            val tvName: TextView = itemView.findViewById(R.id.tv_name)
            val tvAddress: TextView = itemView.findViewById(R.id.tv_address_mail)
            val ivLetter: ImageView = itemView.findViewById(R.id.imv_avatar_letter)
            val textViewArr = arrayOf(tvAddress, tvName)
            AvatarUtils.setNonBreakingHyphens(*textViewArr)
            if (contact != null) {
                tvName.text = contact.name ?: ""
                tvAddress.text = contact.email
                // When the contact has no name, the avatar letter comes from the address, while
                // the name label shows an empty string.
                val name: String? = if (contact.name != null) {
                    contact.name
                } else {
                    contact.email
                }
                AvatarUtils.setAvatar(ivLetter, name)
            }

            return itemView
        }
    }
}
