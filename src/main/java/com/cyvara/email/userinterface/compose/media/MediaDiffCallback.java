package com.cyvara.email.userinterface.compose.media;

import androidx.recyclerview.widget.q;

import com.cyvara.email.data.entity.MediaObj;

import intrinsics.Checks;

public final class MediaDiffCallback extends q.e_2 {
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        MediaObj oldMedia = (MediaObj) oldItem;
        MediaObj newMedia = (MediaObj) newItem;
        return oldMedia.isSelected() == newMedia.isSelected();
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
        // Here the whole objects are compared for equality.
        return Checks.areEqual((MediaObj) oldItem, (MediaObj) newItem);
    }
}
