/*
 * Lets the user enter an amount, pick a bank channel and start a top-up, then hands the resulting
 * order to YTValueBankActivity. setUpDatas picks the starting bank from the intent extras. Tapping
 * the bank label opens a chooser dialog; when red packets are on, it first fetches red-packet
 * counts for two channels at once and opens the dialog only after both answers arrive. The next
 * button checks the amount and the agreement box. For positions 0 and 1 it posts a pay request
 * whose callback decodes a Base64 JSON reply and shows an order dialog; for positions 2 and 3 it
 * forwards URL-encoded parameters directly. Every request is tagged with TAG, so onBackPressed can
 * cancel them all together.
 */
package com.obrinor.sdk.ui.valueinorout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.BankCardAdapter;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BOCPayResult;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.CCBPayResult;
import com.obrinor.sdk.entity.ICBCPayResult;
import com.obrinor.sdk.entity.YFBPayResult;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTAgreementActivity;
import com.obrinor.sdk.utils.AgreementType;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.widget.BankChooseDialog;
import com.obrinor.sdk.widget.OrderDetailDialog;
import com.obrinor.sdk.widget.RedBagHintDialog;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Acts as its own listener for the bank chooser: onItemClick handles a row tap and onClick handles
 * a title tap, both registered in showDialog.
 */
