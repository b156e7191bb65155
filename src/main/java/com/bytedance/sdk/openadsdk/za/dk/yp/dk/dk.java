/*
 * Sends full-screen video events into a Bridge. Each no-argument method calls the bridge with one
 * fixed event code, a value set from ValueSetBuilder.create(0) and Void.class, and ignores the
 * result. The five codes are the ones the listener adapter's switch dispatches on.
 */
package com.bytedance.sdk.openadsdk.za.dk.yp.dk;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import valueset.ValueSetBuilder;

public class dk {

    private final Bridge dk;

    public dk(Bridge bridge) {
        // A null bridge is swapped for DEFAULT_BRIDGE, so the methods can call it without
        // checking.
        this.dk = bridge == null ? ValueSetBuilder.DEFAULT_BRIDGE : bridge;
    }

    public void a() {
        ValueSet set = ValueSetBuilder.create(0)
                .build();
        dk.call(131105, set, Void.class);
    }

    public void dk() {
        ValueSet set = ValueSetBuilder.create(0).build();
        dk.call(131101, set, Void.class);
    }

    public void kt() {
        ValueSet set = ValueSetBuilder.create(0).build();
        dk.call(131104, set, Void.class);

    }

    public void v() {
        ValueSet set = ValueSetBuilder.create(0).build();
        dk.call(131103, set, Void.class);
    }

    public void yp() {
        ValueSet set = ValueSetBuilder.create(0).build();
        dk.call(131102, set, Void.class);
    }
}
