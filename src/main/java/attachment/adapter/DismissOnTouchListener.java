/*
 * Touch listener for media rows that closes the adapter's press-and-hold preview dialog when the
 * finger lifts or the gesture is cancelled.
 */
package attachment.adapter;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissOnTouchListener implements View.OnTouchListener {
    public final MediaAdapter adapter;

    public DismissOnTouchListener(MediaAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        MediaAdapter mediaAdapter = this.adapter;

        Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
        // Closes the preview dialog when the touch is released or cancelled
        if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            // The dialog is read from the adapter on every event, so this closes whichever preview
            // the most recent long press opened.
            if (mediaAdapter.dialog != null) {
                Dialog dialog = mediaAdapter.dialog;
                dialog.dismiss();
            }

        }

        // Returning false leaves the event unconsumed, so the row's own click and long-click
        // handling still receive it.
        return false;
    }
}
