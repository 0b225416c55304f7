/*
 * A throws_ listener that takes device and install id results from both callbacks and saves the id
 * pair to DidStore.
 */
package app.install.util;

import android.text.TextUtils;

import com.bytedance.bdinstall.throws_;

final class DidCallbackListener implements throws_ {

    @Override
    public void a(final String did, final String iid,
            final String ssid) {
        // A pair is passed to DidStore only when both ids are non-empty, and ssid is ignored.
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
            String msg = "回调 bd_did --- " + did + "" + iid;
            DidStore.save(did, iid);
        }
    }

    @Override
    public void a(boolean changed, final String oldDid, final String newDid,
            final String oldIid, final String newIid, final String oldSsid, final String newSsid) {

        // Only the new ids are checked and saved. The changed flag, the old values and both ssids
        // play no part.
        if (!TextUtils.isEmpty(newDid) && !TextUtils.isEmpty(newIid)) {
            DidStore.save(newDid, newIid);
        }
    }
}
