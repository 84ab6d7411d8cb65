/*
 * Interpolates Integer values linearly for Android property animations.
 */
package ad.applovin;

import android.animation.TypeEvaluator;

public class IntegerEvaluator implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        final int startInt = startValue;
        // Truncates toward zero: from 10 to 15 at fraction 0.5, this gives 12.
        return (int)(startInt + fraction * (endValue - startInt));
    }
}
