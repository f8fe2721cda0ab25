/*
 * Shows the user's personal center as a list with a header that switches between logged-in and
 * logged-out layouts, showing name, account and card balance. When the fragment resumes, or
 * becomes visible after isLoginChange was set, setUpCardData uses card info cached in
 * YTUserInfoPref; if that cache is empty, loadData posts a GetCardInfo request. The request's
 * CardInfoRequest callback decodes the reply, fills the header, swaps the menu and caches the card
 * list. Logging out, from the menu or from a BROADCAST_EXIT broadcast, clears user info and
 * restores the logged-out menu. Login state changes here are passed on through
 * YTWisdomFragment.setLoginChange.
 */
package com.obrinor.sdk.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.bitmap.loader.BitmapLoader;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.FunctionAdapter;
import com.obrinor.sdk.base.BaseFragment;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.BaseListData;
import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.entity.YTItem;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.account.YTSetPayPwdDialog;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.widget.ExitConfirmDialogFragment;

import org.apache.commons.codec.binary.Base64;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 
 * <p>个人中心</p>
 *
 */
public class YTMineFragment extends BaseFragment {
	
	private ListView listView;
	private TextView name;
	private TextView acccount;
	private TextView yue;
	private ImageView headImg;
	public static final String MINE = "MINE";
	private LinearLayout zhuanru;
	private LinearLayout zhuanchu;
	LinearLayout login_layout;
	LinearLayout not_login_layout;
	private	Button        loginBtn;
	/**
	 * Set from the card's ISSETPWD field; when it is false, the set-payment-password dialog opens.
	 */
	private boolean isSetPassWord = false;
	public static final String BROADCAST_EXIT = "BROADCAST_EXIT";
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its lifetime follows the
	 * fragment's.
	 */
	private BroadcastReceiver exitReceiver;
	private BitmapLoader bitmapUtils;

	/**
	 * 判断登录账号是否发生了改变
	 */
	private static boolean isLoginChange = false;
	private static boolean isFirst = true;
	
	/**
	 * 功能菜单项
	 */
	YTItem[] items;
	private LinearLayout headerView;
	private YTSetPayPwdDialog payPassDialog;
	private FunctionAdapter mAdapter;
	
	@Override
	protected void setUpData(Bundle savedInstanceState) {
		mTitle.setText("我的");
		back.setVisibility(View.GONE);
		// Starts in the logged-out layout; onResume switches it if a login alias is stored.
		login_layout.setVisibility(View.GONE);
		not_login_layout.setVisibility(View.VISIBLE);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);
		
		items = getFunctionItems2();
		
