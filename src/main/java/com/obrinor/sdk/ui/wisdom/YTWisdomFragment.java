/*
 * Shows an account home screen: a grid of four service shortcuts under a header that offers login
 * when no user is stored, or shows card count and balance for a logged-in user. Card data comes
 * either from a JSON list cached in YTUserInfoPref (setUpCardData) or from a POST request
 * (loadData), whose CardInfoRequest callback decodes the reply, fills the header, caches the list
 * and may prompt for a pay password. The static flags isLoginChange and isFirst, a login-success
 * listener and the BROADCAST_CARD_CHANGE broadcast decide when the data is reloaded. A semaphore
 * lets a background thread wait until setUpView has built the header before the handler resets it
 * to the logged-out state.
 */
package com.obrinor.sdk.ui.wisdom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;

import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.WisdomAdapter;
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
import com.obrinor.sdk.ui.bill.YTBillListActivity;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.ui.mine.YTMineFragment;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;
import com.obrinor.sdk.ui.recharge.YTBillQureyActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.RequestManager;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.utils.YTGsonUtils;
import com.obrinor.sdk.widget.HeaderGridView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class YTWisdomFragment extends BaseFragment{
	// 获取首页卡状态的标识
	public final static String HOME = "HOME";
	public final static String LOGIN_FROM = "LOGIN_FROM";
	public static final String BROADCAST_CARD_CHANGE = "BROADCAST_CARD_CHANGE";
	
	private HeaderGridView gridView;
	private LinearLayout headerView;
	YTItem[] items;
	private WisdomAdapter wisdomAdapter;
	TextView loginAndRegister;
	private TextView cardNum,yue;
	LinearLayout yueLinear,cardLinear;
	/**
	 * Static, so it is shared by every instance; other classes set it through setLoginChange, and
	 * setUserVisibleHint consumes it.
	 */
	private static boolean isLoginChange = false;
	public static boolean isLoginChange() {
		return isLoginChange;
	}
	public static void setLoginChange(boolean isLoginChange) {
		YTWisdomFragment.isLoginChange = isLoginChange;
	}
	/**
	 * Static and never set back to true here, so only the first time any instance of this class
	 * becomes visible is the reload check skipped.
	 */
	private static boolean isFirst = true;
	private boolean isSetPassWord;
	
	
	
	// 头部视图创建完成后释放
	Semaphore semp=new Semaphore(0);
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the fragment; the message contents are ignored and the header is always switched to
	 * the logged-out layout.
	 */
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			loginAndRegister.setVisibility(View.VISIBLE);
			yueLinear.setVisibility(View.GONE);
			cardLinear.setVisibility(View.GONE);
		}
	};
	
	YTCardInfo mainCardInfo;
	private YTSetPayPwdDialog payPassDialog;
	private BroadcastReceiver cardInfoChangeReceiver;
	@Override
	public void onResume(){
		super.onResume();
		// A non-empty alias code is taken as a logged-in user, so the header is refreshed from the
		// cache or the network.
		if(!(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())))
			setUpCardData();
	}

	@Override
	public View setUpView(LayoutInflater inflater) {
		view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"yingtong_fragment_wisdom"), null);
		super.setUpView(inflater);
		gridView = (HeaderGridView) view.findViewById(ResourceUtils.getViewId(getActivity(),"yt_wisdom_gridView")); // 找到GirdView
		// The header is inflated without a parent and is only added to the grid in setUpData.
		headerView=(LinearLayout) inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"yingtong_fragment_wisdom_header"), null);
		loginAndRegister=(TextView) headerView.findViewById(ResourceUtils.getViewId(getActivity(),"yt_wisdom_login"));
		yueLinear=(LinearLayout) headerView.findViewById(ResourceUtils.getViewId(getActivity(),"yt_wisdom_yue_linear"));
		cardLinear=(LinearLayout) headerView.findViewById(ResourceUtils.getViewId(getActivity(),"yt_wisdom_card_lnear"));
		yue=(TextView) headerView.findViewById(ResourceUtils.getViewId(getActivity(),"yt_wisdom_yue"));
		cardNum=(TextView) headerView.findViewById(ResourceUtils.getViewId(getActivity(),"yt_wisdom_card"));
		
		semp.release();
		return view;
	}

	@Override
	protected void setUpData(Bundle bundle) {
		mTitle.setText("智汇账户");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("账户明细");
		back.setVisibility(View.GONE);
	    // Item order matters: the click handler maps grid positions to this array by index.
	    items = getItems();
		gridView.addHeaderView(headerView);
		wisdomAdapter=new WisdomAdapter(items, context, ResourceUtils.getLayoutId(getActivity(),"yingtong_wisdom_list_item"));
		gridView.setAdapter(wisdomAdapter);
		setListenner();
		// The logged-out layout is the default until setUpCardData finds a stored user.
		loginAndRegister.setVisibility(View.VISIBLE);
		yueLinear.setVisibility(View.GONE);
		cardLinear.setVisibility(View.GONE);
		cardInfoChangeReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				loadData();
			}
		};
		// Registered on the host activity, so it must be unregistered in onDestroy; every
		// broadcast triggers a network reload.
		getActivity().registerReceiver(cardInfoChangeReceiver, new IntentFilter(BROADCAST_CARD_CHANGE));
		if(!(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())))
			setUpCardData();
	}
	public static YTWisdomFragment newInstance() {
		return new YTWisdomFragment();
	}
	@Override
	protected void setListenner() {
		loginAndRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle=new Bundle();
				bundle.putString(YTWisdomFragment.LOGIN_FROM, YTWisdomFragment.HOME);
				startActivity(YTLoginActivity.class, bundle);
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(YTBillListActivity.class);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header takes positions 0 to 2, so position 3 maps to items[0] ("快充") and
				// position 5 to items[2]; position 6 would be items[3], but it only shows a toast.
				if(position>2){
					if(!(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode()))){
						YTItem item=items[position-3];
						Class<?> cla=item.getCla();
						if(position==6){
							showToastShort("功能待开放");
						}else{
							// Both transfer items open the same activity, so the item title is
							// passed as "_title" to tell them apart.
							if(cla==YTValueInOrOutActivity.class){
								Bundle bundle = new Bundle();
								bundle.putString("_title", item.getTitle());
								startActivity(cla, bundle);
							}else{
								startActivitywithnoBundle(cla);
							}
						}
					}else{
						Bundle bundle=new Bundle();
						bundle.putString(YTWisdomFragment.LOGIN_FROM, YTWisdomFragment.HOME);
						startActivity(YTLoginActivity.class, bundle);
						showToastShort("请先登录");
					}
				}
			}
		});
		cardLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivitywithnoBundle(YTMineWisdomCardsActivity.class);
			}
		});
		
		yueLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable(HOME, mainCardInfo);
				startActivity(YTMineBalanceActivity.class, bundle);
			}
		});
		// The listener is set on the login activity, so a login reloads card data here;
		// isLoginChange is cleared so setUserVisibleHint does not reload a second time, and the
		// Mine fragment is flagged to refresh.
		YTLoginActivity.setLoginSccess(new YTLoginActivity.OnHomeLoginSuccessListenner() {
			@Override
			public void onHomeLoginSuccess() {
				isLoginChange = false; // this reload stands for the log-in change
				loadData();
				loginAndRegister.setVisibility(View.GONE);
				yueLinear.setVisibility(View.VISIBLE);
				cardLinear.setVisibility(View.VISIBLE);
				YTMineFragment.setLoginChange(true);
			}
		});
	}

	private YTItem[] getItems() {
		return new YTItem[] {
				new YTItem("快充",ResourceUtils.getDrawableId(getActivity(),"yingtong_chongzhi"),YTRechargeActivity.class),
				new YTItem("查询",ResourceUtils.getDrawableId(getActivity(),"yingtong_search"),YTBillQureyActivity.class),
				new YTItem("账户转入",ResourceUtils.getDrawableId(getActivity(),"yingtong_in"),YTValueInOrOutActivity.class),
				new YTItem("账户转出",ResourceUtils.getDrawableId(getActivity(),"yingtong_out"),YTValueInOrOutActivity.class)};
	}

	/**
	 * 查当前所有卡信息
	 */
	final void   loadData(){
		YTUserInfoPref userpref = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		
		// Only the alias code is filled in; the query is wrapped in a channel request carrying the
		// GetCardInfo number and code, and TAG is passed so onStop can cancel it.
		String bizContent = ApiRequests.buildAccountQueryRequest("", userpref.getAliascode(), "");
		String content=ApiRequests.buildChannelRequest(ServiceAction.GetCardInfo.getNo(),bizContent,ServiceAction.GetCardInfo.getCode());
		LogUtil.AppLogger.debug(TAG,content);
		new HttpRequest(context,this.new CardInfoRequest()).execute(Method.POST,ApiConstants.serviceUrl, content,TAG);
	}
	@Override
	public synchronized void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On each later visible hint, a pending login change either reloads the card data for a
		// stored user or resets the header to logged-out.
		if (getUserVisibleHint()) {
			if (isFirst) {
				isFirst = false;
			} else {
				if (isLoginChange) {
					isLoginChange = false;
					if(!(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getAliascode())))
						loadData();
					else{
						// Runs off the main thread so the wait on the semaphore cannot block the
						// UI; the view change itself is posted through the handler.
						new Thread(){
							public void run() {
								if (loginAndRegister==null) {
									try {
										semp.acquire();
									}
									catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(1);
							};
						}.start();
					}
				}
			}
		}

	}
	@Override
	public void onStop() {
		super.onStop();
		// Cancels pending requests tagged with TAG, which includes any card query started by
		// loadData.
		RequestManager.getInstance().cancelAll(TAG);
	}
	/**
	 * Every callback dismisses the progress dialog that loadData showed, whether the request
	 * succeeded or not.
	 */
	class CardInfoRequest implements ResponseCallback<BaseData>{
		@Override
		public void success(BaseData data) {
			dismissProgressDialog();
			try {
				if ("0000".equals(data.getResultCode())) {
					// The payload is Base64 of UTF-8 JSON holding a BaseListData of YTCardInfo.
					byte[] decode = new Base64().decode(data.getCode());
					String res=new String(decode,"utf-8");
					LogUtil.AppLogger.debug(TAG,res);
					Type type = new TypeToken<BaseListData<YTCardInfo>>() {
					}.getType();
					BaseListData<YTCardInfo> info = YTGsonUtils.getInstance().getGson().fromJson(res, type);
					LogUtil.AppLogger.debug(TAG,info.toString());
					// The count uses the whole list, even when no home card is chosen below.
					cardNum.setText(info.getValue().size()+"张");
					// If YTFileUtil.getHomeCardValue returns null, the header keeps its current
					// layout and only the count changes.
					mainCardInfo=YTFileUtil.getHomeCardValue(info.getValue());
					if(mainCardInfo!=null){
						loginAndRegister.setVisibility(View.GONE);
						yueLinear.setVisibility(View.VISIBLE);
						cardLinear.setVisibility(View.VISIBLE);
						
						// An empty balance shows as "￥0元"; a balance of "12.50" becomes "￥12.50元".
						String yu="￥0元";
						if(!(TextUtils.isEmpty(mainCardInfo.getACCBALANCE())))
							yu="￥"+mainCardInfo.getACCBALANCE()+"元";
						yue.setText(yu);
						// Only "1" counts as a password being set; any other value, null included,
						// opens the dialog asking the user to set one.
						isSetPassWord = "1".equals(mainCardInfo.getISSETPWD()) ? true : false;
						
						if(!isSetPassWord){
							YTUserInfoPref pref=YTUserInfoPref.getInstance(getActivity());
							Register register=new Register();
							register.setLoginid(pref.getLoginid());
							register.setAliascode(pref.getAliascode());
							register.setCustname(pref.getCustname());
							register.setSocialcode(pref.getSocialcode());
							register.setMobile(pref.getMobile());
							
							payPassDialog = YTSetPayPwdDialog.newInstance("设置支付密码", "您还没有设置支付密码,现在去设置么?", register);
							payPassDialog.show(getActivity().getSupportFragmentManager(), "");
						}
					}
					//通知我的界面查询登录
					YTMineFragment.setLoginChange(true);
					// The cached JSON list is what setUpCardData later reads instead of calling
					// the network.
					YTUserInfoPref.getInstance(context).putCardInfo(YTGsonUtils.getInstance().getGson().toJson(info.getValue()));
				}else{
					// On a non-"0000" result the header is zeroed and an empty JSON list is
					// cached, so setUpCardData reads this empty list rather than reloading.
					showToastLong(data.getResultDesc());
					cardNum.setText("0张");
					yue.setText("￥0元");
					List<YTCardInfo> list=new ArrayList<>();
					YTUserInfoPref.getInstance(context).putCardInfo(YTGsonUtils.getInstance().getGson().toJson(list));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void error(String error) {
			dismissProgressDialog();
		}
		@Override
		public void exception(String exception) {
			dismissProgressDialog();
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setUpData.
		getActivity().unregisterReceiver(cardInfoChangeReceiver);
	}
	
	
	/**
	 * An empty cache causes a network load; otherwise the header is switched to logged-in straight
	 * away, but the count and balance are only updated when a home card is found in the cached
	 * list.
	 */
	private void setUpCardData(){
		if(TextUtils.isEmpty(YTUserInfoPref.getInstance(context).getCardInfo())){
			loadData();
		}else{
			Type type = new TypeToken<ArrayList<YTCardInfo>>() {
			}.getType();
			List<YTCardInfo> list=YTGsonUtils.getInstance().getGson().fromJson(YTUserInfoPref.getInstance(context).getCardInfo(), type);
			mainCardInfo=YTFileUtil.getHomeCardValue(list);
			loginAndRegister.setVisibility(View.GONE);
			yueLinear.setVisibility(View.VISIBLE);
			cardLinear.setVisibility(View.VISIBLE);
			if(mainCardInfo!=null){
				cardNum.setText(list.size()+"张");
				String yu="￥0元";
				if(!(TextUtils.isEmpty(mainCardInfo.getACCBALANCE())))
					yu="￥"+mainCardInfo.getACCBALANCE()+"元";
				yue.setText(yu);
			}
		}
	}
}
