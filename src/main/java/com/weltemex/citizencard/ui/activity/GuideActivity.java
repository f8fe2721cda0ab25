/*
 * Shows a three-page swipeable introduction. initViews inflates the three page layouts into
 * pageViews and hands them to GuidePagerAdapter, which adds and removes those same View objects as
 * the ViewPager asks. On the last page the adapter wires the enter image to a
 * GuideButtonClickListener. Touch and page-change events go to separate listener classes that
 * receive this activity.
 */
package com.weltemex.citizencard.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weltemex.citizencard.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private static final String TAG = "GuideActivity";
	private ViewPager viewPager;
	private GuidePagerAdapter adapter;
	/**
	 * A page's index in this list is its pager position; the adapter holds the same list.
	 */
	List<View> pageViews;
	int selectedPage;
	int downX = 0;
	boolean scrollable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		viewPager.setOnTouchListener(new GuideTouchListener(this));		
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList<View>();
		// Inflated with no parent; the adapter attaches each view when the pager instantiates its
		// page.
		pageViews.add(inflater.inflate(R.layout.page_guide_layout1, null));		
		pageViews.add(inflater.inflate(R.layout.page_guide_layout2, null));
		pageViews.add(inflater.inflate(R.layout.page_guide_layout3, null));

		adapter = new GuidePagerAdapter(this, pageViews);
		viewPager.setAdapter(adapter);
	}
	
	class GuidePagerAdapter extends PagerAdapter {
		private List<View> pageViews;
		Activity activity;

		public GuidePagerAdapter(Activity activity, List<View> pageViews) {
			this.pageViews = pageViews;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so the object from instantiateItem is matched by
			// identity.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Delegates to PagerAdapter, which reports every item as unchanged, so pages are not
			// re-created after a data change.
			return super.getItemPosition(object);
		}

		/**
		 * Removes the same View instance that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			// Position 2 is the last of the three pages, and only there is the enter image hooked
			// up; the listener receives the adapter, not the activity.
			if (position == 2) {
				((ImageView) container.findViewById(R.id.iv_start_enter)).setOnClickListener(new GuideButtonClickListener(this));
			}
			return pageViews.get(position);
		}
	}
}
