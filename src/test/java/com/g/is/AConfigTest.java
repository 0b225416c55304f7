/*
 * Resets the static DeviceInfo state and checks that AConfig takes the device id, package name,
 * display metrics, channel and operator from it.
 */
package com.g.is;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.common.context.AppContextHolder;
import sdk.device.info.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class AConfigTest {

    @Test
    public void deviceFactsComeFromDeviceInfo() {
        Application app = RuntimeEnvironment.getApplication();
        AConfig.setContext(app);
        AppContextHolder.context = app;
        // Clearing initialized and installing a new DeviceInfo keeps values from earlier tests out
        // of this one.
        DeviceInfo.initialized = false;
        DeviceInfo.InstanceHolder.instance = new DeviceInfo();

        String id = AConfig.getDeviceID();
        assertNotEquals("device_id_not_init", id);
        // The device id must be stored under key_device_id in the d_data preferences.
        assertEquals(id, app.getSharedPreferences("d_data", 0).getString("key_device_id", null));
        assertEquals(app.getPackageName(), AConfig.getPackageName());
        assertNotEquals("unknow", AConfig.getDisplayMetrics());
        assertEquals(AppChannelUtil.getChannelName(app), AConfig.getChannel());

        // Operator codes map to short names: 46001 gives lt and 46003 gives dx.
        DeviceInfo.getInstance().simOperator = "46001";
        assertEquals("lt", AConfig.getOperator());
        DeviceInfo.getInstance().simOperator = "46003";
        assertEquals("dx", AConfig.getOperator());
    }
}
