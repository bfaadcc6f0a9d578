/*
 * Empty subclass of the support library ContextCompat that adds no members.
 */
package com.garneria.extra;

import android.support.v4.content.ContextCompat;

public class K9ContextCompat extends ContextCompat {
}
