/*
 * Implementations read one parsed Field, apply scale and rounding, and may throw ParseException.
 */
package app.util2;

import parsing.Field;
import parsing.ParseException;

/** Turns a parsed field into a value, scaled and rounded. */
public interface ValueConverter {
    Object roundedValue(Field field, float scale) throws ParseException;
}