public class YTValueInOrOutActivity extends BaseActivity2 implements
		OnClickListener, OnItemClickListener {

	/**
	 * The amount is read from this field again each time a request or order dialog needs it, so
	 * any edit made after validation shows up in later reads.
	 */
	EditText money;
	private ImageView promotionIcon;
	private TextView bankCard, redbagRule;
	private Button nextButton;
	/**
	 * Bundle key for the pay result passed to YTValueBankActivity.
	 */
	public static final String PAYRESULT = "payresult";
	/**
	 * Must be checked before any payment path runs, whichever bank is selected.
	 */
	CheckBox checkBox;

	private BankCardAdapter mAdapter;

	private BankChooseDialog dialog;

	/**
	 * Row index into BankCardAdapter. On next, 0 and 1 post a pay request from this screen, 2 and
	 * 3 forward parameters to YTValueBankActivity, and any other value does nothing.
	 */
	int selectPosition = 0;

	/**
	 * Gates the red-packet features: the promotion icon, the counts shown in the chooser, the
	 * count refresh and the status check. Defaults to false.
	 */
	boolean isUseRedPackage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and views are looked up by resource name through ResourceUtils, not through
		// generated R constants.
		setContentView(ResourceUtils.getLayoutId(context,
				"yingtong_activity_value_in_or_out"));
		// setUpViews must run before setUpDatas, because setUpDatas writes to bankCard and
		// promotionIcon. Listeners are attached only after the adapter exists.
		setUpViews();
		setUpDatas();
		setListenner();
		// Runs the status check for the bank chosen from the intent extras, so it must come after
		// setUpDatas.
		if (isUseRedPackage) {
			loadStatusInfo(selectPosition);
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		bankCard = (TextView) findViewById(ResourceUtils.getViewId(context,
				"yt_value_bankCard"));
		money = (EditText) findViewById(ResourceUtils.getViewId(context,
				"yt_value_money"));
		nextButton = (Button) findViewById(ResourceUtils.getViewId(context,
				"yt_value_next"));
		promotionIcon = (ImageView) findViewById(ResourceUtils.getViewId(
				context, "yt_value_promotion"));
		checkBox = (CheckBox) findViewById(ResourceUtils.getViewId(context,
				"yt_value_redbag_agreement_checkbox"));
		redbagRule = (TextView) findViewById(ResourceUtils.getViewId(context,
				"yt_value_redbag_agreement"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("余额转入");
		// Starts the one-minute freshness window. The first chooser tap still fetches counts,
		// because both retrieval flags start false.
		then = System.currentTimeMillis();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The "Recharge" extra maps jumpToBocRecharge to row 0 and jumpToCcbRecharge to row 1;
			// any other value keeps the default row 0.
			String action = bundle.getString("Recharge");
			if ("jumpToBocRecharge".equals(action)) {
				selectPosition = 0;
			} else if ("jumpToCcbRecharge".equals(action)) {
				selectPosition = 1;
			}
			// An optional "_title" extra replaces the default title set above.
			String title = bundle.getString("_title");
			if (title != null) {
				mTitle.setText(title);
			}
		}
		// A single adapter is created here and reused by every chooser dialog, so its selection
		// and counts carry over between openings.
		mAdapter = new BankCardAdapter(context);
		mAdapter.setSelectedIndex(selectPosition);
		bankCard.setText((String) mAdapter.getItem(selectPosition));

		mAdapter.setShowRedPacket(isUseRedPackage);
		if (isUseRedPackage) {
			promotionIcon.setVisibility(View.VISIBLE);
		} else {
			promotionIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListenner() {
		bankCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without red packets the chooser opens straight away, using whatever values ccb
				// and boc currently hold (0 unless set earlier).
				if (!isUseRedPackage) {
					showDialog(ccb, boc);
				} else {
					// Red packet counts are fetched again once older than a minute
					if (isBOCRetrieved && isCCBRetrieved
							&& (System.currentTimeMillis() - then < 60 * 1000)) {
						showDialog(ccb, boc);
					} else {
						showProgressDialog();
						// Both flags are cleared before the requests go out, so the dialog opens
						// only after both fresh replies arrive, from whichever callback lands
						// second.
						then = System.currentTimeMillis();
						isBOCRetrieved = false;
						isCCBRetrieved = false;
						// The two count requests use the same action and differ only in the
						// channel code, "ccb" or "boc". They are sent one after the other, without
						// waiting for the first reply.
						String request = ApiRequests.buildControlQueryRequest("ccb");
						request = ApiRequests.buildChannelRequest(
								ServiceAction.GetRedPacketAmount.getNo(),
								request,
								ServiceAction.GetRedPacketAmount.getCode());
						new HttpRequest(context, new CCBLuckyMoneyResult())
								.execute(Method.POST, ApiConstants.serviceUrl,
										request, TAG);
						request = ApiRequests.buildControlQueryRequest("boc");
						request = ApiRequests.buildChannelRequest(
								ServiceAction.GetRedPacketAmount.getNo(),
								request,
								ServiceAction.GetRedPacketAmount.getCode());
						new HttpRequest(context, new BOCLuckyMoneyResult())
								.execute(Method.POST, ApiConstants.serviceUrl,
										request, TAG);
					}
				}
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This local string hides the money field inside the listener, which is why the
				// field is reached through YTValueInOrOutActivity.this below.
				String money = YTValueInOrOutActivity.this.money.getText()
						.toString().trim();
				if (TextUtils.isEmpty(money)) {
					showToastShort("金额不能为空");
				} else {
					float mMoney;
					try {
						// Text that is not a number, such as "abc", throws here; the user gets a
						// toast and nothing is sent.
						mMoney = Float.parseFloat(money);
					} catch (Exception e) {
						e.printStackTrace();
						showToastLong("请输入正确的数字");
						return;
					}
					// Accepted range is 1 to 5000 inclusive: 5000 passes, 5000.5 is rejected as
					// too large and 0.5 as too small.
					if (mMoney > 5000) {
						showToastShort("单日交易额不能超过5000元");
						return;
					} else if (mMoney < 1) {
						showToastShort("金额不能小于1元");
						return;
					}
					// The agreement check comes after the amount checks, so a bad amount is
					// reported first.
					if (!checkBox.isChecked()) {
						showToastShort("请勾选同意活动规则");
						return;
					}
					// Rows 0 and 1 first create an order on the server. Rows 2 and 3 skip that and
					// pass the login id, alias code and amount as a URL-encoded string, along with
					// the row index.
					switch (selectPosition) {
					case 0:
						loadChinaData();
						break;
					case 1:
						loadCCBData();
						break;
					case 2:
						YTUserInfoPref pref2 = YTUserInfoPref
								.getInstance(context);
						String params2 = ApiRequests.buildUrlEncodedParams(
								pref2.getLoginid(), pref2.getAliascode(),
								YTValueInOrOutActivity.this.money.getText()
										.toString());
						Bundle bundle2 = new Bundle();
						bundle2.putInt(SELECTPOSITION,selectPosition);
						bundle2.putString(PAYRESULT, params2);
						startActivity(YTValueBankActivity.class,bundle2);
						break;
					case 3:
						YTUserInfoPref pref = YTUserInfoPref
								.getInstance(context);
						String params = ApiRequests.buildUrlEncodedParams(
								pref.getLoginid(), pref.getAliascode(),
								YTValueInOrOutActivity.this.money.getText()
										.toString());
						Bundle bundle = new Bundle();
						bundle.putInt(SELECTPOSITION,selectPosition);
						bundle.putString(PAYRESULT, params);
						startActivity(YTValueBankActivity.class,bundle);
						break;
					default:
						break;
					}
				}
			}
		});
		// Opens the red-packet rules page, passing the title and URL taken from AgreementType.
		redbagRule.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YTValueInOrOutActivity.this,
						YTAgreementActivity.class);
				intent.putExtra("TITLE",
						AgreementType.RedBagPromotionAgreements.getName());
				intent.putExtra("URL",
						AgreementType.RedBagPromotionAgreements.getUrl());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This handler is reachable only from a dialog built in showDialog, so dialog is set
		// whenever it runs.
		dialog.cancel();
		selectPosition = position;
		bankCard.setText((String) mAdapter.getItem(position));

		if (isUseRedPackage) {
			// Only rows 0 and 1 carry the promotion. Picking one of them with red packets on also
			// starts a status check for that bank.
			if (position == 0 || position == 1) {
				promotionIcon.setVisibility(View.VISIBLE);
				loadStatusInfo(position);
			} else {
				promotionIcon.setVisibility(View.GONE);
			}
		} else {
			promotionIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the chooser title just closes the dialog.
		dialog.cancel();
	}

	/**
	 * Builds a recharge request from the stored login id, alias code and amount, wraps it with the
	 * Pay action's number and code, and posts it. PayRequest receives the reply, and each of its
	 * callbacks dismisses the progress dialog shown here.
	 */
	final void loadChinaData() {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		String request = ApiRequests.buildRechargeRequest(pref.getLoginid(),
				pref.getAliascode(), money.getText().toString());
		request = ApiRequests.buildChannelRequest(
				ServiceAction.Pay.getNo(), request,
				ServiceAction.Pay.getCode());
		LogUtil.AppLogger.debug(TAG, request);
		new HttpRequest(context, new PayRequest()).execute(Method.POST,
				ApiConstants.serviceUrl, request, TAG);
	}

	/**
	 * Same flow as loadChinaData, but it wraps the request with the PayByCCB action and sends the
	 * reply to PayCCBRequest.
	 */
	final void loadCCBData() {
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		String request = ApiRequests.buildRechargeRequest(pref.getLoginid(),
				pref.getAliascode(), money.getText().toString());
		request = ApiRequests.buildChannelRequest(
				ServiceAction.PayByCCB.getNo(), request,
				ServiceAction.PayByCCB.getCode());
		LogUtil.AppLogger.debug(TAG, request);
		new HttpRequest(context, new PayCCBRequest()).execute(Method.POST,
				ApiConstants.serviceUrl, request, TAG);
	}

	/**
	 * Same flow, using the PayByICBC action and PayICBCRequest. The method argument 1 is Volley's
	 * value for Method.POST.
	 */
	private void loadICBCData() {
		showProgressDialog();
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		String request = ApiRequests.buildRechargeRequest(pref.getLoginid(),
				pref.getAliascode(), money.getText().toString());
		request = ApiRequests.buildChannelRequest(
				ServiceAction.PayByICBC.getNo(), request,
				ServiceAction.PayByICBC.getCode());
		new HttpRequest(context, new PayICBCRequest()).execute(
				1, ApiConstants.serviceUrl, request, TAG);
	}

	/**
	 * Same flow, using the PayByYFB action and PayYFBRequest.
	 */
	private void loadYFBData() {
		showProgressDialog();
		YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
		String request = ApiRequests.buildRechargeRequest(pref.getLoginid(),
				pref.getAliascode(), money.getText().toString());
		request = ApiRequests.buildChannelRequest(
				ServiceAction.PayByYFB.getNo(), request,
				ServiceAction.PayByYFB.getCode());
		new HttpRequest(context, new PayYFBRequest()).execute(Method.POST,
				ApiConstants.serviceUrl, request, TAG);
	}

	/**
	 * Each field holds the last parsed reply for its channel. Each success callback overwrites it,
	 * and the order dialog's confirm listener reads it later.
	 */
	ICBCPayResult icbcResult;
	CCBPayResult ccbResult;
	BOCPayResult result;
	YFBPayResult yfbResult;
	OrderDetailDialog orderDialog;

	/**
	 * On result code "0000", the code field is Base64-decoded as UTF-8 JSON and its "message"
	 * string is parsed by Gson into ICBCPayResult. An order dialog then shows the order id and the
	 * typed amount; confirming it sends the result as a Serializable, plus the row index, to
	 * YTValueBankActivity. Other codes show the server's description in a toast.
	 */
	class PayICBCRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			// The progress dialog is dismissed before parsing, so a parse exception caught below
			// does not leave the spinner up.
			dismissProgressDialog();
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					String message = obj.getString("message");
					LogUtil.AppLogger.debug(TAG, message);
					Type type = new TypeToken<ICBCPayResult>() {
					}.getType();
					icbcResult = YTGsonUtils.getInstance()
							.getGson().fromJson(message, type);
					// The dialog is shown first and its order number, amount and confirm listener
					// are set afterwards.
					orderDialog = new OrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderNum(icbcResult.getOrderId());
					orderDialog.setOrderMoney(money.getText().toString() + "元");
					orderDialog
							.setOnConfirmClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									orderDialog.dismiss();
									if (icbcResult != null) {
										Bundle bundle = new Bundle();
										bundle.putSerializable(PAYRESULT,
												icbcResult);
										bundle.putInt(
												YTValueInOrOutActivity.SELECTPOSITION,
												selectPosition);
										startActivity(
												YTValueBankActivity.class,
												bundle);

									} else {
										showToastShort("订单生成不成功");
									}

								}
							});
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Same decode-and-confirm flow as PayICBCRequest, but for CCBPayResult; the dialog shows the
	 * amount the server returns, not the typed text.
	 */
	class PayCCBRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					String message = obj.getString("message");
					LogUtil.AppLogger.debug(TAG, message);
					Type type = new TypeToken<CCBPayResult>() {
					}.getType();
					ccbResult = YTGsonUtils.getInstance()
							.getGson().fromJson(message, type);
					LogUtil.AppLogger.debug(TAG, ccbResult.toString());
					orderDialog = new OrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderNum(ccbResult.getOrderId());
					orderDialog.setOrderMoney(ccbResult.getPayMent() + "元");
					orderDialog
							.setOnConfirmClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									orderDialog.dismiss();
									if (ccbResult != null) {
										Bundle bundle = new Bundle();
										bundle.putSerializable(PAYRESULT,
												ccbResult);
										bundle.putInt(
												YTValueInOrOutActivity.SELECTPOSITION,
												selectPosition);
										startActivity(
												YTValueBankActivity.class,
												bundle);
									} else {
										showToastShort("订单生成不成功");
									}

								}
							});
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Handles the Pay reply for row 0. It parses BOCPayResult and shows that result's order number
	 * and order amount in the dialog.
	 */
	class PayRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					String message = obj.getString("message");
					LogUtil.AppLogger.debug(TAG, message);
					Type type = new TypeToken<BOCPayResult>() {
					}.getType();
					result = YTGsonUtils.getInstance().getGson()
							.fromJson(message, type);
					LogUtil.AppLogger.debug(TAG, result.toString());
					orderDialog = new OrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderNum(result.getOrderNo());
					orderDialog.setOrderMoney(result.getOrderAmount() + "元");
					orderDialog
							.setOnConfirmClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									orderDialog.dismiss();
									if (result != null) {
										Bundle bundle = new Bundle();
										bundle.putSerializable(PAYRESULT,
												result);
										bundle.putInt(
												YTValueInOrOutActivity.SELECTPOSITION,
												selectPosition);
										startActivity(
												YTValueBankActivity.class,
												bundle);
									} else {
										showToastShort("订单生成不成功");
									}

								}
							});
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Handles the YFB reply. The order number is the out-order number of the first entry in the
	 * orders list. An empty list throws here, is caught below, and no dialog appears.
	 */
	class PayYFBRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					String message = obj.getString("message");
					LogUtil.AppLogger.debug(TAG, message);
					Type type = new TypeToken<YFBPayResult>() {
					}.getType();
					yfbResult = YTGsonUtils.getInstance()
							.getGson().fromJson(message, type);
					orderDialog = new OrderDetailDialog(context);
					orderDialog.show();
					orderDialog.setOrderNum(yfbResult
							.getOrders().get(0).getOutOrderNo());
					orderDialog.setOrderMoney(money.getText().toString() + "元");
					orderDialog
							.setOnConfirmClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									orderDialog.dismiss();
									if (yfbResult != null) {
										Bundle bundle = new Bundle();
										bundle.putSerializable(PAYRESULT,
												yfbResult);
										bundle.putInt(
												YTValueInOrOutActivity.SELECTPOSITION,
												selectPosition);
										startActivity(
												YTValueBankActivity.class,
												bundle);
									} else {
										showToastShort("订单生成不成功");
									}

								}
							});
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Does nothing, not even showing progress, unless position is 0 or 1. It asks the
	 * VerifyRedPacket action about the user name on the "boc" or "ccb" channel, and StatusResult
	 * handles the reply.
	 */
	private void loadStatusInfo(int position) {

		if (position == 0 || position == 1) {
			showProgressDialog();
			String request = "";
			switch (position) {
			case 0:
				request = ApiRequests.buildUserBankRequest(
						YTUserInfoPref.getInstance(context).getUserName(),
						"boc");
				break;
			case 1:
				request = ApiRequests.buildUserBankRequest(
						YTUserInfoPref.getInstance(context).getUserName(),
						"ccb");
				break;
			default:
				break;
			}

			request = ApiRequests.buildChannelRequest(
					ServiceAction.VerifyRedPacket.getNo(), request,
					ServiceAction.VerifyRedPacket.getCode());
			new HttpRequest(context, new StatusResult()).execute(
					1, ApiConstants.serviceUrl, request, TAG);
		}
	}

	/**
	 * Reads "status" from the decoded reply. A missing field or 0 shows nothing; any other value
	 * is passed to RedBagHintDialog for display.
	 */
	class StatusResult implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					int status = obj.optInt("status", 0);
					if (status != 0) {
						new RedBagHintDialog(context, status).show();
					}
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Builds a new dialog each time but reuses the shared adapter. It first resyncs the adapter's
	 * selection to selectPosition so the current bank is highlighted, then loads the given counts
	 * into it.
	 */
	private void showDialog(int ccb, int boc) {
		mAdapter.setSelectedIndex(selectPosition);
		dialog = new BankChooseDialog(context);
		dialog.show();
		mAdapter.setRedPacketCounts(ccb, boc);
		dialog.setBankAdapter(mAdapter);
		dialog.setOnTitleClickListener(this);
		dialog.setOnBankItemClickListener(this);
	}

	/**
	 * Last red-packet counts received for each channel; both stay 0 until a count reply succeeds.
	 */
	int boc, ccb;

	/**
	 * Besides the normal back action, it cancels every request still queued under TAG.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		RequestManager.getInstance().cancelAll(TAG);
	}

	/**
	 * Each is set true by its channel's count callback and cleared before a refetch. The chooser
	 * opens only when both are true.
	 */
	boolean isCCBRetrieved, isBOCRetrieved;

	/**
	 * Stores the BOC count (0 if the field is missing). If the CCB reply already came in, it opens
	 * the chooser and dismisses progress. Example: CCB answers first and sets ccb=3 but waits; BOC
	 * then answers with 2 and opens the dialog showing 3 and 2.
	 */
	class BOCLuckyMoneyResult implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					int count = obj.optInt("redPacketCount", 0);
					isBOCRetrieved = true;
					boc = count;
					if (isCCBRetrieved) {
						showDialog(ccb, boc);
						dismissProgressDialog();
					}
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Mirror of BOCLuckyMoneyResult for the CCB count. It dismisses progress before showing the
	 * dialog; that order has no effect on which dialog ends up visible.
	 */
	class CCBLuckyMoneyResult implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			try {
				if ("0000".equals(data.getResultCode())) {
					String resultString = new String(
							new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.debug(TAG, resultString);
					JSONObject obj = new JSONObject(resultString);
					int count = obj.optInt("redPacketCount", 0);
					isCCBRetrieved = true;
					ccb = count;
					if (isBOCRetrieved) {
						dismissProgressDialog();
						showDialog(ccb, boc);
					}
				} else {
					showToastLong(data.getResultDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String error) {
			dismissProgressDialog();
		}

		@Override
		public void exception(String ex) {
			dismissProgressDialog();
		}

	}

	/**
	 * Time in milliseconds when the last count fetch started, set in setUpDatas and on each
	 * refetch; the one-minute freshness check compares against it.
	 */
	long then;

	/**
	 * Bundle key for the selected bank row.
	 */
	public static final String SELECTPOSITION = "selectposition";
}
