/*
 * Binds a list of promoted apps to fixed-size square icons and opens an app's store link on tap,
 * reporting the click to an optional tracking listener. The adapter keeps the caller's list as
 * given, so the caller must notify it of changes. The listener is read at tap time, so it may be
 * set after binding.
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
 * Horizontal row of promoted app icons; a tap opens the app's store link.
 */
public class CrossIconAdapter extends RecyclerView.Adapter<CrossIconAdapter.ViewHolder> {
    private final Context mContext;
    private final List<CrossEntity> mItems;
    private CrossTrackingListenner mListenner;

    public CrossIconAdapter(Context context, List<CrossEntity> items) {
        mContext = context;
        mItems = items;
    }

    public void setListenner(CrossTrackingListenner listenner) {
        mListenner = listenner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 64 dp converted to pixels and truncated: at density 2.625 this gives 168, and at 1.5 it
        // gives 96.
        int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CrossEntity item = mItems.get(position);
        Glide.with(mContext).load(item.iconUrl).into(holder.imageView);
        // The handler is set again on every bind, so a recycled view always opens the item now at
        // its position.
        holder.imageView.setOnClickListener(v -> {
            if (mListenner != null) {
                mListenner.onClickView(CrossConst.CrossTracking.CROSS_ICON + CrossConst.CrossState.CLICK + item.id);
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
