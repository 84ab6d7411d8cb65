/*
 * Shows video media: loadMedia starts getVideoMediaTask on the IO dispatcher inside the view
 * model's scope, then observes videoMedia with FragmentObserver type 0, which shows either the
 * list or the empty view. findViewCached memoizes view lookups in viewCache6, and onDestroyView
 * clears that cache so the next view gets fresh lookups.
 */
package com.cyvara.email.userinterface.compose.media;

import android.view.View;

import java.util.LinkedHashMap;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AllMediaFragment extends MediaFragment {
    public static final Companion companion = new Companion();
    public LinkedHashMap viewCache6;

    @Override
    public final void clearViewCache() {
        this.viewCache6.clear();
    }

    @Override
    public final void loadMedia() {
        MediaViewModel viewModel = this.getViewModel();
        // viewModelScope cancels this coroutine when the view model is cleared, not when the view
        // is destroyed.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            VideoMediaTaskKt.getVideoMediaTask(viewModel);
            return Unit.INSTANCE;
        });
        // The fragment's view is passed as the lifecycle owner.
        this.getViewModel().videoMedia.observe(this.getViewLifecycleOwner(), new FragmentObserver(this, 0));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public final View findViewCached(int id) {
        LinkedHashMap cache = this.viewCache6;
        View view = (View) cache.get(id);
        // A miss while getView is null, or for an id the view lacks, returns null and caches
        // nothing.
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }

    public AllMediaFragment() {
        super();
        this.viewCache6 = new LinkedHashMap();
    }

    public static final class Companion {
    }
}
