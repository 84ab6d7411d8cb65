/*
 * Shows image and video thumbnails with a selection mark, a tap callback and a press-and-hold
 * full-size preview. A long press builds a borderless dialog, stores it in the shared dialog field
 * and shows the image there. Every bind attaches a DismissOnTouchListener, which reads that field
 * and closes the dialog when the touch ends, so the preview stays open only while the finger is
 * down.
 */
package attachment.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.MediaObj;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import utils.ViewUtils;

import java.util.LinkedHashMap;

public final class MediaAdapter extends BaseListAdapter<MediaObj> {

    /**
     * Receives row taps with item and position; while it is null, taps do nothing.
     */
    public OnMediaClickListener listener;
    /**
     * The most recent preview dialog. Each long press replaces it, and DismissOnTouchListener
     * reads it to close the preview.
     */
    public Dialog dialog;

    @Override
    public BaseViewHolder<MediaObj> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(context).inflate(R.layout.item_attach_media_compose, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(mContext).inflate(R…a_compose, parent, false)");
        return new MediaViewHolder(view);
    }

    public MediaAdapter(Context context, DiffUtil.ItemCallback diffUtil) {
        super(diffUtil, context);
    }

    public final class MediaViewHolder extends BaseViewHolder<MediaObj> {

        public MediaViewHolder(View view) {
            super(view);
        }

        @Override
        public void onItemClick(MediaObj item, int pos) {
            Intrinsics.checkNotNullParameter(item, "item");
            OnMediaClickListener onMediaClickListener = listener;
            if(onMediaClickListener != null) onMediaClickListener.onItemClick(item, pos);
        }

        @Override
        public void bind(MediaObj item, int position) {
            Intrinsics.checkNotNullParameter(item, "item");
            MediaObj mediaObj = item;
            // A typeFile of 1 shows the imv_is_video overlay and any other value hides it; both
            // branches load the thumbnail from the item's path the same way.
            if (mediaObj.getTypeFile() == 1) {
                ((ImageView) findCachedView(R.id.imv_is_video)).setVisibility(View.VISIBLE);
                ImageView imv_thumbnail = (ImageView) findCachedView(R.id.imv_thumbnail);
                Intrinsics.checkNotNullExpressionValue(imv_thumbnail, "imv_thumbnail");
                ViewUtils.loadImageFile(imv_thumbnail, mediaObj.getPath());
            } else {
                ((ImageView) findCachedView(R.id.imv_is_video)).setVisibility(View.GONE);
                ImageView imv_thumbnail = (ImageView) findCachedView(R.id.imv_thumbnail);
                Intrinsics.checkNotNullExpressionValue(imv_thumbnail, "imv_thumbnail");
                ViewUtils.loadImageFile(imv_thumbnail, mediaObj.getPath());
            }
            ((ImageView) findCachedView(R.id.imv_select)).setVisibility(mediaObj.isSelected() ? View.VISIBLE : View.GONE);
            // A fresh listener is set on every bind, replacing the one left on the reused row view
            // by its previous item.
            itemView.setOnTouchListener(new DismissOnTouchListener(MediaAdapter.this));
        }

        @Override
        public void onItemLongClick(Object item) {
            Intrinsics.checkNotNullParameter(item, "item");
            MediaObj mediaObj = (MediaObj) item;
            // Each long press builds a new dialog and drops the reference to the previous one. The
            // no-title feature is requested before setContentView, as Android requires window
            // features to be set before content is added.
            dialog = new Dialog(context);
            if (dialog != null) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                if (dialog != null) {
                    dialog.setContentView(R.layout.detailedimage);
                }

                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent window background leaves only the enlarged image visible
                        // around the layout.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }

                ImageView imageView = null;
                if (dialog != null) {
                    imageView = (ImageView) dialog.findViewById(R.id.bigimage);
                }
                // Fails fast if the preview layout has no bigimage view, before any image load is
                // attempted.
                Intrinsics.checkNotNull(imageView);
                ViewUtils.loadImageFile(imageView, mediaObj.getPath());
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

        /**
         * Caches each child view after its first lookup; ids that are not found stay uncached and
         * are searched again.
         */
        public final View findCachedView(int id) {
            View cachedView = (View) views.get(id);
            if (cachedView == null && itemView != null) {
                View cachedView1 = itemView.findViewById(id);
                if (cachedView1 != null) {
                    views.put(id, cachedView1);
                    cachedView = cachedView1;
                }
            }
            return cachedView;
        }

        public LinkedHashMap views = new LinkedHashMap();
    }

    /**
     * Called with the tapped media item and the position passed to onItemClick.
     */
    public interface OnMediaClickListener {
        void onItemClick(MediaObj bean, int position);
    }
}
