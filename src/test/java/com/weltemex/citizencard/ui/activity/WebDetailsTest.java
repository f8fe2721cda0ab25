/*
 * Exercises WebDetails, the page screen the home tab's poster opens, with every test starting and
 * ending logged out. posterPage starts MainActivity, waits for the new-card tip, taps the poster
 * and returns the intent that tap started, so the page opens exactly as the app opens it. The
 * first test drives the web view's chrome and view clients through Robolectric shadows, walks back
 * through pushed history and shares through each of six tiles. The second calls the JavaScript
 * bridge object registered as control. The third delivers a sign-in result under the handler's
 * request code.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.fragment.Tabs;
import com.weltemex.citizencard.ui.myview.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page opened from the home tab: title, progress, back through history, sharing to six platforms, the JS bridge to bank top-up. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailsTest {
    static {
        // Forces Tabs and its server to initialise when this class loads, ahead of the hooks and
        // tests that use them.
        Tabs.server.baseUrl();
    }

    /**
     * Runs both before and after each test, so no logged-in state leaks into or out of this class.
     */
    @Before
    @After
    public void loggedOut() {
        Tabs.logOut();
    }

    /** the new-product page as the home tab's poster opens it */
    private static Intent posterPage() throws Exception {
        MainActivity main = Tabs.startMain();
        final TextView tip = (TextView) main.findViewById(R.id.new_card_tip);
        // The poster is tapped only once the tip has text, which the test takes as the sign that
        // the home data has loaded.
        Tabs.await(() -> tip.length() > 0);
        main.findViewById(R.id.card_poster).performClick();
        return Tabs.next(main);
    }

    private static WebDetails open(Intent page) {
        return Robolectric.buildActivity(WebDetails.class, page).setup().get();
    }

    private static void back(Activity a) {
        // A full back press is a down event followed by an up event. Idling afterwards lets any
        // navigation the activity posted finish before the caller checks it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private static Dialog shareDialog(WebDetails web) {
        // Reset so getLatestDialog cannot return a dialog from an earlier tap; the assertion then
        // proves this click showed a fresh ShareDialog.
        ShadowDialog.reset();
        web.findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareDialog && d.isShowing());
        return d;
    }

    @Test
    public void pageShowsTitleAndProgressGoesBackThroughHistoryAndSharesToSixPlatforms() throws Exception {
        Intent page = posterPage();
        WebDetails web = open(page);
        WebView view = (WebView) web.findViewById(R.id.Toweb);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("新品详情", ((TextView) web.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(page.getStringExtra("URI"), shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(page.getStringExtra("URI")); // the host keeps the pages shown

        ProgressBar progress = (ProgressBar) web.findViewById(R.id.pb);
        // Progress below 100 shows the bar with that value, for example 40; reaching 100 hides it
        // as GONE.
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // A load error puts its description into the text view under the page and makes that view
        // visible.
        shadow.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "网页无法打开", page.getStringExtra("URI"));
        assertEquals("网页无法打开", ((TextView) web.findViewById(R.id.Toweb_text)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.Toweb_text).getVisibility());

        // a link opens in the same view; back returns to the first page before it leaves
        String link = Tabs.server.baseUrl() + "/static/page/gjj.html";
        // A true result means the client loaded the link into the same view itself, as the last
        // loaded URL confirms.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        // With two history entries, back goes one page back instead of finishing the activity.
        shadow.pushEntryToHistory(link);
        back(web);
        assertFalse(web.isFinishing());
        assertEquals(page.getStringExtra("URI"), view.getUrl());

        // platforms and tiles are parallel: tile i must record a share for platforms[i].
        SHARE_MEDIA[] platforms = { SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE };
        int[] tiles = { R.id.socialize_qq_layout, R.id.socialize_tx_layout, R.id.socialize_sina_layout, R.id.socialize_qzone_layout,
                R.id.socialize_weixin_layout, R.id.socialize_wxcircle_layout };
        // Shares kept by the shared service accumulate across tests, so counts are measured from
        // this baseline. After tile i there must be before + i + 1 shares; the third tile (i = 2)
        // gives before + 3.
        int before = ShareDialog.umSocialService.getShares().size();
        for (int i = 0; i < tiles.length; i++) {
            Dialog d = shareDialog(web);
            d.findViewById(tiles[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(d.isShowing());
            assertEquals("分享中...", ShadowToast.getTextOfLatestToast());
            List<UMSocialService.Share> shares = ShareDialog.umSocialService.getShares();
            assertEquals(before + i + 1, shares.size());
            UMSocialService.Share made = shares.get(shares.size() - 1);
            assertEquals(platforms[i], made.platform);
            // Every share must target the page's own URI, whichever platform it goes to.
            assertEquals(page.getStringExtra("URI"), ((BaseShareContent) made.content).getTargetUrl());
        }

        // History is now back at the first page, so this back press finishes the activity.
        back(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void jsBridgeAsksForTheLoginFirstThenOpensTheBankTopUp() throws Exception {
        Intent page = posterPage();
        WebDetails web = open(page);
        ((WebDetails.JsInteration) shadowOf((WebView) web.findViewById(R.id.Toweb)).getJavascriptInterface("control")).jumpToBocRecharge();
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals("com.obrinor.sdk.ui.account.YTLoginActivity", login.intent.getComponent().getClassName());
        assertTrue(web.isFinishing());

        // After logging in, a new screen's bridge call starts the top-up screen directly and
        // passes the bridge method's name as the Recharge extra.
        Tabs.logInDemo();
        web = open(page);
        ((WebDetails.JsInteration) shadowOf((WebView) web.findViewById(R.id.Toweb)).getJavascriptInterface("control")).jumpToCcbRecharge();
        Intent topUp = Tabs.next(web);
        assertEquals("com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity", topUp.getComponent().getClassName());
        assertEquals("jumpToCcbRecharge", topUp.getStringExtra("Recharge"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPlatformSignInAnswerReachesItsHandlerByRequestCode() throws Exception {
        WebDetails web = open(posterPage());
        shareDialog(web).findViewById(R.id.socialize_sina_layout).performClick();
        SocializeConfig config = SocializeConfig.getSocializeConfig();
        // Clears any token kept from earlier tests, so a token found afterwards was stored by this
        // result.
        config.removeOauth(SHARE_MEDIA.SINA);
        // The request code is the Sina handler's, so a token appears only if the activity routes
        // the result to that handler.
        web.onActivityResult(config.getSsoHandler(SHARE_MEDIA.SINA).getRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("access_token", "sina-token"));
        assertNotNull(config.getOauth(SHARE_MEDIA.SINA));
    }
}
