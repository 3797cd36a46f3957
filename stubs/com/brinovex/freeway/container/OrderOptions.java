// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway.container;

import java.util.HashMap;
import java.util.Map;

/**
 * The order options of a job, read from "name=value;name=value...".
 */
public class OrderOptions {
    public final String exchange;

    public OrderOptions(String options) {
        Map<String, String> values = new HashMap<String, String>();
        for (String option : options.split(";")) {
            String[] pair = option.split("=", 2);
            values.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
        }
        this.exchange = values.get("exchange");
    }
}
