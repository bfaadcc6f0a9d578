/*
 * Empty subclass of the support library FileProvider that adds no members.
 */
package com.garneria.extra;

import android.support.v4.content.FileProvider;

public class K9FileProvider extends FileProvider {
}
