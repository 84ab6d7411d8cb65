/*
 * Glide transition that fades an ImageView from the drawable it shows now to the newly loaded one,
 * using the configured duration and cross-fade setting.
 */
package ui.transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;

public class CrossFadeTransition implements Transition {

    public final int duration;
    public final boolean crossFade;

    public CrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public boolean transition(Object currentResource, Transition.ViewAdapter adapter) {
        // The casts assume Glide passes a Drawable and an ImageViewTarget; any other resource or
        // adapter throws ClassCastException.
        Drawable currentDrawable = (Drawable) currentResource;
        ViewTarget viewAdapter = (ImageViewTarget) adapter;
        ImageView imageView = ((ImageView) viewAdapter.getView());
        Drawable previousDrawable = imageView.getDrawable();
        // With nothing shown yet, a transparent drawable serves as the first layer, so the new
        // image still fades in from empty.
        if (previousDrawable == null) {
            previousDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previousDrawable, currentDrawable});
        transitionDrawable.setCrossFadeEnabled(crossFade);
        transitionDrawable.startTransition(duration);
        imageView.setImageDrawable(transitionDrawable);
        // Returning true tells Glide that the transition set the drawable itself, so the target
        // does not set it again.
        return true;
    }
}
