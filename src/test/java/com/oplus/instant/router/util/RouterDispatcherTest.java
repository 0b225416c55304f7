/*
 * Checks that RouterDispatcher picks its route by the installed version code of the platform
 * package: 40100 and above get RouterBridge's current route, while a lower version or no install
 * at all gets the legacy one.
 */
package com.oplus.instant.router.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.oplus.instant.router.bridge.RouterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterDispatcherTest {

    /**
     * Registers the platform package with Robolectric's package manager, so routeByVersion sees it
     * installed at the given version code.
     */
    private static void installPlatform(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = VersionInfo.PLATFORM_PACKAGE;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void platformsFrom40100TakeTheCurrentRouteOlderOnesAndNoneTheLegacyOne() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(RouterBridge.routeLegacy("game", "a%3D1"), RouterDispatcher.routeByVersion(app, "game", "a%3D1"));
        installPlatform(app, 40099);
        assertEquals(RouterBridge.routeLegacy("game", "a%3D1"), RouterDispatcher.routeByVersion(app, "game", "a%3D1"));
        // Installing again replaces the 40099 entry; 40100 is the lowest version expected to
        // switch to the current route.
        installPlatform(app, 40100);
        assertEquals(RouterBridge.routeCurrent("game", "a%3D1"), RouterDispatcher.routeByVersion(app, "game", "a%3D1"));
    }
}
