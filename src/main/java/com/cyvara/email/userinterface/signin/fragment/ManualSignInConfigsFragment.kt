/*
 * Collects an email, password and incoming and outgoing host, port and security settings, then
 * signs in through AccountManager's observable. The request runs on an IO thread and reports to
 * ManualSignInObserver on the main thread. setupView wires the click listeners, switches both
 * security toggles on and pre-fills the form from the fragment arguments. The observer puts its
 * subscription into compositeDisposable, which onDestroyView disposes, so a pending sign-in stops
 * reporting once the view is gone. Missing or invalid fields show an error dialog, and an
 * unparsable port marks its field and aborts before the signing-in indicator appears.
 */
package com.cyvara.email.userinterface.signin.fragment

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import app.ui.support.StringUtils

import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.SignInConfigs
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.userinterface.base.BaseFragment
import com.cyvara.email.userinterface.customview.switchview.SwitchView
import com.cyvara.email.userinterface.signin.SignInActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.mail.util.EmailDomainUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import utils.ViewUtils

class ManualSignInConfigsFragment : BaseFragment(), View.OnClickListener {
    /**
     * Flipped on each tap of the show/hide button. It starts false, so the first tap switches the
     * password field to plain text.
     */
    private var isPasswordVisible: Boolean = false

    override fun getLayoutResource2(): Int = R.layout.fragment_manual_sign_in_config


    /**
     * Created on first use, which may be the observer's onSubscribe, and disposed in
     * onDestroyView. In RxJava, a Disposable added to an already disposed composite is disposed at
     * once.
     */
    val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> {
                requireActivity().onBackPressed()
            }

            R.id.btn_clear_text_email -> {
                requireView().findViewById<EditText>(R.id.edt_email).setText("")
            }

