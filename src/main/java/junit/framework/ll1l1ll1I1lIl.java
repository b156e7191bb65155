/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package junit.framework;

public interface ll1l1ll1I1lIl {
}
