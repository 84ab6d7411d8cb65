package flow;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One horizontal row of MultiLetterMailsView, holding the letter views that fit its width.
 */
public class LetterRow extends LinearLayout {
    public LetterRow(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
