/*
 * Binds promoted apps to full-width images in a list and opens an app's store link on tap. Each
 * item prefers its full icon image. Only clicks, not displays, are reported to the optional
 * tracking listener. The listener is read at tap time, and the caller's list is used as given.
 */
package com.base.loadlib.appstart.adshouse;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Vertical list of promoted apps (full-width icon image); a tap opens the app's store link.
 */
public class CrossMoreAdapter extends RecyclerView.Adapter<CrossMoreAdapter.ViewHolder> {
    private final Context mContext;
    private final List<CrossEntity> mItems;
    private CrossTrackingListenner mListenner;

    public CrossMoreAdapter(Context context, List<CrossEntity> items) {
        mContext = context;
        mItems = items;
    }

    public void setListenner(CrossTrackingListenner listenner) {
        mListenner = listenner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // The width fills the list, and with adjustViewBounds the height follows the loaded
        // image's aspect ratio.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CrossEntity item = mItems.get(position);
        // An item without iconUrlFull falls back to iconUrl.
        Glide.with(mContext).load(item.iconUrlFull != null ? item.iconUrlFull : item.iconUrl)
                .into(holder.imageView);
        // The handler is set again on every bind so that a recycled view acts for its current
        // item.
        holder.imageView.setOnClickListener(v -> {
            if (mListenner != null) {
                // This key is built from a literal rather than the shared constants: id 7 gives
                // CROSS_MORE_CLICK_7.
                mListenner.onClickView("CROSS_MORE_CLICK_" + item.id);
            }
            if (item.storeUrl != null) {
                try {
                    // NEW_TASK is needed because the context may not be an Activity. If no app can
                    // handle the link, the exception is only logged.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.storeUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
