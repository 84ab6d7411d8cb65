/*
 * One click listener serves three jobs on the after-call panel, chosen by the constructor that
 * built it and kept in action. Action 0 opens the address entry form, 1 goes back to the add
 * prompt and hides the keyboard, and 2 sends an email. The four views are kept in untyped fields,
 * first to fourth, and onClick casts them back, so each branch depends on its constructor storing
 * them in the matching order. The panel creates one instance each for the add prompt, the cancel
 * button and the send button.
 */
package com.cyvara.email.userinterface.calldorado

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class ActionClickListener : View.OnClickListener {
    /**
     * Set only by the constructors to 0, 1 or 2; onClick handles any value other than 0 and 1 the
     * same way as 2.
     */
    val action: Int
    /**
     * Typed as Any so that all three constructors can share these fields. The casts in onClick run
     * outside the try blocks, so a field of the wrong type throws ClassCastException out of the
     * click.
     */
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any

    constructor(
        noEmailLayout: TextView,
        saveEmailLayout: LinearLayout,
        writeEmailLayout: LinearLayout,
        eTEmail: EditText
    ) {
        action = 0
        first = noEmailLayout
        second = saveEmailLayout
        third = writeEmailLayout
        fourth = eTEmail
    }

    constructor(
        noEmailLayout: TextView,
        saveEmailLayout: LinearLayout,
        writeEmailLayout: LinearLayout,
        afterCallCustomView: AfterCallCustomView
    ) {
        action = 1
        first = noEmailLayout
        second = saveEmailLayout
        third = writeEmailLayout
        fourth = afterCallCustomView
    }

    constructor(
        afterCallCustomView: AfterCallCustomView,
        etSavedEmail: EditText,
        etSubject: EditText,
        etBody: EditText
    ) {
        // The storage order differs from the parameter order: subject goes to second, body to
        // third and the saved address to fourth, which is the order the send branch reads them
        // back in.
        action = 2
        first = afterCallCustomView
        second = etSubject
        third = etBody
        fourth = etSavedEmail
    }

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val noEmailLayout = first as TextView
                val saveEmailLayout = second as LinearLayout
                val writeEmailLayout = third as LinearLayout
                val etTypedEmail = fourth as EditText
                try {
                    noEmailLayout.visibility = View.GONE
                    saveEmailLayout.visibility = View.VISIBLE
                    writeEmailLayout.visibility = View.GONE
                    etTypedEmail.requestFocus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                val noEmailLayout = first as TextView
                val saveEmailLayout = second as LinearLayout
                val writeEmailLayout = third as LinearLayout
                val afterCallCustomView = fourth as AfterCallCustomView
                try {
                    noEmailLayout.visibility = View.VISIBLE
                    saveEmailLayout.visibility = View.GONE
                    writeEmailLayout.visibility = View.GONE
                    val activity = afterCallCustomView.a
                    if (activity is Activity) {
                        // hideSoftInputFromWindow needs a window token, which comes from the
                        // focused view.
                        val view = activity.currentFocus
                        // check if a focused view exists
                        if (view != null) {
                            val imm =
                                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                val afterCallCustomView = first as AfterCallCustomView
                val etSavedEmail = fourth as EditText
                val etSubject = second as EditText
                val etBody = third as EditText
                try {
                    // When sending is disabled the click does nothing.
                    if (!afterCallCustomView.sendDisabled) {
                        val intent = Intent(
                            Intent.ACTION_SENDTO,
                            Uri.fromParts(
                                "mailto", etSavedEmail.text.toString(),
                                null
                            )
                        )
                        // The explicit component sends the intent straight to the compose activity
                        // in this package, so no app picker appears.
                        intent.component = ComponentName(
                            "com.cyvara.email",
                            "com.cyvara.email.userinterface.compose.ComposeFromOtherAppActivity"
                        )
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra(Intent.EXTRA_SUBJECT, etSubject.text.toString())
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            etBody.text.toString()
                        )
                        afterCallCustomView.a.startActivity(intent)
                    }
                } catch (e: Exception) {
                    // If anything above throws, for example because the compose activity is not
                    // found, the same mailto intent is sent again without a component, through a
                    // system chooser titled OpenWith.
                    val intent = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts(
                            "mailto", etSavedEmail.text.toString(),
                            null
                        )
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, etSubject.text.toString())
                    intent.putExtra(Intent.EXTRA_TEXT, etBody.text.toString())
                    afterCallCustomView.a.startActivity(
                        Intent.createChooser(
                            intent,
                            "OpenWith"
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
        }
    }
}
