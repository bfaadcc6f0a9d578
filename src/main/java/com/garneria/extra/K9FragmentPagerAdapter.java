/*
 * Pager adapter that serves pages from a list given at construction. It is attached to the given
 * K9Fragment's child fragment manager, so the pages are nested inside that fragment.
 */
package com.garneria.extra;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class K9FragmentPagerAdapter<T> extends FragmentPagerAdapter {
    private List<Fragment> mlist;

    public K9FragmentPagerAdapter(K9Fragment ca, List<Fragment> list) {
        super(ca.getChildFragmentManager());
        this.mlist = list;
    }

    @Override
    public Fragment getItem(int i) {
        // The list is kept by reference, so later changes to it show here. The index must be below
        // getCount.
        return mlist.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mlist == null ? 0 : mlist.size();
    }
}
