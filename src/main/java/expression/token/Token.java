/*
 * Marker interface with no methods, shared by the token enums.
 */
package expression.token;

public interface Token {
}
