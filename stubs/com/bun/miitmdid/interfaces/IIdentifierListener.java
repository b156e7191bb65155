// Stand-in for the device-identifier (OAID) vendor SDK: the callback its InitSdk would answer.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
