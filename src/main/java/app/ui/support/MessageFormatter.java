/*
 * Singleton that joins values into one pipe-separated string.
 */
package app.ui.support;

import kotlin.jvm.internal.Intrinsics;

public final class MessageFormatter {
    public static final MessageFormatter INSTANCE = new MessageFormatter();

    public final void log(Object... objArr) {
        Intrinsics.checkNotNullParameter(objArr, "objects");
        buildMessage(objArr);
    }

    /**
     * Nulls are skipped, and the separator also trails the last item: ("a", null, 3) gives "a | 3
     * | ". A null or empty array gives an empty string.
     */
    public final String buildMessage(Object[] objArr) {
        if (objArr == null || objArr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : objArr) {
            if (obj != null) {
                sb.append(obj + " | ");
            }
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
        return sb2;
    }
}
