/*
 * Lists the articles of one column under tab 0 of an InformationActivity, with pull-to-refresh at
 * the top and load-more at the bottom, and opens a tapped article in WebDetails with share data.
 * Every load goes through loadData, whether from reset, a refresh or a load-more gesture. The
 * reply lands in onSuccess or onError, which use the refreshing and loadingMore flags set by the
 * gesture to choose which indicator to close and whether to replace or extend articles. The
 * callbacks then clear both flags, so the fields page, refreshing and loadingMore are the state
 * shared across a request and its reply.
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
import com.weltemex.citizencard.ui.adapter.InfoHeadAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoHeadFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener{

	private InfoHeadAdapter adapter;
	private List<ArticleList> articles;
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Tag carried by each request and compared in both callbacks; replies with any other tag are
	 * left alone.
	 */
	private static int requestCode = 100;
	/**
	 * Raised by onRefresh and lowered only by a matching reply while attached; while raised,
	 * loadData sends page 1.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_head, container, false);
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
		adapter = new InfoHeadAdapter(articles, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Casting needs the host to be an InformationActivity. The first load starts only when tab
		// 0 is showing and the host's initialized flag is set, and the flag is then cleared so the
		// load starts once.
		if (((InformationActivity)getActivity()).getCurrentTab() == 0 && ((InformationActivity)getActivity()).isInitialized()) {
			reset();
			((InformationActivity)getActivity()).setInitialized(false);
		}
	}

	private void loadData() {
		JsonObject json = new JsonObject();
		json.addProperty("columnCode", "FWGG");
		// page is the next page to ask for. It begins at 1 and grows only when a full page of
		// pageSize rows comes back. A refresh asks for page 1 and sets page to 1 only when that
		// page arrives.
		json.addProperty("pageNum", refreshing ? 1 : page);
		json.addProperty("pageSize", pageSize);
		RequestSender.send(requestCode, UrlBuilder.build("queryArticleByCode"), InfoAllType.class,
				RequestParams.build("queryArticleByCode", json), this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), WebDetails.class);
		// position is taken as an index into articles, the list the adapter shows.
		intent.putExtra("URI", articles.get(position).getURL());
		intent.putExtra("title", "头条详情");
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
		// The tag is an Object, so equals is true only for an Integer with the same value as
		// requestCode. A reply after the fragment has detached is dropped, as in onError.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (response.getRespInfo().getResult_code().equals("0")) {
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (refreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// On refresh the rows are replaced rather than extended. Example: page is 4
					// and the refresh brings 10 rows; articles holds just those 10 and page ends
					// at 2.
					articles.clear();
					page = 1;
				}
				articles.addAll(response.getArticleList());
				adapter.notifyDataSetChanged();

				progress.dismiss();
				// Fewer than pageSize rows means nothing more to fetch. With pageSize 10, 6 rows
				// switch load-more off and keep page; 10 rows raise page by one and keep load-more
				// on.
				if (response.getArticleList().size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					page++;
					listView.setPullLoadEnable(true);
				}
			} else {
				// A non-"0" result code leaves articles and page untouched; the empty-info toast
				// is turned on only while tab 0 is current.
				if (((InformationActivity)getActivity()).getCurrentTab() == 0) {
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
		// Uses the same guard as onSuccess; a failed request alters no rows or page and only
		// closes whichever indicator was running.
		if (tag.equals(requestCode) && getActivity() != null) {
			if (((InformationActivity)getActivity()).getCurrentTab() == 0) {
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
	 * A no-op until initView has made articles. After that it clears the rows, shows the loading
	 * view and fetches page 1 with neither flag raised, so the reply is appended to an empty list.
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
		// Paired with onPageEnd in onPause under the same page name; the two must change together.
		MobclickAgent.onPageStart("InfoHeadFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoHeadFragment");
	}
}