		mAdapter = new FunctionAdapter(context, items);
		listView.setAdapter(mAdapter);
		setListenner();
	}

	@Override
	public View setUpView(LayoutInflater mInflater) {
		System.out.println("YTMineFragment");
		// The layout goes into the inherited view field before super.setUpView is called.
		view = mInflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yingtong_fragment_mine"),
				null);
		super.setUpView(mInflater);
		
		// Inflated separately with no parent; every header widget below is looked up in
		// headerView, not in view.
		headerView = (LinearLayout) mInflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yingtong_activity_mine_header"), null);
		listView = (ListView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_mine_list"));
		
		login_layout = (LinearLayout) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_login"));
		not_login_layout = (LinearLayout) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_not_login"));
		headImg = (ImageView) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_mine_info_head_img"));
		name = (TextView) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_mine_info_phone"));
		acccount = (TextView) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_mine_info_account"));
		yue = (TextView) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_mine_info_card_yue"));
		
		zhuanru = (LinearLayout) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "mine_account_balance_layout"));
		zhuanchu = (LinearLayout) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "mine_quancun_balance_layout"));
	    loginBtn= (Button) headerView.findViewById(ResourceUtils.getViewId(getActivity(), "yt_mine_info_login_btn"));
		return view;
	}
	
	@Override
	protected void setListenner() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表第0项为头部视图
				if(position>0 && position<3){
					YTItem item = items[position-1];
					// An empty alias code is treated as not logged in.
					if(!TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())){
						startActivitywithnoBundle(item.getCla());
					}else{
						showToastShort("请先登录");
					}
				}else if(position==4){
					final ExitConfirmDialogFragment exitDialog = ExitConfirmDialogFragment.newInstance();
					exitDialog.setOnConfirmListener(new ExitConfirmDialogFragment.OnConfirmListener() {
						
						@Override
						public void onConfirmClick(View view) {
							// Local user info is cleared before the login screen opens, with
							// LOGIN_FROM set to MINE.
							exit();
							Bundle bundle = new Bundle();
							bundle.putString("LOGIN_FROM", MINE);
							startActivity(YTLoginActivity.class, bundle);
						}

					});
					exitDialog.show(getFragmentManager(), "Exit Dialog");
				}
			}

		});
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putString("LOGIN_FROM", MINE);
				startActivity(YTLoginActivity.class,bundle);
			}
		});
		zhuanru.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())){
					startActivitywithnoBundle(YTValueInOrOutActivity.class);
				}else {
					showToastShort("请先登录");
				}
				
			}
		});
		zhuanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToastShort("功能待开放");
				
			}
		});
		
		// Registers a static callback on YTLoginActivity, so a login started from this screen
		// reloads the card data and shows the logged-in header.
		YTLoginActivity.setMineLoginSccess(new YTLoginActivity.OnmMineLoginSuccessListenner() {
			@Override
			public void onMineLoginSuccess() {
				YTWisdomFragment.setLoginChange(true);
				loadData();
				login_layout.setVisibility(View.VISIBLE);
				not_login_layout.setVisibility(View.GONE);
			}
		});
	}

	final void loadData() {
		
		YTUserInfoPref userInfo = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		// The query carries only the stored alias code. It is wrapped in a channel request using
		// GetCardInfo's number and code.
		String reqParams = ApiRequests.buildAccountQueryRequest("", userInfo.getAliascode(),
				"");
		String params = ApiRequests.buildChannelRequest(ServiceAction.GetCardInfo.getNo(),
				reqParams, ServiceAction.GetCardInfo.getCode());
		LogUtil.AppLogger.log(TAG, params);

		// The reply goes to CardInfoRequest, which dismisses the progress dialog shown above in
		// both success and error.
		HttpRequest httpRequest = new HttpRequest(context, new CardInfoRequest());
		httpRequest.execute(Method.POST, ApiConstants.serviceUrl, params, TAG);
	}

	@Override
	public synchronized void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag is cleared before loading, so later visibility changes do not reload until it
		// is set again.
		if (getUserVisibleHint() && isLoginChange) {
			isLoginChange = false;
			if(!TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())){
				setUpCardData();
			}
			
		}
	}

	public static boolean isLoginChange() {
		return isLoginChange;
	}

	public static void setLoginChange(boolean isLoginChange) {
		YTMineFragment.isLoginChange = isLoginChange;
	}

	public static YTMineFragment newInstance() {
		return new YTMineFragment();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume while logged in. It costs a network call only when no card info is
		// cached.
		if(!TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())){
			setUpCardData();
		}
	}
	
	/**
	 * <p>获取功能菜单项(有登陆状态下显示较)</p>
	 */
	private YTItem[] getFunctionItems() {
		
		// The logged-in menu has four entries; the fourth, at list position 4, triggers logout.
		return new YTItem[] {
				new YTItem("我的智汇卡", ResourceUtils.getDrawableId(getActivity(), "yingtong_mine_zhihui_card"), YTMineWisdomCardsActivity.class),
				new YTItem("我的快充订单", ResourceUtils.getDrawableId(getActivity(), "yingtong_mine_chongzhidingdan"), YTMineChongzhiOrderActivity.class),

				new YTItem(null, 0, Object.class),
				new YTItem("退出登录", -2, Object.class)
		};
	}

	/**
	 * <p>获取功能菜单项(未登陆状态下显示层)</p>
	 */
	private YTItem[] getFunctionItems2() {
		
		// The logged-out menu has three entries and no logout row.
		return new YTItem[] {
				new YTItem("我的智汇卡", ResourceUtils.getDrawableId(getActivity(), "yingtong_mine_zhihui_card"), YTMineWisdomCardsActivity.class),
				new YTItem("我的快充订单", ResourceUtils.getDrawableId(getActivity(), "yingtong_mine_chongzhidingdan"), YTMineChongzhiOrderActivity.class),
				new YTItem(null, 0, Object.class),
		};
	}
	
	final void exit() {
		// Clearing stored user info makes later alias checks fail, so menu clicks show the login
		// prompt.
		YTUserInfoPref.getInstance(context).clearUserInfo();
		login_layout.setVisibility(View.GONE);
		not_login_layout.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
		YTWisdomFragment.setLoginChange(true);
		items = getFunctionItems2();
		
		// The menu is replaced with the three-entry logged-out list.
		mAdapter.setItems(items);
	}
	
	/**
	 * <p>设置用户信息</p>
	 */
	private void setUpCardData() {
		// An empty cache sends a network request. Any non-empty cached text, even an empty JSON
		// array, is parsed locally instead.
		if (TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getCardInfo())) {
			loadData();
		} else {
			items = getFunctionItems();
			mAdapter.setItems(items);
			login_layout.setVisibility(View.VISIBLE);
			not_login_layout.setVisibility(View.GONE);
			final Type type = new TypeToken<ArrayList<YTCardInfo>>() {
			}.getType();
			
			ArrayList<YTCardInfo> list = YTGsonUtils.getInstance().getGson()
					.fromJson(YTUserInfoPref.getInstance(context).getCardInfo(), type);

			// When no card is selected from the list, the header text is left as it was.
			YTCardInfo cardInfo = YTFileUtil.getHomeCardValue(list);

			if (cardInfo != null) {
				name.setText(YTUserInfoPref.getInstance(context).getCustname());
				acccount.setText(YTUserInfoPref.getInstance(context).getLoginid());
				// For example, a balance of "12.50" shows "￥12.50元", and an empty balance shows
				// "￥0元".
				String str = TextUtils.isEmpty(cardInfo.getACCBALANCE()) ? "￥0元"
						: "￥" + cardInfo.getACCBALANCE() + "元";
				yue.setText(str);
			}
		}
	}
	/**
	 * Handles the GetCardInfo reply. Success fills the header and caches the cards; failure resets
	 * the fields to blank and a zero balance.
	 */
	class CardInfoRequest implements ResponseCallback<BaseData> {

		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			try {
				// "0000" is the only result code treated as success.
				if ("0000".equals(data.getResultCode())) {
					// The reply's code field holds Base64 text that decodes to UTF-8 JSON for a
					// BaseListData of cards.
					String cardInfoStr = new String(new Base64().decode(data.getCode()),
							"utf-8");
					LogUtil.AppLogger.log(TAG, cardInfoStr);
					final Type type = new TypeToken<BaseListData<YTCardInfo>>() {
					}.getType();
					BaseListData<YTCardInfo> cardInfos = YTGsonUtils.getInstance().getGson()
							.fromJson(cardInfoStr, type);
					LogUtil.AppLogger.log(TAG, cardInfos.toString());
					YTCardInfo cardInfo = YTFileUtil.getHomeCardValue(cardInfos.getValue());
					if (cardInfo != null) {
						name.setText(YTUserInfoPref.getInstance(context).getCustname());
						acccount.setText(YTUserInfoPref.getInstance(context).getLoginid());
						String str = TextUtils.isEmpty(cardInfo.getACCBALANCE()) ? "￥0元"
								: "￥" + cardInfo.getACCBALANCE() + "元";
						yue.setText("余额:" + str);
						 // Only the exact string "1" counts as set; null or any other value opens
						 // the payment-password dialog.
						 isSetPassWord=("1".equals(cardInfo.getISSETPWD()))?true:false;
						
                           if (!isSetPassWord){
                        	  
                        	   YTUserInfoPref pref = YTUserInfoPref.getInstance(getActivity());
                         	   // The dialog receives a Register built from the stored login id,
                         	   // alias, name, social code and mobile.
                         	   Register register= new Register();
                         	   register.setLoginid(pref.getLoginid());
                         	   register.setAliascode(pref.getAliascode());
                         	   register.setCustname(pref.getCustname());
                         	   register.setSocialcode(pref.getSocialcode());
                         	   register.setMobile(pref.getMobile());
                                payPassDialog =YTSetPayPwdDialog.newInstance("设置支付密码", "您还没有设置支付密码,现在去设置么?",register);
                                payPassDialog.show(getActivity().getSupportFragmentManager(), "");
                            
                             }
					} else {
						// No usable card: the header is blanked and YTWisdomFragment is flagged to
						// refresh.
						YTWisdomFragment.setLoginChange(true);
						showToastShort("无主卡信息");

						name.setText("");
						acccount.setText("");
						yue.setText("余额：￥0元");
					}
					items = getFunctionItems();
					mAdapter.setItems(items);
					login_layout.setVisibility(View.VISIBLE);
					not_login_layout.setVisibility(View.GONE);
					// Caches the whole card list as JSON, so later setUpCardData calls read it
					// instead of requesting again.
					YTUserInfoPref.getInstance(context).putCardInfo(
							YTGsonUtils.getInstance().getGson().toJson(cardInfos.getValue()));
				} else {
					items = getFunctionItems();
					mAdapter.setItems(items);
					YTWisdomFragment.setLoginChange(true);
					showToastLong(data.getResultDesc());
					name.setText("");
					acccount.setText("");
					yue.setText("余额：￥0元");
					// Stores an empty JSON array. Because that is non-empty text, setUpCardData
					// will not request again until the cache is replaced.
					YTUserInfoPref.getInstance(context).putCardInfo(
							YTGsonUtils.getInstance().getGson().toJson(new ArrayList<YTCardInfo>()));

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void error(String msg) {
			// On a network error, the header text is reset and the four-entry menu is installed;
			// the login/logout layouts are left unchanged.
			YTWisdomFragment.setLoginChange(true);
			showToastShort(msg);
			dismissProgressDialog();
			name.setText("");
			acccount.setText("");
			yue.setText("余额:￥0元");
			items = getFunctionItems();
			mAdapter.setItems(items);
		}

		@Override
		public void exception(String exception) {

		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any sender of the BROADCAST_EXIT action logs this screen out through exit().
		exitReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				exit();
			}
		};
		getActivity().registerReceiver(exitReceiver, new IntentFilter(BROADCAST_EXIT));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(exitReceiver);
	}


}
