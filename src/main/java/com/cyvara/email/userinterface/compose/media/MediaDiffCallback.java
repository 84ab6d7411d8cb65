/*
 * DiffUtil callback for MediaObj items that uses Intrinsics.areEqual, that is equals, for both the
 * identity check and the content check, so an item that is no longer equal is diffed as removed
 * and inserted rather than changed.
 */
package com.cyvara.email.userinterface.compose.media;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.data.entity.MediaObj;

import kotlin.jvm.internal.Intrinsics;

public final class MediaDiffCallback extends DiffUtil.ItemCallback<Object> {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        MediaObj oldMedia = (MediaObj) oldItem;
        MediaObj newMedia = (MediaObj) newItem;
        return Intrinsics.areEqual(oldMedia, newMedia);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        // areEqual also returns true when both items are null.
        return Intrinsics.areEqual((MediaObj) oldItem, (MediaObj) newItem);
    }
}
