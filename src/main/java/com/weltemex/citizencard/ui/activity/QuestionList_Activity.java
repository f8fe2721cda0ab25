/*
 * Shows a paged list of common questions for the class id in the intent extra cms_classid, loading
 * the first page on open and more pages through the pull-to-refresh layout. requestQuestions
 * builds each query from pageNum and the isRefreshing flag. onResponse then either replaces the
 * list on a refresh or appends to it, and uses the page size to decide whether load-more stays on.
 * Both callbacks end the active gesture and clear both flags. Tapping a row opens WebDetails with
 * that row's URL and share data.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.adapter.QuestionAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多的常见问题列表页面
 * 
 */
public class QuestionList_Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResponseListener<InfoAllType>,
		PullToRefreshLayout.OnRefreshListener {
	private List<ArticleList> questions;
	private PullableListView questionListView;
	QuestionAdapter questionAdapter;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress loadingProgress;
	/**
	 * Compared by Integer equals in the callbacks.
	 */
	private static int QUERY_REQUEST_ID = 500;

	private boolean showToast;
	/** 下拉刷新状态 */
	private boolean isRefreshing = false;

	/** 上拉加载跟多状态 */
	private boolean isLoadingMore = false;

	/** 当前请求翻页页码 */
	private int pageNum = 1;

	/** 单页加载数量 */
	private final int PAGE_SIZE=13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_list);
		initViews();
		setTitleBar(R.string.question_guide,false);
		
	}

	/**
	 * 初始页面控件
	 */
	private void initViews() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view5);
		refreshLayout.setOnRefreshListener(this);
		questionListView = (PullableListView) findViewById(R.id.questions_list);
		loadingProgress = (WaittingProgress) findViewById(R.id.waitting_progress5);
		questions = new ArrayList<ArticleList>();
		questions.clear();
		// The adapter is built over questions, and the later clear and addAll calls are followed
		// by notifyDataSetChanged to redraw.
		questionAdapter = new QuestionAdapter(this, questions);
		questionListView.setAdapter(questionAdapter);
		questionListView.setOnItemClickListener(this);
		// The first request runs with both flags false, so it asks for page 1 and ends no gesture.
		// The progress view stays up until a successful reply dismisses it.
		loadingProgress.showLoading();
		requestQuestions();
	}

	/**
	 * 请求常见问题列表
	 */
	private void requestQuestions() {
		JsonObject params = new JsonObject();
		params.addProperty("fatherId", getIntent().getStringExtra("cms_classid"));
		// pageNum is the page to fetch next. A refresh asks for page 1 and sets pageNum to 1 only
		// when that page arrives, and a full page advances it.
		params.addProperty("pageNum", isRefreshing ? 1 : pageNum);
		params.addProperty("pageSize", PAGE_SIZE);
		String actionName = "queryCommonProblemById";
		RequestSender.send(QUERY_REQUEST_ID,
				UrlBuilder.build(actionName), InfoAllType.class,
				RequestParams.build(actionName, params), this);

	}

	/**
	 * 打开所点问题的详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WebDetails.class);
		intent.putExtra("URI", questions.get(position).getURL());
		intent.putExtra("title", "常见问题详情");
		// 常见问题详情的分享
		ShareInfo shareInfo = new ShareInfo();
		// Every share field comes from the tapped item, and the same URL is both loaded and
		// shared.
		shareInfo.setImageurl(questions.get(position).getCOVER());
		shareInfo.setText(questions.get(position).getSUBTITLE());
		shareInfo.setTitle(questions.get(position).getTITLE());
		shareInfo.setUrl(questions.get(position).getURL());
		intent.putExtra("share", shareInfo);
		startActivityWithNetworkCheck(intent);

	}

	/********************************************
	 *  网络交互方法
	 ********************************************/
	@Override
	public void onError(Object requestId, VolleyError error) {
		// Ends whichever pull gesture is in progress with FAIL and clears both flags so the
		// next gesture starts clean. pageNum is left unchanged.
		if (requestId.equals(QUERY_REQUEST_ID)) {
			loadingProgress.setLoadFailedToast(showToast);
			if (isLoadingMore) {
				refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
			}
			if (isRefreshing) {
				refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
			}
			isLoadingMore = false;
			isRefreshing = false;
		}

	}

	@Override
	public void onResponse(Object requestId, InfoAllType info) {
		if (requestId.equals(QUERY_REQUEST_ID)) {
			// Only "0" counts as data. Any other code shows the empty state and fails the active
			// gesture, without touching pageNum or the list.
			if (info.getRespInfo().getResult_code().equals("0")) {
				if (isLoadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (isRefreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// A refresh drops the old rows before the new page is appended, and pageNum
					// goes back to 1 so the full-page check below can move it to 2.
					questions.clear();
					pageNum = 1;
				}
				questions.addAll(info.getArticleList());
				questionAdapter.notifyDataSetChanged();
				loadingProgress.dismiss();
				// For example, 13 items on page 1 give pageNum 2 with load-more on, while 9 items
				// turn load-more off and leave pageNum as it is.
				if (info.getArticleList().size() < PAGE_SIZE) {
					questionListView.setPullLoadEnable(false);
				} else {
					pageNum++;// 把当前列表显示的页码加1，供下次请求的时候用
					questionListView.setPullLoadEnable(true);
				}

			} else {
				loadingProgress.setLoadEmptyInfoToast(showToast);
				if (isLoadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
				}
				if (isRefreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}
			// Both flags are cleared on every reply for this id, so the next gesture starts from a
			// clean state.
			isLoadingMore = false;
			isRefreshing = false;
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Setting the flag before the request makes it ask for page 1 while pageNum still holds
		// the next page for load-more.
		isRefreshing = true;

		// 重新请求页面数据
		requestQuestions();
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load-more asks for pageNum, which onResponse advanced after the last full page.
		isLoadingMore = true;
		requestQuestions();
	}

	/*********************************************
	 * umeng 统计相关
	 ****************************************/

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("QuestionList_Activity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionList_Activity");
		MobclickAgent.onPause(this);
	}
}
