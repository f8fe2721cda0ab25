/*
 * Posts a prepared payment order into an in-app WebView and watches the pages that load for a
 * marker that ends the flow. The launching Intent's "selectposition" extra chooses how the
 * "payresult" extra is read: positions 0 and 1 carry serializable order objects that are flattened
 * into form bodies, while 2 and 3 carry ready-made strings. After each page finishes, its title
 * goes to BankingResult, which sends an order-state query when the title holds "sjh".
 * RedPacketResult then either opens the result screen or closes this one. Views must be built
 * before data is loaded, because loading posts straight into mWebView.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.app.AlertDialog;
import android.widget.ProgressBar;

import com.android.volley.Request.Method;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BOCPayResult;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.CCBPayResult;
import com.obrinor.sdk.entity.ICBCPayResult;
import com.obrinor.sdk.entity.RedPacketState;
import com.obrinor.sdk.entity.YFBPayResult;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import org.apache.commons.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

/**
 * 用于银行页面的跳转及处理返回参数
 * 
 */
public class YTValueBankActivity extends BaseActivity2 {
    /**
     * Receives every POSTed order. Its handler also runs the delayed hand-off to the result
     * screen.
     */
    private WebView mWebView;

    /**
     * Follows page-load progress from the chrome client and is hidden once a load reaches 100.
     */
    ProgressBar mProgressBar;
    // 比如中国银行需要传这个参数
    private BOCPayResult result;

    // 建行传这个参数
    private CCBPayResult ccbResult;

    // 工行传这个参数
    private ICBCPayResult icbcResult;

    // 易付宝传这个参数
    private YFBPayResult yfbResult;

    // 用于区分到底是哪家银行
    private int selectPosition;

    /**
     * setUpViews must run before setUpDatas, because setUpDatas calls mWebView.postUrl on the
     * field that setUpViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutId(context,
                "yingtong_activity_value_result"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whatever the payment outcome, so receivers of
        // "BROADCAST_CARD_CHANGE" can refresh card data.
        sendBroadcast(new Intent("BROADCAST_CARD_CHANGE"));
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        mWebView = (WebView) findViewById(ResourceUtils.getViewId(context,
                "yt_mwebView"));
        mProgressBar = (ProgressBar) findViewById(ResourceUtils.getViewId(
                context, "myProgressBar"));

        WebSettings webSettings = mWebView.getSettings();

        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);

        // The bank pages may rely on localStorage and sessionStorage, which stay unavailable
        // unless DOM storage is turned on.
        webSettings.setDomStorageEnabled(true);

        // 设置编码为utf-8
        webSettings.setDefaultTextEncodingName("UTF-8");

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("转入");
        Bundle extras = this.getIntent().getExtras();
        // getExtras() returns null when the Intent has no extras, which fails here. A missing
        // "selectposition" key reads as 0 and so selects the first branch.
        selectPosition = extras.getInt("selectposition");
        switch (selectPosition) {
            case 0:
                // A missing or wrong "payresult" makes the cast or the null check fail, so
                // onCreate throws instead of loading an empty page.
                result = (BOCPayResult) extras.getSerializable("payresult");
                if (result == null) {
                    throw new IllegalArgumentException("支付订单不能为空");
                }
                // Writes the full form body to standard output. The same string is built a second
                // time below for the request.
                System.out.println(parserPayResultToString(result));

                // The body goes out as UTF-8 bytes. postUrl sends them as a form-encoded POST to
                // the gateway address.
                byte[] bocData = EncodingUtils.getBytes(
                        parserPayResultToString(result), "utf-8");

                mWebView.postUrl("https://ebspay.boc.cn/PGWPortal/B2CMobileRecvOrder.do",
                        bocData);
                break;
            case 1:
                ccbResult = (CCBPayResult) extras.getSerializable("payresult");
                if (ccbResult == null) {
                    throw new IllegalArgumentException("支付订单不能为空");
                }
                System.out.println(parserCCBPayResultToString(ccbResult));
                byte[] ccbData = EncodingUtils.getBytes(
                        parserCCBPayResultToString(ccbResult), "utf-8");
                mWebView.postUrl("https://ibsbjstar.ccb.com.cn/app/ccbMain",
                        ccbData);
                break;
            case 2:
                // 工行
                String icbcStr = extras.getString("payresult");
                byte[] icbcData = icbcStr.getBytes();
                mWebView.postUrl("https://pay.transitcard.example/pay/icbc/order.do", icbcData);
                break;
            case 3:
                String yfbStr = extras.getString("payresult");
                byte[] yfbData = yfbStr.getBytes();
                mWebView.postUrl("https://pay.transitcard.example/pay/suning/create.do",yfbData);
                break;

            // Any other position loads nothing, so the WebView stays blank and only the title is
            // set.
            default:
                break;
        }

    }

    @Override
    protected void setListenner() {
        // One instance is shared by every page load in this WebView.
        final BankingResult bankingResult = new BankingResult();
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 获取加载后网页的title
                String title = view.getTitle();
                if (title != null) {
                    bankingResult.redPacketJump(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading url
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 默认处理：证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            // This still overrides WebChromeClient.onJsConfirm because the signature matches. OK
            // makes the page's confirm() return true and Cancel makes it return false.
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("confirm");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.cancel();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                }

            }
        });

    }

    /**
     * Reads page titles and starts the order-state query when a title carries an order number
     * after the "sjh" marker.
     */
    class BankingResult {
        @JavascriptInterface
        public void redPacketJump(String message) {
            System.out.println(message);
            // split drops trailing empty parts. "paysjhA12" gives ["pay","A12"] and queries "A12".
            // "paysjh" gives ["pay"], so nothing is sent. "xsjhAsjhB" queries only "A".
            if (message.split("sjh").length > 1) {
                // The progress dialog shown here is dismissed in each of the three RedPacketResult
                // callbacks.
                showProgressDialog();
                String params = ApiRequests
                        .buildOrderQueryRequest(message.split("sjh")[1]);
                // The order-query parameters are wrapped in a channel request tagged with the
                // GetRedPacketState number and code, then POSTed to the service URL under this
                // activity's TAG.
                params = ApiRequests.buildChannelRequest(
                        ServiceAction.GetRedPacketState.getNo(), params,
                        ServiceAction.GetRedPacketState.getCode());
                new HttpRequest(context, new RedPacketResult())
                        .execute(Method.POST,
                                ApiConstants.serviceUrl,
                                params, TAG);
            }
        }
    }

