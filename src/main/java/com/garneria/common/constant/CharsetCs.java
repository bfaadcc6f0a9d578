/*
 * Shared UTF-8 Charset constant, resolved once when the class loads.
 */
package com.garneria.common.constant;

import java.nio.charset.Charset;

public class CharsetCs {
    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
}
