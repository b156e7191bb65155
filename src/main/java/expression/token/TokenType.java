/*
 * Token categories as plain constants with no data attached.
 */
package expression.token;

public enum TokenType implements Token {
   OPERATOR_RESULT,
   BRACKET,
   VARIABLE,
   PROPERTY,
   METHOD,
   STRING,
   NUMBER,
   TYPE,
   TYPE_ENUM,
   ENUM,
   CONSTANT;

   TokenType() {
   }
}
