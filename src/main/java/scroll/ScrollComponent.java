/*
 * Component for a ScrollView. dk creates a UGScrollView from the inherited yp_3 field and passes
 * this component to its dk method. la returns a ScrollAttributes.Attributes bound to this
 * component.
 */
package scroll;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.bytedance.adsdk.ugeno.widget.scroll.UGScrollView;

public final class ScrollComponent extends com.bytedance.adsdk.ugeno.yp.l1ll11lI1Il_2<ScrollView> {
    public ScrollComponent(Context context) {
        super(context);
    }

    @Override
    public final View dk() {
        UGScrollView uGScrollView = new UGScrollView(this.yp_3);
        uGScrollView.dk(this);
        return uGScrollView;
    }

    @Override
    public final com.bytedance.adsdk.ugeno.yp.l1ll11lI1Il_2.l1ll11lI1Il_3 la() {
        return new attributes.ScrollAttributes.Attributes(this);
    }
}
