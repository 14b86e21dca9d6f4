/*
 * Pages through a fragment list supplied by the caller and kept by reference, so page count and
 * order follow that list.
 */
package net.dorlevik.carmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance that the caller put at this index.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @android.support.annotation.Nullable
    public CharSequence getPageTitle(int position) {
        // Titles are just the page index as text, for example "0" for the first page.
        return String.valueOf(position);
    }
}
