/*
 * Walks the user through granting the draw-over-other-apps permission, then moves on to the
 * location permission screen. On API 23 and above, a button opens the system overlay settings page
 * for this package, and half a second later a guide activity is shown on top of it. While that
 * page is open, a coroutine polls the grant every 200 ms. On a grant, it restarts
 * PermissionActivity in a fresh task with an extra that makes it open at the location step.
 * Returning from settings navigates to the location screen whether or not the permission was
 * granted.
 */
package com.cyvara.email.userinterface.privacy

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.calldorado.Calldorado
import com.cyvara.email.R
import com.cyvara.email.userinterface.base.BaseFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class DisplayOverOtherAppPermissionFragment : BaseFragment() {
    /**
     * Holds the polling job from startOverlayStatusMonitor so that onDestroyView can cancel it.
     */
    private var overlayCheckJob: Job? = null

    /**
     * Registered as a property so it exists before the fragment is started, as the activity result
     * API requires.
     */
    private val overlayPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (Settings.canDrawOverlays(requireContext())) {
            Calldorado.d(
                requireContext(),
                "optin_permission_overlay_accepted_first"
            )
            findNavController().navigate(R.id.nav_location_permission)
        } else {
            findNavController().navigate(R.id.nav_location_permission)
        }
    }

    override fun getLayoutResource2(): Int {
        return R.layout.fragment_display_over_app
    }


    override fun setupView() {
        // Settings.canDrawOverlays and the overlay settings screen exist only from API 23, so
        // older devices go straight on to the location step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Calldorado.d(
                requireContext(),
                "optin_permission_overlay_accepted_first"
            )
            findNavController().navigate(R.id.nav_location_permission)
            return
        }
        requireView().findViewById<MaterialButton>(R.id.btn_next_2)
            .setOnClickListener { requestOverlayPermission() }
    }

    private fun requestOverlayPermission() {
        val context = requireContext()
        if (!Settings.canDrawOverlays(context)) {
            // The monitor starts before the settings screen opens, so a grant made there is
            // noticed while the user is still on that screen.
            startOverlayStatusMonitor()

            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + requireActivity().packageName)
            )

            overlayPermissionLauncher.launch(intent)


            // The view lifecycle scope drops the guide launch if the view is destroyed during the
            // 500 ms wait, and the wait lets the settings screen appear first.
            val scope = viewLifecycleOwner.lifecycleScope
            scope.launch {
                delay(500)
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        OverlayGuideActivity::class.java,
                    )
                )
            }
        } else {
            findNavController().navigate(R.id.nav_location_permission)
        }
    }
    private fun startOverlayStatusMonitor() {
        // Runs in the fragment's lifecycle scope rather than the view's, so it is cancelled
        // explicitly in onDestroyView.
        overlayCheckJob = lifecycleScope.launch {
            while (isActive) {

                val hasPermission = Settings.canDrawOverlays(requireContext())

                // The loop breaks on a grant, so this branch runs once.
                if (hasPermission) {
                    // Debug message is assembled but not emitted
                    val parts = arrayOf<Any?>("HELLO, SETTING OK")
                    if (parts.isNotEmpty()) {
                        val message = StringBuilder()
                        for (part in parts) {
                            if (part != null) {
                                message.append(part.toString())
                                message.append(" | ")
                            }
                        }
                        message.toString()
                    }
                    // CLEAR_TASK together with NEW_TASK replaces the whole task, including the
                    // activity hosting this fragment, with a new PermissionActivity. The extra
                    // makes that activity start at the location screen.
                    requireActivity().let {
                        val intent = Intent(it, PermissionActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.putExtra("AFTER_REQUIRE_OVERLAY_PERMISSION", true)
                        it.startActivity(intent)
                    }
                    break
                } else {
                    // Debug message is assembled but not emitted
                    val parts = arrayOf<Any?>("HELLO, SETTING FAILED")
                    if (parts.isNotEmpty()) {
                        val message = StringBuilder()
                        for (part in parts) {
                            if (part != null) {
                                message.append(part.toString())
                                message.append(" | ")
                            }
                        }
                        message.toString()
                    }
                }

                delay(200)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        overlayCheckJob?.cancel()
    }
}
