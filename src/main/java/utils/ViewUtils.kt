package utils

import analytics.AnalyticsEvent
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.n_2
import androidx.lifecycle.q0_2
import androidx.navigation.l_2
import androidx.navigation.m_2
import card.CardDelegate
import card.RoundedBackground
import card.ShadowPadding
import com.androidnetworking.common.ResponseType
import com.bumptech.glide.h_2
import com.bumptech.glide.load.engine.j_2
import com.bumptech.glide.manager.f
import com.cyvara.email.R
import com.cyvara.email.data.entity.MediaObj
import com.cyvara.email.data.local.account.AccountManager
import com.google.android.play.core.assetpacks.t_2
import compat.PermissionHelper
import evaluators.ColorEvaluator
import http.HttpResponse
import java.io.File
import java.io.Serializable
import java.util.Arrays
import jobs.JobStates
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.o_2
import kotlin.math.ceil
import kotlin.math.pow
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.b0_2
import kotlinx.coroutines.n0_2
import kotlinx.coroutines.p0
import kotlinx.coroutines.r1_2
import kotlinx.coroutines.v1_2
import request.ApiRequest
import tracking.TrackingEvent

object ViewUtils : AnalyticsEvent, t_2, TrackingEvent {
    var instance: ViewUtils? = null

    override fun zza(i: Int): Int {
        return i
    }

    override fun getEventName(): String = "launch"

    override fun getParameters(): MutableMap<Any?, Any?> = HashMap()

    val requestManagerHolder = f()
    val reducePaddingAttrs = intArrayOf(R.attr.md_reduce_padding_no_title_no_buttons)
    val EMPTY_ARRAY: Array<Any?> = arrayOf()
    val orientationAttrs = intArrayOf(android.R.attr.orientation)

    /**
     * Limits are in bytes. Type 1 allows 34 × 2^20 = 35,651,584 and all others 25 × 2^20 =
     * 26,214,400. Keep these in step with sizeLimitLabel.
     */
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

    fun getVisibleRect(view: View): Rect {
        return Rect().apply {
            view.getGlobalVisibleRect(this)
        }
    }

    /**
     * Starts from the current default tint color and eases toward toColor over 1 s with
     * deceleration 1.5. Each frame sets a new single-color ColorStateList.
     */
    fun animateBackgroundTint(viewGroup: ViewGroup, toColor: Int) {
        val animator = ValueAnimator.ofObject(ColorEvaluator(), viewGroup.backgroundTintList?.defaultColor, toColor)
        animator.duration = 1000
        animator.interpolator = DecelerateInterpolator(1.5f)
        animator.addUpdateListener { animation ->
            viewGroup.backgroundTintList = ColorStateList.valueOf(animation.animatedValue as Int)
        }
        animator.start()
    }

