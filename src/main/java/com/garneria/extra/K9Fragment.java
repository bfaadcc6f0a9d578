/*
 * Empty subclass of the support library Fragment that adds no members.
 */
package com.garneria.extra;

import android.support.v4.app.Fragment;

public class K9Fragment extends Fragment {
}
