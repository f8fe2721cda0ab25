/*
 * Lists the articles of one column under index 0 of an InformationCardActivity, with
 * pull-to-refresh and load-more in pages of ten, and opens a tapped article in WebDetails. reset,
 * onRefresh and onLoadMore all fetch through loadData. The reply arrives in onSuccess or onError,
 * which read the refreshing and loadingMore flags set by the gesture. The flags decide which
 * indicator to end and whether the rows are replaced or extended, and both are cleared afterwards.
 * page, refreshing and loadingMore are the state shared by a request and the callback that handles
 * it.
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
import com.weltemex.citizencard.ui.activity.InformationCardActivity;
import com.weltemex.citizencard.ui.activity.WebDetails;
import com.weltemex.citizencard.ui.adapter.InfoPeopleAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoPeopleFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener{

	private InfoPeopleAdapter adapter;
	private List<ArticleList> articles;
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Tag attached to each request and compared in both callbacks, which ignore replies carrying
	 * another tag.
	 */
	private static int requestCode = 100;
	/**
	 * Turned on by onRefresh and off only by a matching reply while attached; while on, loadData
	 * requests page 1.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_people, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) view.findViewById(R.id.head_list);
		progress = (WaittingProgress) view.findViewById(R.id.waitting_progress1);
		//init list view
		articles = new ArrayList<ArticleList>();
		adapter = new InfoPeopleAdapter(articles, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The cast needs an InformationCardActivity host. The first load starts only when that
		// host shows index 0 and its ready flag is set; the flag is then cleared so the load
		// starts once.
		if (((InformationCardActivity)getActivity()).getCurrentIndex() == 0 && ((InformationCardActivity)getActivity()).isReady()) {
			reset();
			((InformationCardActivity)getActivity()).setReady(false);
		}
	}

	private void loadData() {
		JsonObject json = new JsonObject();
		json.addProperty("columnCode", "APP_SMK_ZX_MSKS");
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
		// position is used as an index into articles, the same list the adapter displays.
		intent.putExtra("URI", articles.get(position).getURL());
		intent.putExtra("title", "资讯详情");
		ShareInfo share = new ShareInfo();
		share.setImageurl(articles.get(position).getCOVER());
		share.setText(articles.get(position).getSUBTITLE());
		share.setTitle(articles.get(position).getTITLE());
		share.setUrl(articles.get(position).getURL());
		intent.putExtra("share", share);
		startActivityIfOnline(intent);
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

	@Override
	public void onSuccess(Object tag, InfoAllType response) {
		// Because the tag is an Object, equals succeeds only for an Integer equal to requestCode.
		// A reply after the fragment has detached is dropped, as in onError.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (response.getRespInfo().getResult_code().equals("0")) {
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// A refresh replaces the rows. Example: page is 5, the refresh returns 10
					// articles; the list becomes those 10 and page ends at 2.
					articles.clear();
					page = 1;
				}
				articles.addAll(response.getArticleList());
				adapter.notifyDataSetChanged();
				progress.dismiss();
				// With pageSize 10, a reply of 3 articles ends paging: load-more is switched off
				// and page kept. A full page of 10 adds one to page.
				if (response.getArticleList().size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					page++;
					listView.setPullLoadEnable(true);
				}
			} else {
				// A result code other than "0" leaves the rows and page as they were; the toast is
				// enabled only while index 0 is showing.
				if (((InformationCardActivity)getActivity()).getCurrentIndex() == 0) {
					progress.setLoadEmptyInfoToast(true);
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
		// Guarded like onSuccess; a failed request leaves rows and page alone and only ends the
		// indicators.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (((InformationCardActivity)getActivity()).getCurrentIndex() == 0) {
				progress.setLoadEmptyInfoToast(true);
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

	/**
	 * A no-op until initView has built articles. It then clears the rows, shows the loading view
	 * and fetches page 1 with neither flag on, so the reply is appended to the empty list.
	 */
	public void reset() {
		if (articles != null) {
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
		// Paired with onPageEnd in onPause; both use the same page name.
		MobclickAgent.onPageStart("InfoPeopleFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoPeopleFragment");
	}
}
