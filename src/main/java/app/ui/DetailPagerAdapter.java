/*
 * Feeds a pager with one DetailMailItemFragment per mail id, each fragment given only its position
 * under BUNDLE_KEY_POSITION. A page's item id is the hash of its mail id, and containsItem scans
 * the current list for that hash, so the adapter can tell which kept fragments still match the
 * list. The list field can be replaced; count, ids and lookups all read it afresh on each call.
 */
package app.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.cyvara.email.userinterface.detail.DetailMailItemFragment;

import java.util.List;

import y.e_2;

public final class DetailPagerAdapter extends FragmentStateAdapter {
    public final FragmentActivity fragmentManager;
    public List<String> listMailIdsToShowDetail;

    public DetailPagerAdapter(FragmentActivity fragmentManager, List<String> listMailIdsToShowDetail) {
        super(fragmentManager);
        e_2.k(listMailIdsToShowDetail, "listMailIdsToShowDetail");
        this.fragmentManager = fragmentManager;
        this.listMailIdsToShowDetail = listMailIdsToShowDetail;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new DetailMailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_POSITION", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return this.listMailIdsToShowDetail.size();
    }

    @Override
    public long getItemId(int position) {
        // Two mail ids with equal hashes get the same item id; the widening cast keeps the sign,
        // so negative hashes stay negative.
        return (long) this.listMailIdsToShowDetail.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (String mailId : this.listMailIdsToShowDetail) {
            if ((long) mailId.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    // With payloads and an already attached fragment for this item, the full rebind is skipped.
    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position, List<Object> payloads) {
        Fragment fragment;
        e_2.k(holder, "holder");
        e_2.k(payloads, "payloads");
        if (!payloads.isEmpty()) {
            // "f" plus the item id is the tag FragmentStateAdapter gives the fragments it adds.
            fragment = this.fragmentManager.getSupportFragmentManager().I("f" + holder.getItemId());
        } else {
            fragment = null;
        }
        if (fragment != null) {
            // A found fragment is cast to DetailMailItemFragment, so any other type under that tag
            // throws.
            DetailMailItemFragment detailMailItemFragment = (DetailMailItemFragment) fragment;
            String emailId = this.listMailIdsToShowDetail.get(position);
            e_2.k(emailId, "emailId");
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
