/*
 * Converts a decimal yuan string to whole fen; intValue drops any remaining fraction, so "6.999"
 * gives 699.
 */
package com.garneria.common.utils;

import java.math.BigDecimal;

public class PriceUtil {

    /**
     * 元转分，如"6.99"为699
     */
    public static int yuanToFen(String yuan) {
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).intValue();
    }
}
