// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.freeway.container;

import com.brinovex.freeway.api.IGrid;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class Grid implements IGrid {
    private final String name;
    private final String[] columns;
    private final Map<String, Map<String, String>> rows = new LinkedHashMap<String, Map<String, String>>();

    public Grid(String name, String[] columns) {
        this.name = name;
        this.columns = columns;
    }

    @Override
    public synchronized void set(String rowId, String column, String value) {
        rows.computeIfAbsent(rowId, id -> new LinkedHashMap<String, String>()).put(column, value);
    }

    public synchronized String get(String rowId, String column) {
        Map<String, String> row = rows.get(rowId);
        return row == null ? null : row.get(column);
    }

    public synchronized int size() {
        return rows.size();
    }

    /**
     * One line of column names, then one line a row, the values separated by " | ".
     */
    public synchronized void print(String jobName, PrintStream out) {
        out.println("grid " + name + " of " + jobName + ", " + rows.size() + " rows");
        out.println("  " + String.join(" | ", columns));
        for (Map<String, String> row : rows.values()) {
            StringBuilder line = new StringBuilder("  ");
            for (int i = 0; i < columns.length; i++) {
                line.append(i == 0 ? "" : " | ").append(row.getOrDefault(columns[i], ""));
            }
            out.println(line);
        }
    }
}
