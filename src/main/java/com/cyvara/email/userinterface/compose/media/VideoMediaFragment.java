package com.cyvara.email.userinterface.compose.media;

import com.google.android.play.core.assetpacks.q0_2;

import kotlin.collections.h_2;

import kotlinx.coroutines.n0_2;

public final class VideoMediaFragment extends MediaFragment {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Starts the background video load and then observes videos. ChangeObserver type 2 switches
     * between the list and the empty view.
     */
    @Override
    public void loadMedia() {
        MediaViewModel viewModel = getViewModel();
        // Load the videos in the background and show them once they arrive
        h_2.k(q0_2.d(viewModel), n0_2.c, null, new AllMediaViewModel$getVideoMediaTask$1(viewModel, null), 2, null);
        getViewModel().videos.observe(this, new ChangeObserver(this));
    }
}
