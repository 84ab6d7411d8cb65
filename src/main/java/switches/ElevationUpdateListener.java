/*
 * Passes each animation frame's value to the view's elevation, so the switch rises or sinks as the
 * animator runs.
 */
package switches;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies each animated elevation value to the switch.
 */
public final class ElevationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ElevationUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator of float values.
        view.setElevation((Float) animation.getAnimatedValue());
    }
}
