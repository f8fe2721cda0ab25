/*
 * Lists the user's bound cards and keeps that list in step with the server. On creation the list
 * is built from card JSON cached in YTUserInfoPref, with no network call. Tapping a card opens the
 * detail screen with request code 200, and "添加" opens the add screen with 100. A RESULT_OK from
 * either screen triggers loadData. Its reply fills or replaces the adapter, writes the fresh JSON
 * back to the cache, and flags two fragments to refresh.
 */
package com.obrinor.sdk.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import org.apache.commons.codec.binary.Base64;
import com.google.gson.reflect.TypeToken;
import com.obrinor.sdk.adapter.CardListAdapter2;
import com.obrinor.sdk.base.BaseActivity2;
import com.obrinor.sdk.entity.BaseData;
import com.obrinor.sdk.entity.BaseListData;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.net.ApiConstants;
import com.obrinor.sdk.net.ApiRequests;
import com.obrinor.sdk.net.HttpRequest;
import com.obrinor.sdk.net.ResponseCallback;
import com.obrinor.sdk.net.ServiceAction;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.AppConfigUtils;
import com.obrinor.sdk.utils.LogUtil;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.YTGsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的智汇卡列表
 * 
 */
public class YTMineWisdomCardsActivity extends BaseActivity2 {
	
	/**
	 * Holds the same string as YTMineWisdomCardDetailActivity.YTCARDINFO, which the detail screen
	 * reads.
	 */
	public static final String CARDINFO="cardinfo";
	private ListView mListView;
	private TextView wisdomCardNum;
	/**
	 * Stays null until at least one card is known, either from the cache or from the first server
	 * reply.
	 */
	CardListAdapter2 mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(context,"yingtong_activity_mine_wisdom_card"));
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		mListView = (ListView) findViewById(ResourceUtils.getViewId(context,"yt_mine_wisdomcard"));
		wisdomCardNum = (TextView) findViewById(ResourceUtils.getViewId(context,"yt_mine_wisdomcard_num"));
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("我的智汇卡");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("添加");

		Type cardType = new TypeToken<ArrayList<YTCardInfo>>() {
		}.getType();
		// The cached value is a JSON array of YTCardInfo. A null or empty result leaves the list
		// without an adapter and the count text unset.
		ArrayList<YTCardInfo> cardList  = YTGsonUtils.getInstance().getGson().fromJson(YTUserInfoPref.getInstance(context).getCardInfo(), cardType);
		if (null != cardList && cardList.size() > 0) {
			mAdapter = new CardListAdapter2(cardList,context, ResourceUtils.getLayoutId(context,"yingtong_activity_mine_wisdomcard_item"), AppConfigUtils.getInstance().getConfig(context));
			mListView.setAdapter(mAdapter);
			// For example, three cached cards show "3张".
			wisdomCardNum.setText(String.valueOf(cardList.size()) + "张");
		}
	}

	@Override
	protected void setListenner() {
		// 点击查看卡详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(context,YTMineWisdomCardDetailActivity.class);
				// A row can only be tapped once an adapter exists, so mAdapter is non-null here.
				YTCardInfo cardinfo = (YTCardInfo) mAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable(YTMineWisdomCardsActivity.CARDINFO, cardinfo);
				intent.putExtras(bundle);
				// Code 200 marks a return from the detail screen, where an unbind may have
				// happened.
				startActivityForResult(intent, 200);
			}
		});

		// 添加卡
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,YTWisdomCardAddActivity.class);
				// Code 100 marks a return from the add screen.
				startActivityForResult(intent, 100);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful bind or unbind reloads the list; a cancelled screen changes nothing.
		if ((requestCode == 100 || requestCode == 200) && resultCode == RESULT_OK) {
			if (mAdapter != null) {
				// Empties the visible list before the reload so removed cards do not linger while
				// the request runs.
				mAdapter.clear();
			}
			loadData();// 重新请求获取智汇卡数据
		}
	}

	private void loadData() {
		YTUserInfoPref pre = YTUserInfoPref.getInstance(context);
		showProgressDialog();
		// The account query leaves its first and third arguments empty and sends only the user's
		// aliascode.
		String data = ApiRequests.buildAccountQueryRequest("", pre.getAliascode(),"");
		String request = ApiRequests.buildChannelRequest(ServiceAction.GetCardInfo.getNo(), data, ServiceAction.GetCardInfo.getCode());
		LogUtil.AppLogger.log(TAG, request);
		HttpRequest httpRequest = new HttpRequest(context, new CardInfoRequest());
		httpRequest.execute(Method.POST, ApiConstants.serviceUrl, request, TAG);
	}

	
	class CardInfoRequest implements ResponseCallback<BaseData>{

		@Override
		public void success(BaseData baseData) {
			dismissProgressDialog();
			try {
				if ("0000".equals(baseData.getResultCode())) {
					Base64 decoder = new Base64();
					byte[] decode = decoder.decode(baseData.getCode());
					String data = new String(decode, "utf-8");
					LogUtil.AppLogger.log(TAG, data);
					Type cardType = new TypeToken<BaseListData<YTCardInfo>>() {
					}.getType();
					// The decoded payload is a list wrapper whose getValue() holds the cards.
					BaseListData<YTCardInfo> cardList = YTGsonUtils.getInstance().getGson().fromJson(data, cardType);
					LogUtil.AppLogger.log(TAG, cardList.toString());
					// 首次添加时列表尚无适配器
					if (mAdapter == null) {
						// Passes a copy of the list so the adapter does not hold the wrapper's own
						// list.
						mAdapter = new CardListAdapter2(new ArrayList<YTCardInfo>(cardList.getValue()), context, ResourceUtils.getLayoutId(context,"yingtong_activity_mine_wisdomcard_item"), AppConfigUtils.getInstance().getConfig(context));
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.replaceItems(cardList.getValue());
					}
					wisdomCardNum.setText(String.valueOf(cardList.getValue().size()) + "张");
					// 更新本地智汇卡信息
					YTUserInfoPref pref = YTUserInfoPref.getInstance(context);
					// Rewriting the cache means the next setUpDatas shows this same list.
					pref.putCardInfo(YTGsonUtils.getInstance().getGson().toJson(cardList.getValue()));
					// These flags signal the two fragments to refresh their card data.
					YTWisdomFragment.setLoginChange(true);
					YTMineFragment.setLoginChange(true);
				} else {
					showToastLong(baseData.getResultDesc());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void error(String errorDesc) {
			// Closes the progress dialog without any message; the cleared list stays empty.
			dismissProgressDialog();
		}

		@Override
		public void exception(String errorDesc) {
			// Also silent here, unlike the detail screen's exception handler, which shows a toast.
			dismissProgressDialog();
		}
		
	}
}
