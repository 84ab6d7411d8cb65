/*
 * Builds the four dialog labels, each a localized name followed by its size in parentheses, always
 * ordered small, medium, large, actual.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.R

internal fun ComposeMailActivity.buildCompressSizeList(
    sizeSmall: String,
    sizeMedium: String,
    sizeLarger: String,
    actualSize: String
): List<String> {
    // The order matters, because showCompressedSizeDialogContent matches picks against indices 0
    // to 2.
    val size = ArrayList<String>()
    size.add(0, this.getString(R.string.lbl_small_size) + " (" + sizeSmall + ")")
    size.add(1, this.getString(R.string.lbl_medium_size) + " (" + sizeMedium + ")")
    size.add(2, this.getString(R.string.large_size) + " (" + sizeLarger + ")")
    size.add(3, this.getString(R.string.lbl_actual_size) + " (" + actualSize + ")")
    return size

}
