package progress;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Ease-in-out curve of the refresh bar: a cubic bezier through (0.4, 0) and (0.2, 1).
 */
public final class RefreshInterpolator implements Interpolator {
    private final Interpolator curve = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
