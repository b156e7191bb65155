package zenvivex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an adapter class to a type or field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface AdapterBinding {

    /**
     * The adapter class.
     *
     * @return The adapter class.
     */
    Class<?> value();

    /**
     * Whether null values are handled safely (default is true).
     *
     * @return true if null-safe, false otherwise.
     */
    boolean nullSafe() default true;

}
