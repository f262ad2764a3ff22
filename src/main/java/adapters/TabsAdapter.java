/*
 * Feeds a ViewPager from the pages list: each position returns that page's stored fragment and
 * title, and the count is the list size.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import pages.TabPage;

/**
 * One tab per page, in the order they are added.
 */
public final class TabsAdapter extends FragmentPagerAdapter {
    public final ArrayList<TabPage> pages = new ArrayList<>();

    public TabsAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the instance kept in the page; FragmentPagerAdapter asks for it only when no
        // fragment exists yet for that position.
        return pages.get(position).fragment;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
