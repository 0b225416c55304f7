/*
 * Runs install helper code under Robolectric against the test's Application, and records each
 * event that the try_ config's listener receives. The tests cover registration steps that add keys
 * to a shared JSONObject and remove them again, the did-fetch report that goes out through the
 * config's listener, and the DID callback that writes ids into settings prefs. They also cover
 * permission checks against Robolectric's grants, and stream, hex and network helpers. setUp gives
 * the application to AppContextHolder before each test, so code that reads its context from there
 * sees this app.
 */
package app.install.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.aliyun.sls.android.producer.util.AppContextHolder;
import com.bytedance.bdinstall.final_;
import com.bytedance.bdinstall.for__2;
import com.bytedance.bdinstall.try_;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * events and eventParams grow in step, one entry each per listener call, so index i in both
     * lists describes the same event.
     */
    private final List<String> events = new ArrayList<>();
    private final List<JSONObject> eventParams = new ArrayList<>();
    /**
     * The lambda is the config's event listener, and the tests read its calls back from the two
     * lists above.
     */
    private final try_ config = new try_(app, (name, params) -> {
        events.add(name);
        eventParams.add(params);
    });

    @Before
    public void setUp() {
        AppContextHolder.setContext(app);
    }

    @Test
    public void registrationStepsFillAndRemoveTheirParams() throws Exception {
        JSONObject params = new JSONObject();
        CdidProvider cdid = new CdidProvider(app);
        // CdidProvider adds "cdid". The other two steps also return true, but the length check
        // below shows they leave params at that one key.
        assertTrue(cdid.fillParams(params));
        assertTrue(new AppTraitReporter(app, config).fillParams(params));
        assertTrue(new DeviceIdProvider(config).fillParams(params));
        assertEquals(1, params.length());
        assertEquals(final_.ʻ(app), params.getString("cdid"));

        // Removing through a new DeviceIdProvider leaves "cdid" in place. Only the CdidProvider's
        // removeParams takes params back to zero keys.
        new DeviceIdProvider(config).removeParams(params);
        assertEquals(1, params.length());
        cdid.removeParams(params);
        assertEquals(0, params.length());
    }

    @Test
    public void didFetchResultGoesToTheConfigsListener() throws Exception {
        JSONObject ret = new JSONObject().put("bd_did", "d1").put("oaid_may_support", true)
                .put("oaid", new JSONObject().put("id", "o1"));
        // The first report passes a response with bd_did and oaid data plus a second object. The
        // next report passes only install_id and null for that second argument.
        InstallUtils.reportDidFetch(config, ret, new JSONObject().put("bd_did", "d0"));
        InstallUtils.reportDidFetch(config, new JSONObject().put("install_id", "i1"), null);

        assertEquals(List.of("did_fetch_result", "did_fetch_result"), events);
        JSONObject first = eventParams.get(0);
        // Traced for the first report: bd_did "d1" makes the request a success with empty_did
        // false, the missing install_id sets empty_iid, dr_oaid comes from oaid.id "o1", and
        // support_oaid follows oaid_may_support.
        assertTrue(first.getBoolean("reqeust_did_success"));
        assertTrue(first.getBoolean("empty_iid"));
        assertFalse(first.getBoolean("empty_did"));
        assertEquals("o1", first.getString("dr_oaid"));
        assertTrue(first.getBoolean("support_oaid"));
        JSONObject second = eventParams.get(1);
        // Traced for the second report: no bd_did gives success false and empty_did true, "i1"
        // clears empty_iid, and the missing oaid object leaves out dr_oaid and gives support_oaid
        // false.
        assertFalse(second.getBoolean("reqeust_did_success"));
        assertFalse(second.getBoolean("empty_iid"));
        assertTrue(second.getBoolean("empty_did"));
        assertFalse(second.has("dr_oaid"));
        assertFalse(second.getBoolean("support_oaid"));
    }

    @Test
    public void didCallbackKeepsTheIdsOnlyWhenBothAreGiven() {
        DidCallbackListener listener = new DidCallbackListener();
        for__2 did = new for__2("bd_did");
        // An empty install id stores nothing, so the did setting stays null.
        listener.a("d1", "", "s");
        assertNull(SettingsPrefs.getInstallSettingValue(did));
        listener.a("d1", "i1", "s");
        assertEquals("d1", SettingsPrefs.getInstallSettingValue(did));
        // In the longer form, a null second install id leaves the stored did at "d1". Both new ids
        // are needed before anything is replaced.
        listener.a(true, "d1", "d2", "i1", null, "s", "s");
        assertEquals("d1", SettingsPrefs.getInstallSettingValue(did));
        listener.a(true, "d1", "d2", "i1", "i2", "s", "s");
        // With both given, the new did "d2" is read from "ug_install_settings_pref" and the new
        // install id "i2" is read from the app's shared prefs under "install_id".
        assertEquals("d2", SettingsPrefs.getStringValue("ug_install_settings_pref", did));
        assertEquals("i2", SettingsPrefs.getSharedPrefs(app).getString("install_id", null));
    }

    @Test
    public void permissionsAreCheckedAgainstTheAppsGrants() {
        // Only INTERNET is granted on the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        assertTrue(InstallUtils.checkPermissions(Manifest.permission.INTERNET));
        // checkPermissions is true only when every permission passed is granted, so adding the
        // ungranted CAMERA makes it false.
        assertFalse(InstallUtils.checkPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA));
        // The basic permissions' names are hidden behind ValueCaller; unknown here, they count as not granted.
        assertFalse(InstallUtils.hasBasicPermissions());
    }

    @Test
    public void streamsHexAndNetworkHelpers() throws Exception {
        // (byte) i wraps once i reaches 128, so the 600 bytes include negative values as well as
        // positive ones.
        byte[] data = new byte[600];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyStream returns the number of bytes it copied, here the whole 600, and the output
        // matches the input byte for byte.
        assertEquals(600, InstallUtils.copyStream(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());
        // Each pair of hex digits gives one byte, and upper-case digits are read as well: "0a"
        // gives 0x0a, "FF" gives 0xff and "10" gives 0x10.
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, 0x10}, InstallUtils.hexToBytes("0aFF10"));
        assertTrue(InstallUtils.isNetworkAvailable(app));
        // A null context gives false rather than an exception.
        assertFalse(InstallUtils.isNetworkAvailable(null));
    }
}
