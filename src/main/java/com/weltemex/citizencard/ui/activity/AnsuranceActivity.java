/*
 * Builds the insurance screen from four server requests, all answered in onResponse: a banner
 * carousel, a brand grid, a menu pager and a cover flow of the current menu column's articles. The
 * menu reply picks its first column and requests that column's articles. Those articles are cached
 * in articleCache under currentColumnCode, and the cover flow is then rebuilt from that cache. The
 * banner and the cover flow both start on a page near 500 that is a multiple of their item count,
 * and page positions are mapped back to list indexes with modulo. A Handler reposts AutoScrollTask
 * every 3000 ms to advance the banner until onDestroy removes it.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.adapter.BannerAdapter;
import com.weltemex.citizencard.ui.adapter.CoverFlowAdapter;
import com.weltemex.citizencard.ui.adapter.InsuranceGridAdapter;
import com.weltemex.citizencard.ui.adapter.MenuPagerAdapter;
import com.weltemex.citizencard.ui.myview.MyGridView;
import com.weltemex.citizencard.ui.myview.ReminderDialog;
import com.weltemex.citizencard.ui.myview.myviewgroup.FancyCoverFlow;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class description: 保险页面
 */
public class AnsuranceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		ResponseListener<InfoAllType> {

	/** 获取banner栏目ID */
	private final static int REQUEST_BANNER = 6;
	/** 获取保险公司栏目ID */
	private final static int REQUEST_BRAND = 7;
	/** 获取保险通道栏目文章 */
	private final static int REQUEST_ARTICLE = 8;
	/** 获取保险通道菜单 */
	private final static int REQUEST_MENU = 9;
	/** banner图片集合 */
	private ArrayList<View> bannerViews;

	/**  圆点图片集合 */
	private ArrayList<View> dotViews;
	/**  轮播商信息 */
	private InfoAllType bannerData;

	/** banner图片轮播器 */
	private ViewPager bannerPager;

	/** 数字容器（轮播圆点栏） */
	private ViewGroup dotsContainer;

	/** banner图片数量 */
	private int bannerCount;

	/** banner当前图片位置 */
	private int bannerPosition;

	/** 菜单栏 */
	private ViewPager menuPager;
	/** 菜单栏适配器 */
	private MenuPagerAdapter menuAdapter;
	/**  菜单集合 */
	ArrayList<ArticleList> menuList;

	/** 保险公司集合 */
	private ArrayList<ArticleList> brandList;

	/** 当前保险通道商家栏目 */
	private ArrayList<ArticleList> currentList;

	/** 保险通道商家栏目缓存 */
	Map<String, ArrayList<ArticleList>> articleCache;

	/** 保险公司网格布局控件 */
	private MyGridView brandGrid;

	/** 保险公司适配器 */
	private InsuranceGridAdapter brandAdapter;

	/** 立即投保布局 */
	private LinearLayout myOrderLayout;

	/** 优惠专区布局 */
	private LinearLayout privilegeLayout;

	/** 轮播自动滚动任务 */
	private AutoScrollTask autoScrollTask;

	/** Handler 对象，用来处理消息 */
	Handler handler = new Handler();

	/** 保险通道当前栏目CODE */
	String currentColumnCode = "";

	/** 保险通道横向滑动栏 */
	private FancyCoverFlow coverFlow;

	/** 弹出菜单监听接口实现 */
	ReminderDialog.ReminderListener dialogListener = new AnsuranceListener(this);

	/** 保险通道商家菜单监听接口实现 */
	MenuPagerAdapter.AdapterItemListener menuItemListener = new AnsuranceItemClickListener(
			this);

	/*
	 * @see
	 * com.weltemex.citizencard.ui.activity.BaseActivity#onCreate(android.os.Bundle
	 * )
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up its views, and loadData runs last
		// because every response writes into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance);
		setTitleBar(R.string.insurance_title, false);
		initViews();
		loadData();
	}

	/**
	 * 初始化布局控件
	 */
	private void initViews() {
		// initViews assumes activity_insurance contains all these IDs, since listeners are set on
		// the looked-up views straight away.
		dotsContainer = (LinearLayout) findViewById(R.id.card_discount_dots);
		myOrderLayout = (LinearLayout) findViewById(R.id.insurance_myorder);
		privilegeLayout = (LinearLayout) findViewById(R.id.insurance_privilege);
		bannerPager = (ViewPager) findViewById(R.id.insurance_shuffling_figure);
		menuPager = (ViewPager) findViewById(R.id.insurance_column_pager);
		coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		brandGrid = (MyGridView) findViewById(R.id.insurance_BXS);

		// Clicks on both layouts go to onClick, which this class overrides.
		myOrderLayout.setOnClickListener(this);
		privilegeLayout.setOnClickListener(this);

		// The cache must exist before any article response arrives, since onResponse and
		// createPlaceholderList write into it.
		articleCache = new HashMap<String, ArrayList<ArticleList>>();
		autoScrollTask = new AutoScrollTask();
		// The first auto-scroll step runs 3000 ms from now, and it only moves the banner once
		// renderBanner has filled bannerViews.
		handler.postDelayed(autoScrollTask, 3000);
		initCoverFlow();
		brandGrid.setOnItemClickListener(this);
		currentList = new ArrayList<ArticleList>();
	}

