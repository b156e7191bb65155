/*
 * Token type with one constant, METHOD.
 */
package expression.token;

public enum MethodToken implements Token {
   METHOD;

   MethodToken() {
   }
}
