/*
 * Supplies the seven pages of a debug screen to a view pager, creating each page fragment on first
 * request and handing back the cached instance on later requests. getItem is the single path to a
 * fragment: getFragment and getPageTitle both call it, so a title request can itself create and
 * cache the page. Positions 0 to 6 map to fixed page types, matching getCount.
 */
package ad.applovin;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.b0_2;

import com.calldorado.ui.debug_dialog_items.debug_fragments.AdFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.ConfigFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.DebugFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.HistoryFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.OverviewCalldoradoFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.ServerFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.SettingsFragment;
import com.calldorado.ui.debug_dialog_items.debug_fragments.StatsFragment;

public class DebugPagerAdapter extends b0_2
{
	/**
	 * Checked before any fragment is created and filled afterwards, so later requests for the same
	 * position can reuse the instance rather than build a new one.
	 */
	private FragmentCache fragmentCache;
	private static final String TAG = "YXT";

	public DebugPagerAdapter(FragmentManager fm)
	{
		super(fm);
		fragmentCache = new FragmentCache();
	}

	@Override
	public DebugFragment getItem(int position)
	{
		if (fragmentCache.contains(position)) {
			CallDebugLogger.log(TAG, "Fragment exists, returning it");
			return fragmentCache.get(position);
		} else {
			CallDebugLogger.log(TAG, "Fragment does not exists, making new");
		}

		DebugFragment fragment;
		Bundle args;
		// Each case pairs a page type with the name stored under PAGE_NAME_KEY in its arguments;
		// for example, position 3 yields a StatsFragment whose arguments carry Stats.
		switch (position) {
			case 0:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "Overview");
				fragment = new OverviewCalldoradoFragment();
				fragment.setArguments(args);
				break;
			case 1:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "Ads");
				fragment = new AdFragment();
				fragment.setArguments(args);
				break;
			case 2:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "Server");
				fragment = new ServerFragment();
				fragment.setArguments(args);
				break;
			case 3:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "Stats");
				fragment = new StatsFragment();
				fragment.setArguments(args);
				break;
			case 4:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "Configs");
				fragment = new ConfigFragment();
				fragment.setArguments(args);
				break;
			case 5:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "Settings");
				fragment = new SettingsFragment();
				fragment.setArguments(args);
				break;
			case 6:
				args = android.support.v4.media.d_2.c("PAGE_NAME_KEY", "History");
				fragment = new HistoryFragment();
				fragment.setArguments(args);
				break;
			// Positions outside 0 to 6 give null, which is still handed to the cache and returned,
			// so callers must keep positions below getCount().
			default:
				fragment = null;
				break;
		}

		fragmentCache.add(fragment);

		return fragment;

	}

	public DebugFragment getFragment(int position) {
		return getItem(position);
	}

	@Override
	public int getCount()
	{
		// Must equal the number of cases in getItem's switch, since the pager asks only for
		// positions below this count.
		return 7; // number of fragments
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getItem(position).getPageName();
	}
}