	/**
	 * 初始化横向转轮控件
	 */
	private void initCoverFlow() {
		coverFlow.setUnselectedAlpha(1.0f);// 透明度
		coverFlow.setUnselectedSaturation(0.5f);// 图片饱和度
		coverFlow.setUnselectedScale(0.9f);// 图片缩放
		coverFlow.setSpacing(1);// 图片靠拢程度
		coverFlow.setMaxRotation(0);// 图片角度
		coverFlow.setScaleDownGravity(0.5f);
		coverFlow.setActionDistance(Integer.MAX_VALUE);
		// Cover flow taps arrive in onItemClick, which tells them apart from brand grid taps by
		// view ID.
		coverFlow.setOnItemClickListener(this);
	}

	/**
	 * 请求数据
	 */
	private void loadData() {
		// All three requests go out at once to the same listener, and their replies may come back
		// in any order. onResponse tells them apart by the request constant passed as the first
		// argument, and the article request waits for the menu reply to supply a column code.
		JsonObject bannerJson = new JsonObject();
		bannerJson.addProperty("columnCode", "APP_INSURANCE_LBT");
		RequestSender.send(REQUEST_BANNER,
				UrlBuilder.build("queryArticleByCodeOrder"), InfoAllType.class,
				RequestParams.build("queryArticleByCodeOrder", bannerJson), this);

		bannerJson.addProperty("columnCode", "APP_INSURANCE_BXS");
		RequestSender.send(REQUEST_BRAND, UrlBuilder.build("queryArticleByCodeOrder"),
				InfoAllType.class,
				RequestParams.build("queryArticleByCodeOrder", bannerJson), this);

		bannerJson.addProperty("columnCode", "APP_INSURANCE_MENU");
		RequestSender.send(REQUEST_MENU, UrlBuilder.build("queryClassByFather"),
				InfoAllType.class,
				RequestParams.build("queryClassByFather", bannerJson), this);
	}

	/**
	 * 供外部监听器调用，根据菜单栏目CODE查询文章
	 * @param activity 保险页面
	 * @param code 菜单栏目CODE
	 */
	static void requestArticles(AnsuranceActivity activity, String code) {
		// Static bridge so code outside the class that holds the activity can start an article
		// request without reaching the private method.
		activity.loadArticlesByColumn(code);
	}

	/**
	 * 根据菜单栏目CODE查询文章
	 * @param code 菜单栏目CODE
	 */
	private void loadArticlesByColumn(String code) {
		// onResponse files the reply under currentColumnCode as it stands when the reply arrives,
		// not under code; the menu branch sets that field before calling here.
		JsonObject data = new JsonObject();
		data.addProperty("columnCode", code);
		RequestSender.send(REQUEST_ARTICLE, UrlBuilder.build("queryArticleByCodeOrder"),
				InfoAllType.class,
				RequestParams.build("queryArticleByCodeOrder", data), this);
	}

	/**
	 * 更新保险通道转轮布局
	 */
	final void updateCoverFlow() {
		// Each caller in onResponse has just stored a non-empty list under currentColumnCode, so
		// the size used below is not zero on those paths.
		currentList = articleCache.get(currentColumnCode);
		coverFlow.setAdapter(new CoverFlowAdapter(this, currentList, coverFlow));
		// Starts near item 500 on a multiple of the list size, so the first visible item is index
		// 0. For example, with 3 articles 500 - 500 % 3 = 498, and 498 % 3 = 0; taps map back with
		// position % size in onItemClick.
		coverFlow.setSelection((500 - 500 % currentList.size()));
	}

