/*
 * Shows a short guide over the system settings screen as a dim-backed panel pinned to the top of
 * the display. It closes itself on any touch, on a touch outside its window, on a tap of its root
 * view, or 3000 ms after creation, whichever comes first.
 */
package com.cyvara.email.userinterface.privacy

import android.os.Bundle
import android.transition.Explode
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvara.email.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OverlayGuideActivity: AppCompatActivity() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * finish() is called before the event is dispatched, so every touch closes the guide, even one
     * meant for a view inside it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        finish()
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        )
        setFinishOnTouchOutside(true)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // DEFAULT_VALUE of 0 means the activity underneath gets no exit animation.
        overridePendingTransition(R.anim.optin_slide_up,DEFAULT_VALUE)
        window.enterTransition = Explode()
        window.exitTransition = Explode()
        // The attributes are edited and then assigned back to the window so the gravity, size and
        // dim take effect.
        val params = window?.attributes
        params?.gravity = Gravity.TOP
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.dimAmount = 0.5f

        window.attributes = params
        setContentView(R.layout.activity_test)

        findViewById<ConstraintLayout>(R.id.root_view)!!.setOnClickListener {
            finish()
        }

        // Closes the guide after 3000 ms if no touch has closed it before then.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            delay(3000)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        overridePendingTransition(DEFAULT_VALUE,R.anim.cdo_slide_down)
    }
}
