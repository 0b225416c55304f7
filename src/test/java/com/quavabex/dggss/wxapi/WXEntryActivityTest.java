/*
 * Feeds WXEntryActivity the intents WeChat would send back after a login, a share and a denied
 * login, and checks what reaches the game, the toast shown, and that the screen finishes in each
 * case.
 */
package com.quavabex.dggss.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat opens this screen with, carrying its response. */
    private static WXEntryActivity openedByWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response is written into a Bundle the way the SDK serializes it, then
        // MMessageActV2.send builds the intent aimed at WXEntryActivity.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so send builds the intent as if WeChat were
        // sending it.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // Robolectric records the started activity instead of launching it; the intent is taken
        // from there, given the wx_token_key extra, and used to build and set up the screen.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void loginShareAndErrorResponses() {
        // The launcher hands the login code to the game.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Clearing drops the messages the launcher sent while starting, so index 0 below is the
        // login's.
        UnityPlayer.sentMessages.clear();

        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "auth-code-1";
        assertTrue(openedByWeChat(login).isFinishing());
        assertArrayEquals(new String[]{"AndroidBridge", "onGetWXCode", "auth-code-1"}, UnityPlayer.sentMessages.get(0));

        assertTrue(openedByWeChat(new SendMessageToWX.Resp()).isFinishing());
        // A share response with its default error code is expected to show the share success
        // toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.code = "never-used";
        assertTrue(openedByWeChat(denied).isFinishing());
        // A denied login must not forward its code: the count stays at the single login message.
        assertEquals(1, UnityPlayer.sentMessages.size());
    }
}
