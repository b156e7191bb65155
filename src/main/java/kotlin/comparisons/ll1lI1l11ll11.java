/*
 * A Comparator that passes both values and the wrapped comparator to the static I1IlI1Ill11 helper
 * of ComparisonsKt__ComparisonsKt, unlike its sibling class, which calls l1IIIIlllIII.
 */
package kotlin.comparisons;

import java.util.Comparator;

public final class ll1lI1l11ll11 implements Comparator
{
    public final Comparator l1IIIIlllIII;

    public ll1lI1l11ll11(Comparator comparator)
    {
        this.l1IIIIlllIII = comparator;
    }

    @Override
    public final int compare(Object t1, Object t2)
    {
        Comparator comparator = this.l1IIIIlllIII;
        return ComparisonsKt__ComparisonsKt.I1IlI1Ill11(t1, t2, comparator);
    }
}
