/*
 * Search screen for picking a red packet recipient. The search button rejects empty input with a
 * toast and otherwise calls filterResults. filterResults rebuilds the results list shared with
 * RedPacketAdapter and toggles the empty-state text. The clear button only empties the input, and
 * the input also feeds a RedPacketSelectTextWatcher that holds this activity. filterResults is
 * package-private, so other classes in this package can call it.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.ui.adapter.RedPacketAdapter;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RedPacketSelectActivity extends BaseActivity implements OnItemClickListener, ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener {

	private EditText searchInput;
	
	private Button searchButton;
	
	/**
	 * Declared as a plain View although an ImageView is assigned; it is only used as a click
	 * target.
	 */
	View clearButton;
	
	private PullableListView resultList;
	
	private PullToRefreshLayout refreshLayout;
	
	private WaittingProgress progress;
	
	/**
	 * The same list instance is given to the adapter, so filterResults must change it in place and
	 * then notify; assigning a new list would leave the adapter showing the old one.
	 */
	private ArrayList<String> results;
	
	private RedPacketAdapter adapter;
	
	private TextView emptyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_select);
		initViews();
	}

	private void initViews() {
		setSecondTitleBar(R.color.red_bg, R.string.red_packet_send_object);
		searchInput = (EditText) findViewById(R.id.input_edt);
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		emptyText = (TextView ) findViewById(R.id.red_packet_empty_text);
		resultList = (PullableListView) findViewById(R.id.result_list);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		progress = (WaittingProgress) findViewById(R.id.waitting_progress);
		// The loading indicator starts hidden, since nothing in this screen starts a load.
		progress.hideLoading();

		resultList.setOnItemClickListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		results = new ArrayList<String>();
		adapter = new RedPacketAdapter(RedPacketSelectActivity.this, results);
		resultList.setAdapter(adapter);
		searchInput.addTextChangedListener(new RedPacketSelectTextWatcher(RedPacketSelectActivity.this));
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View childView, int position, long id) {
		
	}
	
	/**
	 * The flag decides whether the empty text shows when nothing matches, and any match hides it
	 * again. Example with empty=true: "1869" gives two rows, "1801" one row, and "123" zero rows
	 * with the empty text visible. The "186" test comes first because every string containing
	 * "186" also contains "18", and reversing the order would never give two rows.
	 */
	void filterResults(String s, boolean empty) {
		if (empty) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		// Earlier results are dropped on every call, so rows never pile up across searches.
		results.clear();
		if (s.contains("186")) {
			results.add("1");
			results.add("1");
			emptyText.setVisibility(View.GONE);
		} else if (s.contains("18")) { 
			results.add("1");
			emptyText.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(Object target, InfoAllType response) {
		
	}

	@Override
	public void onError(Object target, VolleyError error) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_btn:	
			// Blank input leaves the current results untouched and only shows the prompt toast.
			if (StringUtils2.isEmpty(searchInput.getText().toString())) {
				Toast.makeText(RedPacketSelectActivity.this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
			} else {
				// Passes true so that a search with no match shows the empty text.
				filterResults(searchInput.getText().toString(), true);
			}
			break;
		case R.id.clear_btn:
			// Only the input text is cleared here; the results list is not touched directly.
			searchInput.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("RedPacketSelectActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("RedPacketSelectActivity"); 
        MobclickAgent.onPause(this);
	}
}
