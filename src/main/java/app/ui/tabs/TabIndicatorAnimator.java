/*
 * Moves a tab indicator between two titles with its two edges on different curves, so it stretches
 * toward the target and then catches up. b takes the RectF from a_2.a for each title and eases the
 * leading edge with a sine ease-out and the trailing edge with easeInSine. The drawable's current
 * top and bottom are kept.
 */
package app.ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabIndicatorAnimator extends com.google.android.material.tabs.a_2 {

  @Override
  public void b(
      TabLayout tabLayout,
      View startTitle,
      View endTitle,
      float fraction,
      Drawable tabIndicator) {
    RectF startIndicator = com.google.android.material.tabs.a_2.a(tabLayout, startTitle);
    RectF endIndicator = com.google.android.material.tabs.a_2.a(tabLayout, endTitle);
    float left;
    float right;
    boolean movingRight = startIndicator.left < endIndicator.left;

    if (movingRight) {
      left = easeInSine(fraction);
      // At fraction 0.5 this edge is 0.707 of the way along and the other edge 0.293. Both curves
      // give 0 at fraction 0 and 1 at fraction 1.
      right = (float) Math.sin(fraction * Math.PI / 2);
    } else {
      left = (float) Math.sin(fraction * Math.PI / 2);
      right = easeInSine(fraction);
    }

    tabIndicator.setBounds(
        animation.InterpolationUtils.lerp(
            (int) (startIndicator.left), (int) (endIndicator.left), left),
        tabIndicator.getBounds().top,
        animation.InterpolationUtils.lerp(
            (int) (startIndicator.right), (int) (endIndicator.right), right),
        tabIndicator.getBounds().bottom);
  }

  /** Sine ease-in curve: starts slowly and speeds up. */
  public static float easeInSine(float fraction) {
    return (float) (1 - Math.cos(fraction * Math.PI / 2));
  }
}
