/*
 * Shows one bound card and lets the user top it up, query its records, or unbind it. onCreate must
 * run setUpViews, setUpDatas and setListenner in that order, because each step uses the views or
 * the card read by the step before. The card arrives as a Serializable extra. The "more" button
 * opens a bottom dialog, and that dialog's delete click comes back to this activity's own onClick,
 * which posts the unbind request. UnBindRequest handles the reply, and on success returns
 * RESULT_OK so the caller reloads its list. Pending requests share TAG and are cancelled in
 * onStop.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.recharge.YTRechargeActivity;
import com.obrinor.sdk.ui.recharge.YTRecordQueryActivity;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.widget.BankCardDeleteDialog;

import java.io.IOException;

/**
 * 我的智汇卡明细
 */
public class YTMineWisdomCardDetailActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView image;
    private TextView yt_mine_wisdom_card_no;
    private Button chongzhi,search;
    /**
     * Read from the intent in setUpDatas and reused by the top-up, query and unbind actions.
     */
    YTCardInfo cardInfo;
    /**
     * Created lazily on the first click of the more button and reused after that.
     */
    BankCardDeleteDialog dialog;
    /**
     * YTMineWisdomCardsActivity puts the card under its own CARDINFO constant, which holds the
     * same "cardinfo" string, so the two keys must stay equal or getSerializable returns null.
     */
    public static final String YTCARDINFO = "cardinfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "yingtong_activity_mine_wisdom_card_detail"));
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        image = (ImageView) findViewById(ResourceUtils.getViewId(context, "yt_mine_wisdom_card_image"));
        yt_mine_wisdom_card_no = (TextView) findViewById(ResourceUtils.getViewId(context, "yt_mine_wisdom_card_no"));
        chongzhi = (Button) findViewById(ResourceUtils.getViewId(context,"yt_mine_wisdom_card_chong"));
        search = (Button) findViewById(ResourceUtils.getViewId(context,"yt_mine_wisdom_card_search"));
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的智汇卡");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(ResourceUtils.getDrawableId(context, "yingtong_mine_wisdoncard_more_selector"));

        Bundle bundle = getIntent().getExtras();
        // There is no fallback without extras, so the activity can only be opened with a card
        // attached.
        if (bundle == null) throw new IllegalArgumentException(YTCARDINFO + " 不能为空");
        cardInfo = (YTCardInfo) bundle.getSerializable(YTCARDINFO);

        // 设置卡图片
        YTFileUtil.setUpCardImage(cardInfo, image, context);
        // Relies on the image view carrying a tag once the card image is set up; for these two
        // drawable names the card number is switched to black text.
        if (image.getTag().toString().equals("yingtong_mycard_pic_card01") || image.getTag().toString().equals("yingtong_mycard_pic_card_default")) {
            yt_mine_wisdom_card_no.setTextColor(Color.BLACK);
        }
        yt_mine_wisdom_card_no.setText(cardInfo.getALIASCODE());
    }

    @Override
    protected void setListenner() {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog and its window gravity and animation only once keeps the
                // same dialog instance across clicks.
                if (dialog == null) {
                    dialog = new BankCardDeleteDialog(context);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(ResourceUtils.getStyleId(context, "yt_dialog_style"));
                }
                dialog.show();
                // Registers the activity itself, so a delete click in the dialog lands in onClick
                // below.
                dialog.setOnDeleteClickListener(YTMineWisdomCardDetailActivity.this);
            }
        });

        //点击后跳转到充值界面
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Passes the card under YTCARDINFO so the recharge screen can read it back.
                bundle.putSerializable(YTCARDINFO,cardInfo);
                startActivity(YTRechargeActivity.class,bundle);

            }
        });

        //点击后跳转到查询界面
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YTRecordQueryActivity.class);
                // The fixed value 0 under "record" goes with the card under "recordBean"; the
                // query screen reads both.
                intent.putExtra("record",0);
                intent.putExtra("recordBean",cardInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reached only through the dialog's delete listener, so dialog has already been created by
        // the time this runs.
        dialog.dismiss();
        // 解除绑定
        YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
        showProgressDialog();
        // The request names the logged-in user by custuuid and aliascode, and the card by its
        // ALIASCODE. It is then wrapped with the CardUnBind service number and code.
        String data = ApiRequests.buildCardUnbindRequest(pref.getCustuuid(), pref.getAliascode(), cardInfo.getALIASCODE());
        String request = ApiRequests.buildChannelRequest(ServiceAction.CardUnBind.getNo(), data, ServiceAction.CardUnBind.getCode());
        LogUtil.AppLogger.log(TAG, data);
        HttpRequest httpRequest = new HttpRequest(context, new UnBindRequest());
        // Tagged with TAG so that onStop can cancel it if the user leaves before the reply.
        httpRequest.execute(Method.POST, ApiConstants.serviceUrl, request, TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending request tagged TAG, including an unbind still in flight.
        RequestManager.getInstance().cancelAll(TAG);
    }

    class UnBindRequest implements ResponseCallback<BaseData> {

        @Override
        public void success(BaseData baseData) {
            dismissProgressDialog();
            LogUtil.AppLogger.log(TAG, baseData.toString());
            try {
                // "0000" is the only result code treated as success; any other code shows the
                // server's description and keeps the screen open.
                if ("0000".equals(baseData.getResultCode())) {
                    Base64 decoder = new Base64();
                    // The decoded payload is only logged; success depends on the result code
                    // alone.
                    byte[] decode = decoder.decode(baseData.getCode());
                    String data = new String(decode, "utf-8");
                    LogUtil.AppLogger.log(TAG, data);
                    // 解除绑定成功
                    showToastLong("解除绑定成功");
                    // RESULT_OK answers request code 200 in the list activity, which then clears
                    // and reloads the cards.
                    setResult(RESULT_OK);
                    context.finish();
                } else {
                    showToastLong(baseData.getResultDesc());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(String errorDesc) {
            // Unlike exception, this path closes the progress dialog without telling the user
            // anything.
            dismissProgressDialog();
        }

        @Override
        public void exception(String errorDesc) {
            dismissProgressDialog();
            showToastLong(errorDesc);
        }
    }
}
