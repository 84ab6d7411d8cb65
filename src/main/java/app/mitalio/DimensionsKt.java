/*
 * Converts dp to pixels using the system display density and truncates the result; for example, 10
 * dp at density 2.75 gives 27.
 */
package app.mitalio;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionsKt {
    public static final int dpToPx(int dp) {
        Resources resources = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(resources, "");
        return (int) (dp * resources.getDisplayMetrics().density);
    }
}
