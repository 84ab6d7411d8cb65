/*
 * Shows a sign-in progress overlay whose text line steps through fixed status messages on a timer.
 * The constructors inflate the layout into this view and find the status text.
 * showProgressFakeDefault then runs a main-thread coroutine that maps each timer step to a string,
 * and detaching the view cancels that coroutine.
 */
package com.cyvara.email.userinterface.signin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.cyvara.email.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class SigningInView : RelativeLayout {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * With attachToRoot true, inflate adds the layout's children to this view and returns this
     * view, so lookups search the inflated children.
     */
    private val viewRoot: View by lazy { inflater.inflate(R.layout.splash_progress_layout, this, true) }

    lateinit var tvStatus: TextView

    var job: Job? = null

    companion object {
        const val INITIAL_STEP = 0
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    fun initViews() {
        // A clickable view consumes touches, which keeps them from reaching views beneath the
        // overlay.
        isClickable = true
        tvStatus = viewRoot.findViewById(R.id.tv_status)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling also runs the onCompletion block, which sets the waiting text.
        job?.cancel()
    }

    fun showStatus(@StringRes stringRes: Int) {
        tvStatus.text = context.getString(stringRes)
    }

    // Emits 0..6, one value per second
    private fun countDown() = flow {
        for (step in INITIAL_STEP until 7) {
            // The delay comes before emit, so the first status appears one second after the call.
            delay(1000)
            emit(step)
        }
    }

    fun showProgressFakeDefault() {
        // The scope is not bound to any lifecycle, so keeping the job is what lets
        // onDetachedFromWindow stop it.
        job = CoroutineScope(Dispatchers.Main).launch {
            countDown().flowOn(Dispatchers.Main).onCompletion {
                showStatus(R.string.status_please_waiting)
            }.collect { progress ->
                // Debug trace text; built but never output
                val trace = StringBuilder()
                for (part in arrayOf<Any?>("showProgressFakeDefault", progress)) {
                    if (part != null) trace.append(part).append(" | ")
                }
                trace.toString()
                // Steps 4 to 6 fall to else, so the waiting text shows from about five seconds on,
                // and onCompletion sets it again after step 6.
                when (progress) {
                    0 -> showStatus(R.string.status_connecting)
                    1 -> showStatus(R.string.status_authenticating)
                    2 -> showStatus(R.string.status_checking_credentials)
                    3 -> showStatus(R.string.status_still_checking)
                    else -> showStatus(R.string.status_please_waiting)
                }
            }
        }
    }

}
