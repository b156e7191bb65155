/*
 * Implements n0.pgla. Each non-empty string received is forwarded to pgla.a together with the id
 * and Context held in the supplied config.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.volcengine.mobsecBiz.matrix.pgla;

import ms.bz.bd.c.Pgl.m0;
import ms.bz.bd.c.Pgl.n0;
import ms.bz.bd.c.Pgl.pbly;

public final class EventReporter implements n0.pgla {
    public final m0 config;

    public EventReporter(m0 config) {
        this.config = config;
    }

    @Override
    public void l1ll11lI1Il(String data) {
        // A config id of -1, or null or empty data, returns before pgla.a is reached, so nothing
        // is forwarded for those cases.
        if (config.l1ll11lI1Il == -1 || TextUtils.isEmpty(data)) {
            return;
        }
        long positionId = config.l1ll11lI1Il;
        Context context = config.l1IIIIlllIII;
        SparseArray<pbly.pgla> registry = pbly.l1ll11lI1Il;
        pgla.a(33554433, 0, positionId, data, context);
    }
}
