package com.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.SpUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Asks the device's OAID service (MSA SDK) for the OAID, with the certificate that OAIDUtils fetched
 * (key_oaid_pem) when there is one. The answer, "" where the device has no OAID, goes to the updater.
 */
public class OAIDHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater updater;

    public OAIDHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        String pem = SpUtils.getString("key_oaid_pem", "");
        if (!TextUtils.isEmpty(pem)) {
            MdidSdkHelper.InitCert(context, pem);
        }
        int code = MdidSdkHelper.InitSdk(context, false, this);
        LogUtil.log("OAIDHelper", "InitSdk code=" + code);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        String oaid = supplier != null && supplier.isSupported() ? supplier.getOAID() : "";
        if (updater != null) {
            updater.onIdsValid(oaid == null ? "" : oaid);
        }
    }
}
