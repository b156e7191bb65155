package zenvivex.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a field or method a name, with optional alternate names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface FieldName {

    /**
     * The primary name.
     *
     * @return The name.
     */
    String value();

    /**
     * Alternate names.
     *
     * @return An array of alternate names.
     */
    String[] alternate() default {};
}
