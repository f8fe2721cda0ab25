/*
 * Searches shops and articles by keyword and shows the hits in a paged pull-to-refresh list. A
 * search tap clears the list and asks for page 1. A pull-down or pull-up sets refreshing or
 * loadingMore and sends the same request. onResponse or onErrorResponse then ends the matching
 * gesture, merges the page into resultItems and clears both flags. resultItems is the list the
 * adapter shows, so each change to it is followed by notifyDataSetChanged. Tapping a hit opens a
 * shop detail screen or a web page, chosen by the hit's type.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.SerachSpaceList;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.adapter.SearchResultAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商户和资讯
 */
public class SearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		ResponseListener<InfoAllType>,
		PullToRefreshLayout.OnRefreshListener {

	/**
	 * Id sent with every search request; both callbacks drop replies that carry any other id.
	 */
	private static int SEARCH_REQUEST_ID = 2010;

	private ImageView backButton;
	private EditText inputEdit;
	ImageView clearButton;
	private Button searchButton;
	private PullableListView resultList;
	private List<SerachSpaceList> resultItems;
	private SearchResultAdapter resultAdapter;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress progress;

	/**
	 * The page to request next. It starts at 1, a new search or a pull-down refresh resets it to
	 * 1, and only a successful reply with a full page advances it.
	 */
	private int pageNum = 1;
	/**
	 * Sent as pageSize and compared with the length of each reply to decide whether more pages
	 * exist.
	 */
	private final int PAGE_SIZE = 13;
	/**
	 * Set by onRefresh and onLoadMore before sending, and cleared in both callbacks once a search
	 * reply arrives, so the reply handler knows which gesture to finish.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_layout);
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_btn);
		inputEdit = (EditText) findViewById(R.id.input_edt);
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		resultList = (PullableListView) findViewById(R.id.result_lst);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		progress = (WaittingProgress) findViewById(R.id.waitting_progress9);
		progress.hideLoading();
		refreshLayout.setOnRefreshListener(this);
		// onClick tells these three buttons apart by view id.
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		resultItems = new ArrayList<SerachSpaceList>();
		resultAdapter = new SearchResultAdapter(this, resultItems);
		resultList.setAdapter(resultAdapter);
		// 为输入框添加文本改变监听器
		inputEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			startBackAnimation();
			break;
		case R.id.search_btn:// 点击搜索按钮
			// Empty input only shows a toast; nothing is sent and the list is left as it is.
			if (StringUtils2.isEmpty(inputEdit.getText().toString())) {
				Toast.makeText(SearchActivity.this, "请输入要搜索的内容",Toast.LENGTH_SHORT).show();
			} else {
				progress.showLoading();
				// Clearing the list and resetting pageNum before sending makes the reply fill an
				// empty list from page 1 instead of appending to the previous search's results.
				resultItems.clear();
				resultAdapter.notifyDataSetChanged();
				pageNum = 1;
				requestSearch();
				resultList.setAdapter(resultAdapter);
				AppUtils.hideKeyboard(inputEdit, getBaseContext());
			}
			break;
		case R.id.clear_btn:// 点击清除按钮
			// Clearing empties the text and the list but leaves pageNum; the next search tap
			// resets it.
			inputEdit.setText("");
			resultItems.clear();
			resultAdapter.notifyDataSetChanged();
			break;
		default:
			// do nothing
		}
	}

	/**
	 * 搜索
	 */
	public void requestSearch() {
		// The text is read afresh on every call, so pulls after the box is edited without a search
		// tap use the new text.
		JsonObject params = new JsonObject();
		params.addProperty("searchSpace", inputEdit.getText().toString());
		// A refresh asks for page 1 and sets pageNum to 1 only when that page arrives.
		params.addProperty("pageNum", refreshing ? 1 : pageNum);
		params.addProperty("pageSize", PAGE_SIZE);
		RequestSender.send(SEARCH_REQUEST_ID,
				UrlBuilder.build("searchStoreAndArticle"), InfoAllType.class,
				RequestParams.build("searchStoreAndArticle", params), this);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = true;
		requestSearch();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadingMore = true;
		requestSearch();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// The type string picks the target: "1" opens the shop detail with the item's id, "2"
		// opens a web page with a share payload, and any other type does nothing.
		if (resultItems.get(index).getType().equals("1")) {// 商户
			Intent intent = new Intent(this, ShopForDetails.class);
			intent.putExtra("id", resultItems.get(index).getId());
			startActivityWithNetworkCheck(intent);
		} else if(resultItems.get(index).getType().equals("2")){// 资讯
			Intent intent = new Intent(this, WebDetails.class);
			intent.putExtra("URI", resultItems.get(index).getUrl());
			intent.putExtra("title", resultItems.get(index).getName());
			ShareInfo info = new ShareInfo();
			info.setImageurl("");
			info.setText(resultItems.get(index).getName());
			info.setTitle("智汇市民卡");
			info.setUrl(resultItems.get(index).getUrl());
			intent.putExtra("share", info);
			startActivityWithNetworkCheck(intent);
		}
	}

	@Override
	public void onResponse(Object requestId, InfoAllType response) {
		if (requestId.equals(SEARCH_REQUEST_ID)) {
			// A result code of "0" is success; any other code goes to the failure branch below.
			if (response.getRespInfo().getResult_code().equals("0")) {// 请求成功
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// Only a successful refresh replaces the list. A failed refresh leaves the
					// current results on screen and the next page to ask for.
					resultItems.clear();
					pageNum = 1;
				}
				if (response.getSerachSpaceList() != null) {
					if (response.getSerachSpaceList().size() == 0) {
						// An empty page leaves resultItems unchanged and only shows the
						// empty-result hint; after a refresh the list has already been cleared, so
						// it stays empty.
						progress.setLoadEmptyInfoToast(true);
					} else {
						resultItems.addAll(response.getSerachSpaceList());
					}
				}
				resultAdapter.notifyDataSetChanged();
				progress.dismiss();
				// A short page, or none, counts as the last page: pull-up loading is turned
				// off and pageNum stays as it is. For example, 13 items on page 1 make the next
				// load-more ask for page 2.
				if (response.getSerachSpaceList() == null
						|| response.getSerachSpaceList().size() < PAGE_SIZE) {
					resultList.setPullLoadEnable(false);
				} else {
					pageNum++;
					resultList.setPullLoadEnable(true);
				}
			} else {// 请求失败
				// A reply with a non-success code shows the same empty hint, and the list and
				// pageNum stay as they were.
				progress.setLoadEmptyInfoToast(true);
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}
			// Both flags are cleared on success and on failure, so the next gesture starts from a
			// clean state.
			loadingMore = false;
			refreshing = false;
		}
	}

	@Override
	public void onErrorResponse(Object requestId, VolleyError error) {
		if (requestId.equals(SEARCH_REQUEST_ID)) {
			// A transport error shows the load-failed hint and leaves the list and pageNum
			// untouched.
			progress.setLoadFailedToast(true);
			if (loadingMore) {
				refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
			}
			if (refreshing) {
				refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
			}
			loadingMore = false;
			refreshing = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing starts here and ends in onPause under the same page name.
		MobclickAgent.onPageStart("SearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}
}
