/*
 * Runs the fast-recharge screen: the user picks or types a card number and an amount, the amount
 * is validated, and a fast-order request is posted. The card comes from the launching intent or
 * from the card list stored in YTUserInfoPref. Both pickers are YTRechargeDialog instances, told
 * apart by request codes 100 (amount) and 101 (card). setUpViews fills the picker lists before
 * setUpDatas reads them. A response with result code 0000 carries a Base64 JSON payload, which is
 * decoded, announced by broadcast and handed to YTRechargeDoneActivity.
 */
package com.obrinor.sdk.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.RechargeSuccuss;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.utils.DateTimeUtils;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.utils.YTGsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 快充
 * */
public class YTRechargeActivity extends BaseActivity2 {

	public static final String RECHARGE = "recharge";
	/**
	 * The selected card. It stays null if neither the intent nor the stored card info supplied
	 * one.
	 */
	YTCardInfo cardInfo;
	TextView yt_tv_recharge_num;
	TextView yt_tv_recharge_cash;
	private RelativeLayout yt_rl_choose_card;
	private LinearLayout yt_ll_btn_recharge;
	private Button yt_recharge_btn_r;
	private ImageView image;
	private ArrayList<YTCardInfo> storedCards;
	/**
	 * Picker rows hold the stored cards plus a manual-entry row at the end. moneyList holds fixed
	 * amounts plus its own manual-entry row.
	 */
	ArrayList<YTCardInfo> cardList = new ArrayList<YTCardInfo>();
	ArrayList<YTCardInfo> moneyList = new ArrayList<YTCardInfo>();
	/**
	 * Only the amount picker is kept here, so onBackPressed can close it. The card picker is a
	 * local variable.
	 */
	YTRechargeDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this,
				"yingtong_activity_recharge"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		yt_tv_recharge_num = (TextView) findViewById(ResourceUtils.getViewId(
				this, "yt_tv_recharge_num"));
		yt_tv_recharge_cash = (TextView) findViewById(ResourceUtils.getViewId(
				this, "yt_tv_recharge_cash"));
		yt_rl_choose_card = (RelativeLayout) findViewById(ResourceUtils
				.getViewId(this, "yt_rl_choose_card"));
		yt_ll_btn_recharge = (LinearLayout) findViewById(ResourceUtils
				.getViewId(this, "yt_ll_btn_recharge"));
		image = (ImageView) findViewById(ResourceUtils.getViewId(this,
				"yt_iv_image"));
		yt_recharge_btn_r = (Button) findViewById(ResourceUtils.getViewId(this,
				"yt_recharge_btn_r"));
		// initDialog must run before setUpDatas, which reads storedCards when no extras were passed.
		initDialog();
		initPayDialog();
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("快充");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// When extras exist, the cardinfo entry takes precedence over the stored list.
			cardInfo = (YTCardInfo) bundle.getSerializable("cardinfo");
			yt_tv_recharge_num.setText(cardInfo.getALIASCODE());
			YTFileUtil.setUpCardImage(cardInfo, image, context);
		} else {
			if (storedCards != null && storedCards.size() > 0) {
				cardInfo = storedCards.get(0);
				yt_tv_recharge_num.setText(cardInfo.getALIASCODE());
				YTFileUtil.setUpCardImage(cardInfo, image, context);
			}
		}

	}

	@Override
	protected void setListenner() {
		yt_ll_btn_recharge.setOnClickListener(rechargeListener);
		yt_recharge_btn_r.setOnClickListener(doneListener);
		yt_rl_choose_card.setOnClickListener(chooseListener);
	}

	/**
	 * 选择金额
	 * */
	private View.OnClickListener rechargeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog = YTRechargeDialog.newInstance("选择金额", moneyList);
			dialog.setRequest(100);
			dialog.setData(new YTRechargeDialog.IDialogData() {

				@Override
				public void setData(int request, int position, String card_info) {
					// All three branches show card_info unchanged. An empty value, such as a blank
					// manual entry, clears the amount.
					if (request == 100) {
						if (TextUtils.isEmpty(card_info)) {
							yt_tv_recharge_cash.setText("");
						} else if (card_info.contains("元")) {
							yt_tv_recharge_cash.setText(card_info + "");
						} else {
							yt_tv_recharge_cash.setText("" + card_info);
						}
					}
				}
			});
			dialog.show(getSupportFragmentManager(), "选择金额");
		}
	};

	private int count = 3;
	/**
	 * 完成
	 * */
	private View.OnClickListener doneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks run in order and stop at the first failure. The regex admits only unsigned
			// decimals, so the parseDouble calls below cannot throw, and 0 or 0.0 reaches the
			// greater-than-zero check. Example: 150 passes the multiple-of-50 check (150 % 50 =
			// 0), while 120 fails it (remainder 20), and so does 50.5.
			if (TextUtils.isEmpty(yt_tv_recharge_num.getText().toString()
					.trim())) {
				showToastShort("卡号不能为空");
			} else if (TextUtils.isEmpty(yt_tv_recharge_cash.getText()
					.toString().trim())) {
				showToastShort("金额不能为空");
			} else if (!yt_tv_recharge_cash.getText().toString().trim()
					.matches("\\d+(\\.\\d+)?")) {
				showToastShort("金额格式不正确");
			} else if (Double.parseDouble(yt_tv_recharge_cash.getText()
					.toString()) <= 0) {
				showToastShort("金额必须大于0元");
			} else if (Double
					.parseDouble(yt_tv_recharge_cash.getText().toString()) % 50 != 0) {
				showToastShort("金额必须是50的倍数");
			} else if (Double.parseDouble(YTFileUtil.getHomeCardValue(cardList)
					.getACCBALANCE()) < Double.parseDouble(yt_tv_recharge_cash.getText().toString())) {
				showToastShort("账户余额不足，请充值");
			} else {
				loadData();
			}
		}
	};

	/**
	 * 选择卡号
	 * */
	private View.OnClickListener chooseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			YTRechargeDialog dialog = YTRechargeDialog.newInstance("选择卡号",
					cardList);
			dialog.setRequest(101);
			dialog.setData(new YTRechargeDialog.IDialogData() {

				@Override
				public void setData(int request, int position, String card_info) {
					if (request == 101) {
						yt_tv_recharge_num.setText(card_info);
						// position indexes cardList. Choosing the manual-entry row therefore
						// stores that placeholder entry here, while the label shows the typed
						// number.
						cardInfo = cardList.get(position);
					}
				}
			});
			dialog.show(getSupportFragmentManager(), "选择卡号");
		}
	};

	/**
	 * 提交快充订单
	 * */
	final void loadData() {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		// The pattern has no fraction digits, so the value is rounded to an integer. Math.random
		// is in [0, 1), which puts the result between 10000000 and 99999999, always eight digits.
		// For 0.25 the value is 22499999.75 + 10000000 = 32499999.75, formatted as 32500000.
		DecimalFormat df = new DecimalFormat("#########");
		String number = df.format(8.9999999E07 * Math.random() + 1E07);// 随机生成一个8位数
		// The same eight-digit number is passed on its own and also becomes the suffix of the
		// order number.
		String ptnselcno = getOrderNum(number);
		String order = ApiRequests.buildTransferRequest(number,
				yt_tv_recharge_cash.getText().toString(), "00000000", ptnselcno,
				pref.getAliascode(), "", yt_tv_recharge_num.getText()
						.toString());
		// The transfer payload is wrapped in a channel request tagged with the FastOrder service
		// number and code. It is then posted to ApiConstants.serviceUrl, and the response arrives
		// in RechargeRequest.
		String body = ApiRequests.buildChannelRequest(
				ServiceAction.FastOrder.getNo(), order,
				ServiceAction.FastOrder.getCode());
		LogUtil.AppLogger.log(TAG, body);
		HttpRequest request = new HttpRequest(context, new RechargeRequest());
		String url = ApiConstants.serviceUrl;
		request.execute(Method.POST, url, body, TAG);
	}

	class RechargeRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData result) {
			dismissProgressDialog();
			try {
				// Only result code 0000 counts as success. Any other code shows the server's
				// description in a long toast.
				if ("0000".equals(result.getResultCode())) {
					showToastShort("充值成功");
					Base64 decoder = new Base64();
					// The code field holds Base64 text, and its UTF-8 decoding is the JSON parsed
					// into RechargeSuccuss.
					String code = new String(decoder.decode(result.getCode()),
							"utf-8");
					LogUtil.AppLogger.log(TAG, code);
					Type type = new TypeToken<RechargeSuccuss>() {
					}.getType();
					RechargeSuccuss recharge = YTGsonUtils.getInstance()
							.getGson().fromJson(code, type);
					Intent intent = new Intent("BROADCAST_CARD_CHANGE");
					sendBroadcast(intent);
					LogUtil.AppLogger.log(TAG, recharge.toString());
					Bundle bundle = new Bundle();
					bundle.putSerializable(RECHARGE, recharge);
					startActivity(YTRechargeDoneActivity.class, bundle);
				} else {
					showToastLong(result.getResultDesc());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Failures only hide the progress dialog; no message is shown.
		 */
		@Override
		public void error(String errorInfo) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String exception) {
			dismissProgressDialog();
		}

	}

	/**
	 * Parses the stored JSON array of cards into storedCards and copies it into cardList.
	 */
	private void initDialog() {
		if (!TextUtils.isEmpty(YTUserInfoPref.getInstance(context)
				.getCardInfo())) {
			Type type = new TypeToken<ArrayList<YTCardInfo>>() {
			}.getType();
			storedCards = YTGsonUtils.getInstance().getGson()
					.fromJson(YTUserInfoPref.getInstance(context).getCardInfo(), type);
			// The placeholder row is appended last, and only when stored card info is non-empty.
			// Otherwise storedCards stays null and cardList stays empty.
			cardList.addAll(storedCards);
			YTCardInfo info = new YTCardInfo();
			info.setALIASCODE("手动输入卡号");
			cardList.add(info);
		}
	}

	/**
	 * YTCardInfo serves as a generic row, with ALIASCODE as its label. The preset amounts are all
	 * multiples of 50, so each passes the check in doneListener, and the manual-entry row comes
	 * last.
	 */
	private void initPayDialog() {
		YTCardInfo cardInfo = new YTCardInfo();
		cardInfo.setALIASCODE("50");
		moneyList.add(cardInfo);

		cardInfo = new YTCardInfo();
		cardInfo.setALIASCODE("100");
		moneyList.add(cardInfo);

		cardInfo = new YTCardInfo();
		cardInfo.setALIASCODE("200");
		moneyList.add(cardInfo);

		cardInfo = new YTCardInfo();
		cardInfo.setALIASCODE("300");
		moneyList.add(cardInfo);

		cardInfo = new YTCardInfo();
		cardInfo.setALIASCODE("500");
		moneyList.add(cardInfo);

		cardInfo = new YTCardInfo();
		cardInfo.setALIASCODE("手动输入金额");
		moneyList.add(cardInfo);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (dialog != null) {
			if (dialog.isVisible()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * The result is "12", the compact date, "0501", the last two card characters (the only one of
	 * a one-character number), then the 8-digit number.
	 */
	private String getOrderNum(String num) {
		String carnum = yt_tv_recharge_num.getText().toString();
		// For card number AB1234 the tail is 34, giving "12" + date + "0501" + "34" + "32500000"
		// for that draw. An empty number gives an empty tail.
		String cardTail = carnum.substring(Math.max(0, carnum.length() - 2));
		String date = DateTimeUtils.formatCompactDate(new Date());
		return "12" + date + "0501" + cardTail + num;
	}
}
