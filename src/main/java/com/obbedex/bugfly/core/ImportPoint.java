/*
 * Marks a public method that Dockable binds to a routine. homeward selects its separate homeward
 * table.
 */
package com.obbedex.bugfly.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required because Dockable reads the annotation through getAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ImportPoint {

    Routine routine();

    boolean homeward() default false;

}
