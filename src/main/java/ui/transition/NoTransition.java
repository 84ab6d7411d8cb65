/*
 * A single shared transition that does nothing, plus a factory whose build returns it for every
 * load.
 */
package ui.transition;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
    public static final NoTransition<?> noTransition = new NoTransition<>();
    public static final TransitionFactory<?> noTransitionFactory = new NoTransitionFactory<>();

    @Override
    public boolean transition(Object currentResource, Transition.ViewAdapter adapter) {
        // Returning false leaves setting the resource to the target, so it appears at once.
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.noTransition;
        }
    }
}
