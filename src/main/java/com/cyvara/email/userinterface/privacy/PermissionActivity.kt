/*
 * Hosts the permission onboarding screens in a navigation graph, but only on the first app open;
 * otherwise it hands off to the splash screen at once. The start screen depends on whether the
 * overlay-permission step relaunched this activity. Back presses are handled per screen instead of
 * finishing the activity.
 */
package com.cyvara.email.userinterface.privacy

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calldorado.Calldorado
import com.cyvara.email.R
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.splash.SplashActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView

class PermissionActivity : BaseActivity() {
    /**
     * Lazy, so R.id.main_contain is looked up on first use rather than at construction, when no
     * views exist.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.main_contain) as NavHostFragment
    }
    private val navController by lazy {
        navHostFragment.navController
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun initViews() {
        if (!SharedPreference.INSTANCE.isFirstOpenApp()) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        val graph = navHostFragment.navController.navInflater.inflate(R.navigation.nav_graph_permission)
        // Only the presence of the extra is checked, not its value. The overlay step sets it when
        // it relaunches this activity.
        if (intent.hasExtra("AFTER_REQUIRE_OVERLAY_PERMISSION")) graph.setStartDestination(R.id.location_permission)
        else {
            Calldorado.d(this, "optin_shown_first")
            graph.setStartDestination(R.id.phone_contact_fragment)
        }
        navHostFragment.navController.setGraph(graph, null)
        navController.addOnDestinationChangedListener(PermissionNavListener(this))
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * super is never called, so back never finishes the activity. On the phone contact screen a
     * dialog appears instead, and on screens not listed nothing happens.
     */
    override fun onBackPressed() {
        when (navController.currentDestination?.id) {
            R.id.more_infor_1, R.id.more_infor_2 -> navController.popBackStack()
            R.id.phone_contact_fragment -> {
                val builder = MaterialAlertDialogBuilder(
                    this,
                    R.style.MaterialAlertDialog_Rounded
                )
                val view = LayoutInflater.from(this).inflate(R.layout.dialog_need_user_comeback, null, false)
                builder.setView(view)
                val dialog = builder.create()
                view.findViewById<MaterialTextView>(R.id.btn_ok).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
            else -> {}
        }
    }

    companion object {
        const val defaultRequestCode = 0
    }
}
