/*
 * Adds no behavior of its own; all of its behavior comes from K9FragmentActivity.
 */
package com.garneria.bgsdk.plugin;

import com.garneria.extra.K9FragmentActivity;

public class NorAct1 extends K9FragmentActivity {

}
