/*
 * Base fragment for email and password sign-in. setupView calls setupLayout, then attaches the
 * editor-action and text-change listeners. The sign-in button calls attemptSignIn, which clears
 * the old error, hides the keyboard and checks the network. It then sends outlook.com and
 * hotmail.com addresses to the Microsoft login and all others to JavaMailApi.signIn.
 * OtherMailSignInObserver reports that result back through hideProgress and showLoginError, and
 * subclasses supply showProgress, hideProgress and prepareLogo.
 */
package com.cyvara.email.userinterface.signin.fragment

import android.app.Activity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import app.mail.sync.JavaMailApi
import app.ui.support.NetworkUtils
import app.ui.support.StringUtils

import com.cyvara.email.R
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper
import com.cyvara.email.userinterface.base.BaseFragment
import com.cyvara.email.userinterface.signin.MicrosoftAuthCallback
import com.cyvara.email.userinterface.signin.SignInActivity

import app.mail.util.EmailDomainUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import utils.ViewUtils

abstract class SignInWithPasswordFragment : BaseFragment(), View.OnClickListener {

    private var isPasswordVisible: Boolean = false

    companion object {
        @JvmStatic
        fun setSignInButtonState(fragment: SignInWithPasswordFragment, isSignInButtonEnabled: Boolean) {
            fragment.requireView().findViewById<TextView>(R.id.btn_sign_in).isSelected =
                isSignInButtonEnabled
            fragment.requireView().findViewById<TextView>(R.id.btn_sign_in).isEnabled =
                isSignInButtonEnabled
            fragment.requireView().findViewById<TextView>(R.id.btn_sign_in)
                .setBackgroundResource(
                    when (isSignInButtonEnabled) {
                        true -> {
                            R.drawable.bg_btn_add_account
                        }

                        false -> {
                            R.drawable.bg_btn_sign_in
                        }
                    }
                )
        }
    }

    val compositeDisposable = CompositeDisposable()

    /**
     * Does nothing when the fragment is detached, because the observer can call this after the
     * user has left.
     */
    open fun showLoginError(email: String, password: String, msg: String?) {
        if (activity == null || !isAdded) {
        } else {
            requireView().findViewById<TextView>(R.id.tv_login_failed)
                .setText(getString(R.string.lbl_error_common))
            (activity as SignInActivity).setSigningInVisible(false)
        }
    }

    open fun setupLayout() {
        requireView().findViewById<AppCompatEditText>(R.id.edt_email).requestFocus()
        // prepareLogo runs first, and the image is then set to ic_logo_other in every case.
        requireView().findViewById<ImageView>(R.id.img_logo).also { view ->
            prepareLogo()
            view.setImageResource(R.drawable.ic_logo_other)
        }
        ViewUtils.setOnClickListeners(
            viewClickListener = this,
            views = *arrayOf(
                requireView().findViewById<ImageView>(R.id.btn_clear_text_email),
                requireView().findViewById<ImageView>(R.id.btn_show_hide_password),
                requireView().findViewById<TextView>(R.id.btn_sign_in)))
    }

    fun attemptSignIn() {
        requireView().findViewById<TextView>(R.id.tv_login_failed).setText("")
        // The keyboard is hidden only when the context is an Activity.
        getContext()?.let {
            if (it is Activity) {
                ViewUtils.hideKeyboard(it)
            }
        }
        // The network check comes first, so the Microsoft path also needs a connection.
        if (!NetworkUtils.isNetworkAvailable()) {
            requireView().findViewById<TextView>(R.id.tv_login_failed)
                .setText(getString(R.string.lbl_please_check_internet_connect))
            return
        }

        val email = requireView().findViewById<AppCompatEditText>(R.id.edt_email).text.toString().trim()

        /**
         * Use the Microsoft sign-in when the domain is outlook.com or hotmail.com.
         */
        val domain = EmailDomainUtils.getDomain(email)

        val domains = listOf("outlook.com", "hotmail.com")
        val validDomain = domains.isEmpty() || domains.any { me -> me.equals(domain, ignoreCase = true) }
        val isValidEmailOutLook: Boolean = validDomain
        if (isValidEmailOutLook) {
            // Without a SignInActivity host, the method returns without any feedback.
            if (activity == null || activity !is SignInActivity) return
            val act: SignInActivity = activity as SignInActivity
            act.showLoadingMessage()
            MicrosoftMailHelper.getOrCreate(act).login(act, MicrosoftAuthCallback(act))
            return
        }

        // The password is sent as typed, spaces included.
        val password = requireView().findViewById<AppCompatEditText>(R.id.edt_password).text.toString()

        // The checks run in order and the first failure wins. The else branch starts the progress
        // display and yields null, meaning the input is valid.
        val validateError: String? = when {
            StringUtils.isEmptyOrNull(email) -> {
                getString(R.string.enter_your_email_hint)
            }

            StringUtils.isEmptyOrNull(password) -> {
                getString(R.string.enter_your_password_hint)
            }

            !EmailDomainUtils.isValidEmail(email) -> {
                getString(R.string.lbl_email_invalid)
            }

            else -> {
                showProgress()
                null
            }
        }
        if (validateError != null) {
            requireView().findViewById<TextView>(R.id.tv_login_failed).text = validateError
            return
        }

        (activity as SignInActivity).setSigningInVisible(true)
        val mailApi = JavaMailApi.getInstance()

        showProgress()
        // The observer adds its subscription to compositeDisposable and reports back to this
        // fragment on the main thread.
        val obsAttemptLogin = mailApi.signIn(email, password, 3)
        obsAttemptLogin.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(OtherMailSignInObserver(this, email, password))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> {
                activity?.onBackPressed()
            }

            R.id.btn_clear_text_email -> {
                requireView().findViewById<AppCompatEditText>(R.id.edt_email).setText("")
            }

            R.id.btn_show_hide_password -> {
                isPasswordVisible = !isPasswordVisible
                if (isPasswordVisible) {
                    requireView().findViewById<ImageView>(R.id.btn_show_hide_password)
                        .setImageResource(R.drawable.icunseentextinedt_svg)
                    requireView().findViewById<AppCompatEditText>(R.id.edt_password)
                        .transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    requireView().findViewById<ImageView>(R.id.btn_show_hide_password)
                        .setImageResource(R.drawable.icseentextinedt_svg)
                    requireView().findViewById<AppCompatEditText>(R.id.edt_password)
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                }
                requireView().findViewById<AppCompatEditText>(R.id.edt_password)
                    .setSelection(requireView().findViewById<AppCompatEditText>(R.id.edt_password).text!!.length)
            }

            R.id.btn_sign_in -> {
                attemptSignIn()
            }
        }
    }

    override fun setupView() {
        setupLayout()

        // One listener instance serves both the email and the password fields.
        val listener = DoneActionListener(this)
        requireView().findViewById<AppCompatEditText>(R.id.edt_password)
            .setOnEditorActionListener(listener)

        requireView().findViewById<AppCompatEditText>(R.id.edt_email)
            .setOnEditorActionListener(listener)

        requireView().findViewById<AppCompatEditText>(R.id.edt_email)
            .addTextChangedListener(PasswordTextWatcher(this))

        requireView().findViewById<AppCompatEditText>(R.id.edt_password)
            .addTextChangedListener(EmailTextWatcher(this))

    }

    abstract fun showProgress()
    abstract fun hideProgress()
    abstract fun prepareLogo()
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResource2(): Int = R.layout.fragment_signin_with_password
}
