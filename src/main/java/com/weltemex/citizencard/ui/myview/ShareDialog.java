/*
 * Shows a full-width sheet of six social platforms and shares a ShareInfo's text, title, image and
 * URL through one static Umeng service instance. ShareClickListener maps each row to a public
 * share method, which calls shareTo with a platform number. shareTo prepares the platform handler,
 * attaches platform-specific content via postContent, then posts through postToPlatform. Each post
 * uses the listener the constructor registered. The context, service and client listener are
 * static, so every dialog shares them.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ShareInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareDialog extends Dialog {

	/**
	 * Static, so each new dialog replaces the context every instance uses. shareTo and
	 * postToPlatform cast it to Activity, so it must be one.
	 */
	private static Context context;
	View view;
	private WindowManager.LayoutParams params;
	private LayoutInflater inflater;
	private ShareInfo shareInfo;
	private SocializeListeners.SnsPostListener postListener;
	/**
	 * A single service keyed by "myshare", shared by every dialog and by
	 * registerPlatformListeners.
	 */
	public static final UMSocialService umSocialService = UMServiceFactory
			.getUMSocialService("myshare");
	/**
	 * A listener with empty callbacks, which registerPlatformListeners registers for all six
	 * platforms.
	 */
	static SocializeListeners.SocializeClientListener clientListener = new SilentClientListener();


	public ShareDialog(Context context, ShareInfo share) {
		super(context, R.style.myDialog1);
		this.context = context;
		shareInfo = new ShareInfo();
		// The caller's ShareInfo object itself is kept, and setdefault is called on it before any
		// share reads it.
		this.shareInfo = share;
		this.shareInfo.setdefault();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.share_select_dialog, null));

		params = getWindow().getAttributes();

		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		params.dimAmount = (float) 0.75;
		params.alpha = 1;
		getWindow().setAttributes(params);
		LinearLayout qqLayout = (LinearLayout) findViewById(R.id.socialize_qq_layout);
		LinearLayout sinaLayout = (LinearLayout) findViewById(R.id.socialize_sina_layout);
		LinearLayout txLayout = (LinearLayout) findViewById(R.id.socialize_tx_layout);
		LinearLayout qzoneLayout = (LinearLayout) findViewById(R.id.socialize_qzone_layout);
		LinearLayout weixinLayout = (LinearLayout) findViewById(R.id.socialize_weixin_layout);
		LinearLayout wxcircleLayout = (LinearLayout) findViewById(R.id.socialize_wxcircle_layout);
		LinearLayout vTitleBack = (LinearLayout) findViewById(R.id.login_dialog_back);

		qqLayout.setOnClickListener(clickListener);
		sinaLayout.setOnClickListener(clickListener);
		txLayout.setOnClickListener(clickListener);
		qzoneLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		wxcircleLayout.setOnClickListener(clickListener);
		vTitleBack.setOnClickListener(clickListener);
		initPostListener();

	}

	/**
	 * Initialized before the constructor body runs, so the setOnClickListener calls above receive
	 * a non-null listener.
	 */
	View.OnClickListener clickListener = new ShareClickListener(this);

	private void postContent(int type) {
		UMImage umImage;
		// The value "1" selects the bundled default drawable, and any other value is passed on as
		// the image location. The string must be non-null, since equals is called on it.
		if (this.shareInfo.getImageurl().equals("1"))
			umImage = new UMImage(context, R.drawable.default_image1);
		else
			umImage = new UMImage(context,
					this.shareInfo.getImageurl());
		umSocialService.c().p();

		// Types 1, 2 and 5 get the share text followed by a link label and the URL; types 0, 3 and
		// 4 get the bare text. Every known type also gets the title, the image and the URL, and an
		// unknown type attaches nothing.
		switch (type) {
			case 0: {
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.d(this.shareInfo.getText());
				qqShareContent.a(this.shareInfo.getTitle());
				qqShareContent.a((UMediaObject) umImage);
				qqShareContent.b(this.shareInfo.getUrl());
				umSocialService.a(qqShareContent);
				break;
			}
			case 1: {
				TencentWbShareContent tencent = new TencentWbShareContent();
				tencent.d(this.shareInfo.getText() + " 链接地址:"
								+ this.shareInfo.getUrl()
				);
				tencent.a(this.shareInfo.getTitle());
				tencent.a((UMediaObject) umImage);
				tencent.b(this.shareInfo.getUrl());
				umSocialService.a(tencent);
				break;
			}
			case 2: {
				SinaShareContent sinaShareContent = new SinaShareContent();
				sinaShareContent.d(this.shareInfo.getText() + " 链接地址:"
								+ this.shareInfo.getUrl()
				);
				sinaShareContent.a(this.shareInfo.getTitle());
				sinaShareContent.a((UMediaObject) umImage);
				sinaShareContent.b(this.shareInfo.getUrl());
				umSocialService.a(sinaShareContent);
				break;
			}
			case 3: {
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.d(this.shareInfo.getText());
				qzone.a(this.shareInfo.getTitle());
				qzone.a((UMediaObject) umImage);
				qzone.b(this.shareInfo.getUrl());
				umSocialService.a(qzone);
				break;
			}
			case 4: {
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.d(this.shareInfo.getText());
				weixinContent.a(this.shareInfo.getTitle());
				weixinContent.a((UMediaObject) umImage);
				weixinContent.b(this.shareInfo.getUrl());
				umSocialService.a(weixinContent);
				break;
			}
			case 5: {
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.d(this.shareInfo.getText() + " 链接地址:"
								+ this.shareInfo.getUrl()
				);
				circleMedia.a(this.shareInfo.getTitle());
				circleMedia.a((UMediaObject) umImage);
				circleMedia.b(this.shareInfo.getUrl());
				umSocialService.a(circleMedia);
				break;
			}
		}
	}

	/**
	 * Type numbers map as 0 QQ friends, 1 Tencent Weibo, 2 Sina Weibo, 3 QZone, 4 WeChat friends
	 * and 5 WeChat Moments. Each case sets up that platform's handler, then calls postContent and
	 * postToPlatform for the same platform, so the content is attached before the post.
	 */
	final void shareTo(int type) {

		switch (type) {
			case 0:
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
						(Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qqSsoHandler.i();
				postContent(0);
				postToPlatform(SHARE_MEDIA.QQ);
				break;
			case 1:
				umSocialService.c().a(new TencentWBSsoHandler());
				postContent(1);
				postToPlatform(SHARE_MEDIA.TENCENT);
				break;
			case 2:
				umSocialService.c().a(new SinaSsoHandler());
				postContent(2);
				postToPlatform(SHARE_MEDIA.SINA);
				break;
			case 3:
				QZoneSsoHandler qzoneSsoHandler = new QZoneSsoHandler(
						(Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qzoneSsoHandler.i();
				postContent(3);
				postToPlatform(SHARE_MEDIA.QZONE);
				break;
			case 4: {
				UMWXHandler wxHandler = new UMWXHandler((Activity) context,
						"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
				wxHandler.i();
				postContent(4);
				postToPlatform(SHARE_MEDIA.WEIXIN);
				break;

			}
			case 5: {
				// 支持微信朋友圈
				UMWXHandler wxCircleHandler = new UMWXHandler(
						(Activity) context, "YOUR_WEIXIN_APP_ID",
						"YOUR_WEIXIN_APP_SECRET");
				// Only the Moments handler gets d(true); otherwise it is built like the
				// WeChat-friends handler.
				wxCircleHandler.d(true);
				wxCircleHandler.i();
				postContent(5);
				postToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

				break;
			}

		}
		// Shown after the switch for any type, including unknown ones. It appears right after the
		// post call, not on completion.
		Toast.makeText((Activity) context, "分享中...", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Registers the shared client listener for each of the six platforms against the given
	 * context, skipped if either static is null.
	 */
	public static void registerPlatformListeners(Context context) {
		if ((umSocialService != null) && (clientListener != null)) {
			umSocialService.a(context, SHARE_MEDIA.QQ, clientListener);
			umSocialService.a(context, SHARE_MEDIA.TENCENT,
					clientListener);
			umSocialService.a(context, SHARE_MEDIA.SINA, clientListener);
			umSocialService.a(context, SHARE_MEDIA.QZONE, clientListener);
			umSocialService.a(context, SHARE_MEDIA.WEIXIN,
					clientListener);
			umSocialService.a(context, SHARE_MEDIA.WEIXIN_CIRCLE,
					clientListener);
		}
	}

	/**
	 * If registering throws the library's a_2 exception, umSocialService.c().a() is called and
	 * registration is retried once. A second failure propagates out of the constructor.
	 */
	private void initPostListener() {

		this.postListener = new SharePostListener(this);
		try {
			umSocialService.a(this.postListener);
		} catch (com.umeng.socialize.a.a_2 e) {
			umSocialService.c().a();
			umSocialService.a(this.postListener);
		}
	}

	/**
	 * Posts to one platform with this dialog's listener. On the a_2 exception it runs the same
	 * recovery as initPostListener, re-registers the listener and retries the post once.
	 */
	private void postToPlatform(SHARE_MEDIA platform) {
		try {
			umSocialService.a((Activity) context, platform, this.postListener);
		} catch (com.umeng.socialize.a.a_2 e) {
			umSocialService.c().a();
			umSocialService.a(this.postListener);
			umSocialService.a((Activity) context, platform, this.postListener);
		}
	}


	/**
	 * 分享QQ好友
	 */
	public void shareQQ() {
	    // Each share method below only forwards its platform number to shareTo.
	    shareTo(0);
    }

	/**
	 * 分享腾讯微博
	 */
	public void shareTencentWeibo() {
		shareTo(1);
	}

	/**
	 * 调用新浪微博
	 */
	public void shareSinaWeibo() {
		shareTo(2);
	}

	/**
	 * 分享QQ空间
	 */
	public void shareQZone() {
		shareTo(3);
	}

	/**
	 * 分享微信好友
	 */
	public void shareWeixin() {
		shareTo(4);
	}

	/**
	 * 分享微信朋友圈
	 */
	public void shareWeixinCircle() {
		shareTo(5);
	}
}
