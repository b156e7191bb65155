/*
 * Reading the number may throw ParseException, which callers must handle or pass on.
 */
package parsing;

/** A parsed numeric field. */
public interface Field {
    float floatValue() throws ParseException;
}
