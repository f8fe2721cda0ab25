/*
 * Shows menu columns two per pager page, with each column's image and title, and marks the chosen
 * one with a visible marker view and a highlight colour. A column's index is page*2+slot. selected
 * holds the chosen index, and pages maps each live page to its view, so a tap can repaint every
 * live page before telling the listener.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.util.DisplayOptions;

import java.util.ArrayList;

/** Column menu pager, two columns a page; the chosen column is underlined and reported. */
public class MenuPagerAdapter extends PagerAdapter {
	/**
	 * For each slot: the clickable item, its image, its name and its marker view, read by index 0
	 * to 3 in instantiateItem and mark.
	 */
	private static final int[][] SLOTS = {
			{R.id.insurance_pageradapter_one, R.id.insurance_pageradapter_one_image,
					R.id.insurance_pageradapter_one_name, R.id.insurance_pageradapter_one_view},
			{R.id.insurance_pageradapter_two, R.id.insurance_pageradapter_two_image,
					R.id.insurance_pageradapter_two_name, R.id.insurance_pageradapter_two_view}};
	private final Context context;
	private final ArrayList<ArticleList> menus;
	private final AdapterItemListener listener;
	private final SparseArray<View> pages = new SparseArray<View>();
	/**
	 * Column 0 is marked before any tap, without a listener call.
	 */
	private int selected = 0;

	public MenuPagerAdapter(Context context, ArrayList<ArticleList> menus, AdapterItemListener listener) {
		this.context = context;
		this.menus = menus;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up, so 5 columns make 3 pages with one empty slot on the last, and an empty list
		// makes 0 pages.
		return (menus.size() + 1) / 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int page) {
		View view = LayoutInflater.from(context).inflate(R.layout.insurance_pageradapter_item, container, false);
		for (int slot = 0; slot < 2; slot++) {
			final int index = page * 2 + slot;
			View item = view.findViewById(SLOTS[slot][0]);
			// The unused second slot of an odd last page is hidden but keeps its space, so the
			// first slot does not stretch.
			if (index >= menus.size()) {
				item.setVisibility(View.INVISIBLE);
				continue;
			}
			ImageLoader.getInstance().displayImage(menus.get(index).getImage(),
					(ImageView) view.findViewById(SLOTS[slot][1]), DisplayOptions.withDefaultImage(R.drawable.default_image1));
			((TextView) view.findViewById(SLOTS[slot][2])).setText(menus.get(index).getTitle());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selected = index;
					// Only pages currently instantiated are in pages. Others pick up the selection
					// through mark when they are next created.
					for (int i = 0; i < pages.size(); i++) {
						mark(pages.valueAt(i), pages.keyAt(i));
					}
					listener.onItemSelected(index);
				}
			});
		}
		mark(view, page);
		pages.put(page, view);
		container.addView(view);
		return view;
	}

	private void mark(View view, int page) {
		for (int slot = 0; slot < 2; slot++) {
			boolean on = page * 2 + slot == selected;
			view.findViewById(SLOTS[slot][3]).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
			((TextView) view.findViewById(SLOTS[slot][2])).setTextColor(
					context.getResources().getColor(on ? R.color.title_bg : R.color.text_normal));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int page, Object object) {
		// Removing the entry stops later taps from repainting a view no longer in the pager.
		pages.remove(page);
		container.removeView((View) object);
	}

	public interface AdapterItemListener {
		void onItemSelected(int position);
	}
}