    /**
     * Branch order matters. Bundle is tested before Parcelable, arrays before Serializable because
     * every array is Serializable, and the array element checks run String before CharSequence. A
     * null value is stored as a null String. Unsupported types throw IllegalArgumentException.
     */
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        val b = Bundle(pairs.size)
        for ((key, value) in pairs) {
            when (value) {
                null -> b.putString(key, null)
                is Boolean -> b.putBoolean(key, value)
                is Byte -> b.putByte(key, value)
                is Char -> b.putChar(key, value)
                is Double -> b.putDouble(key, value)
                is Float -> b.putFloat(key, value)
                is Int -> b.putInt(key, value)
                is Long -> b.putLong(key, value)
                is Short -> b.putShort(key, value)
                is Bundle -> b.putBundle(key, value)
                is CharSequence -> b.putCharSequence(key, value)
                is Parcelable -> b.putParcelable(key, value)
                is BooleanArray -> b.putBooleanArray(key, value)
                is ByteArray -> b.putByteArray(key, value)
                is CharArray -> b.putCharArray(key, value)
                is DoubleArray -> b.putDoubleArray(key, value)
                is FloatArray -> b.putFloatArray(key, value)
                is IntArray -> b.putIntArray(key, value)
                is LongArray -> b.putLongArray(key, value)
                is ShortArray -> b.putShortArray(key, value)
                is Array<*> -> {
                    val componentType = value::class.java.componentType
                    when {
                        Parcelable::class.java.isAssignableFrom(componentType!!) ->
                            b.putParcelableArray(key, value as Array<Parcelable>)
                        String::class.java.isAssignableFrom(componentType) ->
                            b.putStringArray(key, value as Array<String>)
                        CharSequence::class.java.isAssignableFrom(componentType) ->
                            b.putCharSequenceArray(key, value as Array<CharSequence>)
                        // An array of any other Serializable element type is stored whole as one
                        // Serializable, not as a typed array.
                        Serializable::class.java.isAssignableFrom(componentType) ->
                            b.putSerializable(key, value as Serializable)
                        else -> {
                            val valueType = componentType.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type $valueType for key \"$key\""
                            )
                        }
                    }
                }
                is Serializable -> b.putSerializable(key, value)
                is IBinder -> b.putBinder(key, value)
                is Size -> b.putSize(key, value)
                is SizeF -> b.putSizeF(key, value)
                else -> {
                    val valueType = value.javaClass.canonicalName
                    throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                }
            }
        }
        return b
    }

    /**
     * The body is left open when the request wants the OkHttp response itself. Otherwise its
     * source is closed, and a failure while closing is ignored.
     */
    fun closeResponseBody(response: HttpResponse?, result: ApiRequest) {
        if (result.responseType != ResponseType.OK_HTTP_RESPONSE && response != null) {
            response.body?.source()?.let {
                try {
                    response.body!!.source()!!.close()
                } catch (e: Exception) {
                    // failures while closing are ignored
                }
            }
        }
    }

    /**
     * ratio 0 gives firstColor and 1 gives secondColor. RGB is mixed in linear light, not in sRGB.
     * Example: black and white at 0.5 gives linear 0.5, which encodes to about 0.735, so each
     * channel is 188, not 128. Equal colors return unchanged, with no rounding drift.
     */
    fun blendColors(ratio: Float, firstColor: Int, secondColor: Int): Int {
        if (firstColor == secondColor) return firstColor
        val firstAlpha = Color.alpha(firstColor) / 255f
        val firstRed = linearizeChannel(Color.red(firstColor) / 255f)
        val firstGreen = linearizeChannel(Color.green(firstColor) / 255f)
        val firstBlue = linearizeChannel(Color.blue(firstColor) / 255f)
        val secAlpha = Color.alpha(secondColor) / 255f
        val secRed = linearizeChannel(Color.red(secondColor) / 255f)
        val secGreen = linearizeChannel(Color.green(secondColor) / 255f)
        val secBlue = linearizeChannel(Color.blue(secondColor) / 255f)
        val finalAlpha = firstAlpha + ratio * (secAlpha - firstAlpha)
        val finalRed = firstRed + ratio * (secRed - firstRed)
        val finalGreen = firstGreen + ratio * (secGreen - firstGreen)
        val finalBlue = firstBlue + ratio * (secBlue - firstBlue)

        // alpha is blended linearly, the color channels in linear light
        return (Math.round(finalAlpha * 255f) shl 24) or
            (Math.round(gammaEncode(finalRed) * 255f) shl 16) or
            (Math.round(gammaEncode(finalGreen) * 255f) shl 8) or
            Math.round(gammaEncode(finalBlue) * 255f)
    }

    val q0_2.viewModelScope: b0_2
        get() {
            val tags = this.a
            val tag: Any? = if (tags == null) {
                null
            } else {
                // The tag map is read while holding its own lock.
                synchronized(tags) {
                    this.a["androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"]
                }
            }
            // An existing scope under the job key is reused. Otherwise a new one is built and
            // passed to d under that same key.
            val scope = tag as b0_2?
            if (scope != null) {
                return scope
            }
            return this.d(
                "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
                androidx.lifecycle.e_2(
                    r1_2(null) + kotlinx.coroutines.internal.m_2.a.s()
                )
            )
        }

    /**
     * Calling with no permissions returns true, because all() holds on an empty array.
     */
    fun hasPermissions(activity: n_2, vararg permission: String): Boolean = permission.all {
        PermissionHelper.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing happens when no view has focus, since the focused view's window token is needed.
        if (activity.currentFocus != null)
            inputManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
    }

    fun setOnClickListeners(listener: View.OnClickListener, vararg views: View) {
        views.forEach {
            it.setOnClickListener(listener)
        }
    }

    fun buildNavOptions(optionsBuilder: m_2.() -> Unit): l_2 {
        val builder = m_2()
        builder.optionsBuilder()
        val navBuilder = builder.a
        navBuilder.a = builder.b
        navBuilder.b = false
        val popUpToRoute = builder.d
        if (popUpToRoute != null) {
            val inclusive = builder.e
            navBuilder.d = popUpToRoute
            navBuilder.c = -1
            navBuilder.e = false
            navBuilder.f = inclusive
        } else {
            navBuilder.b(builder.c, builder.e)
        }
        return navBuilder.a()
    }

    /**
     * This only runs an animation and never changes visibility. fillAfter is not set, so the view
     * shows normally again when the 200 ms end. Scaling pivots on the view's top-left corner, the
     * default pivot.
     */
    fun animateVisibility(view: View, isVisible: Boolean) {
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

    fun loadImageFile(view: ImageView, uri: String) {
        val requestManager = com.bumptech.glide.b_2.e(view.context)
        // uri is used as a file path, not parsed as a URI.
        val file = File(uri)
        (h_2<Drawable>(requestManager.c, requestManager, Drawable::class.java, requestManager.d)
            .B(file)
            .d(j_2.d) as h_2<*>).A(view)
    }

    fun CardDelegate.getRadius(): Float {
        return getCardBackground(this).radius
    }

    fun CardDelegate.getElevation(): Float {
        return getCardBackground(this).elevation
    }

    fun CardDelegate.setRadius(radius: Float) {
        val backGround = getCardBackground(this)
        val delegate = this as CardView.a
        val hasCompatPadding = delegate.`this$0`.useCompatPadding
        val offset_v = delegate.a()
        // The background is only rebuilt and redrawn when radius, compat padding or corner overlap
        // changed. Padding is recomputed on every call.
        if (radius != backGround.radius || backGround.compatPadding != hasCompatPadding || backGround.cornerOverlap != offset_v) {
            backGround.radius = radius
            backGround.compatPadding = hasCompatPadding
            backGround.cornerOverlap = offset_v
            backGround.updateBounds(null)
            backGround.invalidateSelf()
        }
        updatePadding()
    }

    fun CardDelegate.updatePadding() {
        val delegate = this as CardView.a
        // Without compat padding the content gets no inset. Otherwise the shadow padding is
        // rounded up to whole pixels and applied symmetrically, horizontal on left and right,
        // vertical on top and bottom.
        if (!delegate.`this$0`.useCompatPadding) {
            delegate.b(0, 0, 0, 0)
        } else {
            val alpha = this.getRadius()
            val alpha_v = this.getElevation()
            val hori_v = ceil(ShadowPadding.horizontalPadding(alpha, alpha_v, delegate.a())).toInt()
            val ver_v = ceil(ShadowPadding.verticalPadding(alpha, alpha_v, delegate.a())).toInt()
            delegate.b(hori_v, ver_v, hori_v, ver_v)
        }
    }

    fun getCardBackground(cardView: CardDelegate): RoundedBackground {
        return (cardView as CardView.a).a as RoundedBackground
    }

    /**
     * sRGB decode: below 0.04045 the curve is linear, above it a 2.4 power. Example: 0.5 → (0.555
     * / 1.055)^2.4 ≈ 0.214.
     */
    fun linearizeChannel(input: Float): Float {
        return if (input <= .04045f) {
            input / 12.92f
        } else {
            ((input + .055f) / 1.055f).pow(2.4f)
        }
    }

    /**
     * Inverse of linearizeChannel. 0.0031308 is where the linear and power segments meet: 0.04045
     * / 12.92 ≈ 0.0031308.
     */
    fun gammaEncode(input: Float): Float {
        return if (input <= .0031308f) {
            12.92f * input
        } else {
            (input.toDouble().pow((1f / 2.4f).toDouble()) * 1.055f - 0.055f).toFloat()
        }
    }

    /**
     * Must agree with the byte limits in isWithinSizeLimit.
     */
    val sizeLimitLabel: String
        get() = when (AccountManager.currentAccount.accountType) {
            1 -> {
                "34 MB"
            }
            else -> {
                "25 MB"
            }
        }

    fun setVisibilityFlag(view: View, value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun runCoroutineBlock(coroutine: v1_2<*, *>, block: (Any?, Any?) -> Any?): Any? {
        val handle: n0_2 = o_2.e(coroutine.e.context).j(coroutine.f, coroutine, coroutine.d)
        coroutine.Q(p0(handle, 0))
        val result: Any? = try {
            block(coroutine, coroutine)
        } catch (e: Throwable) {
            kotlinx.coroutines.t_2(e)
        }
        // The block suspended, so the coroutine finishes later and the marker is passed up.
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // COMPLETING_WAITING means children are still running, so the caller is suspended too.
        val update = coroutine.g0(result)
        if (update === JobStates.COMPLETING_WAITING) {
            return COROUTINE_SUSPENDED
        }
        if (update is kotlinx.coroutines.t_2) {
            val cause = update.a
            // only a timeout raised by this very coroutine is swallowed
            if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                throw cause
            }
            if (result is kotlinx.coroutines.t_2) {
                throw result.a
            }
            return result
        }
        return JobStates.unboxState(update)
    }

    fun totalFileSize(list: List<MediaObj>): Long {
        var totalSize = 0L
        for (obj in list) {
            val path = obj.component1()
            // File.length() is 0 for a missing file, so such entries add nothing.
            totalSize += File(path).length()
        }
        return totalSize
    }

    /**
     * The collection may change size while being iterated, so size is only a first guess. Extra
     * elements grow the array by about 1.5×. Example: next 4 → (4·3+1) >>> 1 = 6. Fewer elements
     * trim it to the count actually read.
     */
    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var result = arrayOfNulls<Any?>(size)
                var index = 0
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    if (next >= result.size) {
                        if (!iterator.hasNext()) return result
                        var newSize = (next * 3 + 1) ushr 1
                        // A newSize ≤ next means the growth overflowed Int. It is capped at
                        // 2147483645, and once that is full, OutOfMemoryError is thrown.
                        if (newSize <= next) {
                            if (next >= 2147483645) throw OutOfMemoryError()
                            newSize = 2147483645
                        }
                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        return Arrays.copyOf(result, next)
                    }
                    index = next
                }
            }
        }
        // An empty collection, or one that empties before iteration starts, returns the shared
        // EMPTY_ARRAY.
        return EMPTY_ARRAY
    }

    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) array[0] = null
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                // The caller's array is reused when it can hold size elements. Otherwise a new
                // array of the same element type is made.
                var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType, size
                ) as Array<Any?>
                var index = 0
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    if (next >= result.size) {
                        if (!iterator.hasNext()) return result
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            if (next >= 2147483645) throw OutOfMemoryError()
                            newSize = 2147483645
                        }
                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        return if (result === array) {
                            // When the caller's array is longer than the contents, the slot after
                            // the last element is set to null. The rest of the array is left
                            // untouched.
                            array.also { it[next] = null } // null-terminate
                        } else {
                            Arrays.copyOf(result, next)
                        }
                    }
                    index = next
                }
            }
            // An empty result still nulls array[0] so callers can detect that nothing was written.
            if (array.isNotEmpty()) array[0] = null
        }
        return array
    }

}
