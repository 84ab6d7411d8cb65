/*
 * Hosts the sign-in flow in a navigation host, binds the toolbar to its controller and closes the
 * activity when up is pressed on the main login destination. Callers show or hide the signing-in
 * overlay through setSigningInVisible and hideSigningIn. After a successful sign-in,
 * onSignInSuccess stores the account, starts MainActivity in a fresh task and then finishes this
 * activity.
 */
package com.cyvara.email.userinterface.signin

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.main.MainActivity
import com.cyvara.email.userinterface.setting.NavigationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignInActivity : BaseActivity() {
    private val navHost by lazy { supportFragmentManager.findFragmentById(R.id.fr_container_login) as NavHostFragment }
    private val navController by lazy { navHost.navController }
    /**
     * The empty top-level set puts an up arrow on every destination; when the controller cannot
     * navigate up, the fallback calls onSupportNavigateUp.
     */
    private val appBarConfiguration by lazy { AppBarConfiguration(setOf(), fallbackOnNavigateUpListener = ::onSupportNavigateUp) }

    companion object {
        private const val DEFAULT_INT = 0
    }

    override fun onSupportNavigateUp(): Boolean {
        navController.currentDestination?.also {
            if (it.id == R.id.fr_main_login) {
                finish()
            }
        }
        return super.onSupportNavigateUp()
    }

    override fun getLayoutId(): Int = R.layout.activity_sign_in

    override fun initViews() {
        val toolBar = findViewById<Toolbar>(R.id.tool_bar_login)
        toolBar.setupWithNavController(navController, appBarConfiguration)

        // The listener gets 1 here, where the settings screen passes 0.
        navController.addOnDestinationChangedListener(NavigationListener(this, 1))
    }

    /**
     * Clears the base loading indicator as well as the overlay, so both are gone after one call.
     */
    fun hideSigningIn() {
        dismissLoading()
        setSigningInVisible(false)
    }

    /**
     * Runs on the main dispatcher in its own new scope and returns the launched Job; the current
     * account is set before MainActivity is started.
     */
    fun onSignInSuccess(account: Account) = CoroutineScope(Dispatchers.Main).launch {
        AccountManager.setCurrentAccount(account)
        val intent = Intent(this@SignInActivity, MainActivity::class.java).apply {
            // Clearing the task makes MainActivity the new root, so pressing back from it does not
            // return to sign-in.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("EXTRA_START_FROM_SIGNING_IN", true)
        }
        startActivity(intent)

        // Finishing waits 500 ms after startActivity instead of happening right away.
        delay(500L)

        finish()
    }

    /**
     * The overlay view's job is cancelled on both show and hide. Hiding therefore stops any
     * running progress, and showing starts it again from showProgressFakeDefault.
     */
    fun setSigningInVisible(visible: Boolean) {
        findViewById<SigningInView>(R.id.signing_in_view).isVisible = visible

        val signingInView = findViewById<SigningInView>(R.id.signing_in_view)
        signingInView.apply {
            job?.cancel()
            if (visible) {
                showProgressFakeDefault()
            }
        }
    }

}