	/**
	 * 渲染轮播图以及轮播圆点栏
	 * @param info 轮播图数据
	 */
	private void renderBanner(InfoAllType info) {
		// Rebuilds both lists and the dot bar from scratch, so a second call replaces the earlier
		// banner rather than adding to it.
		bannerViews = new ArrayList<View>();
		dotViews = new ArrayList<View>();
		bannerViews.clear();
		dotViews.clear();
		dotsContainer.removeAllViews();
		int[] defaultImages = {R.drawable.default_image3};
		if (info == null) {
			// The null branch must keep bannerCount within defaultImages, which has one entry.
			bannerCount = 1;
		} else {
			// A non-null info reaches here only with a non-empty article list, so bannerCount is
			// at least 1 in either branch.
			bannerCount = info.getArticleList().size();
		}
		for (int i = 0; i < bannerCount; i++) {
			ImageView imageView = new ImageView(getBaseContext());
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(llParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (info == null) {
				imageView.setImageResource(defaultImages[i]);
			} else {
				ImageLoader.getInstance().displayImage(info
								.getArticleList().get(i).getImage(), imageView,
						DisplayOptions.withDefaultImage(R.drawable.default_image3));
				// bannerData is set only from real data, so after a null call it keeps whatever
				// value it had before.
				bannerData = info;
			}
			bannerViews.add(imageView);

			//圆点样式
			ImageView dotViewsItem = new ImageView(getBaseContext());
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(5, 0, 5, 5);
			dotViewsItem.setLayoutParams(itemParams);
			dotViewsItem.setBackgroundResource(R.drawable.banner);
			// The first dot starts in the selected style because the pager opens on a page that
			// maps to index 0.
			if (i == 0) {
				dotViewsItem.setBackgroundResource(R.drawable.banner_icon);
			}
			dotsContainer.addView(dotViewsItem);
			dotViews.add(dotViewsItem);
		}
		bannerPager.setAdapter(new BannerAdapter(this,bannerViews,bannerData,bannerPager));
		bannerPager.setOnPageChangeListener(new PageChangeListener());
		// As in updateCoverFlow, the start page is a multiple of the image count so that dot 0
		// matches. With 4 images it is 500 - 500 % 4 = 500; with 3 it is 498.
		bannerPager.setCurrentItem(500 - 500 % bannerViews.size());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.weltemex.citizencard.network.ResponseListener#onResponse(java.lang.
	 * Object, java.lang.Object)
	 */
	@Override
	public void onResponse(Object flag, InfoAllType response) {
		// flag is compared with equals against the int constants, which box to Integer, so a
		// branch matches only when the sender hands back an Integer.
		if (flag.equals(AnsuranceActivity.REQUEST_BANNER)) {
			// Assumes response and its respInfo are non-null; only result code "0" with a non-empty
			// list counts as success.
			if (response.getRespInfo().getResult_code().equals("0")
					&& response.getArticleList() != null && !response.getArticleList().isEmpty()) {
				renderBanner(response);
			} else {
				renderBanner(null);
			}
		} else if (flag.equals(AnsuranceActivity.REQUEST_MENU)) {
			// A failed or empty menu reply sets nothing, so no article request is made from here.
			if (response.getRespInfo().getResult_code().equals("0")
					&& response.getArticleList() != null && !response.getArticleList().isEmpty()) {
				menuList = response.getArticleList();
				// The first menu column becomes current and its articles load at once; an empty
				// menu list does not get here.
				currentColumnCode = menuList.get(0).getCode();
				loadArticlesByColumn(currentColumnCode);
				menuAdapter = new MenuPagerAdapter(this,
						response.getArticleList(), menuItemListener);
				menuPager.setAdapter(menuAdapter);
			}
		} else if (flag.equals(AnsuranceActivity.REQUEST_ARTICLE)) {
			if (response.getRespInfo().getResult_code().equals("0")
					&& response.getArticleList() != null && !response.getArticleList().isEmpty()) {
				// The cache keeps only the last reply per column code, so a later reply for the
				// same code replaces it.
				articleCache.put(currentColumnCode, response.getArticleList());
				updateCoverFlow();
			} else {
				// On failure or an empty column a placeholder list is cached under the current
				// code, so updateCoverFlow always finds a non-empty entry.
				createPlaceholderList();
				updateCoverFlow();
			}
		} else if (flag.equals(AnsuranceActivity.REQUEST_BRAND)) {
			// Unlike the other branches, this one accepts an empty brand list, which gives an
			// empty grid; a failure leaves the grid without an adapter.
			if (response.getRespInfo().getResult_code().equals("0")
					&& response.getArticleList() != null) {
				brandList = response.getArticleList();
				brandAdapter = new InsuranceGridAdapter(this, brandList);
				brandGrid.setAdapter(brandAdapter);
			}
		}
	}

	/*
	 * @see
	 * com.weltemex.citizencard.network.ResponseListener#onError(java.lang.Object,
	 * com.android.volley.VolleyError)
	 */
	@Override
	public void onError(Object flag, VolleyError error) {
		// Only the banner falls back to a default image; failed brand, menu or article requests
		// leave their views as they were.
		if (flag.equals(AnsuranceActivity.REQUEST_BANNER)) {
			renderBanner(null);
		}
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// This replaces BaseActivity.onClick, so the back case is repeated here to keep the back
		// button working.
		switch (v.getId()) {
			case R.id.insurance_myorder:
			case R.id.insurance_privilege:
				// Both layouts only show a reminder dialog that reports to dialogListener.
				new ReminderDialog(this, "正在开发，敬请期待", "我知道了", dialogListener)
						.show();
				break;
			case R.id.back_btn:
				finish();
				startBackAnimation();
				break;
		}
	}

	/**
	 * Opens WebDetails for list.get(position), passing the article as share data along with its
	 * URL and title. The fallback title is used when the article's title is empty, and without a
	 * network a toast is shown instead of the screen.
	 */
	private void openArticleDetail(int position, ArrayList<ArticleList> list,
			String title) {
		Intent intent = new Intent(this, WebDetails.class);
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setUrl(list.get(position).getURL());
		shareInfo
				.setImageurl(list.get(position).getImage());
		shareInfo.setText(list
				.get(position).getTitle());
		shareInfo.setTitle(list
				.get(position).getTitle());
		intent.putExtra("share", shareInfo);
		if (StringUtils2.isEmpty(list
				.get(position).getTitle())) {
			intent.putExtra("title", title);
		} else {
			intent.putExtra("title", list.get(position).getTitle());
		}
		intent.putExtra("URI", list.get(position).getURL());
		startActivityWithNetworkCheck(intent);
	}

	/**
	 * 如果读取的文章为空，则创建一个默认的文章列表用于显示
	 *
	 * @return 默认文章列表
	 */
	private ArrayList<ArticleList> createPlaceholderList() {
		// The placeholder has empty image and URL strings, with a notice as its description.
		ArticleList article = new ArticleList();
		article.setImage("");
		article.setDesp("暂时没有信息");
		article.setURL("");
		ArrayList<ArticleList> list = new ArrayList<>();
		// The same article object is added three times.
		list.add(article);
		list.add(article);
		list.add(article);
		// Besides returning the list, this caches it under currentColumnCode, where
		// updateCoverFlow reads it.
		articleCache.put(currentColumnCode, list);
		return list;
	}

	/*
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The two clickable views are told apart by ID, and both pass the tapped position on to
		// openArticleDetail.
		switch (adapterView.getId()) {
		/** 保险通道 */
		case R.id.fancyCoverFlow:
			currentList = articleCache.get(currentColumnCode);
			if (currentList != null) {
				// Cover flow positions run past the end of the list, so they wrap: position 499
				// with 3 articles opens index 499 % 3 = 1.
				openArticleDetail(position % currentList.size(), currentList,
						getResources().getString(R.string.insurance_channel));
			} else {
				// A column with no cached list yet gets the placeholder, cached as a side effect,
				// so the tap still opens a page.
				currentList = createPlaceholderList();
				openArticleDetail(position % currentList.size(), currentList,getResources().getString(R.string.insurance_channel));
			}
			break;
		case R.id.insurance_BXS:
			// Grid positions index brandList directly. Padding cells past its end open nothing.
			if (position < brandList.size())
				openArticleDetail(position, brandList, getResources().getString(R.string.insurance_brand));
			break;
		}
	}

	/**
	 *  轮播事件监听
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		/** 默认第一张第0页 */
		private int lastPosition = 0;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 *  选中页面事件
		 * @param position 选中位置
		 */
		@Override
		public void onPageSelected(int position) {
			// bannerPosition keeps the raw page number, which AutoScrollTask increments, while
			// lastPosition keeps the dot index, which stays below the image count.
			bannerPosition = position;
			// The previously highlighted dot is reset before the new one is lit; for example, with
			// 3 images page 499 lights dot 1.
			dotViews.get(lastPosition).setBackgroundResource(R.drawable.banner);
			dotViews.get(
					position % bannerViews.size()).setBackgroundResource(
					R.drawable.banner_icon);
			lastPosition = position % bannerViews.size();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 轮播自动滚动任务
	 */
	private class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			// While bannerViews exists, the task advances one page and posts itself again after
			// 3000 ms.
			synchronized (bannerPager) {
				if (bannerViews != null) {
					if (bannerViews.size() != 0) {
						++bannerPosition;
						// Once the page reaches 10000 it jumps back to the start page near 500, so
						// the page number stays bounded; with 3 images the jump goes to 498.
						if (bannerPosition >= 10000) {
							bannerPosition = 500 - 500 % bannerViews.size();
						}
						bannerPager.setCurrentItem(bannerPosition);
					}
					handler.postDelayed(this, 3000);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume are paired with page end and pause in onPause, so analytics
		// records this screen's visible time under the name AnsuranceActivity.
		MobclickAgent.onPageStart("AnsuranceActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AnsuranceActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The auto-scroll task reposts itself; it ends with the screen.
		handler.removeCallbacks(autoScrollTask);
		super.onDestroy();
	}
}
