/*
 * Supplies ViewPager2 with the media picker's pages. It builds a new fragment each time the pager
 * asks for one of its two positions.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.cyvara.email.userinterface.compose.media.AllMediaFragment;
import com.cyvara.email.userinterface.compose.media.VideoMediaFragment;

/**
 * The two tabs of the media picker: position 0 "All", position 1 "Video".
 */
public final class MediaPagerAdapter extends FragmentStateAdapter {

    public MediaPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 gets the video page. Since getItemCount is fixed at 2, that
        // can only be position 1.
        if (position == 0) {
            return new AllMediaFragment();
        }
        return new VideoMediaFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
