/*
 * Pages through a list of mail ids with one detail fragment per page, keyed by each id's String
 * hash code. getItemId reads mailIds, while containsItem answers from itemIds, a list built once
 * from the constructor's ids, so the two must stay in step when the list changes. A bind carrying
 * payloads keeps an already attached fragment instead of rebinding it.
 */
package email.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.cyvara.email.userinterface.detail.DetailMailItemFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class MailDetailPagerAdapter extends FragmentStateAdapter {
    public final FragmentActivity activity;
    public List<String> mailIds;
    public final ArrayList itemIds;

    public MailDetailPagerAdapter(FragmentActivity fragmentActivity, List<String> list) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        Intrinsics.checkNotNullParameter(list, "listMailIdsToShowDetail");
        this.activity = fragmentActivity;
        this.mailIds = list;
        // Example: the id "abc" hashes to 96354 and is stored as 96354L. Two ids with equal hash
        // codes would share one item id.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Objects.requireNonNull(str);
            arrayList.add(Long.valueOf((long) str.hashCode()));
        }
        this.itemIds = (ArrayList) CollectionsKt.toMutableList(arrayList);
    }

    /**
     * Each fragment receives only its page position, under BUNDLE_KEY_POSITION; the mail id is not
     * among its arguments.
     */
    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final Fragment createFragment(int i) {
        DetailMailItemFragment detailMailItemFragment;
        Objects.requireNonNull(DetailMailItemFragment.Companion);
        detailMailItemFragment = new DetailMailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_POSITION", i);
        detailMailItemFragment.setArguments(bundle);
        return detailMailItemFragment;
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final boolean containsItem(long j) {
        return this.itemIds.contains(Long.valueOf(j));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.mailIds.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int i) {
        String str = this.mailIds.get(i);
        Objects.requireNonNull(str);
        return (long) str.hashCode();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(FragmentViewHolder viewHolder, int i, List<Object> list) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        // With payloads, looks up the fragment that FragmentStateAdapter tagged "f" plus the item
        // id, e.g. "f96354" for "abc". If it is found, it is left as is and super is skipped. No
        // payloads, or no such fragment, falls through to the normal bind.
        if (!list.isEmpty()) {
            StringBuilder l = new StringBuilder("f");
            l.append(viewHolder.getItemId());
            Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag(l.toString());
            if (fragment != null) {
                DetailMailItemFragment detailMailItemFragment = (DetailMailItemFragment) fragment;
                String str = this.mailIds.get(i);
                Intrinsics.checkNotNullParameter(str, "emailId");
                return;
            }
        }
        super.onBindViewHolder(viewHolder, i, list);
    }
}
