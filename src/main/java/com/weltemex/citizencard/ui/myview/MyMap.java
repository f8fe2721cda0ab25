/*
 * Shows a Baidu map that follows the device location and marks nearby stores on it. The
 * constructor inflates the layout and starts a LocationClient. Each usable fix reaching
 * MyLocationListener moves the map and, unless toasts are suppressed, sends a getStoreByNear
 * request. StoreListener hands the InfoAllType result to StoreLoadTask, which records each store
 * in storesByName and adds a marker whose icon depends on the store type. Marker clicks go to
 * MarkerClickListener and dialog choices go to MapSelectListener, both built with this view. The
 * host must forward onResume, onPause and onDestroy to the MapView.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.StoreAppList;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.activity.SearchSiteMap;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class MyMap extends LinearLayout {
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private BDLocationListener locationListener = new MyLocationListener();
	/**
	 * Last store passed to showStoreDialog; it is null until a dialog has been shown.
	 */
	StoreAppList storeAppList;
	public String requestTag = "100";
	/**
	 * Starts as an empty BDLocation rather than null, so getLocation never returns null. Only
	 * fixes that are not one of the three error types below replace it.
	 */
	private BDLocation lastLocation = new BDLocation();
	/**
	 * Once suppressToast() sets it, nothing here clears it. It silences every toast and also stops
	 * fixes from triggering nearby-store requests.
	 */
	private boolean suppressToast = false;
	/**
	 * True until the first good fix, which zooms the map in and shows a success toast; later fixes
	 * only recenter. requestLocation sets it back to true.
	 */
	private boolean firstFix = true;
	public static final String DEFAULT_RADIUS = "3000";
	OnStoreSelectedListener mapListener;
	MapInfoDialog.SelectListener dialogListener = new MapSelectListener(this);
	/**
	 * Maps a store name to its StoreAppList and is filled by StoreLoadTask; entries here are only
	 * added or replaced, never removed.
	 */
	Map<String, Object> storesByName;

	public MyMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.my_map, this);
		mapView = (MapView) findViewById(R.id.bmapView);
		storesByName = new HashMap<String, Object>();
		initMap(mapView);
	}

	public void setMapListenner(OnStoreSelectedListener onStoreSelectedListener) {
		this.mapListener = onStoreSelectedListener;
	}

	private void initMap(MapView mapView) {
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getContext());
		locationClient.registerLocationListener(locationListener);

		// 设置一些属性
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// The scan interval is in milliseconds: 1000*60*60*24 = 86,400,000, so periodic fixes are
		// a day apart, and requestLocation asks for one sooner.
		option.setScanSpan(1000 * 60 * 60 * 24);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);

		locationClient.setLocOption(option);
		// Fixes may arrive from this point on, and addStoreMarker only draws markers while the
		// client is started.
		locationClient.start();
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));

	}

	/**
	 * Fills a new MapInfoDialog from the store and shows it, then remembers the store in
	 * storeAppList; the dialog reports choices through dialogListener.
	 */
	public void showStoreDialog(StoreAppList storeAppList) {
		MapInfoDialog dialog = new MapInfoDialog(getContext(), dialogListener);
		dialog.setTitleText(storeAppList.getName());
		dialog.setAddressText(storeAppList.getAddress());
		dialog.setPhoneText(storeAppList.getPhone());
		dialog.loadImage(storeAppList.getImageL());
		dialog.setStatus(2000);
		dialog.show();
		this.storeAppList = storeAppList;
	}

	/**
	 * "juli" always gets DEFAULT_RADIUS ("3000"). requestTag ("100") goes only into
	 * RequestSender.send's first argument, not into the request parameters.
	 */
	public void requestNearbyStores(double latitude, double longitude) {
		JsonObject requestParams = new JsonObject();
		requestParams.addProperty("lat1", latitude);
		requestParams.addProperty("lng1", longitude);
		requestParams.addProperty("juli", DEFAULT_RADIUS);
		requestParams.addProperty("status", SearchSiteMap.status);
		RequestSender.send(requestTag, UrlBuilder.build("getStoreByNear"), InfoAllType.class,
				RequestParams.build("getStoreByNear", requestParams), new StoreListener(this));
	}

	/**
	 * Searches around the map's current centre rather than the device position, and only when
	 * GeoUtil's moveIfFarEnough returns true for that centre.
	 */
	public void getcenter() {
		LatLng latLng = baiduMap.getMapStatus().target;
		boolean isFarEnough = GeoUtil.getInstance().moveIfFarEnough(latLng.longitude, latLng.latitude);
		if (isFarEnough) {
			requestNearbyStores(latLng.latitude, latLng.longitude);
		}
	}

	/**
	 * Stores are keyed by name. With duplicate names, the later store replaces the earlier one in
	 * storesByName, but both still get a marker. An empty list adds nothing. StoreListener runs it
	 * on the UI thread, which alone touches storesByName and the overlays.
	 */
	class StoreLoadTask extends AsyncTask<Object, String, String> {

		@Override
		protected String doInBackground(Object... params) {
			InfoAllType infoAllType = (InfoAllType) params[0];

			for (int i = 0; i < infoAllType.getStoreAppList().size(); i++) {
				storesByName.put(infoAllType.getStoreAppList().get(i).getName(), infoAllType.getStoreAppList().get(i));
				addStoreMarker(infoAllType.getStoreAppList().get(i).getLatitude(),
						infoAllType.getStoreAppList().get(i).getLongitude(),
						infoAllType.getStoreAppList().get(i).getName(), infoAllType.getStoreAppList().get(i).getType());
			}
			return null;
		}
	}

	/**
	 * Markers are drawn only while locationClient is started; after stopLocation the options are
	 * built and then dropped. desc picks the icon through getMarkerIcon.
	 */
	private void addStoreMarker(double latitude, double longitude, String title, String desc) {
		// 定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(getMarkerIcon(desc));
		// 构建MarkerOption，用于生成Marker
		MarkerOptions options = new MarkerOptions().title(title).position(point).icon(bitmap);
		if (locationClient != null && locationClient.isStarted() && baiduMap != null && options != null) {
			baiduMap.addOverlay(options);
		}
	}

	private int getMarkerIcon(String desc) {
		// Tests desc for each category keyword in the listed order and takes the first match, so a
		// desc holding two keywords gets the earlier keyword's icon. When no keyword matches, it
		// falls back to search_btn_image_red1.
		return desc.contains("美食") ? R.drawable.popimage1 : desc.contains("超市") ? R.drawable.popimage2 : desc
				.contains("充值点") ? R.drawable.popimage3 : desc.contains("加油站") ? R.drawable.popimage4 : desc
				.contains("旅游") ? R.drawable.popimage5 : desc.contains("美容") ? R.drawable.popimage6 : desc
				.contains("生活") ? R.drawable.popimage7 : desc.contains("购物") ? R.drawable.popimage8 : desc
				.contains("娱乐") ? R.drawable.popimage9 : desc.contains("营业点") ? R.drawable.popimage10 : desc
				.contains("营业厅") ? R.drawable.popimage11 : R.drawable.search_btn_image_red1;
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// With no map there is nothing to show, so the fix is ignored silently, with no toast.
			if (baiduMap == null) {
				return;
			}
			if (location == null || mapView == null) {
				if (!suppressToast) {
					Toast.makeText(getContext(), "定位失败", Toast.LENGTH_SHORT).show();
				}
				return;
			}

			String errInfo = "定位成功";
			// errInfo is only the toast text; whether the fix is used is decided by the check
			// below, not by this branch.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				errInfo = "gps定位成功";
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				errInfo = "网络定位成功";
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				errInfo = "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com";
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				errInfo = "网络不同导致定位失败，请检查网络是否通畅";
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				errInfo = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机";
			}
			// A failed fix carries no position, so it is not stored, shown or searched around, and
			// the next good fix is still the first.
			if (location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException
					|| location.getLocType() == BDLocation.TypeCriteriaException) {
				if (firstFix && !suppressToast) {
					Toast.makeText(getContext(), errInfo, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			// The fix is kept even when toasts are suppressed, and getLocation returns it.
			lastLocation = location;

			// Accuracy comes from the fix's radius, while the heading is fixed at 100.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 方向信息，顺时针0-360
					.direction(100).latitude(lastLocation.getLatitude()).longitude(lastLocation.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			MapStatusUpdate update;
			LatLng ll = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			if (firstFix) {
				if (!suppressToast) {
					Toast.makeText(getContext(), errInfo, Toast.LENGTH_SHORT).show();
				}
				// The first fix zooms to five levels below the map's maximum, so a maximum of 21
				// would give zoom 16. Later fixes keep the user's zoom and only pan.
				update = MapStatusUpdateFactory.newLatLngZoom(ll, baiduMap.getMaxZoomLevel() - 5);
				firstFix = false;
			} else {

				update = MapStatusUpdateFactory.newLatLng(ll);
			}
			baiduMap.animateMapStatus(update);

			if (!suppressToast) {
				// Every good fix, periodic or requested, refetches stores within DEFAULT_RADIUS of
				// the device unless suppressToast() was called.
				requestNearbyStores(lastLocation.getLatitude(), lastLocation.getLongitude());
			}
		}
	}

	public void onDestroy() {
		mapView.onDestroy();
	}

	public void onResume() {
		mapView.onResume();
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	public void onPause() {
		mapView.onPause();
	}

	/**
	 * Resetting firstFix makes the next good fix zoom in and toast again, as on startup.
	 */
	public void requestLocation() {
		if (locationClient != null) {
			firstFix = true;
			locationClient.requestLocation();
		}
	}

	public void startLocation() {
		// Start is skipped when the client is already running. Calling stopLocation and then
		// startLocation resumes fixes and marker drawing.
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
		}
	}

	public BDLocation getLocation() {
		return lastLocation;
	}

	public void suppressToast() {
		this.suppressToast = true;
	}

	/**
	 * Implemented by the host and stored in mapListener by setMapListenner.
	 */
	public interface OnStoreSelectedListener {
		void onStoreSelected(int type, StoreAppList item);
	}

}
