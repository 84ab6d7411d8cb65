package app.ui.support;

import checks.Checks;

public final class MessageFormatter {
    public static final MessageFormatter INSTANCE = new MessageFormatter();

    public final void log(Object... objArr) {
        Checks.checkNotNullParameter(objArr, "objects");
        buildMessage(objArr);
    }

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
        Checks.checkNotNullExpressionValue(sb2, "sb.toString()");
        return sb2;
    }
}
