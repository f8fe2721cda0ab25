/*
 * Shows a weather panel, a list of info articles and a paged function menu with dot indicators. On
 * view creation it first replays the last saved responses from PrefUtils through onSuccess, then
 * requests all three sections from the network. Each successful parse saves the raw response back
 * to PrefUtils, so the next start shows the newest data at once. Requests are told apart by their
 * integer tags. Per-section loaded flags let onHiddenChanged re-request only the sections that
 * have not yet come from the network.
 */
package com.weltemex.citizencard.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.PrefUtils;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener2;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.network.WeatherRequest;
import com.weltemex.citizencard.ui.adapter.ArticleListAdapter;
import com.weltemex.citizencard.ui.adapter.HomeMenuPagerAdapter;
import com.weltemex.citizencard.ui.myview.MyListview;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市民卡
 */
public class CardFragment extends BaseFragment implements ResponseListener2 {
	/**
	 * Tags travel as boxed Integers and are matched with equals in onSuccess, so a tag of any
	 * other type matches no branch.
	 */
	public static final int REQUEST_WEATHER = 1; // 请求天气
	private static final int REQUEST_INFO = 2; // 请求信息
	private static final int REQUEST_MENU = 3; // 请求功能菜单

	private ViewPager functionPager; // 功能的viewpager
	private HomeMenuPagerAdapter functionAdapter; // 功能的adpater
	private LinearLayout dotsLayout; // 滚动点
	private ArrayList<View> dots; // 点
	private MyListview infoList; // 信息列表
	private ArticleListAdapter infoAdapter; // 信息列表adpater
	private ImageView weatherImage; // 天气图标
	private TextView weatherTemperature; // 天气温度
	private TextView weatherCity; // 天气城市
	private TextView weatherDescribe; // 天气描述
	private TextView weatherRange; // 天气温度范围

	private TextView weatherRadiate; // 紫外线强度
	private TextView weatherAir; // 天气舒适度指数
	private TextView weatherOutdoors; // 天气户外指数
	private TextView weatherDress; // 天气穿衣指数

	/**
	 * Pages after the first, six items a page; for example, 14 items give 2.
	 */
	private int pageCount = 0; // 菜单的页数(每页6项)

