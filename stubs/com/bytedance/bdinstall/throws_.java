/*
 * Stand-in for the device-registration SDK's (bdinstall, not served here) device-id listener: the
 * ids once they are known, and the old and new ids when they change.
 */
package com.bytedance.bdinstall;

public interface throws_ {
    void a(String did, String iid, String ssid);

    void a(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
            String oldSsid, String newSsid);
}
