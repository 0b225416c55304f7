/*
 * Stand-in for the device OAID service (MSA OAID SDK, not served here; on a phone the system
 * provides the OAID). This device's OAID is a random id made on first use and kept in the app's
 * preferences "msa_device"; InitSdk hands it to the listener on a worker thread, as the service
 * answers asynchronously. InitCert only tells whether it is given a certificate's text.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    public static final int INIT_OK = 0;
    public static final int INIT_ERROR_NO_LISTENER = 1;

    public static boolean InitCert(Context context, String pem) {
        return pem != null && pem.contains("BEGIN CERTIFICATE");
    }

    public static int InitSdk(Context context, boolean logOn, final IIdentifierListener listener) {
        if (listener == null) {
            return INIT_ERROR_NO_LISTENER;
        }
        SharedPreferences device = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
        String id = device.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            device.edit().putString("oaid", id).apply();
        }
        final String oaid = id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onSupport(new IdSupplier() {
                    @Override
                    public boolean isSupported() {
                        return true;
                    }

                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                });
            }
        }, "msa-oaid").start();
        return INIT_OK;
    }
}
