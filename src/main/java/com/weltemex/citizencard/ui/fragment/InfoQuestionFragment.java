/*
 * Shows a paged list of common questions inside InformationActivity, fetched from the
 * selectAllCommonProblemByCode service for column CJWT. initViews, reload, onRefresh and
 * onLoadMore all go through fetchArticles. Each reply comes back to onSuccess or onError on this
 * fragment, keyed by infoRequestCode. The refreshing and loadingMore flags tell the handlers which
 * pull gesture to finish and whether to replace or append rows. pageNum holds the next page to ask
 * for.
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
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.activity.InformationActivity;
import com.weltemex.citizencard.ui.activity.QuestionList_Activity;
import com.weltemex.citizencard.ui.adapter.InfoQuestionAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InfoQuestionFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ResponseListener<InfoAllType>,
        PullToRefreshLayout.OnRefreshListener {
    /**
     * Request key attached to every fetch, and replies with any other key are ignored. It is
     * compared by value after boxing to Integer.
     */
    private static int infoRequestCode = 200;
    private PullableListView listView;
    private InfoQuestionAdapter adapter;
    private List<ArticleList> articles;
    private PullToRefreshLayout refreshLayout;
    private WaittingProgress loadingProgress;

    /**
     * Next page to request, starting at 1, and advanced only after a full page arrives.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    private boolean refreshing = false;
    private boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_question,
                container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = ((PullToRefreshLayout) view
                .findViewById(R.id.refresh_view4));
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) view.findViewById(R.id.question_list);
        loadingProgress = (WaittingProgress) view.findViewById(R.id.waitting_progress4);
        articles = new ArrayList<ArticleList>();
        adapter = new InfoQuestionAdapter(articles,getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The host activity must be InformationActivity. The first load starts here only when tab
        // 3 is current and the activity is still flagged as initialized. Clearing the flag
        // afterwards keeps later runs of initViews from loading again.
        if (((InformationActivity) getActivity()).getCurrentTab() == 3
                && ((InformationActivity) getActivity()).isInitialized()) {
            reload();
            ((InformationActivity) getActivity()).setInitialized(false);
        }
    }

    private void fetchArticles() {
        JsonObject json = new JsonObject();
        json.addProperty("columnCode", "CJWT");
        // A refresh always asks for page 1, whatever pageNum holds. Any other request carries
        // pageNum.
        json.addProperty("pageNum", refreshing ? 1 : pageNum);
        json.addProperty("pageSize", pageSize);
        RequestSender.send(infoRequestCode,
                UrlBuilder.build("selectAllCommonProblemByCode"),
                InfoAllType.class,
                RequestParams.build("selectAllCommonProblemByCode",
                        json), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(getActivity(), QuestionList_Activity.class);
        intent.putExtra("cms_classid", articles.get(position).getCms_classid());
        // Passes the tapped row's cms_classid to QuestionList_Activity through BaseFragment's
        // startActivityIfOnline.
        startActivityIfOnline(intent);
    }

    @Override
    public void onSuccess(Object requestKey, InfoAllType response) {

        // A reply after the fragment has detached is dropped, as in onError.
        if (requestKey.equals(infoRequestCode) && getActivity() != null) {
            // Result code 0 is success. Example: a first page of 10 rows moves pageNum to 2 and
            // keeps pull-to-load on. A later page of 4 rows is appended, turns pull-to-load off
            // and leaves pageNum at 2.
            if (response.getRespInfo().getResult_code().equals("0")) {
                if (loadingMore) {
                    refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
                }
                if (refreshing) {
                    refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    // Rows are cleared only now that page 1 has arrived, and the new page is then
                    // appended like any other.
                    articles.clear();
                    pageNum = 1;
                }
                articles.addAll(response.getArticleList());
                adapter.notifyDataSetChanged();
                loadingProgress.hideLoading();
                if (response.getArticleList().size() < pageSize) {
                    listView.setPullLoadEnable(false);
                } else {
                    pageNum++;
                    listView.setPullLoadEnable(true);
                }
            } else {
                if (((InformationActivity) getActivity()).getCurrentTab() == 3) {
                    loadingProgress.setLoadEmptyInfoToast(true);
                } else {
                    loadingProgress.setLoadEmptyInfoToast(false);
                }
                // A failure leaves the rows and pageNum as they were, and only the pull animations
                // are closed as failed.
                if (loadingMore) {
                    refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
                }
                if (refreshing) {
                    refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
                }
            }
            // Cleared after success and after a failure code alike, so the next gesture starts
            // clean. They stay set if the fragment has detached.
            loadingMore = false;
            refreshing = false;
        }
    }

    @Override
    public void onError(Object requestKey, VolleyError error) {
        // Network errors get the same handling as a failure result code and do not touch the rows
        // or pageNum.
        if (requestKey.equals(infoRequestCode) && getActivity() != null) {
            if (((InformationActivity) getActivity()).getCurrentTab() == 3) {
                loadingProgress.setLoadEmptyInfoToast(true);
            } else {
                loadingProgress.setLoadEmptyInfoToast(false);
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
        // Neither the list nor pageNum is reset here. The success handler resets both only when
        // page 1 arrives, so a failed refresh keeps the rows and the next page to ask for.
        fetchArticles();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Uses the current pageNum, which onSuccess has already moved past the last full page.
        loadingMore = true;
        fetchArticles();
    }

    /**
     * Does nothing until initViews has created the list. Otherwise it empties the list, shows the
     * loading view and starts again from page 1. refreshing stays false here, so a success appends
     * to the emptied list.
     */
    public void reload() {
        if (articles != null) {
            articles.clear();
            adapter.notifyDataSetChanged();
            loadingProgress.showLoading();
            pageNum = 1;
            fetchArticles();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics page timing starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("InfoQuestionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoQuestionFragment");
    }

}
