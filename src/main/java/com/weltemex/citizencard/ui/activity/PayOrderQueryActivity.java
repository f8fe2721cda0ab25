/*
 * Queries recharge orders for a chosen card number and date range and appends each returned page,
 * four orders at a time, to a list. On creation it sets the range to one month ago through today
 * and requests the user's card codes. The card chooser opens a pick list only after that request
 * succeeds. Both requests report back to this activity, and onSuccess and onError tell them apart
 * by request id. Loading more goes through onLoadMore, which sets loadingMore so the handlers
 * close the pull-to-load gesture, and pageNum moves forward only after a full page arrives.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.Values;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.util.DateUtil;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.ui.adapter.PayOrderAdapter;
import com.weltemex.citizencard.ui.myview.MyListview;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableScrollView;
import com.weltemex.citizencard.ui.myview.ReminderDialog;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.weltemex.citizencard.ui.myview.datepicker.DatePickerDialog_old;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayOrderQueryActivity extends BaseActivity implements ResponseListener<InfoAllType>, PullToRefreshLayout.OnRefreshListener {
	private View popUpView;
	private LinearLayout cardsNumChooser;
	private LinearLayout startTimeChooser;
	private LinearLayout endTimeChooser;
	WaittingProgress progress;
	TextView cardsNumView;
	TextView startTimeView;
	TextView endTimeView;
	private MyListview orderListView;
	List<Values> orders;
	PayOrderAdapter orderAdapter;
	DatePickerDialog_old datePicker;
	private PullableScrollView scrollView;
	private PullToRefreshLayout refreshLayout;
	RelativeLayout loadMoreView;
	/**
	 * Filled from the getCardCode response and used as the items of the card code dialog; null
	 * until that request succeeds.
	 */
	String[] cardCodes;
	/**
	 * Decides in onClick whether the card chooser opens the code list or a reminder dialog
	 * instead.
	 */
	private boolean cardCodesLoaded;
	AlertDialog cardCodeDialog;
	/**
	 * One-based page index sent with each order query; onSuccess increments it only when a
	 * response holds a full page.
	 */
	int pageNum=1;

	/**
	 * A response with fewer items than this is taken as the last page and turns further
	 * pull-to-load off.
	 */
	private final int pageSize = 4;
	/**
	 * The id passed to RequestSender.send is matched in the callbacks with equals against the
	 * boxed int, so each response is routed to the right branch.
	 */
	private final int orderRequestId = 2000;
	private final int cardCodeRequestId = 2001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there reads from it.
		setContentView(R.layout.payorder_query);
		
		initViews();
		setTitleBar(R.string.pay_order_title, false);
	}
	
	private void initViews(){
		popUpView=findViewById(R.id.pop_up_view);
		progress=(WaittingProgress) findViewById(R.id.waitting_progress10);
		progress.setTransparentBackground();
		refreshLayout=(PullToRefreshLayout) findViewById(R.id.payorder_view_home);
		loadMoreView = (RelativeLayout) findViewById(R.id.loadmore_view);
		scrollView=(PullableScrollView) findViewById(R.id.payorder_view_scrollview);
		cardsNumChooser=(LinearLayout) findViewById(R.id.choose_cardsNum);
		cardsNumView=(TextView) findViewById(R.id.cards_num);
		startTimeChooser=(LinearLayout) findViewById(R.id.time_start_choose);
		endTimeChooser=(LinearLayout) findViewById(R.id.time_end_choose);
		startTimeView=(TextView) findViewById(R.id.time_start_show);
		endTimeView=(TextView) findViewById(R.id.time_end_show);
		orderListView=(MyListview) findViewById(R.id.pay_query_list);
		// orders is handed to the adapter; onSuccess appends to this same reference and then calls
		// notifyDataSetChanged.
		orders=new ArrayList<Values>();
		orderAdapter=new PayOrderAdapter(this, orders);
		orderListView.setAdapter(orderAdapter);
		// Stays hidden until a full page suggests there may be more.
		loadMoreView.setVisibility(View.GONE);
		refreshLayout.setOnRefreshListener(this);
		// Only pull-up loading is active; pull-down refresh is turned off, which matches the empty
		// onRefresh.
		scrollView.setPullLoadEnable(true);
		scrollView.setRefreshEnable(false);
		
		cardsNumChooser.setOnClickListener(this);
		startTimeChooser.setOnClickListener(this);
		endTimeChooser.setOnClickListener(this);
		cardsNumView.setFocusable(true);
		cardsNumView.setFocusableInTouchMode(true);
		// Calendar.add on MONTH clamps the day when the earlier month is shorter, so the default
		// start is always a valid date one calendar month back.
		Calendar calendar=Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		startTimeView.setText(DateUtil.format(calendar.getTime(), "yyyy-MM-dd"));
		endTimeView.setText(DateUtil.format(new Date(), "yyyy-MM-dd"));
		cardCodesLoaded=false;
		// Card codes are fetched up front so the chooser can show them without waiting.
		queryCardCodes();
	}
	
	/**
	 * Each failed check shows a toast, hides the progress indicator and sends nothing; a request
	 * goes out only when every field passes.
	 */
	public void queryOrders(){
		if(StringUtils2.isEmpty(cardsNumView.getText().toString())){
			Toast.makeText(getBaseContext(), "卡号不能为空", Toast.LENGTH_SHORT).show();
			progress.hideLoading();
		}else if(StringUtils2.isEmpty(startTimeView.getText().toString())){
			Toast.makeText(getBaseContext(), "开始时间不能为空", Toast.LENGTH_SHORT).show();
			progress.hideLoading();
		}else if(StringUtils2.isEmpty(endTimeView.getText().toString())){
			Toast.makeText(getBaseContext(), "结束时间不能为空", Toast.LENGTH_SHORT).show();
			progress.hideLoading();
		}else if(Integer.parseInt(startTimeView.getText().toString().replaceAll("-", ""))
				-Integer.parseInt(endTimeView.getText().toString().replaceAll("-", ""))>0){
			Toast.makeText(getBaseContext(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
			progress.hideLoading();
		}else{
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("logincode",
					YTUserInfoPref.getInstance(getBaseContext()).getLoginid());
			jsonObject.addProperty("cardCode", cardsNumView.getText().toString());
			// Padding the start to the first second of its day and the end to the last second
			// makes both boundary days fully included.
			jsonObject.addProperty("startTime", startTimeView.getText().toString()+" 00:00:00");  
			jsonObject.addProperty("endTime", endTimeView.getText().toString()+" 23:59:59"); 
			jsonObject.addProperty("pageNum",pageNum); 
			jsonObject.addProperty("pageSize",pageSize); 
			
			RequestSender.send(orderRequestId,
					UrlBuilder.build("queryRechargeOrder"), InfoAllType.class,
					RequestParams.build("queryRechargeOrder", jsonObject), this);
		}
	}
	
	/**
	 * Keyed by the stored customer id; the result arrives in onSuccess under cardCodeRequestId.
	 */
	public void queryCardCodes(){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("custuuid",
				YTUserInfoPref.getInstance(getBaseContext()).getCustuuid());

		RequestSender.send(cardCodeRequestId,
				UrlBuilder.build("getCardCode"), InfoAllType.class,
				RequestParams.build("getCardCode", jsonObject), this);
	}
	
	/**
	 * tag 0 edits the start date and any other value edits the end date; the picker is created
	 * once, preset to the chosen field's current text, and given a listener carrying the tag.
	 */
	public void showDatePicker(int tag){
		if(datePicker==null)
			datePicker=new DatePickerDialog_old(this);
		datePicker.show(popUpView);
		
		if(tag==0){
			datePicker.setDate(DateUtil.parse(startTimeView.getText().toString(), "yyyy-MM-dd"));
		}
		else
			datePicker.setDate(DateUtil.parse(endTimeView.getText().toString(), "yyyy-MM-dd"));
		datePicker.setListener(new PayOrderQueryClickListener(this, tag));
	}
	
	/**
	 * Builds a new dialog on each call from the current cardCodes, with one list row per code.
	 */
	private void showCardCodeDialog() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.payorder_item_layout,cardCodes);
		// This local view shadows the popUpView field, which remains the date picker's anchor.
		View popUpView=LayoutInflater.from(this).inflate(R.layout.alertdialog, null);
		ListView listView=(ListView) popUpView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayOrderQueryItemClickListener(this));
		LinearLayout dialogBack=(LinearLayout) popUpView.findViewById(R.id.dialog_back);
		dialogBack.setOnClickListener(new PayOrderQueryCancelListener(this));
		
		// The content is set after show() because AlertDialog installs its own layout when first
		// shown and would replace content set earlier; the width is a fixed 550 pixels.
		cardCodeDialog = new AlertDialog.Builder(this).create();
		cardCodeDialog.show();
		cardCodeDialog.getWindow().setContentView(popUpView);
		cardCodeDialog.getWindow().setLayout(550, LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choose_cardsNum:
			// Until card codes have loaded, the chooser opens a ReminderDialog with empty title
			// and message instead.
			if(cardCodesLoaded)
				showCardCodeDialog();
			else
				new ReminderDialog(this, "", "", listener)
					.show();
			break;
		case R.id.time_start_choose:
			showDatePicker(0);
			break;
		case R.id.time_end_choose:
			showDatePicker(1);
			break;
		default:
			break;
		}
	}
	
	ReminderDialog.ReminderListener listener=new PayOrderQueryDialogListener(this);
	@Override
	public void onSuccess(Object requestId, InfoAllType response) {
		if(requestId.equals(orderRequestId)){
			// Completion is first reported as SUCCEED, and again as FAIL below if the page turns out
			// empty.
			if(loadingMore){
				refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
			}
			
			// A null order object, a null list or zero items all count as empty: nothing is
			// appended and pageNum stays the same.
			if(response.getRechargeOrder()==null||response.getRechargeOrder().getValue()==null||response.getRechargeOrder().getValue().size()==0){
				progress.setLoadEmptyInfoToast(true);
				if(loadingMore){
					refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
				}
			}
			else{
				orders.addAll(response.getRechargeOrder().getValue());
				orderAdapter.notifyDataSetChanged();
				progress.dismiss();
				// With pageSize 4, a page of 3 ends loading and leaves pageNum unchanged, while a
				// page of 4 shows the load-more view and moves pageNum from 1 to 2.
				if(response.getRechargeOrder().getValue().size()<pageSize)
					scrollView.setPullLoadEnable(false); 
				else{
					loadMoreView.setVisibility(View.VISIBLE);
					pageNum++;
					scrollView.setPullLoadEnable(true);
				}
				
				
			}
			// Reset so a later response that did not come from pull-to-load does not close the
			// gesture.
			loadingMore = false;
		}else if(requestId.equals(cardCodeRequestId)){
			// On a null response or null values the flag stays false, so the chooser keeps showing
			// the reminder.
			if(response==null||response.getValues()==null){
				cardCodesLoaded=false;
				progress.setLoadEmptyInfoToast(true);
			}
			else{
				cardCodesLoaded=true;
				cardCodes=new String[response.getValues().length];
				progress.dismiss();
				for(int i=0;i<response.getValues().length;i++)
					cardCodes[i]=response.getValues()[i];
			}
		}
	}

	@Override
	public void onError(Object requestId, VolleyError error) {
		// Every failed request shows the load-failed toast; only a failed order request also ends
		// the pull-to-load gesture.
		progress.setLoadFailedToast(true);
		if(requestId.equals(orderRequestId)){
			if(loadingMore){
				refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
			}
			loadingMore = false;
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		
	}
	
	/**
	 * Set only in onLoadMore and cleared by either callback after an order response.
	 */
	private boolean loadingMore = false;
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadingMore = true;
		queryOrders();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The timeout toast is enabled only while the screen is in the foreground, matching the
		// call in onPause.
		progress.setTimeOutToast(true);
		MobclickAgent.onPageStart("PayOrderQueryActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		progress.setTimeOutToast(false);
		MobclickAgent.onPageEnd("PayOrderQueryActivity");
		MobclickAgent.onPause(this);
	}
	
}
