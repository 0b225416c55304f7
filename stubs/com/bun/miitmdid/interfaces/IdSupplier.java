/*
 * Stand-in for the device OAID service's id supplier (MSA OAID SDK, not served here).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
