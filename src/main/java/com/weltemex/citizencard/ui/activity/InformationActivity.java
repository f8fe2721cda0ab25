/*
 * Hosts four fragments in a ViewPager under a row of four tab labels. The intent's "InfoNum" extra
 * picks the starting page. Tapping a label moves the pager, and each page change recolours the
 * labels, records currentTab and asks the adapter to refresh that fragment. currentTab and the
 * initialized flag are exposed through public accessors.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.adapter.InfoTabPagerAdapter;
import com.weltemex.citizencard.ui.fragment.InfoAssistantFragment;
import com.weltemex.citizencard.ui.fragment.InfoHeadFragment;
import com.weltemex.citizencard.ui.fragment.InfoNewFragment;
import com.weltemex.citizencard.ui.fragment.InfoQuestionFragment;

import java.util.ArrayList;

/**
 * 资讯Activity Container
 */
public class InformationActivity extends BaseActivity {

	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private PageChangeListener pageListener;
	private InfoTabPagerAdapter fragmentAdapter;
	private boolean initialized;
	/**
	 * Label i matches fragment i in the pager.
	 */
	private TextView[] tabViews = new TextView[4];
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		setTitleBar(R.string.info_title, false);

		// Defaults to the first tab when no extra is given.
		int tabNum = getIntent().getIntExtra("InfoNum", 0);
		// initPager runs first; initTabs then highlights the starting tab itself, since the page
		// listener is registered after setCurrentItem and so does not fire for the starting page.
		initPager(tabNum);
		initTabs(tabNum);
	}


	private void initTabs(int tabNum) {
		tabViews[0] = (TextView) findViewById(R.id.info_headline);
		tabViews[1] = (TextView) findViewById(R.id.info_newrecommend);
		tabViews[2] = (TextView) findViewById(R.id.info_assistant);
		tabViews[3] = (TextView) findViewById(R.id.info_question);
		highlightTab(tabNum);
		for (int i = 0; i < 4; i++) {
			tabViews[i].setOnClickListener(new TabClickListener(i));
		}
	}


	private void initPager(int tabNum) {
		viewPager = (ViewPager) findViewById(R.id.myViewPager);
		fragments = new ArrayList<Fragment>();
		Fragment headFragment = new InfoHeadFragment();
		Fragment infoNewFragment = new InfoNewFragment();
		Fragment infoAssitFragment = new InfoAssistantFragment();
		Fragment infoQueFragment = new InfoQuestionFragment();
		fragments.add(headFragment);
		fragments.add(infoNewFragment);
		fragments.add(infoAssitFragment);
		fragments.add(infoQueFragment);

		fragmentAdapter = new InfoTabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragmentAdapter);
		viewPager.setCurrentItem(tabNum);

		pageListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageListener);
		// Set by hand because no page-selected callback occurs for the starting item.
		currentTab = tabNum;

		// Set once the pager is built; setInitialized lets callers change it later.
		initialized = true;
	}	
	
	private void highlightTab(int index) {
		// Colours only the label at index; an index outside 0..3 leaves every label in the normal
		// colour.
		for (int i = 0; i < 4; i ++) {
			if (i == index) {
				tabViews[i].setTextColor(getResources().getColor(R.color.title_bg));
			} else {
				tabViews[i].setTextColor(getResources().getColor(R.color.text_normal));
			}
		}
	}
	
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int i) {
			tabIndex = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the label colours change through onPageSelected.
			viewPager.setCurrentItem(tabIndex);
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int pos) {
			currentTab = pos;
			highlightTab(pos);
			// Lets the adapter refresh the newly shown fragment each time a page is selected.
			fragmentAdapter.refreshFragment(pos);
		}
	}	

	public int getCurrentTab() {
		return currentTab;
	}	
	
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume to the analytics agent; onPause reports the matching pause.
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
