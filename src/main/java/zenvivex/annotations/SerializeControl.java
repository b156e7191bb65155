package zenvivex.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Controls whether a field is serialized and deserialized.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeControl {

    /**
     * Specifies whether the field should be serialized. Default is true.
     *
     * @return true if the field should be serialized, false otherwise.
     */
    boolean serialize() default true;

    /**
     * Specifies whether the field should be deserialized. Default is true.
     *
     * @return true if the field should be deserialized, false otherwise.
     */
    boolean deserialize() default true;
}
