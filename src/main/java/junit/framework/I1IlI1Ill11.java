/*
 * An assertion failure that carries an expected and an actual string. When the two strings differ
 * and neither is null, its message first measures their common prefix and common suffix, then
 * formats compacted forms of both.
 */
package junit.framework;

public final class I1IlI1Ill11 extends AssertionFailedError
{
    public final String l1IIIIlllIII;
    public final String I1IlI1Ill11;

    /**
     * The first argument is the base message, the second the expected text and the third the
     * actual text.
     */
    public I1IlI1Ill11(String str, String str2, String str3)
    {
        super(str);
        l1IIIIlllIII = str2;
        I1IlI1Ill11 = str3;
    }

    @Override
    public final String getMessage()
    {
        String expected = this.l1IIIIlllIII;
        String actual = this.I1IlI1Ill11;
        l1IIIIlllIII_2 compactor = new l1IIIIlllIII_2(expected, actual);
        // When either string is null or the two are equal, they are formatted unchanged.
        if (expected == null || actual == null || expected.equals(actual))
        {
            return Assert.format(super.getMessage(), expected, actual);
        }
        // Leaves the common prefix length in the compactor, e.g. 3 for "abcXdef" against
        // "abcYdef".
        for (compactor.l1IIIIlllIII = 0; compactor.l1IIIIlllIII < Math.min(expected.length(), actual.length()) && expected.charAt(compactor.l1IIIIlllIII) == actual.charAt(compactor.l1IIIIlllIII); compactor.l1IIIIlllIII++);
        int i = expected.length() - 1;
        int i2 = actual.length() - 1;
        // Walks back from both ends while characters match, never into the prefix. For that
        // example, i stops at 3 on X versus Y, so the suffix field becomes 7 - 3 = 4.
        while (i2 >= compactor.l1IIIIlllIII && i >= compactor.l1IIIIlllIII && expected.charAt(i) == actual.charAt(i2))
        {
            i2--;
            i--;
        }
        compactor.I1IlI1Ill11 = expected.length() - i;
        return Assert.format(super.getMessage(), compactor.l1ll11lI1Il(expected), compactor.l1ll11lI1Il(actual));
    }
}
