/*
 * Empty subclass of the support library FragmentActivity that adds no members.
 */
package com.garneria.extra;

import android.support.v4.app.FragmentActivity;

public class K9FragmentActivity extends FragmentActivity {
}
