package com.brinovex.test.subway.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * This annotation is used to specify how raw network data sent over
 * the subway message bus is mapped into a java API object.
 * the fields are separated by spaces.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiSchema {

    // this lists the fields in the raw data, which should appear in the same order as
    // the fields in the object being represented.
    String fields();
}
