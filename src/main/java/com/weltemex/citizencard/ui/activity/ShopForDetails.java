/*
 * Shows one store's details and offers a call button and in-app navigation to the store. onCreate
 * starts location updates, then either requests the store by the integer extra "id" or, when that
 * extra is absent (-1), reads a parcelable StoreAppList from "detail". Both paths end in
 * showDetails, which fills the views and share text and, if external storage is mounted,
 * initializes the navigation SDK. Tapping the address plans a route from currentLocation to the
 * store's coordinates; tapping the phone places a call. Each row is disabled after a tap and
 * enabled again in onResume.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.bean.StoreAppList;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.myview.NewProductTopTitle;
import com.weltemex.citizencard.util.DisplayOptions;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopForDetails extends BaseActivity implements ResponseListener<InfoAllType> {
	private ImageView detailImage; // 商店图片
	private WebView detailWebView;
	private TextView promotionsText; // 优惠信息
	private TextView timeText; // 开放时间
	private TextView addressText; // 商店地址
	private TextView phoneText; // 联系电话
	private TextView carText; // 线路
	private TextView trafficText; // 交通
	private NewProductTopTitle titleBar; // 分享栏
	private StoreAppList store; // 商店信息
	private LinearLayout addressLayout; // 地址模块
	private LinearLayout phoneLayout; // 电话模块
	
	/**
	 * Name of the folder created under the external storage root and passed to the navigation SDK.
	 */
	private static final String BNSDK_DIR_NAME = "BNSDKDemo";  // 导航辅助信息存储位置
	/**
	 * Set by prepareSdcardDir and null when storage is not mounted; initNavigator builds its paths
	 * from it.
	 */
	private String sdcardPath = null;
	
	
	LocationClient locationClient; // 百度定位客户端
	/**
	 * Starts as an empty BDLocation; launchNavigation takes the route start from it.
	 */
	BDLocation currentLocation = new BDLocation(); // 当前地址
	String currentAddress = null;
	String authResultText;
	
	/**
	 * Extra key under which NavigationRouteListener puts the start node for BNGuideActivity.
	 */
	public static final String ROUTE_PLAN_NODE_KEY = "routePlanNode";
	/**
	 * Used as the request tag for getStoreById, and matched again in onSuccess and onError.
	 */
	public static final String NAVI_TAG = "NaviSDkDemo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化百度地图服务
		SDKInitializer.initialize(getApplicationContext());
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shop_for_details);
		
		initViews();

		// Location updates start here whichever way the store is then loaded.
		initLocation();

		// -1 is the "no id" default; any other value, including 0, triggers a network load.
		int id = getIntent().getIntExtra("id", -1);
		if (id != -1) {
			loadStoreById(id);
		} else {
			store = getIntent().getParcelableExtra("detail");
			// If neither extra supplies a store, the views stay empty and store stays null, which
			// both click handlers check.
			if (store != null) {
				showDetails();
			}
		}
	}

	private void initViews() {
		titleBar = (NewProductTopTitle) findViewById(R.id.share_title1);
		detailImage = (ImageView) findViewById(R.id.shop_detail_image);
		detailWebView = (WebView) findViewById(R.id.shop_detail_shopdetail);
		// Sets the initial zoom to 200 percent before the summary URL is loaded.
		detailWebView.setInitialScale(200);
		promotionsText = (TextView) findViewById(R.id.shop_detail_promotions);
		timeText = (TextView) findViewById(R.id.shop_detail_time);
		addressText = (TextView) findViewById(R.id.shop_detail_adress);
		phoneText = (TextView) findViewById(R.id.shop_detail_phone);
		carText = (TextView) findViewById(R.id.shop_detail_car);
		trafficText = (TextView) findViewById(R.id.shop_detail_traffic);
		addressLayout = (LinearLayout) findViewById(R.id.shop_detail_address1);
		phoneLayout = (LinearLayout) findViewById(R.id.shop_detail_phone1);
		
		addressLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}

	/**
	 * Precondition: store is non-null, since every getter is called on it without a check.
	 */
	private void showDetails() {
		titleBar.setTitle(store.getName());
		ShareInfo share = new ShareInfo();
		share.setImageurl(store.getImageDetail1());
		// getSummary is used both as the share text and as the URL loaded into the WebView.
		share.setText("详情地址:" + store.getSummary());
		share.setTitle(store.getName());
		share.setUrl(store.getActivityUrl());
		titleBar.setShareText(share);

		ImageLoader.getInstance()
				.displayImage(store.getImageDetail1(), detailImage,
						DisplayOptions.withDefaultImage(R.drawable.default_image1));
		detailWebView.loadUrl(store.getSummary());

		promotionsText.setText(store.getActivity());
		// The time label shows getImageS and the route label shows getRemark1.
		timeText.setText(store.getImageS());
		addressText.setText(store.getAddress());
		phoneText.setText(store.getPhone());
		carText.setText(store.getRemark1());
		trafficText.setText(store.getTraffic());

		// A missing address or phone disables its row, but onResume sets both rows enabled again.
		if (store.getAddress() == null)
			addressLayout.setEnabled(false);
		if (store.getPhone() == null)
			phoneLayout.setEnabled(false);

		// The navigation SDK is initialized only when the storage folder already exists or could
		// be created.
		if (prepareSdcardDir()) {
			initNavigator();
		}
	}

	/**
	 * 根据商户ID获取商户信息
	 * @param id
	 */
	public void loadStoreById(int id) {
		// Builds {"storeId": id} and sends it as a getStoreById request, with NAVI_TAG as the tag
		// and this activity as the listener.
		JsonObject params = new JsonObject();
		params.addProperty("storeId", Integer.valueOf(id));

		RequestSender.send(NAVI_TAG, UrlBuilder
				.build("getStoreById"), InfoAllType.class, RequestParams
				.build("getStoreById", params), this);
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(Object tag, InfoAllType result) {
		// A success that carries no store is handled like no data: a toast shows and both action
		// rows are hidden.
		if (tag.equals(NAVI_TAG) && result.getStore() != null) {
			store = result.getStore();
			showDetails();
		} else {
			Toast.makeText(getBaseContext(), "没有相关数据!", Toast.LENGTH_SHORT).show();
			addressLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onError(Object tag, VolleyError error) {
		// Errors carrying any other tag are ignored.
		if (tag.equals(NAVI_TAG)) {
			Toast.makeText(getBaseContext(), "查询失败!", Toast.LENGTH_SHORT).show();
			addressLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shop_detail_address1: // 地址导航
			// Ignored until a store has been loaded.
			if (store == null)
				break;
			Toast.makeText(getBaseContext(), "正在初始化导航!", Toast.LENGTH_SHORT)
					.show();
			launchNavigation();
			// Disabled to block repeated taps while the route is planned; onRoutePlanFailed and
			// onResume enable it again.
			addressLayout.setEnabled(false);
			break;
		case R.id.shop_detail_phone1: // 拨打电话
			// ACTION_CALL dials directly, so it needs the CALL_PHONE permission.
			if (store != null && store.getPhone() != null) {
				// 调用拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + store.getPhone()));
				startActivity(intent);
				phoneLayout.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * 检查SD卡是否存在并创建导航目录
	 */
	private boolean prepareSdcardDir() {
		// Returns false when storage is not mounted or mkdir throws; otherwise it returns true.
		sdcardPath =getSdcardPath();
		if (sdcardPath !=null) {
			File file = new File(sdcardPath, BNSDK_DIR_NAME);

			if (!file.exists()) {
				try {
					file.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 初始化百度导航
	 */
	private void initNavigator() {
		// Native libraries are looked for in a BaiduNaviSDK_SO folder under the storage root.
		BaiduNaviManager.getInstance().setNativeLibraryPath(
				sdcardPath + "/BaiduNaviSDK_SO");
		// Of the init callbacks, only initSuccess does any work: it installs ttsCallback.
		BaiduNaviManager.getInstance().init(this, sdcardPath, BNSDK_DIR_NAME,
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
					}

					@Override
					public void initSuccess() {
						BaiduNaviManager.getInstance()
								.setTTSPlayerCallback(ttsCallback);
					}

					@Override
					public void initStart() {
					}

					@Override
					public void initFailed() {

					}
				}, null);

	}
	
	/**
	 * Created at construction with this activity, so it exists before initSuccess installs it.
	 */
	private BNOuterTTSPlayerCallback ttsCallback = new NaviTtsCallback(this);

	/**
	 * 获取SD卡路径
	 */
	private String getSdcardPath() {
		// Compares the storage state to MEDIA_MOUNTED ignoring case; any other state, such as
		// read-only or removed, gives null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		} else {
			return null;
		}
	}

	// 实现导航
	private void launchNavigation() {
		// A fixed start point is used when currentLocation is null. Otherwise the current
		// longitude, latitude and location description form the start node.
		BNRoutePlanNode startNode = null;
		if( null == currentLocation )
		{
			startNode = new BNRoutePlanNode(118.729226, 32.001108, "在嘉业国际城附近", null, BNRoutePlanNode.CoordinateType.WGS84);
		}
		else
		{
			startNode = new BNRoutePlanNode(currentLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLocationDescribe(), null, BNRoutePlanNode.CoordinateType.WGS84);
		}
		// Both nodes are marked WGS84, and each is built with longitude before latitude.
		BNRoutePlanNode endNode = new BNRoutePlanNode(store.getLongitude(),
				store.getLatitude(), store.getName(), null,
				BNRoutePlanNode.CoordinateType.WGS84);
		if (startNode != null && endNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(startNode);
			list.add(endNode);

			// The route listener keeps the start node so it can pass it to the guide screen.
			BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true,
					new NavigationRouteListener(startNode));
		}
	}
	
	/**
	 *   百度导航线路规划回调
	 */
	public class NavigationRouteListener implements BaiduNaviManager.RoutePlanListener
	{
		/**
		 * Start node passed to BNGuideActivity as a Serializable extra when guidance begins.
		 */
		private BNRoutePlanNode node = null;
		
		public NavigationRouteListener( BNRoutePlanNode node )
		{
			this.node = node;
		}
		
		@Override
		public void onJumpToNavigator() {
			// 启动导航引导界面
			Intent intent = new Intent(ShopForDetails.this, BNGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE_KEY, node);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			// Enables the address row again after onClick disabled it, so the user can retry.
			addressLayout.setEnabled(true);
			Toast.makeText(getBaseContext(), "百度导航初始化失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		locationClient = new LocationClient(this);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("LocationDemo");
		option.setScanSpan(5000);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		// The client is started first and the listener registered afterwards; updates go to
		// ShopForDetailsLocationListener, which is given this activity.
		locationClient.start();

		locationClient.registerLocationListener(new ShopForDetailsLocationListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// 退出时关闭定位服务
		super.onDestroy();
		// Stops location updates only if the client exists and is still running.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		com.umeng.analytics.MobclickAgent.onPageStart("ShopForDetails");
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		// Enables again any row that a tap or missing data disabled, whenever the screen resumes.
		addressLayout.setEnabled(true);
		phoneLayout.setEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("ShopForDetails");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
