/*
 * Comparator whose ordering rule is picked by a selector at construction: 0 compares files by
 * last-modified time, and any other value compares router interceptors.
 */
package com.cs.bd.album.util.kit;

import com.therouter.router.NavigatorKt;
import com.therouter.router.interceptor.RouterReplaceInterceptor;

import java.io.File;
import java.util.Comparator;

public final class SwitchComparator implements Comparator {

    public final int kind;

    public SwitchComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Integer valueOf;
        switch (this.kind) {
            case 0:
                valueOf = ((ArtImageSaveKit.Companion) null).compareByLastModified((File) obj, (File) obj2);
                break;
            default:
                valueOf = Integer.valueOf(NavigatorKt.l1ll11lI1Il((RouterReplaceInterceptor) obj, (RouterReplaceInterceptor) obj2));
                break;
        }
        // Both branches yield a boxed Integer, unboxed here as the comparison result; a null would
        // throw NullPointerException.
        return valueOf.intValue();
    }
}
