/*
 * Stand-in for the LitePal library (org.litepal.android:core, not served by any registry): the
 * column annotation, with the one attribute the app uses.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** true: the field is not stored. */
    boolean ignore() default false;
}
