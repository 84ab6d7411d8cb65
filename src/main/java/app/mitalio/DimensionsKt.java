package app.mitalio;

import android.content.res.Resources;

import y.e_2;

public final class DimensionsKt {
    /**
     * Uses the system display density and truncates. At density 2.75, 10 dp gives 27 px.
     */
    public static final int dpToPx(int dp) {
        Resources resources = Resources.getSystem();
        e_2.i(resources, "");
        return (int) (dp * resources.getDisplayMetrics().density);
    }
}
