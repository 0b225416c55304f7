/*
 * Stand-in for the device OAID service's answer callback (MSA OAID SDK, not served here).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
