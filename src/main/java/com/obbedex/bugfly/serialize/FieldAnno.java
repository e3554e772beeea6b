package com.obbedex.bugfly.serialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a SerializableObject that goes into the stream, under the tag given by order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldAnno {

    // The field's tag in the stream; required and skip default to false when left out.
    int order();

    boolean required() default false;

    boolean skip() default false;

}
