// Stand-in for the Calldorado SDK (not served by any registry): one-line text view of the SDK's
// DFP native ad.
package com.calldorado.ad.providers.dfp;

import android.content.Context;
import android.widget.TextView;

public class SingleLineTextView extends TextView {
    public SingleLineTextView(Context context) {
        super(context);
        setSingleLine(true);
    }
}
