/*
 * Punctuation tokens, each carrying its source symbol; bySymbol is filled once at class load, so
 * "(" looks up LEFT_PAREN.
 */
package expression.token;

import java.util.HashMap;

public enum Punctuation implements Token {
   LEFT_PAREN("("),
   RIGHT_PAREN(")"),
   LEFT_BRACKET("["),
   RIGHT_BRACKET("]"),
   COMMA(",");

   public static final HashMap<String, Punctuation> bySymbol = new HashMap<>(128);

   static {
      for (Punctuation punctuation : values()) {
         bySymbol.put(punctuation.symbol, punctuation);
      }
   }

   public final String symbol;

   Punctuation(String str) {
      symbol = str;
   }
}
