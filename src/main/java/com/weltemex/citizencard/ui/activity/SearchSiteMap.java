/*
 * Shows shops or bill-payment halls on a map, with a paged, filterable list under it. The
 * searchchoose extra picks the mode, and the mode sets the static status sent with the requests:
 * "2" for shops, "1" for halls. onCreate sends three requests at once. The store-type and district
 * replies fill the lists behind the two filter popups, and the store reply fills the list. All
 * three arrive in onResponse and are told apart by request id. Each store request is rebuilt from
 * the search box and the two filter labels, and label text is mapped back to ids through the
 * loaded lists.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.SDKInitializer;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.DistrictAppList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.StoreAppList;
import com.weltemex.citizencard.bean.StoreTypeList;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.adapter.DistrictAdapter;
import com.weltemex.citizencard.ui.adapter.StoreSearchAdapter;
import com.weltemex.citizencard.ui.adapter.StoreTypeAdapter;
import com.weltemex.citizencard.ui.myview.MyMap;
import com.weltemex.citizencard.ui.myview.PullToRefreshLayout;
import com.weltemex.citizencard.ui.myview.PullableListView;
import com.weltemex.citizencard.ui.myview.WaittingProgress;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图
 */
public class SearchSiteMap extends BaseActivity implements
		AdapterView.OnItemClickListener, ResponseListener<InfoAllType>,
		PullToRefreshLayout.OnRefreshListener {

	/**
	 * Public and static, so it holds whatever the most recently built instance set; initViews sets
	 * it from searchChoose before any request goes out.
	 */
	public static String status = "1";
	/**
	 * Request ids used by onResponse to route the replies for stores, store types and districts.
	 */
	private static int STORE_REQUEST_ID = 2015;
	private static int TYPE_REQUEST_ID = 2016;
	private static int DISTRICT_REQUEST_ID = 2017;

	private PullableListView storeList;
	/**
	 * Shared with storeAdapter; every change is followed by notifyDataSetChanged.
	 */
	ArrayList<StoreAppList> storeItems;
	StoreSearchAdapter storeAdapter;
	private EditText searchInput;
	ImageView clearButton;
	private Button searchButton;
	/**
	 * Dimming overlays made visible when a filter popup opens.
	 */
	ImageView blackBgLeft, blackBgRight;
	MyMap map;
	private ListView typeList;
	private PullToRefreshLayout refreshLayout;
	private WaittingProgress progress;

	private TextView circumTab, searchTab;
	private LinearLayout leftLayout, rightLayout;
	/**
	 * 0:商户 1：代收厅
	 */
	private int searchChoose;

	private LinearLayout leftMainView, rightMainView;
	ImageView dropDownLeft, dropDownRight;
	private RelativeLayout allCategory;
	TextView allCategoryText;
	private RelativeLayout allArea;
	TextView allAreaText;
	PopupWindow popup;
	List<StoreTypeList> storeTypes;
	List<DistrictAppList> districts;
	private StoreTypeAdapter typeAdapter;
	private DistrictAdapter districtAdapter;

	// 标记下滑刷新和上滑加载更多
	private boolean isRefreshing = false;
	private boolean loadingMore = false;
	/**
	 * Passed to the progress view's hint calls when a store request fails.
	 */
	private boolean showEmptyToast = true;

	int pageNum = 1;
	/**
	 * Sent as pageSize; a store reply with fewer items than this turns pull-up loading off.
	 */
	private final int PAGE_SIZE = 4;

	/**
	 * Set in initViews before the first requestStores; every store request, including refreshes
	 * and load-more, goes to this method.
	 */
	private String storeMethod = "";// 检索商户和代收厅的接口名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK has to be initialized before setContentView inflates a layout that
		// holds a map view.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.search_site_map);

		setShareIcon(R.drawable.search_btn_image);
		// Absent extra gives 0, shop mode.
		searchChoose = getIntent().getIntExtra("searchchoose", 0);

		initViews();
	}

	private void initViews() {
		((ImageView) findViewById(R.id.share_btn)).setOnClickListener(this);
		map = (MyMap) findViewById(R.id.getmymap);
		// mapListener is a field initializer, so it already exists when onCreate runs.
		map.setMapListenner(mapListener);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view8);
		refreshLayout.setOnRefreshListener(this);

		// 获取顶部导航条组件
		circumTab = (TextView) findViewById(R.id.search_site_circummap);
		searchTab = (TextView) findViewById(R.id.search_site_searchmap);
		leftLayout = (LinearLayout) findViewById(R.id.search_left_layout);
		leftLayout.setOnClickListener(this);
		rightLayout = (LinearLayout) findViewById(R.id.search_right_layout);
		rightLayout.setOnClickListener(this);

		// 获取顶部主体内容组件
		leftMainView = (LinearLayout) findViewById(R.id.search_left_mainview);
		rightMainView = (LinearLayout) findViewById(R.id.search_right_mainview);
		blackBgLeft = (ImageView) findViewById(R.id.black_bg1);
		blackBgRight = (ImageView) findViewById(R.id.black_bg2);
		dropDownLeft = (ImageView) findViewById(R.id.drop_down_left_category);
		dropDownRight = (ImageView) findViewById(R.id.drop_down_right_area);
		allCategory = (RelativeLayout) findViewById(R.id.all_category);
		allCategoryText = (TextView) findViewById(R.id.all_category_txt);
		allArea = (RelativeLayout) findViewById(R.id.all_area);
		allAreaText = (TextView) findViewById(R.id.all_area_txt);
		searchInput = (EditText) findViewById(R.id.input_edt);
		clearButton = (ImageView) findViewById(R.id.clear_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		allCategory.setOnClickListener(this);
		allArea.setOnClickListener(this);

		storeTypes = new ArrayList<StoreTypeList>();
		districts = new ArrayList<DistrictAppList>();
		storeList = (PullableListView) findViewById(R.id.search_site_list);
		progress = (WaittingProgress) findViewById(R.id.waitting_progress8);
		storeItems = new ArrayList<StoreAppList>();
		storeAdapter = new StoreSearchAdapter(storeItems, this);
		storeList.setAdapter(storeAdapter);
		storeList.setOnItemClickListener(this);

		// The spinner stays until a successful store reply dismisses it.
		progress.showLoading();
		if (searchChoose == 0) {
			setTitleBar(R.string.title_shop, true);
			circumTab.setText(R.string.circum_shop);
			searchTab.setText(R.string.search_shop);
			searchInput.setHint(R.string.search_hint_shop);
			status = "2";
		} else {
			setTitleBar(R.string.title_hall, true);
			circumTab.setText(R.string.circum_hall);
			searchTab.setText(R.string.search_hall);
			searchInput.setHint(R.string.search_hint_hall);
			status = "1";
		}

		// The three requests go out together; requestStores doesn't wait for the filter lists,
		// whose replies only fill storeTypes and districts.
		storeMethod = "getStoreByTypeAndDistrict";
		requestStoreTypes("getStoreType");
		requestDistricts("getDistrictById");
		requestStores();

		searchInput.addTextChangedListener(new SearchSiteMapTextWatcher(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(this, ShopForDetails.class);
		// The selected StoreAppList goes whole as an extra, along with the map's current location.
		intent.putExtra("detail", storeItems.get(position));
		// 将当前位置传给详情页
		intent.putExtra("current", map.getLocation());
		// Request code 1000 is matched in onActivityResult to restart location on return.
		startActivityForResultWithCheck(intent, 1000);
	}

	/**
	 * 从详情页返回时重新定位
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from the detail screen restarts location, as long as the request code
		// matches.
		if (requestCode == 1000) {
			map.startLocation();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			backToMain();
			break;
		case R.id.share_btn:// 具体定位
			map.requestLocation();
			break;
		case R.id.search_btn:// 点击搜索按钮
			if (StringUtils2.isEmpty(searchInput.getText().toString())) {
				Toast.makeText(SearchSiteMap.this, "请输入要搜索的内容",
						Toast.LENGTH_SHORT).show();
			} else {
				// A new search clears the list and starts at page 1 but keeps the chosen category
				// and area filters.
				storeItems.clear();
				storeAdapter.notifyDataSetChanged();
				AppUtils.hideKeyboard(searchInput, getBaseContext());
				// 执行搜索请求
				pageNum = 1;
				requestStores();
			}
			break;
		case R.id.clear_btn:// 点击清除按钮
			// Only the text is cleared; the list stays until the next search.
			searchInput.setText("");
			break;
		case R.id.all_category:// 点击左侧类别按钮
			// showPopup builds a fresh window on each tap; the overlays and arrow are shown only
			// if it actually opened.
			showPopup(allCategory, 1);
			if (popup.isShowing()) {
				blackBgLeft.setVisibility(View.VISIBLE);
				blackBgRight.setVisibility(View.VISIBLE);
				dropDownLeft.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.all_area:// 点击右侧地区按钮
			showPopup(allArea, 2);
			if (popup.isShowing()) {
				blackBgLeft.setVisibility(View.VISIBLE);
				blackBgRight.setVisibility(View.VISIBLE);
				dropDownRight.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.search_left_layout:
			// Switching tabs changes the title, the tab colors and which main view is visible; no
			// request is sent.
			switchTab(0);
			break;
		case R.id.search_right_layout:
			switchTab(1);
			break;
		default:
			// do nothing
		}
	}

	/**
	 * 返回主界面的商户页
	 */
	private void backToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings back an existing MainActivity and finishes the activities above it; the
		// home extra asks it for the shop page.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("home", "shop");
		startActivity(intent);

		startBackAnimation();
	}

	/**
	 * 根据不同条件检索商户或代收厅
	 */
	public void requestStores() {
		JsonObject params = new JsonObject();
		// Whichever branch runs, name is either the box text or an empty string, never absent.
		if (StringUtils2.isEmpty(searchInput.getText().toString())) {
			params.addProperty("name", "");
		} else {
			params.addProperty("name", searchInput.getText().toString());
		}
		// The filters are read from the labels on screen. The all-categories label sends an empty
		// type; any other label is mapped back to a value, and an unmatched label yields "" from
		// lookupTypeValue.
		if (allCategoryText.getText().toString().equals("全部类别")) {
			params.addProperty("type", "");
		} else {
			params.addProperty("type",
					lookupTypeValue(allCategoryText.getText().toString()));
		}
		if (allAreaText.getText().toString().equals("全部区域")) {
			params.addProperty("districtId", "");
		} else {
			params.addProperty("districtId",
					lookupDistrictId(allAreaText.getText().toString()));
		}
		params.addProperty("status", status);
		// A refresh asks for page 1 and sets pageNum to 1 only when that page arrives.
		params.addProperty("pageNum", isRefreshing ? 1 : pageNum);
		params.addProperty("pageSize", PAGE_SIZE);
		RequestSender
				.send(STORE_REQUEST_ID, UrlBuilder.build(storeMethod),
						InfoAllType.class, RequestParams.build(storeMethod, params),
						this);
	}

	/**
	 * 根据商户类型返回对应的type值
	 */
	public String lookupTypeValue(String clickText) {
		// Linear scan that returns the value of the first type whose name equals the label, or ""
		// if none matches or the types haven't loaded.
		String typeValue = "";
		for (int i = 0; i < storeTypes.size(); i++) {
			if (storeTypes.get(i).getName().equals(clickText)) {
				typeValue = storeTypes.get(i).getValue();
				break;
			}
		}
		return typeValue;
	}

	/**
	 * 根据区域名称返回对应的区域id
	 */
	public String lookupDistrictId(String clickText) {
		// Same scan over districts; returns "" when no name matches, for example before the
		// district reply arrives.
		String districtId = "";
		for (int i = 0; i < districts.size(); i++) {
			if (districts.get(i).getDistrictName().equals(clickText)) {
				districtId = districts.get(i).getDistrictId();
				break;
			}
		}
		return districtId;
	}

	/**
	 * 获取商户类型
	 */
	public void requestStoreTypes(String method) {
		JsonObject params = new JsonObject();
		// Uses status as it is at call time, which initViews has already set for the current mode.
		params.addProperty("status", status);
		RequestSender.send(TYPE_REQUEST_ID, UrlBuilder.build(method),
				InfoAllType.class, RequestParams.build(method, params), this);
	}

	/**
	 * 获取区域列表
	 * 
	 * @param method
	 *            区域请求方法名
	 */
	public void requestDistricts(String method) {
		JsonObject params = new JsonObject();
		params.addProperty("cityId", 1);
		RequestSender.send(DISTRICT_REQUEST_ID, UrlBuilder.build(method),
				InfoAllType.class, RequestParams.build(method, params), this);
	}

	/**
	 * 显示popup
	 */
	public void showPopup(View anchorView, int kind) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popupView = (ViewGroup) layoutInflater
				.inflate(R.layout.type_layout, null, true);
		// A new window is built on every tap, as wide as its anchor. Kind 1 fills it with the
		// category list; any other value fills it with the district list.
		popup = new PopupWindow(popupView, anchorView.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// typeList and popup are fields that showPopup sets; displayPopup reads both, so it must
		// run after them.
		typeList = (ListView) popupView.findViewById(R.id.type_lst);
		if (kind == 1) {
			typeAdapter = new StoreTypeAdapter(this, storeTypes);
			typeList.setAdapter(typeAdapter);
			displayPopup(anchorView, kind);
		} else {
			districtAdapter = new DistrictAdapter(this, districts);
			typeList.setAdapter(districtAdapter);
			displayPopup(anchorView, kind);
		}
	}

	public void displayPopup(View anchorView, int kind) {
		// The listener gets kind so it knows whether a category or a district was picked.
		typeList.setOnItemClickListener(new SearchSiteMapItemClickListener(this,
				kind));
		popup.setOnDismissListener(new SearchSiteMapDismissListener(this));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// Setting a background lets taps outside the window dismiss it on older platform versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(anchorView, 0, 0);
	}

	/**
	 * 控制界面tab切换
	 */
	private void switchTab(int index) {
		updateTitle(index);
		if (index == 0) {
			circumTab.setTextColor(getResources().getColor(R.color.title_bg));
			searchTab.setTextColor(getResources().getColor(
					R.color.title_text_thin));
			leftMainView.setVisibility(View.VISIBLE);
			rightMainView.setVisibility(View.GONE);
		} else {
			circumTab.setTextColor(getResources().getColor(
					R.color.title_text_thin));
			searchTab.setTextColor(getResources().getColor(R.color.title_bg));
			leftMainView.setVisibility(View.GONE);
			rightMainView.setVisibility(View.VISIBLE);
		}
	}

	private void updateTitle(int page) {
		if (searchChoose == 0) {// 商户
			if (page == 0) {
				setTitleBar(R.string.title_shop, true);
			} else {
				setTitleBar(R.string.search_shop, true);
			}
		} else {// 代收厅
			if (page == 0) {
				setTitleBar(R.string.title_hall, true);
			} else {
				setTitleBar(R.string.search_hall, true);
			}
		}
	}

	@Override
	public void onResponse(Object requestId, InfoAllType response) {
		if (requestId.equals(STORE_REQUEST_ID)) {
			if (response.getRespInfo().getResult_code().equals("0")) {// 请求成功
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.SUCCEED);
				}
				if (isRefreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
					// Only a successful refresh replaces the list. On failure the stores already
					// shown stay, and so does the next page to ask for.
					storeItems.clear();
					pageNum = 1;
				}
				// Unlike the keyword search, an empty store page shows no hint; the list simply
				// stays as it is.
				if (response.getStoreAppList() != null) {
					storeItems.addAll(response.getStoreAppList());
				}
				storeAdapter.notifyDataSetChanged();
				progress.dismiss();
				// With PAGE_SIZE 4, a reply of 4 stores advances pageNum and keeps pull-up on; a
				// reply of 3 turns pull-up off.
				if (response.getStoreAppList() == null
						|| response.getStoreAppList().size() < PAGE_SIZE) {
					storeList.setPullLoadEnable(false);
				} else {
					pageNum++;
					storeList.setPullLoadEnable(true);
				}
			} else {// 请求失败
				// A non-success code shows the empty hint and keeps the shown stores and pageNum.
				progress.setLoadEmptyInfoToast(showEmptyToast);
				if (loadingMore) {
					refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
				}
				if (isRefreshing) {
					refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
				}
			}
			loadingMore = false;
			isRefreshing = false;
		} else if (requestId.equals(TYPE_REQUEST_ID)) { // 获取商户分类列表
			// The synthetic entry goes first so it tops the popup; its name matches the label that
			// requestStores treats as no filter.
			if (response.getStoreTypeList() != null) {
				// 加入全部类别
				StoreTypeList allType = new StoreTypeList();
				allType.setName("全部类别");
				allType.setValue("全部类别");
				storeTypes.add(allType);
				storeTypes.addAll(response.getStoreTypeList());
			}
		} else if (requestId.equals(DISTRICT_REQUEST_ID)) { // 获取区域列表
			if (response.getDistrictAppList() != null) {
				// The synthetic district has only a name, since requestStores never looks up its
				// id.
				DistrictAppList allDistrict = new DistrictAppList();
				allDistrict.setDistrictName("全部区域");
				districts.add(allDistrict);
				districts.addAll(response.getDistrictAppList());
			}
		}
	}

	@Override
	public void onErrorResponse(Object requestId, VolleyError error) {
		if (requestId.equals(STORE_REQUEST_ID)) {
			// A transport error shows the failed hint and ends whichever gesture was running.
			progress.setLoadFailedToast(showEmptyToast);
			if (loadingMore) {
				refreshLayout.loadFinished(PullToRefreshLayout.FAIL);
			}
			if (isRefreshing) {
				refreshLayout.refreshFinished(PullToRefreshLayout.FAIL);
			}
			loadingMore = false;
			isRefreshing = false;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshing = true;
		requestStores();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadingMore = true;
		requestStores();
	}

	/**
	 * 这是地图自定义点击事件
	 */
	MyMap.OnStoreSelectedListener mapListener = new SearchSiteMapClickListener(this);

	/**
	 * 拖动地图后自动获取中心位置的经纬度
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// An up event anywhere on the screen, not only on the map, asks the map for its center;
		// the event is then dispatched as usual.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			map.getcenter();
		default:
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 返回键回到主界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on release; other keys reach the views.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// Consuming the release keeps the default Back handling from finishing this activity
			// as well.
			backToMain();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map is torn down along with the activity; onStop has already stopped location
		// updates.
		map.onDestroy();
	}

	@Override
	protected void onStop() {
		map.stopLocation();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchSiteMap");
		MobclickAgent.onResume(this);
		// The map's resume and pause follow the activity's, next to the Umeng page timing.
		map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchSiteMap");
		MobclickAgent.onPause(this);
		map.onPause();
	}
}
