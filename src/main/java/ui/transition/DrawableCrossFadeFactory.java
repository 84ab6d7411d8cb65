/*
 * Picks the transition for each Glide drawable load: none for memory-cache hits, and otherwise one
 * cross-fade reused across loads.
 */
package ui.transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    public final int duration;

    private final boolean isCrossFadeEnabled;

    public CrossFadeTransition crossFadeTransition;

    public DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.isCrossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits are shown straight away without a fade; isFirstResource is never
        // consulted.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return (Transition<Drawable>) NoTransition.noTransition;
        } else {
            // Built lazily on the first non-cache load and then shared; it holds only final
            // settings, so reuse carries no per-load state.
            if (crossFadeTransition == null) {
                crossFadeTransition = new CrossFadeTransition(duration, isCrossFadeEnabled);
            }
        }
        return crossFadeTransition;
    }

}