	/**
	 * Public; when true, the next non-null weather response shows a refresh toast and resets it to
	 * false, before that response is parsed.
	 */
	public boolean refreshing = false; // 是否正在刷新天气
	private boolean weatherLoaded = false; // 天气是否已从网络加载
	private boolean infoLoaded = false; // 信息是否已从网络加载
	private boolean menuLoaded = false; // 菜单是否已从网络加载
	/**
	 * False only while initViews replays cached data; the loaded flags copy this value, so cached
	 * data alone never marks a section as loaded.
	 */
	private boolean cacheReplayed = false; // 缓存数据是否已显示完

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.card_fragment_layout, null);
		initViews(root);
		return root;
	}

	private void initViews(View root) {
		functionPager = (ViewPager) root.findViewById(R.id.card_function_item);
		dotsLayout = (LinearLayout) root.findViewById(R.id.card_discount_dots);
		infoList = (MyListview) root.findViewById(R.id.card_list);
		weatherImage = (ImageView) root.findViewById(R.id.weather_image);
		weatherTemperature = (TextView) root.findViewById(R.id.weather_temperature);
		weatherCity = (TextView) root.findViewById(R.id.weather_city);
		weatherDescribe = (TextView) root.findViewById(R.id.weather_describe);
		weatherRange = (TextView) root.findViewById(R.id.weather_range);
		weatherRadiate = (TextView) root.findViewById(R.id.weather_radiate);
		weatherAir = (TextView) root.findViewById(R.id.weather_air);
		weatherOutdoors = (TextView) root.findViewById(R.id.weather_outdoors);
		weatherDress = (TextView) root.findViewById(R.id.weather_dress);

		functionPager.setOnPageChangeListener(new PageListener());
		cacheReplayed = false;
		// Saved responses go through the same parsing as network replies, so the views fill before
		// any request returns.
		onSuccess(REQUEST_WEATHER, PrefUtils.getString(getActivity(), "WEATHER"));
		onSuccess(REQUEST_INFO, PrefUtils.getString(getActivity(), "ZX"));
		onSuccess(REQUEST_MENU, PrefUtils.getString(getActivity(), "CARDMENU"));
		cacheReplayed = true;
		// Runs after cacheReplayed is set, so replies to these requests mark their sections as
		// loaded.
		loadData(0);
	}

	/**
	 * 加载数据
	 * 
	 * @param flag
	 *            0 全部，1天气 2信息 3菜单
	 */
	public void loadData(int flag) {
		JsonObject jsonobject = new JsonObject();
		// The branches are independent: flag 0 sends all three requests, 1, 2 or 3 sends one, and
		// any other value sends nothing.
		if (flag == 0 || flag == 1) {
			WeatherRequest.requestWeather(REQUEST_WEATHER, this);
		}
		if (flag == 0 || flag == 2) {
			// 信息栏
			jsonobject.addProperty("columnCode", "APP_SMK_ZX");
			RequestSender.send(REQUEST_INFO, UrlBuilder.build("queryClassByFather"), RequestParams.build("queryClassByFather", jsonobject), this);
		}
		if (flag == 0 || flag == 3) {
			// 功能栏
			jsonobject.addProperty("columnCode", "APP_SMK_HOME_MENU");
			RequestSender.send(REQUEST_MENU, UrlBuilder.build("queryArticleByCodeOrder"), RequestParams.build("queryArticleByCodeOrder", jsonobject), this);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.setUserVisibleHint(hidden);
		if (!hidden) { // 重新显示时加载尚未加载的数据
			if (!weatherLoaded) {
				loadData(1);
			}
			if (!infoLoaded) {
				loadData(2);
			}
			if (!menuLoaded) {
				loadData(3);
			}
		}
	}

	// 添加小圆点
	private void rebuildDots() {
		// A new list is built on each call, so PageListener indexes the dots of the latest menu.
		dots = new ArrayList<View>();
		dots.clear();
		dotsLayout.removeAllViews();
		if (pageCount != 0) {
			// Draws one dot a page with the first highlighted. For example, 14 items give 3
			// dots. With 6 items or fewer pageCount is 0 and no dots are drawn.
			for (int i = 0; i <= pageCount; i++) {
				ImageView view = new ImageView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 5);
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.hd);
				if (i == 0) {
					view.setBackgroundResource(R.drawable.hd_on);
				}
				dotsLayout.addView(view);
				dots.add(view);
			}
		}
	}

	@Override
	public void onSuccess(Object tag, String response) {
		// Each branch checks its own tag; a null weather response is ignored before the refresh
		// toast.
		if (tag.equals(REQUEST_WEATHER)) {
			if (response == null) {
				return;
			}
			if (refreshing) { // 如果是刷新
				Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
				refreshing = false; // 重置
			}
			try {
				JSONObject object = new JSONObject(response);
				// Only the first element of this array is read, and its status must be "ok" before
				// anything is saved or shown, so any other status leaves the cache and views as
				// they were.
				JSONArray array = object.getJSONArray("HeWeather data service 3.0");
				object = array.getJSONObject(0);
				String state = object.optString("status");
				if (state.equals("ok")) {
					PrefUtils.putString(getActivity(), "WEATHER", response);
					weatherLoaded = cacheReplayed;
					updateWeatherIcon(object.getJSONObject("now").getJSONObject("cond").optString("code"));
					weatherTemperature.setText(object.getJSONObject("now").optString("tmp") + "°C");
					weatherCity.setText(object.getJSONObject("basic").optString("city"));
					weatherDescribe.setText(object.getJSONObject("now").getJSONObject("cond").optString("txt"));
					// The first daily_forecast entry gives the range; for example, min 18 and max
					// 26 show as "18°C/26°C".
					object = array.getJSONObject(0).getJSONArray("daily_forecast").getJSONObject(0).getJSONObject("tmp");
					weatherRange.setText(object.optString("min") + "°C/" + object.optString("max") + "°C");
					object = array.getJSONObject(0).getJSONObject("suggestion");
					weatherRadiate.setText("紫外线指数：" + object.getJSONObject("uv").optString("brf"));
					weatherAir.setText("舒适度指数：" + object.getJSONObject("comf").optString("brf"));
					weatherOutdoors.setText("运动指数：" + object.getJSONObject("sport").optString("brf"));
					weatherDress.setText("穿衣指数：" + object.getJSONObject("drsg").optString("brf"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (tag.equals(REQUEST_INFO)) {
			InfoAllType item = JsonUtils.fromJson(response, InfoAllType.class);
			if (item != null) {
				// A result_code of "0" with a non-null article list counts as success; only then
				// is the response cached and shown.
				if (item.getRespInfo().getResult_code().equals("0") && item.getArticleList() != null) {
					PrefUtils.putString(getActivity(), "ZX", response);
					infoLoaded = cacheReplayed;
					// The adapter is created once and reset with later article lists;
					// cacheReplayed goes to it as the last argument, false for cached data and
					// true afterwards.
					if (infoAdapter == null) {
						infoAdapter = new ArticleListAdapter(getActivity(), item.getArticleList(), cacheReplayed);
						infoList.setAdapter(infoAdapter);
					} else {
						infoAdapter.reset(getActivity(), item.getArticleList(), cacheReplayed);
					}
				}
			}
		}

		if (tag.equals(REQUEST_MENU)) {
			InfoAllType item = JsonUtils.fromJson(response, InfoAllType.class);
			if (item != null) {
				if (item.getRespInfo().getResult_code().equals("0") && item.getArticleList() != null) {
					PrefUtils.putString(getActivity(), "CARDMENU", response);
					menuLoaded = cacheReplayed;
					// Dots are rebuilt before the pager changes, and a new adapter replaces the
					// old one on every successful menu response.
					pageCount = (item.getArticleList().size() - 1) / 6;
					rebuildDots();
					functionAdapter = new HomeMenuPagerAdapter(getActivity(), item.getArticleList());
					functionPager.setAdapter(functionAdapter);
				}
			}
		}

	}

	/**
	 * 设置天气
	 * 
	 * @param cond
	 */
	private void updateWeatherIcon(String cond) {
		// Matches on the first two characters of the code, then on exact codes within a group.
		// "100" and "103" each have an icon and other "10" codes share one; "300"/"301" and
		// "302"/"303" map to two icons, and other "30" codes to a third. "40" and "50" codes get
		// one icon each, and any other code reuses the "100" icon. cond needs at least two
		// characters for substring(0, 2).
		if (cond.substring(0, 2).equals("10")) {
			if (cond.equals("100")) {
				weatherImage.setImageResource(R.drawable.weather_qing);
			} else if (cond.equals("103")) {
				weatherImage.setImageResource(R.drawable.weather_qingzhuanduoyun);
			} else {
				weatherImage.setImageResource(R.drawable.weather_duoyun);
			}
		} else {
			if (cond.substring(0, 2).equals("30")) {
				if (cond.equals("300") || cond.equals("301")) {
					weatherImage.setImageResource(R.drawable.weather_zhengyu);
				} else if (cond.equals("302") || cond.equals("303")) {
					weatherImage.setImageResource(R.drawable.weather_leixu);
				} else {
					weatherImage.setImageResource(R.drawable.weather_yu);
				}
			} else {
				if (cond.substring(0, 2).equals("40")) {
					weatherImage.setImageResource(R.drawable.weather_xue);
				} else {
					if (cond.substring(0, 2).equals("50")) {
						weatherImage.setImageResource(R.drawable.weather_wu);
					} else {
						weatherImage.setImageResource(R.drawable.weather_qing);
					}
				}
			}
		}

	}

	/**
	 * Errors are dropped, so a failed section keeps its loaded flag false and is requested again
	 * when onHiddenChanged next shows the fragment.
	 */
	@Override
	public void onError(Object tag, VolleyError error) {
	}

	// 页面滑动事件
	private class PageListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the highlighted dot; onPageSelected moves the highlight from it to the newly
		 * selected page.
		 */
		private int currentPage = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int page) {
			dots.get(currentPage).setBackgroundResource(R.drawable.hd);
			dots.get(page).setBackgroundResource(R.drawable.hd_on);
			currentPage = page;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start logged here pairs with the page end logged in onPause under the same
		// name.
		com.umeng.analytics.MobclickAgent.onPageStart("CardFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("CardFragment");
	}

}
