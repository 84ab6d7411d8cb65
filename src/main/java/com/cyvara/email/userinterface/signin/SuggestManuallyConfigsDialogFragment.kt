/*
 * Offers a choice after a sign-in attempt: close this dialog to retry, or move to the manual
 * configuration screen. Setup removes the title and the window background and routes both buttons
 * to onClick, which tells them apart by view id. Dismissal hands off to the base class only after
 * a delay.
 */
package com.cyvara.email.userinterface.signin

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.cyvara.email.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import utils.ViewUtils

class SuggestManuallyConfigsDialogFragment : DialogFragment(), View.OnClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_retry -> {
                dismiss()
            }
            // Navigation runs first, while the fragment is still attached, and only then is the
            // dialog closed. The e-mail and password this dialog was opened with go on to the form.
            R.id.btn_manual_configs -> {
                findNavController().navigate(R.id.action_manual_config_from_suggest, arguments)
                dismiss()
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before onCreateDialog builds the dialog, which is why it sits in
        // onCreate.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_suggest_manually_configs, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.apply {
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = arrayOf(
                requireView().findViewById<TextView>(R.id.btn_retry),
                requireView().findViewById(R.id.btn_manual_configs)
        )
        // Passes this fragment as the listener for both buttons.
        ViewUtils.setOnClickListeners(this, *views)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The base dismissal handling runs 1.5 seconds later on the main thread, in a fresh scope
        // that is not cancelled with the fragment.
        CoroutineScope(Dispatchers.Main).launch {
            // delay 1.5s before super.onDismiss
            delay(1500)
            super.onDismiss(dialog)
        }
    }
}