    /**
     * Turns the state-query reply into navigation: it opens the result screen, closes this
     * activity, or leaves the user on the bank page.
     */
    class RedPacketResult implements ResponseCallback<BaseData> {

        @Override
        public void success(BaseData data) {
            dismissProgressDialog();
            try {
                // Any result code other than "0000" is ignored. The user stays on the current page
                // with no message.
                if ("0000".equals(data.getResultCode())) {
                    // The code field holds Base64 of UTF-8 JSON. A decoded text of "null" means no
                    // state is available yet.
                    String status = new String(new Base64().decode(data
                            .getCode()), "utf-8");
                    LogUtil.AppLogger.log(TAG, status);
                    if (!status.equals("null")) {
                        final RedPacketState state = YTGsonUtils.getInstance()
                                .getGson()
                                .fromJson(status, RedPacketState.class);
                        // Status 2 waits 1500 ms and then forwards the state under "RESULT", the
                        // key the result screen reads. Status 0 shows resultDesc and closes this
                        // screen. Any other status does nothing.
                        if (state.getStatus() == 2) {
                            mWebView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent intent = new Intent(context,
                                            YTValueInOrOutResultActivity.class);
                                    intent.putExtra("RESULT", state);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 1500);
                        } else if (state.getStatus() == 0) {
                            showToastLong(data.getResultDesc());
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(String message) {
            dismissProgressDialog();
        }

        @Override
        public void exception(String exception) {
            dismissProgressDialog();
        }
    }

    /**
     * Builds key=value pairs joined by "&" in a fixed order. Only signData is URL-encoded, and
     * other values go in raw, with null getters appearing as "null". A null signData makes
     * URLEncoder throw, and the catch turns that into a null return.
     */
    private String parserPayResultToString(BOCPayResult result) {
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            sb.append("merchantNo").append("=").append(result.getMerchantNo());
            sb.append("&");
            sb.append("payType").append("=").append(result.getPayType());
            sb.append("&");
            sb.append("orderNo").append("=").append(result.getOrderNo());
            sb.append("&");
            sb.append("curCode").append("=").append(result.getCurCode());
            sb.append("&");
            sb.append("orderAmount").append("=")
                    .append(result.getOrderAmount());
            sb.append("&");
            sb.append("orderTime").append("=").append(result.getOrderTime());
            sb.append("&");
            sb.append("orderNote").append("=")
                    .append(result.getOrderNote());

            sb.append("&");
            sb.append("orderUrl").append("=")
                    .append(result.getOrderUrl());
            sb.append("&");
            sb.append("spMobile").append("=").append(result.getSpMobile());
            sb.append("&");
            sb.append("orderTimeoutDate").append("=")
                    .append(result.getOrderTimeoutDate());

            sb.append("&");
            sb.append("signData").append("=")
                    .append(URLEncoder.encode(result.getSignData(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return sb.toString();

    }

    /**
     * Uses the same layout as the first form builder with upper-case keys. Only MAC is
     * URL-encoded. The catch handles only UnsupportedEncodingException, so a null MAC's
     * NullPointerException escapes to the caller.
     */
    private String parserCCBPayResultToString(CCBPayResult result) {
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            sb.append("MERCHANTID").append("=").append(result.getMerchantId());
            sb.append("&");
            sb.append("POSID").append("=").append(result.getPosId());
            sb.append("&");
            sb.append("BRANCHID").append("=").append(result.getBranchId());
            sb.append("&");
            sb.append("ORDERID").append("=").append(result.getOrderId());
            sb.append("&");
            sb.append("PAYMENT").append("=").append(result.getPayMent());
            sb.append("&");
            sb.append("CURCODE").append("=").append(result.getCurCode());
            sb.append("&");
            sb.append("TXCODE").append("=").append(result.getTxCode());
            sb.append("&");
            sb.append("REMARK1").append("=").append(result.getRemark1());
            sb.append("&");
            sb.append("REMARK2").append("=").append(result.getRemark2());
            sb.append("&");
            sb.append("TYPE").append("=").append(result.getType());
            sb.append("&");
            sb.append("GATEWAY").append("=").append(result.getGateWay());
            sb.append("&");
            sb.append("CLIENTIP").append("=").append(result.getClientIp());

            sb.append("&");
            sb.append("REGINFO").append("=")
                    .append(result.getRegInfo());
            sb.append("&");
            sb.append("PROINFO").append("=").append(result.getProInfo());
            sb.append("&");
            sb.append("REFERER").append("=").append(result.getReferer());
            sb.append("&");
            sb.append("MAC").append("=")
                    .append(URLEncoder.encode(result.getMac(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * Every value is appended without URL encoding, and there is no exception handling.
     */
    private String parseICBCResultToString(ICBCPayResult result) {
        StringBuilder sb = new StringBuilder();
        sb.append("interfaceName").append("=").append(result.getInterfaceName());
        sb.append("&");
        sb.append("interfaceVersion").append("=").append(result.getInterfaceVersion());
        sb.append("&");
        sb.append("clientType").append("=").append(result.getClientType());
        sb.append("&");
        sb.append("orderId").append("=").append(result.getOrderId());
        sb.append("&");
        sb.append("tranData").append("=").append(result.getTranData());
        sb.append("&");
        sb.append("merSignMsg").append("=").append(result.getMerSignMsg());
        sb.append("&");
        sb.append("merCert").append("=").append(result.getMerCert());
        return sb.toString();
    }

    private String parseYFBResultToString(YFBPayResult result) {
        StringBuilder sb = new StringBuilder();
        sb.append("buyerIp").append("=").append(result.getBuyerIp());
        sb.append("&");
        sb.append("buyerMerchantLoginName").append("=")
                .append(result.getBuyerMerchantLoginName());
        sb.append("&");
        sb.append("buyerMerchantUserNo").append("=")
                .append(result.getBuyerMerchantUserNo());
        sb.append("&");
        sb.append("inputCharset").append("=").append(result.getInputCharset());
        sb.append("&");
        sb.append("merchantDomain").append("=")
                .append(result.getMerchantDomain());
        sb.append("&");
        sb.append("merchantNo").append("=").append(result.getMerchantNo());
        sb.append("&");
        sb.append("notifyUrl").append("=").append(result.getNotifyUrl());
        sb.append("&");
        // The orders list is written as a Gson JSON string and is not URL-encoded, so any "&" or
        // "=" inside it would split the pair.
        sb.append("orders").append("=")
                .append(YTGsonUtils.getInstance().getGson().toJson(result.getOrders()));
        sb.append("&");
        sb.append("publicKeyIndex").append("=")
                .append(result.getPublicKeyIndex());
        sb.append("&");
        sb.append("returnUrl").append("=").append(result.getReturnUrl());
        sb.append("&");
        sb.append("signAlgorithm").append("=")
                .append(result.getSignAlgorithm());
        sb.append("&");
        sb.append("signature").append("=").append(result.getSignature());
        sb.append("&");
        sb.append("submitTime").append("=").append(result.getSubmitTime());
        sb.append("&");
        sb.append("version").append("=").append(result.getVersion());
        return sb.toString();
    }

}
