/*
 * Abstract, empty subclass of the support library FragmentManager that adds no members.
 */
package com.garneria.extra;

import android.support.v4.app.FragmentManager;

public abstract class K9FragmentManager extends FragmentManager {
}
