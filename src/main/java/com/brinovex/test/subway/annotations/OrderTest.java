/*
 * Marker annotation with no members, kept only in class files by default.
 */
package com.brinovex.test.subway.annotations;

public @interface OrderTest {
}
