/*
 * Each test starts BackendServer, initialises Retrofit through RetrofitUtils, and clears the
 * game's message list and the static config, so messages and config results belong to that test
 * alone. Results arrive on other threads, so every check waits with Await, which also runs the
 * main looper and lets dialogs appear. Routes are swapped partway through a test to return bad or
 * failing answers, and the flows are then checked for how they recover.
 */
package com.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.appbox.baseutils.AesUtils;
import com.appbox.baseutils.SpUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.quavabex.dggss.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Config, OAID certificate and update against the backend stand-in (Retrofit set up as after consent). */
@RunWith(RobolectricTestRunner.class)
public class BackendServicesTest {

    private Application app;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        RetrofitUtils.init(app);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Clearing the message list and the static config makes message 0 and the next config
        // request belong to this test.
        UnityPlayer.sentMessages.clear();
        ConfigHelper.configEntity = null;
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test, so it is stopped here.
        BackendServer.stop();
    }

    /**
     * Requests the config and waits until one of the two callbacks fires. It returns a one-element
     * array that stays null on error, and the error goes into the caller's array so the caller can
     * reset it between requests.
     */
    private ConfigHelper.ConfigEntity[] requestConfig(final Exception[] error) throws Exception {
        final ConfigHelper.ConfigEntity[] got = new ConfigHelper.ConfigEntity[1];
        ConfigHelper.getConfigEntity(activity, new ConfigHelper.ConfigCallback() {
            @Override
            public void onSuccess(ConfigHelper.ConfigEntity configEntity) {
                assertNotNull(configEntity);
                got[0] = configEntity;
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
            }
        });
        // The wait watches both slots because an error answer calls onError and never sets got.
        Await.until(() -> got[0] != null || error[0] != null);
        return got;
    }

    @Test
    public void remoteConfigReachesTheGameAndIsKeptForErrors() throws Exception {
        Exception[] error = new Exception[1];
        ConfigHelper.ConfigEntity config = requestConfig(error)[0];

        // Takes the last request the server received, parses its JSON body, AES-decrypts the data
        // field, and requires that the payload contains ira.
        JSONObject sent = new JSONObject(AesUtils.decrypt(new JSONObject(BackendServer.received.get(BackendServer.received.size() - 1).bodyText()).getString("data")));
        assertTrue(sent.has("ira"));
        assertEquals("ocr-key-dggss", config.ocrKey);
        // The ocrKey from the config must also be stored under the ocrKey preference.
        assertEquals("ocr-key-dggss", SpUtils.getString("ocrKey", ""));
        assertTrue(ConfigHelper.isForbidScreen());
        // The first message to the game must be onGetConfig, and its JSON must carry the config's
        // notice_content.
        assertEquals("onGetConfig", UnityPlayer.sentMessages.get(0)[1]);
        assertEquals(config.notice_content, new JSONObject(UnityPlayer.sentMessages.get(0)[2]).getString("notice_content"));
        // The notice is also shown in a dialog. Waiting for the OK button makes sure the layout
        // exists before the message text is read.
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn) != null);
        assertEquals(config.notice_content, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());

        // A bad answer is an error alone and keeps the good config; a failed request falls back to it.
        String good = SpUtils.getString("key_config", "");
        // A normal answer whose data is not AES text must end in onError with no config, put
        // config_error in the tracker cache, and leave key_config as it was.
        BackendServer.route("/config", request -> BackendServer.Response.json("{\"code\":1,\"data\":\"not-aes\"}"));
        ConfigHelper.configEntity = null;
        assertNull(requestConfig(error)[0]);
        Await.until(() -> SpUtils.getString("key_tracker_cache", "").contains("config_error"));
        assertEquals(good, SpUtils.getString("key_config", ""));
        // A 500 answer with an empty body must still yield a config, the one kept under
        // key_config, with the same ocrKey.
        BackendServer.route("/config", request -> new BackendServer.Response(500, "text/plain", new byte[0]));
        // The error is cleared so that the wait ends only on this request's result.
        error[0] = null;
        assertEquals("ocr-key-dggss", requestConfig(error)[0].ocrKey);
    }

    @Test
    public void oaidCertificateIsFetchedAndKept() throws Exception {
        OAIDUtils.instance().requestQAIDConf(false, null);
        Await.until(() -> !SpUtils.getString("key_oaid_pem", "").isEmpty());
        // key_oaid_pem must then hold exactly the text of oaid_cert.pem from the server's data.
        assertEquals(BackendServer.data("oaid_cert.pem"), SpUtils.getString("key_oaid_pem", ""));
    }

    @Test
    public void updateDialogsAndDownloadEndInTheInstaller() throws Exception {
        // With channel "store" the update dialog's left button must read 取消.
        APKUpdateUtils.instance().checkUpdate(activity, "store");
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn) != null);
        assertEquals("取消", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_btn)).getText().toString());

        // With channel "official" a second dialog replaces the first; its left button reads 退出 and
        // it cannot be cancelled.
        APKUpdateUtils.instance().checkUpdate(activity, "official");
        Dialog suggest = ShadowDialog.getLatestDialog();
        Await.until(() -> ShadowDialog.getLatestDialog() != suggest);
        Dialog force = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) force.findViewById(R.id.dialog_left_btn)).getText().toString());
        assertFalse(shadowOf(force).isCancelable());

        // The download service runs in this process here: bind it as the system would.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Robolectric hands this binder to any bindService for the component, so the downloader
        // talks to the real service instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // Tapping the right button of the forced dialog must lead to a download and then to the
        // installer intent that the test waits for.
        force.findViewById(R.id.dialog_right_btn).performClick();
        Intent[] install = new Intent[1];
        Await.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK must be offered through the app's fileprovider under apk/, and the copy in the
        // external cache dir must match the server's bytes exactly.
        assertEquals("content://com.quavabex.dggss.fileprovider/apk/dggss-1.1.apk", install[0].getData().toString());
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/dggss-1.1.apk").toPath()),
                Files.readAllBytes(new File(app.getExternalCacheDir(), "dggss-1.1.apk").toPath()));

        // A file name containing ../ must be refused with the toast 数据错误不能进行下载.
        APKUpdateUtils.instance().downloadAPK("http://update.dggss.example/apk/dggss-1.1.apk", "../escape.apk");
        assertEquals("数据错误不能进行下载", ShadowToast.getTextOfLatestToast());
    }
}
