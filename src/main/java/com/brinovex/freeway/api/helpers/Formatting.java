package com.brinovex.freeway.api.helpers;

import java.util.Locale;

public final class Formatting {

    private Formatting() {
    }

    /**
     * The value with the given number of decimals, for example format(2.345, 1) is "2.3".
     */
    public static String format(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
