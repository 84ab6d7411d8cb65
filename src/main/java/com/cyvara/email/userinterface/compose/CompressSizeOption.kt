package com.cyvara.email.userinterface.compose

import android.content.Context
import androidx.annotation.StringRes
import com.cyvara.email.R

/**
 * The sizes offered when large images are attached, from the smallest compression to the files as
 * they are.
 */
enum class CompressSizeOption(@StringRes val labelRes: Int) {
    SMALL(R.string.small_size),
    MEDIUM(R.string.medium_size),
    LARGE(R.string.large_size),
    ACTUAL(R.string.actual_size);

    /** The option's label with the total size, as "name (size)". */
    fun getSizeFormat(context: Context, size: String): String {
        return String.format("%s (%s)", context.getString(labelRes), size)
    }
}
