package com.weltemex.citizencard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.util.AppUtils;

import java.util.List;

/** Endless banner pager: position p shows banner p % count; a tap opens the banner's article. */
public class BannerAdapter extends PagerAdapter {
	Context context;
	List<View> banners;
	InfoAllType bannerData;

	public BannerAdapter(Context context, List<View> banners, InfoAllType bannerData, ViewPager pager) {
		this.context = context;
		this.banners = banners;
		this.bannerData = bannerData;
	}

	@Override
	public int getCount() {
		// the hosts wrap their position at 10000
		return 10000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = banners.get(position % banners.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new BannerClickListener(this, position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// one view serves many positions; instantiateItem moves it
	}

	/** Opens the detail page when a network is available, else shows the no-network toast. */
	void startDetails(Intent intent) {
		if (AppUtils.isNetworkAvailable(context)) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
		} else {
			View layout = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
			((TextView) layout.findViewById(R.id.TextViewInfo)).setText("当前没有网络");
			Toast toast = new Toast(context);
			toast.setView(layout);
			toast.show();
		}
	}
}
