/*
 * A plain holder that a FaceEngine decoder returns. It keeps the given list reference as is, and
 * each entry is Parcelable so it can travel in a Bundle or Intent.
 */
package ait.engine;

import android.os.Parcelable;

import java.util.List;

/**
 * What one application information table holds: its applications, in table order.
 */
public final class AitInfo {

    /** One entry of the table. */
    public interface Item extends Parcelable {
    }

    public final List<? extends Item> items;

    public AitInfo(List<? extends Item> items) {
        this.items = items;
    }
}
