/*
 * Adapts bridge events to a full-screen video ad interaction listener. Both call and apply end in
 * dk(SparseArray), which reads an int event code from the array and invokes the matching listener
 * method. values returns the value set chosen in the constructor. With a null listener every path
 * does nothing and returns null.
 */
package com.bytedance.sdk.openadsdk.za.dk.dk.dk;

import app.velmetro.ModuleToStringHelper;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.function.Function;

import valueset.ValueSetBuilder;

public class dk implements Bridge, Function {
    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener yp;
    private ValueSet dk;

    public dk(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.yp = listener;
        this.dk = ValueSetBuilder.DEFAULT_VALUES;
    }

    @Override
    public Object apply(Object o) {
        // The argument is cast to SparseArray, so any other type throws ClassCastException.
        return dk((SparseArray) o);
    }

    @Override
    public <T> T call(int eventId, ValueSet valueSet, Class<T> cls) {
        T result = null;
        if (yp == null) {
            return null;
        }
        // A null value set is replaced by a new empty array, so the helper and the dispatch both
        // get a non-null array.
        SparseArray<Object> sparseArray = valueSet != null ? valueSet.sparseArray() : new SparseArray<>();
        ModuleToStringHelper.putSparseEntries(eventId, sparseArray, -99999987, -99999985, cls);
        // dk returns null on every path, so call always yields null whatever event or class is
        // given.
        Object obj = dk(sparseArray);
        if (obj != null) {
            result = (T) obj;
        }
        return result;
    }

    public Object dk(SparseArray<Object> array) {
        // apply reaches this method without passing through call, so the listener is checked again
        // here.
        if(yp == null) {
            return null;
        }
        // The code is read from key -99999987 with default 0. For example, 131103 calls onAdClose,
        // while 0 or any unlisted value matches no case and calls nothing.
        switch (new ValueSetBuilder(array).build().intValue(-99999987, 0)) {
            case 131101:
                yp.onAdShow();
                break;
            case 131102:
                yp.onAdVideoBarClick();
                break;
            case 131103:
                yp.onAdClose();
                break;
            case 131104:
                yp.onVideoComplete();
                break;
            case 131105:
                yp.onSkippedVideo();
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.dk;
    }
}
