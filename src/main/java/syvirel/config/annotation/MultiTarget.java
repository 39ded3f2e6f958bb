/*
 * Documented annotation for methods and types, kept at runtime, holding a string array.
 */
package syvirel.config.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface MultiTarget {

    // Required; a single string may be written without braces.
    String[] value();
}
