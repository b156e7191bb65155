/*
 * Checks that Literal.byName matches only the exact lower-case text, so "TRUE" finds nothing, and
 * that Punctuation.bySymbol maps the five symbols back to the entries in their declared order.
 */
package expression.token

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TokenTest {

    @Test
    fun literalsAndPunctuationAreFoundByTheirText() {
        assertEquals(Literal.TRUE, Literal.byName["true"])
        assertEquals(Literal.NULL, Literal.byName["null"])
        assertNull(Literal.byName["TRUE"])
        assertEquals(Punctuation.values().toList(), listOf("(", ")", "[", "]", ",").map { Punctuation.bySymbol[it] })
    }
}
