/*
 * Keyword literals, with byName mapping each lower-case name such as "true" to its constant.
 */
package expression.token;

import java.util.HashMap;

public enum Literal implements Token {
   TRUE,
   FALSE,
   NULL;

   public static final HashMap<String, Literal> byName = new HashMap<>(128);

   static {
      for (Literal literal : values()) {
         byName.put(literal.name().toLowerCase(), literal);
      }
   }

   Literal() {
   }
}
