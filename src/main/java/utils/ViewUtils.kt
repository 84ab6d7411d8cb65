/*
 * Stateless view and file helpers are gathered in a singleton object. The attachment size rules
 * depend on AccountManager.currentAccount.accountType: type 1 allows 34 MiB and every other type
 * allows 25 MiB. sizeLimitLabel reports the same values as text, so the numbers in
 * isWithinSizeLimit and the label strings must be changed together. Both read the account on every
 * call, so they follow account switches without caching. The remaining members are independent
 * helpers for tinting, animating, showing and hiding views, loading images, checking permissions
 * and summing file sizes.
 */
package utils

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.cyvara.email.data.entity.MediaObj
import com.cyvara.email.data.local.account.AccountManager
import java.io.File
import kotlin.math.pow

object ViewUtils {

    @JvmStatic
    fun isWithinSizeLimit(contentLength: Long): Boolean {
        return when (AccountManager.currentAccount.accountType) {
            1 -> {
                contentLength <= (2.0.pow(20.0) * 34).toLong()
            }
            else -> {
                contentLength <= (2.0.pow(20.0) * 25).toLong()
            }
        }
    }

    @JvmStatic
    fun animateBackgroundTint(viewGroup: ViewGroup, toColor: Int) {
        // With no existing tint, the start color falls back to toColor, so the animation runs from
        // toColor to itself and nothing visibly changes. Each frame replaces the tint list with a
        // single-color list, using a 1000 ms decelerating animation.
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), viewGroup.backgroundTintList?.defaultColor ?: toColor, toColor)
        animator.duration = 1000
        animator.interpolator = DecelerateInterpolator(1.5f)
        animator.addUpdateListener { animation ->
            viewGroup.backgroundTintList = ColorStateList.valueOf(animation.animatedValue as Int)
        }
        animator.start()
    }

    @JvmStatic
    fun hasPermissions(activity: FragmentActivity, vararg permission: String): Boolean = permission.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Opens the address in whatever app handles ACTION_VIEW for it (a browser for web pages).
     */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to pass, and nothing is hidden.
        if (activity.currentFocus != null)
            inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    }

    @JvmStatic
    fun setOnClickListeners(viewClickListener: View.OnClickListener, vararg views: View) {
        views.forEach {
            it.setOnClickListener(viewClickListener)
        }
    }

    @JvmStatic
    fun animateVisibility(view: View, isVisible: Boolean) {
        // The animation does not change the view's visibility, so after the 200 ms run a hidden
        // view reappears unless the caller also sets its visibility. The four-argument
        // ScaleAnimation scales around the view's top-left corner.
        val set = AnimationSet(true)
        if (isVisible) {
            set.addAnimation(AlphaAnimation(0.0f, 1.0f))
            set.addAnimation(ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f))
        } else {
            set.addAnimation(AlphaAnimation(1.0f, 0.0f))
            set.addAnimation(ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f))
        }
        set.duration = 200
        view.startAnimation(set)
    }

    @JvmStatic
    fun loadImageFile(view: ImageView, uri: String) {
        val requestManager = Glide.with(view.context)
        val file = File(uri)
        // DiskCacheStrategy.RESOURCE stores only the decoded and transformed result on disk, not a
        // second copy of the source file.
        requestManager.load(file)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(view)
    }

    @JvmStatic
    val sizeLimitLabel: String
        get() = when (AccountManager.currentAccount.accountType) {
            1 -> {
                "34 MB"
            }
            else -> {
                "25 MB"
            }
        }

    @JvmStatic
    fun setVisibilityFlag(view: View, value: Boolean) {
        // GONE is used instead of INVISIBLE, so a hidden view also gives up its layout space.
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun totalFileSize(list: List<MediaObj>): Long {
        var totalSize = 0L
        for (obj in list) {
            // The first component of each MediaObj is taken as a file path. File.length() returns
            // 0 for a missing file, so such entries add nothing to the total.
            val path = obj.component1()
            totalSize += File(path).length()
        }
        return totalSize
    }
}
