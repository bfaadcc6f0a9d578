/*
 * ViewPager page listener whose callbacks all have empty bodies, so a subclass can override only
 * the ones it needs.
 */
package com.garneria.extra;

import android.support.v4.view.ViewPager;

public class K9OnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
