/*
 * Shows one column of articles as a pull-to-refresh list inside an InformationCardActivity host,
 * ten rows at a time, and opens a tapped row in WebDetails. initView builds the list and may start
 * the first load. reset, onRefresh and onLoadMore all go through loadData, whose reply comes back
 * to onSuccess or onError. The fields page, refreshing and loadingMore tie those paths together: a
 * gesture sets its flag before sending, and the callback reads it to pick which indicator to
 * finish and whether to replace or append rows, then clears both flags.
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
import com.weltemex.citizencard.ui.adapter.InfoGovernmentAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoGovernmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener{

	private InfoGovernmentAdapter adapter;
	private List<ArticleList> articles;
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Tag sent with every request from loadData; both callbacks ignore a reply whose tag does not
	 * equal it.
	 */
	private static int requestCode = 100;
	/**
	 * Set by onRefresh and cleared only by a matching callback while attached; while it is true,
	 * loadData asks for page 1 whatever page holds.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_government, container, false);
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
		adapter = new InfoGovernmentAdapter(articles, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The cast needs the host to be an InformationCardActivity. The first load starts here
		// only when the host shows index 1 and its ready flag is set; clearing the flag afterwards
		// keeps that start to once.
		if (((InformationCardActivity)getActivity()).getCurrentIndex() == 1 && ((InformationCardActivity)getActivity()).isReady()) {
			reset();
			((InformationCardActivity)getActivity()).setReady(false);
		}
	}

	private void loadData() {
		JsonObject json = new JsonObject();
		json.addProperty("columnCode", "APP_SMK_ZX_ZFGG");
		// page is the next page to request. It starts at 1 and only advances after a full page
		// arrives. A refresh asks for page 1 and sets page to 1 only when that page arrives.
		json.addProperty("pageNum", refreshing ? 1 : page);
		json.addProperty("pageSize", pageSize);
		RequestSender.send(requestCode, UrlBuilder.build("queryArticleByCode"), InfoAllType.class,
				RequestParams.build("queryArticleByCode", json), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), WebDetails.class);
		// position indexes straight into articles, the same list the adapter was built with.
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
		// The tag arrives as an Object, so equals matches only an Integer equal to requestCode.
		// A reply after the fragment has detached is dropped, as in onError.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (response.getRespInfo().getResult_code().equals("0")) {
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// A refresh drops the old rows before adding the new ones. Example: page is 3
					// and a refresh returns 10 rows; the list becomes those 10 and page ends at 2.
					articles.clear();
					page = 1;
				}
				articles.addAll(response.getArticleList());
				adapter.notifyDataSetChanged();
				progress.dismiss();
				// A short page means the column has run out: with pageSize 10, a reply of 7 rows
				// turns load-more off and leaves page alone, while 10 rows moves page on by one.
				if (response.getArticleList().size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					page++;
					listView.setPullLoadEnable(true);
				}
			} else {
				// Any result code other than "0" keeps the rows and page as they were; the toast
				// is enabled only while the host shows index 1.
				if (((InformationCardActivity)getActivity()).getCurrentIndex() == 1) {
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
		// Same tag and attachment check as onSuccess; a network error changes no rows and no page,
		// it only ends the running indicators.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (((InformationCardActivity)getActivity()).getCurrentIndex() == 1) {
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
	 * Does nothing until initView has created articles. Otherwise it empties the list, shows the
	 * loading view and asks for page 1 with neither flag set, so onSuccess appends to the empty
	 * list.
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
		// onPageStart here pairs with onPageEnd in onPause, so both calls must keep the same page
		// name.
		MobclickAgent.onPageStart("InfoHeadFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoHeadFragment");
	}
}
