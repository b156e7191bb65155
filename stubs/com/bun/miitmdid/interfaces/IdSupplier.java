// Stand-in for the device-identifier (OAID) vendor SDK: what it hands to its callback.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
