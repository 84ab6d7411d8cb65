/*
 * Hosts the settings screens in a navigation host found in the fragment container and binds the
 * toolbar to that host's controller. Pressing up on the main settings destination closes the
 * activity. A NavigationListener built with 0 receives every destination change.
 */
package com.cyvara.email.userinterface.setting

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.cyvara.email.R
import com.cyvara.email.userinterface.base.BaseActivity

class SettingActivity : BaseActivity() {
    private val navHost by lazy { supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment }
    private val navController by lazy { navHost.navController }
    /**
     * With an empty set of top-level destinations the toolbar shows an up arrow on every
     * destination, the first one included; when the controller cannot go up, the fallback calls
     * onSupportNavigateUp.
     */
    private val appBarConfiguration by lazy { AppBarConfiguration(setOf(), fallbackOnNavigateUpListener = ::onSupportNavigateUp) }

    companion object {
        private const val DEFAULT_INT = 0
    }

    override fun onSupportNavigateUp(): Boolean {
        // The activity finishes only on the main settings destination, but super still runs
        // afterwards in every case.
        navController.currentDestination?.also {
            if (it.id == R.id.main_setting) {
                finish()
            }
        }
        return super.onSupportNavigateUp()
    }

    override fun getLayoutId(): Int = R.layout.activity_settings_new

    override fun initViews() {
        val toolBar = findViewById<Toolbar>(R.id.tool_bar_setting)
        toolBar.setupWithNavController(navController, appBarConfiguration)

        navController.addOnDestinationChangedListener(NavigationListener(this, DEFAULT_INT))
    }
}
