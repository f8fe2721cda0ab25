/*
 * Shows one column of articles in a pull-to-refresh grid under tab 1 of an InformationActivity,
 * ten items per page, and opens a tapped item in WebDetails. All loads go through loadData: from
 * reset, a refresh or a load-more. onSuccess or onError then uses the refreshing and loadingMore
 * flags to close the right indicator and to decide whether to replace or extend articles. The
 * fields page, refreshing and loadingMore carry the state across each request and its reply.
 * Failure while tab 1 is current turns the refresh layout white, and reset restores its infonew_bg
 * background.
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
import com.weltemex.citizencard.ui.adapter.InfoNewAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableGridView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoNewFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener{

	private InfoNewAdapter adapter;
	private List<ArticleList> articles;
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Tag given to every request from loadData; both callbacks drop replies with a different tag.
	 */
	private static int requestCode = 400;
	/**
	 * Set in onRefresh and cleared only by a matching reply while attached; as long as it is set,
	 * loadData asks for page 1.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private PullableGridView gridView;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_new, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view2);
		refreshLayout.setOnRefreshListener(this);
		gridView = (PullableGridView) view.findViewById(R.id.new_list);
		progress = (WaittingProgress) view.findViewById(R.id.waitting_progress2);
		//init grid view
		articles = new ArrayList<ArticleList>();
		adapter = new InfoNewAdapter(articles, getActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// The cast requires an InformationActivity host. The first load starts only when tab 1 is
		// current and the host's initialized flag is set, and clearing the flag afterwards stops
		// it from starting again.
		if (((InformationActivity)getActivity()).getCurrentTab() == 1 && ((InformationActivity)getActivity()).isInitialized()) {
			reset();
			((InformationActivity)getActivity()).setInitialized(false);
		}
	}

	private void loadData() {
		JsonObject json = new JsonObject();
		json.addProperty("columnCode", "ZHYXK");
		// page is the next page to request. It starts at 1 and advances only after a full page.
		// A refresh asks for page 1 and sets page to 1 only when that page arrives.
		json.addProperty("pageNum", refreshing ? 1 : page);
		json.addProperty("pageSize", pageSize);
		RequestSender.send(requestCode, UrlBuilder.build("queryArticleByCode"), InfoAllType.class,
				RequestParams.build("queryArticleByCode", json), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), WebDetails.class);
		// position indexes articles directly; it is the list handed to the adapter.
		intent.putExtra("URI", articles.get(position).getURL());
		intent.putExtra("title", "新品详情");
		ShareInfo share = new ShareInfo();
		share.setImageurl(articles.get(position).getCOVER());
		share.setText(articles.get(position).getSUBTITLE());
		share.setTitle(articles.get(position).getTITLE());
		share.setUrl(articles.get(position).getURL());
		intent.putExtra("share", share);
		startActivityIfOnline(intent);
	}

	@Override
	public void onSuccess(Object tag, InfoAllType response) {
		// The tag comes in as an Object, so equals matches only an Integer equal to requestCode.
		// A reply after the fragment has detached is dropped, as in onError.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (response.getRespInfo().getResult_code().equals("0")) {
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// A refresh swaps the rows out. Example: page is 3, the refresh returns 10
					// items; articles becomes those 10 and page ends at 2.
					articles.clear();
					page = 1;
				}
				articles.addAll(response.getArticleList());
				adapter.notifyDataSetChanged();
				progress.dismiss();
				// With pageSize 10, a reply of 4 items means the column is exhausted: load-more
				// goes off and page stays. A full 10 moves page up by one.
				if (response.getArticleList().size() < pageSize) {
					gridView.setPullLoadEnable(false);
				} else {
					page++;
					gridView.setPullLoadEnable(true);
				}
			} else {
				// Any result code but "0" keeps articles and page. Only while tab 1 is showing is
				// the toast enabled and the background set to white.
				if (((InformationActivity)getActivity()).getCurrentTab() == 1) {
					progress.setLoadEmptyInfoToast(true);
					refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
				} else {
					progress.setLoadEmptyInfoToast(false);
				}
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}
			loadingMore = false;
			refreshing = false;
		}
	}

	@Override
	public void onError(Object tag, VolleyError error) {
		// Same guard as onSuccess; an error changes no rows and no page, apart from the same tab-1
		// toast and white background.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (((InformationActivity)getActivity()).getCurrentTab() == 1) {
				progress.setLoadEmptyInfoToast(true);
				refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				progress.setLoadEmptyInfoToast(false);
			}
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
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshing = true;
		loadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadingMore = true;
		loadData();
	}

	public void reset() {
		// Needs both articles and refreshLayout, which initView creates, so it is a no-op before
		// the view exists. It brings back the infonew_bg background that a failure may have
		// replaced.
		if (articles != null && refreshLayout != null) {
			refreshLayout.setBackgroundColor(getResources().getColor(R.color.infonew_bg));
			articles.clear();
			adapter.notifyDataSetChanged();
			progress.showLoading();
			page = 1;
			loadData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Matches onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("InfoNewFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoNewFragment");
	}
}
