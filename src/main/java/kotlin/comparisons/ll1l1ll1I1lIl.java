/*
 * A Comparator that passes both values and the wrapped comparator to the static l1IIIIlllIII
 * helper of ComparisonsKt__ComparisonsKt and returns that helper's result.
 */
package kotlin.comparisons;

import java.util.Comparator;

public final class ll1l1ll1I1lIl implements Comparator
{
    public final Comparator l1IIIIlllIII;

    public ll1l1ll1I1lIl(Comparator comparator)
    {
        this.l1IIIIlllIII = comparator;
    }

    @Override
    public final int compare(Object t1, Object t2)
    {
        Comparator comparator = this.l1IIIIlllIII;
        return ComparisonsKt__ComparisonsKt.l1IIIIlllIII(t1, t2, comparator);
    }
}
