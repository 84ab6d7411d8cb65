package app.ui.support;

import checks.Checks;

public final class StringDiffCallback extends androidx.recyclerview.widget.q.e_2 {
    @Override
    public final boolean a(Object obj, Object obj2) {
        return Checks.areEqual((String) obj, (String) obj2);
    }

    @Override
    public final boolean b(Object obj, Object obj2) {
        return Checks.areEqual((String) obj, (String) obj2);
    }
}
