/*
 * Checks that a WeChat sign-in answer delivered to WebDetails ends with a stored WeChat token. The
 * test opens the page with a ShareInfo extra and taps the WeChat tile. It then clears any kept
 * token and passes a code to onActivityResult under the WeChat handler's request code. The token
 * exchange finishes asynchronously, so the test polls up to 1000 times, sleeping 10 ms and idling
 * the main looper each round, about ten seconds at most.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import citycard.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The WeChat share's sign-in answer (a code) reaches the WeChat handler, whose token task (weixin/a/e) signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class WeixinSignInTest {
    private static final StandInServer server = StandInServer.shared();

    @Test
    public void weixinCodeIsTradedForAToken() throws Exception {
        Intent page = new Intent().putExtra("URI", server.baseUrl() + "/static/page/1.html")
                .putExtra("title", "头条详情").putExtra("share", new ShareInfo());
        WebDetails web = Robolectric.buildActivity(WebDetails.class, page).setup().get();
        web.findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.socialize_weixin_layout).performClick();
        SocializeConfig config = SocializeConfig.getSocializeConfig();
        // With any earlier token removed, a non-null token at the end can only come from this
        // answer.
        config.removeOauth(SHARE_MEDIA.WEIXIN);
        web.onActivityResult(config.getSsoHandler(SHARE_MEDIA.WEIXIN).getRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("code", "0819aXll2"));
        for (int i = 0; i < 1000 && config.getOauth(SHARE_MEDIA.WEIXIN) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The stored bundle must hold an access token and an openid of 28 characters.
        Bundle token = config.getOauth(SHARE_MEDIA.WEIXIN);
        assertNotNull(token);
        assertNotNull(token.getString("access_token"));
        assertEquals(28, token.getString("openid").length());
        // The token is stored for WEIXIN alone; WEIXIN_CIRCLE stays without one.
        assertNull(config.getOauth(SHARE_MEDIA.WEIXIN_CIRCLE));
    }
}
