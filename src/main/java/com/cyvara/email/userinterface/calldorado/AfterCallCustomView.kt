/*
 * Builds the custom view shown after a call. It looks up a contact through PhoneLookup, collects
 * that contact's email addresses, and picks the address to show: a value stored in
 * SharedPreferences under the key from a() comes first, and the contact's first address is the
 * fallback. With no address only the add prompt is visible; otherwise the compose area appears
 * with the address filled in. The click and focus listeners created here receive this panel and
 * its views, and ActionClickListener reads sendDisabled. saveEmail uses contactId, which
 * getRootView fills in, so it gives a useful result only after the view has been built.
 */
package com.cyvara.email.userinterface.calldorado

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.calldorado.ui.views.custom.CalldoradoCustomView
import com.cyvara.email.R

class AfterCallCustomView(context: Context) :
    CalldoradoCustomView(context) {

    companion object {
        // SharedPreferences file read for the saved email
        const val PREF_KEY_FEATURE = "feature_config"
    }

    /**
     * getRootView appends every non-empty address of the matched contact, in cursor order, and
     * uses the first one as the fallback address.
     */
    val emailList: ArrayList<String> by lazy {
        ArrayList()
    }
    /**
     * Read when the layout is built, to choose a grey or blue send button, and by the send
     * listener, to skip sending. Changing it afterwards does not recolor a button that already
     * exists.
     */
    @JvmField
    var sendDisabled: Boolean = false
    /**
     * The _ID of the first PhoneLookup match, or null when no contact matched. saveEmail builds
     * its raw-contact selection from it.
     */
    @JvmField
    var contactId: String? = null

    /** The caller's number, under which the address is kept in [PREF_KEY_FEATURE]. */
    val contact: String?
        get() = a()

    /**
     * Each call inflates a new layout and runs the contact queries again, appending to emailList.
     */
    override fun getRootView(): View {
        val llp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        val llMain = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = llp
        }

        // When a root is given, inflate attaches the layout to that LinearLayout and returns the
        // root; the root is then added to llMain.
        val mLinearLayout = View.inflate(
            context,
            R.layout.custom_aftercall_layout,
            LinearLayout(context)
        ) as LinearLayout

        val noEmailLayout = mLinearLayout.findViewById(R.id.bt_add) as TextView
        val saveEmailLayout = mLinearLayout.findViewById(R.id.ll_save_email) as LinearLayout
        val etTypedEmail = mLinearLayout.findViewById(R.id.et_typed_email) as EditText
        val btSaveEmail = mLinearLayout.findViewById(R.id.bt_save) as TextView
        val btCancelSaveEmail = mLinearLayout.findViewById(R.id.bt_cancel) as TextView
        val writeEmailLayout = mLinearLayout.findViewById(R.id.ll_write_email) as LinearLayout
        val etSavedEmail = mLinearLayout.findViewById(R.id.et_saved_email) as EditText
        val etSubject = mLinearLayout.findViewById(R.id.et_subject) as EditText
        val etBody = mLinearLayout.findViewById(R.id.et_body) as EditText
        val ivEditEmail = mLinearLayout.findViewById(R.id.bt_edit) as ImageView
        val btSendEmail = mLinearLayout.findViewById(R.id.bt_send) as TextView

        if (sendDisabled) {
            btSendEmail.setBackgroundResource(R.drawable.button_grey_bg)
        } else {
            btSendEmail.setBackgroundResource(R.drawable.button_blue_bg)
        }

        var emailCursor: Cursor? = null
        var cursor: Cursor? = null

        try {
            // PhoneLookup filters contacts by the phone number in the last path segment.
            // Uri.encode stops characters such as + or spaces from breaking the path.
            val uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(a())
            )
            val projections = arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.LOOKUP_KEY,
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME
            )
            cursor = context.contentResolver.query(uri, projections, null, null, null)

            if (cursor != null) {
                // Only the first matching contact is used.
                if (cursor.moveToFirst()) {
                    contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID))
                    if (contactId != null) {
                        // Fetches every Email data row of that contact with all columns; the
                        // address is read from DATA.
                        emailCursor = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId,
                            null,
                            null
                        )
                        if (emailCursor != null) {
                            val emailField =
                                emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)
                            if (emailCursor.moveToFirst()) {
                                do {
                                    // Null and empty addresses are skipped.
                                    if (emailCursor.getString(emailField) != null) {
                                        if (emailCursor.getString(emailField).isNotEmpty()) {
                                            emailList.add(emailCursor.getString(emailField))
                                        }
                                    }
                                } while (emailCursor.moveToNext())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Joins the tag and the error into a message that is not used further
            val objects = arrayOf<Any?>("AfterCallCustomView", e)
            val sb = StringBuilder()
            for (o in objects) {
                if (o != null) {
                    sb.append(o.toString())
                    sb.append(" | ")
                }
            }
            sb.toString()
        } finally {
            // Runs whether the queries succeed or throw; either cursor may still be null here.
            cursor?.close()
            emailCursor?.close()
        }

        val prefKey = a()

        val prefs = context.getSharedPreferences(PREF_KEY_FEATURE, Context.MODE_PRIVATE)

        // With a String default, get2 reads a string, so a value stored under this key overrides
        // the contact lookup.
        var savedEmail = prefs.get2<String>(prefKey, "")

        if (savedEmail.isEmpty() && emailList.isNotEmpty()) {
            savedEmail = emailList[0]
        }

        // Empty means neither source had an address, so only the add prompt is visible.
        if (savedEmail.isEmpty()) {
            noEmailLayout.visibility = View.VISIBLE
            saveEmailLayout.visibility = View.GONE
            writeEmailLayout.visibility = View.GONE
        } else {
            noEmailLayout.visibility = View.GONE
            saveEmailLayout.visibility = View.GONE
            writeEmailLayout.visibility = View.VISIBLE
            etSavedEmail.setText(savedEmail)
        }

        // Outside edit mode the saved address stays locked.
        etSavedEmail.onFocusChangeListener = EmailFocusChangeListener(this, etSavedEmail, etSubject)

        // Toggles edit mode; leaving it keeps a valid address for this number and the contact.
        ivEditEmail.setOnClickListener(EditEmailClickListener(this, etSavedEmail, ivEditEmail, btSendEmail, etSubject))

        // Tapping the prompt opens the entry form and focuses the typed-address field (action 0).
        noEmailLayout.setOnClickListener(
            ActionClickListener(noEmailLayout, saveEmailLayout, writeEmailLayout, etTypedEmail)
        )

        // Cancel goes back to the prompt and hides the keyboard (action 1).
        btCancelSaveEmail.setOnClickListener(
            ActionClickListener(noEmailLayout, saveEmailLayout, writeEmailLayout, this)
        )

        btSaveEmail.setOnClickListener(
            SaveEmailClickListener(etTypedEmail, this, etSavedEmail, etSubject, noEmailLayout, saveEmailLayout, writeEmailLayout)
        )

        // Send builds a mailto intent from the saved address, subject and body (action 2).
        btSendEmail.setOnClickListener(
            ActionClickListener(this, etSavedEmail, etSubject, etBody)
        )
        llMain.addView(mLinearLayout)
        return llMain
    }

    /**
     * Empty input is rejected before the Android EMAIL_ADDRESS pattern is tried, and that pattern
     * must match the whole string.
     */
    fun isValidEmail(email: String): Boolean {
        return if (email.isEmpty()) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    /** Keeps the address for this number; it wins over the contact's own addresses next time. */
    fun updateContactEmail(contact: String?, email: String) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        context.getSharedPreferences(PREF_KEY_FEATURE, Context.MODE_PRIVATE).edit().putString(contact, email).apply()
    }

    /**
     * Adds the address as an Email data row of type OTHER to the first raw contact of contactId.
     * It returns without writing when no raw contact is found, and any provider exception is
     * printed and swallowed.
     */
    fun saveEmail(email: String) {
        try {
            val rawCursor = context.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID),
                ContactsContract.RawContacts.CONTACT_ID + " = " + contactId,
                null,
                null
            )
            // use closes the cursor. A null cursor or an empty result ends the method through the
            // Elvis return.
            val rawContactId = rawCursor?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return
            val values = ContentValues()
            values.put(
                ContactsContract.CommonDataKinds.Contactables.RAW_CONTACT_ID,
                rawContactId
            )
            values.put(
                ContactsContract.CommonDataKinds.Contactables.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
            )
            values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email)
            values.put(
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.TYPE_OTHER
            )
            // Inserting into Data with RAW_CONTACT_ID and MIMETYPE attaches the address to the
            // existing raw contact instead of creating a new contact.
            context.contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An Int default goes through getInt. Any other type reads a string with "" as the fallback,
     * and the result is cast to T without a check.
     */
    private inline fun <reified T> SharedPreferences.get2(key: String, defaultValue: T): T {
        return when (defaultValue) {
            is Int -> {
                getInt(key, defaultValue)
            }
            else -> {
                getString(key, "")
            }
        } as T
    }
}
