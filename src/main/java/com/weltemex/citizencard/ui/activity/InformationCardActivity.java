/*
 * Shows two pages, people first and government second, in a ViewPager, with two title TextViews
 * acting as tabs above them. The page to open comes from the "InfoNum" intent extra. initViewPager
 * selects that page before it attaches the page listener, so initTitles colors the starting title
 * itself. After that, every page change, whether from a swipe or a title tap, goes through
 * PageChangeListener. The listener keeps currentIndex, the title colors and the fragment refresh
 * in step. getCurrentIndex and the ready flag expose this state to other code.
 */
package com.weltemex.citizencard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.adapter.InfoFragmentPagerAdapter;
import com.weltemex.citizencard.ui.fragment.InfoGovernmentFragment;
import com.weltemex.citizencard.ui.fragment.InfoPeopleFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InformationCardActivity extends BaseActivity {

	/**
	 * Index 0 is the people title and index 1 the government title, matching the order of the
	 * fragments in the pager; the loops below assume exactly two.
	 */
	private TextView[] titleViews = new TextView[2];
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private InfoFragmentPagerAdapter pagerAdapter;
	private PageChangeListener pageListener;
	private int currentIndex = 0;
	private boolean ready;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_information);
		setTitleBar(R.string.info_title, false);

		Intent intent = getIntent();
		// Index of the page to open, 0 for people or 1 for government; it defaults to 0 when the
		// extra is absent.
		int infoNum = intent.getIntExtra("InfoNum", 0);

		initViewPager(infoNum);
		initTitles(infoNum);
	}

	private void initTitles(int infonum) {
		titleViews[0] = (TextView) findViewById(R.id.card_people_title);
		titleViews[1] = (TextView) findViewById(R.id.card_government_title);
		updateTitleColors(infonum);
		for (int i = 0; i < 2; i++) {
			titleViews[i].setOnClickListener(new TabClickListener(i));
		}
	}

	private void initViewPager(int infonum) {
		viewPager = (ViewPager) findViewById(R.id.myViewPager);
		fragments = new ArrayList<Fragment>();

		InfoPeopleFragment peopleFragment = new InfoPeopleFragment();
		InfoGovernmentFragment governmentFragment = new InfoGovernmentFragment();

		fragments.add(peopleFragment);
		fragments.add(governmentFragment);

		pagerAdapter = new InfoFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// Set before the listener is registered, so the starting page does not trigger
		// onPageSelected or refreshFragment.
		viewPager.setCurrentItem(infonum);
		pageListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageListener);
		currentIndex = infonum;
		// Only set true here once the pager is wired; setReady lets other code change it
		// afterwards.
		ready = true;
	}

	/**
	 * A title tap only moves the pager; the title colors and currentIndex change afterwards in
	 * onPageSelected.
	 */
	public class TabClickListener implements View.OnClickListener {

		private int index = 0;

		/** 构造函数 */
		public TabClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			updateTitleColors(position);
			pagerAdapter.refreshFragment(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

    /**
     * The focused title gets title_bg and the other gets text_normal; for example, focusedIndex 1
     * highlights the government title, and an index outside 0..1 leaves both titles normal.
     */
    private void updateTitleColors(int focusedIndex) {
	for (int i = 0; i < 2; i++) {
	    if (i == focusedIndex)
		titleViews[i].setTextColor(this.getResources().getColor(R.color.title_bg));
	    else
		titleViews[i].setTextColor(this.getResources().getColor(R.color.text_normal));
	}
    }

	public int getCurrentIndex() {
		return currentIndex;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
