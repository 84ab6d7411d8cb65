package com.cyvara.email.userinterface.compose.media;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

public final class VideoMediaFragment extends MediaFragment {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Starts the background video load and then observes videos. ChangeObserver type 1 switches
     * between the list and the empty view.
     */
    @Override
    public void loadMedia() {
        MediaViewModel viewModel = getViewModel();
        // Load the videos in the background and show them once they arrive
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            VideoMediaTaskKt.getVideoMediaTask(viewModel);
            return Unit.INSTANCE;
        });
        getViewModel().videoMedia.observe(getViewLifecycleOwner(), new ChangeObserver(this, 1));
    }
}
