/*
 * Passes a ParseException from the field straight to the caller, without falling back to a
 * default.
 */
package values;

import parsing.Field;
import parsing.ParseException;

public final class FieldMath {
    private FieldMath() {
    }

    public static float toValue(Field field) throws ParseException {
        return field.floatValue();
    }
}
