package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tab host that keeps every opened tab's fragment and switches tabs by hide/show (the stock one
 * detaches), so fragments see onHiddenChanged. Each fragment is tagged with its tab's tag.
 */
public class MyFragmentTabHost extends FragmentTabHost {
	private final Map<String, Class<?>> classes = new LinkedHashMap<String, Class<?>>();
	private final Map<String, Bundle> args = new LinkedHashMap<String, Bundle>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private OnTabChangeListener listener;
	private boolean attached;

	public MyFragmentTabHost(Context context) {
		super(context);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
	}

	@Override
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle bundle) {
		classes.put(tabSpec.getTag(), clss);
		args.put(tabSpec.getTag(), bundle);
		super.addTab(tabSpec, clss, bundle);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		listener = l;
	}

	@Override
	protected void onAttachedToWindow() {
		// the stock host adds the current tab's fragment here
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached && classes.containsKey(tabId)) {
			FragmentTransaction ft = manager.beginTransaction();
			for (String tag : classes.keySet()) {
				Fragment f = manager.findFragmentByTag(tag);
				if (f != null && !tag.equals(tabId)) {
					ft.hide(f);
				}
			}
			Fragment current = manager.findFragmentByTag(tabId);
			if (current == null) {
				ft.add(containerId, Fragment.instantiate(context, classes.get(tabId).getName(), args.get(tabId)), tabId);
			} else {
				if (current.isDetached()) {
					ft.attach(current);
				}
				ft.show(current);
			}
			ft.commit();
			manager.executePendingTransactions();
			// the shown tab gets the visible hint, on which YTWisdomFragment redraws after a log-in change
			manager.findFragmentByTag(tabId).setUserVisibleHint(true);
		}
		if (listener != null) {
			listener.onTabChanged(tabId);
		}
	}
}
