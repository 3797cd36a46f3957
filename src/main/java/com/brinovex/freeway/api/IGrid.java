package com.brinovex.freeway.api;

/**
 * A named table a job fills; a row is created by the first value set in it.
 */
public interface IGrid {

    void set(String rowId, String column, String value);
}
