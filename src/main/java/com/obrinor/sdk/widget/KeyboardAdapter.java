/*
 * Grid adapter for the keyboard. It reads the key labels and the key height from the
 * YTSafeKeyboard it was given and builds a fresh cell for each position, with two fixed positions
 * drawn specially.
 */
package com.obrinor.sdk.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;

/**
 * 
 * 键盘按键的适配器
 *
 */
class KeyboardAdapter extends BaseAdapter{
	
	final YTSafeKeyboard keyboard;

	KeyboardAdapter(YTSafeKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public int getCount() {
		
		// There is one cell per entry in keys; positions 9 and 11 get their special cells only if
		// keys has at least 10 and 12 entries.
		return keyboard.keys.length;
	}

	@Override
	public Object getItem(int position) {
		
		return keyboard.keys[position];
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is never reused, so every call creates a new view.
		View v = null; 
		switch (position) {
			// 空白占位
			case 9:
				// Position 9 ignores keys[9] and shows a grey filler at MATCH_PARENT height
				// instead of keyHeight.
				v = new TextView(keyboard.context);
				v.setBackgroundColor(Color.parseColor("#EEEEEE"));
				AbsListView.LayoutParams lp11 = 
					new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
						AbsListView.LayoutParams.MATCH_PARENT);
				v.setLayoutParams(lp11);
				break;
			// 将删除键改为图片
			case 11:
				// Position 11 ignores the text of keys[11] and shows the delete image, centred
				// inside a cell of keyHeight with the shared key background.
				v = new ImageView(keyboard.context);
				((ImageView) v).setImageResource(
					ResourceUtils.getDrawableId(keyboard.context, "yingtong_keyboard_delete"));
				v.setBackgroundResource(ResourceUtils
						.getDrawableId(keyboard.context, "yingtong_selector_keyboard_btn_bg"));
				((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				AbsListView.LayoutParams lp12 = new AbsListView.LayoutParams
					(AbsListView.LayoutParams.MATCH_PARENT, keyboard.keyHeight);
				v.setLayoutParams(lp12);
				break;
			default:
				v = new TextView(keyboard.context);
				((TextView) v).setText(keyboard.keys[position]);
				((TextView) v).setGravity(Gravity.CENTER);
				((TextView) v).setTextSize(23f);
				AbsListView.LayoutParams lp13 = 
					new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, keyboard.keyHeight);
				v.setLayoutParams(lp13);
				v.setBackgroundResource(ResourceUtils
						.getDrawableId(keyboard.context, "yingtong_selector_keyboard_btn_bg"));
				((TextView) v).setTextColor(Color.BLACK);
				break;
		}
		return v;
	}
}
