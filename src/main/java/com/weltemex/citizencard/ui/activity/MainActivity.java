/*
 * Runs the app's main screen: a five-tab fragment host under a title bar, a sliding side menu, and
 * startup of analytics, crash reporting, push and a delayed update check. onCreate sets up the
 * SDKs, the title bar, the tabs starting on the home tab, the menu fragment and a screen receiver,
 * in that order. Each tab switch reconfigures the title bar in onTabChanged. Title buttons and
 * menu entries open other screens through startIfOnline, which checks the network first. A stored
 * updateInfo is consumed on resume, and the back key must be pressed twice to exit.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.MyApplication;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.CrashHandler;
import com.weltemex.citizencard.util.Logger;
import com.weltemex.citizencard.util.PrefUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.broadcast.ScreenActionReceiver;
import com.weltemex.citizencard.ui.fragment.CardFragment;
import com.weltemex.citizencard.ui.fragment.HomeFragment;
import com.weltemex.citizencard.ui.fragment.MenuFragment;
import com.weltemex.citizencard.ui.fragment.MerchantFragment;
import com.weltemex.citizencard.ui.fragment.MineFragment;
import com.weltemex.citizencard.ui.myview.MyFragmentTabHost;
import com.igexin.sdk.PushManager;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineBalanceActivity;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;
import com.obrinor.sdk.ui.wisdom.YTWisdomFragment;
import com.obrinor.sdk.utils.YTFileUtil;
import com.obrinor.sdk.utils.YTGsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainActivity extends SlidingFragmentActivity implements
	View.OnClickListener, TabHost.OnTabChangeListener, MenuFragment.OnMenuSelectListener {

    private MyFragmentTabHost tabHost;
    private LayoutInflater inflater;
    private ImageView menuButton;
    private ImageView searchButton;
    private ImageView refreshButton;
    private TextView titleText;
    private SlidingMenu slidingMenu;
    /**
     * Its selections come back to this activity through onMenuSelected.
     */
    MenuFragment menuFragment;
    private LinearLayout titleBar;
    private ScreenActionReceiver screenReceiver;
    public PopupWindow popupWindow;
    /**
     * fragmentClasses, tabIcons and tabTitles are parallel arrays indexed by tab position 0 to 4;
     * the title string is also each tab's tag, so getString(tabTitles[i]) finds a tab or its
     * fragment, and a new tab needs an entry in all three.
     */
    private final Class fragmentClasses[] = { YTWisdomFragment.class,
	    CardFragment.class, HomeFragment.class, MerchantFragment.class,
	    MineFragment.class };
    private final int[] tabIcons = { R.drawable.newell_tab_selector,
	    R.drawable.card_tab_selector, R.drawable.home_tab_selector,
	    R.drawable.merchant_tab_selector, R.drawable.mine_tab_selector };
    private final int[] tabTitles = { R.string.newell_tab, R.string.card_tab,
	    R.string.home_tab, R.string.merchant_tab, R.string.mine_tab, };
    com.umeng.update.p updateInfo = null;
    /**
     * True between onResume and onPause.
     */
    boolean inForeground = true;
    boolean canOfferUpdate = true;
    /**
     * Set by the first back press; dispatchKeyEvent exits when it is already true.
     */
    boolean exitPressed = false;
    private final Handler exitHandler = new MainActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);
	initSdks();
	a_(R.layout.menu_frame);
	// Runs before setupTabs, which attaches the tab listener only after choosing the home tab, so
	// this main title is what the starting tab shows.
	setTitleBar(true, getString(R.string.main_title), true);
	setupTabs();

	// init the menu fragment
	menuFragment = new MenuFragment();
	menuFragment.setOnMenuSelectListener(this);
	getSupportFragmentManager().beginTransaction()
		.replace(R.id.menu_frame, menuFragment).commit();
	setupSlidingMenu();
	// Registered with the base context here and unregistered with it in onDestroy.
	screenReceiver = new ScreenActionReceiver();
	screenReceiver.register(getBaseContext());
	// postDelayInit
	postDelayedInit();
    }

    private void initSdks() {
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		
		CrashHandler.getInstance().init(getApplicationContext());
		// report a crash saved by the previous run, then clear it
		if (!StringUtils2
				.isEmpty(PrefUtils.getString(getBaseContext(), "crashError"))) {
			MobclickAgent.reportError(
					getBaseContext(),
					PrefUtils.getString(getBaseContext(),
							"crashError"));
			PrefUtils.putString(getBaseContext(), "crashError",
					"");
		}
		// Ties analytics to the stored login id only when one is present.
		if(!StringUtils2.isEmpty(YTUserInfoPref.getInstance(getBaseContext()).getLoginid()))MobclickAgent.onProfileSignIn(YTUserInfoPref.getInstance(getBaseContext()).getLoginid());
		PushManager.getInstance().initialize(getApplicationContext());
		// The "MessageSwitch" preference decides on every create whether push is turned on or off.
		if(PrefUtils.getBoolean(this, "MessageSwitch")) {
			PushManager.getInstance().turnOnPush(
					 getApplicationContext());
		}else {
			PushManager.getInstance().turnOffPush(
					getApplicationContext());
		}
    }

    /**
     * MainUpdateRunnable is posted on the main thread's looper 2000 ms after onCreate.
     */
    public void postDelayedInit() {
	Handler initHandler = new Handler();
	initHandler.postDelayed(new MainUpdateRunnable(this), 2000);
    }

    private void setupSlidingMenu() {
	slidingMenu = a();
	slidingMenu.setSlidingEnabled(true);
	slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	// A scale of 0 keeps the menu behind the content still while the content slides.
	slidingMenu.setBehindScrollScale(0.0f);
	slidingMenu.setTouchModeAbove(0);
	slidingMenu.setOnClosedListener(new MainSlidingMenuClosedListener(this));
    }

	/**
	 * Looks up the title views again on each call, because onTabChanged reuses this method;
	 * INVISIBLE keeps a hidden button's space in the layout.
	 */
	private void setTitleBar(boolean hasMenuBtn, String title,
			boolean hasSearchBtn) {
		titleBar = (LinearLayout) findViewById(R.id.title_bar);
		menuButton = (ImageView) findViewById(R.id.menu_btn);
		titleText = (TextView) findViewById(R.id.title_txt);
		searchButton = (ImageView) findViewById(R.id.search_btn);
		refreshButton = (ImageView) findViewById(R.id.refresh_btn);
		titleText.setText(title);

		if (hasSearchBtn)
			searchButton.setVisibility(View.VISIBLE);
		else
			searchButton.setVisibility(View.INVISIBLE);
		if (hasMenuBtn)
			menuButton.setVisibility(View.VISIBLE);
		else
			menuButton.setVisibility(View.INVISIBLE);
		menuButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

    /**
     * In refresh mode the refresh button takes the search button's place; otherwise the refresh
     * button is GONE and takes no space.
     */
    private void setRefreshMode(boolean isRefreshing) {
	if (isRefreshing) {
	    searchButton.setVisibility(View.INVISIBLE);
	    refreshButton.setVisibility(View.VISIBLE);
	} else {
	    searchButton.setVisibility(View.VISIBLE);
	    refreshButton.setVisibility(View.GONE);
	}
    }

    /**
     * Tabs are added in array order and the home tab, position 2, is selected before the listener
     * is attached, so this first selection does not run onTabChanged.
     */
    private void setupTabs() {
	inflater = LayoutInflater.from(this);
	tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
	tabHost.setup(this, getSupportFragmentManager(),
		R.id.realtabcontent);
	int count = fragmentClasses.length;
	for (int i = 0; i < count; i++) {
	    TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitles[i]))
		    .setIndicator(createTabView(i));
	    tabHost.addTab(tabSpec, fragmentClasses[i], null);
	}
	tabHost.setCurrentTabByTag(getString(tabTitles[2]));
	tabHost.setOnTabChangedListener(this);
    }

    // Handle intents when the activity is running.
    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// A "home" extra of "zhihuibao" selects tab 0 and "shop" selects tab 2; a missing or other
	// value leaves the current tab unchanged.
	if (!StringUtils2.isEmpty(intent
		.getStringExtra("home"))
		&& intent.getStringExtra("home").equals(
			"zhihuibao")) {
	    tabHost.setCurrentTabByTag(getString(tabTitles[0]));
	}
	if (!StringUtils2.isEmpty(intent
		.getStringExtra("home"))
		&& intent.getStringExtra("home").equals(
			"shop")) {
	    tabHost.setCurrentTabByTag(getString(tabTitles[2]));
	}
    }

    // The home tab's grids start the login (request 15) through this activity: hand the result
    // on to the home tab, which fetches the card info after it.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	android.support.v4.app.Fragment home = getSupportFragmentManager().findFragmentByTag(getString(tabTitles[2]));
	if (home != null)
	    home.onActivityResult(requestCode, resultCode, data);
    }

    private View createTabView(int position) {
	// Each indicator shows the icon and title for the same position in the parallel arrays.
	View view = inflater.inflate(R.layout.tab_item_view, null);
	ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
	imageView.setImageResource(tabIcons[position]);
	TextView textView = (TextView) view.findViewById(R.id.textview);
	textView.setText(getString(tabTitles[position]));
	return view;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.menu_btn:
	    slidingMenu.e();
	    // Updates the menu's login text so it reflects the current login each time the menu button
	    // is pressed.
	    menuFragment.updateLoginText();
	    break;
	case R.id.search_btn:
	    startIfOnline(new Intent(this, SearchActivity.class));
	    overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
	    break;
	case R.id.refresh_btn:
	    // The refresh button is only shown on the card tab, so the card fragment is found by tab
	    // 1's tag, flagged as refreshing and asked to loadData(1).
	    CardFragment cardFragment = (CardFragment) getSupportFragmentManager()
		    .findFragmentByTag(getString(tabTitles[1]));
	    cardFragment.refreshing = true;
	    cardFragment.loadData(1);
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onTabChanged(String tabId) {
	// Tab ids are the title strings, so each branch matches one tab. Tabs 0 and 3 hide the title
	// bar. The card tab shows search plus refresh, home restores the main title with the menu
	// button, and mine shows only its title.
	if (tabId.equals(getString(R.string.newell_tab))) {
	    Logger.log("onTabChanged", tabId);
	    titleBar.setVisibility(View.GONE);
	    // The newell tab also records this activity as MyApplication's current activity.
	    MyApplication.instance.setCurrentActivity(this);
	} else if (tabId.equals(getString(R.string.card_tab))) {
	    Logger.log("onTabChanged", tabId);
	    titleBar.setVisibility(View.VISIBLE);
	    setTitleBar(false, getString(R.string.card_tab), true);
	    setRefreshMode(true);
	} else if (tabId.equals(getString(R.string.home_tab))) {
	    Logger.log("onTabChanged", tabId);
	    titleBar.setVisibility(View.VISIBLE);
	    setRefreshMode(false);
	    setTitleBar(true, getString(R.string.main_title), true);
	} else if (tabId.equals(getString(R.string.merchant_tab))) {
	    Logger.log("onTabChanged", tabId);
	    titleBar.setVisibility(View.GONE);
	} else if (tabId.equals(getString(R.string.mine_tab))) {
	    Logger.log("onTabChanged", tabId);
	    titleBar.setVisibility(View.VISIBLE);
	    setRefreshMode(false);
	    setTitleBar(false, getString(R.string.mine_tab), false);
	}
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	// Acts on ACTION_UP only. The first press sets exitPressed, shows the toast and queues message
	// 0 to exitHandler after 3000 ms; a press while exitPressed is still true ends the process.
	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
		&& event.getAction() == KeyEvent.ACTION_UP) {
	    if (!exitPressed) {
		exitPressed = true;
		Toast.makeText(MainActivity.this,
			R.string.again_press_exite_str, Toast.LENGTH_LONG)
			.show();
		exitHandler.sendEmptyMessageDelayed(0, 3000);
	    } else {
		System.exit(0);
	    }
	}

	// Back key events are reported as handled; every other key goes on to the superclass.
	return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }

    @Override
    public void onMenuSelected(int position) {
	slidingMenu.e();
	switch (position) {
	case 0:
	    tabHost.setCurrentTabByTag(getString(tabTitles[4]));
	    overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
	    break;
	case 1:

		Intent wisdomIntent = new Intent(this, YTMineBalanceActivity.class);
		// The card list is stored in YTUserInfoPref as a JSON string and parsed into an ArrayList
		// of YTCardInfo using the type from MainCardListTypeToken; getHomeCardValue picks the home
		// card from that list.
		Type type = new MainCardListTypeToken(this).getType();
		YTCardInfo homeCard = YTFileUtil.getHomeCardValue((ArrayList<YTCardInfo>) YTGsonUtils
				.getInstance()
				.getGson()
				.fromJson(YTUserInfoPref.getInstance(getBaseContext()).getCardInfo(), type));

		Bundle bundle = new Bundle();
		bundle.putSerializable("HOME", homeCard);
		wisdomIntent.putExtras(bundle);
		// Without a home card, neither the screen nor the transition is started.
		if (homeCard != null){
			startIfOnline(wisdomIntent);
		    overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
		}

	    break;
	case 2:
	    startIfOnline(new Intent(this, YTMineWisdomCardsActivity.class));
	    overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
	    break;
	case 4:
	    startIfOnline(new Intent(this, SetActivity.class));
	    overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
	    break;
	default:
	    break;
	}
    }

    /**
     * Starts the intent only when AppUtils reports a network; otherwise it shows the no-network
     * toast. The transition that callers apply afterwards runs in both cases.
     */
    public void startIfOnline(Intent intent) {
	if (AppUtils.isNetworkAvailable(getBaseContext())) {
	    startActivity(intent);
	} else {
	    showNoNetworkToast();
	}
    }

    public int getCurrentTab() {
	return tabHost.getCurrentTab();
    }

    protected void showNoNetworkToast() {
	// Builds a Toast from the my_toast layout and puts the message into its TextViewInfo view.
	LayoutInflater inflater = getLayoutInflater();
	View layout = inflater.inflate(R.layout.my_toast,
		null);
	Toast toast = new Toast(getBaseContext());
	toast.setView(layout);
	TextView tv = (TextView) layout.findViewById(R.id.TextViewInfo);
	tv.setText("\u5f53\u524d\u6ca1\u6709\u7f51\u7edc");
	toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
	inForeground = true;
	// A stored updateInfo is passed to UmengUpdateAgent once and then cleared, so later resumes do
	// not pass it again.
	if (null != updateInfo) {
	    UmengUpdateAgent.a(getBaseContext(), updateInfo);
	    updateInfo = null;
	}
	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
	super.onPause();
	inForeground = false;
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate before the activity is torn down.
        if (screenReceiver != null)
            screenReceiver.unregister(getBaseContext());
        super.onDestroy();
    }
}
