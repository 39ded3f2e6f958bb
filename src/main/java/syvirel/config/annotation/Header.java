/*
 * Parameter annotation kept at runtime, holding one string.
 */
package syvirel.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Header {

    /**
     * No default, so every use must supply the string.
     */
    String value();

}