            R.id.btn_show_hide_password -> {
                isPasswordVisible = !isPasswordVisible
                if (isPasswordVisible) {
                    requireView().findViewById<ImageView>(R.id.btn_show_hide_password)
                        .setImageResource(R.drawable.icunseentextinedt_svg)
                    requireView().findViewById<EditText>(R.id.edt_password)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    requireView().findViewById<ImageView>(R.id.btn_show_hide_password)
                        .setImageResource(R.drawable.icseentextinedt_svg)
                    requireView().findViewById<EditText>(R.id.edt_password)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the password after the transformation method
                // is swapped, so typing continues after the existing text.
                requireView().findViewById<EditText>(R.id.edt_password).setSelection(
                    requireView().findViewById<EditText>(R.id.edt_password).text.length
                )
            }

            R.id.btn_clear_host -> {
                requireView().findViewById<EditText>(R.id.edt_host).setText("")
            }

            R.id.btn_clear_host_out_going -> {
                requireView().findViewById<EditText>(R.id.edt_out_host).setText("")
            }

            R.id.btn_sign_in -> {
                val email = requireView().findViewById<EditText>(R.id.edt_email).text.toString()
                val password = requireView().findViewById<EditText>(R.id.edt_password).text.toString()
                var errorMessage: String? = null

                // Only the first failing check sets the message: email empty, then password empty,
                // then email format. For example, an empty email and an empty password produce
                // only the email hint.
                if (StringUtils.isEmptyOrNull(email)) {
                    errorMessage = getString(R.string.enter_your_email_hint)
                } else if (StringUtils.isEmptyOrNull(password)) {
                    errorMessage = getString(R.string.enter_your_password_hint)
                } else if (!EmailDomainUtils.isValidEmail(email)) {
                    errorMessage = getString(R.string.lbl_email_invalid)
                }
                // A null message becomes "", so a single isEmpty test chooses between the error
                // dialog and the sign-in.
                val errorMessageFinal = errorMessage ?: ""
                if (!TextUtils.isEmpty(errorMessageFinal)) {
                    val context = requireContext()
                    val builder = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded)
                    val dialogView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_error_imap, null, false)
                    builder.setView(dialogView)

                    // The dialog is created before the OK listener is attached so that the
                    // listener's lambda can dismiss this same dialog.
                    val dialog = builder.create()
                    dialogView.findViewById<TextView>(R.id.tv_error).text = errorMessageFinal
                    dialogView.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.show()
                } else {
                    val accountEmail =
                        requireView().findViewById<EditText>(R.id.edt_email).text.toString()
                    val accountPassword =
                        requireView().findViewById<EditText>(R.id.edt_password).text.toString()

                    val newAccount = Account()
                    newAccount.accountEmail = accountEmail
                    newAccount.password = accountPassword
                    newAccount.accountType = 3

                    // Only the number format is checked here. "993" parses to 993, while an empty
                    // or non-numeric value such as "99a" throws, marks the field and returns
                    // before the indicator is shown. A value such as 70000 still parses and is
                    // passed on.
                    val imapPort = try {
                        requireView().findViewById<EditText>(R.id.edt_port).text.toString().toInt()
                    } catch (ex: Exception) {
                        val edt = requireView().findViewById<EditText>(R.id.edt_port)
                        edt.error = getString(R.string.please_try_again)
                        return

                    }

                    val smtpPort = try {
                        requireView().findViewById<EditText>(R.id.edt_out_port).text.toString()
                            .toInt()
                    } catch (ex: Exception) {
                        requireView().findViewById<EditText>(R.id.edt_out_port).error =
                            getString(R.string.please_try_again)
                        return
                    }
                    (activity as SignInActivity).setSigningInVisible(true)
                    // Built from the same form values as the request, but the observer saves it
                    // only on success. The ports are written back from the parsed Ints, so "0993"
                    // is stored as "993".
                    val signInConfigs = SignInConfigs(
                        domain = EmailDomainUtils.getDomain(
                            accountEmail
                        ),
                        inUrl = requireView().findViewById<EditText>(R.id.edt_host).text.toString(),
                        inPort = imapPort.toString(),
                        inSSL = requireView().findViewById<SwitchView>(R.id.sw_ssl).checked,
                        outUrl = requireView().findViewById<EditText>(R.id.edt_out_host).text.toString(),
                        outPort = smtpPort.toString(),
                        outSSL = requireView().findViewById<SwitchView>(R.id.sw_start_tls).checked
                    )
                    showMessage("signInManual")
                    // sw_ssl is the incoming flag and sw_start_tls the outgoing one, in the same
                    // order as the SignInConfigs fields above.
                    val stringRequest = AccountManager.getSignInObservable(
                        newAccount,
                        requireView().findViewById<EditText>(R.id.edt_host).text.toString(),
                        imapPort.toString(),
                        requireView().findViewById<EditText>(R.id.edt_out_host).text.toString(),
                        smtpPort.toString(),
                        requireView().findViewById<SwitchView>(R.id.sw_ssl).checked,
                        requireView().findViewById<SwitchView>(R.id.sw_start_tls).checked
                    )
                    // The returned subscription is not kept here. ManualSignInObserver adds it to
                    // compositeDisposable in onSubscribe, which is how onDestroyView can cancel
                    // it.
                    stringRequest.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ManualSignInObserver(
                                this,
                                account = newAccount,
                                signInConfigs = signInConfigs,
                            )
                        )
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.dispose()
    }

    override fun setupView() {
        // Both security switches start checked, and the user can turn them off before signing in.
        requireView().findViewById<SwitchView>(R.id.sw_start_tls).setChecked(true)
        requireView().findViewById<SwitchView>(R.id.sw_ssl).setChecked(true)

        ViewUtils.setOnClickListeners(
            viewClickListener = this,
            views = *arrayOf(
                requireView().findViewById<ImageView>(R.id.btn_clear_text_email),
                requireView().findViewById<ImageView>(R.id.btn_show_hide_password),
                requireView().findViewById<ImageView>(R.id.btn_clear_host),
                requireView().findViewById<ImageView>(R.id.btn_clear_host_out_going),
                requireView().findViewById<TextView>(R.id.btn_sign_in)
            )
        )

        arguments?.let {
            val email = it.getString("BUNDLE_KEY_EMAIL")
            val password = it.getString("BUNDLE_KEY_PASSWORD")
            requireView().findViewById<EditText>(R.id.edt_email).setText(email)
            requireView().findViewById<EditText>(R.id.edt_password).setText(password)
            val domain: String = if (email != null) EmailDomainUtils.getDomain(email) else ""

            requireView().findViewById<EditText>(R.id.edt_host)
                .setText("imap.${domain}")
            requireView().findViewById<EditText>(R.id.edt_out_host)
                .setText("smtp.${domain}")

        }
    }
}
