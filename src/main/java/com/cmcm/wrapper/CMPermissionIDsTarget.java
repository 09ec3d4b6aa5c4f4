/*
 * Runtime-retained tag on a field that links the field to an integer permission ID; the ID
 * defaults to -1.
 */
package com.cmcm.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CMPermissionIDsTarget {
    int value() default -1;
}
