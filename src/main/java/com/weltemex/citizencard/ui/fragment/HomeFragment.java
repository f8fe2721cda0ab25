/*
 * Builds the home screen: a function-menu pager, a scrolling list of notice titles, a poster card,
 * an auto-playing banner pager, and buttons that open information and web-detail screens.
 * initViews first replays the four cached JSON responses through onDataReceived and then asks the
 * server for all four sections. Each reply is parsed, cached under its preference key and rendered
 * by that same method. Per-section loaded flags let onHiddenChanged refetch only the sections that
 * have not yet come from the network. A Handler advances the banner every three seconds and shares
 * bannerPosition with the page listener, and a login round trip with request code 15 triggers a
 * one-off card-info fetch.
 */
package com.weltemex.citizencard.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.CardbalanceAllType;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.PrefUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.ResponseListener2;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.activity.InformationActivity;
import com.weltemex.citizencard.ui.activity.WebDetails;
import com.weltemex.citizencard.ui.adapter.BannerAdapter;
import com.weltemex.citizencard.ui.adapter.HomePagerAdapter;
import com.weltemex.citizencard.ui.myview.ScrollTextView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ResponseListener2 {
	//请求标识
	private static final int NOTICE_REQUEST = 2;
	/**
	 * Like NOTICE_REQUEST, these are request tags passed to RequestSender and matched with equals
	 * against the boxed id in onDataReceived, so each must stay distinct.
	 */
	private static final int POSTER_REQUEST = 3;
	private static final int SYLBT_REQUEST = 4;
	private static final int MENU_REQUEST = 5;
	private ViewPager cardDiscountPager;
	private LinearLayout dotsLayout;
	private List<View> bannerViews;
	private List<View> dotViews;
	private RelativeLayout newCardLayout;
	private RelativeLayout assistantLayout;
	private RelativeLayout problemLayout;
	private ImageView topLineButton;
	private ImageView posterImage;
	private TextView newCardTip;
	
	private HomePagerAdapter functionAdapter;
	private ViewPager functionPager;
	//轮播广告下标
	private int bannerPosition = 0;
	//轮播广告张数
	private int bannerCount;
	
	/**
	 * Last non-null banner data handed to BannerAdapter; showBanner sets it only when it gets real
	 * data.
	 */
	private InfoAllType bannerInfo;
	
	/**
	 * Notice reply whose article list lines up index for index with newsUrls and the lines of
	 * newsText; onClick reads both at the ScrollTextView's getpostion() index, and share data
	 * stays empty while this is null.
	 */
	private InfoAllType topInfo; 
	/**
	 * Poster reply whose first article supplies the poster tap's share data; it stays null until a
	 * poster reply with at least one article arrives.
	 */
	private InfoAllType posterInfo;
	
	//头条自动滚动控件
	private ScrollTextView topNewsView;
	
	//轮播广告自动播放
	Handler handler = new Handler();
	
	//头条滚动内容
	private String newsText = "";
	/**
	 * Filled by index from the notice list, so its 10 slots match the notice request's pageSize of
	 * 10.
	 */
	private final String[] newsUrls = new String[10];
	private String posterUrl = "";
	
	/**
	 * Each flag becomes true only through a network reply (see cacheReplayed), and onHiddenChanged
	 * refetches every section whose flag is still false.
	 */
	private boolean menuLoaded = false;
	private boolean sylbtLoaded = false;
	private boolean posterLoaded = false;
	private boolean noticeLoaded = false;
	
	private boolean cacheReplayed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.home_fragment_layout, null);
		initViews(view);
		return view;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews(View view) {
		//轮播广告控件
		dotsLayout = (LinearLayout) view.findViewById(R.id.card_discount_dots);
		cardDiscountPager = (ViewPager) view.findViewById(R.id.card_discount_vp);
		//功能滚动项
		functionPager = (ViewPager) view.findViewById(R.id.function_item);
		//相关控件初始化
		newCardLayout = (RelativeLayout) view.findViewById(R.id.new_card_layout);
		assistantLayout = (RelativeLayout) view.findViewById(R.id.assistant_layout);
		problemLayout = (RelativeLayout) view.findViewById(R.id.problem_layout);
		topLineButton = (ImageView) view.findViewById(R.id.top_line_btn);
		posterImage = (ImageView) view.findViewById(R.id.card_poster);
		newCardTip = (TextView) view.findViewById(R.id.new_card_tip);
		//滚动新闻控件
		ImageView dropUpButton = (ImageView) view.findViewById(R.id.drop_up_btn);
		ImageView dropDownButton = (ImageView) view.findViewById(R.id.drop_down_btn);
		topNewsView = (ScrollTextView) view.findViewById(R.id.top_content);
		
		//轮播广告控件开始自动播放
		handler.postDelayed(new AutoScrollTask(), 3000);
		
		dropUpButton.setOnClickListener(this);
		dropDownButton.setOnClickListener(this);
		newCardLayout.setOnClickListener(this);
		assistantLayout.setOnClickListener(this);
		problemLayout.setOnClickListener(this);
		topLineButton.setOnClickListener(this);
		topNewsView.setOnClickListener(this);
		posterImage.setOnClickListener(this);
		
		// Cached responses are replayed through onDataReceived while cacheReplayed is false, so the
		// loaded flags stay false and onHiddenChanged will still fetch fresh data. Only network
		// replies, which arrive after this flag becomes true, mark a section loaded.
		cacheReplayed = false;
		//取缓存
		onDataReceived(MENU_REQUEST, PrefUtils.getString(getActivity(),"HOMEMENU"));
		onDataReceived(NOTICE_REQUEST, PrefUtils.getString(getActivity(),"FWGG"));
		onDataReceived(POSTER_REQUEST, PrefUtils.getString(getActivity(),"ZHYXK"));
		onDataReceived(SYLBT_REQUEST, PrefUtils.getString(getActivity(),"querySYLBT"));
		cacheReplayed = true;
		//请求主页数据
		loadData(0);
	}
 	
	/**
	 * Returns true when a customer id is stored. Otherwise it opens the login screen with request
	 * code 15 and returns false; onActivityResult answers that code by fetching card info.
	 */
	private boolean checkLogin() {
		if(StringUtils2.isEmpty(YTUserInfoPref.getInstance(getActivity()).getCustuuid())) {
			Intent intent = new Intent(getActivity(), YTLoginActivity.class);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Bundle bundle= new Bundle();    
			bundle.putString("LOGIN_FROM", "HOME");   
			intent.putExtras(bundle);
			startActivityForResult(intent, 15);
			applyForwardTransition();
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * The sections share one JsonObject, and addProperty replaces an existing key. For request 0,
	 * the object holds columnCode FWGG and pageSize 10 when the notice request is built, and ZHYXK
	 * and 1 by the time the poster request is built.
	 */
	private void loadData(int request) {
		JsonObject requestParams = new JsonObject(); 
		//首页功能按钮列表数据
		if(request == 0 || request == MENU_REQUEST) {
			requestParams.addProperty("columnCode", "APP_HOME_MENU");
			RequestSender.send(MENU_REQUEST, 
					UrlBuilder.build("queryArticleByCodeOrder"), 
					RequestParams.build("queryArticleByCodeOrder", requestParams), this);
		}
		//服务通告列表数据
		requestParams.addProperty("pageNum", "1");
		requestParams.addProperty("pageSize", "10");
		if(request == 0 || request == NOTICE_REQUEST) {
			requestParams.addProperty("columnCode", "FWGG");
			RequestSender.send(NOTICE_REQUEST, 
					UrlBuilder.build("queryArticleByCode"), 
					RequestParams.build("queryArticleByCode", requestParams), this);
		}
		//新品上架数据
		if(request == 0 || request == POSTER_REQUEST) {
			requestParams.addProperty("pageSize", "1");
			requestParams.addProperty("columnCode", "ZHYXK");
			RequestSender.send(POSTER_REQUEST, 
					UrlBuilder.build("queryArticleByCode"), 
					RequestParams.build("queryArticleByCode", requestParams), this);
		}
		//服务轮播图列表数据
		if(request == 0 || request == SYLBT_REQUEST) {
			// The banner builds its own object with pageSize 3, so no key left by the branches
			// above reaches it.
			JsonObject bannerParams = new JsonObject();
			bannerParams.addProperty("pageNum", "1");
			bannerParams.addProperty("pageSize", "3");
			RequestSender.send(SYLBT_REQUEST, 
					UrlBuilder.build("querySYLBT"), 
					RequestParams.build("querySYLBT", bannerParams), this);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.setUserVisibleHint(hidden);
		// Becoming visible retries only the sections not yet loaded from the network, since cached
		// replays never set these flags.
		if(!hidden) {
			if(!menuLoaded)
				loadData(MENU_REQUEST);
			if(!noticeLoaded)
				loadData(NOTICE_REQUEST);
			if(!sylbtLoaded)
				loadData(SYLBT_REQUEST);
			if(!posterLoaded)
				loadData(POSTER_REQUEST);
		}
	}

	/**
	 * 轮播广告
	 */
	private void showBanner(InfoAllType info) {
		// Rebuilds both lists and the dot row from scratch on every call, so a new banner reply
		// fully replaces the old pages and dots.
		bannerViews = new ArrayList<View>();
		dotViews = new ArrayList<View>();
		bannerViews.clear();
		dotViews.clear();
		dotsLayout.removeAllViews();
		
		ImageView dot;
		int[] defPics = new int[] {R.drawable.default_image3};
		// With null info a single page shows the default image, and defPics has exactly one entry
		// to match bannerCount 1.
		if(info == null)
			bannerCount = 1;
		else 
			bannerCount = info.getArticleList().size();
		for (int i = 0; i < bannerCount; i++) {
			ImageView bannerImage = new ImageView(getActivity());
			bannerImage.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			if(info == null)
				bannerImage.setImageResource(defPics[i]);
			else {
				ImageLoader.getInstance().displayImage(info.getArticleList().get(i).getCOVER(), bannerImage, DisplayOptions.withDefaultImage(R.drawable.default_image3));
				bannerInfo = info;
			}
			bannerViews.add(bannerImage);
			
			dot = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 5);
			dot.setLayoutParams(lp);
			dot.setBackgroundResource(R.drawable.banner);

			// Only the first dot starts highlighted, matching currentPage 0 in the new
			// BannerPageListener.
			if (i == 0)
				dot.setBackgroundResource(R.drawable.banner_icon);
			dotsLayout.addView(dot);
			dotViews.add(dot);
		}
		
		cardDiscountPager.setAdapter(new BannerAdapter(getActivity(), bannerViews, bannerInfo, cardDiscountPager));
		cardDiscountPager.setOnPageChangeListener(new BannerPageListener());
		// Starts at a multiple of the banner count so the first banner shows: with 3 banners, 500
		// - 500 % 3 = 498, and 498 % 3 = 0.
		cardDiscountPager.setCurrentItem(500-500%bannerViews.size());
	}
	
	/**
	 * 轮播广告页面滚动监听
	 */
	private class BannerPageListener implements ViewPager.OnPageChangeListener {

		/**
		 * Index of the highlighted dot, kept in 0 to count-1; each showBanner call installs a new
		 * listener, so it starts again at 0.
		 */
		private int currentPage = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
	
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

		@Override
		public void onPageSelected(int position) {
			// Storing the page lets AutoScrollTask continue from where a swipe left off. With 3
			// banners, page 500 lights dot 500 % 3 = 2 and dims the dot lit before.
			bannerPosition = position;
			dotViews.get(currentPage).setBackgroundResource(R.drawable.banner);
			dotViews.get(position % bannerViews.size()).setBackgroundResource(R.drawable.banner_icon);
			currentPage = position % bannerViews.size();
		}

	}
	
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.top_line_btn:
			intent = new Intent(getActivity(), InformationActivity.class);
			intent.putExtra("InfoNum", 0);
			startActivityIfOnline(intent);
			break;
		// The getpostion() value indexes both newsUrls and topInfo's list, so the URI and share
		// data come from the same notice entry.
		case R.id.top_content:
			intent = new Intent(getActivity(), WebDetails.class);
			intent.putExtra("URI", newsUrls[topNewsView.getpostion()]);
			intent.putExtra("title", "头条详情");
			ShareInfo shareInfo = new ShareInfo();
			if (topInfo != null) {
				shareInfo.setImageurl(topInfo.getArticleList().get(topNewsView.getpostion()).getCOVER());
				shareInfo.setText(topInfo.getArticleList().get(topNewsView.getpostion()).getSUBTITLE());
				shareInfo.setTitle(topInfo.getArticleList().get(topNewsView.getpostion()).getTITLE());
				shareInfo.setUrl(newsUrls[topNewsView.getpostion()]);
			}
			intent.putExtra("share", shareInfo);
			startActivityIfOnline(intent);
			break;
		case R.id.drop_up_btn:
			topNewsView.scrollToPrevLine();
			break;
		case R.id.drop_down_btn:
			topNewsView.scrollToNextLine();
			break;
		case R.id.new_card_layout:
			intent = new Intent(getActivity(), InformationActivity.class);
			intent.putExtra("InfoNum", 1);
			startActivityIfOnline(intent);
			break;
		// The poster tap always uses the first article, the same one onDataReceived displays.
		case R.id.card_poster:
			intent = new Intent(getActivity(), WebDetails.class);
			intent.putExtra("URI", posterUrl);
			intent.putExtra("title", "新品详情");
			ShareInfo posterShare = new ShareInfo();
			if (posterInfo != null) {
				posterShare.setImageurl(posterInfo.getArticleList().get(0).getCOVER());
				posterShare.setText(posterInfo.getArticleList().get(0).getSUBTITLE());
				posterShare.setTitle(posterInfo.getArticleList().get(0).getTITLE());
				posterShare.setUrl(posterUrl);
			}
			intent.putExtra("share", posterShare);
			startActivityIfOnline(intent);
			break;
		case R.id.assistant_layout:
			intent = new Intent(getActivity(), InformationActivity.class);
			intent.putExtra("InfoNum", 2);
			startActivityIfOnline(intent);
			break;
		case R.id.problem_layout:
			intent = new Intent(getActivity(), InformationActivity.class);
			intent.putExtra("InfoNum", 3);
			startActivityIfOnline(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataReceived(Object id, String response) {
		// Handles both cached and network JSON. A response is cached only when result_code is "0"
		// and the list is non-null (for the banner and the poster, non-empty too, since they show
		// its entries), so an error reply never replaces a good cache entry.
		// A reply after the fragment has detached (the screen closed) is dropped.
		if (getActivity() == null)
			return;
		// Every branch requires a non-null parse result, so a null leaves both the screen and the
		// cache unchanged.
		InfoAllType all = JsonUtils.fromJson(response, InfoAllType.class);
		if (id.equals(MENU_REQUEST) && all != null) {
			if (all.getRespInfo().getResult_code().equals("0") && all.getArticleList() != null) {
				//缓存
				menuLoaded = cacheReplayed;
				PrefUtils.putString(getActivity(),"HOMEMENU", response);
				
				functionAdapter = new HomePagerAdapter(getActivity(), all.getArticleList());
				functionPager.setAdapter(functionAdapter);
			} 
		} else if (id.equals(NOTICE_REQUEST) && all != null) {
			if (all.getRespInfo().getResult_code().equals("0") && all.getArticleList() != null) {
				//缓存
				noticeLoaded = cacheReplayed;
				PrefUtils.putString(getActivity(),"FWGG", response);
				
				// Titles are joined one per line. A title longer than maxWords is cut to maxWords
				// plus a third (integer division) of StringUtils2.countNarrowChars, capped at its
				// length, and then gets "..."; for example, maxWords 17 and a 25-char title with a
				// count of 6 give 17 + 2 = 19 chars plus "...".
				newsText = "";
				int maxWords = getTitleMaxLength();
				for (int i = 0; i < all.getArticleList().size(); i++) {
					String newText = all.getArticleList().get(i).getTITLE();
					if (newText.length() > maxWords) {
						newText = newText.substring(0, Math.min(newText.length(), maxWords + StringUtils2.countNarrowChars(newText) / 3)) + "...";
					}
					newsText = newsText + newText + "\n";
					// URL i goes with line i of newsText, which is how a tap in onClick finds its
					// article.
					newsUrls[i] = all.getArticleList().get(i).getURL();
					topInfo = all;
				}
				topNewsView.setScrollText(newsText);
			} 
		} else if (id.equals(SYLBT_REQUEST) && all != null) {
			if (all.getRespInfo().getResult_code().equals("0") && all.getArticleList() != null && !all.getArticleList().isEmpty()) {
				//缓存
				sylbtLoaded = cacheReplayed;
				PrefUtils.putString(getActivity(),"querySYLBT", response);
				
				showBanner(all);
			} 
		} else if (id.equals(POSTER_REQUEST) && all != null) {
			if (all.getRespInfo().getResult_code().equals("0") && all.getArticleList() != null && !all.getArticleList().isEmpty()) {
				//缓存
				posterLoaded = cacheReplayed;
				PrefUtils.putString(getActivity(),"ZHYXK", response);
				
				// Concatenating "" turns the subtitle into a String, and a null subtitle becomes
				// the text "null".
				newCardTip.setText(all.getArticleList().get(0).getSUBTITLE() + "");
				ImageLoader.getInstance().displayImage(all.getArticleList().get(0).getCOVER(), posterImage, DisplayOptions.withDefaultImage(R.drawable.default_image2));
				// posterUrl and posterInfo come from the same reply, so the poster tap's URI and
				// share data match.
				posterUrl = all.getArticleList().get(0).getURL();
				posterInfo = all;
			}
		} 
	}
	
	@Override
	public void onError(Object id, VolleyError error) {
		
	}

	/**
	 * 轮播广告自动播放
	 */
	private class AutoScrollTask implements Runnable {  
		
	    @Override  
	    public void run() {  
	        synchronized (cardDiscountPager) {  
	            if(bannerViews != null) {
	            	if(bannerViews.size() != 0) {
	            		// bannerPosition is shared with BannerPageListener. Once it reaches 10000
	            		// it resets to the first banner's page near 500, so 3 banners give 498.
	            		bannerPosition++;  
	            		if(bannerPosition >= 10000)
	            			bannerPosition = 500-500%bannerViews.size();
	            		cardDiscountPager.setCurrentItem(bannerPosition);
	            	}
	            	// Reposting keeps the 3 s cycle going until onDestroyView removes every
	            	// pending callback.
	            	handler.postDelayed(this, 3000);  
	            }
	        }  
	    }  
	}  
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 15 is the request code checkLogin starts the login screen with. resultCode is not
		// checked here; fetchCardInfo checks for a customer id itself.
		if(requestCode == 15) 
			fetchCardInfo();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void fetchCardInfo() {
		// Fetches only when no card info is stored yet and a customer id exists, so a cancelled
		// login or a later return sends nothing. Tag 20 is the one CardInfoCallback accepts.
		if (YTUserInfoPref.getInstance(getActivity()).getCardInfo().equals("") 
				&& !YTUserInfoPref.getInstance(getActivity()).getCustuuid().equals("")) { 
			JsonObject requestParams = new JsonObject();
			String mobile = YTUserInfoPref.getInstance(getActivity()).getMobile();
			String loginid = YTUserInfoPref.getInstance(getActivity()).getLoginid(); 
			String aliasCode = YTUserInfoPref.getInstance(getActivity()).getAliascode(); 
			requestParams.addProperty("loginid", loginid); 
			requestParams.addProperty("aliascode", aliasCode);
			requestParams.addProperty("mobile", mobile);
			RequestSender.send(20, 
					UrlBuilder.build("getCardInfo"), 
					CardbalanceAllType.class, 
					RequestParams.build("getCardInfo", requestParams), new CardInfoCallback(this)); 
		}
	} 
	
	/**
	 * Maps the system font scale to a notice-title length through ascending bands: 0.9 or less
	 * gives 19, 1.15 gives 15, 1.6 gives 11, and anything above 2.0 gives 20.
	 */
	private int getTitleMaxLength() {
		float fontScale = this.getResources().getConfiguration().fontScale; 
		if (fontScale <= 0.9) {
			return 19;
		} else  if (fontScale <= 1.0) {
			return 17;
		} else if (fontScale <= 1.1) {
			return 16;
		} else if (fontScale <= 1.2) {
			return 15;
		} else if (fontScale <= 1.3) {
			return 14;
		} else if (fontScale <= 1.4) {
			return 12;
		} else if (fontScale <= 1.5) {
			return 11;
		} else if (fontScale <= 1.8) {
			return 11;
		} else if (fontScale <= 2.0) {
			return 10;
		} else {
			return 20;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment"); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment"); // 统计页面
	}
	
	@Override
	public void onDestroyView() {
		// The banner's auto-scroll ends with the view that initViews started it for.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
}
