/*
 * Shows a pull-to-refresh, pageable list of articles from the FWZS column and opens a tapped
 * article in WebDetails with share data. The articles list is shared with InfoAssistantAdapter, so
 * each change to it is followed by notifyDataSetChanged. reload, onRefresh and onLoadMore all go
 * through requestArticles, and the refreshing and loadingMore flags tell onResponse which gesture
 * to finish and whether to clear the list first. The host must be an InformationActivity, whose
 * current tab and initialized flag decide the first load and which failure toast is used.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weltemex.citizencard.ui.activity.InformationActivity;
import com.weltemex.citizencard.ui.activity.WebDetails;
import com.weltemex.citizencard.ui.adapter.InfoAssistantAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息->使用助手
 */
public class InfoAssistantFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener {
	
	/**
	 * Request tag compared with the id in both onResponse and onError.
	 */
	private static int ARTICLE_REQUEST = 300;
	
	private InfoAssistantAdapter adapter;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private List<ArticleList> articles;
	private WaittingProgress progress;
	private int page = 1;
	private final int PAGE_SIZE = 10;
	/**
	 * Set before a pull gesture's request and cleared after any reply or error for this tag.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_assistant, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view3);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) view.findViewById(R.id.assistant_list);
		progress = (WaittingProgress) view.findViewById(R.id.waitting_progress3);
		articles = new ArrayList<ArticleList>();
		adapter = new InfoAssistantAdapter(articles, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Loads at creation only when tab 2 is current and the activity's initialized flag is set.
		// Clearing the flag afterwards stops later view creations from loading again by
		// themselves.
		if(((InformationActivity)getActivity()).getCurrentTab() == 2 
				&& ((InformationActivity)getActivity()).isInitialized()) {
			reload();
			((InformationActivity)getActivity()).setInitialized(false);
		}
	}
	
	private void requestArticles() {
		JsonObject requestParams = new JsonObject();
		requestParams.addProperty("columnCode", "FWZS");
		// Pages are 1-based. A refresh asks for page 1 and sets page to 1 only when that page
		// arrives, and a full page advances it.
		requestParams.addProperty("pageNum", refreshing ? 1 : page);
		requestParams.addProperty("pageSize", PAGE_SIZE);
		RequestSender.send(ARTICLE_REQUEST, 
				UrlBuilder.build("queryArticleByCode"), 
				InfoAllType.class,
				RequestParams.build("queryArticleByCode", requestParams), this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), WebDetails.class);
		// position indexes articles directly, because the adapter was built on this same list.
		intent.putExtra("URI" , articles.get(position).getURL());
		intent.putExtra("title" , "使用指南详情");
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setImageurl(articles.get(position).getCOVER());
		shareInfo.setText(articles.get(position).getSUBTITLE());
		shareInfo.setTitle(articles.get(position).getTITLE());
		shareInfo.setUrl(articles.get(position).getURL());
		intent.putExtra("share",shareInfo);
		startActivityIfOnline(intent);
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = true;
		requestArticles();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadingMore = true;
		requestArticles();
	}

	/**
	 * 请求返回
	 */
	@Override
	public void onResponse(Object id, InfoAllType response) {
		// A reply after the fragment has detached is dropped, as in onError.
		if (id.equals(ARTICLE_REQUEST) && getActivity() != null) {
			// On success, a refresh replaces the list while a load-more or reload appends to it.
			if(response.getRespInfo().getResult_code().equals("0")) {
				if(loadingMore)
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				if(refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					articles.clear();
					page = 1;
				}
				articles.addAll(response.getArticleList());
				adapter.notifyDataSetChanged();
				progress.dismiss();
				// A short page means there are no more pages, so pull-load is disabled and page
				// stays. With PAGE_SIZE 10, a full page 1 moves page to 2 for the next load-more,
				// while a 7-item page stops paging.
				if(response.getArticleList().size() < PAGE_SIZE)
					listView.setPullLoadEnable(false);
				else {
					page ++;
					listView.setPullLoadEnable(true);
				}
			}else {
				if(((InformationActivity)getActivity()).getCurrentTab() == 2)
					progress.setLoadEmptyInfoToast(true);
				else 
					progress.setLoadEmptyInfoToast(false);
					// These two checks run after the if/else on the tab, whatever its result.
					if(loadingMore)
						refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
					if(refreshing)
						refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
			}
			// Both flags are cleared after every reply with this tag, success or not, so the next
			// gesture starts clean.
			loadingMore = false;
			refreshing = false;
		}
	}

	/**
	 * 请求出错
	 */
	@Override
	public void onError(Object id, VolleyError error) {
		if(id.equals(ARTICLE_REQUEST) && getActivity() != null) {
			if(((InformationActivity)getActivity()).getCurrentTab() == 2)
				progress.setLoadEmptyInfoToast(true);
			else 
				progress.setLoadEmptyInfoToast(false);
			if(loadingMore)
				refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
			if(refreshing) 
				refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
			loadingMore = false;
			refreshing = false;
		}
	}
	
	/**
	 * Does nothing before initViews has created the list. Otherwise it empties the list, shows the
	 * loader and requests page 1; refreshing stays false, so pageNum comes from page.
	 */
	public void reload() {
		if(articles != null) {
			articles.clear();
			adapter.notifyDataSetChanged();
			progress.showLoading();
			page = 1;
			requestArticles();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InfoAssistantFragment"); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoAssistantFragment"); // 统计页面
	}
}
