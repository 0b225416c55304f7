/*
 * Checks the route data built for the app from its version code and channel, and the stability of
 * the id given by DeviceIdProvider.
 */
package com.ixtavio.cmn.biz.routedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.heytap.do_.do_.do__2;
import com.ixtavio.cmn.an.deviceinfo.DeviceIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteDataToolTest {

    @Test
    public void routeDataIsVersionRouteParamAndChannelHash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String version = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        // No APK here, so no Walle channel: the app's channel reader gives "no_sign". The route
        // parameter is empty.
        String hash = String.valueOf(Math.abs("no_sign".hashCode()) % 100000);
        // The expected value passes the version code, an empty route parameter, the channel hash
        // and "" to do__2.ʻ. The hash is the absolute hashCode of "no_sign" modulo 100000, so it
        // has at most five digits.
        assertEquals(do__2.ʻ(version, "", hash, ""), RouteDataTool.getRouteData(app));
        // A null context must give an empty string.
        assertEquals("", RouteDataTool.getRouteData(null));
    }

    @Test
    public void deviceIdIsTheVendorServicesIdOfThisDevice() {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceIdProvider.getId(app);
        assertFalse(id.isEmpty());
        // A second call must return the same non-empty id.
        assertEquals(id, DeviceIdProvider.getId(app));
    }
}
