/*
 * ViewPager subclass with only the context constructor and no added behaviour.
 */
package com.garneria.extra;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class K9ViewPager extends ViewPager {
    public K9ViewPager(Context context) {
        super(context);
    }
}
